/*
 * Holds the settings of a JavaScript link widget as one active mode plus one
 * ExternalTypeProperties object per mode. Only the object for the active mode is saved. The mode
 * constants double as indexes into typeProperties, so their values and the array order must stay
 * aligned. Loading accepts an older flat layout and maps its fields onto the matching type object,
 * and createHtmlCode builds an HTML form for the call-presentation mode.
 */
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * Properties for the JavaScript link.
 *
 */

public class JSLinkProperties extends WobProperties implements Externalizable
{
   /**
    * Values 0 to 4 are indexes into typeProperties and must follow the order of the array entries.
    */
   public static final int CALL_PRESENTATION=0, EVAL_EXPRESSION=1, CALL_JAVASCRIPT_METHOD=2, READ_PARAMETER=3, CREATE_EVENT=4;
   private int mode = CALL_PRESENTATION;

   static final long serialVersionUID = 8437894326532034562L;
   /**
    * Every mode object exists from construction, so switching mode keeps the other modes' settings
    * in memory, though only the active one is written.
    */
   private ExternalTypeProperties[] typeProperties = new ExternalTypeProperties[]
                                     {
                                          new CallPresentationProperties(),
                                          new EvalJavaScriptProperties(),
                                          new CallJavaScriptProperties(),
                                          new ReadParameterProperties(),
                                          new CreateEventProperties()
                                      };

public WobPropertiesPanel createWobPropertiesPanel()
{
   return(new JSLinkPropertiesPanel(this));
}

public void writeExternal(ObjectOutput out) throws IOException
{
   try
   {
      ObjectOutputStream oos = (ObjectOutputStream)out;
      super.writeExternal(oos);
      oos.writeInt(mode);
      // The mode number comes first because readExternal needs it to know which object's state
      // follows.
      typeProperties[mode].saveState(oos);
   }
   catch (Exception e)
   {
      e.printStackTrace();
      throw e;
   }
}

public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
   try
   {
      ObjectInputStream ois = (ObjectInputStream)in;
      super.readExternal(ois);
      // When Project.getLoadingWobVersion(55) is below 2.0, the stream holds a fixed layout of
      // method name, method type, link name, text area, mode, widget type and button text, all
      // read whatever the mode so the stream stays aligned.
      if (Project.getLoadingWobVersion(55)<2.0) // old JSlink
      {
         String methodName = ois.readUTF(); // method name
         int methodType = ois.readInt(); // method type
         String linkName = ois.readUTF(); // link name
         String textAreaText = ois.readUTF(); // text area
         mode = ois.readInt();
         int widgetType = ois.readInt(); // widget type
         String textToSendWithButton = ois.readUTF(); // textToSendWithButton
         
         // Only the first three modes are mapped from that layout; any other mode leaves its type
         // object at its defaults.
         if (mode==CALL_PRESENTATION)
         {
            ((CallPresentationProperties)typeProperties[CALL_PRESENTATION]).oldVersionInit(linkName, widgetType, textToSendWithButton);
         }
         else if (mode==EVAL_EXPRESSION)
         {
            ((EvalJavaScriptProperties)typeProperties[EVAL_EXPRESSION]).oldVersionInit(textAreaText);
         }
         else if (mode==CALL_JAVASCRIPT_METHOD)
         {
            ((CallJavaScriptProperties)typeProperties[CALL_JAVASCRIPT_METHOD]).oldVersionInit(methodName, methodType);
         }
      }
      else
      {
         mode = ois.readInt();
         typeProperties[mode].loadState(ois);
      }
   }
   catch (Exception e)
   {
      // A failure whose message is "progress" gets no stack trace, and every failure is rethrown.
      if (!"progress".equals(e.getMessage())) e.printStackTrace();
      throw e;
   }
}

public int getMode()
{
   return(mode);
}

public void setMode(int mode)
{
   // No range check is made: mode must be one of the constants, since the write methods index
   // typeProperties with it.
   this.mode = mode;
}

public ExternalTypeProperties[] getTypeProperties()
{
   return(typeProperties);
}

public String createHtmlCode(String projectName)
{
   // Only call-presentation mode yields HTML; other modes, and widget types other than button and
   // text field, return null.
   if (mode==CALL_PRESENTATION)
   {
      CallPresentationProperties callPresProps = (CallPresentationProperties)(typeProperties[CALL_PRESENTATION]);
      // widget type 1: button
      if (callPresProps.getWidgetType()==CallPresentationProperties.BUTTON)
      {
         String htmlCode = "";
         
         // For link name Lamp, button text on and project name Demo, the form is named LampForm
         // and the button calls document.Demo.send('Lamp', 'on').
         htmlCode = htmlCode + "\r\n"+"<form name="+callPresProps.getLinkName()+"Form>\r\n";
         htmlCode = htmlCode + "<input Type=button value='Send \""+callPresProps.getTextToSendWithButton()+"\" to "+callPresProps.getLinkName()+"'\r\n";
         htmlCode = htmlCode + "onClick=\"document."+projectName+".send('"+callPresProps.getLinkName()+"', '"+callPresProps.getTextToSendWithButton()+"')\">\r\n";
         htmlCode = htmlCode + "</form>\r\n";
         htmlCode = htmlCode + "\r\n";
         
         return(htmlCode);
      }
      // widget type 0: text field
      else if (callPresProps.getWidgetType()==CallPresentationProperties.TEXTFIELD)
      {
         String htmlCode = "";
         
         htmlCode = htmlCode + "\r\n"+"<form name="+callPresProps.getLinkName()+"Form>\r\n";
         // The text field is named after the link plus Txt, so the onClick can read
         // document.LampForm.LampTxt.value and send it under the link name.
         htmlCode = htmlCode + "<input Type=text name="+callPresProps.getLinkName()+"Txt>\r\n";
         htmlCode = htmlCode + "<input Type=button value='Send to "+callPresProps.getLinkName()+"'\r\n";
         htmlCode = htmlCode + "onClick=\"document."+projectName+".send('"+callPresProps.getLinkName()+"', document."+callPresProps.getLinkName()+"Form."+callPresProps.getLinkName()+"Txt.value)\">\r\n";
         htmlCode = htmlCode + "</form>\r\n";
         htmlCode = htmlCode + "\r\n";
      
         return(htmlCode);
      }
      else return(null);
   }
   else return(null);
}




public void writeData(DataOutputStream out)
{
   try
   {
      // Uses the same mode-then-state order as writeExternal but without superclass data; failures
      // are printed and not passed on.
      out.writeInt(mode);
      typeProperties[mode].writeData(out);
   }
   catch (Exception e)
   {
      e.printStackTrace();
   }
}


public boolean isReadParameterMode()
{
   if (mode == READ_PARAMETER)
      return true;
   return false;
}

/**
 * These read from the read-parameter object whatever the current mode is, so check
 * isReadParameterMode first when the mode matters.
 */
public String getParameterName()
{
   return ((ReadParameterProperties)(getTypeProperties()[READ_PARAMETER])).getParameterName();
}

public String getValue()
{
   return ((ReadParameterProperties)(getTypeProperties()[READ_PARAMETER])).getValue();
}

public String getParameterDescription()
{
   return ((ReadParameterProperties)(getTypeProperties()[READ_PARAMETER])).getParameterDescription();
}

}
