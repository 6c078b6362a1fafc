import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits one URLProperties. Changes reach it only through apply.
 */
class URLPropertiesPanel extends WobPropertiesPanel
{
    private JTextField urlField;
    private JComboBox targetBox;
    final URLProperties properties;

    public URLPropertiesPanel(URLProperties properties)
    {
        this.properties = properties;
        Container container = new JPanel();
        setLayout(new FlowLayout());
        add(container);
        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        container.setLayout(new GridBagLayout());
        gridbagconstraints.weightx = 1.0D;
        gridbagconstraints.weighty = 1.0D;
        gridbagconstraints.insets = new Insets(5, 5, 5, 5);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 0;
        gridbagconstraints.anchor = 17;
        container.add(new JLabel("URL: "), gridbagconstraints);
        gridbagconstraints.anchor = 17;
        gridbagconstraints.gridx = 1;
        gridbagconstraints.weightx = 4D;
        // 2 is GridBagConstraints.HORIZONTAL, so the field stretches to the column width. The
        // label row resets it to 0, NONE.
        gridbagconstraints.fill = 2;
        urlField = new JTextField(16);
        urlField.setText(URLProperties.accessurl(properties));
        container.add(urlField, gridbagconstraints);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        gridbagconstraints.fill = 0;
        container.add(new JLabel("Target: "), gridbagconstraints);
        gridbagconstraints.gridx = 1;
        gridbagconstraints.weightx = 4D;
        gridbagconstraints.fill = 2;
        String targets[] = {
            "_self", "_parent", "_top", "_blank"
        };
        targetBox = new JComboBox(targets);
        // Matching ignores case, but the list item gets selected, so a stored "_TOP" is saved back
        // as "_top".
        if(URLProperties.accessTarget(properties).equalsIgnoreCase(targets[0]))
        {
            targetBox.setSelectedItem(targets[0]);
        } else
        if(URLProperties.accessTarget(properties).equalsIgnoreCase(targets[1]))
        {
            targetBox.setSelectedItem(targets[1]);
        } else
        if(URLProperties.accessTarget(properties).equalsIgnoreCase(targets[2]))
        {
            targetBox.setSelectedItem(targets[2]);
        } else
        if(URLProperties.accessTarget(properties).equalsIgnoreCase(targets[3]))
        {
            targetBox.setSelectedItem(targets[3]);
        } else
        {
            // Keep a custom target by adding it to the list
            targetBox.insertItemAt(URLProperties.accessTarget(properties), 0);
            targetBox.setSelectedItem(URLProperties.accessTarget(properties));
        }
        // The box is editable so any frame name can be typed in.
        targetBox.setEditable(true);
        container.add(targetBox, gridbagconstraints);
    }

    public void apply()
    {
        URLProperties.accessurl(properties, urlField.getText());
        // For an editable box this is the text as typed, stored without checking.
        URLProperties.accessTarget(properties, targetBox.getSelectedItem().toString());
    }
}
