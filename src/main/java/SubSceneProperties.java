import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Properties of a sub-scene wob: tiling, anti-aliased rotation, and a rotation angle that the
 * panel limits to 0 to 360.
 */
public class SubSceneProperties extends WobProperties implements Externalizable
{
   /**
    * <code>serialVersionUID</code> of serialized instances of this class.
    */
   final static long serialVersionUID = -2177218502860071008L;

   private boolean tile = false;
   private boolean antiAliased = false;
   /**
    * Defaults to 0.0.
    */
   private double rotationAngle;



   public WobPropertiesPanel createWobPropertiesPanel()
   {
      return new SubSceneProperties$SubScenePropertiesPanel(this);
   }



   /**
    * Writes tile, antiAliased and rotationAngle in that order, which readExternal must follow.
    */
   public void writeExternal(ObjectOutput undercastOut) throws IOException
   {
      try
      {
         ObjectOutputStream out = (ObjectOutputStream) undercastOut;
         super.writeExternal(out);
         out.writeBoolean(tile);
         out.writeBoolean(antiAliased);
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



   /**
    * Writes only this class's fields, not the superclass's.
    */
   public void writeData(DataOutputStream out)
   {
      try
      {
         out.writeBoolean(tile);
         out.writeBoolean(antiAliased);
         // The angle is narrowed to a 4-byte float here, while writeExternal keeps the full
         // double. For example, 0.1 is written as the nearest float value.
         out.writeFloat((float) rotationAngle);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }



   // Accessors used by SubSceneProperties$SubScenePropertiesPanel.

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
}
