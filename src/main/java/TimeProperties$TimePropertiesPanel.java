import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for the enabled flag and the URL. Nothing reaches the properties until apply().
 */
class TimeProperties$TimePropertiesPanel extends WobPropertiesPanel implements ActionListener {
	final TimeProperties properties;

	private JLabel urlLabel;
	private JTextField urlField;
	private JCheckBox enabledBox;

	public TimeProperties$TimePropertiesPanel(TimeProperties properties) {
		super();
		this.properties = properties;
		Container p = new JPanel();
		setLayout(new FlowLayout());
		add(p);

		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 1.0;
		c.weighty = 1.0;

		JLabel label = new JLabel("AtomicClock:");
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = c.EAST;
		p.add(label, c);

		// Enabled flag box
		enabledBox = new JCheckBox("enabled", TimeProperties.isEnabled(properties));
		// Toggling the box greys out the URL label and field at once.
		enabledBox.addActionListener(this);
		c.anchor = c.WEST;
		c.gridx = 1;
		p.add(enabledBox, c);

		// URL label
		urlLabel = new JLabel("AtomicClock URL:");
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = c.EAST;
		p.add(urlLabel, c);

		// URL field
		urlField = new JTextField(25);
		c.gridx = 1;
		c.fill = c.HORIZONTAL;
		urlField.setText(TimeProperties.getUrl(properties));
		p.add(urlField, c);

		// Sets the initial greyed state from the stored flag.
		updateEnabledState();

	}

	public void actionPerformed(ActionEvent e) {
		updateEnabledState();
	}

	private void updateEnabledState() {
		urlField.setEnabled(enabledBox.isSelected());
		urlLabel.setEnabled(enabledBox.isSelected());
	}

	/**
	 * The URL is saved even while disabled, so it survives being switched off and on again.
	 */
	public void apply() {

		TimeProperties.setUrl(properties, urlField.getText());
		TimeProperties.setEnabled(properties, enabledBox.isSelected());

	}

}
