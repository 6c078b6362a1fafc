/*
 * Holds a check box's label and its initial checked state, externalizes both after the superclass
 * state, writes them to a data stream, and supplies a Swing panel that edits them. The panel
 * copies both values into its widgets when built, and apply writes the trimmed label and the box's
 * state back. CheckBoxOperatorArea paints from getLabel and isChecked.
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CheckBoxProperties
  extends WobProperties
  implements Externalizable
{
  /**
   * Defaults for a new object; readExternal overwrites both.
   */
  private String label = "CheckBox";
  private boolean checked = false;
  static final long serialVersionUID = -2447612130510573L;
  
  public CheckBoxProperties() {}
  
  public boolean isChecked() { return checked; }
  
  public WobPropertiesPanel createWobPropertiesPanel()
  {
    return new CheckBoxPanel(this);
  }
  
  public String getLabel() {
    return label;
  }
  
  public void writeExternal(ObjectOutput out) throws IOException
  {
    try
    {
      // Order is superclass state, label, then the flag, and readExternal must read in that order.
      // Output that is not an ObjectOutputStream fails the cast, which is printed and rethrown.
      ObjectOutputStream oos = (ObjectOutputStream)out;
      super.writeExternal(oos);
      oos.writeUTF(label);
      oos.writeBoolean(checked);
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
      checked = ois.readBoolean();
    } catch (Exception e) {
      // An exception whose message is exactly "progress" is rethrown without printing; all others
      // are printed first.
      if (!"progress".equals(e.getMessage())) {
        e.printStackTrace();
      }
      throw e;
    }
  }
  
  /**
   * Writes the label then the flag, without superclass state. An IOException is printed and not
   * passed on.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeUTF(label);
      dos.writeBoolean(checked);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // Accessors used by the properties panel
  static String labelOf(CheckBoxProperties properties)
  {
    return properties.label;
  }
  
  static boolean checkedOf(CheckBoxProperties properties)
  {
    return properties.checked;
  }
  
  static void setLabel(CheckBoxProperties properties, String label)
  {
    properties.label = label;
  }
  
  static void setChecked(CheckBoxProperties properties, boolean checked)
  {
    properties.checked = checked;
  }

    static class CheckBoxPanel
      extends WobPropertiesPanel
    {
      private JTextField labelField;

      private JCheckBox checkBox;

      final CheckBoxProperties properties;

      public CheckBoxPanel(CheckBoxProperties cp)
      {
        this.properties = cp;
        Container contentPanel = new JPanel();

        // The outer FlowLayout keeps the inner grid at its preferred size instead of stretching it
        // over the whole panel.
        setLayout(new FlowLayout());
        add(contentPanel);

        GridBagConstraints gbc = new GridBagConstraints();

        contentPanel.setLayout(new GridBagLayout());

        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.insets = new Insets(3, 5, 3, 5);

        JLabel label = new JLabel("Label:");

        gbc.gridx = 0;gbc.gridy = 0;
        // EAST right-aligns the label.
        gbc.anchor = GridBagConstraints.EAST;
        contentPanel.add(label, gbc);

        labelField = new JTextField(18);
        labelField.setText(CheckBoxProperties.labelOf(cp));
        gbc.gridx = 1;
        contentPanel.add(labelField, gbc);

        gbc.gridx = 0;gbc.gridy = 1;
        // The check box spans both columns. Anchor WEST left-aligns it.
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;

        // The box shows the stored flag as of construction and changes the property only when
        // apply runs.
        checkBox = new JCheckBox("Initially checked", CheckBoxProperties.checkedOf(cp));
        contentPanel.add(checkBox, gbc);
      }

      public void apply()
      {
        // A label of "  Go  " is stored as "Go".
        CheckBoxProperties.setLabel(properties, labelField.getText().trim());
        CheckBoxProperties.setChecked(properties, checkBox.isSelected());
      }
    }
}
