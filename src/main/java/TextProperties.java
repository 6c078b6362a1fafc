import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Properties for TextWobs.
 */
public class TextProperties extends WobProperties implements Externalizable {
	static final long serialVersionUID = 7939300311453139239L;

	/**
	 * Default text for a newly created item until the panel applies a user value.
	 */
	private String text = "Example Text";
	private boolean pushText;
	
	public void writeExternal(ObjectOutput out) throws IOException {
		try {
			ObjectOutputStream oos = (ObjectOutputStream)out;
			// The superclass fields come first, and readExternal reads them in the same order.
			super.writeExternal(oos);
			oos.writeUTF(text);
			oos.writeBoolean(pushText);
		} catch (Exception ex) {
			System.out.println("WriteTextDialog: "+ex);
			throw ex;
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = (ObjectInputStream)in;
			super.readExternal(ois);

			text = ois.readUTF();
			// Streams from builds before 12 lack this boolean, so pushText keeps its default of
			// false.
			if (Project.loadingBuild>=12) pushText = ois.readBoolean();
		} catch (Exception ex) {
			System.out.println("ReadTextDialog: "+ex);
			if (!"progress".equals(ex.getMessage())) ex.printStackTrace();
			throw ex;
		}
	}
	
	public WobPropertiesPanel createWobPropertiesPanel() {
		return new TextPropertiesPanel(this);
	}

	public String getStringRepresentation() {
		return text;
	}
	
	public String getString() {
		return text;
	}

	/**
	 * Turns each backslash-u plus four hex digits into that char, so six characters become one.
	 */
	private String unescapeUnicode(String str) {
		// replace all occurances of backslash+u+4 hexadecimal digits with
		// the corresponding char
		int pos = 0;
		while ((pos = str.indexOf("\\u",pos))!=-1) {
			try {
				// With fewer than four chars after the marker, or non-hex ones, this throws; pos++
				// then steps past that backslash and the search goes on.
				int code = Integer.parseInt(str.substring(pos+2,pos+6),16);
				str = str.substring(0,pos) + (char)code + str.substring(pos+6,str.length());
			} catch (Exception ex) {
				pos++;
			}
		}
		return str;
	}
	
	public void writeData(DataOutputStream dos) {
		try {
			// writeExternal keeps the text as typed, escapes included; only this output gets the
			// real chars.
			dos.writeUTF(unescapeUnicode(text.toString()));
			dos.writeBoolean(pushText);
		} catch (IOException ex) {
			System.out.println(ex);
		}
	}

	static String getText(TextProperties t) { return t.text; }
	static boolean isPushText(TextProperties t) { return t.pushText; }
	static void setText(TextProperties t,String text) { t.text = text; }
	static void setPushText(TextProperties t,boolean pushText) { t.pushText = pushText; }
}
