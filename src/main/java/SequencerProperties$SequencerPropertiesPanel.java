import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel showing all properties.
 */
class SequencerProperties$SequencerPropertiesPanel extends WobPropertiesPanel
{
  private NumberTextField pauseField;
	final SequencerProperties properties;

  public SequencerProperties$SequencerPropertiesPanel (SequencerProperties rp)
  {
		properties = rp;
    JPanel panel = new JPanel ();
    setLayout (new FlowLayout ());
    add (panel);
    GridBagLayout grid = new GridBagLayout ();
    GridBagConstraints bag = new GridBagConstraints ();
    panel.setLayout (grid);

    // New bag and layout
    bag.insets = new Insets (5, 5, 5, 5);
    bag.weightx = 1.0;
    bag.weighty = 1.0;
    // ----------------- Pause --------------------
    JLabel numberLabel  = new JLabel ("Pause (seconds): ");
    bag.gridx = 0;
		bag.gridy = 0;
    panel.add (numberLabel, bag);

    pauseField = new NumberTextField(6);
		// The text is Double.toString of the stored seconds, so a whole value shows with ".0",
		// e.g. "1.0". Unlike the relational panel, nothing is trimmed.
		String v = SequencerProperties.getPause(rp) + "";
		pauseField.setText(v);
		pauseField.setType(0);
		// Allowed range is 0 to 10000000 seconds. validateInput reports the field's check, and
		// apply reads the field with no further test.
		pauseField.setMin(0.0);
		pauseField.setMax(10000000);
		bag.gridx = 1;
		bag.weightx = 100;
		bag.anchor = GridBagConstraints.WEST;
    panel.add(pauseField, bag);
  }

  public void apply ()
  {
    SequencerProperties.setPause(properties, pauseField.getDouble());
  }

  public boolean validateInput ()
  {
    return pauseField.check();
  }
}
