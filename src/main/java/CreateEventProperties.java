import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CreateEventProperties
    extends ExternalTypeProperties
{
  private String actionCommand = "myAction";
  private int argumentType=0;
  /**
   * Argument type codes. They equal the combo box indices in the panel, so the order must match
   * its "None" to "Color" list.
   */
  public static final int NONE = 0;
  public static final int NUMBER = 1;
  public static final int BOOLEAN = 2;
  public static final int STRING = 3;
  public static final int NUMBER_2D = 4;
  public static final int COLOR = 5;

  public CreateEventProperties(){
  }

  public ExternalTypePropertiesPanel createTypePropertiesPanel(){
    return new CreateEventProperties$CreateEventPropertiesPanel(this);
  }

  public void writeData(DataOutputStream dOut){
    try{
      // Only the action command goes into the data stream. The argument type is kept only in the
      // saved state.
      dOut.writeUTF(actionCommand);
    }catch(Exception e){e.printStackTrace();}
  }


  public void saveState(ObjectOutputStream o) throws IOException{
    try{
      // loadState reads the same two fields in this order, so both methods must change together.
      o.writeUTF(actionCommand);
      o.writeInt(argumentType);
    }catch(Exception e){e.printStackTrace(); throw e;}
  }

  public void loadState(ObjectInputStream i) throws IOException{
    try{
      actionCommand = i.readUTF();
      argumentType = i.readInt();
    }catch(Exception e){e.printStackTrace(); throw e;}
  }


  static String getActionCommand(CreateEventProperties set) {
    return set.actionCommand;
  }

  static int getArgumentType(CreateEventProperties set) {
    return set.argumentType;
  }

  static void setActionCommand(CreateEventProperties set,
					   String actionCommand) {
    set.actionCommand = actionCommand;
  }

  static void setArgumentType(CreateEventProperties set,
					  int argumentType) {
    set.argumentType = argumentType;
  }
}
