import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * This class contains all data defining a wob that relates the inputs a and b.
 */
public class RelationalProperties extends WobProperties implements Externalizable
{
    /** serial version UID. */
    static final long serialVersionUID = -5681937375014798157L;

    /** condition to send the result. */
    private int condition = 0;
    /** reference for b-value. */
    private double bValue;

    /**
     * Create a new property panel for this wob.
     *
     * @return panel containing all property data
     */
    public WobPropertiesPanel createWobPropertiesPanel()
    {
	return (new RelationalProperties$RelationalPropertiesPanel (this));
    }

    /**
     * Saves properties.
     */
    public void writeExternal(ObjectOutput oo) throws IOException
    {
        try
        {
	    // The stream must be an ObjectOutputStream. Any other ObjectOutput makes the cast throw,
	    // the exception is printed and passed on, and nothing is written.
	    ObjectOutputStream oos = (ObjectOutputStream) oo;
            super.writeExternal(oos);
            // Field order, condition then bValue, must match readExternal.
            oos.writeInt(condition);
            oos.writeDouble(bValue);
        }
        catch (Exception e)
        {
            System.out.println ("Math Dialog: " + e);
            throw e;
        }
    }

    /**
     * Loads properties.
     */
    public void readExternal (ObjectInput oi) throws IOException, ClassNotFoundException
    {
        try
        {
	    ObjectInputStream ois = (ObjectInputStream) oi;
            super.readExternal (ois);
            condition =  ois.readInt ();
            bValue = ois.readDouble ();
        }
        catch (Exception e)
        {
            System.out.println ("Math Dialog: " + e);
	    // An exception whose message is "progress" is reported in one line. Any other exception
	    // also gets its stack trace printed.
	    if (!"progress".equals(e.getMessage()))
	    {
		e.printStackTrace ();
	    }
            throw e;
        }
    }

    /**
     * Saves properties.
     * @param dos stream to write to.
     */
    public void writeData (DataOutputStream dos)
    {
      try
      {
        // Same field order as writeExternal, but without the superclass data.
        dos.writeInt (condition);
        dos.writeDouble (bValue);
      }
      catch (Exception e)
      {
        System.out.println(e);
      }
    }

    // Getters and setters.
    // -------------------------------------------
    static int getCondition(RelationalProperties rp)
    {
      return rp.condition;
    }
    static double getBValue(RelationalProperties rp)
    {
      return rp.bValue;
    }

    static void setCondition(RelationalProperties rp, int c)
    {
      rp.condition = c;
    }
    static void setBValue(RelationalProperties rp, double bv)
    {
      rp.bValue = bv;
    }

}
