/*
 * Holds a sub-scene's tile flag, anti-aliased rotation flag and rotation angle, and stores them by
 * externalization and through writeData. The nested panel shows the values in two check boxes and
 * a number field and copies them back in apply; validateInput checks only the angle field.
 */
import java.awt.Container;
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SubSceneProperties extends WobProperties implements Externalizable
{
   /**
    * <code>serialVersionUID</code> of serialized instances of this class.
    */
   final static long serialVersionUID = -2177218502860071008L;

   private boolean tile = false;
   private boolean antiAliased = false;
   /**
    * Starts at 0.0, because the class gives it no other initial value.
    */
   private double rotationAngle;



   public WobPropertiesPanel createWobPropertiesPanel()
   {
      return new SubScenePropertiesPanel(this);
   }



   public void writeExternal(ObjectOutput undercastOut) throws IOException
   {
      try
      {
         ObjectOutputStream out = (ObjectOutputStream) undercastOut;
         super.writeExternal(out);
         out.writeBoolean(tile);
         out.writeBoolean(antiAliased);
         // Written after both flags; readExternal reads the three values back in this same order.
         out.writeDouble(rotationAngle);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw e;
      }
   }



   public void readExternal(ObjectInput undercastIn) throws IOException, ClassNotFoundException
   {
      try
      {
         ObjectInputStream in = (ObjectInputStream) undercastIn;
         super.readExternal(in);

         tile = in.readBoolean();
         antiAliased = in.readBoolean();
         rotationAngle = in.readDouble();
      }
      catch (Exception e)
      {
         if (!"progress".equals(e.getMessage()))
         {
            e.printStackTrace();
         }
         throw e;
      }
   }



   public void writeData(DataOutputStream out)
   {
      try
      {
         out.writeBoolean(tile);
         out.writeBoolean(antiAliased);
         // Narrowed to a 4-byte float here, while writeExternal keeps the full 8-byte double, so
         // this data carries the angle at float precision.
         out.writeFloat((float) rotationAngle);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }



   // Accessors used by SubScenePropertiesPanel.

   static boolean getTile(SubSceneProperties properties)
   {
      return properties.tile;
   }



   static boolean getAntiAliased(SubSceneProperties properties)
   {
      return properties.antiAliased;
   }



   static double getRotationAngle(SubSceneProperties properties)
   {
      return properties.rotationAngle;
   }



   static void setTile(SubSceneProperties properties, boolean tile)
   {
      properties.tile = tile;
   }



   static void setAntiAliased(SubSceneProperties properties, boolean antiAliased)
   {
      properties.antiAliased = antiAliased;
   }



   static void setRotationAngle(SubSceneProperties properties, double rotationAngle)
   {
      properties.rotationAngle = rotationAngle;
   }

    static class SubScenePropertiesPanel extends WobPropertiesPanel {

    	private JCheckBox tileBox, antiAliasBox;

    	private NumberTextField angleField;

    	final SubSceneProperties properties;

    	public SubScenePropertiesPanel(final SubSceneProperties properties) {
    		this.properties = properties;
    		final Container subScenePanel = new JPanel();
    		setLayout(new FlowLayout());
    		add(subScenePanel);

    		subScenePanel.setLayout(new GridBagLayout());

    		final GridBagConstraints gridConstraints = new GridBagConstraints();
    		gridConstraints.insets = new Insets(5, 5, 5, 5);
    		gridConstraints.weightx = 1;
    		gridConstraints.weighty = 1;

    		// Both check boxes start from the stored flags.
    		tileBox = new JCheckBox("Tile", SubSceneProperties.getTile(properties));
    		gridConstraints.anchor = GridBagConstraints.WEST;
    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = 0;
    		gridConstraints.gridwidth = 2;

    		subScenePanel.add(tileBox, gridConstraints);

    		antiAliasBox = new JCheckBox("Anti-aliased rotation", SubSceneProperties.getAntiAliased(properties));
    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = 1;
    		gridConstraints.gridwidth = 2;

    		subScenePanel.add(antiAliasBox, gridConstraints);

    		final JLabel angleLabel = new JLabel("Rotation Angle:");
    		gridConstraints.gridwidth = 1;
    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = 2;

    		subScenePanel.add(angleLabel, gridConstraints);

    		angleField = new NumberTextField(4);

    		// String form of the double with a trailing ".0" removed: 90.0 shows as "90", while
    		// 12.5 stays "12.5".
    		String angleText = "" + SubSceneProperties.getRotationAngle(properties);

    		if (angleText.endsWith(".0")) {
    			angleText = angleText.substring(0, angleText.length() - 2);
    		}

    		angleField.setText(angleText);
    		angleField.setType(0);
    		// The field is given the bounds 0 and 360 for the angle.
    		angleField.setMin(0.0D);
    		angleField.setMax(360.0D);
    		gridConstraints.gridx = 1;
    		// A weight of 100 against the label's 1 sends almost all extra width to the field's
    		// column.
    		gridConstraints.weightx = 100;
    		gridConstraints.anchor = GridBagConstraints.WEST;

    		subScenePanel.add(angleField, gridConstraints);
    	}

    	@Override
    	public void apply() {
    		SubSceneProperties.setTile(properties, tileBox.isSelected());
    		SubSceneProperties.setAntiAliased(properties, antiAliasBox.isSelected());
    		// The flags come straight from the check boxes, and the angle from the field's
    		// getDouble.
    		SubSceneProperties.setRotationAngle(properties, angleField.getDouble());
    	}

    	@Override
    	public boolean validateInput() {
    		// Only the angle needs checking, since the check boxes hold nothing but true or false.
    		return angleField.check();
    	}
    } // End SubScenePropertiesPanel.
}
