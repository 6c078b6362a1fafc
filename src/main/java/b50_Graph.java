import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Editor for a chain of cubic segments. Points and handles are 5x5 rectangles, and the cross at
 * (1000,1000) is the origin, so shown and written coordinates subtract 1000.
 */
public class b50_Graph extends JComponent implements Serializable, MouseMotionListener, MouseListener
{
	// Constants
	final static long serialVersionUID = 6018148806305362303L;

	// Instance Variables
	// ... rects
	public Vector rects;
	/**
	 * Two handles per segment: entries 2i and 2i+1 belong to the segment from rects i to i+1, so
	 * the size is 2*(rects.size()-1) once any point exists. Handle 2i lies beside point i and
	 * handle 2i+1 beside point i+1.
	 */
	public Vector cPoints;
	
	// ... selection
	Rectangle selectedRect = null;
	Rectangle draggedRect = null;
	Rectangle leftControl = null;
	Rectangle rightControl = null;
	
	static int MODE_CURVE = 0;
	static int MODE_LINE = 1;

	int mode = MODE_CURVE;

	// ... for save/load
	Vector savedRects;
	Vector savedCPoints;
	int savedMode;
	
	// ... area references
	public Rectangle displayArea;
	
	// ... label references
	public JLabel xLabel;
	public JLabel yLabel;
	
