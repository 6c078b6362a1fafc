import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class ButtonProperties
  extends WobProperties
  implements Externalizable
{
  private String label = "Button";
  static final long serialVersionUID = 26613164088814673L;
  
  public ButtonProperties() {}
  
  public WobPropertiesPanel createWobPropertiesPanel()
  {
    return new ButtonProperties$ButtonPanel(this);
  }
  
  public String getLabel() {
    return label;
  }
  
  /**
   * The superclass fields are written first and the label after. readExternal reads them in this
   * same order. An ObjectOutput that is not an ObjectOutputStream fails the cast, which is only
   * printed.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    try {
      ObjectOutputStream oos = (ObjectOutputStream)out;
      super.writeExternal(oos);
      oos.writeUTF(label);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      ObjectInputStream ois = (ObjectInputStream)in;
      super.readExternal(ois);
      label = ois.readUTF();
    } catch (Exception e) {
      // An exception whose message is "progress" is dropped silently. On any failure the label
      // keeps its previous value.
      if (!"progress".equals(e.getMessage())) {
        e.printStackTrace();
      }
      throw e;
    }
  }
  
  /**
   * Only the label goes out here.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeUTF(label);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // Accessors used by the properties panel
  static String labelOf(ButtonProperties properties)
  {
    return properties.label;
  }
  
  static void setLabel(ButtonProperties properties, String label)
  {
    properties.label = label;
  }
}
