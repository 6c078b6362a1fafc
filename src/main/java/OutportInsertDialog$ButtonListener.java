import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

	final class OutportInsertDialog$ButtonListener implements ActionListener {
			final OutportInsertDialog dialog;
			private final JTextField nameTextField;
		
				OutportInsertDialog$ButtonListener(OutportInsertDialog dialog, JTextField nameTextField) {
			this.dialog = dialog;
			this.nameTextField = nameTextField;
		}

			public void actionPerformed(ActionEvent e) {
			if (e.getActionCommand().equals("next")) {
				// Names that are empty or only whitespace are rejected, and the dialog stays open.
				// The name passed on below is not trimmed, so surrounding spaces end up in the
				// generated code.
				if (nameTextField.getText().trim().equals("")) {/* check port with blank name */
					JOptionPane.showMessageDialog(dialog, "You must enter a Port Name.", "Error", JOptionPane.ERROR_MESSAGE);
					nameTextField.requestFocus();
				} else {
					/* type codes: 0 pulse, 10 number, 11 boolean, 12 text */
					int portType = 0; 
					// Index 0, or -1 when nothing is selected, keeps code 0, which generates a
					// pulse.
					if (dialog.getArgumentComboBox(dialog).getSelectedIndex()==1) portType = 10;
					if (dialog.getArgumentComboBox(dialog).getSelectedIndex()==2) portType = 11;
					if (dialog.getArgumentComboBox(dialog).getSelectedIndex()==3) portType = 12;
					dialog.generateCodeFor(dialog, portType, nameTextField.getText());
					// The dialog closes only after the code has been inserted.
					dialog.dispose();
				}
			} 
			else if (e.getActionCommand().equals("cancel")) dialog.dispose();
		}
	}
