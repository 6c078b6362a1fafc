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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class URLProperties extends WobProperties
    implements Externalizable
{
    static final long serialVersionUID = 9179709196375198666L;
    private String url;
    private String target;

    /**
     * Externalizable creates instances through this no-arg constructor before readExternal, so
     * these defaults are replaced by the stored values when reading.
     */
    public URLProperties()
    {
        url = "http://";
        target = "_self";
    }

    public WobPropertiesPanel createWobPropertiesPanel()
    {
        return new URLPropertiesPanel(this);
    }

    /**
     * Superclass data comes first, then url and target. writeUTF fails on null or on strings over
     * 65535 encoded bytes, and the error is printed and thrown.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        try
        {
            ObjectOutputStream oos = (ObjectOutputStream)out;
            super.writeExternal(oos);
            oos.writeUTF(url);
            oos.writeUTF(target);
        }
        catch(Exception exception)
        {
            System.out.println("URL Write: " + exception);
            throw exception;
        }
    }

    /**
     * Reads in the order writeExternal writes; an exception with the message "progress" is printed
     * without a stack trace, and every exception is rethrown.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            ObjectInputStream ois = (ObjectInputStream)in;
            super.readExternal(ois);
            url = ois.readUTF();
            target = ois.readUTF();
        }
        catch(Exception exception)
        {
            System.out.println("URL Read: " + exception);
            if(!"progress".equals(exception.getMessage()))
            {
                exception.printStackTrace();
            }
            throw exception;
        }
    }

    /**
     * Writes only url and target, with no superclass data; errors are printed and not rethrown, so
     * the method returns normally after a partial write.
     */
    public void writeData(DataOutputStream out)
    {
        try
        {
            out.writeUTF(url);
            out.writeUTF(target);
        }
        catch(Exception exception)
        {
            System.out.println(exception);
        }
    }

    /**
     * Static accessors that the nested panel uses to reach the private fields.
     */
    static String getUrl(URLProperties properties)
    {
        return properties.url;
    }

    static String getTarget(URLProperties properties)
    {
        return properties.target;
    }

    static void setUrl(URLProperties properties, String s)
    {
        properties.url = s;
    }

    static void setTarget(URLProperties properties, String s)
    {
        properties.target = s;

    }

    /**
     * Edits one URLProperties; the object changes only when apply runs.
     */
    static class URLPropertiesPanel extends WobPropertiesPanel
    {
        private JTextField urlField;
        private JComboBox targetBox;
        final URLProperties properties;

        public URLPropertiesPanel(URLProperties properties)
        {
            this.properties = properties;
            Container container = new JPanel();
            // The outer FlowLayout keeps the inner grid at its preferred size.
            setLayout(new FlowLayout());
            add(container);
            GridBagConstraints gbc = new GridBagConstraints();
            container.setLayout(new GridBagLayout());
            gbc.weightx = 1.0D;
            gbc.weighty = 1.0D;
            gbc.insets = new Insets(5, 5, 5, 5);
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            container.add(new JLabel("URL: "), gbc);
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 1;
            gbc.weightx = 4D;
            // HORIZONTAL stretches the field to the column width. The label row resets it to NONE.
            gbc.fill = GridBagConstraints.HORIZONTAL;
            urlField = new JTextField(16);
            urlField.setText(URLProperties.getUrl(properties));
            container.add(urlField, gbc);
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.fill = GridBagConstraints.NONE;
            container.add(new JLabel("Target: "), gbc);
            gbc.gridx = 1;
            gbc.weightx = 4D;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            // The four standard HTML frame targets.
            String targets[] = {
                "_self", "_parent", "_top", "_blank"
            };
            targetBox = new JComboBox(targets);
            // Matching ignores case and selects the list's own spelling, so "_TOP" shows as "_top"
            // and is saved back that way.
            if(URLProperties.getTarget(properties).equalsIgnoreCase(targets[0]))
            {
                targetBox.setSelectedItem(targets[0]);
            } else
            if(URLProperties.getTarget(properties).equalsIgnoreCase(targets[1]))
            {
                targetBox.setSelectedItem(targets[1]);
            } else
            if(URLProperties.getTarget(properties).equalsIgnoreCase(targets[2]))
            {
                targetBox.setSelectedItem(targets[2]);
            } else
            if(URLProperties.getTarget(properties).equalsIgnoreCase(targets[3]))
            {
                targetBox.setSelectedItem(targets[3]);
            } else
            {
                // Keep a custom target by adding it to the list
                targetBox.insertItemAt(URLProperties.getTarget(properties), 0);
                targetBox.setSelectedItem(URLProperties.getTarget(properties));
            }
            // Editable, so any target name can be typed as well as the listed ones.
            targetBox.setEditable(true);
            container.add(targetBox, gbc);
        }

        public void apply()
        {
            // The URL text is stored as typed, without trimming; the target is the box's selected
            // item turned into text with toString.
            URLProperties.setUrl(properties, urlField.getText());
            URLProperties.setTarget(properties, targetBox.getSelectedItem().toString());
        }
    }
}
