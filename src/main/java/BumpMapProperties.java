/*
 * Holds a light size and a light position for a bump-map effect. It stores the three ints after
 * the superclass state and writes them as shorts through writeData. It also builds a panel with a
 * size slider and two number fields for the position. The panel loads all three when it is built.
 * validateInput checks both fields, and apply copies the slider and field values back through the
 * static setters.
 */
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

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BumpMapProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = -5030211589539731562L;
    private int lightSize = 100;
    private int lightX = 0;
    private int lightY = 0;


    public BumpMapProperties() {
    }

    static int getLightSize(BumpMapProperties properties) {
        return properties.lightSize;
    }

    static int getLightX(BumpMapProperties properties) {
        return properties.lightX;
    }

    static int getLightY(BumpMapProperties properties) {
        return properties.lightY;
    }

    static void setLightSize(BumpMapProperties properties, int lightSize) {
        properties.lightSize = lightSize;
    }

    static void setLightX(BumpMapProperties properties, int lightX) {
        properties.lightX = lightX;
    }

    static void setLightY(BumpMapProperties properties, int lightY) {
        properties.lightY = lightY;
    }


    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BumpMapPropertiesPanel(this);
    }

    public void writeExternal(ObjectOutput os) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream) os;
            super.writeExternal(s);
            s.writeInt(lightSize);
            s.writeInt(lightX);
            s.writeInt(lightY);
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Reads three ints in the order writeExternal wrote them: size, x, then y. Swapping any two
     * lines here or there would mix up the fields. Exceptions are rethrown, and their stack trace
     * is printed unless the message is "progress".
     */
    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream) is;
            super.readExternal(s);
            lightSize = s.readInt();
            lightX = s.readInt();
            lightY = s.readInt();
        } catch(Exception e) {
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }

    }
    /**
     * Each int is narrowed to a short, giving three 16-bit values in the order size, x, y. An
     * IOException is printed and swallowed.
     */
    public void writeData(DataOutputStream dos) {
        try {
            dos.writeShort((short)lightSize);
            dos.writeShort((short)lightX);
            dos.writeShort((short)lightY);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }

    static class BumpMapPropertiesPanel extends WobPropertiesPanel implements ChangeListener {
        private JSlider lightSizeSlider;
        private NumberTextField lightXField;
        private NumberTextField lightYField;
        final BumpMapProperties properties;

        public BumpMapPropertiesPanel(BumpMapProperties properties) {
            super();

            this.properties = properties;

            JPanel temp = new JPanel();
            this.setLayout(new FlowLayout());
            this.add(temp);
            temp.setLayout(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.insets = new Insets(5, 5, 5, 5);
            c.weightx = 1;
            c.weighty = 1;

            JPanel pan1 = new JPanel();
            pan1.setLayout(new BoxLayout(pan1, BoxLayout.X_AXIS));
            pan1.setBorder(new EmptyBorder(0, 0, 0, 0));

            // The range is 1..500 and the default size of 100 lies inside it. JSlider throws
            // IllegalArgumentException when the stored size is outside that range.
            lightSizeSlider = new JSlider(1, 500, BumpMapProperties.getLightSize(properties));
            lightSizeSlider.addChangeListener(this);

            TitledBorder sBorder = new TitledBorder(new EtchedBorder());
            sBorder.setTitle("Light Size = " + lightSizeSlider.getValue());

            lightSizeSlider.setBorder(sBorder);

            pan1.add(lightSizeSlider);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = 0;
            c.gridx = 0;
            // A width of 2 makes the slider span both the label column and the field column of the
            // rows below.
            c.gridwidth = 2;
            temp.add(pan1, c);

            c.gridwidth = 1; // reset from slider.

            //light position
            JLabel lXLabel = new JLabel("Light Position (x):");
            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy = 1;
            temp.add(lXLabel, c);

            lightXField = new NumberTextField(4);

            String s = "" + BumpMapProperties.getLightX(properties);
            if(s.endsWith(".0")) {
                s = s.substring(0, s.length() - 2);
            }
            lightXField.setText(s);
            lightXField.setType(1);
            lightXField.setMin(-10000000.0);
            lightXField.setMax(10000000.0);

            c.gridx = 1;
            // Column 1 gets weight 100 against 1 for column 0, so almost all extra width goes to
            // the field column and the labels keep their preferred width.
            c.weightx = 100; //make it fill up maximum space on panel.
            c.anchor = GridBagConstraints.WEST;
            temp.add(lightXField, c);

            JLabel lYLabel = new JLabel("Light Position (y):");
            c.gridwidth = 1;
            c.gridx = 0;
            c.gridy = 2;
            // Resets weightx because c still holds 100 from the x field. The label needs the label
            // column's weight of 1.
            c.weightx = 1;
            temp.add(lYLabel, c);

            lightYField = new NumberTextField(4);

            s = "" + BumpMapProperties.getLightY(properties);
            if(s.endsWith(".0")) {
                s = s.substring(0, s.length() - 2);
            }
            lightYField.setText(s);
            lightYField.setType(1);
            lightYField.setMin(-10000000.0);
            lightYField.setMax(10000000.0);

            c.gridx = 1;
            c.weightx = 100; //make it fill up maximum space on panel.
            c.anchor = GridBagConstraints.WEST;
            temp.add(lightYField, c);

        }

        /**
         * Nothing in the properties changes until this runs. It copies the slider value and the
         * integer in each position field in one step.
         */
        public void apply() {
            BumpMapProperties.setLightSize(properties, lightSizeSlider.getValue());
            BumpMapProperties.setLightX(properties, lightXField.getInteger());
            BumpMapProperties.setLightY(properties, lightYField.getInteger());
        }

        /**
         * Returns false if either field fails its check. Because || short-circuits, the y field is
         * not checked when the x field has already failed.
         */
        public boolean validateInput() {
            if(!lightXField.check() || !lightYField.check()) {
                return false;
            } else {
                return true;
            }

        }

        /**
         * Updates the slider title on each change and repaints, since changing a border title does
         * not redraw it.
         */
        public void stateChanged(ChangeEvent event) {
            ((TitledBorder) lightSizeSlider.getBorder()).setTitle("Light Size = " + lightSizeSlider.getValue());
            lightSizeSlider.repaint();
        }


    }
}
