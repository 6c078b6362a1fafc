import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Treats the window close box like Cancel, so the caller leaves the event unchanged.
 */
final class TimeLinePropertiesPanel$1 extends WindowAdapter {
	final TimeLinePropertiesPanel$EventDialog dialog;

	TimeLinePropertiesPanel$1(TimeLinePropertiesPanel$EventDialog dialog) {
		this.dialog = dialog;
	}
	public void windowClosing(WindowEvent e) {
		TimeLinePropertiesPanel$EventDialog.setCanceled(dialog, true);
		dialog.dispose();
	}
}
