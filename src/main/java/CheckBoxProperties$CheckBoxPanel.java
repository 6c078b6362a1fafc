import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CheckBoxProperties$CheckBoxPanel
  extends WobPropertiesPanel
{
  private JTextField labelField;
  
  private JCheckBox checkBox;
  
  final CheckBoxProperties properties;
  
  public CheckBoxProperties$CheckBoxPanel(CheckBoxProperties cp)
  {
    this.properties = cp;
    Container contentPanel = new JPanel();
    
    // The grid sits inside a FlowLayout panel, so it keeps its preferred size.
    setLayout(new FlowLayout());
    add(contentPanel);
    
    GridBagConstraints gbc = new GridBagConstraints();
    
    contentPanel.setLayout(new GridBagLayout());
    
    gbc.weightx = 1.0D;
    gbc.weighty = 1.0D;
    gbc.insets = new Insets(3, 5, 3, 5);
    
    JLabel label = new JLabel("Label:");
    
    gbc.gridx = 0;gbc.gridy = 0;
    // 13 is GridBagConstraints.EAST, which right-aligns the label.
    gbc.anchor = 13;
    contentPanel.add(label, gbc);
    
    labelField = new JTextField(18);
    labelField.setText(CheckBoxProperties.labelOf(cp));
    gbc.gridx = 1;
    contentPanel.add(labelField, gbc);
    
    gbc.gridx = 0;gbc.gridy = 1;
    // The check box spans both columns. Anchor 17 is WEST, which left-aligns it.
    gbc.gridwidth = 2;
    gbc.anchor = 17;
    
    checkBox = new JCheckBox("Initially checked", CheckBoxProperties.checkedOf(cp));
    contentPanel.add(checkBox, gbc);
  }
  
  public void apply()
  {
    // The label is trimmed. The check box state is stored as is.
    CheckBoxProperties.setLabel(properties, labelField.getText().trim());
    CheckBoxProperties.setChecked(properties, checkBox.isSelected());
  }
}
