import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class TypeProperties extends WobProperties
{

public TypeProperties()
{
    aa          = false;
    // Alignment is a bit set holding one horizontal and one vertical flag. The flags are distinct
    // powers of two, so adding them equals OR-ing them. The default is 1 + 8 = 9, which is left
    // and top.
    adjustment  = HorizontalLeft + VerticalTop;
    color       = Color.black;
    fileName    = "Times New Roman" + "-" + "Regular" + "-" + "12" + ".sys";
    initialText = "Example Text";
    getFromProperty=false;
    propertyKey="";
}

public WobPropertiesPanel createWobPropertiesPanel() {
return new TypePropertiesPanel(this);
}

public boolean aa;
public int     adjustment;
public Color   color;
public String  fileName;
public String  initialText;
public boolean getFromProperty = false;
public String propertyKey="";
private boolean legacyFlag=false;


static final long serialVersionUID = -7330438127988467217L;

static final int HorizontalLeft    = 1;
static final int HorizontalRight   = 2;
static final int HorizontalCenter  = 4;
static final int VerticalTop       = 8;

static final int VerticalBottom    = 16;

public void writeExternal(ObjectOutput out) throws IOException
{
	try
	{
		ObjectOutputStream objOutN = (ObjectOutputStream)out;

		// The fields come after the superclass state in a fixed order, and readExternal must read
		// them back in exactly that order.
		super.writeExternal(objOutN);

		objOutN.writeBoolean(aa);
		objOutN.writeInt(adjustment);
		objOutN.writeInt(color.getRGB());
		objOutN.writeUTF(initialText);
		objOutN.writeUTF(fileName);
		objOutN.writeBoolean(getFromProperty);
		objOutN.writeUTF(propertyKey);
	}
	catch (Exception e)
	{
		System.out.println(e);
		throw e;
	}
}

public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
	try
	{
		ObjectInputStream objInN = (ObjectInputStream)in;

		super.readExternal(objInN);

		aa          = objInN.readBoolean();
		adjustment  = objInN.readInt();
		color       = new Color(objInN.readInt());
		initialText = objInN.readUTF();
		fileName    = objInN.readUTF();
		// older builds did not store the property settings
		if (Project.loadingBuild >= 25)
		{
			getFromProperty = objInN.readBoolean();
			propertyKey     = objInN.readUTF();
		}
	}
	catch (Exception e)
	{
		System.out.println(e);
		throw e;
	}
}

public void writeData(DataOutputStream out)
{
	try
	{
		// fileName is replaced by the name of the file that createFileDep returns, so writing data
		// also changes the stored property.
		fileName = createFileDep(new File("fonts" + File.separator + fileName), 1, false).getName();
		out.writeBoolean(aa);
		out.writeInt(adjustment);
		out.writeInt(color.getRGB());
		out.writeUTF(initialText);
		out.writeUTF(fileName);
		// One UTF field is always written here. It is empty unless getFromProperty is set.
		out.writeUTF(getFromProperty ? propertyKey : "");
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

}
