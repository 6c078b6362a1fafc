/*
 * Sizes and draws a slider wob's operator area from the SliderImage held by its SliderProperties.
 * The area can be resized only along the slider's direction: horizontally for a horizontal slider,
 * vertically otherwise. An area whose width is still -1 takes the image's size and keeps its
 * position, and paint resizes the area before handing drawing to the image. Externalization adds
 * no fields of its own beyond the superclass data.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public class SliderOperatorArea extends OperatorAreaModel implements Externalizable
{
  public boolean isHorizontallyResizable()
  {
    // Exactly one of the two resize checks is true for any slider.
    return ((SliderProperties)getWobModel().getWobProperties()).isHorizontal();
  }
  public boolean isVerticallyResizable()
  {
    return !((SliderProperties)getWobModel().getWobProperties()).isHorizontal();
  }
  public Dimension getDefaultDimension()
  {
    return ((SliderProperties)getWobModel().getWobProperties()).getSliderImage().getImageDimension();
  }
  public Rectangle getOperatorArea()
  {
    Rectangle r = super.getOperatorArea();
    // A width of -1 marks an area that has not been sized yet; it gets the image's size at the
    // same x and y.
    if (r.width == -1)
    {
      Dimension d = ((SliderProperties)getWobModel().getWobProperties()).getSliderImage().getImageDimension();
      super.setOperatorArea(new Rectangle(r.x, r. y, d.width, d.height));
    }
    return super.getOperatorArea();
  }
  public void paint (Graphics g, OperatorAreaView oav)
  {
    SliderProperties sp = (SliderProperties)getWobModel().getWobProperties();

    // The image size is read again on every paint, so the area follows the currently loaded
    // images.
    getOperatorArea().setSize(sp.getSliderImage().getImageDimension());
    sp.getSliderImage().paint(g);
  }
  public void writeExternal(ObjectOutput oo) throws IOException
  {
    try
    {
      super.writeExternal(oo);
    }
    catch (Exception e)
    {
      System.out.println ("BVis: " + e);
      // The exception is printed and rethrown, so saving still fails for the caller.
      throw e;
    }
  }
  public void readExternal(ObjectInput oi) throws IOException, ClassNotFoundException
  {
    try
    {
      // Needs an ObjectInputStream; any other ObjectInput makes the cast throw, which is printed
      // with a trace and rethrown.
      ObjectInputStream ois = (ObjectInputStream) oi;
      super.readExternal(ois);
    }
    catch (Exception e)
    {
      System.out.println ("BVis: " + e);
      e.printStackTrace();
      throw e;
    }
  }
}
