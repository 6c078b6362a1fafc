/*
 * Holds a brightness level, stores it with Externalizable after the superclass state, and writes
 * it as a float through writeData. It also builds a slider panel that edits the level. The panel
 * loads the level when it is built and saves it only in apply, so live slider movement updates
 * only the slider's border title.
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
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BrightnessProperties extends WobProperties implements Externalizable{
    static final long serialVersionUID = -7526946427652251629L;
    /**
     * The default of 50 lies inside the slider range of -100..100, so a new instance opens the
     * panel without error.
     */
    private double brightness = 50;


    public BrightnessProperties() {
    }

    static double getBrightness(BrightnessProperties bp) {
        return bp.brightness;
    }

    static void setBrightness(BrightnessProperties bp, double s) {
        bp.brightness = s;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BrightnessPropertiesPanel(this);
    }

    public void writeExternal(ObjectOutput os) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream) os;
            super.writeExternal(s);
            s.writeDouble(brightness);
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Must read in writeExternal's order, superclass state and then one double. Exceptions are
     * rethrown, and their stack trace is printed unless the message is exactly "progress".
     */
    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream) is;
            super.readExternal(s);
            brightness = s.readDouble();
        } catch(Exception e) {
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }

    }

    /**
     * Narrows the double to a float for this output. An IOException is printed and not rethrown.
     */
    public void writeData(DataOutputStream dos) {
        try {
            dos.writeFloat((float)brightness);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }

    static class BrightnessPropertiesPanel extends WobPropertiesPanel implements ChangeListener {
        private JSlider slider;
        final BrightnessProperties properties;

        public BrightnessPropertiesPanel(BrightnessProperties properties) {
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

            // The cast truncates, so 12.9 starts the slider at 12. JSlider throws
            // IllegalArgumentException when the starting value lies outside -100..100.
            slider = new JSlider(-100, 100, (int) BrightnessProperties.getBrightness(properties));
            slider.addChangeListener(this);

            TitledBorder sBorder = new TitledBorder(new EtchedBorder());
            sBorder.setTitle("Brightness = " + slider.getValue());

            slider.setBorder(sBorder);

            pan1.add(slider);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = 0;
            c.gridx = 0;
            temp.add(pan1, c);

        }

        /**
         * Rewrites the title on each change and repaints, because a border title change does not
         * trigger a redraw.
         */
        public void stateChanged(ChangeEvent event) {
            ((TitledBorder) slider.getBorder()).setTitle("Brightness = " + slider.getValue());
            slider.repaint();
        }

        /**
         * Saves the whole-number slider value, so a fractional brightness is replaced once apply
         * runs.
         */
        public void apply() {
            BrightnessProperties.setBrightness(properties, slider.getValue());
        }


    }
}
