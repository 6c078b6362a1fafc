import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Editor panel with a true/false choice and a startup-push checkbox.
 */
class BooleanProperties$BooleanPropertiesPanel
extends WobPropertiesPanel {
	private JRadioButton trueButton, falseButton;

	private JCheckBox pushCheckBox;

	final BooleanProperties properties;

	public BooleanProperties$BooleanPropertiesPanel(BooleanProperties properties) {
		super();
		this.properties = properties;
		JPanel panel = new JPanel();
		this.setLayout(new FlowLayout());
		this.add(panel);
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridx = 0;
		constraints.gridy = 0;

		// HORIZONTAL fill stays set, so it applies to both the value row and the checkbox row.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		JPanel p = new JPanel(new FlowLayout());
		p.setBorder(new TitledBorder(new EtchedBorder(), "Value"));
		trueButton = new JRadioButton("True (Yes)");
		falseButton = new JRadioButton("False (No)");
		ButtonGroup group = new ButtonGroup();
		group.add(trueButton);
		group.add(falseButton);
		p.add(trueButton);
		p.add(falseButton);
		panel.add(p, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		pushCheckBox = new JCheckBox("Push value at presentation startup", BooleanProperties.getPushAtStartup(properties));
		panel.add(pushCheckBox, constraints);

		// Exactly one button is always selected. apply() can therefore use trueButton alone to
		// decide the value.
		if (BooleanProperties.getValue(properties)) {
			trueButton.setSelected(true);
		} else {
			falseButton.setSelected(true);
		}
	}

	/**
	 * Always valid: radio buttons and a checkbox cannot hold bad input.
	 */
	public boolean validateInput() {
		return true;
	}

	public void apply() {
		BooleanProperties.setValue(properties, trueButton.isSelected());
		BooleanProperties.setPushAtStartup(properties, pushCheckBox.isSelected());
	}

}
