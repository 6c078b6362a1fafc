import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Settings of a math wob. writeExternal and readExternal must keep the same field order, or every
 * field after a mismatch is read wrongly.
 */
public class MathProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = -2380997883639618270L;

    private int     singleOperation;
    private int     doubleOperation;

    private boolean single = true;
    private int     resultMode = 0;

    private double  valueA;
    private double  valueB;

    boolean sendOnStartup = false;
    public WobPropertiesPanel createWobPropertiesPanel() {
        return new MathProperties$MathPropertiesPanel(this);
    }
    /**
     * Errors are printed and thrown. A failure midway leaves only the fields written so far. The
     * field order here must match readExternal.
     */
    public void writeExternal(ObjectOutput out) throws IOException  {
        try {
            ObjectOutputStream s = (ObjectOutputStream) out;
            super.writeExternal(s);
            s.writeInt(singleOperation);
            s.writeInt(doubleOperation);
            s.writeInt(resultMode);
            s.writeBoolean(single);
            s.writeDouble(valueA);
            s.writeDouble(valueB);
            s.writeBoolean(sendOnStartup);

        }
        catch (Exception E) { System.out.println("Math Dialog: " + E); throw E; }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream) in;
            super.readExternal(s);
            singleOperation = s.readInt();
            doubleOperation = s.readInt();
            resultMode      = s.readInt();
            single          = s.readBoolean();
            valueA          = s.readDouble();
            valueB          = s.readDouble();
            sendOnStartup = s.readBoolean();
        }
        catch (Exception E) {
            System.out.println("Math Dialog: "+ E);
           // An exception whose message is "progress" prints only its one-line message, with no
           // stack trace.
           if (!"progress".equals(E.getMessage())) {
                E.printStackTrace();
           }
            throw E;
        }
    }

    /**
     * This layout differs from writeExternal: the single flag is folded into the operation code.
     * For example, double operation 2 (a * b) is written as 17, and single operation 2 is written
     * as 2.
     */
    public void writeData(DataOutputStream s) {
        try {
            // double operations are numbered after the 15 single ones
            s.writeInt(single ? singleOperation : doubleOperation + 15);
            s.writeInt(resultMode);
            s.writeDouble(valueA);
            s.writeDouble(valueB);
            s.writeBoolean(sendOnStartup);
         }
        catch(Exception E) { System.out.println(E); }
    }

    /**
     * Static accessors for the panel, which reads and writes these private fields through them.
     */
    static boolean isSingle(MathProperties mp) { return mp.single; }
    static int getSingleOperation(MathProperties mp) { return mp.singleOperation; }
    static int getDoubleOperation(MathProperties mp) { return mp.doubleOperation; }
    static double getValueA(MathProperties mp) { return mp.valueA; }
    static double getValueB(MathProperties mp) { return mp.valueB; }
    static int getResultMode(MathProperties mp) { return mp.resultMode; }

    static void setSingleOperation(MathProperties mp, int so) { mp.singleOperation = so; }
    static void setDoubleOperation(MathProperties mp, int  dp) { mp.doubleOperation = dp; }
    static void setSingle(MathProperties mp, boolean s) { mp.single = s; }
    static void setResultMode(MathProperties mp, int rm) { mp.resultMode = rm; }
    static void setValueA(MathProperties mp, double a) { mp.valueA = a; }
    static void setValueB(MathProperties mp, double b) { mp.valueB = b; }
}
