/*
 * Edits a colour setting. The incoming string sets the background of a small bevelled button, and
 * clicking it opens a colour chooser seeded with that background. The chosen colour then becomes
 * the new background. That background is the only state kept, and getValue renders it as a
 * "0x"-prefixed hex string; input is never rejected.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class XPC_ColorValueConfigurator extends XPC_ValueConfigurator implements ActionListener
{
	// instance variables
	private JColorChooser colorChooser;
	private JButton colorButton;
	
	// reference
	private ReadParameterPropertiesPanel owner;
	
	// constructor
	public XPC_ColorValueConfigurator(String value, ReadParameterPropertiesPanel owner)
	{
		// set owner reference
		this.owner = owner;
		
		// get color
		Color c = Color.decode(value);
		
		// gui
		Container container = new JPanel();
		
		setLayout(new FlowLayout());
		add(container);

		// ... desired color
		container.setLayout(new GridBagLayout());
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5,5,5,5);
		gbc.weightx = 1d;
		gbc.weighty = 1d;

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.WEST;

		container.add(new JLabel("Color: "),gbc);
		
		colorButton = new JButton();
		colorButton.setBackground(c);
		colorButton.setBorder(BorderFactory.createRaisedBevelBorder());
		colorButton.setPreferredSize(new Dimension(70,20));
		colorButton.addActionListener(this);
		
		gbc.gridx = 1;
		
		container.add(colorButton,gbc);
	}
	
	// listener
	public void actionPerformed(ActionEvent ae)
	{
		Color newColor = JColorChooser.showDialog(
		    this,
		    "Color",
		    colorButton.getBackground());
		// keep the current color if the dialog was cancelled
		if (newColor != null)
			colorButton.setBackground(newColor);
	}
	
	// validate input
	public boolean validateInput()
	{
		return true;
	}
		    
    // get entered value
    public String getValue()
    {
		// get hex string
		String hex = Integer.toHexString(colorButton.getBackground().getRGB());
		// getRGB packs alpha into the top byte, so an opaque colour gives eight digits starting
		// "ff". For example, 0xff0080ff becomes "ff0080ff", then "0080ff", and is returned as
		// "0x0080ff".
		hex = hex.substring(2);
		return "0x" + hex;
	}
}
