import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class BlurProperties extends WobProperties implements Externalizable{
    static final long serialVersionUID = -6164940762967635908L;
    private double blurStrength = 5;


    public BlurProperties() {
    }

    static double getBlurStrength(BlurProperties bp) {
        return bp.blurStrength;
    }

    static void setBlurStrength(BlurProperties bp, double s) {
        bp.blurStrength = s;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BlurProperties$BlurPropertiesPanel(this);
    }

    /**
     * Superclass fields are written first, then blurStrength. readExternal reads in this same
     * order, so the two methods must change together. Any exception is printed and
     * passed on.
     */
    public void writeExternal(ObjectOutput os) throws IOException {
        ObjectOutputStream s = null;
        try {
            s = (ObjectOutputStream) os;
            super.writeExternal(s);
            s.writeDouble(blurStrength);
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        ObjectInputStream s = null;
        try {
            s = (ObjectInputStream) is;
            super.readExternal(s);
            blurStrength = s.readDouble();
        } catch(Exception e) {
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }

    }
    public void writeData(DataOutputStream dos) {
        try {
            // The value is truncated to a 2-byte short, so 5.7 is written as 5. The slider's 0–30
            // range fits easily.
            dos.writeShort((short)blurStrength);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }
}
