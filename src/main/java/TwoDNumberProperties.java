import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Holds a two-dimensional number (x, y) and whether it is pushed when the presentation starts. It
 * is stored through Externalizable, so the field order in the write and read methods is the file
 * format.
 */
public class TwoDNumberProperties extends WobProperties
    implements Externalizable
{
    static final long serialVersionUID = 4706859416618107347L;
    private double x;
    private double y;
    private boolean pushAtStartup;

    public TwoDNumberProperties()
    {
    }

    /**
     * Superclass data first, then x, y and the push flag; readExternal must read in the same
     * order. Errors are printed and rethrown; a failed write can leave a shortened stream.
     */
    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {
        try
        {
            ObjectOutputStream objectoutputstream = (ObjectOutputStream)objectoutput;
            super.writeExternal(objectoutputstream);
            objectoutputstream.writeDouble(x);
            objectoutputstream.writeDouble(y);
            objectoutputstream.writeBoolean(pushAtStartup);
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuilder("2D Number Dialog: ")).append(exception).toString());
            throw exception;
        }
    }

    /**
     * For files from builds before 12, pushAtStartup is not read and keeps its default of false.
     */
    public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
    {
        try
        {
            ObjectInputStream objectinputstream = (ObjectInputStream)objectinput;
            super.readExternal(objectinputstream);
            x = objectinputstream.readDouble();
            y = objectinputstream.readDouble();
            // The push flag exists only in files written by build 12 and later
            if(Project.loadingBuild >= 12)
            {
                pushAtStartup = objectinputstream.readBoolean();
            }
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuilder("2D Number Dialog: ")).append(exception).toString());
            // An exception whose message is "progress" is only printed, without a stack trace.
            if(!"progress".equals(exception.getMessage()))
            {
                exception.printStackTrace();
            }
            throw exception;
        }
    }

    /**
     * Whole numbers lose their ".0" suffix, so x = 3.0 and y = 2.5 give "(3, 2.5)".
     */
    public String getStringRepresentation()
    {
        String xText = (new StringBuilder("")).append(x).toString();
        if(xText.endsWith(".0"))
        {
            xText = xText.substring(0, xText.length() - 2);
        }
        String yText = (new StringBuilder("")).append(y).toString();
        if(yText.endsWith(".0"))
        {
            yText = yText.substring(0, yText.length() - 2);
        }
        return (new StringBuilder("(")).append(xText).append(", ").append(yText).append(")").toString();
    }

    public WobPropertiesPanel createWobPropertiesPanel()
    {
        return new TwoDNumberPropertiesPanel(this);
    }

    /**
     * Same field order as writeExternal but without the superclass data.
     */
    public void writeData(DataOutputStream dataoutputstream)
    {
        try
        {
            dataoutputstream.writeDouble(x);
            dataoutputstream.writeDouble(y);
            dataoutputstream.writeBoolean(pushAtStartup);
        }
        catch(Exception exception)
        {
            System.out.println(exception);
        }
    }

    /**
     * These static accessors let the panel read and write the private fields.
     */
    static double accessx(TwoDNumberProperties twodnumberproperties)
    {
        return twodnumberproperties.x;
    }

    static double accessy(TwoDNumberProperties twodnumberproperties)
    {
        return twodnumberproperties.y;
    }

    static boolean accesspush(TwoDNumberProperties twodnumberproperties)
    {
        return twodnumberproperties.pushAtStartup;
    }

    static void accessx(TwoDNumberProperties twodnumberproperties, double value)
    {
        twodnumberproperties.x = value;
    }

    static void accessy(TwoDNumberProperties twodnumberproperties, double value)
    {
        twodnumberproperties.y = value;
    }

    static void accesspush(TwoDNumberProperties twodnumberproperties, boolean value)
    {
        twodnumberproperties.pushAtStartup = value;
    }
}
