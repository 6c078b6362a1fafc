import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Properties holding an ordered list of Color values and a fade time in seconds.
 */
public class ColorArrayProperties extends WobProperties {
  static final long serialVersionUID=-29832146210985731L;

  private Vector colors = new Vector();
  private double fadeTime;

  public WobPropertiesPanel createWobPropertiesPanel() {
    return new ColorArrayProperties$ColorArrayPropertiesPanel(this);
  }

  /**
   * The write order (super state, colour Vector, fade time) must match readExternal exactly.
   */
  public void writeExternal(java.io.ObjectOutput objectOutput) throws IOException {
    try {
      java.io.ObjectOutputStream out = (java.io.ObjectOutputStream) objectOutput;
      super.writeExternal(out);
      out.writeObject(colors);
      out.writeDouble(fadeTime);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    try {
      java.io.ObjectInputStream in = (java.io.ObjectInputStream) objectInput;
      super.readExternal(in);
      colors = (Vector)in.readObject();
      fadeTime = in.readDouble();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Layout: colour count, each colour as an ARGB int from getRGB, then the fade time. Every
   * element must be a Color.
   */
  public void writeData(DataOutputStream q) {
    try {
      q.writeInt(colors.size());
      for (Enumeration e=colors.elements(); e.hasMoreElements();) {
        Color c = (Color)e.nextElement();
        q.writeInt(c.getRGB());
      }
      // fade time is written in milliseconds
      q.writeFloat((int) (1000 * fadeTime));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static double getFadeTime(ColorArrayProperties properties) {
    return properties.fadeTime;
  }

  static Vector getColors(ColorArrayProperties properties) {
    return properties.colors;
  }

  static void setFadeTime(ColorArrayProperties properties, double fadeTime) {
    properties.fadeTime = fadeTime;
  }

  static void setColors(ColorArrayProperties properties, Vector colors) {
    properties.colors = colors;
  }
}
