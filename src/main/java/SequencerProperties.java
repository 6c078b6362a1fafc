/*
 * Holds one value for a sequencer wob: a pause in seconds, 1.0 by default. Externalization writes
 * the superclass data and then the pause as a double, and readExternal reads them back in that
 * order. writeData writes only the pause, converted to milliseconds. The nested panel shows the
 * pause in a number field with a 0 to 10000000 range. validateInput returns the field's own check,
 * and apply stores the field's number back.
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

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class contains all data defining a wob doing the sequencer operation.
 */
public class SequencerProperties extends WobProperties implements Externalizable
{
    /** serial version UID. */
    static final long serialVersionUID = -9146042660618176392L;

    /** pause value. */
    private double pause = 1.0;

    /**
     * Create a new property panel for this wob.
     *
     * @return panel containing all property data
     */
    public WobPropertiesPanel createWobPropertiesPanel()
    {
	return (new SequencerPropertiesPanel (this));
    }

    /**
     * Saves properties.
     */
    public void writeExternal(ObjectOutput oo) throws IOException
    {
        try
        {
	    ObjectOutputStream oos = (ObjectOutputStream) oo;
            // Superclass data is written before the pause, matching the read order in
            // readExternal.
            super.writeExternal(oos);
            oos.writeDouble(pause);
        }
        catch (Exception e)
        {
          e.printStackTrace();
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
	    // Any ObjectInput other than an ObjectInputStream makes this cast throw, and the exception
	    // is rethrown below.
	    ObjectInputStream ois = (ObjectInputStream) oi;
            super.readExternal (ois);
            pause = ois.readDouble();
        }
        catch (Exception e)
        {
	    // A trace is printed for every exception whose message is not "progress".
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
	// For example, a 1.5-second pause is written as the double 1500.0.
	dos.writeDouble (pause*1000); // in milliseconds
      }
      catch (IOException e)
      {
        // A write failure is printed and not passed to the caller.
        System.out.println(e);
      }
    }

    // Getters and setters.
    // -------------------------------------------
    static double getPause(SequencerProperties sp)
    {
      return sp.pause;
    }

    static void setPause(SequencerProperties sp, double d)
    {
      // Stores any double with no range check; the panel's field has its own bounds.
      sp.pause = d;
    }

    /**
     * Panel showing all properties.
     */
    static class SequencerPropertiesPanel extends WobPropertiesPanel
    {
      private NumberTextField pauseField;
    	final SequencerProperties properties;

      public SequencerPropertiesPanel (SequencerProperties sp)
      {
    		properties = sp;
        JPanel panel = new JPanel ();
        setLayout (new FlowLayout ());
        add (panel);
        GridBagLayout grid = new GridBagLayout ();
        GridBagConstraints bag = new GridBagConstraints ();
        panel.setLayout (grid);

        // New bag and layout
        bag.insets = new Insets (5, 5, 5, 5);
        bag.weightx = 1.0;
        bag.weighty = 1.0;
        // ----------------- Pause --------------------
        JLabel pauseLabel  = new JLabel ("Pause (seconds): ");
        bag.gridx = 0;
    		bag.gridy = 0;
        panel.add (pauseLabel, bag);

        pauseField = new NumberTextField(6);
    		// The stored seconds are shown as Java prints a double, so 1.0 appears as "1.0".
    		pauseField.setText(SequencerProperties.getPause(sp) + "");
    		pauseField.setType(0);
    		pauseField.setMin(0.0);
    		// The minimum and maximum are given to the field; validateInput returns the field's
    		// check result.
    		pauseField.setMax(10000000);
    		bag.gridx = 1;
    		bag.weightx = 100;
    		bag.anchor = GridBagConstraints.WEST;
        panel.add(pauseField, bag);
      }

      public void apply ()
      {
        // Takes the number from the field without checking it here; validateInput does the check.
        SequencerProperties.setPause(properties, pauseField.getDouble());
      }

      public boolean validateInput ()
      {
        return pauseField.check();
      }
    }
}
