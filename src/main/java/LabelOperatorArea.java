/*
 * Paints a wob operator area as a light grey box with its label text centred in bold 12-point
 * Dialog, reading the text from the model's LabelProperties on every paint. Its default size is 70
 * by 18. Externalization only delegates to the superclass, printing and rethrowing any failure.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public class LabelOperatorArea extends OperatorAreaModel implements Externalizable {

  static final long serialVersionUID = 46592152068547301L;
    
  private static final Color backgroundColor = new Color(0xcccccc);
    
  public Dimension getDefaultDimension() {
    return new Dimension(70,18);
  }
	
  
  private void drawCenteredLabel(int width, int height, String name, Graphics g) {
    Font drawFont = new Font("Dialog", Font.BOLD, 12);
    g.setFont(drawFont);
    FontMetrics drawMetrics = g.getFontMetrics();
    g.setColor(Color.black);
    // Horizontally the text is centred by its measured width. Vertically the ascent-plus-descent
    // block is centred and the ascent is added to reach the baseline: height 18, ascent 12,
    // descent 3 gives (18-15)/2+12 = 13.
    g.drawString(name, (width-drawMetrics.stringWidth(name))/2, (height-drawMetrics.getAscent()-drawMetrics.getDescent())/2+drawMetrics.getAscent());
  }
	
  public void paint(Graphics g, OperatorAreaView view) {
    // The cast requires the model's properties to be LabelProperties, otherwise a
    // ClassCastException ends the paint.
    String name = ((LabelProperties) getWobModel().getWobProperties()).getLabel();
    int width  = view.getSize().width;
    int height = view.getSize().height;
    g.setColor(backgroundColor);
    // The fill stops one pixel short of the right and bottom edges.
    g .fillRect(0,0,width-1,height-1);
    drawCenteredLabel(width, height, name, g);	
  }

  //***********************************************************************************
  // EXTERNALIZABLE
  //***********************************************************************************
		
  public void writeExternal(ObjectOutput out) throws IOException {
    try {
      // The failure is printed with a "Label: " prefix and rethrown, so the caller still sees it.
      super.writeExternal(out);					
    } catch(Exception e) {System.out.println("Label: "+e); throw e;}

	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {						
      // This requires that `in` is an ObjectInputStream. Any failure, including a failed cast, is
      // printed and passed on.
      super.readExternal((ObjectInputStream) in);					
		} catch(Exception e) {System.out.println("Label: "+e); e.printStackTrace(); throw e;}
	}
	
}
