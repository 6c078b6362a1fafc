import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits one TwoDNumberProperties. Edits reach it only when apply runs.
 */
class TwoDNumberPropertiesPanel extends WobPropertiesPanel
{
    private NumberTextField xField;
    private NumberTextField yField;
    private JCheckBox pushAtStartupBox;
    final TwoDNumberProperties properties;

    public TwoDNumberPropertiesPanel(TwoDNumberProperties properties)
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
        // 17 is GridBagConstraints.WEST, so each cell sits against the left edge.
        gridbagconstraints.anchor = 17;
        container.add(new JLabel("x: "), gridbagconstraints);
        gridbagconstraints.anchor = 17;
        gridbagconstraints.gridx = 1;
        gridbagconstraints.weightx = 4D;
        xField = new NumberTextField(16);
        // Drops a trailing ".0" the same way getStringRepresentation does, so 4.0 shows as "4".
        String xText = (new StringBuilder("")).append(TwoDNumberProperties.accessx(properties)).toString();
        if(xText.endsWith(".0"))
        {
            xText = xText.substring(0, xText.length() - 2);
        }
        xField.setText(xText);
        container.add(xField, gridbagconstraints);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 1;
        container.add(new JLabel("y: "), gridbagconstraints);
        gridbagconstraints.gridx = 1;
        gridbagconstraints.weightx = 4D;
        yField = new NumberTextField(16);
        String yText = (new StringBuilder("")).append(TwoDNumberProperties.accessy(properties)).toString();
        if(yText.endsWith(".0"))
        {
            yText = yText.substring(0, yText.length() - 2);
        }
        yField.setText(yText);
        container.add(yField, gridbagconstraints);
        gridbagconstraints.gridx = 0;
        gridbagconstraints.gridy = 2;
        // The checkbox spans both the label and the field columns.
        gridbagconstraints.gridwidth = 2;
        gridbagconstraints.anchor = 17;
        pushAtStartupBox = new JCheckBox("Push value at presentation startup", TwoDNumberProperties.accesspush(properties));
        container.add(pushAtStartupBox, gridbagconstraints);
    }

    public void apply()
    {
        // There is no checking here. Double.parseDouble throws NumberFormatException on text it
        // cannot parse, so validateInput has to pass before this runs.
        TwoDNumberProperties.accessx(properties, Double.parseDouble(xField.getText().trim()));
        TwoDNumberProperties.accessy(properties, Double.parseDouble(yField.getText().trim()));
        TwoDNumberProperties.accesspush(properties, pushAtStartupBox.isSelected());
    }

    public boolean validateInput()
    {
        // The && stops early, so yField is not checked once xField fails.
        if(xField.check() && yField.check())
        {
            return true;
        }
        return false;
    }
}
