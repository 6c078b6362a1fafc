/*
 * Draws a slider image with a marker image on top, both centred in a box as large as the larger
 * image in each direction. getImageDimension computes that box and stores it in the size fields,
 * and paint reads those fields. paint therefore centres the images in the last box that was
 * computed. Each image is loaded from a file, and if loading fails the old image is kept.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class SliderImage extends JComponent
{
  /** Recommended for serializable classes. */
  static final long serialVersionUID = -6851891510930237636L;
  
  private Image sliderImage;
  private Image markerImage;

  private int imageHeight;
  private int imageWidth;

  SliderImage()
  {
  }
  public void paint(Graphics g)
  {
    if (sliderImage != null)
    {
      // Centres by half the spare width; for example, a box 40 wide and a slider 30 wide put the
      // slider at x = 5.
      int sliderX = (imageWidth - sliderImage.getWidth(this)) / 2;
      int sliderY = (imageHeight - sliderImage.getHeight(this)) / 2;
      g.drawImage(sliderImage, sliderX, sliderY, this);
    }
    if (markerImage != null)
    {
      int markerX = (imageWidth - markerImage.getWidth(this)) / 2;
      int markerY = (imageHeight - markerImage.getHeight(this)) / 2;
      g.drawImage(markerImage, markerX, markerY, this);
    }
    super.paint(g);
  }

  public Dimension getPreferredSize()
  {
    return getImageDimension();
  }
  public Dimension getImageDimension()
  {
    // With no slider image the size is 0 by 0, and the stored box size is left unchanged.
    if (sliderImage == null)
    {
      return new Dimension(0,0);
    }
    else
    {
      // Both images must be set here, since the marker's size is read as well; the result also
      // becomes the box that paint centres in.
      imageHeight = Math.max(sliderImage.getHeight(this), markerImage.getHeight(this));
      imageWidth = Math.max(sliderImage.getWidth(this), markerImage.getWidth(this));
      return new Dimension(imageWidth,imageHeight);
    }
  }
  public void setSliderImage(File sliderImageFile)
  {
    try
    {
      // Any exception during loading is ignored, so the previous image, or null, stays in place.
      sliderImage = new ImageIcon(sliderImageFile.toURL()).getImage();
    }
    catch(Exception e) {}
  }
  public void setMarkerImage(File markerImageFile)
  {
    try
    {
      markerImage = new ImageIcon(markerImageFile.toURL()).getImage();
    }
    catch(Exception e) {}
  }
  public Image getSliderImage()
  {
    return sliderImage;
  }
  public Image getMarkerImage()
  {
    return markerImage;
  }
}
