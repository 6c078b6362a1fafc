import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Properties of a sound wob. Only the name of its sound file is kept; it is resolved under
 * "tmpfiles".
 */
public class SoundProperties extends WobProperties implements Externalizable
{
   /**
    * <code>serialVersionUID</code> of serialized instances of this class.
    */
   final static long serialVersionUID = 8560439599735277890L;

   private String soundFileName;



   public SoundProperties()
   {
      super();
      // This marker means no sound was chosen. readExternal swaps it for a copy of the program's
      // default sound.
      soundFileName = "dummyFileName";
   }



   public WobPropertiesPanel createWobPropertiesPanel()
   {
      return new SoundProperties$SoundPropertiesPanel(this);
   }



   public void writeExternal(ObjectOutput undercastOut) throws IOException
   {
      try
      {
         ObjectOutputStream out = (ObjectOutputStream) undercastOut;
         super.writeExternal(out);
         // Written with writeObject, so readExternal must read it with readObject. writeData uses
         // writeUTF instead.
         out.writeObject(soundFileName);
      }
      catch (Exception e)
      {
         System.out.println("SoundDialog: " + e);
         throw e;
      }
   }



   public void readExternal(ObjectInput undercastIn) throws IOException, ClassNotFoundException
   {
      try
      {
         ObjectInputStream in = (ObjectInputStream) undercastIn;
         super.readExternal(in);
         soundFileName = (String) in.readObject();

         if (soundFileName.equals("dummyFileName"))
         {
            soundFileName = createFileDep(new File(WF.programFolder,
               "sound" + File.separator + "default.au"),
               1,
               true).getName();
         }
      }
      catch (Exception e)
      {
         System.out.println("SoundDialog: " + e);

         if (!"progress".equals(e.getMessage()))
         {
            e.printStackTrace();
         }
         throw e;
      }
   }



   /**
    * Stores only the name of the copy that createFileDep returns, not the path passed in.
    */
   public void setSound(File soundFile)
   {
      soundFileName = createFileDep(soundFile,
         1, true).getName();
   }



   /**
    * Writes only the file name and none of the superclass fields.
    */
   public void writeData(DataOutputStream out)
   {
      try
      {
         out.writeUTF(soundFileName);
      }
      catch (IOException e)
      {
         System.out.println(e);
      }
   }



   // Accessor used by SoundProperties$SoundPropertiesPanel.
   static String getSoundFileName(SoundProperties properties)
   {
      return properties.soundFileName;
   }
}
