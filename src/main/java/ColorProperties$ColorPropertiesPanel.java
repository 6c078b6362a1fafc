import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

class ColorProperties$ColorPropertiesPanel
    extends WobPropertiesPanel {
  private JColorChooser colorChooser;
  private JCheckBox pushCheckBox;
  final ColorProperties properties;

  public ColorProperties$ColorPropertiesPanel(ColorProperties p){
    this.properties = p;
    JPanel bPanel = new JPanel();
    setLayout(new FlowLayout());
    add(bPanel);
    bPanel.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(5, 5, 5, 5);
    gbc.weightx = 1.;
    gbc.weighty = 1.;
    gbc.gridx = 0;
    gbc.gridy = 0;

    // The chooser starts at the stored color. The properties object is untouched until apply()
    // runs, so cancelling leaves the stored values unchanged.
    colorChooser = new JColorChooser();
    colorChooser.setColor(ColorProperties.getColorOf(properties));
    bPanel.add(colorChooser,gbc);

    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.WEST;
    pushCheckBox = new JCheckBox( "Push value at presentation startup",
				  ColorProperties.isPushOnStartup(properties));
    bPanel.add(pushCheckBox,gbc);
  }

  /**
   * Copies the chooser color and checkbox state back into the properties. This is the only place
   * where edits in this panel take effect.
   */
  public void apply() {
    ColorProperties.setColor(properties,colorChooser.getColor());
    ColorProperties.setPushOnStartup(properties,pushCheckBox.isSelected());
  }
}
