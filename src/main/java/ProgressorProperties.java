import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Holds the user settings of a Progressor. They are saved through Externalizable and sent to the
 * runtime through writeData. Fields left unset keep the defaults below.
 */
public class ProgressorProperties extends WobProperties
    implements Externalizable
{

    //  =======================================================================
    //  Constants
    //  =======================================================================

    static final long serialVersionUID = 5256655234308344385L;

    //  =======================================================================
    //  Data
    //  =======================================================================

    // Default values of user-settable fields are set here.

    private boolean flipVertical = false;
    private boolean flipHorizontal = false;
    private boolean advancedMode = false;

    /**
     * This is the index into the startup combo box: 0 is "Do nothing", 1 is "Run" and 2 is "Loop".
     * The default 1 selects "Run".
     */
    private int startupMode = 1;

    private double timeInterval = 1.0;      // seconds
    private double minValue = 0.0;
    private double maxValue = 100.0;

    /**
     * The curve number is 1-based and runs from 1 to 6. It matches the radio buttons and the image
     * names c1.gif to c6.gif.
     */
    private int curveIndex = 1;

    //  =======================================================================
    //  Methods
    //  =======================================================================

    public WobPropertiesPanel createWobPropertiesPanel()
    {
        return new ProgressorProperties$ProgressorPropertiesPanel(this);
    }

    //  -----------------------------------------------------------------------
    //  Serialization
    //  -----------------------------------------------------------------------

    public void writeExternal(ObjectOutput stream) throws IOException
    {
        // The base class data is written first, then eight fields in a fixed order. readExternal
        // reads them back in the same order, so adding, removing or reordering a field here
        // changes the stream layout and must be mirrored there.
        try
        {
            // The cast needs an ObjectOutputStream. Any failure in this block is printed and passed
            // on to the caller; the stream may stop partway.
            ObjectOutputStream out = (ObjectOutputStream)stream;

            // Save WOB properties
            super.writeExternal(out);

            // Save Progressor properties
            out.writeDouble(timeInterval);
            out.writeDouble(minValue);
            out.writeDouble(maxValue);
            out.writeInt(curveIndex);
            out.writeBoolean(flipVertical);
            out.writeBoolean(flipHorizontal);
            out.writeBoolean(advancedMode);
            out.writeInt(startupMode);
        }
        catch(Exception e)
        {
            // The message says ProgressorDialog although this class is ProgressorProperties.
            System.out.println("ProgressorDialog: " + e);
            throw e;
        }
    }

    //  -------------------------------------------------------------------

    public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
    {
        // Reads the base class data, then the same eight fields in the same order as
        // writeExternal.
        try
        {
            // If the cast or a read fails, the fields read before the failure keep their new
            // values and the rest keep their old ones.
            ObjectInputStream in = (ObjectInputStream)stream;

            // Load WOB properties
            super.readExternal(in);

            // Load Progressor properties
            timeInterval = in.readDouble();
            minValue = in.readDouble();
            maxValue = in.readDouble();
            curveIndex = in.readInt();
            flipVertical = in.readBoolean();
            flipHorizontal = in.readBoolean();
            advancedMode = in.readBoolean();
            startupMode = in.readInt();
        }
        catch(Exception e)
        {
            System.out.println("ProgressorDialog: " + e);

            // Print the stack trace unless the message is "progress"
            if(!"progress".equals(e.getMessage()))
            {
                e.printStackTrace();
            }
            throw e;
        }
    }

    //  -----------------------------------------------------------------------
    //  Data output
    //  -----------------------------------------------------------------------

    public void writeData(DataOutputStream stream)
    {
        // Record layout: wire flag, interval in milliseconds, minimum, maximum, curve number,
        // vertical flip, horizontal flip, then startup mode as a 16-bit short.
        try
        {
            stream.writeBoolean(hasWires(true, 2));
            // Seconds are converted to milliseconds, so 1.0 s is written as 1000.0 and 0.25 s as
            // 250.0.
            stream.writeDouble(timeInterval*1000);
            stream.writeDouble(minValue);
            stream.writeDouble(maxValue);
            // In simple mode the defaults are sent instead: curve 1 and no flips. The stored
            // choices stay untouched, so turning advanced mode back on restores them.
            stream.writeInt(advancedMode ? curveIndex : 1);
            stream.writeBoolean(advancedMode ? flipVertical : false);
            stream.writeBoolean(advancedMode ? flipHorizontal : false);
            // Startup values 0 to 2 fit easily in a short.
            stream.writeShort((short)startupMode);
        }
        catch(IOException e)
        {
            // A failure is only printed, and the part of the record written so far stays in the
            // stream.
            System.out.println(e);
        }
    }

    //  -----------------------------------------------------------------------
    //  Get methods
    //  -----------------------------------------------------------------------

    static boolean isAdvancedMode(ProgressorProperties properties)
    {
        return properties.advancedMode;
    }

    //  -----------------------------------------------------------------------

    static int getCurveIndex(ProgressorProperties properties)
    {
        return properties.curveIndex;
    }

    //  -----------------------------------------------------------------------

    static boolean isFlipVertical(ProgressorProperties properties)
    {
        return properties.flipVertical;
    }

    //  -----------------------------------------------------------------------

    static boolean isFlipHorizontal(ProgressorProperties properties)
    {
        return properties.flipHorizontal;
    }

    //  -----------------------------------------------------------------------

    static double getTimeInterval(ProgressorProperties properties)
    {
        return properties.timeInterval;
    }

    //  -----------------------------------------------------------------------

    static double getMinValue(ProgressorProperties properties)
    {
        return properties.minValue;
    }

    //  -----------------------------------------------------------------------

    static double getMaxValue(ProgressorProperties properties)
    {
        return properties.maxValue;
    }

    //  -----------------------------------------------------------------------

    static int getStartupMode(ProgressorProperties properties)
    {
        return properties.startupMode;
    }

    //  -----------------------------------------------------------------------
    //  Set methods
    //  -----------------------------------------------------------------------

    static void setTimeInterval(ProgressorProperties properties,
                                double timeInterval)
    {
        // The setters store values as given, without range checks.
        properties.timeInterval = timeInterval;
    }

    //  -----------------------------------------------------------------------

    static void setMinValue(ProgressorProperties properties, double minValue)
    {
        properties.minValue = minValue;
    }

    //  -----------------------------------------------------------------------

    static void setMaxValue(ProgressorProperties properties, double maxValue)
    {
        properties.maxValue = maxValue;
    }

    //  -----------------------------------------------------------------------

    static void setCurveIndex(ProgressorProperties properties, int curveIndex)
    {
        properties.curveIndex = curveIndex;
    }

    //  -----------------------------------------------------------------------

    static void setFlipVertical
        (ProgressorProperties properties, boolean flipVertical)
    {
        properties.flipVertical = flipVertical;
    }

    //  -----------------------------------------------------------------------

    static void setFlipHorizontal
        (ProgressorProperties properties, boolean flipHorizontal)
    {
        properties.flipHorizontal = flipHorizontal;
    }

    //  -----------------------------------------------------------------------

    static void setAdvancedMode
        (ProgressorProperties properties, boolean advancedMode)
    {
        properties.advancedMode = advancedMode;
    }

    //  -----------------------------------------------------------------------

    static void setStartupMode(ProgressorProperties properties, int startupMode)
    {
        properties.startupMode = startupMode;
    }
}
