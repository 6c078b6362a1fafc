/*
 * Edits a single number in one numeric text field, preset from the given string with the trailing
 * ".0" dropped for whole values. The value is accepted only when the field's check passes.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

class XPC_NumberValueConfigurator extends XPC_ValueConfigurator
{
	// instance variables
	private NumberTextField valueField;
	
	// constructor
	public XPC_NumberValueConfigurator(String value)
	{
		// convert to double
		double dValue = Double.parseDouble(value);
		
		// create gui components
		Container container = new JPanel();
		
		setLayout(new FlowLayout());
		add(container);

		container.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.weightx = 1d;
		gbc.weighty = 1d;

		gbc.gridx = 0;
		
		gbc.weightx = 4d;
		
		valueField = new NumberTextField(20);
		String ts = "" + dValue;
		if (ts.endsWith(".0"))
			ts = ts.substring(0,ts.length()-2);
		valueField.setText(ts);
		
		container.add(valueField,gbc);
	}
	
	// override
	public String getValue()
	{
		// Returns the field text as typed, only trimmed, so "3" stays "3" and is not reformatted.
		return valueField.getText().trim();
	}
	
	public boolean validateInput()
	{
		return valueField.check();
	}
}
