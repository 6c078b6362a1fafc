/*
 * Edits an "x,y" location as two numeric text fields in a two-row grid of labels and fields. Both
 * fields must pass their own check before the value is accepted, and getValue rebuilds the pair
 * from the fields' doubles.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class XPC_LocationValueConfigurator extends XPC_ValueConfigurator
{
	//instance variables
	private NumberTextField xField;
	private NumberTextField yField;
	
	// constructor
	public XPC_LocationValueConfigurator(String value)
	{
		// The text before the first comma is x and everything after it is y, so "12.5,3" gives
		// "12.5" and "3". Without a comma, indexOf returns -1 and substring throws; non-numeric
		// parts make parseDouble throw.
		String xt = value.substring(0,value.indexOf(","));
		String yt = value.substring(value.indexOf(",")+1);
		
		double newX = Double.parseDouble(xt);
		double newY = Double.parseDouble(yt);
		
		// create gui components
		Container container = new JPanel();
		setLayout(new FlowLayout());
		add(container);
		GridBagConstraints gbc = new GridBagConstraints();
		
		// container ...
		container.setLayout(new GridBagLayout());
		
		gbc.weightx = 1d;
		gbc.weighty = 1d;
		gbc.insets = new Insets(5,5,5,5);
		
		// ... location fields
		// ... ... label x
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;
		container.add(new JLabel("x: "),gbc);
		
		// ... ... field x
		gbc.anchor = GridBagConstraints.WEST;
		gbc.gridx = 1;
		gbc.weightx = 4d;
		xField = new NumberTextField(16);
		String ts = "" + newX;
		// Whole numbers drop the trailing ".0", so 3.0 is shown as "3" while 12.5 stays as it is.
		if (ts.endsWith(".0"))
			ts = ts.substring(0,ts.length()-2);
		xField.setText(ts);
		container.add(xField,gbc);
		
		// ... ... label y
		gbc.gridx = 0;
		gbc.gridy = 1;
		container.add(new JLabel("y: "),gbc);
		
		// ... ... field y
		gbc.gridx = 1;
		gbc.weightx = 4d;
		yField = new NumberTextField(16);
		ts = "" + newY;
		if (ts.endsWith(".0"))
			ts = ts.substring(0,ts.length()-2);
		yField.setText(ts);
		container.add(yField,gbc);
	}
	
	// validate input
	public boolean validateInput()
	{
		if (xField.check() && yField.check()) return true; else return false;
	}
	
	// get entered value
	public String getValue()
	{
		return "" + xField.getDouble() + "," + yField.getDouble();
	}
}
