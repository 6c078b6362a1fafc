import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Holds a boolean value and a flag for pushing that value when the presentation starts.
 */
public class BooleanProperties
extends WobProperties
implements Externalizable {
	static final long serialVersionUID = 3392609606122409387L;
private boolean value = true;
  private boolean pushAtStartup = false;

  public BooleanProperties() {
  }

  /**
   * This text matches the radio-button labels in the editor panel.
   */
  public String getStringRepresentation() {
    if (value) {
		return "True (Yes)";
	} else {
		return "False (No)";
	}
  }

  /**
   * Field order is superclass data, then value, then pushAtStartup. readExternal mirrors this
   * order.
   */
  public void writeExternal(ObjectOutput os) throws IOException {
    ObjectOutputStream s = null;
    try {
      s = (ObjectOutputStream) os;
      super.writeExternal(s);
      s.writeBoolean(value);
      s.writeBoolean(pushAtStartup);
    }
    catch (Exception e) {
      System.out.println("BooleanDialog: " + e);
      throw e;
    }
  }

  public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
    ObjectInputStream s = null;
    try {
      s = (ObjectInputStream) is;

      super.readExternal(s);
      value = s.readBoolean();
      // pushAtStartup is read only when Project.loadingBuild is 12 or more. Otherwise the current
      // value is kept, which is false for a new instance.
      if (Project.loadingBuild >= 12) {
		pushAtStartup = s.readBoolean();
	}
    }
    catch (Exception e) {
      System.out.println("BooleanDialog: " + e);
      if (!"progress".equals(e.getMessage())) {
		e.printStackTrace();
	}
      throw e;
    }
  }

  public WobPropertiesPanel createWobPropertiesPanel() {
    return new BooleanProperties$BooleanPropertiesPanel(this);
  }

  /**
   * Writes two single-byte booleans, value first. The superclass data is not written.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeBoolean(value);
      dos.writeBoolean(pushAtStartup);
    }
    catch (IOException e) {
      System.out.println(e);
    }
  }

  static boolean getPushAtStartup(BooleanProperties bp) {
    return bp.pushAtStartup;
  }

  static boolean getValue(BooleanProperties bp) {
    return bp.value;
  }

  static void setValue(BooleanProperties bp, boolean v) {
    bp.value = v;
  }

  static void setPushAtStartup(BooleanProperties bp, boolean p) {
    bp.pushAtStartup = p;
  }
}
