import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CallJavaScriptProperties
  extends ExternalTypeProperties
{
  private String methodName = "myMethod";
  /**
   * Holds the combo-box index: 0 none, 1 number, 2 boolean, 3 string. This matches the constants
   * below and the panel's item order.
   */
  private int argumentType = 0;
  
  private static final int NONE = 0;
  
  private static final int NUMBER = 1;
  
  private static final int BOOLEAN = 2;
  
  private static final int STRING = 3;
  
  public CallJavaScriptProperties() {}
  
  /**
   * Values are stored as given, with no range check on argumentType.
   */
  public void oldVersionInit(String name, int argumentType)
  {
    methodName = name;
    this.argumentType = argumentType;
  }
  
  public ExternalTypePropertiesPanel createTypePropertiesPanel() {
    return new CallJavaScriptProperties$CallJavaScriptPropertiesPanel(this);
  }
  
  /**
   * Only the method name is written here. argumentType travels only through saveState.
   */
  public void writeData(DataOutputStream dos)
  {
    try
    {
      dos.writeUTF(methodName);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * loadState reads in this exact order: the name, then the int.
   */
  public void saveState(ObjectOutputStream oos) throws IOException
  {
    try
    {
      oos.writeUTF(methodName);
      oos.writeInt(argumentType);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw e;
    }
  }
  
  /**
   * On failure, fields not yet read keep their previous values.
   */
  public void loadState(ObjectInputStream ois) throws IOException {
    try
    {
      methodName = ois.readUTF();
      argumentType = ois.readInt();
    }
    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  // Accessors used by the properties panel
  static String getMethodName(CallJavaScriptProperties properties)
  {
    return properties.methodName;
  }
  
  static int getArgumentType(CallJavaScriptProperties properties)
  {
    return properties.argumentType;
  }
  
  static void setMethodName(CallJavaScriptProperties properties, String methodName)
  {
    properties.methodName = methodName;
  }
  
  static void setArgumentType(CallJavaScriptProperties properties, int argumentType)
  {
    properties.argumentType = argumentType;
  }
}
