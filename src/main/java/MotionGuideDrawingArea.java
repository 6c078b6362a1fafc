import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Point2D;
import java.awt.image.MemoryImageSource;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * This class is used by the MotionGuidePropertiesPanel. Everything
 * that is shown inside the MotionGuidePropertiesPanel is rendered in this Component.
 */
public class MotionGuideDrawingArea extends JComponent implements MouseMotionListener, MouseListener{
	static final long serialVersionUID = 78943278943217432L;


	/**
	 * Returns the index of the first occurence of the referenced object in the
	 * referenced Vector. Note that equality is ignored, only identical objects
	 * are counted ( (obj.equals(ref)) is ignored, and (obj==ref) is used to
	 * verify identity).
	 * @param v			Vector containing all possible references that will be checked.
	 * @param refObject	The reference object for which we want to get with what index
	 *					it first occurs in the referenced Vector.
	 */
	public static int trueIndexOf(Vector v, Object refObject){
		// Compares by identity because Point2D.equals compares coordinates, so two points at the
		// same location would be confused. Returns -1 when refObject is absent.
		int i = 0;
		Enumeration e = v.elements();
		while (e.hasMoreElements()) {
			if (e.nextElement() == refObject) {return i;}
			else                              {i++;}
    	}
		return -1;
	}
	
	/**
	 * Moves the selected point and carries both of its handles by the same offset, so they keep
	 * their position relative to the point. A point must be selected.
	 */
	public void setSelectedPointPosition(double x, double y){
		double lastX = selectedPoint.getX();
		double lastY = selectedPoint.getY();
		double dx = x-lastX;
		double dy = y-lastY;
		
		if(previousControlPoint!=null){
			previousControlPoint.x += dx;
			previousControlPoint.y += dy;
		}
		
		if(nextControlPoint!=null){
			nextControlPoint.x += dx;
			nextControlPoint.y += dy;
		}
		
		selectedPoint.x = x;
		selectedPoint.y = y;
		repaint();
	}
	
	public boolean isPointSelected(){
		if(selectedPoint!=null) return true;
		return false;
	}

	/**
	 * returns a reference of the first controlpoint of the cubic bezier function
	 * that ends in given point
	 * @param rp in which the two control points of a cubicbezier function end
	 */
    public Point2D.Double getCP1(Point2D.Double rp) {
		// The point at index k maps to handle 2k-1, the one on the segment arriving at it; for
		// example, point 2 gives handle 3.
		int cpIndex = trueIndexOf(points,rp)*2-1;
		if(cpIndex>=controlPoints.size()) return null;
		return (Point2D.Double) controlPoints.elementAt(cpIndex);
	}
	
	/**
	 * returns a reference of the second controlpoint of the cubic bezier function
	 * that ends in given point (@see #getCP1(Point2D.Double))
	 * @param rp in which the two control points of a cubicbezier function end
	 * @see #getCP1(Point2D.Double)
	 */
	public Point2D.Double getCP2(Point2D.Double rp) {
		// Handle 2k leaves point k. The last point has no outgoing segment, so there 2k equals the
		// vector size and null is returned.
		int cpIndex = trueIndexOf(points,rp)*2;
		if(cpIndex>=controlPoints.size()) return null;
		return (Point2D.Double) controlPoints.elementAt(cpIndex);
	}
	
    /**
     * will put the given control point opposite to the other control point of it's anchor point keeping the same distance as before.
     * @param cp
     */
    private void alignOpposite(Point2D.Double cp) {
        int indexOfCp = trueIndexOf(controlPoints,cp);        
        Point2D.Double other = null;
        
        // An even index 2k is an outgoing handle whose partner is the incoming handle 2k-1 of the
        // same point; an odd index pairs with the next entry. The first and last handles have no
        // partner, so cp must be neither.
        if(indexOfCp/2*2==indexOfCp){
            other = (Point2D.Double) controlPoints.get(indexOfCp-1);
        }else{
            other = (Point2D.Double) controlPoints.get(indexOfCp+1);
        }
        
        alignControlPoint(cp,other);

    }
    
