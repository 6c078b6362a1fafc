import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeLinePropertiesPanel$MyActionListener implements ActionListener {
	final TimeLinePropertiesPanel panel;

	TimeLinePropertiesPanel$MyActionListener(TimeLinePropertiesPanel panel) {
		this.panel = panel;
	}
	/**
	 * Unknown commands are ignored. The strings must match those set in the panel constructor.
	 */
	public void actionPerformed(ActionEvent e) {

		if (e.getActionCommand().equals("new")) {
			panel.newEvent();
		} else if (e.getActionCommand().equals("remove")) {
			panel.removeSelectedEvents();
		} else if (e.getActionCommand().equals("edit")) {
			panel.editSelectedEvent();
		}

	}
}
