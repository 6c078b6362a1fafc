/**
 * Pairs a method name with an argument id, both set once in the constructor; two instances are
 * equal only when both the id and the name match. The NULL, NUMBER, BOOLEAN and TEXT integer codes
 * are not used inside this class.
 */
public class PortInfo
{
  public static final int NULL = 0;
  public static final int NUMBER = 10;
  public static final int BOOLEAN = 11;
  public static final int TEXT = 12;
  private String methodName;
  private int argID;

  public String getMethodName()
  {
    return this.methodName;
  }

  public int getArgID() {
    return this.argID;
  }

  public boolean equals(Object o) {
    if ((o instanceof PortInfo)) {
      PortInfo info = (PortInfo)o;
      if ((info.getArgID() != this.argID) || (!info.getMethodName()
        .equals(this.methodName))) {
        return false;
      }
      return true;
    }

    return false;
  }
  public PortInfo(String methodName, int argID) {
    this.methodName = methodName;
    this.argID = argID;
  }
}
