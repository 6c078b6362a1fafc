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

/**
 * Holds a two-dimensional number (x, y) and whether it is pushed when the presentation starts. It
 * is stored through Externalizable, so the field order in the write and read methods is the file
 * format.
 */
public class TwoDNumberProperties extends WobProperties
    implements Externalizable
{
    static final long serialVersionUID = 4706859416618107347L;
    private double x;
    private double y;
    private boolean pushAtStartup;

    public TwoDNumberProperties()
    {
    }

    /**
     * Superclass data first, then x, y and the push flag; readExternal must read in the same
     * order. Errors are printed and rethrown; a failed write can leave a shortened stream.
     */
    public void writeExternal(ObjectOutput objectoutput) throws IOException
    {
        try
        {
            ObjectOutputStream objectoutputstream = (ObjectOutputStream)objectoutput;
            super.writeExternal(objectoutputstream);
            objectoutputstream.writeDouble(x);
            objectoutputstream.writeDouble(y);
            objectoutputstream.writeBoolean(pushAtStartup);
        }
        catch(Exception exception)
        {
            System.out.println("2D Number Dialog: " + exception);
            throw exception;
        }
    }

    /**
     * For files from builds before 12, pushAtStartup is not read and keeps its default of false.
     */
    public void readExternal(ObjectInput objectinput) throws IOException, ClassNotFoundException
    {
        try
        {
            ObjectInputStream objectinputstream = (ObjectInputStream)objectinput;
            super.readExternal(objectinputstream);
            x = objectinputstream.readDouble();
            y = objectinputstream.readDouble();
            // The push flag exists only in files written by build 12 and later
            if(Project.loadingBuild >= 12)
            {
                pushAtStartup = objectinputstream.readBoolean();
            }
        }
        catch(Exception exception)
        {
            System.out.println("2D Number Dialog: " + exception);
            // An exception whose message is "progress" is only printed, without a stack trace.
            if(!"progress".equals(exception.getMessage()))
            {
                exception.printStackTrace();
            }
            throw exception;
        }
    }

    /**
     * Whole numbers lose their ".0" suffix, so x = 3.0 and y = 2.5 give "(3, 2.5)".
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
     * Same field order as writeExternal but without the superclass data.
     */
    public void writeData(DataOutputStream dataoutputstream)
    {
        try
        {
            dataoutputstream.writeDouble(x);
            dataoutputstream.writeDouble(y);
            dataoutputstream.writeBoolean(pushAtStartup);
        }
        catch(Exception exception)
        {
            System.out.println(exception);
        }
    }

    /**
     * These static accessors let the panel read and write the private fields.
     */
    static double accessx(TwoDNumberProperties twodnumberproperties)
    {
        return twodnumberproperties.x;
    }

    static double accessy(TwoDNumberProperties twodnumberproperties)
    {
        return twodnumberproperties.y;
    }

    static boolean accesspush(TwoDNumberProperties twodnumberproperties)
    {
        return twodnumberproperties.pushAtStartup;
    }

    static void accessx(TwoDNumberProperties twodnumberproperties, double value)
    {
        twodnumberproperties.x = value;
    }

    static void accessy(TwoDNumberProperties twodnumberproperties, double value)
    {
        twodnumberproperties.y = value;
    }

    static void accesspush(TwoDNumberProperties twodnumberproperties, boolean value)
    {
        twodnumberproperties.pushAtStartup = value;
    }

    /**
     * Edits one TwoDNumberProperties. Edits reach it only when apply runs.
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
            String xText = "" + TwoDNumberProperties.accessx(properties);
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
            String yText = "" + TwoDNumberProperties.accessy(properties);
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
}
