import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Holds an enabled flag and a URL. They are written after the superclass state, in a fixed order.
 */
public class TimeProperties extends WobProperties implements Externalizable {

	static final long serialVersionUID = -6595976720712897803L;
	private String url = "http://www.myserver.com/servlet/AtomicClock";
	private boolean enabled = false;

	public boolean isPropertiesDialogEnabled() {
		return WF.demicronMode;
	}

	public void writeExternal(ObjectOutput out) throws IOException {

		try {
			// Assumes an ObjectOutputStream. Any failure is printed and passed on, and the remaining fields
			// are not written.
			ObjectOutputStream oos = (ObjectOutputStream) out;
			super.writeExternal(oos);
			// The URL must come before the flag, matching readExternal.
			oos.writeUTF(url);
			oos.writeBoolean(enabled);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		try {
			ObjectInputStream ois = (ObjectInputStream) in;
			super.readExternal(ois);
			url = ois.readUTF();
			enabled = ois.readBoolean();
		} catch (Exception e) {
			if (!"progress".equals(e.getMessage())) {
				e.printStackTrace();
			}
			throw e;
		}

	}

	/**
	 * The panel exists only in WF.demicronMode, the same flag as isPropertiesDialogEnabled();
	 * otherwise null is returned.
	 */
	public WobPropertiesPanel createWobPropertiesPanel() {

		if (WF.demicronMode)
			return new TimeProperties$TimePropertiesPanel(this);
		else
			return null;

	}

	public void writeData(DataOutputStream output) {

		try {
			// When disabled, an empty string is written in place of the URL. The stored URL itself
			// is kept.
			output.writeUTF(enabled?url:"");
		} catch (IOException e) {
			System.out.println(e);
		}

	}

	static boolean isEnabled(TimeProperties properties) {
		return properties.enabled;
	}

	static String getUrl(TimeProperties properties) {
		return properties.url;
	}

	static void setUrl(TimeProperties properties, String url) {
		properties.url = url;
	}

	static void setEnabled(TimeProperties properties, boolean enabled) {
		properties.enabled = enabled;
	}

}