    /**
     * will put the first control point opposite to the second control point of the same anchor.
     * @param cp1
     * @param cp2
     */
    private void alignControlPoint(Point2D.Double cp1, Point2D.Double cp2){
        
        // Handle i belongs to point (i+1)/2; for example, handles 3 and 4 both map to point 2.
        int index = (trueIndexOf(controlPoints,cp1)+1)/2;
        Point2D.Double anchor1 = (Point2D.Double) points.get(index);
        
        index = (trueIndexOf(controlPoints,cp1) + 1)/2;
        Point2D.Double anchor2 = (Point2D.Double) points.get(index);
            
        double a1dx = cp1.getX()-anchor1.getX();
        double a1dy = cp1.getY()-anchor1.getY();
        double d1 = Math.sqrt(a1dx*a1dx + a1dy*a1dy);
            
        double a2dx = cp2.getX()-anchor2.getX();
        double a2dy = cp2.getY()-anchor2.getY();
        double d2 = Math.sqrt(a2dx*a2dx + a2dy*a2dy);
            
        // cp1 keeps its own length d1 but is turned to point directly away from cp2. Example: with
        // anchor (0,0), cp2 at (0,4) and cp1 at (3,0), d1 = 3 and cp1 moves to (0,-3). A
        // zero-length cp2 handle gives NaN.
        double unitx = -(a2dx/d2);
        double unity = -(a2dy/d2);
        cp1.setLocation(anchor1.getX() + (unitx*d1),anchor1.getY() + (unity*d1));
        
    }
    
    
    /**
     * moves the last point onto the first one, so that the function is a closed loop. The last control point
     * is moved along with it and put opposite to the first control point, so that the direction is maintained.
     */
    public void closePath(){

        // A loop needs at least three points; with fewer the path is left unchanged.
        if(points.size()<3) return;
		Point2D.Double first = (Point2D.Double) points.firstElement();
        Point2D.Double firstOutCP = getCP2(first);
        Point2D.Double last = (Point2D.Double) points.lastElement();
        Point2D.Double lastInCP = getCP1(last);
                    
        // move last and its control point onto first
        double dx = last.getX() - first.getX();
        double dy = last.getY() - first.getY();
        
        // The last point and its incoming handle shift by the same offset, so the handle keeps its
        // shape. The handle is then turned opposite the first point's outgoing handle, so the seam
        // has a single tangent.
        last.setLocation(last.getX()-dx,last.getY()-dy);
        lastInCP.setLocation(lastInCP.getX()-dx,lastInCP.getY()-dy);
        alignControlPoint(lastInCP,firstOutCP);
        
		repaint();
	    
	}
    
	/**
	 * sets the incoming control point of the given point to the outgoing control point of the previous point,
	 * reflected across the normal of the segment between them, keeping its current distance to the point.
	 */
	private void mirrorControlPoint(Point2D.Double p){
		// p must not be the first point. The outgoing handle of the point before is reflected
		// across the perpendicular of the segment from that point to p. The result becomes the
		// direction of p's incoming handle, which keeps its current length d.
		Point2D.Double before = (Point2D.Double) points.get(trueIndexOf(points,p)-1);
		Point2D.Double incomingCP = getCP1(p);
		double d = Math.sqrt((incomingCP.getX()-p.getX())*(incomingCP.getX()-p.getX())+(incomingCP.getY()-p.getY())*(incomingCP.getY()-p.getY()));
		double dx = p.getX()-before.getX();
		double dy = p.getY()-before.getY();
		double l = Math.sqrt(dx*dx+dy*dy);
		double ux = dy/l;
		double uy = -(dx/l);
		double cpx = getCP2(before).getX()-before.getX();
		double cpy = getCP2(before).getY()-before.getY();
		
		// 2(c·u)u - c reflects c across the line along u. Example: before (0,0), p (10,0) and
		// handle offset (3,2) give u = (0,-1), s = -4 and n = (-3,2), a mirror image of the
		// outgoing bend. Coincident points or a zero-length handle lead to a division by zero.
		double s = 2*(cpx*ux+cpy*uy);
		double nx = s*ux-cpx;
		double ny = s*uy-cpy;
		double g = Math.sqrt(nx*nx+ny*ny);
		incomingCP.setLocation(p.getX()+((nx/g)*d),p.getY()+((ny/g)*d));
	}
	
