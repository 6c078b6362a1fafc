/*
 * Holds the text of a label wob, which defaults to "Label:", and supplies a panel with one text
 * field to edit it. The text is externalized as a UTF string after the superclass state and read
 * back in the same order. writeData emits the text alone to a data stream. The panel copies the
 * trimmed field text back only when apply is called.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LabelProperties extends WobProperties implements Externalizable {

  private String label = "Label:";
  
  static final long serialVersionUID = -3545604636541156L;
  
  
  public WobPropertiesPanel createWobPropertiesPanel() {
    return new LabelPanel(this);
  }

  public String getLabel() {
    return label;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    try {				
      // Both casts require an ObjectOutputStream. The order, superclass state first and then the
      // label, must match readExternal.
      super.writeExternal((ObjectOutputStream) out);
      ((ObjectOutputStream) out).writeUTF(label);
    } catch(Exception e) {e.printStackTrace(); throw e;}

  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      super.readExternal((ObjectInputStream) in);							
      label = ((ObjectInputStream) in).readUTF();							
		} catch(Exception e) {
		  // An exception whose message is "progress" is rethrown without a stack trace, and every
		  // other exception is printed first.
		  if(!"progress".equals(e.getMessage()))
		    e.printStackTrace();
		  throw e;
		}
  }
  
  public void writeData(DataOutputStream out) {
    try {
      // writeUTF rejects text whose modified UTF-8 form exceeds 65535 bytes. That error, like any
      // other IOException here, is only printed, and the caller is not told.
      out.writeUTF(label);
    } catch  (IOException e) {
      e.printStackTrace();
    }
  }
  
  private static class LabelPanel extends WobPropertiesPanel {

    private JTextField labelField;
    
    final LabelProperties properties;

    public LabelPanel(LabelProperties properties) {
    
      this.properties = properties;
      
      // BACKGROUNDPANEL
      JPanel backgroundPanel = new JPanel();
      setLayout(new FlowLayout());

      add(backgroundPanel);
      backgroundPanel.setLayout(new GridBagLayout());
      GridBagConstraints gbcon = new GridBagConstraints();
      gbcon.weightx = 1.0;
      gbcon.weighty = 1.0;
      gbcon.insets = new Insets(3,5,3,5);
		
      // TEXTLABEL
      JLabel labelText = new JLabel("Label: ");
      gbcon.gridx = 0;
      gbcon.gridy = 0;
      gbcon.anchor = GridBagConstraints.EAST;
      backgroundPanel.add(labelText,gbcon);
 
      // TEXTFIELD
      labelField = new JTextField(18);
      // The field starts with the current label, and edits reach the properties only through
      // apply.
      labelField.setText(properties.getLabel());
			
      gbcon.gridx = 1; 
      backgroundPanel.add(labelField,gbcon);	
		
    }
    
    public void apply() {
      // Leading and trailing spaces are dropped, so "  Name " is stored as "Name". The nested
      // class may write the outer private field directly.
      properties.label = labelField.getText().trim();
    }
  
  }
  
  
}
