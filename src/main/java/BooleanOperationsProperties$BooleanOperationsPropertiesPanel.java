import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Radio-button editor for the condition code. The mapping is a=1, b=2, either=3, both=0.
 */
class BooleanOperationsProperties$BooleanOperationsPropertiesPanel extends WobPropertiesPanel {

    private JRadioButton aButton, bButton, eitherButton, bothButton;
    final BooleanOperationsProperties properties;

    public BooleanOperationsProperties$BooleanOperationsPropertiesPanel(BooleanOperationsProperties properties) {
        this.properties = properties;

        JPanel panel = new JPanel();
        this.setLayout(new FlowLayout());
        this.add(panel);

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        panel.setLayout(gridbag);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets(5, 5, 5, 5);
        constraints.gridx = 0;
        constraints.gridy = 0;

        // add component radio buttons
        JPanel aboutPanel = new JPanel();
        aboutPanel.setBorder(new TitledBorder(new EtchedBorder(), "Send result when:"));

        aboutPanel.setLayout(new BoxLayout(aboutPanel, BoxLayout.Y_AXIS));

        aButton = new JRadioButton("a is set");
        bButton = new JRadioButton("b is set");
        eitherButton = new JRadioButton("either of a or b is set");
        bothButton = new JRadioButton("both a and b have been set");
        
		// A code outside 0–3 selects no button. apply() then finds nothing selected and leaves the
		// condition unchanged.
		switch (BooleanOperationsProperties.getCondition(properties))
        {
            case 0: bothButton.setSelected(true); break;
            case 1: aButton.setSelected(true); break;
            case 2: bButton.setSelected(true); break;
            case 3: eitherButton.setSelected(true); break;
        }

        // The group makes the four choices mutually exclusive. At most one was preselected above,
        // so grouping afterwards loses nothing.
        ButtonGroup bg = new ButtonGroup();
        bg.add(aButton);
        bg.add(bButton);
        bg.add(eitherButton);
        bg.add(bothButton);

        // The on-screen order (a, b, either, both) does not follow the numeric codes. Change the
        // mapping only in the switch and in apply.
        aboutPanel.add(aButton);
        aboutPanel.add(bButton);
        aboutPanel.add(eitherButton);
        aboutPanel.add(bothButton);


        panel.add(aboutPanel, constraints);
        constraints.fill = GridBagConstraints.NONE;
    }

    /**
     * Maps the selected button back to its code. "both" is 0, not 4.
     */
    public void apply() {
        if(aButton.isSelected()) {
            BooleanOperationsProperties.setCondition(properties, 1);
        } else if(bButton.isSelected()) {
            BooleanOperationsProperties.setCondition(properties, 2);
        } else if(eitherButton.isSelected()) {
            BooleanOperationsProperties.setCondition(properties, 3);
        } else if(bothButton.isSelected()) {
            BooleanOperationsProperties.setCondition(properties, 0);
        }
    }
}
