/*
 * Paints a motion guide's operator area in two layers. The first is a translucent white overlay
 * stretched over the whole component. The second is the guide path taken from the model's
 * MotionGuideProperties, drawn as straight lines or cubic Bezier curves depending on that model's
 * mode. Both layers share one visibility rule based on the display mode and the view's selection.
 * Serialization adds nothing of its own: both directions defer to OperatorAreaModel and print any
 * failure before rethrowing it.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.MemoryImageSource;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.util.Vector;

public class MotionGuideOperatorArea extends OperatorAreaModel
    implements Externalizable
{
    /**
     * Fixed stream class version; Java serialization rejects a stream whose recorded value differs
     * from this one.
     */
    static final long serialVersionUID = 970725903686821L;

    /**
     * Overlay image, built on the first visible paint and reused for later paints of this model.
     */
    Image image;

    public void paint
        (Graphics g, OperatorAreaView comp)
    {
        // && binds tighter than ||, so this holds for ALWAYS_SHOW, or for ACTIVE_SHOW only while
        // the view is selected; any other mode paints nothing.
        if (( getDisplayMode() == OperatorAreaModel.ALWAYS_SHOW)
            ||(getDisplayMode() == OperatorAreaModel.ACTIVE_SHOW)
            && comp.isSelected())
        {
            if (image == null)
            {
                // single translucent white pixel, stretched over the area
                int[] pixels = new int[1];
                pixels[0] = 0x70FFFFFF;
                image = WF.mainFrame.createImage(new MemoryImageSource(1, 1, pixels, 0, 1));
            }

            // Scaling the 1x1 image to the view's width and height covers the whole area with one
            // translucent colour.
            g.drawImage(image,
                        0, 0, comp.getBounds().width, comp.getBounds().height, comp);
        }
        // Same test as above; running after the overlay puts the path on top of it.
        if (( getDisplayMode() == OperatorAreaModel.ALWAYS_SHOW)
            ||(getDisplayMode() == OperatorAreaModel.ACTIVE_SHOW)
            && comp.isSelected())
        {

            MotionGuideProperties prop = (MotionGuideProperties)getWobModel().getWobProperties();
            Vector pointVector = prop.getPoints();
            Vector contrPVector = prop.getCPoints();
            Graphics2D g2d = (Graphics2D) g;

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            if (pointVector.size() >= 1)
            {
                // n points give n - 1 segments: one point draws nothing, and three points draw
                // segments 0-1 and 1-2.
                int segCount = pointVector.size() - 1;

                for (int i = 0 ; i < segCount; i++)
                {
                    Point2D.Double p1 = (Point2D.Double) pointVector.elementAt(i);
                    Point2D.Double p2 = (Point2D.Double) pointVector.elementAt(i + 1);
                    // Segment i uses control points 2i and 2i+1, so cPoints must hold at least
                    // twice segCount entries even in line mode, where they are read but not drawn;
                    // segment 1 uses entries 2 and 3.
                    Point2D.Double cp1 = (Point2D.Double) contrPVector.elementAt(2 * i);
                    Point2D.Double cp2 = (Point2D.Double) contrPVector.elementAt(2 * i + 1);

                    if (!prop.isBezierMode())
                    {
                        // Line mode casts to int, dropping fractions toward zero: (10.9, 4.2)
                        // becomes (10, 4).
                        g2d.drawLine((int) p1.x,
                                     (int) p1.y,
                                     (int) p2.x,
                                     (int) p2.y);
                    }
                    else
                    {
                        g2d.draw(
                            new java.awt.geom.CubicCurve2D.Double(p1.getX(),
                                                                  p1.getY(),
                                                                  cp1.getX(),
                                                                  cp1.getY(),
                                                                  cp2.getX(),
                                                                  cp2.getY(),
                                                                  p2.getX(),
                                                                  p2.getY()));
                    }
                }
            }
        }
    }


    /**
     * Failures are printed and thrown on to the caller.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        try
        {
            super.writeExternal(out);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }


    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        try
        {
            // The stream must be an ObjectInputStream. Any other ObjectInput fails the cast, and
            // that failure is printed and passed on.
            super.readExternal((ObjectInputStream) in);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
}
