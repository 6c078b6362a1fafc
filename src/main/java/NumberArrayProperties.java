import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * NumberArrayProperties stores and retrieves an array of numbers via a property GUI panel.
 */
public class NumberArrayProperties extends WobProperties {   
    static final long serialVersionUID = 4645515528049470178L;
    /**
     * Local variable values is a vector of values stored in the array.
	 * Local variable pushAtStartup determines if the array should be sent at startup.
     */
    private Vector values = new Vector();
    private boolean pushAtStartup=false;
           
    /**
     * Creates a properties GUI panel to display in the user input dialog.
     */
    public WobPropertiesPanel createWobPropertiesPanel() {
		return new NumberArrayProperties$NumberArrayPropertiesPanel(this);
    }  
    
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream)out;
            super.writeExternal(s);
            int size = values.size();
            s.writeInt(size);
            // Layout: an int count, then that many doubles, then the pushAtStartup flag.
            // readExternal reads them in this order.
            for (int i=0; i<size; i++) s.writeDouble(Double.parseDouble(values.elementAt(i).toString()));
            s.writeBoolean(pushAtStartup);
        } catch (Exception e) { System.out.println(e); throw e; }
    }  
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {       
        try {
            ObjectInputStream s = (ObjectInputStream)in;
            super.readExternal(s);
            int size = in.readInt();
            // setSize resizes the vector to the stored count, and then every slot is overwritten
            // with the text of its double, e.g. 2.0 becomes "2.0".
            values.setSize(size);
            for (int i=0; i<values.size(); i++) {
                values.setElementAt(""+in.readDouble(), i);
            }
            pushAtStartup = s.readBoolean();
        } catch (Exception e) { System.out.println(e); throw e; }
    }
      
    /**
     * Uses the same layout as writeExternal, but without superclass state. IOExceptions are
     * dropped without output.
     */
    public void writeData(DataOutputStream out) {
        try {
            int size = values.size();
            out.writeInt(size);
            for (int i=0; i<size; i++) out.writeDouble(Double.parseDouble(values.elementAt(i).toString()));
            out.writeBoolean(pushAtStartup);
        } catch (IOException e) {}
    }
    
	/* Getter Influenced Methods */
    static Vector getValues(NumberArrayProperties numberArrayProperties) { return numberArrayProperties.values; }
    static boolean getPushAtStartup(NumberArrayProperties numberArrayProperties) { return numberArrayProperties.pushAtStartup; }
    
    /* Setter Infuenced Methods */
    static void setValues(NumberArrayProperties numberArrayProperties, Vector values) { numberArrayProperties.values = values; }
    static void setPushAtStartup(NumberArrayProperties numberArrayProperties, boolean pushAtStartup) { numberArrayProperties.pushAtStartup = pushAtStartup; }
}
