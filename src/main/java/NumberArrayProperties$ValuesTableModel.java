import javax.swing.table.AbstractTableModel;

final class NumberArrayProperties$ValuesTableModel extends AbstractTableModel {
		final NumberArrayProperties$NumberArrayPropertiesPanel panel;
		
		NumberArrayProperties$ValuesTableModel(NumberArrayProperties$NumberArrayPropertiesPanel panel) {
			this.panel = panel;
		}
	
		public String getColumnName(int col) { return (col == 0 ? "Index" : "Value"); }

                public Class getColumnClass(int c) {
                    // Both columns report Double, so JTable uses its number renderer and the
                    // Double editor. Reading row 0 requires at least one row.
                    return getValueAt(0, c).getClass();  /* values are Strings but I want them to look like numbers */
                }

                public int getColumnCount() { return 2; }

                public int getRowCount() { return NumberArrayProperties$NumberArrayPropertiesPanel.getValues(panel).size(); }

                public Object getValueAt(int r, int c) {
                    // The index column is the row number. Values are parsed from their stored text
                    // on every read, so an entry that is not numeric throws here.
                    return (c == 0 ? new Double(r+"") : new Double((String)(NumberArrayProperties$NumberArrayPropertiesPanel.getValues(panel).elementAt(r))));
                }

                public boolean isCellEditable(int row, int col) { return (col == 1); } /* only values are editable */

                /**
                 * Stores the edited value as text, e.g. a Double 2.5 as "2.5". Edits to the index
                 * column are ignored.
                 */
                public void setValueAt(Object aValue, int row, int col) { if (col == 1) NumberArrayProperties$NumberArrayPropertiesPanel.getValues(panel).setElementAt(aValue.toString(), row); }   
            }
