import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Holds three channel levels on a 0 to 100 scale, the same range the panel sliders allow.
 */
public class RGBFilterProperties
	extends WobProperties
		implements Externalizable
{
	// serialVersionUID para la serialización
	static final long serialVersionUID = -5565497167648880403L;

	private int redLevel = 50;
	private int greenLevel = 50;
	private int blueLevel = 50;

	public WobPropertiesPanel createWobPropertiesPanel()
	{
		return new RGBFilterProperties$RGBFilterPropertiesPanel(this);
	}

	// Guardar y cargar las propiedades recorriendo la cadena de herencia (Externalizable)
	public void writeExternal(ObjectOutput oo) throws IOException 
	{
		try 
		{
			ObjectOutputStream oos = (ObjectOutputStream) oo;
			super.writeExternal(oos);
			oos.writeInt(redLevel);
			oos.writeInt(greenLevel);
			oos.writeInt(blueLevel);
		} 
		catch(Exception e) 
		{
			// Any failure, including the cast above, is printed and passed on to
			// the caller.
			e.printStackTrace();
			throw e;
		}
	}

	public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException 
	{
		try 
		{
			ObjectInputStream ois = (ObjectInputStream) oi;
			super.readExternal(ois);
			redLevel = ois.readInt();
			greenLevel = ois.readInt();
			blueLevel = ois.readInt();
		} 
		catch(Exception e) 
		{
			// Excluir el caso del progreso
			if(!"progress".equals(e.getMessage())) 
			{
				// Mostrar el error satisfactoriamente
				e.printStackTrace();
			}
			throw e;
		}
	}

	public void writeData(DataOutputStream dos) 
	{
		try 
		{
			// Rescales 0 to 100 into 0 to 255 with integer division: 100 gives 255, 50 gives 127
			// and 0 gives 0.
			dos.writeShort(redLevel*255/100);
			dos.writeShort(greenLevel*255/100);
			dos.writeShort(blueLevel*255/100);
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}
	}

	// Métodos de acceso para el panel de propiedades
	static int getRedLevelOf(RGBFilterProperties rgbp)
	{
		return rgbp.redLevel;
	}

	static int getGreenLevelOf(RGBFilterProperties rgbp)
	{
		return rgbp.greenLevel;
	}

	static int getBlueLevelOf(RGBFilterProperties rgbp)
	{
		return rgbp.blueLevel;
	}

	static void setRedLevelOf(RGBFilterProperties rgbp, int redLevel)
	{
		rgbp.redLevel = redLevel;
	}

	static void setGreenLevelOf(RGBFilterProperties rgbp, int greenLevel)
	{
		rgbp.greenLevel = greenLevel;
	}

	static void setBlueLevelOf(RGBFilterProperties rgbp, int blueLevel)
	{
		rgbp.blueLevel = blueLevel;
	}
}
