import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CreateEventProperties$CreateEventPropertiesPanel
    extends ExternalTypePropertiesPanel
{
  private JTextField commandField;
  private JComboBox typeCombo;
  final CreateEventProperties properties;

  public CreateEventProperties$CreateEventPropertiesPanel(CreateEventProperties p){
    this.properties = p;
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(5,0,5,0);
    JLabel nameLabel = new JLabel("Action Command:");
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.EAST;
    add(nameLabel, gbc);
    commandField = new JTextField(15);
    commandField.setText(CreateEventProperties.getActionCommand(properties));
    gbc.gridx = 1;
    // The large weight gives nearly all spare width to the input column and keeps the label column
    // narrow.
    gbc.weightx = 1000.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(commandField, gbc);
    //argument type combo
    JLabel typeLabel = new JLabel("Argument Type:");
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.NONE;
    add(typeLabel, gbc);

    // The order must follow NONE..COLOR, because the selected index is stored directly as the
    // argument type.
    String [] typeStrings = {"None", "Number", "Boolean", "Text", "2D Number", "Color"};
    typeCombo = new JComboBox(typeStrings);
    typeCombo.setSelectedIndex(CreateEventProperties.getArgumentType(properties));
    typeCombo.setEditable(false);
    gbc.gridx = 1;
    gbc.weightx = 1000.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(typeCombo,gbc);


  }

  public boolean validateInput(){
    return true;
  }

  public void apply(){
    CreateEventProperties.setActionCommand(properties,
                                           commandField.getText().trim());
    CreateEventProperties.setArgumentType(properties,
                                          typeCombo.getSelectedIndex());
  }

  public void updatePorts(WobModel m){
    int type = CreateEventProperties.getArgumentType(properties);
    int id = 0;
    // Port id is 0 for NONE and otherwise type + 9, e.g. NUMBER 1 gives 10 and COLOR 5 gives 14.
    // Ids 10 to 12 are the same ones CustomCodeProperties uses for number, boolean and text.
    if(CreateEventProperties.getArgumentType(properties)!= 0) {
      id = CreateEventProperties.getArgumentType(properties) + 9;
    }
    boolean changesMade = false;
    PortBundle inPorts = m.getInPorts();
    // If an inport with this id already exists, nothing changes. Otherwise every in- and outport
    // is deleted and one new inport is created.
    Port p = inPorts.getOriginalPort("Create Action Event",id);
    if(p==null) {
      Vector oldPorts = inPorts.getOriginalPorts();
      Port old;
      // The loop runs over a clone, so it is unaffected if delete() changes the original vector.
      for(Iterator it = ((Vector)oldPorts.clone()).iterator(); it.hasNext();) {
        old = (Port)it.next();
        if(old.getAllWires().size() > 0) {
          changesMade = true;
        }
        old.delete();
      }
      p = new Port("Create Action Event",type, id,
                   "Creates an ActionEvent. Its argument depends on the specified \"Argument Type\"",true, inPorts);
      inPorts.addOriginalPort(p);

      // outports
      PortBundle outPorts = m.getOutPorts();
      oldPorts = outPorts.getOriginalPorts();
      for(Iterator it = ((Vector)oldPorts.clone()).iterator(); it.hasNext();) {
        old = (Port)it.next();
        if(old.getAllWires().size() > 0) {
          changesMade = true;
        }
        old.delete();
      }


      // The user is told only when at least one deleted port had wires attached.
      if(changesMade) {
        JOptionPane.showMessageDialog(this,
                                      "Wires connected to this Object has been removed",
                                      "information",
                                      JOptionPane.INFORMATION_MESSAGE);
      }

    }
  }

}
