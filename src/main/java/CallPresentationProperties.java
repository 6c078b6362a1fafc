import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CallPresentationProperties
  extends ExternalTypeProperties
{
  private String linkName = "myLink";
  
  /**
   * Holds TEXTFIELD, BUTTON or NO_WIDGET. The panel's radio buttons only ever store these three.
   */
  private int widgetType = 0;
  
  public static final int TEXTFIELD = 0;
  
  public static final int BUTTON = 1;
  
  public static final int NO_WIDGET = 2;
  
  /**
   * Kept and saved even when the widget type is not BUTTON.
   */
  private String textToSendWithButton = "";
  
  public CallPresentationProperties() {}
  
  /**
   * Values are stored unchecked. addHTMLcomponent becomes widgetType.
   */
  public void oldVersionInit(String linkName, int addHTMLcomponent, String textForButton)
  {
    this.linkName = linkName;
    widgetType = addHTMLcomponent;
    textToSendWithButton = textForButton;
  }
  
  public String getLinkName() {
    return linkName;
  }
  
  public int getWidgetType() {
    return widgetType;
  }
  
  public String getTextToSendWithButton() {
    return textToSendWithButton;
  }
  
  public ExternalTypePropertiesPanel createTypePropertiesPanel() {
    return new CallPresentationProperties$CallPresentationPropertiesPanel(this);
  }
  
  /**
   * Only the link name goes out here.
   */
  public void writeData(DataOutputStream dos)
  {
    try
    {
      dos.writeUTF(linkName);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * loadState must read in this order: name, widget int, then text.
   */
  public void saveState(ObjectOutputStream oos) throws IOException
  {
    try
    {
      oos.writeUTF(linkName);
      oos.writeInt(widgetType);
      oos.writeUTF(textToSendWithButton);
    }
    catch (Exception e) {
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
      linkName = ois.readUTF();
      widgetType = ois.readInt();
      textToSendWithButton = ois.readUTF();
    }
    catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  // Accessors used by the properties panel
  static String linkNameOf(CallPresentationProperties properties)
  {
    return properties.linkName;
  }
  
  static int widgetTypeOf(CallPresentationProperties properties)
  {
    return properties.widgetType;
  }
  
  static String textToSendOf(CallPresentationProperties properties)
  {
    return properties.textToSendWithButton;
  }
  
  static void setLinkName(CallPresentationProperties properties, String linkName)
  {
    properties.linkName = linkName;
  }
  
  static void setWidgetType(CallPresentationProperties properties, int widgetType)
  {
    properties.widgetType = widgetType;
  }
  
  static void setTextToSendWithButton(CallPresentationProperties properties, String textToSendWithButton)
  {
    properties.textToSendWithButton = textToSendWithButton;
  }
}
