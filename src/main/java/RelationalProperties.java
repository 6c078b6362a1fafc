/*
 * Holds the settings of a wob that relates inputs a and b: a send-condition code and a fixed
 * reference value for b. writeExternal writes the superclass data, then the condition as an int,
 * then bValue as a double, and readExternal must read them in the same order. writeData writes
 * only the two own fields, with no superclass data. The nested panel shows the condition as four
 * exclusive radio buttons and b as a number field, and reaches the private fields through static
 * accessors. Its apply writes the edited values back into the same object.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * This class contains all data defining a wob that relates the inputs a and b.
 */
public class RelationalProperties extends WobProperties implements Externalizable
{
    /** serial version UID. */
    static final long serialVersionUID = -5681937375014798157L;

    /** condition to send the result. */
    private int condition = 0;
    /** reference for b-value. */
    private double bValue;

    /**
     * Create a new property panel for this wob.
     *
     * @return panel containing all property data
     */
    public WobPropertiesPanel createWobPropertiesPanel()
    {
	// Each call builds a new panel bound to this object; edits reach it only when apply is called.
	return (new RelationalPropertiesPanel (this));
    }

    /**
     * Saves properties.
     */
    public void writeExternal(ObjectOutput oo) throws IOException
    {
        try
        {
	    // The stream must be an ObjectOutputStream. Any other ObjectOutput makes the cast throw,
	    // the exception is printed and passed on, and nothing is written.
	    ObjectOutputStream oos = (ObjectOutputStream) oo;
            // Superclass data comes first, so readExternal must call super.readExternal before
            // reading condition and bValue.
            super.writeExternal(oos);
            oos.writeInt(condition);
            oos.writeDouble(bValue);
        }
        catch (Exception e)
        {
            System.out.println ("Math Dialog: " + e);
            // The exception is rethrown after printing, so the caller still sees the failure.
            throw e;
        }
    }

    /**
     * Loads properties.
     */
    public void readExternal (ObjectInput oi) throws IOException, ClassNotFoundException
    {
        try
        {
	    // The stream must be an ObjectInputStream, as on the write side, or the cast fails and the
	    // exception is rethrown.
	    ObjectInputStream ois = (ObjectInputStream) oi;
            super.readExternal (ois);
            condition =  ois.readInt ();
            bValue = ois.readDouble ();
        }
        catch (Exception e)
        {
            System.out.println ("Math Dialog: " + e);
	    // An exception whose message is "progress" gets only the one-line print, with no stack
	    // trace; every exception is still rethrown.
	    if (!"progress".equals(e.getMessage()))
	    {
		e.printStackTrace ();
	    }
            throw e;
        }
    }

    /**
     * Saves properties.
     * @param dos stream to write to.
     */
    public void writeData (DataOutputStream dos)
    {
      try
      {
        // Writes 4 bytes for the condition and then 8 for bValue, 12 bytes in all. Any exception
        // is printed and not passed to the caller.
        dos.writeInt (condition);
        dos.writeDouble (bValue);
      }
      catch (Exception e)
      {
        System.out.println(e);
      }
    }

    // Getters and setters.
    // -------------------------------------------
    static int getCondition(RelationalProperties rp)
    {
      // These accessors are static and take the instance, which is how the nested panel reads and
      // writes the private fields.
      return rp.condition;
    }
    static double getBValue(RelationalProperties rp)
    {
      return rp.bValue;
    }

    static void setCondition(RelationalProperties rp, int c)
    {
      // Any int is stored without a range check; the panel only ever writes 0 to 3.
      rp.condition = c;
    }
    static void setBValue(RelationalProperties rp, double bv)
    {
      rp.bValue = bv;
    }

    /**
     * Panel showing all properties.
     */
    static class RelationalPropertiesPanel extends WobPropertiesPanel
    {
      private JRadioButton aIsSetButton, bIsSetButton, eitherButton, bothButton;
      private NumberTextField bValueField;
    	/**
    	 * The object that apply writes into; it is the same instance whose values filled the form.
    	 */
    	final RelationalProperties properties;

