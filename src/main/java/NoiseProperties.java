import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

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
		return new NoisePropertiesPanel(this);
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

    /**
     * Properties panel for the noise properties.
     */
    static class NoisePropertiesPanel extends WobPropertiesPanel implements ActionListener {
    		private JButton colorButton;
    		/**
    		 * The button's background is the working copy of the colour. noiseProperties changes only
    		 * when apply runs.
    		 */
    		final NoiseProperties noiseProperties;

    			/**
    			 * Construct a NoisePropertiesPanel for the given NoiseProperties instance.
    			 */		
    		public NoisePropertiesPanel(NoiseProperties noiseProperties) {

    			this.noiseProperties = noiseProperties;
    			JPanel panel = new JPanel();
    			setLayout(new FlowLayout());
    			add(panel);
    			panel.setLayout(new GridBagLayout());
    			GridBagConstraints gbc = new GridBagConstraints();
    			gbc.insets = new Insets(5, 5, 5, 5);
    			gbc.weightx = 1.0;
    			gbc.weighty = 1.0;
    			JLabel lbl = new JLabel("Noise Color: ");		
    			gbc.gridx = 0; gbc.gridy = 0;
    			panel.add(lbl, gbc);

    			colorButton = new JButton();
    			colorButton.setRequestFocusEnabled(false);
    			// new Color(int) ignores the top byte, so both the default 0xffffff and a stored
    			// getRGB() value display as opaque.
    			colorButton.setBackground(new Color(NoiseProperties.getColor(noiseProperties)));
    			colorButton.setBorder(BorderFactory.createRaisedBevelBorder());
    			colorButton.setPreferredSize(new Dimension(90, 20));
    			colorButton.setActionCommand("noiseColor");
    			colorButton.addActionListener(this);
    			gbc.gridx = 1;
    			gbc.weightx = 100.0;
    			gbc.fill = GridBagConstraints.HORIZONTAL;
    			panel.add(colorButton, gbc);				
    		}		

    		/**
    		 * Implements the actionPerformed() of ActionListener.
    		 * Opens a color chooser when the color button is clicked.
    		 * @param event the action event that will be performed.
    		 */
    		public void actionPerformed(ActionEvent event) {
    			if (event.getActionCommand().equals("noiseColor")) {
    				// The chooser is modal, is owned by the properties dialog, and starts from the
    				// button's current colour.
    				Color resultColor = JColorChooser.showDialog(noiseProperties.getPropertiesDialog(), "Background color", colorButton.getBackground());
    				/* null means the chooser was cancelled */
    				if (resultColor != null) colorButton.setBackground(resultColor);
    			} 
    		}

    		/**
    		 * Saves the properties of the user input.
    		 */
    		public void apply() {
    			// getRGB() includes the alpha byte, so white is stored as 0xFFFFFFFF (-1) rather than
    			// 0xffffff.
    			NoiseProperties.setColor(noiseProperties, colorButton.getBackground().getRGB());
    		}		
    	}
}
