import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the events vector. Rows are kept in the natural order of TimeLineEvent by
 * re-sorting after each add and edit.
 */
class TimeLinePropertiesPanel$TimeLineTableModel extends AbstractTableModel {
	final TimeLinePropertiesPanel panel;

	private String[] columnNames = {"Time (seconds)", "Name"};
	private Vector data;

	public void addEvent(TimeLineEvent event) {

		data.add(event);
		sort();

		fireTableDataChanged();

	}

	public TimeLinePropertiesPanel$TimeLineTableModel(TimeLinePropertiesPanel panel, Vector _data) {
		super();
		this.panel = panel;
		data = new Vector();
		// Keeps the caller's vector rather than a copy.
		data = _data;
	}

	public void sort() {
		Collections.sort(data);
	}

	public Vector getData() {
		return data;
	}

	public void removeRows(int[] indexes) {

		// Removes rows from the highest index down so earlier removals don't shift the rest. With
		// rows {1, 3}, removing 1 first would move old row 3 to index 2. The sort also reorders
		// the caller's array.
		Arrays.sort(indexes);

		for (int i = indexes.length - 1; i >= 0; i--)
			data.remove(indexes[i]);

		fireTableDataChanged();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {

		TimeLineEvent event = (TimeLineEvent) data.get(row);

		// Time is shown as a string, e.g. 2.5 as "2.5".
		if (col == 0)
			return "" + event.getTime();
		else
			return event.getName();

	}

	public void setValueAt(Object value, int row, int col) {

		TimeLineEvent event = (TimeLineEvent) data.get(row);

		if (col == 0)
			event.setTime(((Double) value).doubleValue());
		else
			event.setName((String) value);

		fireTableCellUpdated(row, col);
	}

}
