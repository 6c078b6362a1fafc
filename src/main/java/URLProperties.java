import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class URLProperties extends WobProperties
    implements Externalizable
{
    static final long serialVersionUID = 9179709196375198666L;
    private String url;
    private String target;

    public URLProperties()
    {
        url = "http://";
        target = "_self";
    }

    public WobPropertiesPanel createWobPropertiesPanel()
    {
        return new URLPropertiesPanel(this);
    }

    /**
     * Superclass data comes first, then url and target. writeUTF fails on null or on strings over
     * 65535 encoded bytes, and the error is printed and thrown.
     */
    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {
        try
        {
            ObjectOutputStream objectoutputstream = (ObjectOutputStream)objectoutput;
            super.writeExternal(objectoutputstream);
            objectoutputstream.writeUTF(url);
            objectoutputstream.writeUTF(target);
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuilder("URL Write: ")).append(exception).toString());
            throw exception;
        }
    }

    /**
     * Reads in the same order as writeExternal. A "progress" message is printed without a stack
     * trace.
     */
    public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
    {
        try
        {
            ObjectInputStream objectinputstream = (ObjectInputStream)objectinput;
            super.readExternal(objectinputstream);
            url = objectinputstream.readUTF();
            target = objectinputstream.readUTF();
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuilder("URL Read: ")).append(exception).toString());
            if(!"progress".equals(exception.getMessage()))
            {
                exception.printStackTrace();
            }
            throw exception;
        }
    }

    /**
     * Same field order as writeExternal but without the superclass data.
     */
    public void writeData(DataOutputStream dataoutputstream)
    {
        try
        {
            dataoutputstream.writeUTF(url);
            dataoutputstream.writeUTF(target);
        }
        catch(Exception exception)
        {
            System.out.println(exception);
        }
    }

    /**
     * These static accessors let the panel read and write the private fields.
     */
    static String accessurl(URLProperties urlproperties)
    {
        return urlproperties.url;
    }

    static String accessTarget(URLProperties urlproperties)
    {
        return urlproperties.target;
    }

    static void accessurl(URLProperties urlproperties, String s)
    {
        urlproperties.url = s;
    }

    static void accessTarget(URLProperties urlproperties, String s)
    {
        urlproperties.target = s;

    }
}
