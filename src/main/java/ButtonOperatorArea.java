/*
 * Draws a gray, button-like box with a bold, centered label and gives its default size. The label
 * comes from the model's properties, which must be ButtonProperties. Only the superclass state is
 * stored and restored.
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

public class ButtonOperatorArea
extends OperatorAreaModel
implements Externalizable {
	static final long serialVersionUID = 73467432521076547L;
private static final Color fillColor = new Color(0xcccccc);
  private static final Color shadowColor = new Color(0x999999);
  private static final Color borderColor = new Color(0x666666);

  /**
   * Default dimensions for the button operator area.
   */
  public Dimension getDefaultDimension() {
    return new Dimension(70, 26);
  }

  /**
   * Centers horizontally at (w - width) / 2, and vertically by placing the baseline at (h - ascent
   * - descent) / 2 + ascent. For a 70x26 area with text 40 wide, ascent 12 and descent 3, the text
   * starts at x 15 with its baseline at y 17.
   */
  private void drawCenteredText(int w, int h, String s, Graphics g) {
    Font font = new Font("Dialog", Font.BOLD, 12);
    g.setFont(font);
    FontMetrics f = g.getFontMetrics();
    int sWidth = f.stringWidth(s);
    int sAsc = f.getAscent();
    int sDes = f.getDescent();

    g.setColor(Color.black);
    g.drawString(s,
                 (w - f.stringWidth(s)) / 2,
                 (h - sAsc - sDes) / 2 + sAsc);
  }

  public void paint(Graphics g, OperatorAreaView view) {
	  // The cast throws ClassCastException when the model's properties are any type other than
	  // ButtonProperties.
	  String s = ((ButtonProperties) getWobModel().
                getWobProperties()).getLabel();
	  
	  // bounding rectangle
	  int w = view.getSize().width;
	  int h = view.getSize().height;

	  // fill the background, draw a dark border, then add a white highlight.
	  g.setColor(ButtonOperatorArea.fillColor);
	  // drawRect covers width + 1 pixels, so the dark outline spans 0..w-2. The white one is
	  // shifted by one and spans 1..w-1, so the two lines sit side by side as an offset pair.
	  g.fillRect(0, 0, w - 1, h - 1);
	  g.setColor(ButtonOperatorArea.borderColor);
	  g.drawRect(0, 0, w - 2, h - 2);
	  g.setColor(Color.white);
	  g.drawRect(1, 1, w - 2, h - 2);

	  drawCenteredText(w, h, s, g);
  }

  /******************************************************
                   Externalizable methods
   ******************************************************/

  public void writeExternal(ObjectOutput os) throws IOException {
    try {
      // Writes only the superclass state. A failure is printed on one line and rethrown.
      super.writeExternal(os);
    }
    catch (Exception e) {
      System.out.println("BVis: " + e);
      throw e;
    }
  }

  public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
    try {
      // Only superclass state is stored. A failure is printed and passed on.
      super.readExternal((ObjectInputStream) is);
    }
    catch (Exception e) {
      System.out.println("BVis: " + e);
      e.printStackTrace();
      throw e;
    }
  }

}
