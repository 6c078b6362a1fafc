import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeLinePropertiesPanel$EventDialog$MyActionListener implements ActionListener {
	final TimeLinePropertiesPanel$EventDialog dialog;

	TimeLinePropertiesPanel$EventDialog$MyActionListener(TimeLinePropertiesPanel$EventDialog dialog) {
		this.dialog = dialog;
	}
	public void actionPerformed(ActionEvent e) {

		// OK closes the dialog only when the input validates; otherwise it stays open. Command
		// strings must match the buttons' exactly, including "CancelButton".
		if (e.getActionCommand().equals("okButton")) {
			if (dialog.validateInput()) {
				TimeLinePropertiesPanel$EventDialog.setCanceled(dialog, false);
				dialog.dispose();
			}
		} else if (e.getActionCommand().equals("CancelButton")) {
			TimeLinePropertiesPanel$EventDialog.setCanceled(dialog, true);
			dialog.dispose();
		}

	}
}
