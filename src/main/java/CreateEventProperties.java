/*
 * Configures an action-event wob with an action command string and an argument type, edited in a
 * Swing panel and stored through saveState and loadState, while writeData sends only the command.
 * The panel fills its text field and combo box from the properties when built, and apply copies
 * them back, trimming the command. updatePorts then reshapes the model's ports to match the chosen
 * argument type: when the expected in-port is absent it deletes all in and out ports, adds one new
 * in-port and warns the user if that cut any wires.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class CreateEventProperties
    extends ExternalTypeProperties
{
  private String actionCommand = "myAction";
  /**
   * Holds one of the constants below; the values 0 to 5 double as indices into the panel's combo
   * box, whose labels are listed in the same order.
   */
  private int argumentType=NONE;
  public static final int NONE = 0;
  public static final int NUMBER = 1;
  public static final int BOOLEAN = 2;
  public static final int STRING = 3;
  public static final int NUMBER_2D = 4;
  public static final int COLOR = 5;

  public CreateEventProperties(){
  }

  public ExternalTypePropertiesPanel createTypePropertiesPanel(){
    return new CreateEventPropertiesPanel(this);
  }

  /**
   * Writes only the action command as UTF; argumentType is not part of this stream.
   */
  public void writeData(DataOutputStream dOut){
    try{
      dOut.writeUTF(actionCommand);
    }catch(Exception e){e.printStackTrace();}
  }


  public void saveState(ObjectOutputStream o) throws IOException{
    try{
      // loadState reads the same two fields in this order, so both methods must change together.
      o.writeUTF(actionCommand);
      o.writeInt(argumentType);
    }catch(Exception e){e.printStackTrace(); throw e;}
  }

  public void loadState(ObjectInputStream i) throws IOException{
    try{
      actionCommand = i.readUTF();
      argumentType = i.readInt();
    }catch(Exception e){e.printStackTrace(); throw e;}
  }


  static String getActionCommand(CreateEventProperties set) {
    return set.actionCommand;
  }

  static int getArgumentType(CreateEventProperties set) {
    return set.argumentType;
  }

  static void setActionCommand(CreateEventProperties set,
					   String actionCommand) {
    set.actionCommand = actionCommand;
  }

  static void setArgumentType(CreateEventProperties set,
					  int argumentType) {
    set.argumentType = argumentType;
  }

    public static class CreateEventPropertiesPanel
        extends ExternalTypePropertiesPanel
    {
      private JTextField commandField;
      private JComboBox typeCombo;
      final CreateEventProperties properties;

      public CreateEventPropertiesPanel(CreateEventProperties p){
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
        // A weight of 1000 against the label's 1 gives nearly all extra width to the field column,
        // while the right-anchored label sits next to it.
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

        String [] typeStrings = {"None", "Number", "Boolean", "Text", "2D Number", "Color"};
        typeCombo = new JComboBox(typeStrings);
        // The stored type is used directly as the index, e.g. BOOLEAN (2) selects "Boolean"; apply
        // stores the selected index back the same way.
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
        // The in-port id is 0 for NONE and the type plus 9 otherwise, e.g. NUMBER (1) gives 10 and
        // COLOR (5) gives 14.
        int id = 0;
        if(CreateEventProperties.getArgumentType(properties)!= NONE) {
          id = CreateEventProperties.getArgumentType(properties) + 9;
        }
        boolean wiresRemoved = false;
        PortBundle inPorts = m.getInPorts();
        Port p = inPorts.getOriginalPort("Create Action Event",id);
        // When a port with this name and id already exists nothing changes; otherwise the port set
        // is rebuilt from scratch.
        if(p==null) {
          Vector oldPorts = inPorts.getOriginalPorts();
          Port old;
          // Iterates over a clone so the loop is not disturbed if delete changes the bundle's
          // vector; any deleted port that had wires sets wiresRemoved.
          for(Iterator it = ((Vector)oldPorts.clone()).iterator(); it.hasNext();) {
            old = (Port)it.next();
            if(old.getAllWires().size() > 0) {
              wiresRemoved = true;
            }
            old.delete();
          }
          // The new port carries both the type and the derived id, so the next call finds it
          // through getOriginalPort and leaves it alone.
          p = new Port("Create Action Event",type, id,
                       "Creates an ActionEvent. Its argument depends on the specified \"Argument Type\"",true, inPorts);
          inPorts.addOriginalPort(p);

          // outports
          PortBundle outPorts = m.getOutPorts();
          oldPorts = outPorts.getOriginalPorts();
          for(Iterator it = ((Vector)oldPorts.clone()).iterator(); it.hasNext();) {
            old = (Port)it.next();
            if(old.getAllWires().size() > 0) {
              wiresRemoved = true;
            }
            old.delete();
          }


          // One message covers wires lost on either side.
          if(wiresRemoved) {
            JOptionPane.showMessageDialog(this,
                                          "Wires connected to this Object has been removed",
                                          "information",
                                          JOptionPane.INFORMATION_MESSAGE);
          }

        }
      }

    }
}
