/*
 * Stores the settings of a math operation: which single-operand or two-operand operation applies,
 * the initial values a and b, when a result is sent, and whether one is sent at startup. A nested
 * Swing panel edits these settings. writeExternal and readExternal save and restore the fields in
 * one fixed order after the superclass state. writeData emits a compact form in which the two
 * operation choices fold into a single code. The panel reads the current values in its constructor
 * through the static accessors and writes them back only in apply, so edits stay in the widgets
 * until then.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class MathProperties extends WobProperties implements Externalizable {
    /**
     * Keeps saved streams readable only while this value stays the same across changes to the
     * class.
     */
    static final long serialVersionUID = -2380997883639618270L;

    /**
     * Position in the panel's 15-entry single-operand list, e.g. 1 for " 1 / a".
     */
    private int     singleOperation;
    /**
     * Position in the panel's 9-entry two-operand list, e.g. 8 for " random [a, b]".
     */
    private int     doubleOperation;

    /**
     * True when the single-operand operation is the active one; it decides which of the two
     * indexes writeData emits. It starts as single.
     */
    private boolean single = true;
    /**
     * Send-rule code, with the meanings given in apply; the default 0 means both a and b have been
     * set.
     */
    private int     resultMode = 0;

    /**
     * Initial operand values. b is editable in the panel only in two-operand mode, but both output
     * forms write a and b in every case.
     */
    private double  valueA;
    private double  valueB;

    /**
     * Package-visible so the panel sets it directly; both output forms write it last.
     */
    boolean sendOnStartup = false;
    /**
     * The panel gets this instance, and its apply writes the edited values straight into it.
     */
    public WobPropertiesPanel createWobPropertiesPanel() {
        return new MathPropertiesPanel(this);
    }
    /**
     * Errors are printed and thrown. A failure midway leaves only the fields written so far. The
     * field order here must match readExternal.
     */
    public void writeExternal(ObjectOutput out) throws IOException  {
        try {
            // The cast needs an ObjectOutputStream; any other ObjectOutput fails with
            // ClassCastException, which is printed and rethrown.
            ObjectOutputStream s = (ObjectOutputStream) out;
            super.writeExternal(s);
            s.writeInt(singleOperation);
            s.writeInt(doubleOperation);
            s.writeInt(resultMode);
            s.writeBoolean(single);
            s.writeDouble(valueA);
            s.writeDouble(valueB);
            s.writeBoolean(sendOnStartup);

        }
        catch (Exception E) { System.out.println("Math Dialog: " + E); throw E; }
    }

    /**
     * Reads the fields in the order writeExternal wrote them. Any change of order on one side
     * shifts every later value, e.g. the bytes of resultMode would be read as doubleOperation.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            ObjectInputStream s = (ObjectInputStream) in;
            super.readExternal(s);
            singleOperation = s.readInt();
            doubleOperation = s.readInt();
            resultMode      = s.readInt();
            single          = s.readBoolean();
            valueA          = s.readDouble();
            valueB          = s.readDouble();
            sendOnStartup = s.readBoolean();
        }
        catch (Exception E) {
            System.out.println("Math Dialog: "+ E);
           // Every failure is printed, but the stack trace is skipped when the message equals
           // "progress"; the exception is rethrown either way.
           if (!"progress".equals(E.getMessage())) {
                E.printStackTrace();
           }
            throw E;
        }
    }

    /**
     * Writes the compact form: one operation code, the result mode, both values and the startup
     * flag. Errors are printed and not rethrown, so a failure midway leaves a partial record and
     * the caller does not learn of it.
     */
    public void writeData(DataOutputStream s) {
        try {
            // double operations are numbered after the 15 single ones
            s.writeInt(single ? singleOperation : doubleOperation + 15);
            s.writeInt(resultMode);
            s.writeDouble(valueA);
            s.writeDouble(valueB);
            s.writeBoolean(sendOnStartup);
         }
        catch(Exception E) { System.out.println(E); }
    }

    /**
     * Static accessors that take the instance let the nested panel read the private fields.
     */
    static boolean isSingle(MathProperties mp) { return mp.single; }
    static int getSingleOperation(MathProperties mp) { return mp.singleOperation; }
    static int getDoubleOperation(MathProperties mp) { return mp.doubleOperation; }
    static double getValueA(MathProperties mp) { return mp.valueA; }
    static double getValueB(MathProperties mp) { return mp.valueB; }
    static int getResultMode(MathProperties mp) { return mp.resultMode; }

    /**
     * The setters do no range checks, so any int or double is stored as given.
     */
    static void setSingleOperation(MathProperties mp, int so) { mp.singleOperation = so; }
    static void setDoubleOperation(MathProperties mp, int  dp) { mp.doubleOperation = dp; }
    static void setSingle(MathProperties mp, boolean s) { mp.single = s; }
    static void setResultMode(MathProperties mp, int rm) { mp.resultMode = rm; }
    static void setValueA(MathProperties mp, double a) { mp.valueA = a; }
    static void setValueB(MathProperties mp, double b) { mp.valueB = b; }

    /**
     * Builds an operation group, an initial-values group, a send-rule group and a startup
     * checkbox, stacked in a grid bag inside a FlowLayout wrapper. It keeps a reference to every
     * input so that apply can read them.
     */
    static class MathPropertiesPanel
            extends WobPropertiesPanel
            implements ActionListener {

        private JComboBox singleCombo;

        private JComboBox doubleCombo;

        private JRadioButton singleRadio;

        private JRadioButton doubleRadio;

        private JRadioButton aIsSetRadio;

        private JRadioButton bIsSetRadio;

        private JRadioButton eitherSetRadio;

        private JRadioButton bothSetRadio;

        private NumberTextField valueAField;

        private NumberTextField valueBField;

        private JLabel valueALabel;

        private JLabel valueBLabel;

        private JCheckBox startupCheckBox;

        /**
         * The settings object this panel edits; nothing there changes until apply.
         */
        final  MathProperties properties;

        /**
         * Both operation radios share this handler. It disables the combo of the unselected mode
         * and makes b's field and label follow the two-operand choice, while a stays editable in
         * both modes.
         */
        public void actionPerformed ( ActionEvent event ) {
            doubleCombo.setEnabled(doubleRadio.isSelected());
            singleCombo.setEnabled(singleRadio.isSelected());
            valueBField.setEnabled(doubleRadio.isSelected());
            valueBLabel.setEnabled(doubleRadio.isSelected());
        }

        public MathPropertiesPanel ( MathProperties mp ) {
            properties = mp;
            Container wrapper = new JPanel();
            setLayout(new FlowLayout());
            add(wrapper);
            GridBagConstraints gridbag = new GridBagConstraints();
            wrapper.setLayout(new GridBagLayout());
            // gridbag places the groups and the checkbox in rows 0 to 3 of the wrapper; g lays out
            // the radios and combos inside the operation group.
            gridbag.weightx = 1;
            gridbag.weighty = 1;
            gridbag.insets = new Insets(5, 5, 5, 5);
            gridbag.gridx = 0;
            gridbag.gridy = 0;
            JPanel op = new JPanel();
            op.setBorder(new TitledBorder(new EtchedBorder(), "Operation:"));
            GridBagConstraints g = new GridBagConstraints();
            op.setLayout(new GridBagLayout());
            g.weightx = 1;
            g.weighty = 1;
            g.insets = new Insets(5, 5, 5, 5);
            g.gridx = 0;
            g.gridy = 0;
            // The initial enabled states match what actionPerformed would set, so the panel opens
            // consistent before any click.
            singleRadio = new JRadioButton("single", MathProperties.isSingle(mp));
            singleRadio.addActionListener(this);
            singleCombo = new JComboBox();
            singleCombo.setEnabled(MathProperties.isSingle(mp));
            singleCombo.addItem(" - a");
            singleCombo.addItem(" 1 / a");
            singleCombo.addItem(" sqrt (a)");
            singleCombo.addItem(" abs (a)");
            singleCombo.addItem(" ceil (a)");
            singleCombo.addItem(" floor (a)");
            singleCombo.addItem(" round (a)");
            singleCombo.addItem(" sin (a)");
            singleCombo.addItem(" cos (a)");
            singleCombo.addItem(" tan (a)");
            singleCombo.addItem(" asin (a)");
            singleCombo.addItem(" acos (a)");
            singleCombo.addItem(" atan (a)");
            singleCombo.addItem(" exp (a)");
            singleCombo.addItem(" ln (a)");
            // Items are added before the stored index is selected, and their order defines what
            // each saved index means, so reordering changes the meaning of existing data. An
            // out-of-range stored index makes JComboBox throw IllegalArgumentException.
            singleCombo.setSelectedIndex(MathProperties.getSingleOperation(mp));
            singleCombo.setEditable(false);
            op.add(singleRadio, g);
            g.gridx = 1;
            g.fill = GridBagConstraints.HORIZONTAL;
            op.add(singleCombo, g);
            g.gridx = 0;
            g.gridy = 1;
            doubleRadio = new JRadioButton("double", !MathProperties.isSingle(mp));
            doubleRadio.addActionListener(this);
            doubleCombo = new JComboBox();
            doubleCombo.setEnabled(!MathProperties.isSingle(mp));
            doubleCombo.addItem(" a + b");
            doubleCombo.addItem(" a - b");
            doubleCombo.addItem(" a * b");
            doubleCombo.addItem(" a / b");
            doubleCombo.addItem(" max (a, b)");
            doubleCombo.addItem(" min (a, b)");
            doubleCombo.addItem(" a ^ b");
            doubleCombo.addItem(" a mod b");
            doubleCombo.addItem(" random [a, b]");
            doubleCombo.setSelectedIndex(MathProperties.getDoubleOperation(mp));
            doubleCombo.setEditable(false);
            g.fill = GridBagConstraints.NONE;
            op.add(doubleRadio, g);
            g.gridx = 1;
            g.fill = GridBagConstraints.HORIZONTAL;
            op.add(doubleCombo, g);
            // Grouping keeps exactly one of the two radios selected, which is what apply stores as
            // single.
            ButtonGroup bg = new ButtonGroup();
            bg.add(singleRadio);
            bg.add(doubleRadio);
            gridbag.fill = GridBagConstraints.HORIZONTAL;
            wrapper.add(op, gridbag);
            JPanel initvalues = new JPanel();
            initvalues.setBorder(new TitledBorder(new EtchedBorder(), "Initial Values:"));
            GridBagConstraints g2 = new GridBagConstraints();
            initvalues.setLayout(new GridBagLayout());
            g2.weighty = 1;
            g2.insets = new Insets(3, 3, 3, 3);
            g2.weightx = 1;
            valueALabel = new JLabel("Value of a:");
            g2.gridx = 0;
            g2.gridy = 0;
            g2.anchor = GridBagConstraints.EAST;
            initvalues.add(valueALabel, g2);
            valueAField = new NumberTextField();
            valueAField.setType(0);
            // Shows whole values without a trailing ".0": 3.0 becomes "3", while 2.5 stays "2.5".
            // Other Double.toString output, such as exponent forms, passes through unchanged.
            String content = "" + MathProperties.getValueA(mp);
            if ( content.endsWith(".0") ) {
                content = content.substring(0, content.length() - 2);
            }
            valueAField.setText(content);
            g2.gridx = 1;
            g2.gridy = 0;
            g2.weightx = 10;
            g2.fill = GridBagConstraints.HORIZONTAL;
            initvalues.add(valueAField, g2);
            g2.weightx = 1;
            valueBLabel = new JLabel("Value of b:");
            valueBLabel.setEnabled(!MathProperties.isSingle(mp));
            g2.gridx = 0;
            g2.gridy = 1;
            g2.fill = GridBagConstraints.NONE;
            initvalues.add(valueBLabel, g2);
            valueBField = new NumberTextField();
            valueBField.setType(0);
            // Same trimming as for a, e.g. -4.0 is shown as "-4".
            content = "" + MathProperties.getValueB(mp);
            if ( content.endsWith(".0") ) {
                content = content.substring(0, content.length() - 2);
            }
            valueBField.setText(content);
            g2.gridx = 1;
            g2.gridy = 1;
            g2.weightx = 10;
            valueBField.setEnabled(!MathProperties.isSingle(mp));
            g2.fill = GridBagConstraints.HORIZONTAL;
            initvalues.add(valueBField, g2);
            gridbag.gridx = 0;
            gridbag.gridy = 1;
            // A gridwidth of 2 stays set, so this row and the later rows span both columns.
            gridbag.gridwidth = 2;
            wrapper.add(initvalues, gridbag);
            JPanel resultmode = new JPanel();
            resultmode.setBorder(new TitledBorder(new EtchedBorder(), "Send result when:"));
            resultmode.setLayout(new BoxLayout(resultmode, BoxLayout.Y_AXIS));
            aIsSetRadio = new JRadioButton("a is set");
            bIsSetRadio = new JRadioButton("b is set");
            eitherSetRadio = new JRadioButton("either of a or b is set");
            bothSetRadio = new JRadioButton("both a and b have been set");
            // Maps the stored mode onto a radio; a code outside 0 to 3 leaves all four radios
            // unselected.
            switch ( MathProperties.getResultMode(mp) ) {
            case 0: {
                bothSetRadio.setSelected(true);
                break;
            }
            case 1: {
                aIsSetRadio.setSelected(true);
                break;
            }
            case 2: {
                bIsSetRadio.setSelected(true);
                break;
            }
            case 3: {
                eitherSetRadio.setSelected(true);
                break;
            }
            default:
            }
            ButtonGroup resultsetbuttons = new ButtonGroup();
            resultsetbuttons.add(aIsSetRadio);
            resultsetbuttons.add(bIsSetRadio);
            resultsetbuttons.add(eitherSetRadio);
            resultsetbuttons.add(bothSetRadio);
            resultmode.add(aIsSetRadio);
            resultmode.add(bIsSetRadio);
            resultmode.add(eitherSetRadio);
            resultmode.add(bothSetRadio);
            gridbag.gridx = 0;
            gridbag.gridy = 2;
            gridbag.gridwidth = 2;
            gridbag.fill = GridBagConstraints.HORIZONTAL;
            wrapper.add(resultmode, gridbag);
            gridbag.fill = GridBagConstraints.NONE;
            startupCheckBox = new JCheckBox("Send result at presentation startup", mp.sendOnStartup);
            gridbag.gridx = 0;
            gridbag.gridy = 3;
            gridbag.gridwidth = 2;
            gridbag.anchor = GridBagConstraints.WEST;
            wrapper.add(startupCheckBox, gridbag);
        }

        /**
         * Copies every widget value into the settings. The combo indexes of both modes are kept
         * even when only one mode is active, so switching back restores the earlier choice.
         */
        public void apply () {
            MathProperties.setSingleOperation(properties, singleCombo.getSelectedIndex());
            MathProperties.setDoubleOperation(properties, doubleCombo.getSelectedIndex());
            MathProperties.setSingle(properties, singleRadio.isSelected());
            // result modes: 0 = both set, 1 = a set, 2 = b set, 3 = either set
            if ( aIsSetRadio.isSelected() ) {
                MathProperties.setResultMode(properties, 1);
            }
            else if ( bIsSetRadio.isSelected() ) {
                MathProperties.setResultMode(properties, 2);
            }
            else if ( eitherSetRadio.isSelected() ) {
                MathProperties.setResultMode(properties, 3);
            }
            else if ( bothSetRadio.isSelected() ) {
                MathProperties.setResultMode(properties, 0);
            }
            // Both values are stored, including b when its field is disabled.
            MathProperties.setValueA(properties, valueAField.getDouble());
            MathProperties.setValueB(properties, valueBField.getDouble());
            properties.sendOnStartup = startupCheckBox.isSelected();
        }
    }
}
