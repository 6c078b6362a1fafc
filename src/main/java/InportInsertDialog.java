/*
 * Shows a modal dialog that asks for an in-port name and an argument type, then inserts a matching
 * empty method stub into the custom code text pane. The OK button validates the name, maps the
 * combo box choice to a PortInfo type and calls insertInportMethod. That method finds the class
 * body by the class ID from the properties panel and places the stub after its first opening
 * brace. Cancel only closes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class InportInsertDialog extends JDialog
{

   private CustomCodePropertiesPanel customCodePropertiesPanel;
   private JTextPane codePanel;
   /**
    * Item order matters: indexes 1 to 3 map to the number, boolean and text types, and index 0
    * leaves no argument.
    */
   private JComboBox argumentComboBox;
   
   public InportInsertDialog(JDialog parent, JTextPane codePanel, CustomCodePropertiesPanel customCodePropertiesPanel)
   {
      super(parent, "In-port code generator", true);

      this.customCodePropertiesPanel = customCodePropertiesPanel;
      this.codePanel = codePanel;

      GridBagLayout gridbag;
      GridBagConstraints c;

      Container contentPane = getContentPane();
      JPanel inputPanel = new JPanel();
      JPanel buttonsPanel;

      inputPanel.setBorder(new CompoundBorder(
                        new BevelBorder(BevelBorder.RAISED),
                        new EmptyBorder( new Insets(10, 5, 10, 5) ) ));

      gridbag = new GridBagLayout();
      c = new GridBagConstraints();
      c.insets = new Insets(5, 5, 5, 5);
      inputPanel.setLayout(gridbag);
      c.weightx = .5;
      c.weighty = .5;
      c.anchor = GridBagConstraints.EAST;

      argumentComboBox = new JComboBox();
      argumentComboBox.setEditable(false);
      argumentComboBox.addItem("Any Argument");
      argumentComboBox.addItem("Number");
      argumentComboBox.addItem("Boolean");
      argumentComboBox.addItem("Text");

      
      c.gridx = 0;
      c.gridy = 0;
      c.fill = GridBagConstraints.NONE;
      inputPanel.add(new JLabel("Argument: "), c);
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      inputPanel.add(argumentComboBox, c);

      final JTextField nameField = new JTextField(15);

      c.gridx = 0;
      c.gridy = 1;
      c.fill = GridBagConstraints.NONE;
      inputPanel.add(new JLabel("Port Name: "), c);
      c.gridx = 1;
      c.fill = GridBagConstraints.HORIZONTAL;
      inputPanel.add(nameField, c);


      ActionListener actionListener;
      JButton button;

      buttonsPanel = new JPanel();
      buttonsPanel.setLayout(new FlowLayout());

      actionListener = new ActionListener()
      {
         public void actionPerformed(ActionEvent actionEvent)
         {
            if (actionEvent.getActionCommand().equals("next"))
            {
               // A name made only of spaces is rejected, but the untrimmed text is passed on, so
               // surrounding spaces become underscores, e.g. " a " gives inport__a_.
               if (nameField.getText().trim().equals(""))
               {
                  JOptionPane.showMessageDialog(InportInsertDialog.this, "You must enter a Port Name.", "Error", JOptionPane.ERROR_MESSAGE);
                  nameField.requestFocus();
                  return;
               }

               // argument type codes: 10 = double, 11 = boolean, 12 = String
               int argType = 0;
               // Index 0, Any Argument, keeps argType at 0, which insertInportMethod turns into an
               // empty parameter list.
               if (argumentComboBox.getSelectedIndex()==1) argType = PortInfo.NUMBER;
               if (argumentComboBox.getSelectedIndex()==2) argType = PortInfo.BOOLEAN;
               if (argumentComboBox.getSelectedIndex()==3) argType = PortInfo.TEXT;
               
               insertInportMethod(argType, nameField.getText());
               
               dispose();
            }
            else if (actionEvent.getActionCommand().equals("cancel"))
            {
               dispose();
            }
         }
      };

      button = new JButton("OK");
      button.addActionListener(actionListener);
      // Making OK the root pane's default button lets Enter run the same validation and insertion.
      SwingUtilities.getRootPane(this).setDefaultButton(button);
      button.setActionCommand("next");
      buttonsPanel.add(button);

      SwingUtilities.getRootPane(this).setDefaultButton(button);

      button = new JButton("Cancel");
      button.addActionListener(actionListener);
      button.setActionCommand("cancel");
      buttonsPanel.add(button);

      contentPane.setLayout(new BorderLayout());
      contentPane.add("Center", inputPanel);
      contentPane.add("South", buttonsPanel);
   }


   private void insertInportMethod(int argType, String portName)
   {
      // Spaces become underscores: port name "set speed" with Number gives public void
      // inport_set_speed(double arg) followed by an empty body.
      String methodName = portName.replace(' ', '_');
      String toInsert = "\n\tpublic void inport_"+methodName;

      String param = "()";
      if (argType==PortInfo.NUMBER) param = "(double arg)";
      if (argType==PortInfo.BOOLEAN) param = "(boolean arg)";
      if (argType==PortInfo.TEXT) param = "(String arg)";

      toInsert += param + " {\n\n";

      toInsert += "\t}\n";

      String code = codePanel.getText();
      StringBuffer codeBuffer = new StringBuffer(code);
      
      // The stub goes right after the first brace that follows the first match of the class ID
      // text. If the ID is not found, indexOf gives -1 and the brace search starts at 0; if there
      // is no brace either, the position becomes 0 and the stub goes at the very start.
      int classIndex = codeBuffer.indexOf(""+customCodePropertiesPanel.getClassID()); // find the class ID
      int position = codeBuffer.indexOf("{", classIndex)+1;
      codeBuffer.insert(position, toInsert);

      codePanel.setText(codeBuffer.toString());
   }

}
