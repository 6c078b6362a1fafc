/*
 * Holds a condition code from 0 to 3, stores it after the superclass state, and writes it as an
 * int through writeData. It also builds a panel of four radio buttons. When the panel is built it
 * turns the code into a selected button, and apply turns the selected button back into a code,
 * following the table in the field comment. The switch in the constructor and the chain in apply
 * must use the same codes.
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
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BooleanOperationsProperties extends WobProperties implements Externalizable {
    static final long serialVersionUID = -4738282897948224029L;
    // 0 = both, 1 = a, 2 = b, 3 = either
    private int condition = 3;

    public BooleanOperationsProperties() {
    }

    static int getCondition(BooleanOperationsProperties bdp) {
        return bdp.condition;
    }

    static void setCondition(BooleanOperationsProperties bdp, int cond) {
        bdp.condition = cond;
    }

    public WobPropertiesPanel createWobPropertiesPanel() {
        return new BooleanOperationsPropertiesPanel(this);
    }

    public void writeExternal(ObjectOutput os) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream) os;

            super.writeExternal(s);
            s.writeInt(condition);

        } catch(Exception e) {
            // A failure is printed and passed on; the stream may be left partly written.
            System.out.println("Math Dialog: " + e);
            throw e;
        }
    }

    /**
     * Reads in writeExternal's order, superclass state and then one int. Every failure is printed
     * on one line and rethrown. The stack trace is also printed unless the message is exactly
     * "progress".
     */
    public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream) is;
            super.readExternal(s);
            condition = s.readInt();
        } catch(Exception e) {
            System.out.println("Math Dialog: " + e);
            if(!"progress".equals(e.getMessage())) {
                e.printStackTrace();
            }
            throw e;
        }
    }

    /**
     * An exception here is printed and not rethrown, so the caller cannot tell that the int was
     * not written.
     */
    public void writeData(DataOutputStream dos) {
        try {
            dos.writeInt(condition);
        } catch(Exception e) {
            System.out.println(e);
        }
    }

    static class BooleanOperationsPropertiesPanel extends WobPropertiesPanel {

        private JRadioButton aButton, bButton, eitherButton, bothButton;
        final BooleanOperationsProperties properties;

        public BooleanOperationsPropertiesPanel(BooleanOperationsProperties properties) {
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

    		// The switch has no default, so a stored code outside 0..3 leaves all four buttons
    		// unselected.
    		switch (BooleanOperationsProperties.getCondition(properties))
            {
                case 0: bothButton.setSelected(true); break;
                case 1: aButton.setSelected(true); break;
                case 2: bButton.setSelected(true); break;
                case 3: eitherButton.setSelected(true); break;
            }

            // The group lets at most one of the four buttons be selected, so at most one branch in
            // apply can match.
            ButtonGroup bg = new ButtonGroup();
            bg.add(aButton);
            bg.add(bButton);
            bg.add(eitherButton);
            bg.add(bothButton);

            aboutPanel.add(aButton);
            aboutPanel.add(bButton);
            aboutPanel.add(eitherButton);
            aboutPanel.add(bothButton);


            panel.add(aboutPanel, constraints);
            // This fill is set after the last add, so it affects no component in this panel.
            constraints.fill = GridBagConstraints.NONE;
        }

        /**
         * If no button is selected, for example after a code of 7 was loaded from a stream, no
         * branch matches and the condition stays 7. Otherwise each button sets the code given in
         * the field comment.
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
}
