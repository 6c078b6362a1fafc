import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class CheckBoxProperties
  extends WobProperties
  implements Externalizable
{
  private String label = "CheckBox";
  /**
   * The initial state, shown by CheckBoxOperatorArea and edited as "Initially checked".
   */
  private boolean checked = false;
  static final long serialVersionUID = -2447612130510573L;
  
  public CheckBoxProperties() {}
  
  public boolean isChecked() { return checked; }
  
  public WobPropertiesPanel createWobPropertiesPanel()
  {
    return new CheckBoxProperties$CheckBoxPanel(this);
  }
  
  public String getLabel() {
    return label;
  }
  
  /**
   * The order is superclass fields, label, then checked. readExternal reads in the same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {
    try
    {
      ObjectOutputStream oos = (ObjectOutputStream)out;
      super.writeExternal(oos);
      oos.writeUTF(label);
      oos.writeBoolean(checked);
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
      checked = ois.readBoolean();
    } catch (Exception e) {
      // An exception whose message is "progress" is dropped silently. On failure, fields not yet
      // read keep their previous values.
      if (!"progress".equals(e.getMessage())) {
        e.printStackTrace();
      }
      throw e;
    }
  }
  
  /**
   * Writes the label followed by the checked flag.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeUTF(label);
      dos.writeBoolean(checked);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
  
  // Accessors used by the properties panel
  static String labelOf(CheckBoxProperties properties)
  {
    return properties.label;
  }
  
  static boolean checkedOf(CheckBoxProperties properties)
  {
    return properties.checked;
  }
  
  static void setLabel(CheckBoxProperties properties, String label)
  {
    properties.label = label;
  }
  
  static void setChecked(CheckBoxProperties properties, boolean checked)
  {
    properties.checked = checked;
  }
}
