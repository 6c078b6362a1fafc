/*
 * Shows two grouped radio buttons preset from a boolean string and returns the choice as "true" or
 * "false". Nothing is rejected, because the constructor selects one button and the group keeps
 * exactly one selected.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class XPC_BooleanValueConfigurator extends XPC_ValueConfigurator
{
	// instance variables
	private JRadioButton trueButton;
	private JRadioButton falseButton;
	
	// constructor
	public XPC_BooleanValueConfigurator(String value)
	{
		// determine state
		boolean state = Boolean.valueOf(value).booleanValue();
		
		// create gui components
		Container container = new JPanel();
		setLayout(new FlowLayout());
		add(container);
		container.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.weightx = 1d;
		gbc.weighty = 1d;

		// radio buttons
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		
		Container buttonPanel = new JPanel(new FlowLayout());
		trueButton = new JRadioButton("True (Yes)");
		falseButton = new JRadioButton("False (No)");
		ButtonGroup group = new ButtonGroup();
		group.add(trueButton);
		group.add(falseButton);
		buttonPanel.add(trueButton);
		buttonPanel.add(falseButton);
		
		container.add(buttonPanel, gbc);
		
		// set values
		if (state)
			trueButton.setSelected(true);
		else
			falseButton.setSelected(true);
	}
	
	// methods
	public boolean validateInput()
	{
		return true;
	}
	
	public String getValue()
	{
		// Concatenation turns the flag into "true" or "false", the same text the constructor
		// parses.
		return "" + trueButton.isSelected();
	}
}