	// delete
	public void delete()
	{
		if (selectedRect == null)
		{
			JOptionPane.showMessageDialog(null, "No ControlPoint Selected", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// remember index
		int index = rects.indexOf(selectedRect);
		
		// remove control points
		if (rects.size() > 1)
		{
			// The first point takes the first segment's handles, 0 and 1. Vector shifts later
			// entries down, so the same index is removed twice.
			if (index == 0)
			{
				cPoints.remove(0);
				cPoints.remove(0);
			}
			else if (index == rects.size()-1)
			{
				// The last point k takes the last segment's handles, 2k-2 and 2k-1.
				cPoints.remove(index*2-2);
				cPoints.remove(index*2-2);
			}
			else
			{
				// A middle point k loses its own handles, 2k-1 and 2k, and the two segments merge
				// around handles 2k-2 and 2k+1. Example: with three points, deleting 1 removes
				// handles 1 and 2, and 0 and 3 form the new segment.
				cPoints.remove(index*2-1);
				cPoints.remove(index*2-1);
			}
		}
		
		// remove point
		rects.remove(index);
		
		// reset references
		selectedRect = null;
		leftControl = null;
		rightControl = null;
		
		repaint();
	}
	
	// method to save last state
	public void saveLast()
	{
		// save rects
		savedRects = new Vector();
		// Drags move rectangles in place, so they are cloned to keep the snapshot unchanged.
		Enumeration e = rects.elements();
		while (e.hasMoreElements())
		{
			Rectangle r = (Rectangle)e.nextElement();
			savedRects.add(r.clone());
		}

		// save control points		
		savedCPoints = new Vector();
		e = cPoints.elements();
		while (e.hasMoreElements())
		{
			Rectangle r = (Rectangle)e.nextElement();
			savedCPoints.add(r.clone());
		}
		
		savedMode = mode;
	}
	
	// method to load last state
	public void loadLast()
	{
		// set rects and cPoints
		rects = savedRects;
		// The saved vectors are taken over, not copied, so edits after loading also change the
		// snapshot until saveLast runs again.
		cPoints = savedCPoints;
		
		// set mode
		mode = savedMode;
		
		// reset references
		selectedRect = null;
		draggedRect = null;
		leftControl = null;
		rightControl = null;
	}

	// method for calculation of curve length
	public double calcLength(Rectangle p0, Rectangle c0, Rectangle c1, Rectangle p1)
	{
		// Sums 500 straight steps along the curve. Arguments are start, first handle, second
		// handle, end. Positions add 2 to reach about the centre of a 5x5 rectangle.
		double curveLength = 0d;
		double x0 = p0.x+2;
		double y0 = p0.y+2;
		for (int i=0; i<=500; i++)
		{
			double t = (double)i/500;
			double px0 = p0.x+2;
			double px1 = c0.x+2;
			double px2 = c1.x+2;
			double px3 = p1.x+2;
			double py0 = p0.y+2;
			double py1 = c0.y+2;
			double py2 = c1.y+2;
			double py3 = p1.y+2;
			
			double x = (1-t)*(1-t)*(1-t)*px0+3*(1-t)*(1-t)*t*px1+3*(1-t)*t*t*px2+t*t*t*px3;
			double y = (1-t)*(1-t)*(1-t)*py0+3*(1-t)*(1-t)*t*py1+3*(1-t)*t*t*py2+t*t*t*py3;
			curveLength += Math.sqrt((y-y0)*(y-y0)+(x-x0)*(x-x0));
			x0 = x;
			y0 = y;
		}
		return curveLength;
	}
	
	// method for writing data stream
	public void writeData(DataOutputStream dos) throws IOException {
		try
		{
			// Layout: segment count, then for each segment the start point and both handles as int
			// pairs, then the final end point once. Three points give 2 segments, so 2*6+2 = 14
			// ints.
			if (rects.size() < 2)
			{
				// With fewer than two points it still writes one segment, the single point
				// repeated four times. An empty graph writes the default rectangle's location.
				dos.writeInt(1);
				
				// rectangle data
				Rectangle rect = new Rectangle();
				if (rects.size() == 1)
					rect = (Rectangle)rects.elementAt(0);
				for (int j=0; j<4; j++)
				{
					dos.writeInt(rect.x-1000);
					dos.writeInt(rect.y-1000);
				}
				return;
			}
			else
			{
				int segCount = rects.size()-1;
				
				// write number of segments in graph
				dos.writeInt(segCount);
	
				for (int i=0; i<segCount; i++)
				{
					// segment rectangles
					Rectangle p0 = (Rectangle)rects.elementAt(i);
					Rectangle p1 = (Rectangle)rects.elementAt(i+1);
					Rectangle c0;
					Rectangle c1;
					
					// In line mode the endpoints replace the handles, so the layout stays the same
					// and the segment is straight.
					if (mode == MODE_CURVE)
					{
						c0 = (Rectangle)cPoints.elementAt(2*i);
						c1 = (Rectangle)cPoints.elementAt(2*i+1);
					}
					else
					{
						c0 = p0;
						c1 = p1;
					}
					
					// write rectangle data
					dos.writeInt(p0.x-1000);
					dos.writeInt(p0.y-1000);
					dos.writeInt(c0.x-1000);
					dos.writeInt(c0.y-1000);
					dos.writeInt(c1.x-1000);
					dos.writeInt(c1.y-1000);
					if (i == segCount-1)
					{
						dos.writeInt(p1.x-1000);
						dos.writeInt(p1.y-1000);
					}
				}
			}
		}
		catch (IOException e)
		{
			// Write errors are printed and passed on to the caller; the stream may hold a
			// partial record.
			System.out.println(e);
			throw e;
		}
	}
	
	// method for clearing graph
	public void clearAll()
	{
		// remove all control points and points
		rects.removeAllElements();
		cPoints.removeAllElements();
		
		// reset references
		selectedRect = null;
		draggedRect = null;
		leftControl = null;
		rightControl = null;
		
		// repaint
		repaint();
	}
		
	// method for setting mode
	public void setMode(int m)
	{
		mode = m;
		repaint();
	}
	
	// constructor
	public b50_Graph(JLabel xl, JLabel yl) {
		
		// set label references
		xLabel = xl;
		yLabel = yl;
		
		// create vector
		rects = new Vector();
		cPoints = new Vector();
		
		// set listener
		addMouseListener(this);
		addMouseMotionListener(this);
	}
	
	// method for drawing curves
	public void drawCurve(Graphics g, Rectangle p0, Rectangle c0, Rectangle c1, Rectangle p1)
	{
		// set color
		g.setColor(Color.black);

		// Called as (start, first handle, second handle, end), and the formula weights its
		// arguments in that order. Curves use 21 samples of t. Line mode joins only start and end.
		if (mode != MODE_LINE)
		{
			int[] xPoints = new int[21];
			int[] yPoints = new int[21];
			
			for (int i=0; i<=20; i++)
			{
				double t = (double)i/20;
				double px0 = p0.x+2;
				double px1 = c0.x+2;
				double px2 = c1.x+2;
				double px3 = p1.x+2;
				double py0 = p0.y+2;
				double py1 = c0.y+2;
				double py2 = c1.y+2;
				double py3 = p1.y+2;
				
				xPoints[i] = (int)((1-t)*(1-t)*(1-t)*px0+3*(1-t)*(1-t)*t*px1+3*(1-t)*t*t*px2+t*t*t*px3);
				yPoints[i] = (int)((1-t)*(1-t)*(1-t)*py0+3*(1-t)*(1-t)*t*py1+3*(1-t)*t*t*py2+t*t*t*py3);
			}
			
			g.drawPolyline(xPoints, yPoints, 21);
		}
		else
			g.drawLine(p0.x+2, p0.y+2, p1.x+2, p1.y+2);
	}
	
	// preferred size
	public Dimension getPreferredSize()
	{
		return new Dimension(2000, 2000);
	}

	// paint
	public synchronized void paint(Graphics g)
	{
		if (g == null || rects == null)
		{
			super.paint(g);
			return;
		}
		
		// background
		g.setColor(Color.gray);
		// 3000x3000 covers the whole 2000x2000 preferred area.
		g.fillRect(0,0,3000,3000);
		
		// display area
		g.setColor(Color.white);
		if (displayArea != null)
		{
			// The display area starts at the origin (1000,1000).
			g.fillRect(1000, 1000, displayArea.width, displayArea.height);
		}
		
		// master point
		g.setColor(Color.black);
		g.drawLine(990,1000,1010,1000);
		g.drawLine(1000,990,1000,1010);

		// skip points and curves if there are no rects
		if (rects.size() < 1)
		{
			super.paint(g);
			return;
		}

		// draw all curves
		int n = rects.size()-1;
		for (int i=0; i<n; i++)
		{
			// segment rectangles
			Rectangle p0 = (Rectangle)rects.elementAt(i);
			Rectangle p1 = (Rectangle)rects.elementAt(i+1);
			Rectangle c0 = (Rectangle)cPoints.elementAt(2*i);
			Rectangle c1 = (Rectangle)cPoints.elementAt(2*i+1);
			
			// draw segment
			drawCurve(g, p0, c0, c1, p1);
		}
		
		// draw points
		Enumeration e = rects.elements();
		while (e.hasMoreElements())
		{
			Rectangle r = (Rectangle)e.nextElement();
			if (selectedRect != null && r == selectedRect)
				g.setColor(Color.blue);
			else
				g.setColor(Color.black);
			g.drawRect(r.x,r.y,r.width,r.height);
		}
		
		// draw selected elements if in curve mode
		if (mode == MODE_CURVE)
		{
			// draw left control point
			if (leftControl != null)
			{
				g.setColor(Color.red);
				g.drawRect(leftControl.x,leftControl.y,leftControl.width,leftControl.height);
				// leftControl and rightControl are only set with selectedRect, and every reset
				// clears all of them, so selectedRect is non-null here.
				g.drawLine(leftControl.x+leftControl.width/2, leftControl.y+leftControl.height/2, selectedRect.x+selectedRect.width/2, selectedRect.y+selectedRect.height/2);
			}
		
			// draw right control point
			if (rightControl != null)
			{
				g.setColor(Color.red);
				g.drawRect(rightControl.x,rightControl.y,rightControl.width,rightControl.height);
				g.drawLine(rightControl.x+rightControl.width/2, rightControl.y+rightControl.height/2, selectedRect.x+selectedRect.width/2, selectedRect.y+selectedRect.height/2);
			}
		}
		
		super.paint(g);
	}
	
	// return whether mouse is over graph point
	public boolean mouseOverPoint(Point p)
	{
		Enumeration e = rects.elements();
		while (e.hasMoreElements())
		{
			Rectangle r = (Rectangle)e.nextElement();
			if (r.contains(p))
				return true;
		}
	
		e = cPoints.elements();
		while (e.hasMoreElements())
		{
			Rectangle r = (Rectangle)e.nextElement();
			if (r.contains(p))
				return true;
		}
		
		return false;
	}
	
	// listener methods
	public void mouseClicked(MouseEvent e)
	{
	}
	public void mouseEntered(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
		// reset label values
		xLabel.setText("x: -");
		yLabel.setText("y: -");
	}
	public void mousePressed(MouseEvent e)
	{
		// check whether existing rect contains point
		draggedRect = null;
		// index ends as the 1-based position of the hit point.
		int index = 0;
		Enumeration en = rects.elements();
		while (en.hasMoreElements())
		{
			index++;
			Rectangle r = (Rectangle)en.nextElement();
			if (r.contains(e.getPoint()))
			{
				selectedRect = r;
				draggedRect = r;
				break;
			}
		}
		
		// if existing rect selected determine control points
		if (draggedRect != null)
		{
			// Handles change only when a point is hit. After a miss the previous selection's
			// handles stay, so the checks below can grab one.
			leftControl = null;
			rightControl = null;
			// For point k (0-based), index is k+1, so l = 2k-1 and r = 2k: its handles on the
			// incoming and outgoing segments.
			int l = (index-1)*2-1;
			int r = l+1;
		
			if (l >= 0)
				leftControl = (Rectangle)cPoints.elementAt(l);
			if (r < cPoints.size())
				rightControl = (Rectangle)cPoints.elementAt(r);
		}
		
		// left control point selected?
		if (leftControl != null)
			if (leftControl.contains(e.getPoint()))
				draggedRect = leftControl;
		
		// right control point selected?
		if (rightControl != null)
			if (rightControl.contains(e.getPoint()))
				draggedRect = rightControl;
				
		// if neither existing rect, left or right control contained > add new rect
		if (draggedRect == null)
		{
			// A miss appends a point with its corner at the click. The re-run below hits this new
			// point, selects it and loads its handles, so the recursion ends.
			Rectangle pr = new Rectangle(e.getX(),e.getY(),5,5);
			rects.addElement(pr);
			
			// control point spacing
			int r = 20;
			
			// preceding rect
			Rectangle pre = null;
			
			// calculate control points
			if (rects.size() > 1)
				pre = (Rectangle)rects.elementAt(rects.size()-2);
			
			// Handles sit 20 px in from each end along the joining line. Example: previous
			// (100,100) and new (160,180) give dr 100 and handles (112,116) and (148,164). dr is
			// never 0, because a click on the previous corner hits that point.
			if (pre != null)
			{
				double dx = pr.x-pre.x;
				double dy = pr.y-pre.y;
				double dr = Math.sqrt(dx*dx+dy*dy);
				double alpha = dx/dr;
				double beta = dy/dr;
				int cax = (int)(pre.x+alpha*r);
				int cay = (int)(pre.y+beta*r);
				int cbx = (int)(pr.x-alpha*r);
				int cby = (int)(pr.y-beta*r);
				
				cPoints.addElement(new Rectangle(cax,cay,5,5));
				cPoints.addElement(new Rectangle(cbx,cby,5,5));
			}
			
			// recursion to reset control point references
			mousePressed(e);
		}
		
		repaint();
	}
	public void mouseReleased(MouseEvent e)
	{
	}
	
	// MouseMotionListener methods
	public void mouseMoved(MouseEvent e)
	{
		// set label values
		xLabel.setText("x: " + (e.getX()-1000));
		yLabel.setText("y: " + (e.getY()-1000));
		
		if (mouseOverPoint(e.getPoint()))
			setCursor(new Cursor(Cursor.HAND_CURSOR));
		else
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	public void mouseDragged(MouseEvent e)
	{
		// set label values
		xLabel.setText("x: " + (e.getX()-1000));
		yLabel.setText("y: " + (e.getY()-1000));
		
		// move point and associated control points
		if (draggedRect != null)
		{
			if(draggedRect != leftControl && draggedRect != rightControl)
			{
				int oldX = draggedRect.x;
				int oldY = draggedRect.y;
				// The point's corner jumps to the cursor and its handles shift by the same delta.
				// A handle being dragged moves alone.
				draggedRect.setLocation(e.getPoint());
				int newX = draggedRect.x;
				int newY = draggedRect.y;
				int deltaX = newX - oldX;
				int deltaY = newY - oldY;
				if (leftControl != null)
					leftControl.translate(deltaX, deltaY);
				if (rightControl != null)
					rightControl.translate(deltaX, deltaY);
			}
			else
				draggedRect.setLocation(e.getPoint());
				
			repaint();
		}
	}
}
