import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * NumberProperties stores and retrieves specific number properties via a property GUI panel.
 * This class houses a GUI with a JTextField input component.
 */
public class NumberProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = 9118093502966213100L;
	/**
	 * Local variable value stores the value of the number.
	 * Local variable pushAtStartup determines if the number should send the value at startup.
     */
	private double value;
    /**
     * Defaults to false, and value to 0.0, when nothing is loaded.
     */
    private boolean pushAtStartup;
    
    public NumberProperties() {

    }

    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream)out; 
            super.writeExternal(s);
            // The order is superclass state, value, flag. readExternal must read them in the same
            // order.
            s.writeDouble(value);
            s.writeBoolean(pushAtStartup);
        } catch (Exception e) {
            System.out.println("NumberDialog: "+e);
            throw e;
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream)in;
        
            super.readExternal(s);
            value = s.readDouble(); 
	    	// Data with loadingBuild below 12 has no flag after the value. Reading one anyway
	    	// would consume bytes that are not there, so pushAtStartup keeps its current value.
	    	if (Project.loadingBuild>=12)
		    	pushAtStartup = s.readBoolean();
        } catch (Exception e) {
            System.out.println("NumberDialog: "+e);
			if (!"progress".equals(e.getMessage())) e.printStackTrace();
            throw e;
        }
    }
    
    /**
     * Converts value to a string.
     */
    public String getStringRepresentation() {  
        // For example, 3.0 gives "3" and 2.5 stays "2.5". 1.0E10 keeps its form because it ends in
        // "E10".
        String result = value+"";
        // to suppress ".0" at the end 
        if (result.endsWith(".0")) result = result.substring(0, result.length() - 2); 
        return result;
    }   
    
    /**
     * Creates a properties GUI panel to display in the user input dialog.
     */
    public WobPropertiesPanel createWobPropertiesPanel() { 
		return new NumberProperties$NumberPropertiesPanel(this);
    }
    
    /**
     * A double followed by a boolean, without superclass state. IOExceptions are only printed.
     */
    public void writeData(DataOutputStream out) {
        try {
            out.writeDouble(value);
            out.writeBoolean(pushAtStartup);
	    } catch (IOException e) {  System.out.println(":"+e); }
    }  
    
    /* Getter Infuenced Methods */
    static double getValue(NumberProperties numberProperties) { return numberProperties.value; }
    static boolean getPushAtStartup(NumberProperties numberProperties) { return numberProperties.pushAtStartup; }
    
    /* Setter Influenced Methods */
    static void setValue(NumberProperties numberProperties, double value) { numberProperties.value = value; }
    static void setPushAtStartup(NumberProperties numberProperties, boolean pushAtStartup) { numberProperties.pushAtStartup = pushAtStartup; }
 }
