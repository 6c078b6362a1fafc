import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * The NoiseProperties class stores and retrieves properties via a properties GUI panel.
 *
 */
public class NoiseProperties extends WobProperties implements Externalizable {
	static final long 	serialVersionUID = 752537709301604962L;
	/**
	 * Packed RGB, starting as white. After the panel applies a colour, it holds Color.getRGB(),
	 * which also carries an opaque alpha byte in the top bits.
	 */
	private int color = 0xffffff;
	
	/**
	 * Creates a properties GUI panel to display in the properties dialog.
	 */
	public WobPropertiesPanel createWobPropertiesPanel() {
		return new NoiseProperties$NoisePropertiesPanel(this);
	}  	
	
	/**
	 * Externalizes class. Saves properties. 
	 */
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            // The cast needs an ObjectOutputStream; any other ObjectOutput fails here, and the
            // exception is printed and passed on.
            ObjectOutputStream s = (ObjectOutputStream)out;
            super.writeExternal(s);
            // The order is superclass state, then color, and readExternal must read them back in
            // the same order.
            s.writeInt(color);
        }
        catch (Exception e) { e.printStackTrace(); throw e; }
    }  
    
	/**
	 * Loads properties. 
	 */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {		
        try {
            ObjectInputStream s = (ObjectInputStream)in;
            super.readExternal(s);
            color = s.readInt();	
        } catch (Exception e) {        	
			if (!"progress".equals(e.getMessage())) e.printStackTrace();
			throw e;
        }
    }
    
    /**
     * Writes only the color, without superclass state.
     */
    public void writeData(DataOutputStream out) {
        try {        
            out.writeInt(color);
        } catch (IOException e) {  e.printStackTrace(); }
    }
	
	/* Getter Influenced Methods */
	static int getColor(NoiseProperties noiseProperties) { return noiseProperties.color; }	
	
	/* Setter Influenced Methods */	
	static void setColor(NoiseProperties noiseProperties, int color) { noiseProperties.color = color; }
}
