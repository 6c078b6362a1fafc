import java.awt.Color;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class ColorProperties extends WobProperties implements Externalizable {

  static final long serialVersionUID = 6232503898946401021L;

  private Color color;
  private boolean pushOnStartup;

  public ColorProperties() {
    super();
    color = Color.black;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    try {
      ObjectOutputStream o = (ObjectOutputStream)out;
      super.writeExternal(o);
      // Field order here must match readExternal: base-class data first, then the RGB int, then
      // the push flag.
      o.writeInt(color.getRGB());
      o.writeBoolean(pushOnStartup);
    } catch (Exception e) { System.out.println("ColorDialog: " + e); throw e; }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    try {
      ObjectInputStream o = (ObjectInputStream)in;
      super.readExternal(o);
      color = new Color(o.readInt());
      // Builds older than 12 stored no push flag, so when they are loaded pushOnStartup stays at
      // its default false.
      if(Project.loadingBuild >= 12) {
        pushOnStartup = o.readBoolean();
      }
    } catch(Exception e) {

      System.out.println("ColorDialog: "+e);

      // A failure whose message is "progress" is reported in one line only; every other failure
      // also prints a stack trace.
      if(!"progress".equals(e.getMessage())) e.printStackTrace();
      throw e;
    }
  }

  public WobPropertiesPanel createWobPropertiesPanel() {
    return new ColorProperties$ColorPropertiesPanel(this);
  }

  public String getStringRepresentation() {
    return (color.getRed() + ", " + color.getGreen() + ", " +
            color.getBlue());
  }

  public Color getColor() {
    return color;
  }

  public void writeData(DataOutputStream dOut) {
    try {
      // Only the packed RGB int and the flag are written here, with no base-class data.
      dOut.writeInt(color.getRGB());
      dOut.writeBoolean(pushOnStartup);
    } catch (IOException e) {
      System.out.println(e);
    }
  }

  static Color getColorOf(ColorProperties set) {
    return set.color;
  }

  static boolean isPushOnStartup(ColorProperties set) {
    return set.pushOnStartup;
  }

  static void setColor(ColorProperties set, Color color) {
    set.color = color;
  }

  static void setPushOnStartup(ColorProperties set, boolean pushOnStartup) {
    set.pushOnStartup = pushOnStartup;
  }
}