      public RelationalPropertiesPanel (RelationalProperties rp)
      {
    		properties = rp;
        JPanel panel = new JPanel ();
        setLayout (new FlowLayout ());
        add (panel);
        GridBagLayout grid = new GridBagLayout ();
        GridBagConstraints bag = new GridBagConstraints ();
        panel.setLayout (grid);

        // New bag and layout
        bag.weightx = 1;
        bag.weighty = 1;
        bag.insets = new Insets (5, 5, 5, 5);

        //----------- Option panel with settings for send condition ------

        bag.gridx = 0;
        bag.gridy = 0;
        bag.gridwidth = 2;
        JPanel optionPanel = new JPanel ();
        optionPanel.setBorder (new TitledBorder (new EtchedBorder (), "Send result when:"));
        optionPanel.setLayout (new BoxLayout (optionPanel, BoxLayout.Y_AXIS));
        aIsSetButton = new JRadioButton ("a is set");
        bIsSetButton = new JRadioButton ("b is set");
        eitherButton = new JRadioButton ("either of a or b is set");
        bothButton = new JRadioButton ("both a and b have been set");

        // Conditions: 0 both, 1 a, 2 b, 3 either
        switch (RelationalProperties.getCondition(rp))
        {
        // A stored condition outside 0 to 3 leaves all four buttons unselected.
        case 1:
          aIsSetButton.setSelected (true);
          break;
        case 2:
          bIsSetButton.setSelected (true);
          break;
        case 3:
          eitherButton.setSelected (true);
          break;
    		case 0:
    			bothButton.setSelected (true);
    			break;
        default:
          break;
        }
        // The group makes the four buttons exclusive, so apply finds at most one of them selected.
        ButtonGroup bg = new ButtonGroup ();
        bg.add (aIsSetButton);
        bg.add (bIsSetButton);
        bg.add (eitherButton);
        bg.add (bothButton);
        optionPanel.add (aIsSetButton);
        optionPanel.add (bIsSetButton);
        optionPanel.add (eitherButton);
        optionPanel.add (bothButton);
        panel.add (optionPanel, bag);

        // ----------------- Number b --------------------

        bag.fill = GridBagConstraints.NONE;
        // The tiny label weight against 100000 for the field lets the field take nearly all extra
        // width.
        bag.weightx = 0.1;
        bag.gridx = 0;
        bag.gridy = 1;
        bag.gridwidth = 1;
        bag.anchor = GridBagConstraints.EAST;
        panel.add (new JLabel ("Value of b: "), bag);

        bag.weightx = 100000;
        bag.gridx = 1;
        bag.gridy = 1;
        bag.fill = GridBagConstraints.HORIZONTAL;
        bValueField = new NumberTextField();
        bValueField.setType(0);
        String v = RelationalProperties.getBValue(rp) + "";
        // Drops a trailing ".0" so whole numbers look like integers. For example, 5.0 shows as
        // "5", 2.5 stays "2.5", and 1.0E10 is left as it is because it ends in "E10".
        if (v.endsWith(".0"))
        {
    	v = v.substring(0,v.length()-2);
        }
        bValueField.setText(v);
        panel.add(bValueField, bag);
      }

      public void apply ()
      {
        // With no button selected the stored condition is left unchanged; b is always overwritten.
        if (aIsSetButton.isSelected ())
    		RelationalProperties.setCondition(properties, 1);
    	else if (bIsSetButton.isSelected ())
    	  RelationalProperties.setCondition(properties, 2);
    	else if (eitherButton.isSelected ())
    	  RelationalProperties.setCondition(properties, 3);
    	  else if (bothButton.isSelected ())
    		RelationalProperties.setCondition(properties, 0);
        RelationalProperties.setBValue(properties, bValueField.getDouble());
      }
    }
}
