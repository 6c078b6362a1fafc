/*
 * Holds a 2D point (x, y) and a flag for pushing the value at presentation startup, and moves them
 * between three places: Java object serialization via writeExternal and readExternal, a raw
 * DataOutputStream via writeData, and an editing panel. The nested panel reads the fields through
 * the static getters when it is built and writes them back through the static setters in apply, so
 * the properties object it was given is changed in place. Both written forms put x, then y, then
 * the flag; the object form puts superclass data before them.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TwoDNumberProperties extends WobProperties
    implements Externalizable
{
    static final long serialVersionUID = 4706859416618107347L;
    private double x;
    private double y;
    /**
     * Stays false when reading files from before build 12, because readExternal then skips it and
     * the object comes from the no-arg constructor.
     */
    private boolean pushAtStartup;

    /**
     * Externalizable needs this public no-arg constructor: deserialization creates the object with
     * it and then calls readExternal, so fields start at 0, 0 and false.
     */
    public TwoDNumberProperties()
    {
    }

    /**
     * Superclass data first, then x, y and the push flag; readExternal must read in the same
     * order. Errors are printed and rethrown; a failed write can leave a shortened stream.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        try
        {
            // The cast works only with Java object serialization; any other ObjectOutput throws
            // ClassCastException, which is printed and rethrown like an I/O error.
            ObjectOutputStream oos = (ObjectOutputStream)out;
            super.writeExternal(oos);
            oos.writeDouble(x);
            oos.writeDouble(y);
            oos.writeBoolean(pushAtStartup);
        }
        catch(Exception exception)
        {
            System.out.println("2D Number Dialog: " + exception);
            throw exception;
        }
    }

    /**
     * Reads in writeExternal's order; reading is by position, so a field read out of order would
     * shift every value after it.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            ObjectInputStream ois = (ObjectInputStream)in;
            super.readExternal(ois);
            x = ois.readDouble();
            y = ois.readDouble();
            // The push flag exists only in files written by build 12 and later
            if(Project.loadingBuild >= 12)
            {
                pushAtStartup = ois.readBoolean();
            }
        }
        catch(Exception exception)
        {
            System.out.println("2D Number Dialog: " + exception);
            // An exception whose message is exactly "progress" gets only the one-line print and no
            // stack trace; every exception is still rethrown.
            if(!"progress".equals(exception.getMessage()))
            {
                exception.printStackTrace();
            }
            throw exception;
        }
    }

    /**
     * Drops a trailing ".0" from each number's Double.toString text, so x 3.0 and y 2.5 give "(3,
     * 2.5)", while 1.0E10 keeps its form because it does not end in ".0".
     */
    public String getStringRepresentation()
    {
        String xText = "" + x;
        if(xText.endsWith(".0"))
        {
            xText = xText.substring(0, xText.length() - 2);
        }
        String yText = "" + y;
        if(yText.endsWith(".0"))
        {
            yText = yText.substring(0, yText.length() - 2);
        }
        return "(" + xText + ", " + yText + ")";
    }

    public WobPropertiesPanel createWobPropertiesPanel()
    {
        return new TwoDNumberPropertiesPanel(this);
    }

    /**
     * Writes the same three values as writeExternal but no superclass data; errors are printed and
     * not rethrown, so the method returns normally even when the stream holds only part of the
     * values.
     */
    public void writeData(DataOutputStream out)
    {
        try
        {
            out.writeDouble(x);
            out.writeDouble(y);
            out.writeBoolean(pushAtStartup);
        }
        catch(Exception exception)
        {
            System.out.println(exception);
        }
    }

    /**
     * Static accessors that take the instance; the nested panel reaches the private fields through
     * them.
     */
    static double getX(TwoDNumberProperties properties)
    {
        return properties.x;
    }

    static double getY(TwoDNumberProperties properties)
    {
        return properties.y;
    }

    static boolean getPushAtStartup(TwoDNumberProperties properties)
    {
        return properties.pushAtStartup;
    }

    static void setX(TwoDNumberProperties properties, double value)
    {
        properties.x = value;
    }

    static void setY(TwoDNumberProperties properties, double value)
    {
        properties.y = value;
    }

    static void setPushAtStartup(TwoDNumberProperties properties, boolean value)
    {
        properties.pushAtStartup = value;
    }

    /**
     * Edits one TwoDNumberProperties: values are copied into the widgets when it is built and
     * copied back only by apply, so the object is untouched until apply runs.
     */
    static class TwoDNumberPropertiesPanel extends WobPropertiesPanel
    {
        private NumberTextField xField;
        private NumberTextField yField;
        private JCheckBox pushAtStartupBox;
        final TwoDNumberProperties properties;

        public TwoDNumberPropertiesPanel(TwoDNumberProperties properties)
        {
            this.properties = properties;
            Container container = new JPanel();
            // The outer FlowLayout keeps the inner grid at its preferred size instead of
            // stretching it over the whole panel.
            setLayout(new FlowLayout());
            add(container);
            GridBagConstraints gbc = new GridBagConstraints();
            container.setLayout(new GridBagLayout());
            gbc.weightx = 1.0D;
            gbc.weighty = 1.0D;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.gridx = 0;
            gbc.gridy = 0;
            // Each cell sits against the left edge.
            gbc.anchor = GridBagConstraints.WEST;
            container.add(new JLabel("x: "), gbc);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.weightx = 4D;
            xField = new NumberTextField(16);
            // Same ".0" trimming as getStringRepresentation, so 4.0 shows as "4".
            String xText = "" + TwoDNumberProperties.getX(properties);
            if(xText.endsWith(".0"))
            {
                xText = xText.substring(0, xText.length() - 2);
            }
            xField.setText(xText);
            container.add(xField, gbc);
            gbc.gridx = 0;
            gbc.gridy = 1;
            container.add(new JLabel("y: "), gbc);
            gbc.gridx = 1;
            gbc.weightx = 4D;
            yField = new NumberTextField(16);
            String yText = "" + TwoDNumberProperties.getY(properties);
            if(yText.endsWith(".0"))
            {
                yText = yText.substring(0, yText.length() - 2);
            }
            yField.setText(yText);
            container.add(yField, gbc);
            gbc.gridx = 0;
            gbc.gridy = 2;
            // The checkbox goes on row 2 and spans both columns, under the labels and fields.
            gbc.gridwidth = 2;
            gbc.anchor = GridBagConstraints.WEST;
            pushAtStartupBox = new JCheckBox("Push value at presentation startup", TwoDNumberProperties.getPushAtStartup(properties));
            container.add(pushAtStartupBox, gbc);
        }

        /**
         * Parses without checking first; Double.parseDouble throws NumberFormatException on text
         * it can't read, and validateInput is the method that reports whether both fields pass
         * NumberTextField.check.
         */
        public void apply()
        {
            TwoDNumberProperties.setX(properties, Double.parseDouble(xField.getText().trim()));
            TwoDNumberProperties.setY(properties, Double.parseDouble(yField.getText().trim()));
            TwoDNumberProperties.setPushAtStartup(properties, pushAtStartupBox.isSelected());
        }

        public boolean validateInput()
        {
            // Both fields must pass; && stops at the first failure, so yField is not checked when
            // xField fails.
            if(xField.check() && yField.check())
            {
                return true;
            }
            return false;
        }
    }
}