	/**
	  * insert a new point that will be placed right after the selected point.
	  * If the selected point is the last one, the new point is placed to the right of it.
	  * If there is no selected point, an error message is shown.
	  */
	public void insertNewPoint(){
		if(selectedPoint==null) JOptionPane.showMessageDialog(null, "No ControlPoint Selected","Error",JOptionPane.ERROR_MESSAGE);
		else{
			
			if(points.lastElement() == selectedPoint){
				// The end point has no neighbour to split toward, so the new point goes 20 units
				// to its right.
				addPoint(selectedPoint.getX()+20,selectedPoint.getY(), points.size());
			}else{
	
	            Point2D.Double nextPoint = (Point2D.Double) points.get(trueIndexOf(points,selectedPoint) + 1);
	            // The new point sits at the midpoint of the straight line to the next point and is
	            // inserted just after the selection.
	            addPoint((selectedPoint.getX()+nextPoint.getX())/2,(selectedPoint.getY()+nextPoint.getY())/2, trueIndexOf(points,selectedPoint) + 1);
			}
		}
	}

	/**
	 * adds a new point to the motionguide, at the given location
	 * @param xValue
	 * @param yValue
	 * @param index
	 */
	public void addPoint(double xValue, double yValue,int index){
		// The point is inserted first, so points.size() already counts it in the tests below. A
		// lone first point gets no handles, which matches two handles per segment.
		Point2D.Double rp = new Point2D.Double(xValue, yValue);
		points.add(index,rp);
		Point2D.Double pointBefore = null;
		int beforeIndex = index-1;

		
		if(beforeIndex >= 0 && beforeIndex <points.size() ){
			pointBefore = (Point2D.Double) points.get(beforeIndex);
		}

		if(index+1 >= 0 && index+1 <=points.size()){
			if(points.size()==2){
                // find the 2 control points respectively for the first and the second point
                // make sure that the line formed by them is parallel with the line formed by the 2 points
                // and that the length of those control lines are 1/2.5 of the distance of the points.
                double distance = pointBefore.distance(rp)/2.5;
                double dx = rp.getX()-pointBefore.getX();
                double dy = rp.getY()-pointBefore.getY();
                
                // Example: (0,0) to (100,0) gives distance 40 and handles at (40,0) and (60,0).
                double d = Math.sqrt(dx*dx+dy*dy);
                
                double unitx = dx/d;
                double unity = dy/d;
                
                double cp1x = (distance*unitx) + pointBefore.getX();
                double cp1y = (distance*unity) + pointBefore.getY();
                double cp2x = (-distance*unitx) + rp.getX();
                double cp2y = (-distance*unity) + rp.getY();
                
				controlPoints.addElement(new Point2D.Double(cp1x,cp1y));
				controlPoints.addElement(new Point2D.Double(cp2x,cp2y));

			}else if(points.size()>=3){
				
				double distance = pointBefore.distance(rp)/2.5;
				
				if(index == 0){
					// nothing
				}else if(index == points.size()-1){
					// When appending, prevOutCP is the previous point's outgoing handle and newInCP the
					// new point's incoming handle. Added at the end, they land at 2(n-2) and
					// 2(n-2)+1.
					Point2D.Double prevOutCP = new Point2D.Double(pointBefore.getX()+distance,pointBefore.getY());
					Point2D.Double newInCP = new Point2D.Double(rp.getX()-distance,rp.getY());
					controlPoints.add(prevOutCP);
					controlPoints.add(newInCP);
					
					// Order matters here. mirrorControlPoint reads the previous point's outgoing
					// handle, so that handle must first be turned opposite the point's incoming
					// one.
					if(points.size()>=3)alignOpposite(prevOutCP);
					mirrorControlPoint(rp);
				}else{
					
					Point2D.Double inCP = new Point2D.Double(rp.getX()-distance,rp.getY());
					Point2D.Double outCP = new Point2D.Double(rp.getX()+distance,rp.getY());
					// Inserting at 2k-1 and 2k pushes the following point's old incoming handle to
					// 2k+1, where it now belongs. The previous point's outgoing handle at 2k-2
					// stays in place.
					controlPoints.add(index*2-1, inCP);
					controlPoints.add(index*2, outCP);
					// Mirroring comes first because alignOpposite then turns the outgoing handle
					// against the freshly set incoming one.
					mirrorControlPoint(rp);
					alignOpposite(outCP);
					
				}
			}			
		}

		repaint();
		
	}

