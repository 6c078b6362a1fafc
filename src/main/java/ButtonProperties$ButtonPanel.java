import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ButtonProperties$ButtonPanel
  extends WobPropertiesPanel
{
  private JTextField textField;
  final ButtonProperties properties;
  
  public ButtonProperties$ButtonPanel(ButtonProperties bp)
  {
    this.properties = bp;
    Container contentPanel = new JPanel();
    // The grid sits inside a FlowLayout panel, so it keeps its preferred size instead of
    // stretching with this panel.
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
    // 13 is GridBagConstraints.EAST, which right-aligns the label against the field.
    gbc.anchor = 13;
    contentPanel.add(label, gbc);
    
    textField = new JTextField(8);
    textField.setText(ButtonProperties.labelOf(bp));
    gbc.gridx = 1;
    contentPanel.add(textField, gbc);
  }
  
  public void apply()
  {
    // Surrounding spaces are trimmed. A blank field stores an empty label.
    ButtonProperties.setLabel(properties, textField.getText().trim());
  }
}
