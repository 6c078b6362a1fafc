/*
 * Holds a motion guide's editable data: the path's anchor points, two Bezier control points per
 * segment, the curve/line switch, the traversal time and the startup and progress selections. It
 * also creates the editor panel that changes them. Java serialization stores all of it through
 * writeExternal and readExternal, which must keep field order in step. writeData emits a separate
 * flat binary form in which every segment is a cubic, with line segments given their endpoints as
 * control points, and the time in milliseconds.
 */
import java.awt.geom.Point2D;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Motion guide model. Holds motion information about a motion guide structure
 * (points&Bezier control points, traversal data, movement type, etc.).
 */
public class MotionGuideProperties extends WobProperties
    implements Externalizable
{
    static final long serialVersionUID = -2550074136761636761L;
    /**
     * Anchor points as Point2D.Double in model coordinates; the getter and setter hand over this
     * vector itself, not a copy.
     */
    private Vector points = new Vector();
    /**
     * Control points, two per segment: entries 2i and 2i+1 belong to the segment from point i to
     * point i+1.
     */
    private Vector cPoints = new Vector();
    private boolean bezierMode = true;
    /**
     * Traversal time in seconds, as the panel labels it; writeData turns it into milliseconds.
     */
    private double motionTime = 1;
    /**
     * Index into the panel's startup choices (0 Do nothing, 1 Run, 2 Loop), so the default is Run.
     */
    private int startupMode = 1;
    /**
     * Index into the panel's progress choices, 0 being Linear.
     */
    private int progressMode = 0;


    public WobPropertiesPanel createWobPropertiesPanel()
    {
        return new MotionGuidePropertiesPanel(this);
    }


    public int getProgressMode()
    {
        return progressMode;
    }


    public void setProgressMode(int progressMode)
    {
        this.progressMode = progressMode;
    }


    public int getStartupMode()
    {
        return startupMode;
    }


    public void setStartupMode(int startupMode)
    {
        this.startupMode = startupMode;
    }


    public boolean isBezierMode()
    {
        return bezierMode;
    }


    public void setBezierMode(boolean nonlinearMode)
    {
        bezierMode = nonlinearMode;
    }


    public double getMotionTime()
    {
        return motionTime;
    }


    public void setMotionTime(double motionTime)
    {
        this.motionTime = motionTime;
    }


    /**
     * Gets the path points for this model.
     *
     * @return Vector a <code>Vector</code> containing the points in model
     * coordinates
     */
    public Vector getPoints()
    {
        return points;
    }


    /**
     * Sets the path points vector.
     *
     * @param destPoints points vector to be set (model coordinates)
     */
    public void setPoints(Vector destPoints)
    {
        this.points = destPoints;
    }


    public Vector getCPoints()
    {
        return cPoints;
    }


    public void setCPoints(Vector cPoints)
    {
        this.cPoints = cPoints;
    }


    public void init()
    {
        // Locks the operator area's size in both directions; the panel's apply sets it from the
        // path bounds instead.
        getWobModel().getOperatorAreaModel().setVerticallyResizable(false);
        getWobModel().getOperatorAreaModel().setHorizontallyResizable(false);
    }


    private void writePoints(Vector pv, ObjectOutputStream out)
        throws IOException
    {
        // Layout: point count as int, then x and y as doubles per point; two points take 4 + 2 *
        // 16 = 36 bytes.
        out.writeInt(pv.size());

        Enumeration enu = pv.elements();

        while (enu.hasMoreElements())
        {
            Point2D.Double p = (Point2D.Double) enu.nextElement();

            out.writeDouble(p.x);
            out.writeDouble(p.y);
        }
    }


    private Vector readPoints(ObjectInputStream in)
        throws IOException
    {
        // Mirrors writePoints; a zero or negative count yields an empty vector.
        int size = in.readInt();
        Vector pv = new java.util.Vector();

        for (int i = 0; i < size; ++i)
        {
            pv.addElement(new Point2D.Double(in.readDouble(), in.readDouble()));
        }

        return pv;
    }


    public void writeExternal(ObjectOutput out) throws IOException
    {
        try
        {
            super.writeExternal((ObjectOutputStream) out);

            // The order of writes here is the stream layout, and readExternal reads in exactly
            // this order; a new field must go into both at the same position.
            ObjectOutputStream oos = (ObjectOutputStream) out;

            writePoints(points, oos);
            writePoints(cPoints, oos);

            oos.writeBoolean(bezierMode);
            oos.writeDouble(motionTime);
            oos.writeInt(startupMode);
            oos.writeInt(progressMode);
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
            super.readExternal((ObjectInputStream) in);

            ObjectInputStream ois = (ObjectInputStream) in;

            points = readPoints(ois);
            cPoints = readPoints(ois);

            bezierMode = ois.readBoolean();
            motionTime = ois.readDouble();
            startupMode = ois.readInt();
            progressMode = ois.readInt();
        }
        catch (Exception e)
        {
            // Exceptions whose message is "progress" skip the stack trace but are still rethrown
            // like the rest.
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
            Point2D.Double p1, p2, cp1, cp2;

            // With fewer than two points, it writes count 1 and one segment whose four points all
            // are the single point. With no points, the coordinates are (0, 0).
            if (points.size() < 2)
            {
                // Count 1 followed by eight floats has the same layout as one real segment, 6 * 1
                // + 2 floats.
                out.writeInt(1);

                Point2D.Double dummyPoint = new Point2D.Double();

                if (points.size() == 1)
                {
                    dummyPoint = (Point2D.Double) points.elementAt(0);
                }

                for (int i = 0 ; i < 4; i++)
                {
                    out.writeFloat((float) dummyPoint.getX());
                    out.writeFloat((float) dummyPoint.getY());
                }
            }
            else
            {
            // Per segment it writes p1, cp1 and cp2 as float pairs; the end point p2 follows only
            // the last segment, since each segment's end is the next one's start. In Bezier mode,
            // three points write count 2, then p0 c0 c1 p1 c2 c3 p2, which is 14 floats.
            int segCount = points.size() - 1;

            out.writeInt(segCount);

            for (int i = 0; i < segCount; i++)
            {
                p1 = (Point2D.Double) points.elementAt(i);
                p2 = (Point2D.Double) points.elementAt(i + 1);

                // In line mode the control points equal the endpoints, so a reader treating every
                // segment as a cubic gets straight segments.
                cp1 = bezierMode ? (Point2D.Double) cPoints.elementAt(2 * i) : p1;
                cp2 = bezierMode ? (Point2D.Double) cPoints.elementAt(2 * i + 1) : p2;

                out.writeFloat((float) p1.getX());
                out.writeFloat((float) p1.getY());
                out.writeFloat((float) cp1.getX());
                out.writeFloat((float) cp1.getY());
                out.writeFloat((float) cp2.getX());
                out.writeFloat((float) cp2.getY());

                if (i == segCount - 1)
                {
                    out.writeFloat((float) p2.x);
                    out.writeFloat((float) p2.y);
                }
            }
            }

            // Seconds to milliseconds: 1.5 becomes 1500.0. startupMode goes out as a short,
            // keeping only its low 16 bits.
            out.writeDouble(1000 * motionTime);
            out.writeInt(progressMode);
            out.writeShort(startupMode);
        }
        catch (IOException e)
        {
            // Write failures are printed and not passed to the caller.
            System.out.println(e);
        }
    }
}
