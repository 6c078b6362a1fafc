import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Light size and light position used for bump mapping. Size defaults to 100 and position to (0,
 * 0).
 */
public class BumpMapProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = -5030211589539731562L;
    private int lightSize = 100;
    private int lightX = 0;
    private int lightY = 0;


    public BumpMapProperties() {
    }

    static int getLightSize(BumpMapProperties e) {
        return e.lightSize;
    }

    static int getLightX(BumpMapProperties e) {
        return e.lightX;
    }

    static int getLightY(BumpMapProperties e) {
        return e.lightY;
    }

    static void setLightSize(BumpMapProperties e, int lightSize) {
        e.lightSize = lightSize;
    }

    static void setLightX(BumpMapProperties e, int lightX) {
        e.lightX = lightX;
    }

    static void setLightY(BumpMapProperties e, int lightY) {
        e.lightY = lightY;
    }


    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BumpMapProperties$BumpMapPropertiesPanel(this);
    }

    /**
     * Order is superclass data, then lightSize, lightX, lightY. readExternal must read in exactly
     * this order.
     */
    public void writeExternal(ObjectOutput os) throws IOException {
        ObjectOutputStream s = null;
        try {
            s = (ObjectOutputStream) os;
            super.writeExternal(s);
            s.writeInt(lightSize);
            s.writeInt(lightX);
            s.writeInt(lightY);
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * If a read fails part way, the fields not yet read keep their previous values.
     */
    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        ObjectInputStream s = null;
        try {
            s = (ObjectInputStream) is;
            super.readExternal(s);
            lightSize = s.readInt();
            lightX = s.readInt();
            lightY = s.readInt();
        } catch(Exception e) {
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }

    }
    public void writeData(DataOutputStream dos) {
        try {
            // Each int is narrowed to a 2-byte short, 6 bytes in all. Values outside −32768..32767
            // wrap, so 40000 is written as −25536.
            dos.writeShort((short)lightSize);
            dos.writeShort((short)lightX);
            dos.writeShort((short)lightY);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }
}
