import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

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
		return new NumberPropertiesPanel(this);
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
 

    static class NumberPropertiesPanel extends WobPropertiesPanel {
    		private NumberTextField textField;
    		private JCheckBox pushCheckBox;
    		final NumberProperties numberProperties;

    		/**
    		 * NumberPropertiesPanel method includes methods that works with number properties-related dialog GUIs.
    		 */
    		public NumberPropertiesPanel(NumberProperties numberProperties) {
    			this.numberProperties = numberProperties;
    			JPanel panel = new JPanel();
    			setLayout(new FlowLayout());
    			add(panel);
    			panel.setLayout(new GridBagLayout());
    			GridBagConstraints gbc = new GridBagConstraints();
    			gbc.insets = new Insets(5, 5, 5, 5);
    			gbc.weightx = 1.0;
    			gbc.weighty = 1.0;

    			gbc.gridx = 0; gbc.gridy = 0;
    			gbc.anchor = GridBagConstraints.WEST;
    			panel.add(new JLabel("Value:"), gbc);

    			/* The number field holds the value */
    			gbc.gridx = 1;
    			gbc.weightx = 4.0;
    			// Sixteen columns wide. Its check() is what validateInput relies on.
    			textField = new NumberTextField(16);
    			// Uses the same trimming as getStringRepresentation, so 7.0 shows as "7".
    			String toShow = NumberProperties.getValue(numberProperties)+"";
    			// hide the trailing ".0" of whole numbers
    			if (toShow.endsWith(".0")) toShow = toShow.substring(0, toShow.length() - 2); 
    			textField.setText(toShow);		
    			panel.add(textField, gbc);	

    			gbc.gridx = 0; gbc.gridy = 1;
    			gbc.gridwidth = 2;
    			gbc.anchor = GridBagConstraints.WEST;
    			pushCheckBox = new JCheckBox("Push value at presentation startup", NumberProperties.getPushAtStartup(numberProperties));
    			panel.add(pushCheckBox, gbc);
    		}

    		/**
    		 * Saves the value as double, the push at startup as true or false.
    		 */
    		public void apply() {
    			// Surrounding spaces are trimmed first. Double.parseDouble throws
    			// NumberFormatException for text it rejects, such as an empty field.
    			NumberProperties.setValue(numberProperties, Double.parseDouble(textField.getText().trim()));
    			NumberProperties.setPushAtStartup(numberProperties, pushCheckBox.isSelected());
    		}

    		/**
    		 * Checks user input for validation in textField.
    		 * @return true when the textField input is valid.
    		 */
    		public boolean validateInput() {
    			// Whether the input is valid is decided entirely by NumberTextField.check().
    			return textField.check();
    		}	
    	}
}
