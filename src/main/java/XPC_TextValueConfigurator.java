import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a text value. Any text is valid, and getValue returns it as typed.
 */
public class XPC_TextValueConfigurator extends XPC_ValueConfigurator
{
	// instance variables
	private JTextField valueField;
	
	// constructor
	public XPC_TextValueConfigurator(String value)
	{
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
		
		valueField = new JTextField(value, 20);
		container.add(valueField, gbc);
	}
	
	// methods
	public boolean validateInput()
	{
		return true;
	}
	
	public String getValue()
	{
		return valueField.getText();
	}
}
