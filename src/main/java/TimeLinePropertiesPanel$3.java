import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TimeLinePropertiesPanel$3 implements ListSelectionListener {
	final TimeLinePropertiesPanel panel;

	TimeLinePropertiesPanel$3(TimeLinePropertiesPanel panel) {
		this.panel = panel;
	}
	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events sent while a selection is dragged, so the buttons update
		// once it settles.
		if (e.getValueIsAdjusting()) return;
		TimeLinePropertiesPanel.updateButtonStates(panel);
	}
}