	/**
	 * deletes the selected point. All of the controlpoints for that point will also be deleted.
	 */
	public void delete(){
		if(selectedPoint==null) JOptionPane.showMessageDialog(null,"No ControlPoint Selected","Error",JOptionPane.ERROR_MESSAGE);
		else{

			int index = trueIndexOf(points,selectedPoint);
			
			// A lone point has no handles. Each branch removes at the same index twice because the
			// Vector shifts left after the first removal. The first point takes the first
			// segment's handles and the last point the last segment's. A middle point takes its
			// own pair, so the previous point's outgoing handle now joins the next point's
			// incoming one.
			if(points.size()>1){
				if(index == 0){
					controlPoints.remove(0);
					controlPoints.remove(0);
				}else if(index == points.size()-1){
					controlPoints.remove(index*2-2);
					controlPoints.remove(index*2-2);
				}else{
					controlPoints.remove(index*2-1);
					controlPoints.remove(index*2-1);
				}
			}
			
			points.remove(index);
			
			
			
			selectedPoint = null;
			previousControlPoint = null;
			nextControlPoint = null;
			updateFields();
			repaint();
			propertiesPanel.updateGUI();
		}
	}
	
	private Dimension screenSize;
	private Dimension canvasSize;


	
	private JLabel xLabel;
	private JLabel yLabel;
	private JTextField xField;
	private JTextField yField;
	private Point2D.Double dragPoint = null;
	private Point2D.Double selectedPoint = null;
	private Point2D.Double previousControlPoint = null;
	private Point2D.Double nextControlPoint = null;
	/**
	 * Handles are stored two per segment. Segment i, from points[i] to points[i+1], uses
	 * controlPoints[2i] and controlPoints[2i+1]. So point k owns incoming handle 2k-1 and outgoing
	 * handle 2k, and the vector holds 2*(points.size()-1) entries. Both vectors are shared with
	 * the caller.
	 */
	private Vector points;
	private Vector controlPoints;
	
	private Image background;

	private Point origo;
	
	private MotionGuidePropertiesPanel propertiesPanel;
	
