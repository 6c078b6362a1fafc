/*
 * Paints a check box widget into its view: a filled background, a 12 by 12 box with a dark outer
 * and white inner outline, and the label from the properties in bold 12-point Dialog. It adds a
 * black check mark when the properties' checked flag is set. Serialization passes straight through
 * to the superclass.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public class CheckBoxOperatorArea
  extends OperatorAreaModel
  implements Externalizable
{
  private static final Color lightColor = new Color(13421772);
  
  private static final Color mediumColor = new Color(10066329);
  
  private static final Color darkColor = new Color(6710886);
  
  static final long serialVersionUID = 5127204516589424L;
  
  public CheckBoxOperatorArea() {}
  
  public Dimension getDefaultDimension()
  {
    // Default size is 100 by 18, but paint fills the background to the view's actual size.
    return new Dimension(100, 18);
  }
  
  private void drawLabel(String label, Graphics g) {
    // A baseline at 1 + ascent puts the text top at y 1. x 18 clears the box, which ends at x 13.
    g.setFont(new Font("Dialog", Font.BOLD, 12));
    FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.black);
    g.drawString(label, 18, 1 + fm.getAscent());
  }
  
  public void paint(Graphics g, OperatorAreaView view)
  {
    CheckBoxProperties checkBoxProperties = (CheckBoxProperties)getWobModel().getWobProperties();
    
    String label = checkBoxProperties.getLabel();
    
    int w = view.getSize().width;
    int h = view.getSize().height;
    
    g.setColor(lightColor);
    g.fillRect(0, 0, w, h);
    
    // drawRect covers width plus one pixels. The dark outline therefore spans x 1 to 12 and y 3 to
    // 14, and the white one, offset by one, spans x 2 to 13 and y 4 to 15, inside the 18-pixel
    // default height.
    Rectangle r = new Rectangle(1, 3, 12, 12);
    
    g.setColor(lightColor);
    g.fillRect(r.x, r.y, r.width, r.height);
    g.setColor(darkColor);
    g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    g.setColor(Color.white);
    g.drawRect(r.x + 1, r.y + 1, r.width - 1, r.height - 1);
    
    drawLabel(label, g);
    
    // The mark's bar fills x 4 to 5 and y 8 to 12. Its two diagonals run from (5, 11) and (5, 12)
    // up to (10, 6) and (10, 7).
    if (checkBoxProperties.isChecked())
    {
      g.setColor(Color.black);
      
      // Check mark
      g.fillRect(r.x + 3, r.y + 5, 2, 5);
      g.drawLine(r.x + 4, r.y + 8, r.x + 9, r.y + 3);
      g.drawLine(r.x + 4, r.y + 9, r.x + 9, r.y + 4);
    }
  }
  
  public void writeExternal(ObjectOutput out) throws IOException
  {
    try
    {
      super.writeExternal(out);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try
    {
      // An ObjectInput that is not an ObjectInputStream fails the cast, which is printed and passed on.
      super.readExternal((ObjectInputStream)in);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
}
