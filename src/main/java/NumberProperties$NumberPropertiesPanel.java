import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class NumberProperties$NumberPropertiesPanel extends WobPropertiesPanel {
		private NumberTextField textField;
		private JCheckBox pushCheckBox;
		final NumberProperties numberProperties;
	
		/**
		 * NumberPropertiesPanel method includes methods that works with number properties-related dialog GUIs.
		 */
		public NumberProperties$NumberPropertiesPanel(NumberProperties numberProperties) {
			this.numberProperties = numberProperties;
			JPanel panel = new JPanel();
			setLayout(new FlowLayout());
			add(panel);
			panel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(5, 5, 5, 5);
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;

			gbc.gridx = 0; gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			panel.add(new JLabel("Value:"), gbc);

			/* The number field holds the value */
			gbc.gridx = 1;
			gbc.weightx = 4.0;
			// Sixteen columns wide. Its check() is what validateInput relies on.
			textField = new NumberTextField(16);
			// Uses the same trimming as getStringRepresentation, so 7.0 shows as "7".
			String toShow = numberProperties.getValue(numberProperties)+"";
			// hide the trailing ".0" of whole numbers
			if (toShow.endsWith(".0")) toShow = toShow.substring(0, toShow.length() - 2); 
			textField.setText(toShow);		
			panel.add(textField, gbc);	

			gbc.gridx = 0; gbc.gridy = 1;
			gbc.gridwidth = 2;
			gbc.anchor = GridBagConstraints.WEST;
			pushCheckBox = new JCheckBox("Push value at presentation startup", numberProperties.getPushAtStartup(numberProperties));
			panel.add(pushCheckBox, gbc);
		}
		
		/**
		 * Saves the value as double, the push at startup as true or false.
		 */
		public void apply() {
			// Surrounding spaces are trimmed first. Double.parseDouble throws
			// NumberFormatException for text it rejects, such as an empty field.
			numberProperties.setValue(numberProperties, Double.parseDouble(textField.getText().trim()));
			numberProperties.setPushAtStartup(numberProperties, pushCheckBox.isSelected());
		}
		
		/**
		 * Checks user input for validation in textField.
		 * @return true when the textField input is valid.
		 */
		public boolean validateInput() {
			// Whether the input is valid is decided entirely by NumberTextField.check().
			return textField.check();
		}	
	}