	private double curveLength(Point p0, Point2D.Double p1, Point2D.Double p2,Point2D.Double p3){
		double distance = 0;
		double x1 = p0.getX();
		double y1 = p0.getY();
		// A double, so i/step is not integer division. The loop sums 500 chords over 501 samples
		// of the cubic Bézier; i = 0 adds nothing.
		double step = 500;
		for(int i=0; i<=step;i++){

		double q = i/step;
		double x = p0.getX()*(1-q)*(1-q)*(1-q)
				+3*p1.getX()*q*(1-q)*(1-q) 
				+3*p2.getX()*q*q*(1-q)
				+p3.getX()*q*q*q;

		double y = p0.getY()*(1-q)*(1-q)*(1-q) 
				+ 3*p1.getY()*q*(1-q)*(1-q) 
				+ 3*p2.getY()*q*q*(1-q)
				+ p3.getY()*q*q*q;
		double l = Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1));
		distance += l;
		x1 = x;
		y1 = y;
		}
		return distance;
	}
	
	/**
	 * resets the path, all points and control points will be deleted
	 */
	public void clearAll(){
		points.removeAllElements();
		controlPoints.removeAllElements();
		dragPoint = null;
		selectedPoint = null;
		previousControlPoint = null;
		nextControlPoint = null;
		updateFields();
		repaint();
	}
	
	/**
	 * 
	 * @return a vector of all control points
	 */
	public Vector getCPoints() {return this.controlPoints;}
	
	/**
	 * 
	 * @return a vector of all points
	 */
	public Vector getPoints() {return this.points;}

	private void updateFields() {
		// The fields are editable only while a point is selected and are emptied otherwise.
		if(selectedPoint!=null){
			xField.setEnabled(true);
			yField.setEnabled(true);
		}else{
			xField.setEnabled(false);
			yField.setEnabled(false);
			xField.setText("");
			yField.setText("");
		}
	}

	
	/**
	 * Constructs a new instance of the MotionGuideDrawingArea. The given parameters
	 * are values for this instance to the outside-world. The referenced Vectors are stored
	 * in the instance, thus modification is made automatically to them through the DrawingArea.
	 * 
	 * @param properties		Properties of the MotionGuide to which this DrawingArea is finally connected
	 * @param xLabel			label (in the parent Dialog) for displaying x-coordinate of the mouse.
	 * @param yLabel			label (in the parent Dialog) for displaying y-coordinate of the mouse.
	 * @param xField			field (in the parent Dialog) for displaying x-coordinate of selected point.
	 * @param yField			field (in the parent Dialog) for displaying y-coordinate of selected point.
	 * @param points			referenced Vector of Points.
	 * @param controlPoints		referenced Vector of control-points.
	 * @param propertiesPanel	the parent propertiesPanel.
	 * @see MotionGuidePropertiesPanel
	 */
	public MotionGuideDrawingArea(MotionGuideProperties properties, JLabel xLabel, JLabel yLabel, JTextField xField, JTextField yField, Vector points, Vector controlPoints, MotionGuidePropertiesPanel propertiesPanel){
		super();
		screenSize = properties.getWobModel().getParent().getDisplayDimension();
		this.propertiesPanel=propertiesPanel;
		
		// The canvas is up to five times the screen, capped at 1280x1024, with the screen centred
		// in it. Example: a 320x240 screen gives a 1280x1024 canvas and origo (480,392).
		int w = Math.min(1280,screenSize.width*5);
		int h = Math.min(1024,screenSize.height*5);
		canvasSize = new Dimension(w,h);
		origo = new Point((canvasSize.width-screenSize.width)/2,(canvasSize.height-screenSize.height)/2);
		// The captured rectangle starts at -origo, so screen content lands at origo, matching
		// realToPanel.
		background = propertiesPanel.getScreenShot(new Rectangle(-origo.x,-origo.y,canvasSize.width, canvasSize.height ));
		
		// translucent white overlay over the screenshot
		int[] pix = new int[1]; pix[0]=0x60ffffff;
		Image img = (WF.mainFrame).createImage(new MemoryImageSource(1, 1, pix, 0, 1));
	
		// The one-pixel image is stretched over the whole canvas.
		background.getGraphics().drawImage(img, 0,0, canvasSize.width,canvasSize.height,WF.mainFrame);
		
		this.points = points;
		this.controlPoints = controlPoints;
		this.xField = xField;
		this.yField = yField;
		// xField and yField must be assigned before this call, which uses them.
		updateFields();
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		
		super.addMouseListener(this);
		super.addMouseMotionListener(this);
	}

		public Point getOrigo(){
			return this.origo;
		}
		
		
		
		/**
		 * Draws a lines (segment) between the curve-segment going from rp1 to rp2, with the curve-control-points
		 * cp1 and cp2. If the properties panel is not in bezier mode, no control points will be used, only the regular
		 * line between rp1 and rp2. The given values are in real-world coordinates, so they will be converted to panel
		 * coordinates to make them fit the current translation.
		 *
		 * @param g2d			reference to the drawing surface.
		 * @param rp1			reference to first point of the bezier-segment
		 * @param cp1			reference to first control point of the same
		 * @param cp2			reference to second control point of the same
		 * @param rp2			reference to second point of the same
		 */
		private void drawSegment(Graphics2D g2d, Point2D.Double rp1,Point2D.Double cp1, Point2D.Double cp2, Point2D.Double rp2){
			Point2D.Double p1 = realToPanel(rp1);
			Point2D.Double ctrl1 = realToPanel(cp1);
			Point2D.Double ctrl2 = realToPanel(cp2);
			Point2D.Double p2 = realToPanel(rp2);
			  
			// The handles are converted even in line mode, so none may be null.
			if(!propertiesPanel.isBezierMode()) 														 g2d.drawLine((int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y);
			else g2d.draw(new CubicCurve2D.Double(p1.getX(), p1.getY(), ctrl1.getX(), ctrl1.getY(), ctrl2.getX(), ctrl2.getY(),p2.getX(),p2.getY()));

		}

		public Dimension getPreferredSize(){
			return canvasSize;
		}
		public Dimension getMaximumSize(){
			return getPreferredSize();
		}
		public Dimension getMinimumSize(){
			return getPreferredSize();
		}
		
		
		/* (non-Javadoc)
		 * @see javax.swing.JComponent#paint(java.awt.Graphics)
		 */
		public synchronized void paint(Graphics g) {
			if (g == null || points == null ) {
				super.paint(g);
				return ;
			}
			
			
			g.drawImage(background,0,0,null);		
		
			Graphics2D g2d = (Graphics2D) g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON );

			
			if (points.size() >= 1) {
				int n = points.size()-1;
				// n points give n-1 segments, and their handles are read with the two-per-segment
				// indexing.
				for (int i=0; i< n; i++)
				{
					Point2D.Double curveP1 = (Point2D.Double) points.elementAt(i);
					Point2D.Double curveP2 = (Point2D.Double) points.elementAt(i+1);
					
					Point2D.Double curveCP1 = (Point2D.Double) controlPoints.elementAt(2*i);
					Point2D.Double curveCP2 = (Point2D.Double) controlPoints.elementAt(2*i+1);
					drawSegment(g2d,curveP1,curveCP1,curveCP2,curveP2);
				}
				Enumeration e = points.elements();
				
				while (e.hasMoreElements()) {
					Point2D.Double aPoint = (Point2D.Double) e.nextElement();
					

					if (selectedPoint != null && aPoint == selectedPoint) { g.setColor(Color.blue); }
					else if(trueIndexOf(points,aPoint)==0){ g.setColor(Color.green);}
					else 								  { g.setColor(Color.black); }
					Rectangle r = getRect(realToPanel(aPoint));
					g.drawRect(r.x, r.y, r.width, r.height);
				}
				
				if(propertiesPanel.isBezierMode()){
					if (this.previousControlPoint != null) {
						Point2D.Double  panelPrevCP = realToPanel(this.previousControlPoint);
						Point2D.Double panelSelectedP = realToPanel(selectedPoint);
						
						
						g.setColor(Color.red);
						Rectangle r = getRect(panelPrevCP);
						g.drawRect(r.x, r.y, r.width, r.height);
						g.drawLine((int) panelPrevCP.getX(), (int) panelPrevCP.getY(), (int) panelSelectedP.getX(), (int) panelSelectedP.getY() );
						
					}

					if (nextControlPoint != null) {
						Point2D.Double panelNextCP = realToPanel(this.nextControlPoint);
						Point2D.Double panelSelectedP = realToPanel(selectedPoint);
						
						g.setColor(Color.red);
						Rectangle r = getRect(panelNextCP);
						g.drawRect(r.x, r.y, r.width, r.height);
						g.drawLine((int) panelNextCP.getX(), (int) panelNextCP.getY(), (int) panelSelectedP.getX(), (int) panelSelectedP.getY() );																	
					}
				}
			}
			// This runs after the custom drawing, so children and the border are painted over it.
			super.paint(g);
			
			
		}

		/**
		 * calculates a rectangle around the given point. The point should be given in panel-coordinates.
		 * In this class, this rectangle is used as event-boundaries for all the control points and points, so
		 * that the mouse need some margin of error when clicking for them.
		 *
		 * @param p	The point around which we want a rectangle.
		 * @return  a rectangle surrounding the given point.
		 */
		public static Rectangle getRect(Point2D.Double p) {
			// A 6x6 box starting 3 units left of and above the point, used as the click tolerance.
			return new Rectangle((int) p.getX() - 3, (int) p.getY() - 3, 6, 6);
		}
		
		/**
		 * Returns true if the given panel point is positioned over any point or control-point in the
		 * current setup.
		 *
		 * @param rp	The location in panel coordinates that the function will check for intersection.
		 * @return true	If the given point intersects any other point (or control-point), otherwise false.
		 */
		public boolean mouseOverPoint(Point rp) {
			Enumeration e = points.elements();
			while (e.hasMoreElements()) {
				Point2D.Double p = (Point2D.Double) e.nextElement();
				// Stored points are in real coordinates, so each is converted before testing it
				// against the mouse position in panel coordinates.
				Point2D.Double rp2 = realToPanel(p);
				    if(getRect(rp2).contains(rp)) { return true; }
			}
			
			e = controlPoints.elements();
			while (e.hasMoreElements()) {
				Point2D.Double p = (Point2D.Double) e.nextElement();
				Point2D.Double rp2 = realToPanel(p);
				    if(getRect(rp2).contains(rp)) { return true; }
			}

			return false;
		}
		
		/**
		 * from the mouseListener interface
		 * @param me	
		 */
		public void mouseClicked(MouseEvent me)  {
			
		}
		
		/**
		 * from the mouseListener interface
		 * @param me	
		 */
		public void mouseEntered(MouseEvent me) {

		}
		
		/**
		 * from the mouseListener interface
		 * @param me	
		 */
		public void mouseExited(MouseEvent me) {
			xLabel.setText("-");
			yLabel.setText("-");
		}
		

		/**				
		 * Handles what's after the pressing of a mouse-button. This method resets the pointers for
		 * control-points around a specific point (to null), and then uses the given mouse coordinates
		 * to check if one of the regular points is in the neighborhood of the mouse. If that point is
		 * found, we save a pointer to the surrounding control-points. Then, they are all updated in
		 * the inputfields. If nothing was hit, a new point is added at the mouse location.
		 *
		 * @param me	The Mouse Event which we receive from the underlying frame.
		 */

		
		public void mousePressed(MouseEvent me) {
			requestFocus();
			dragPoint = null;

			int index = 0;
			Enumeration e = points.elements();
			while (e.hasMoreElements()) {
				// index is incremented before the test, so after a hit it equals the hit position
				// plus one.
				index++;
				Point2D.Double p = (Point2D.Double) e.nextElement();
				// The hit test runs in real coordinates, so the mouse position is converted
				// instead of the point.
				if(getRect(p).contains(panelToReal(me.getPoint()))) {
					selectedPoint = p;
					dragPoint = p;
					propertiesPanel.updateGUI();
					break;
				}
			}
			if (dragPoint != null) {				
				this.previousControlPoint = null;
				nextControlPoint = null;

				// For the point at k this gives incoming handle 2k-1 and outgoing handle 2k; for
				// example, the third point gives handles 3 and 4. The first point has no incoming
				// handle and the last no outgoing one.
				int prevIndex = (index-1)*2-1;
				int nextIndex = prevIndex+1;
				if(prevIndex >= 0)                      this.previousControlPoint = (Point2D.Double) controlPoints.elementAt(prevIndex);
				if(nextIndex < controlPoints.size())    nextControlPoint = (Point2D.Double) controlPoints.elementAt(nextIndex);
				xField.setText(""+Math.round(dragPoint.getX()));
				yField.setText(""+Math.round(dragPoint.getY()));
			}
			// The handle tests run after the point test. When no point was hit, the handles kept
			// from the previous selection are still set, so pressing a visible handle drags it. A
			// handle overlapping its own point wins.
			if (this.previousControlPoint != null && getRect(this.previousControlPoint).contains(panelToReal(me.getPoint()))) {
				dragPoint = this.previousControlPoint;
			}
			if (nextControlPoint     != null && getRect(nextControlPoint).contains(panelToReal(me.getPoint()))) {
				dragPoint = nextControlPoint;
			}
			// When nothing was hit, a point is appended under the mouse and the method runs again,
			// which then finds and selects that point.
			if(dragPoint == null){
				Point2D.Double  p = panelToReal(new Point2D.Double(me.getX(), me.getY()));
				addPoint(p.getX(),p.getY(),points.size());
				mousePressed(me);
			}
			
			updateFields();
			
			repaint();
		}
		/**
		 * from the mouseListener interface
		 * @param me	
		 */
		public void mouseReleased(MouseEvent me) {
			
		}
		
		/**			
		 * from the mouseMotionListener interface
		 * @param me	
		 */
		public void mouseMoved(MouseEvent me) {
				xLabel.setText(""+panelToReal(me.getPoint()).getX());
				yLabel.setText(""+panelToReal(me.getPoint()).getY());
				if (mouseOverPoint(me.getPoint())) {
					setCursor(new Cursor(Cursor.HAND_CURSOR));
				} else {
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}

		/**
		 * from the mouseMotionListener interface
		 * @param me mouse-event that contains position of drag position in panel coordinates.
		 */
				public void mouseDragged(MouseEvent me) {
					
					xLabel.setText(""+panelToReal(me.getPoint()).getX());
					yLabel.setText(""+panelToReal(me.getPoint()).getY());
					if (dragPoint != null) {
						
						if(dragPoint == previousControlPoint || dragPoint == nextControlPoint){
							
							dragPoint.setLocation(panelToReal(me.getPoint()));
							// The partner handle is turned opposite the dragged one unless Ctrl is
							// held, independent handles are chosen, or the point has only one
							// handle.
							if(!me.isControlDown() && !propertiesPanel.isIndependentCP() && previousControlPoint!=null && nextControlPoint!=null){
								if(dragPoint == previousControlPoint)  alignOpposite(nextControlPoint);
								else                                   alignOpposite(previousControlPoint);
							}
							
						}else{
							// The handles follow the point by the difference between its old and
							// new position.
							double dx = dragPoint.getX();
							double dy = dragPoint.getY();
							dragPoint.setLocation(panelToReal(me.getPoint()));							
							dx = dragPoint.getX() - dx;
							dy = dragPoint.getY() - dy;
							if(previousControlPoint != null){
								previousControlPoint.x+=dx;
								previousControlPoint.y+=dy;
							}								
							
							if(nextControlPoint     != null){
								nextControlPoint.x+=dx;
								nextControlPoint.y+=dy;
							}
							
							xField.setText(""+Math.round(dragPoint.getX()));
							yField.setText(""+Math.round(dragPoint.getY()));
						}
						repaint();


				}

			}
			
	/**
	 * Takes given point, and translate it from real translated coordinate system, to the origo positioned panel coordinate system.
	 *
	 * @param p        a reference to the point that should be translated
	 * @return         a copy of the point in the panel coordinate system
	 */
	 public Point2D.Double realToPanel(Point2D.Double p){
		 // Returns a copy, so stored points are not moved. Example: origo (480,392) maps real
		 // (0,0) to panel (480,392).
		 Point2D.Double pCopy = new Point2D.Double(p.getX(),p.getY());
		 pCopy.x += origo.getX();
		 pCopy.y += origo.getY();
		 return pCopy;
	 }
		
		/**
		 * Takes given point, and translate it from origo-positioned panel coordinate system, to the real translated coordinate system.
		 *
		 * @param p        a reference to the point that should be translated
		 * @return         a copy of the point in the real coordinate system
		 */
		 public Point2D.Double panelToReal(Point2D.Double p){
			 // The inverse of realToPanel, also working on a copy.
			 Point2D.Double pCopy = new Point2D.Double(p.getX(),p.getY());
			 pCopy.x += -origo.getX();
			 pCopy.y += -origo.getY();
			 return pCopy;
		 }		

		 public Point2D.Double panelToReal(Point p){
			 return panelToReal(new Point2D.Double(p.getX(),p.getY()));
		 }		
	


}
