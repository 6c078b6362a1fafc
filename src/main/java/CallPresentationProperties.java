/*
 * Holds a link name, a widget choice (text field, button or none) and a text to send with the
 * button. saveState and loadState persist all three, while writeData writes only the link name.
 * The panel shows the name in a text field and the choice as three grouped radio buttons, and it
 * enables the text-to-send field only while the button radio is selected. validateInput rejects
 * names with spaces, apply copies the panel back, and updatePorts removes every in port and makes
 * sure "Number received" and "Text received" out ports exist.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class CallPresentationProperties
  extends ExternalTypeProperties
{
  private String linkName = "myLink";
  
  /**
   * Takes TEXTFIELD, BUTTON or NO_WIDGET. For any other value the panel selects no radio.
   */
  private int widgetType = TEXTFIELD;
  
  public static final int TEXTFIELD = 0;
  
  public static final int BUTTON = 1;
  
  public static final int NO_WIDGET = 2;
  
  private String textToSendWithButton = "";
  
  public CallPresentationProperties() {}
  
  /**
   * Copies the three values unchecked, so a widget code outside 0 to 2 can enter here.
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
    return new CallPresentationPropertiesPanel(this);
  }
  
  /**
   * Only the link name is written. Widget type and text are left out, and any exception is printed
   * and not passed on.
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
   * Field order is name, widget type, text. loadState reads in the same order, and the two must
   * change together.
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

    public static class CallPresentationPropertiesPanel
      extends ExternalTypePropertiesPanel
      implements ActionListener
    {
      private JTextField linkNameField;

      private JRadioButton buttonRadio;

      private JRadioButton textFieldRadio;

      private JLabel textToSendLabel;

      private JTextField textToSendField;

      final CallPresentationProperties properties;

      public CallPresentationPropertiesPanel(CallPresentationProperties pp)
      {
        this.properties = pp;
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        gc.weighty = 1.0D;
        gc.weightx = 1.0D;
        gc.insets = new Insets(5, 5, 20, 5);

        // Putting all three radios in one group keeps at most one selected.
        ButtonGroup bg = new ButtonGroup();

        JLabel nameLabel = new JLabel("Link Name:");
        gc.gridx = 0;gc.gridy = 0;
        gc.anchor = GridBagConstraints.EAST;
        add(nameLabel, gc);

        linkNameField = new JTextField(15);
        linkNameField.setText(CallPresentationProperties.linkNameOf(pp));
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1000.0D;
        gc.gridx = 1;
        add(linkNameField, gc);

        // Each radio starts selected only if the stored widget type equals its constant.
        textFieldRadio = new JRadioButton("Add linked TextField to HTML code", CallPresentationProperties.widgetTypeOf(pp) == TEXTFIELD);

        bg.add(textFieldRadio);
        textFieldRadio.addActionListener(this);
        // All three radios share this command and listener, but actionPerformed does not check the
        // command: any click just refreshes the field states.
        textFieldRadio.setActionCommand("addComponentChoice");
        gc.gridx = 0;gc.gridy = 1;
        // The radios span both columns.
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 5, 0, 5);
        add(textFieldRadio, gc);

        buttonRadio = new JRadioButton("Add linked Button to HTML code", CallPresentationProperties.widgetTypeOf(pp) == BUTTON);

        bg.add(buttonRadio);
        buttonRadio.addActionListener(this);
        buttonRadio.setActionCommand("addComponentChoice");
        gc.gridx = 0;gc.gridy = 2;
        add(buttonRadio, gc);

        textToSendLabel = new JLabel("Text/Number to send: ");

        textToSendField = new JTextField(10);
        textToSendField.setText(CallPresentationProperties.textToSendOf(pp));

        JPanel buttonAddComponentPanel = new JPanel();
        buttonAddComponentPanel.add(textToSendLabel);
        buttonAddComponentPanel.add(textToSendField);

        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.WEST;
        gc.gridy = 3;
        // The larger left inset indents the text-to-send row under the button radio it belongs to.
        gc.insets = new Insets(0, 17, 0, 5);
        add(buttonAddComponentPanel, gc);

        // Restores the normal insets so the last radio lines up with the other two.
        gc.insets = new Insets(0, 5, 0, 5);

        JRadioButton noWidgetRadio = new JRadioButton("Do not add Widget to HTML code", CallPresentationProperties.widgetTypeOf(pp) == NO_WIDGET);

        bg.add(noWidgetRadio);
        noWidgetRadio.addActionListener(this);
        noWidgetRadio.setActionCommand("addComponentChoice");
        gc.gridx = 0;gc.gridy = 4;
        gc.gridwidth = 2;
        add(noWidgetRadio, gc);

        // Must come after the text-to-send label and field exist, since it reads the button radio
        // and changes both.
        updateFieldStates();
      }

      public void actionPerformed(ActionEvent ae) {
        updateFieldStates();
      }

      public boolean validateInput() {
        // The name is trimmed first, so " myLink " passes while "my link" fails. Only the space
        // character is checked, not tabs.
        if (linkNameField.getText().trim().indexOf(" ") != -1)
        {
          JOptionPane.showMessageDialog(this, "Link name contains space characters", "Message", JOptionPane.ERROR_MESSAGE);
          linkNameField.requestFocus();
          return false;
        }
        return true;
      }

      public void apply() {
        CallPresentationProperties.setLinkName(properties, linkNameField.getText().trim());

        // If the stored type was outside 0 to 2, no radio was selected, so apply falls to the last
        // branch and stores NO_WIDGET.
        if (textFieldRadio.isSelected()) {
          CallPresentationProperties.setWidgetType(properties, TEXTFIELD);
        } else if (buttonRadio.isSelected()) {
          CallPresentationProperties.setWidgetType(properties, BUTTON);
        } else
          CallPresentationProperties.setWidgetType(properties, NO_WIDGET);
        // The text is saved trimmed whatever widget is chosen, even while its field is disabled.
        CallPresentationProperties.setTextToSendWithButton(properties, textToSendField.getText().trim());
      }

      public void updatePorts(WobModel wobModel) {
        // In ports are deleted on every call, and this method adds none back.
        Vector ports = (Vector)wobModel.getInPorts().getOriginalPorts().clone();
        Iterator i = ports.iterator();
        boolean wiresRemoved = false;
        while (i.hasNext()) {
          Port p = (Port)i.next();
          if (p.getAllWires().size() > 0) {
            wiresRemoved = true;
          }
          p.delete();
        }

        PortBundle out = wobModel.getOutPorts();

        // Rebuild the out ports unless they are already present
        if ((out.getOriginalPort("Number received", PortInfo.NUMBER) == null) && (out.getOriginalPort("Number received from JavaScript", PortInfo.NUMBER) == null))
        {
          ports = (Vector)out.getOriginalPorts().clone();
          i = ports.iterator();
          while (i.hasNext()) {
            Port p2 = (Port)i.next();
            if (p2.getAllWires().size() > 0) {
              wiresRemoved = true;
            }
            p2.delete();
          }

          // The two out ports are numbered 1 and 2. If a NUMBER port under either name was already
          // present, the old out ports and their wires stay untouched.
          out.addOriginalPort(new Port("Number received", 1, PortInfo.NUMBER, "Fires when a numerical value has been received", false, out));

          out.addOriginalPort(new Port("Text received", 2, PortInfo.TEXT, "Fires when a value has been received", false, out));
        }

        // One message covers wires removed from both the in ports and the out ports.
        if (wiresRemoved) {
          JOptionPane.showMessageDialog(this, "Wires connected to this Object has been removed", "information", JOptionPane.INFORMATION_MESSAGE);
        }
      }

      // The text to send is only editable when the button widget is chosen
      private void updateFieldStates()
      {
        textToSendLabel.setEnabled(buttonRadio.isSelected());
        textToSendField.setEnabled(buttonRadio.isSelected());
        // Disabling the field and making it read-only together stop it taking input while the
        // button widget is not chosen.
        textToSendField.setEditable(buttonRadio.isSelected());
      }
    }
}
