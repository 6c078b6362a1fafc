import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/*
* Proporciona las propiedades de un ReadParameter
*
*/
public class ReadParameterProperties 
    extends ExternalTypeProperties 
{
	// información del valor
    private String parameterName = "myParameter";
    private String parameterDescription = "A numerical value.";
    /**
     * Holds one of the type constants below. setType does not check the range.
     */
    private int type = NUMBER_TYPE;
    private String value = "0";
    // ¿se ejecutará al 'startup?
    private boolean startupPush = true;
	//Tipo
    public static final int NUMBER_TYPE  = 0;
    public static final int BOOLEAN_TYPE = 1;
    public static final int TEXT_TYPE    = 2;
    public static final int LOCATION_TYPE= 3;
    public static final int COLOR_TYPE   = 4;
	
	//Constructor
    public ReadParameterProperties() 
	{
    }
	//Método para guardar las propiedades 
    public void saveState(ObjectOutputStream oos) throws IOException 
    {
		try 
		{
			// Writes name, type, value, startup flag and description, the order loadState reads
			// them in.
			oos.writeUTF(parameterName);
			oos.writeInt(type);
			oos.writeUTF(value);
			oos.writeBoolean(startupPush);
			oos.writeUTF(parameterDescription);
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
    }
    
	//Cargar las propiedades
    public void loadState(ObjectInputStream ois) throws IOException 
    {
		try 
		{
			parameterName = ois.readUTF();
			type = ois.readInt();
			value = ois.readUTF();
			startupPush = ois.readBoolean();
			parameterDescription = ois.readUTF();
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
			throw e;
		}
    }
    public void setType(int type) { this.type = type; }
	
	//Establecer nombre del parámetro
    public void setParameterName(String parameterName) { this.parameterName = parameterName; }
	//Obtener nombre del parámetro
    public String getParameterName() { return parameterName; }
    
	//Establecer la descripción del parámetro
    public void setParameterDescription(String parameterDescription) { this.parameterDescription = parameterDescription; }
	//Obtener descripción del parámetro
    public String getParameterDescription() { return parameterDescription; }

	//Establecer el valor del parámetro
    public void setValue(String newValue) { value = newValue; }
	//Obtener el valor del parámetro
    public String getValue() { return value; }

	//Establecer la ejecución del 'startup' en ON
    public void setStartupPush(boolean startupPush) { this.startupPush = startupPush; }
	
	//Representación del valor como texto
    public String getStringRepresentation() 
    {
		// Drops a trailing ".0": "10.0" becomes "10", while "2.50" and "1.05" stay as they are.
		String result = ""+value;
		if(result.endsWith(".0")) 
	    {
			result = result.substring(0, result.length()-2);
		}
		return result;
    }

	//Método para ejecutar la ventana de opciones
    public ExternalTypePropertiesPanel createTypePropertiesPanel() 
    {
		// The panel receives the current field values.
		return new ReadParameterPropertiesPanel(this, parameterName, type, value, parameterDescription, startupPush);
    }


	//Salida de datos en un formato especificado
    public void writeData(DataOutputStream dos)
    {
		try 
		{
			dos.writeUTF(parameterName); //Str-name [UTF]
			// Written as a short here but as an int in saveState. The constants 0 to 4 fit either
			// way.
			dos.writeShort(type);        //short: type
			dos.writeUTF(value);         //Str-value [UTF]
			dos.writeBoolean(startupPush);//value-startupPush
		} 
		catch(IOException e) 
		{
			e.printStackTrace();
		}
    }	
}
