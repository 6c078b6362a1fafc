import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits label, group and initial selection. The model changes only in apply().
 */
class RadioButtonProperties$RadioButtonPanel
	extends WobPropertiesPanel
{
	private JTextField labelField;
	private JTextField groupField;
	private JCheckBox selectedBox;
	final RadioButtonProperties properties;

	/**
	 * Construir un nuevo panel para la configuración de las propiedades
	 * del constante modelo WOB.  Durante la construcción el panel se
	 * agrega en sí mismo sobre todo los componentes necesarios para asignar las propiedades de edición del WobModel.
	 * Con la construcción del panel todos los
	 * Los campos de entrada se inicializan con los valores del WobModels.  Si el panel antes del usuario
	 * aplica entonces los cambios, los valores de los campos deberán escribirse en el
	 * modelo interno de sus interioridades [internals] (método apply ())
	 * 
	 */
	public RadioButtonProperties$RadioButtonPanel(RadioButtonProperties properties)
	{
		this.properties = properties;
		JPanel main = new JPanel();
		this.setLayout(new FlowLayout());
		this.add(main);

		GridBagConstraints gbc = new GridBagConstraints();
		main.setLayout(new GridBagLayout());
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3,5,3,5);

		JLabel tempLabel = new JLabel("Label:");
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		main.add(tempLabel, gbc);

		// 18 is the width in columns, not a length limit.
		labelField = new JTextField(18);
		labelField.setText(RadioButtonProperties.getLabelOf(properties));
		gbc.gridx = 1;
		main.add(labelField, gbc);

		tempLabel = new JLabel("Button Group:");
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.EAST;
		main.add(tempLabel, gbc);

		groupField = new JTextField(18);
		groupField.setText(RadioButtonProperties.getGroupOf(properties));
		gbc.gridx = 1;
		main.add(groupField, gbc);

		// The checkbox goes in column 1 under the text fields, aligned left, while the captions in
		// column 0 align right.
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.WEST;

		// Botón de radio adicional
		selectedBox = new JCheckBox("Initially selected", RadioButtonProperties.isSelectedOf(properties));
		main.add(selectedBox, gbc);
	}

	public void apply()
	{
		// Tomar los datos de los componentes
		RadioButtonProperties.setLabelOf(properties, labelField.getText().trim());
		RadioButtonProperties.setGroupOf(properties, groupField.getText().trim());
		// The group is stored first so that updateSelection searches the new group. Unchecking the
		// box still leaves the button selected if no other button in the group is selected.
		properties.updateSelection(selectedBox.isSelected());
	}
}
