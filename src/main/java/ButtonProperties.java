/*
 * Holds a button's label, saves and restores it through Java externalization after the superclass
 * state, writes it alone to a data stream, and supplies a Swing panel that edits it. The panel
 * copies the label into a text field when built, and apply writes the trimmed text back through
 * the static accessors.
 */
import java.awt.Container;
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

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ButtonProperties
  extends WobProperties
  implements Externalizable
{
  private String label = "Button";
  /**
   * Java serialization compares this value with the one in the stream, so changing it makes
   * streams written under the old value unreadable.
   */
  static final long serialVersionUID = 26613164088814673L;
  
  /**
   * Externalizable needs this public no-argument constructor to recreate the object before
   * readExternal runs.
   */
  public ButtonProperties() {}
  
  public WobPropertiesPanel createWobPropertiesPanel()
  {
    return new ButtonPanel(this);
  }
  
  public String getLabel() {
    return label;
  }
  
  /**
   * The write order, superclass state then label, must match readExternal. Output that is not an
   * ObjectOutputStream fails the cast, and that exception is printed and rethrown.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    try {
      ObjectOutputStream oos = (ObjectOutputStream)out;
      super.writeExternal(oos);
      oos.writeUTF(label);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      ObjectInputStream ois = (ObjectInputStream)in;
      super.readExternal(ois);
      label = ois.readUTF();
    } catch (Exception e) {
      // An exception whose message is exactly "progress" is rethrown without a stack trace; all
      // others are printed first.
      if (!"progress".equals(e.getMessage())) {
        e.printStackTrace();
      }
      throw e;
    }
  }
  
  /**
   * Writes only the label. An IOException is printed and not passed to the caller.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeUTF(label);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // Accessors used by the properties panel
  static String labelOf(ButtonProperties properties)
  {
    return properties.label;
  }
  
  static void setLabel(ButtonProperties properties, String label)
  {
    properties.label = label;
  }

    static class ButtonPanel
      extends WobPropertiesPanel
    {
      private JTextField textField;
      final ButtonProperties properties;

      public ButtonPanel(ButtonProperties bp)
      {
        this.properties = bp;
        Container contentPanel = new JPanel();
        setLayout(new FlowLayout());
        add(contentPanel);

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        contentPanel.setLayout(gb);

        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.insets = new Insets(3, 5, 3, 5);

        JLabel label = new JLabel("Label: ");
        gbc.gridx = 0;
        gbc.gridy = 0;
        // EAST right-aligns the label against the field.
        gbc.anchor = GridBagConstraints.EAST;
        contentPanel.add(label, gbc);

        textField = new JTextField(8);
        // The field is filled only here, so label changes made elsewhere after construction do not
        // show in an open panel.
        textField.setText(ButtonProperties.labelOf(bp));
        gbc.gridx = 1;
        contentPanel.add(textField, gbc);
      }

      public void apply()
      {
        // Trimming stores "  OK " as "OK", and a blank field stores an empty label.
        ButtonProperties.setLabel(properties, textField.getText().trim());
      }
    }
}
