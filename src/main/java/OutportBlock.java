/*
 * Abstract base for blocks that emit through named outports. rd() reads the list of names, and
 * each send method turns a name into a tag by its position before emitting.
 */
import java.io.DataInputStream;

public abstract class OutportBlock extends bob {
	private String[] outportNames;
	protected bob _arg;

	public bob getArg() {
		return _arg;
	}

	@Override
	public void i() {
		init();
	}

	public abstract void init();

	@Override
	public void rd(DataInputStream dis) {
		try {
			int count = dis.readShort();
			outportNames = new String[count];
			for (short i = 0; i < outportNames.length; i++) {
				outportNames[i] = dis.readUTF();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the position of the first match plus one, or 0 when no name matches, so an unknown
	 * name is sent on tag 0.
	 */
	private int indexOfOutport(String s) {
		int index = 0;
		for (int i = 0; i < outportNames.length; i++) {
			if (outportNames[i].equals(s)) {
				index = i + 1;
				break;
			}
		}
		return index;
	}

	public void sendPulse(String tag) {
		createEv(null, indexOfOutport(tag));
	}

	public void sendNumber(String tag, double n) {
		createNumberEv(n, indexOfOutport(tag));
	}

	public void sendBoolean(String tag, boolean b) {
		createBooleanEv(b, indexOfOutport(tag));
	}

	public void sendText(String tag, String s) {
		createTextEv(s, indexOfOutport(tag));
	}
}
