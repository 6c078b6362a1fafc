/*
 * Holds the name of a JavaScript method and an argument-type code from 0 to 3 (none, number,
 * boolean, string). saveState and loadState persist both, while writeData writes only the name.
 * The panel edits the two values and uses the combo box index as the code, since the item order
 * matches the constants. updatePorts then fits the ports to that code: unless an in port for the
 * chosen type already exists, it deletes every in port and every out port, adds one in port, and
 * warns if any wires were attached.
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

public class CallJavaScriptProperties
  extends ExternalTypeProperties
{
  private String methodName = "myMethod";
  private int argumentType = NONE;
  
  private static final int NONE = 0;
  
  private static final int NUMBER = 1;
  
  private static final int BOOLEAN = 2;
  
  private static final int STRING = 3;
  
  public CallJavaScriptProperties() {}
  
  /**
   * Sets both fields with no range check. A code outside 0 to 3 later makes the panel's
   * setSelectedIndex throw.
   */
  public void oldVersionInit(String name, int argumentType)
  {
    methodName = name;
    this.argumentType = argumentType;
  }
  
  public ExternalTypePropertiesPanel createTypePropertiesPanel() {
    return new CallJavaScriptPropertiesPanel(this);
  }
  
  /**
   * Only the method name goes to this stream; the argument type is not written, and any exception
   * is printed and swallowed.
   */
  public void writeData(DataOutputStream dos)
  {
    try
    {
      dos.writeUTF(methodName);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * loadState must read in this same order: the UTF name, then the int type.
   */
  public void saveState(ObjectOutputStream oos) throws IOException
  {
    try
    {
      oos.writeUTF(methodName);
      oos.writeInt(argumentType);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }
  
  public void loadState(ObjectInputStream ois) throws IOException {
    try
    {
      methodName = ois.readUTF();
      argumentType = ois.readInt();
    }
    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  // Accessors used by the properties panel
  static String getMethodName(CallJavaScriptProperties properties)
  {
    return properties.methodName;
  }
  
  static int getArgumentType(CallJavaScriptProperties properties)
  {
    return properties.argumentType;
  }
  
  static void setMethodName(CallJavaScriptProperties properties, String methodName)
  {
    properties.methodName = methodName;
  }
  
  static void setArgumentType(CallJavaScriptProperties properties, int argumentType)
  {
    properties.argumentType = argumentType;
  }

    public static class CallJavaScriptPropertiesPanel
      extends ExternalTypePropertiesPanel
    {
      private JTextField methodField;
      private JComboBox argumentTypeBox;
      final CallJavaScriptProperties properties;

      public CallJavaScriptPropertiesPanel(CallJavaScriptProperties pp)
      {
        this.properties = pp;
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        // EAST right-aligns the labels.
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(5, 0, 5, 0);

        JLabel methodLabel = new JLabel("JavaScript Method:");
        gc.gridx = 0;
        gc.gridy = 1;
        gc.weightx = 1.0D;
        gc.anchor = GridBagConstraints.EAST;
        add(methodLabel, gc);

        methodField = new JTextField(15);
        methodField.setText(CallJavaScriptProperties.getMethodName(pp));
        gc.gridx = 1;
        // The large weight gives nearly all spare width to the field column.
        gc.weightx = 1000.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(methodField, gc);

        JLabel argumentTypeLabel = new JLabel("Argument Type:");
        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 1.0D;
        gc.fill = GridBagConstraints.NONE;
        add(argumentTypeLabel, gc);

        String[] items = { "None", "Number", "Boolean", "String" };
        argumentTypeBox = new JComboBox(items);
        argumentTypeBox.setSelectedIndex(CallJavaScriptProperties.getArgumentType(pp));
        argumentTypeBox.setEditable(false);
        gc.gridx = 1;
        gc.weightx = 1000.0D;
        gc.fill = GridBagConstraints.HORIZONTAL;
        add(argumentTypeBox, gc);
      }

      /**
       * Always accepts, so the method name's content is never checked.
       */
      public boolean validateInput() { return true; }

      public void apply()
      {
        CallJavaScriptProperties.setMethodName(properties, methodField.getText().trim());
        CallJavaScriptProperties.setArgumentType(properties, argumentTypeBox.getSelectedIndex());
      }

      public void updatePorts(WobModel wobModel)
      {
        // Argument type maps to the port's argID as 1→10, 2→11, 3→12. None and any other value keep 0.
        int argID = PortInfo.NULL;
        if (CallJavaScriptProperties.getArgumentType(properties) == NUMBER) {
          argID = PortInfo.NUMBER;
        }
        if (CallJavaScriptProperties.getArgumentType(properties) == BOOLEAN) {
          argID = PortInfo.BOOLEAN;
        }
        if (CallJavaScriptProperties.getArgumentType(properties) == STRING) {
          argID = PortInfo.TEXT;
        }
        PortBundle in = wobModel.getInPorts();

        // Ports already match the chosen argument type
        if ((in.getOriginalPort("Call JavaScript function", argID) != null) || (in.getOriginalPort("Call JavaScript Method", argID) != null))
        {
          return;
        }

        boolean wiresRemoved = false;

        // The loop walks a copy, so whatever delete does to the bundle's own list cannot disturb
        // the iterator.
        Vector ports = (Vector)in.getOriginalPorts().clone();
        Iterator i = ports.iterator();
        while (i.hasNext()) {
          Port p = (Port)i.next();
          // Any port with at least one wire sets the flag, which drives the single message shown
          // at the end.
          if (p.getAllWires().size() > 0) {
            wiresRemoved = true;
          }
          p.delete();
        }

        // The argument type value is used directly as the new port's number.
        int portNr = CallJavaScriptProperties.getArgumentType(properties);

        // For Boolean the new port is number 2 with the Boolean argID, and for None it is number 0
        // with the NULL argID. Its name is the first of the two names checked above.
        Port p = new Port("Call JavaScript function", portNr, argID, "Sends either a pulse, a Number, a Boolean or a Text to an external JavaScript", true, in);

        in.addOriginalPort(p);

        // Every out port is deleted and none is added back, so after a change the object has just
        // the one in port and no out ports.
        PortBundle out = wobModel.getOutPorts();
        ports = (Vector)out.getOriginalPorts().clone();
        i = ports.iterator();
        while (i.hasNext()) {
          Port p2 = (Port)i.next();
          if (p2.getAllWires().size() > 0) {
            wiresRemoved = true;
          }
          p2.delete();
        }

        if (wiresRemoved)
        {
          JOptionPane.showMessageDialog(this, "Wires connected to this Object has been removed", "information", JOptionPane.INFORMATION_MESSAGE);
        }
      }
    }
}
