/*
 * Paints a lens operator area as a black oval outline spanning the view's width and height from
 * its top-left corner.
 */
import java.awt.Color;
import java.awt.Graphics;

public class LensOperatorArea extends OperatorAreaModel {
  
  static final long serialVersionUID = -4558767410305993653L;
  
  /**
   * Grey levels in equal steps of 0x33, from black in shade0 to white in shade5.
   */
  static Color shade0 = new Color(0x000000);
  static Color shade1 = new Color(0x333333);
  static Color shade2 = new Color(0x666666);
  static Color shade3 = new Color(0x999999);
  static Color shade4 = new Color(0xcccccc);
  static Color shade5 = new Color(0xffffff);
  
  	
  public void paint(Graphics g, OperatorAreaView view) {
    g.setColor(Color.black);
    g.drawOval(0,0,view.getSize().width,view.getSize().height);
  }
  
  
}
