import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class TimeLinePropertiesPanel$2 extends MouseAdapter {
	final TimeLinePropertiesPanel panel;

	TimeLinePropertiesPanel$2(TimeLinePropertiesPanel panel) {
		this.panel = panel;
	}
	/**
	 * On a double-click, edits the row under the pointer, not the selected row. Clicks outside any
	 * row give -1 and are ignored.
	 */
	public void mouseClicked(MouseEvent e) {

		if (e.getClickCount() >= 2) {
			int selectedRow = TimeLinePropertiesPanel.getEventTable(panel).rowAtPoint(e.getPoint());
			if (selectedRow != -1) {
				TimeLineEvent event = (TimeLineEvent) TimeLinePropertiesPanel.getTableModel(panel).getData().get(selectedRow);
				panel.editEvent(event);
				TimeLinePropertiesPanel.getTableModel(panel).fireTableDataChanged();
				TimeLinePropertiesPanel.getTableModel(panel).sort();
			}
		}

	}
}
