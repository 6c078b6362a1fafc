/*
 * Builds the Swing form that edits an external read parameter: its name, one of five value types,
 * a default value, a description and a startup-push flag. The default-value editor depends on the
 * type, so updateValueConfigurator swaps it whenever the type combo fires. It then repacks and
 * centres the enclosing window. apply copies every field back into the ReadParameterProperties
 * object, and validateInput only checks the current value editor. updatePorts makes the wob model
 * carry a "Push Parameter" in-port and a "Parameter Pushed" out-port whose type follows the
 * selected parameter type. It rebuilds either bundle when the expected port is not found.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

class ReadParameterPropertiesPanel extends ExternalTypePropertiesPanel
    implements ActionListener {

  private ReadParameterProperties parameterProperties;
  private JTextField nameField;
  private JCheckBox pushAtStartupCheckBox;
  private JComboBox typeCombo;
  /**
   * Holds exactly one value editor at a time; updateValueConfigurator empties it before adding the
   * new one.
   */
  private JPanel defaultValuePanel;
  /**
   * Replaced on every type change; apply and validateInput always read the editor that is
   * currently shown.
   */
  private XPC_ValueConfigurator valueConfigurator;
  private JTextField descriptionField;

  public ReadParameterPropertiesPanel(ReadParameterProperties parameterProperties,
				      String parameterName,
				      int type,
				      String value,
				      String description,
				      boolean pushAtStartup) {
			         
    this.parameterProperties = parameterProperties;
    JPanel panel = new JPanel();
    setLayout(new FlowLayout());
    add(panel);
    GridBagLayout grid = new GridBagLayout();
    panel.setLayout(grid);
    GridBagConstraints bag = new GridBagConstraints();
    bag.insets = new Insets(5, 5, 5, 5);
    bag.weightx = 1.0;
    bag.weighty = 1.0;
    bag.gridx = 0;
    bag.gridy = 0;
    bag.weightx = 1.0;
    bag.anchor = GridBagConstraints.EAST;
    panel.add(new JLabel("Parameter name:"), bag);
    bag.gridx = 1;
    // The very large weight against 1.0 for the label column gives nearly all extra width to the
    // input column.
    bag.weightx = 10000;
    bag.fill = GridBagConstraints.HORIZONTAL;
    nameField = new JTextField(parameterName);
    panel.add(nameField, bag);
    bag.gridx = 0;
    bag.gridy = 1;
    bag.weightx = 1.0;
    bag.anchor = GridBagConstraints.EAST;
    // The same constraints object is reused for every row, so fill, anchor and weight must be
    // reset before each label.
    bag.fill = GridBagConstraints.NONE;
    panel.add(new JLabel("Parameter type:"), bag);
    // The entry order defines the type index, which the type constants, the default-value choice
    // and the out-port type (10 plus index) all depend on.
    String[] items = new String[5];
    items[0] = "Number";
    items[1] = "Boolean";
    items[2] = "Text";
    items[3] = "2D Number";
    items[4] = "Color";
    typeCombo = new JComboBox(items);
    // Selecting the stored type before the listener is attached keeps this call from running
    // updateValueConfigurator while defaultValuePanel is still null and from overwriting the
    // passed description. An index outside 0 to 4 makes JComboBox throw IllegalArgumentException.
    typeCombo.setSelectedIndex(type);
    typeCombo.setActionCommand("typeChanged");
    typeCombo.addActionListener(this);
    bag.gridx = 1;
    bag.weightx = 10000;
    bag.fill = GridBagConstraints.HORIZONTAL;
    panel.add(typeCombo, bag);
    defaultValuePanel = new JPanel();
    defaultValuePanel.setLayout(new FlowLayout());
    defaultValuePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Default value"));
    bag.gridx = 0;
    bag.gridy = 2;
    // From here on gridwidth stays 2, so the remaining rows each span both columns.
    bag.gridwidth = 2;
    panel.add(defaultValuePanel, bag);

    JPanel descPanel = new JPanel();
    descPanel.setLayout(new BorderLayout());
    descPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Description"));
    bag.gridx = 0;
    bag.gridy = 3;
    bag.gridwidth = 2;
    panel.add(descPanel, bag);
    descriptionField = new JTextField(15);
    descriptionField.setText(description);
    descPanel.add("Center", descriptionField);

    bag.gridx = 0;
    bag.gridy = 4;
    bag.gridwidth = 2;
    bag.anchor = GridBagConstraints.WEST;
    pushAtStartupCheckBox = new JCheckBox("Push parameter at presentation startup",
			     	    	     	    pushAtStartup);
    panel.add(pushAtStartupCheckBox, bag);
    // A non-null value keeps the description passed in; a null value makes the editor start from
    // the type's default and replaces the description with the type's help text.
    updateValueConfigurator(value);
  }

  // Type indices follow the order of the type combo box entries.
  private void setDescriptionForType(int type) {
    if (type == ReadParameterProperties.NUMBER_TYPE) {
      descriptionField.setText("A number.");
    } else if (type == ReadParameterProperties.BOOLEAN_TYPE) {
      descriptionField.setText("A boolean value. Format: <true|false>");
    } else if (type == ReadParameterProperties.TEXT_TYPE) {
      descriptionField.setText("A text.");
    } else if (type == ReadParameterProperties.LOCATION_TYPE) {
      descriptionField.setText("Two numbers. Format: <x,y>");
    } else if (type == ReadParameterProperties.COLOR_TYPE) {
      descriptionField.setText("A color value. Hexadecimal format: <0xRRGGBB>" +
      	      		       " Decimal format: <RRRGGGBBB>");
    }
  }

  /**
   * Only the type combo sets the "typeChanged" command; passing null makes the new editor start
   * from the type's default rather than the old value.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("typeChanged")) {
      updateValueConfigurator(null);
    }
  }

  private void updateValueConfigurator(String initialValue) {
    // Reads the combo index directly, so the constructor must have selected the type before
    // calling this.
    int type = typeCombo.getSelectedIndex();
    // The description is reset only on a real type change; on the constructor's first call the
    // caller's description is kept.
    if (initialValue == null) {
      setDescriptionForType(type);
    }
    if (type == ReadParameterProperties.NUMBER_TYPE) {
      if (initialValue == null) {
        initialValue = "0";
      }
      valueConfigurator = new XPC_NumberValueConfigurator(initialValue);
    } else if (type == ReadParameterProperties.BOOLEAN_TYPE) {
      if (initialValue == null) {
        initialValue = "false";
      }
      valueConfigurator = new XPC_BooleanValueConfigurator(initialValue);
    } else if (type == ReadParameterProperties.TEXT_TYPE) {
      if (initialValue == null) {
        initialValue = "Example text";
      }
      valueConfigurator = new XPC_TextValueConfigurator(initialValue);
    } else if (type == ReadParameterProperties.LOCATION_TYPE) {
      if (initialValue == null) {
        initialValue = "0,0";
      }
      valueConfigurator = new XPC_LocationValueConfigurator(initialValue);
    } else if (type == ReadParameterProperties.COLOR_TYPE) {
      if (initialValue == null) {
        initialValue = "0xFFFFFF";
      }
      valueConfigurator = new XPC_ColorValueConfigurator(initialValue, this);
    }
    // Removing first keeps the panel from stacking editors when the type is changed several times.
    defaultValuePanel.removeAll();
    defaultValuePanel.add(valueConfigurator);
    validate();
    // During the constructor the panel is not yet inside a window, so w is null and only
    // validate() runs.
    Window w= (Window)SwingUtilities.getAncestorOfClass(Window.class,this);
    if (w!= null) {
      w.pack();
      w.setSize(w.getPreferredSize());
      // Centres the window on the screen; for example a 1920-pixel-wide screen and a 400-pixel
      // window give x = (1920 - 400) / 2 = 760.
      w.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-w.getSize().width)/2,
                    (Toolkit.getDefaultToolkit().getScreenSize().height-w.getSize().height)/2);
      w.validate();
    }
  }

  public void updatePorts(WobModel wobModel) {
    // In-ports
    PortBundle inPortBundle = wobModel.getInPorts();

    // The in-port is looked up by name and type 0. When it is not found, every existing in-port is
    // deleted and a fresh one is added.
    Port pushPort = inPortBundle.getOriginalPort("Push Parameter", 0);

    if (pushPort == null) {
      // Port has been removed.

      Vector ports=(Vector)inPortBundle.getOriginalPorts().clone();
      Port port;
      // Iterating over a clone keeps the loop independent of whether delete alters the bundle's
      // own list.
      Iterator it=ports.iterator();
      while (it.hasNext()) {
      	port = (Port)it.next();
        port.delete();
      }

      pushPort = new Port("Push Parameter",
      	    	      	  0,
			  0,
			  "Fires the Parameter Pushed out-port",
			  true,
			  inPortBundle);
      
      inPortBundle.addOriginalPort(pushPort);
    }
    
    // Out-ports
    PortBundle outPortBundle = wobModel.getOutPorts();

    // The out-port type depends on the selected parameter type.
    int type = 10 +
    	       typeCombo.getSelectedIndex();

    // For example, choosing Text (index 2) looks for type 12. A port of that name and type is
    // kept; otherwise all out-ports are deleted and a new one of type 12 is created.
    Port resultPort = outPortBundle.getOriginalPort("Parameter Pushed", type);
    if (resultPort == null) {
      // Port has been removed.
      if (outPortBundle.getOriginalPorts().size() > 0) {
      	boolean wiresRemoved = false;
	Port port;
      	Vector ports=(Vector)outPortBundle.getOriginalPorts().clone();
        Iterator it=ports.iterator();
      	while (it.hasNext()) {
	  port = (Port)it.next();
	  // Wires are checked before delete so the user can be told that connections were lost.
	  if (port.getAllWires().size() > 0) {
	    wiresRemoved = true;
	  }
	  port.delete();
	}
	if (wiresRemoved) {
	  JOptionPane.showMessageDialog(this,
					"Wires connected to this Object has been removed",
					"information",
					JOptionPane.INFORMATION_MESSAGE);
	}
      }
      
      resultPort = new Port("Parameter Pushed",
      	    	      	    0,
			    type,
			   
			    "The parameter value is the value of the external "+
			    "parameter. The argument type depends on the parameter type ",    	
			    
			    false,
			    outPortBundle);
					
      outPortBundle.addOriginalPort(resultPort);
    } 
  }
  

  /**
   * Stores the combo index as the type and takes the value from whichever editor is shown now.
   * Nothing here checks the input, so the value is saved as the editor returns it.
   */
  public void apply() {
    parameterProperties.setParameterName(nameField.getText());
    parameterProperties.setType(typeCombo.getSelectedIndex());
    parameterProperties.setStartupPush(pushAtStartupCheckBox.isSelected());
    parameterProperties.setValue(valueConfigurator.getValue());
    parameterProperties.setParameterDescription(descriptionField.getText());
  }

  /**
   * Only the default value is checked; the name and description fields are accepted as typed.
   */
  public boolean validateInput() {
    return valueConfigurator.validateInput();
  }
}
