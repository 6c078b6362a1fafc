/*
 * Holds a blur strength, stores it with Externalizable after the superclass state, and sends it as
 * a 16-bit value through writeData. It also builds a Swing slider panel that edits the strength.
 * The panel reads the strength when it is built and writes it back only in apply, so moving the
 * slider changes only the slider's own title until then. The nested panel reaches the private
 * field through the static getter and setter.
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

public class BlurProperties extends WobProperties implements Externalizable{
    static final long serialVersionUID = -6164940762967635908L;
    private double blurStrength = 5;


    public BlurProperties() {
    }

    static double getBlurStrength(BlurProperties bp) {
        return bp.blurStrength;
    }

    static void setBlurStrength(BlurProperties bp, double s) {
        bp.blurStrength = s;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BlurPropertiesPanel(this);
    }

    /**
     * Superclass fields are written first, then blurStrength. readExternal reads in this same
     * order, so the two methods must change together. Any exception is printed and
     * passed on.
     */
    public void writeExternal(ObjectOutput os) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream) os;
            super.writeExternal(s);
            s.writeDouble(blurStrength);
        } catch(Exception e) {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Reads in the order writeExternal wrote, superclass state first and then one double. Every
     * exception is rethrown, but its stack trace is printed only when its message is not exactly
     * "progress".
     */
    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream) is;
            super.readExternal(s);
            blurStrength = s.readDouble();
        } catch(Exception e) {
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }

    }
    /**
     * The cast to short drops the fraction, so 5.7 is written as 5. An IOException is printed and
     * swallowed, so the caller gets no sign of failure.
     */
    public void writeData(DataOutputStream dos) {
        try {
            dos.writeShort((short)blurStrength);
        } catch(IOException e) {
            e.printStackTrace();
        }

    }

    static class BlurPropertiesPanel extends WobPropertiesPanel implements ChangeListener {
        private JSlider slider;
        final BlurProperties properties;

        public BlurPropertiesPanel(BlurProperties properties) {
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

            // The (int) cast truncates the stored double. JSlider throws IllegalArgumentException
            // when the starting value lies outside 0..30, so the stored strength must be in that
            // range when the panel is built.
            slider = new JSlider(0, 30, (int) BlurProperties.getBlurStrength(properties));
            slider.addChangeListener(this);

            TitledBorder sBorder = new TitledBorder(new EtchedBorder());
            sBorder.setTitle("Blur Strength = " + slider.getValue());

            slider.setBorder(sBorder);

            pan1.add(slider);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridy = 0;
            c.gridx = 0;
            temp.add(pan1, c);

        }

        /**
         * Rebuilds the title on each slider change. The repaint is needed because setting a
         * border's title does not redraw the component.
         */
        public void stateChanged(ChangeEvent event) {
            ((TitledBorder) slider.getBorder()).setTitle("Blur Strength = " + slider.getValue());
            slider.repaint();
        }

        /**
         * Stores the slider's whole-number value, so any fractional strength that was read from a
         * stream is lost once apply runs.
         */
        public void apply() {
            BlurProperties.setBlurStrength(properties, slider.getValue());
        }


    }
}
