import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class BooleanOperationsProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = -4738282897948224029L;
    // 0 = both, 1 = a, 2 = b, 3 = either
    private int condition = 3;

    public BooleanOperationsProperties() {
    }

    static int getCondition(BooleanOperationsProperties bdp) {
        return bdp.condition;
    }

    static void setCondition(BooleanOperationsProperties bdp, int cond) {
        bdp.condition = cond;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BooleanOperationsProperties$BooleanOperationsPropertiesPanel(this);
    }

    /**
     * The superclass data goes first, then condition. readExternal reads back in this same order.
     */
    public void writeExternal(ObjectOutput os) throws IOException {
        ObjectOutputStream s = null;
        try {
            s = (ObjectOutputStream) os;

            super.writeExternal(s);
            s.writeInt(condition);

        } catch(Exception e) {
            // A failure is printed and passed on; the stream may be left partly written.
            System.out.println("Math Dialog: " + e);
            throw e;
        }
    }

    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        ObjectInputStream s = null;

        try {
            s = (ObjectInputStream) is;
            super.readExternal(s);
            // The code is taken as read. It is not checked against 0–3.
            condition = s.readInt();
        } catch(Exception e) {
            System.out.println("Math Dialog: " + e);
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }
    }

    public void writeData(DataOutputStream dos) {
        try {
            // Writes only condition, as a 4-byte int. The superclass data is not written here.
            dos.writeInt(condition);
        } catch(Exception e) {
            System.out.println(e);
        }
    }

}
