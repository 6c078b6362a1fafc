/*
 * Holds the settings of a Progressor (time interval, output range, curve choice, flips, advanced
 * mode and startup mode) and provides a Swing panel to edit them. The nested panel copies the
 * settings into its widgets when it is built, and writes them back through the static setters in
 * apply, so edits stay in the widgets until then. writeExternal and readExternal store the
 * settings after the superclass data in one fixed order. writeData emits a separate binary record
 * in which the curve and flips count only in advanced mode. The panel switches between a simple
 * and an advanced layout by clearing and refilling a single options panel.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * As an Externalizable class, saving and loading go through writeExternal and readExternal on an
 * object made by the implicit no-arg constructor, so the field initialisers below are the defaults
 * before any load.
 */
public class ProgressorProperties extends WobProperties
    implements Externalizable
{

    //  =======================================================================
    //  Constants
    //  =======================================================================

    static final long serialVersionUID = 5256655234308344385L;

    //  =======================================================================
    //  Data
    //  =======================================================================

    // Default values of user-settable fields are set here.

    private boolean flipVertical = false;
    private boolean flipHorizontal = false;
    /**
     * Chooses the layout the panel opens with, and decides whether curveIndex and both flips reach
     * writeData; turning it off leaves their stored values in place.
     */
    private boolean advancedMode = false;

    /**
     * Used directly as the startup combo index, where 0 is do nothing, 1 is run and 2 is loop, so
     * the default 1 selects Run.
     */
    private int startupMode = 1;

    /**
     * Kept in seconds here and in the panel; writeData multiplies by 1000, so the default 1.0 goes
     * out as 1000.0.
     */
    private double timeInterval = 1.0;      // seconds
    /**
     * The simple layout labels minValue and maxValue Start Value and Stop Value, and the advanced
     * layout labels them Minimum and Maximum Output Value; both layouts edit the same two fields.
     */
    private double minValue = 0.0;
    private double maxValue = 100.0;

    /**
     * One-based curve number from 1 to 6, matching curveButton1 to curveButton6 and the image
     * files c1.gif to c6.gif; selectCurve ignores any other value.
     */
    private int curveIndex = 1;

    //  =======================================================================
    //  Methods
    //  =======================================================================

    public WobPropertiesPanel createWobPropertiesPanel()
    {
        // Each call builds a new panel bound to this object, and that panel copies the current
        // values into its widgets when it is constructed.
        return new ProgressorPropertiesPanel(this);
    }

    //  -----------------------------------------------------------------------
    //  Serialization
    //  -----------------------------------------------------------------------

    public void writeExternal(ObjectOutput stream) throws IOException
    {
        // The write order must match readExternal exactly: superclass data first, then three
        // doubles, the curve int, three booleans and the startup int. A new field has to be
        // appended in both methods, or streams written before the change would end early on read.
        try
        {
            // The cast needs an ObjectOutputStream. Any failure in this block is printed and passed
            // on to the caller; the stream may stop partway.
            ObjectOutputStream out = (ObjectOutputStream)stream;

            // Save WOB properties
            super.writeExternal(out);

            // Save Progressor properties
            out.writeDouble(timeInterval);
            out.writeDouble(minValue);
            out.writeDouble(maxValue);
            out.writeInt(curveIndex);
            // Vertical comes before horizontal here and in readExternal; swapping them in only one
            // method would exchange the two flags on every load.
            out.writeBoolean(flipVertical);
            out.writeBoolean(flipHorizontal);
            out.writeBoolean(advancedMode);
            out.writeInt(startupMode);
        }
        catch(Exception e)
        {
            System.out.println("ProgressorDialog: " + e);
            // Rethrowing the caught Exception compiles under the IOException clause because the
            // try body can only throw IOException or unchecked exceptions, such as the
            // ClassCastException from the cast.
            throw e;
        }
    }

    //  -------------------------------------------------------------------

    public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException
    {
        try
        {
            // The cast throws ClassCastException if the stream is some other ObjectInput, and the
            // catch below logs and rethrows it.
            ObjectInputStream in = (ObjectInputStream)stream;

            // Load WOB properties
            super.readExternal(in);

            // Load Progressor properties
            timeInterval = in.readDouble();
            minValue = in.readDouble();
            maxValue = in.readDouble();
            curveIndex = in.readInt();
            flipVertical = in.readBoolean();
            flipHorizontal = in.readBoolean();
            advancedMode = in.readBoolean();
            startupMode = in.readInt();
        }
        catch(Exception e)
        {
            System.out.println("ProgressorDialog: " + e);

            // Print the stack trace unless the message is "progress"
            if(!"progress".equals(e.getMessage()))
            {
                e.printStackTrace();
            }
            // The exception is always passed on after logging; the message check only decides
            // whether the stack trace is printed.
            throw e;
        }
    }

    //  -----------------------------------------------------------------------
    //  Data output
    //  -----------------------------------------------------------------------

    public void writeData(DataOutputStream stream)
    {
        // Writes a flat record that differs from the serialized form: a boolean from
        // hasWires(true, 2), the interval, min, max, the curve int, the vertical and horizontal
        // flips, and the startup mode as a short. advancedMode itself is not written. An
        // IOException is printed and not rethrown, so the caller gets no signal and the stream may
        // hold a partial record.
        try
        {
            stream.writeBoolean(hasWires(true, 2));
            // Seconds to milliseconds: for example, 2.5 becomes 2500.0.
            stream.writeDouble(timeInterval*1000);
            stream.writeDouble(minValue);
            stream.writeDouble(maxValue);
            // Outside advanced mode the curve is forced to 1 and both flips to false, so a choice
            // made earlier in advanced mode has no effect while it is off. For example, curveIndex
            // 4 with advancedMode false writes 1.
            stream.writeInt(advancedMode ? curveIndex : 1);
            stream.writeBoolean(advancedMode ? flipVertical : false);
            stream.writeBoolean(advancedMode ? flipHorizontal : false);
            // The cast keeps the low 16 bits; values set through the panel come from the combo
            // index, which is 0 to 2 when an item is selected.
            stream.writeShort((short)startupMode);
        }
        catch(IOException e)
        {
            System.out.println(e);
        }
    }

    //  -----------------------------------------------------------------------
    //  Get methods
    //  -----------------------------------------------------------------------

    static boolean isAdvancedMode(ProgressorProperties properties)
    {
        // The static getters and setters take the target object as a parameter and pass values
        // through unchanged; the panel uses them to fill its widgets and to apply edits.
        return properties.advancedMode;
    }

    //  -----------------------------------------------------------------------

    static int getCurveIndex(ProgressorProperties properties)
    {
        return properties.curveIndex;
    }

    //  -----------------------------------------------------------------------

    static boolean isFlipVertical(ProgressorProperties properties)
    {
        return properties.flipVertical;
    }

    //  -----------------------------------------------------------------------

    static boolean isFlipHorizontal(ProgressorProperties properties)
    {
        return properties.flipHorizontal;
    }

    //  -----------------------------------------------------------------------

    static double getTimeInterval(ProgressorProperties properties)
    {
        return properties.timeInterval;
    }

    //  -----------------------------------------------------------------------

    static double getMinValue(ProgressorProperties properties)
    {
        return properties.minValue;
    }

    //  -----------------------------------------------------------------------

    static double getMaxValue(ProgressorProperties properties)
    {
        return properties.maxValue;
    }

    //  -----------------------------------------------------------------------

    static int getStartupMode(ProgressorProperties properties)
    {
        return properties.startupMode;
    }

    //  -----------------------------------------------------------------------
    //  Set methods
    //  -----------------------------------------------------------------------

    static void setTimeInterval(ProgressorProperties properties,
                                double timeInterval)
    {
        // The value is stored as given, with no range check here. The only checks in this file are
        // the number field checks called by the panel's validateInput.
        properties.timeInterval = timeInterval;
    }

    //  -----------------------------------------------------------------------

    static void setMinValue(ProgressorProperties properties, double minValue)
    {
        properties.minValue = minValue;
    }

    //  -----------------------------------------------------------------------

    static void setMaxValue(ProgressorProperties properties, double maxValue)
    {
        properties.maxValue = maxValue;
    }

    //  -----------------------------------------------------------------------

    static void setCurveIndex(ProgressorProperties properties, int curveIndex)
    {
        properties.curveIndex = curveIndex;
    }

    //  -----------------------------------------------------------------------

    static void setFlipVertical
        (ProgressorProperties properties, boolean flipVertical)
    {
        properties.flipVertical = flipVertical;
    }

    //  -----------------------------------------------------------------------

    static void setFlipHorizontal
        (ProgressorProperties properties, boolean flipHorizontal)
    {
        properties.flipHorizontal = flipHorizontal;
    }

    //  -----------------------------------------------------------------------

    static void setAdvancedMode
        (ProgressorProperties properties, boolean advancedMode)
    {
        properties.advancedMode = advancedMode;
    }

    //  -----------------------------------------------------------------------

    static void setStartupMode(ProgressorProperties properties, int startupMode)
    {
        properties.startupMode = startupMode;
    }

    /**
     * Swing editor for one ProgressorProperties object. It builds every widget once in the
     * constructor, and then layoutSimple or layoutAdvanced places some of them in optionsPanel.
     * The same widget objects are reused across layout switches, so typed values survive toggling
     * Advanced Mode. It listens to its own buttons to swap layouts and refresh the curve preview,
     * and it writes widget state back to the properties only in apply.
     */
    static class ProgressorPropertiesPanel extends WobPropertiesPanel
        implements ActionListener
    {
        /**
         * Source of the initial widget values and target of apply; it also supplies the dialog
         * that resizeDialog packs.
         */
        final ProgressorProperties properties;

        // Components
        private JPanel optionsPanel;
        /**
         * The three number fields and the startup combo appear in both layouts.
         */
        private NumberTextField timeIntervalField;
        private NumberTextField minValueField;
        private NumberTextField maxValueField;
        private JComboBox startupCombo;

        /**
         * The curve radio buttons, flip checkboxes and preview are placed only by layoutAdvanced,
         * but they keep their state while the simple layout is shown.
         */
        private JCheckBox advancedCheck;
        private JRadioButton curveButton1;
        private JRadioButton curveButton2;
        private JRadioButton curveButton3;
        private JRadioButton curveButton4;
        private JRadioButton curveButton5;
        private JRadioButton curveButton6;

        private JCheckBox flipHorizontalCheck;
        private JCheckBox flipVerticalCheck;
        /**
         * Preview of the selected curve, drawn flipped as the two checkboxes say; updateCurveImage
         * refreshes it.
         */
        private ImagePanel curveImage;

        //  ======================================================================
        //  Constructor and initialization methods
        //  ======================================================================

        public ProgressorPropertiesPanel(ProgressorProperties properties)
        {
            // Save reference to the Progressor
            this.properties = properties;

            // Add panel for the options
            optionsPanel = new JPanel();
            // The outer panel uses FlowLayout and has optionsPanel as its only child; the layout
            // methods replace only optionsPanel's contents.
            setLayout(new FlowLayout());
            add(optionsPanel);

            // Mode checkbox
            advancedCheck = new JCheckBox("Advanced Mode");
            advancedCheck.setSelected(ProgressorProperties.isAdvancedMode(properties));
            // actionPerformed uses this command to tell the mode checkbox from every other source.
            // The radio buttons have no text and the flip checkboxes have other labels, so their
            // commands never equal "advanced".
            advancedCheck.setActionCommand("advanced");
            advancedCheck.addActionListener(this);

            // Curve selection buttons
            try
            {
                // The buttons are created with no text; layoutAdvanced puts an image label beside
                // each one to show which curve it picks.
                curveButton1 = new JRadioButton();
                curveButton2 = new JRadioButton();
                curveButton3 = new JRadioButton();
                curveButton4 = new JRadioButton();
                curveButton5 = new JRadioButton();
                curveButton6 = new JRadioButton();
            }
            catch(Exception ex)
            {
                System.out.println(ex);
            }
            curveButton1.addActionListener(this);
            curveButton2.addActionListener(this);
            curveButton3.addActionListener(this);
            curveButton4.addActionListener(this);
            curveButton5.addActionListener(this);
            curveButton6.addActionListener(this);

            // The group allows at most one curve selected at a time, which is what
            // getSelectedCurve relies on when it returns the first selected button.
            ButtonGroup commonGroup = new ButtonGroup();
            commonGroup.add(curveButton1);
            commonGroup.add(curveButton2);
            commonGroup.add(curveButton3);
            commonGroup.add(curveButton4);
            commonGroup.add(curveButton5);
            commonGroup.add(curveButton6);

            // This call must come after the buttons exist and are grouped. If the stored index is
            // outside 1 to 6, no button is selected and getSelectedCurve reports 6.
            selectCurve(ProgressorProperties.getCurveIndex(properties));

            // Vertical and horizontal flip checkboxes
            flipVerticalCheck = new JCheckBox("Flip Curve Vertically");
            flipVerticalCheck.setSelected(ProgressorProperties.isFlipVertical(properties));
            flipVerticalCheck.addActionListener(this);
            flipHorizontalCheck = new JCheckBox("Flip Curve Horizontally");
            flipHorizontalCheck.setSelected(ProgressorProperties.isFlipHorizontal(properties));
            flipHorizontalCheck.addActionListener(this);

            // Time interval
            timeIntervalField = new NumberTextField(10);
            // The interval is shown with its trailing .0 kept, so 1.0 appears as "1.0", unlike min
            // and max below.
            timeIntervalField.setText("" + ProgressorProperties.getTimeInterval(properties));
            timeIntervalField.setType(0);
            timeIntervalField.setMin(0.0);

            // Minimum 
            minValueField = new NumberTextField(10);
            String minimumString = "" + ProgressorProperties.getMinValue(properties);
            // Drops a trailing .0 so whole numbers show as integers: 100.0 becomes "100", 0.0
            // becomes "0", and 2.5 stays "2.5". A value printed in exponent form, such as 1.0E10,
            // does not end in .0 and is left as is.
            if(minimumString.endsWith(".0"))
            {
                minimumString = minimumString.substring(0,
                    minimumString.length() - 2);
            }
            minValueField.setText(minimumString);
            minValueField.setType(0);

            // Maximum 
            maxValueField = new NumberTextField(10);
            maxValueField.setType(0);
            // Same trimming as the minimum: the default 100.0 is shown as "100".
            String maximumString = "" + ProgressorProperties.getMaxValue(properties);
            if(maximumString.endsWith(".0"))
            {
                maximumString = maximumString.substring(0,
                    maximumString.length() - 2);
            }
            maxValueField.setText(maximumString);

            // Startup behavior combo box
            startupCombo = new JComboBox();
            startupCombo.addItem("Do nothing");
            startupCombo.addItem("Run");
            startupCombo.addItem("Loop");
            // The stored startupMode is used directly as the index, so it must match the item
            // order above; JComboBox.setSelectedIndex throws IllegalArgumentException for values
            // below -1 or above 2.
            startupCombo.setSelectedIndex(ProgressorProperties.getStartupMode(properties));

            // Curve image
            File curveImageFile = new File(
                "wobs" + File.separator + "wob50" + File.separator + "c1.gif");
            // The preview starts on c1.gif whatever curve is stored; layoutAdvanced ends with
            // updateCurveImage, which switches it to the selected curve and applies the flips. The
            // path is relative, so it resolves against the working directory.
            curveImage = new ImagePanel(curveImageFile);

            // Lay out in advanced or simple mode, as appropriate
            if(ProgressorProperties.isAdvancedMode(properties))
            {
                // Every widget has to exist before either layout runs, since both methods add them
                // to optionsPanel.
                layoutAdvanced();
            }
            else
            {
                layoutSimple();
            }
        }

        //  ----------------------------------------------------------------------

        private void selectCurve(int which)
        {
            // A value outside 1 to 6 matches no case and leaves the group's current selection
            // unchanged.
            switch(which)
            {
            case 1:
                curveButton1.setSelected(true);
                break;
            case 2:
                curveButton2.setSelected(true);
                break;
            case 3:
                curveButton3.setSelected(true);
                break;
            case 4:
                curveButton4.setSelected(true);
                break;
            case 5:
                curveButton5.setSelected(true);
                break;
            case 6:
                curveButton6.setSelected(true);
                break;
            }
        }

        //  ----------------------------------------------------------------------

        private int getSelectedCurve()
        {
            // Checks buttons 1 to 5 in turn and falls back to 6, so it returns 6 both when button
            // 6 is selected and when none is.
            if(curveButton1.isSelected())
            {
                return 1;
            }
            if(curveButton2.isSelected())
            {
                return 2;
            }
            if(curveButton3.isSelected())
            {
                return 3;
            }
            if(curveButton4.isSelected())
            {
                return 4;
            }
            if(curveButton5.isSelected())
            {
                return 5;
            }
            return 6;
        }

        //  ----------------------------------------------------------------------

        private void updateCurveImage()
        {
            // Builds c<n>.gif from the selected curve; for example, curve 3 gives wobs, wob50,
            // c3.gif joined with the platform separator.
            File curveImageFile = new File(
                "wobs" + File.separator + "wob50" + 
                File.separator + "c" + getSelectedCurve() + ".gif");
            curveImage.setImageFile(curveImageFile);
            // The flips come from the checkboxes, not the stored flags, so the preview shows
            // unapplied edits.
            curveImage.flipH(flipHorizontalCheck.isSelected());
            curveImage.flipV(flipVerticalCheck.isSelected());
            // Repaints at once so the new image and flips appear without waiting for another
            // layout pass.
            curveImage.repaint();
        }

        //  ======================================================================
        //  Layout methods
        //  ======================================================================

        private void layoutAdvanced()
        {
            // Remove components
            optionsPanel.removeAll();

            // Layout manager
            GridBagLayout layout = new GridBagLayout();
            // One constraints object is reused for every component. GridBagLayout copies it in
            // setConstraints and add, so each block resets only the fields it needs, and anything
            // it leaves alone carries over from the block before.
            GridBagConstraints c = new GridBagConstraints();
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.insets = new Insets(3,3,3,3);
            optionsPanel.setLayout(layout);

            // Mode checkbox
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 2;
            // The larger bottom inset separates the mode checkbox from the rows below; it is set
            // back to 3 pixels right after.
            c.insets = new Insets(3,3,25,3);
            layout.setConstraints(advancedCheck, c);
            optionsPanel.add(advancedCheck);
            c.insets = new Insets(3,3,3,3);

            // Minimum
            c.fill = GridBagConstraints.NONE;
            // Labels sit in column 0 anchored east, and fields in column 1 fill horizontally. The
            // east anchor carries over to the maximum, interval and startup rows because those
            // blocks never reset it.
            c.anchor = GridBagConstraints.EAST;
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            JLabel minValueLabel = new JLabel("Minimum Output Value: ");
            layout.setConstraints(minValueLabel, c);
            optionsPanel.add(minValueLabel);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            layout.setConstraints(minValueField, c);
            optionsPanel.add(minValueField);

            // Maximum
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.NONE;
            JLabel maxValueLabel = new JLabel("Maximum Output Value: ");
            layout.setConstraints(maxValueLabel, c);
            optionsPanel.add(maxValueLabel);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            layout.setConstraints(maxValueField, c);
            optionsPanel.add(maxValueField);

            // Time interval
            c.gridx = 0;
            c.gridy = 3;
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 1;
            JLabel timeIntervalLabel = new JLabel("Time Interval (seconds): ");
            layout.setConstraints(timeIntervalLabel, c);
            optionsPanel.add(timeIntervalLabel);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            // Adding with constraints has the same effect as calling setConstraints and then add.
            optionsPanel.add(timeIntervalField, c);

            // Startup behavior
            c.gridx = 0;
            c.gridy = 4;
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 1;
            JLabel startupLabel = new JLabel("At Startup: ");
            optionsPanel.add(startupLabel, c);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            optionsPanel.add(startupCombo, c);

            // Curve label
            c.insets = new Insets(3,30,3,3);
            // Column 2 holds the curve label in row 1 and the preview in row 2, beside the number
            // fields, with a 30 pixel gap on the left.
            c.gridx = 2;
            c.gridy = 1;
            c.anchor = GridBagConstraints.WEST;
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 1;
            JLabel outputCurveLabel = new JLabel("Output Curve: ");
            layout.setConstraints(outputCurveLabel, c);
            optionsPanel.add(outputCurveLabel);

            // Curve image
            c.gridy = 2;
            layout.setConstraints(curveImage, c);
            optionsPanel.add(curveImage);
            c.insets = new Insets(3,3,3,3);

            // Curve button sub-panel
            JPanel curveButtonPanel = new JPanel();
            // A separate grid holds the six radio buttons and their images in one row: each button
            // sits in an even column and its image in the next odd one, so curve 4 uses columns 6
            // and 7.
            GridBagLayout curveButtonPanelLayout = new GridBagLayout();
            GridBagConstraints cc = new GridBagConstraints();
            cc.weightx = 0.5;
            cc.weighty = 0.5;
            cc.insets = new Insets(3,3,3,3);
            curveButtonPanel.setLayout(curveButtonPanelLayout);

            // Curve 1 button
            cc.insets = new Insets(3,20,3,0);
            cc.gridx = 0;
            cc.gridy = 0;
            cc.anchor = GridBagConstraints.EAST;
            curveButtonPanelLayout.setConstraints(curveButton1, cc);
            curveButtonPanel.add(curveButton1);
            // If the URL or icon cannot be made, the label stays null and the exception is only
            // printed.
            JLabel curve1Label = null;
            try
            {
                // Reads from the same relative folder that updateCurveImage uses; File.toURL turns
                // the path into a file URL for ImageIcon.
                URL url = new File("wobs" + File.separator + "wob50" +
                    File.separator + "c1.gif").toURL();
                curve1Label = new JLabel(new ImageIcon(url));
            }
            catch(Exception e)
            {
                System.out.println(e);
            }
            cc.gridx = 1;
            cc.insets = new Insets(3,3,3,20);
            cc.anchor = GridBagConstraints.WEST;
            curveButtonPanelLayout.setConstraints(curve1Label, cc);
            curveButtonPanel.add(curve1Label);

            // Curve 2 button
            cc.insets = new Insets(3,20,3,0);
            cc.gridx = 2;
            cc.gridy = 0;
            cc.anchor = GridBagConstraints.EAST;
            curveButtonPanelLayout.setConstraints(curveButton2, cc);
            curveButtonPanel.add(curveButton2);
            JLabel curve2Label = null;
            try
            {
                URL url = new File("wobs" + File.separator + "wob50" +
                    File.separator + "c2.gif").toURL();
                curve2Label = new JLabel(new ImageIcon(url));
            }
            catch(Exception e)
            {
                System.out.println(e);
            }
            cc.gridx = 3;
            cc.insets = new Insets(3,3,3,20);
            cc.anchor = GridBagConstraints.WEST;
            curveButtonPanelLayout.setConstraints(curve2Label, cc);
            curveButtonPanel.add(curve2Label);

            // Curve 3 button
            cc.insets = new Insets(3,20,3,0);
            cc.gridx = 4;
            cc.gridy = 0;
            cc.anchor = GridBagConstraints.EAST;
            curveButtonPanelLayout.setConstraints(curveButton3, cc);
            curveButtonPanel.add(curveButton3);
            JLabel curve3Label = null;
            try
            {
                URL url = new File("wobs" + File.separator + "wob50" +
                    File.separator + "c3.gif").toURL();
                curve3Label = new JLabel(new ImageIcon(url));
            }
            catch(Exception e)
            {
                System.out.println(e);
            }
            cc.gridx = 5;
            cc.insets = new Insets(3,3,3,20);
            cc.anchor = GridBagConstraints.WEST;
            curveButtonPanelLayout.setConstraints(curve3Label, cc);
            curveButtonPanel.add(curve3Label);

            // Curve 4 button
            cc.insets = new Insets(3,20,3,0);
            cc.gridx = 6;
            cc.gridy = 0;
            cc.anchor = GridBagConstraints.EAST;
            curveButtonPanelLayout.setConstraints(curveButton4, cc);
            curveButtonPanel.add(curveButton4);
            JLabel curve4Label = null;
            try
            {
                URL url = new File("wobs" + File.separator + "wob50" +
                    File.separator + "c4.gif").toURL();
                curve4Label = new JLabel(new ImageIcon(url));
            }
            catch(Exception e)
            {
                System.out.println(e);
            }
            cc.gridx = 7;
            cc.insets = new Insets(3,3,3,20);
            cc.anchor = GridBagConstraints.WEST;
            curveButtonPanelLayout.setConstraints(curve4Label, cc);
            curveButtonPanel.add(curve4Label);

            // Curve 5 button
            cc.insets = new Insets(3,20,3,0);
            cc.gridx = 8;
            cc.gridy = 0;
            cc.anchor = GridBagConstraints.EAST;
            curveButtonPanelLayout.setConstraints(curveButton5, cc);
            curveButtonPanel.add(curveButton5);
            JLabel curve5Label = null;
            try
            {
                URL url = new File("wobs" + File.separator + "wob50" +
                    File.separator + "c5.gif").toURL();
                curve5Label = new JLabel(new ImageIcon(url));
            }
            catch(Exception e)
            {
                System.out.println(e);
            }
            cc.gridx = 9;
            cc.insets = new Insets(3,3,3,20);
            cc.anchor = GridBagConstraints.WEST;
            curveButtonPanelLayout.setConstraints(curve5Label, cc);
            curveButtonPanel.add(curve5Label);

            // Curve 6 button
            cc.insets = new Insets(3,20,3,0);
            cc.gridx = 10;
            cc.gridy = 0;
            cc.anchor = GridBagConstraints.EAST;
            curveButtonPanelLayout.setConstraints(curveButton6, cc);
            curveButtonPanel.add(curveButton6);
            JLabel curve6Label = null;
            try
            {
                URL url = new File("wobs" + File.separator + "wob50" +
                    File.separator + "c6.gif").toURL();
                curve6Label = new JLabel(new ImageIcon(url));
            }
            catch(Exception e)
            {
                System.out.println(e);
            }
            cc.gridx = 11;
            cc.insets = new Insets(3,3,3,20);
            cc.anchor = GridBagConstraints.WEST;
            curveButtonPanelLayout.setConstraints(curve6Label, cc);
            curveButtonPanel.add(curve6Label);

            // Finish curve button panel
            c.gridx = 0;
            // The button panel spans all three columns below the number rows, centred, with a 40
            // pixel gap above.
            c.gridy = 5;
            c.insets = new Insets(40,3,3,3);
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.CENTER;
            c.gridwidth = 3;
            layout.setConstraints(curveButtonPanel, c);
            optionsPanel.add(curveButtonPanel);

            // Vertical flip checkbox
            c.gridx = 0;
            // The flip checkboxes take rows 6 and 7 in column 0, indented 15 pixels.
            c.gridy = 6;
            c.insets = new Insets(3,15,3,3);
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.gridwidth = 1;
            layout.setConstraints(flipVerticalCheck, c);
            optionsPanel.add(flipVerticalCheck);

            // Horizontal flip checkbox
            c.gridx = 0;
            c.gridy = 7;
            c.insets = new Insets(3,15,3,3);
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 1;
            layout.setConstraints(flipHorizontalCheck, c);
            optionsPanel.add(flipHorizontalCheck);

            // Resize the dialog
            resizeDialog();
            // Runs last so the preview, which was built on c1.gif, shows the selected curve and
            // the current flips.
            updateCurveImage();
        }

        //  ----------------------------------------------------------------------

        private void resizeDialog()
        {
            // Resize the dialog
            if(properties.getPropertiesDialog() != null)
            {
                // pack lays out the new contents, and setSize then sets the dialog to its
                // preferred size; when there is no dialog yet, nothing is resized.
                properties.getPropertiesDialog().pack();
                properties.getPropertiesDialog().setSize(
                    properties.getPropertiesDialog().getPreferredSize());
            }
        }

        //  ----------------------------------------------------------------------

        private void layoutSimple()
        {
            // Remove components
            optionsPanel.removeAll();

            // Layout manager
            GridBagLayout layout = new GridBagLayout();
            // Builds the same first five rows as the advanced layout, with Start and Stop labels;
            // the curve controls, flips and preview are left out of optionsPanel.
            GridBagConstraints c = new GridBagConstraints();
            c.weightx = 0.5;
            c.weighty = 0.5;
            c.insets = new Insets(3,3,3,3);
            optionsPanel.setLayout(layout);

            // Mode checkbox
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.WEST;
            c.gridx = 0;
            c.gridy = 0;
            c.gridwidth = 2;
            c.insets = new Insets(3,3,25,3);
            layout.setConstraints(advancedCheck, c);
            optionsPanel.add(advancedCheck);
            c.insets = new Insets(3,3,3,3);

            // Minimum
            c.fill = GridBagConstraints.NONE;
            c.anchor = GridBagConstraints.EAST;
            c.gridx = 0;
            c.gridy = 1;
            c.gridwidth = 1;
            JLabel minValueLabel = new JLabel("Start Value: ");
            layout.setConstraints(minValueLabel, c);
            optionsPanel.add(minValueLabel);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            layout.setConstraints(minValueField, c);
            optionsPanel.add(minValueField);

            // Maximum
            c.gridx = 0;
            c.gridy = 2;
            c.gridwidth = 1;
            c.fill = GridBagConstraints.NONE;
            JLabel maxValueLabel = new JLabel("Stop Value: ");
            layout.setConstraints(maxValueLabel, c);
            optionsPanel.add(maxValueLabel);
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            layout.setConstraints(maxValueField, c);
            optionsPanel.add(maxValueField);

            // Time interval
            c.gridx = 0;
            c.gridy = 3;
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 1;
            JLabel timeIntervalLabel = new JLabel("Time Interval (seconds): ");
            layout.setConstraints(timeIntervalLabel, c);
            optionsPanel.add(timeIntervalLabel);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            layout.setConstraints(timeIntervalField, c);
            optionsPanel.add(timeIntervalField);

            // Startup behavior
            c.gridx = 0;
            c.gridy = 4;
            c.fill = GridBagConstraints.NONE;
            c.gridwidth = 1;
            JLabel startupLabel = new JLabel("At Startup: ");
            optionsPanel.add(startupLabel, c);
            c.gridx = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            optionsPanel.add(startupCombo, c);

            // Resize the dialog
            resizeDialog();
        }

        //  ======================================================================
        //  Action listener
        //  ======================================================================

        //-------------------------------------------------------------------------

        public void actionPerformed(ActionEvent e)
        {
            // Toggling the checkbox relays out the panel from its new state without touching the
            // properties; advancedMode is stored only when apply runs.
            if(e.getActionCommand().equals("advanced"))
            {
                if(advancedCheck.isSelected())
                {
                    layoutAdvanced();
                }
                else
                {
                    layoutSimple();
                }
            }
            else
            {
                // Any curve button or flip checkbox refreshes the preview right away; the stored
                // values still change only in apply.
                updateCurveImage();
            }
        }

        //-------------------------------------------------------------------------
        //  Apply changes to the ProgressorProperties object
        //-------------------------------------------------------------------------

        public void apply()
        {
            // Copies every widget into the properties, including the advanced-only controls while
            // the simple layout is shown, so hidden curve and flip choices are kept. No checking
            // happens here: the number fields are read through getDouble as they stand, and
            // validateInput is the method that runs their checks.
            ProgressorProperties.setTimeInterval(properties, timeIntervalField.getDouble());
            ProgressorProperties.setMinValue(properties, minValueField.getDouble());
            ProgressorProperties.setMaxValue(properties, maxValueField.getDouble());
            ProgressorProperties.setCurveIndex(properties, getSelectedCurve());
            ProgressorProperties.setFlipVertical(properties, flipVerticalCheck.isSelected());
            ProgressorProperties.setFlipHorizontal(properties, flipHorizontalCheck.isSelected());
            ProgressorProperties.setAdvancedMode(properties, advancedCheck.isSelected());
            // The combo index, 0 to 2 when an item is selected, becomes startupMode directly.
            ProgressorProperties.setStartupMode(properties, startupCombo.getSelectedIndex());
        }

        //  --------------------------------------------------------------------------

        public boolean validateInput()
        {
            // Check that values are reasonable
            if(minValueField.check() == false || maxValueField.check() == false ||
               timeIntervalField.check() == false)
            {
                // || stops at the first field whose check returns false, so the checks of the
                // fields after it are not called.
                return false;
            }

            // Reached only when all three fields pass their own checks; min and max are not
            // compared with each other.
            return true;
        }
    }
}
