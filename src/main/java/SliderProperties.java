import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Properties of a slider wob: orientation, slider and marker image names, and the min, max and
 * initial values. Image names are plain file names, resolved under "tmpfiles".
 */
public class SliderProperties extends WobProperties implements Externalizable
{
   /**
    * <code>serialVersionUID</code> of serialized instances of this class.
    */
   final static long serialVersionUID = 7597038636187615240L;

   private boolean horizontal;
   private String sliderImageName;
   private String markerImageName;
   /**
    * The defaults are a range of 0 to 100 that starts at 0.
    */
   private double min, max, initial;

   /**
    * Not saved.
    */
   private SliderImage sliderImage;



   public SliderProperties()
   {
      horizontal = true;
      // An empty name means no image was stored. readExternal replaces it with the default
      // horizontal images.
      sliderImageName = "";
      markerImageName = "";
      min = 0;
      max = 100.0;
      initial = 0;
   }



   public WobPropertiesPanel createWobPropertiesPanel()
   {
      return new SliderProperties$SliderPropertiesPanel(this);
   }



   public boolean isHorizontal()
   {
      return horizontal;
   }



   /**
    * The image is built on first use. refreshSliderImage rebuilds it after the names change.
    */
   public SliderImage getSliderImage()
   {
      if (sliderImage == null)
         createSliderImage();

      return sliderImage;
   }



   private void createSliderImage()
   {
      sliderImage = new SliderImage();
      sliderImage.setSliderImage(new File("tmpfiles" + File.separator + sliderImageName));
      sliderImage.setMarkerImage(new File("tmpfiles" + File.separator + markerImageName));
   }



   /**
    * Field order here must match readExternal exactly, since the stream carries no field names.
    * Failures are printed and passed on to the caller.
    */
   public void writeExternal(ObjectOutput undercastOut) throws IOException
   {
      try
      {
         ObjectOutputStream out = (ObjectOutputStream) undercastOut;
         super.writeExternal(out);
         out.writeBoolean(horizontal);
         out.writeUTF(sliderImageName);
         out.writeUTF(markerImageName);
         out.writeDouble(min);
         out.writeDouble(max);
         out.writeDouble(initial);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw e;
      }
   }



   /**
    * The cast needs an ObjectInputStream. Any failure, including the cast, is reported by the
    * catch, passed on, and leaves the remaining fields as they were.
    */
   public void readExternal(ObjectInput undercastIn) throws IOException, ClassNotFoundException
   {
      try
      {
         ObjectInputStream in = (ObjectInputStream) undercastIn;
         super.readExternal(in);
         horizontal = in.readBoolean();
         sliderImageName = in.readUTF();
         markerImageName = in.readUTF();
         min = in.readDouble();
         max = in.readDouble();
         initial = in.readDouble();

         // An empty slider name means no image was stored. Both names are then replaced with
         // copies of the horizontal defaults, whatever orientation was read.
         if (sliderImageName.equals(""))
         {
            sliderImageName = createFileDep(new File("wobs" + File.separator + "wob79" + File.separator +
               "horizontalslider.gif"), 1, true).getName();

            markerImageName = createFileDep(new File("wobs" + File.separator + "wob79" + File.separator +
               "horizontalmarker.gif"), 2, true).getName();
         }
      }
      catch (Exception e)
      {
         // An exception whose message is "progress" is swallowed without output. All others are
         // printed.
         if (!"progress".equals(e.getMessage()))
         {
            e.printStackTrace();
         }
         throw e;
      }
   }



   /**
    * Uses the same field order as writeExternal, but writes only this class's fields and not the
    * superclass's.
    */
   public void writeData(DataOutputStream out)
   {
      try
      {
         out.writeBoolean(horizontal);
         out.writeUTF(sliderImageName);
         out.writeUTF(markerImageName);
         out.writeDouble(min);
         out.writeDouble(max);
         out.writeDouble(initial);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }



   // Accessors used by SliderProperties$SliderPropertiesPanel.

   static String getSliderImageName(SliderProperties properties)
   {
      return properties.sliderImageName;
   }



   static String getMarkerImageName(SliderProperties properties)
   {
      return properties.markerImageName;
   }



   static boolean getHorizontal(SliderProperties properties)
   {
      return properties.horizontal;
   }



   static double getMin(SliderProperties properties)
   {
      return properties.min;
   }



   static double getMax(SliderProperties properties)
   {
      return properties.max;
   }



   static double getInitial(SliderProperties properties)
   {
      return properties.initial;
   }



   /**
    * Rebuilds the image from the current names. Call it after setSliderImageName or
    * setMarkerImageName, or getSliderImage keeps returning the image built from the old names.
    */
   static void refreshSliderImage(SliderProperties properties)
   {
      properties.createSliderImage();
   }



   /**
    * Reads the field directly, so this is null until an image has been built.
    */
   static SliderImage getSliderImageField(SliderProperties properties)
   {
      return properties.sliderImage;
   }



   static void setHorizontal(SliderProperties properties, boolean horizontal)
   {
      properties.horizontal = horizontal;
   }



   static void setMin(SliderProperties properties, double min)
   {
      properties.min = min;
   }



   static void setMax(SliderProperties properties, double max)
   {
      properties.max = max;
   }



   static void setInitial(SliderProperties properties, double initial)
   {
      properties.initial = initial;
   }



   static void setSliderImageName(SliderProperties properties, String sliderImageName)
   {
      properties.sliderImageName = sliderImageName;
   }



   static void setMarkerImageName(SliderProperties properties, String markerImageName)
   {
      properties.markerImageName = markerImageName;
   }
}
