import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider editor for brightness. The value is stored only on apply().
 */
class BrightnessProperties$BrightnessPropertiesPanel extends WobPropertiesPanel implements ChangeListener {
    private JSlider slider;
    final BrightnessProperties properties;

    public BrightnessProperties$BrightnessPropertiesPanel(BrightnessProperties properties) {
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

        // The range is −100 to 100. The cast truncates toward zero, so −12.7 shows as −12. A
        // stored value outside the range makes the JSlider constructor throw
        // IllegalArgumentException.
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
     * Refreshes the border title with the live value, then repaints so it shows.
     */
    public void stateChanged(ChangeEvent event) {
        ((TitledBorder) slider.getBorder()).setTitle("Brightness = " + slider.getValue());
        slider.repaint();
    }

    /**
     * Stores the whole-number slider value as a double.
     */
    public void apply() {
        BrightnessProperties.setBrightness(properties, slider.getValue());
    }


}
