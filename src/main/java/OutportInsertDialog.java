/*
 * Non-modal dialog that writes one out-port call into a code pane. The user picks an argument kind
 * and a port name. On OK, ButtonListener maps the combo index to a type code and calls
 * generateCode, which builds a sendPulse, sendNumber, sendBoolean or sendText statement and
 * inserts it at the pane's caret. A blank name shows an error and keeps the dialog open; otherwise
 * OK and Cancel both dispose it. The listener reaches the private combo box and generateCode
 * through the static accessors.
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
import javax.swing.text.Document;
import javax.swing.text.Style;

/**
 * The OutportInsertDialog dialog facilitates an easy way to insert out-port code into the 
 * code panel the CustomCodePropertiesPanel for the custom code box.
 *
 */
public class OutportInsertDialog extends JDialog {
	private JComboBox argumentComboBox;
	private JTextPane codePanel;
	private CustomCodePropertiesPanel customCodePropertiesPanel;

	/**
	 * Creates a OutportInsertDialog dialog.
	 * @param customCodePropertiesPanel the parent properties panel
	 * @param codePanel the code panel
	 */
	public OutportInsertDialog(JDialog dialog, JTextPane codePanel, CustomCodePropertiesPanel customCodePropertiesPanel) {
		// false makes the dialog non-modal, so the owner stays usable and the caret in codePanel
		// may move before OK is pressed; the text goes wherever the caret is at that moment.
		super(dialog, "Out-port code generator", false);
		this.customCodePropertiesPanel = customCodePropertiesPanel;
		this.codePanel = codePanel;
	
		/* register buttons */
		Container contentPane = getContentPane();
		JPanel top = new JPanel();

		top.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(10, 5, 10, 5)));
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		top.setLayout(gbl);
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.anchor = GridBagConstraints.EAST;

		/* data type combo-box */
		argumentComboBox = new JComboBox();
		argumentComboBox.setEditable(false);
		// Item order matters: the listener maps index 1, 2 and 3 to number, boolean and text, and
		// any other index to 0.
		argumentComboBox.addItem("No Argument");
		argumentComboBox.addItem("Number");
		argumentComboBox.addItem("Boolean");
		argumentComboBox.addItem("Text");
		gbc.gridx = 0; gbc.gridy = 0;
		gbc.fill = GridBagConstraints.NONE;
		top.add(new JLabel("Argument: "), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		top.add(argumentComboBox, gbc);

		final JTextField nameTextField = new JTextField(15);
		gbc.gridx = 0; gbc.gridy = 1;
		gbc.fill = GridBagConstraints.NONE;
		top.add(new JLabel("Port Name: "), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		top.add(nameTextField, gbc);
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		// One listener serves both buttons and tells them apart by their action commands, not by
		// their labels.
		ButtonListener actionListener = new ButtonListener(this, nameTextField);
		JButton nextButton = new JButton("OK");
		nextButton.addActionListener(actionListener);
		// As the root pane's default button, OK also fires when Enter is pressed in the name
		// field.
		SwingUtilities.getRootPane(this).setDefaultButton(nextButton);
		nextButton.setActionCommand("next");
		buttonPanel.add(nextButton);
		SwingUtilities.getRootPane(this).setDefaultButton(nextButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(actionListener);
		cancelButton.setActionCommand("cancel");
		buttonPanel.add(cancelButton);
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", top);
		contentPane.add("South", buttonPanel);
	}

	/**
	 * Generates Java code based on the chosen data type and port name.
	 * @param argument the type code of the data type: 0 pulse, 10 number, 11 boolean, 12 text.
	 * @param portName returns the name of the port that was input in the port text field.
	 */
	private void generateCode(int argument, String portName) {
		String text = "";
		// For example, Boolean with the name lamp gives sendBoolean("lamp", false); and the name
		// goes between the quotes exactly as typed.
		if (argument == PortInfo.NULL) text = "sendPulse(\""+portName+"\");";
		else if (argument == PortInfo.NUMBER) text = "sendNumber(\""+portName+"\", 0);";
		else if (argument == PortInfo.BOOLEAN) text = "sendBoolean(\""+portName+"\", false);";
		else if (argument == PortInfo.TEXT) text = "sendText(\""+portName+"\", \"Example String\");";

		try {
			Document document = codePanel.getDocument();
			Style style = codePanel.getStyledDocument().getStyle("default");
			// Inserts at the caret using the pane's style named default; a failure is printed and
			// nothing is inserted, yet the listener still disposes the dialog afterwards.
			document.insertString(codePanel.getCaretPosition(), text, style);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* Getter Influenced Methods */
	static JComboBox getArgumentComboBox(OutportInsertDialog outportInsertDialog) { return outportInsertDialog.argumentComboBox; }

	/* Code generation accessor for the button listener */	
	static void generateCodeFor(OutportInsertDialog outportInsertDialog, int argument, String portName) { outportInsertDialog.generateCode(argument, portName); }

	/**
	 * Holds the name field directly but reads the combo box through getArgumentComboBox, since
	 * that field is private to the dialog.
	 */
	static final class ButtonListener implements ActionListener {
			final OutportInsertDialog dialog;
			private final JTextField nameTextField;

				ButtonListener(OutportInsertDialog dialog, JTextField nameTextField) {
			this.dialog = dialog;
			this.nameTextField = nameTextField;
		}

			public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("next")) {
				// Only a name made entirely of whitespace is refused; an accepted name is passed
				// untrimmed, so " lamp" keeps its leading space in the generated call.
				if (nameTextField.getText().trim().equals("")) {/* check port with blank name */
					JOptionPane.showMessageDialog(dialog, "You must enter a Port Name.", "Error", JOptionPane.ERROR_MESSAGE);
					nameTextField.requestFocus();
				} else {
					/* type codes: 0 pulse, 10 number, 11 boolean, 12 text */
					int portType = 0; 
					if (OutportInsertDialog.getArgumentComboBox(dialog).getSelectedIndex()==1) portType = PortInfo.NUMBER;
					if (OutportInsertDialog.getArgumentComboBox(dialog).getSelectedIndex()==2) portType = PortInfo.BOOLEAN;
					if (OutportInsertDialog.getArgumentComboBox(dialog).getSelectedIndex()==3) portType = PortInfo.TEXT;
					OutportInsertDialog.generateCodeFor(dialog, portType, nameTextField.getText());
					// Disposed only after generateCodeFor returns, so the pane is updated before
					// the dialog closes.
					dialog.dispose();
				}
			} 
			else if (e.getActionCommand().equals("cancel")) dialog.dispose();
		}
	}
}
