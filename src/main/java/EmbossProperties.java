import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Emboss settings with their defaults. Colours hold RGB in the low 24 bits, so 0x626262 is a mid
 * grey. Level and angle are plain ints, but writeData packs them into 16 bits.
 */
public class EmbossProperties extends WobProperties implements Externalizable {

	private int embossLevel = 50;
	private int angle = 135;
	private int backgroundColor = 0x626262;
	private int modifierColor = 0xffffff;
	static final long serialVersionUID = 4671685950028606245L;

	public WobPropertiesPanel createWobPropertiesPanel() {
		return new EmbossProperties$EmbossPropertiesPanel(this);
	}

	/**
	 * Writes the superclass fields first, then four ints. readExternal must read them back in
	 * exactly this order.
	 */
	public void writeExternal(ObjectOutput o) throws IOException {
		try {
			ObjectOutputStream oos = (ObjectOutputStream) o;
			super.writeExternal((ObjectOutputStream) o);
			oos.writeInt(embossLevel);
			oos.writeInt(angle);
			oos.writeInt(backgroundColor);
			oos.writeInt(modifierColor);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Reads fields in the same order that writeExternal wrote them. Any change to one method must
	 * be made to the other.
	 */
	public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = (ObjectInputStream) i;
			super.readExternal((ObjectInputStream) i);
			embossLevel = ois.readInt();
			angle = ois.readInt();
			backgroundColor = ois.readInt();
			modifierColor = ois.readInt();
		} catch (Exception e) {
			if (!"progress".equals(e.getMessage()))
				e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Compact binary form of 12 bytes: level and angle as 2-byte shorts, then both colours as
	 * 4-byte ints. Values above 32767 would wrap, but the panel limits them to 0..200 and 0..360.
	 */
	public void writeData(DataOutputStream dos) {
		try {
			dos.writeShort((short) embossLevel);
			dos.writeShort((short) angle);
			dos.writeInt(backgroundColor);
			dos.writeInt(modifierColor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	// package-level getter methods
	int getEmbossLevel(){ return embossLevel; }
	int getAngle(){ return angle; }
	int getBackgroundColor(){ return backgroundColor; }
	int getModifierColor(){ return modifierColor; }
	// package-level setter methods
	void setEmbossLevel(int i){ embossLevel = i; }
	void setAngle(int i){ angle = i; }
	/**
	 * Colours set from the panel come from Color.getRGB and carry alpha in the top byte, e.g.
	 * 0xff626262.
	 */
	void setBackgroundColor(int i){ backgroundColor = i; }
	void setModifierColor(int i){modifierColor = i; }
}
