import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class BrightnessProperties extends WobProperties implements Externalizable{
    static final long serialVersionUID = -7526946427652251629L;
    /**
     * The default of 50 sits inside the panel's −100 to 100 slider range.
     */
    private double brightness = 50;


    public BrightnessProperties() {
    }

    static double getBrightness(BrightnessProperties bp) {
        return bp.brightness;
    }

    static void setBrightness(BrightnessProperties bp, double s) {
        bp.brightness = s;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BrightnessProperties$BrightnessPropertiesPanel(this);
    }

    public void writeExternal(ObjectOutput os) throws IOException {
        ObjectOutputStream s = null;
        try {
            s = (ObjectOutputStream) os;
            super.writeExternal(s);
            // Superclass data first, then brightness. readExternal reads in the same order.
            s.writeDouble(brightness);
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
            brightness = s.readDouble();
        } catch(Exception e) {
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }

    }

    public void writeData(DataOutputStream dos) {
        try {
            // Narrowed to a 4-byte float. Slider values are whole numbers within ±100, so they
            // convert exactly.
            dos.writeFloat((float)brightness);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }
}
