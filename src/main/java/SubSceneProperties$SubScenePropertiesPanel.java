import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor for SubSceneProperties. Values reach the properties only in apply().
 */
class SubSceneProperties$SubScenePropertiesPanel extends WobPropertiesPanel {

	private JCheckBox tileBox, antiAliasBox;

	private NumberTextField angleField;

	final SubSceneProperties properties;

	public SubSceneProperties$SubScenePropertiesPanel(final SubSceneProperties properties) {
		this.properties = properties;
		final Container subScenePanel = new JPanel();
		setLayout(new FlowLayout());
		add(subScenePanel);

		subScenePanel.setLayout(new GridBagLayout());

		final GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.insets = new Insets(5, 5, 5, 5);
		gridConstraints.weightx = 1;
		gridConstraints.weighty = 1;

		// Each check box starts from the stored value.
		tileBox = new JCheckBox("Tile", SubSceneProperties.getTile(properties));
		gridConstraints.anchor = GridBagConstraints.WEST;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		gridConstraints.gridwidth = 2;

		subScenePanel.add(tileBox, gridConstraints);

		antiAliasBox = new JCheckBox("Anti-aliased rotation", SubSceneProperties.getAntiAliased(properties));
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		gridConstraints.gridwidth = 2;

		subScenePanel.add(antiAliasBox, gridConstraints);

		final JLabel angleLabel = new JLabel("Rotation Angle:");
		gridConstraints.gridwidth = 1;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 2;

		subScenePanel.add(angleLabel, gridConstraints);

		angleField = new NumberTextField(4);

		// A whole angle drops its ".0"; for example, 45.0 shows as "45" while 12.5 stays "12.5".
		String angleText = "" + SubSceneProperties.getRotationAngle(properties);

		if (angleText.endsWith(".0")) {
			angleText = angleText.substring(0, angleText.length() - 2);
		}

		angleField.setText(angleText);
		angleField.setType(0);
		angleField.setMin(0.0D);
		// Bounds of 0 to 360 are set on the field, and validateInput relies on the field's own
		// check.
		angleField.setMax(360.0D);
		gridConstraints.gridx = 1;
		// The large weight gives the field's column most of any extra width.
		gridConstraints.weightx = 100;
		gridConstraints.anchor = GridBagConstraints.WEST;

		subScenePanel.add(angleField, gridConstraints);
	}

	@Override
	public void apply() {
		SubSceneProperties.setTile(properties, tileBox.isSelected());
		SubSceneProperties.setAntiAliased(properties, antiAliasBox.isSelected());
		SubSceneProperties.setRotationAngle(properties, angleField.getDouble());
	}

	@Override
	public boolean validateInput() {
		// Only the angle needs checking, because the check boxes always hold a valid value.
		return angleField.check();
	}
} // End SubScenePropertiesPanel.
