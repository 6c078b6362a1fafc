/*
 * Exposes the panel's image lists as a two-column table: a zero-based row index and the row's
 * icon.
 */
import javax.swing.table.AbstractTableModel;

class MyTableModel extends AbstractTableModel {
    String[] columnNames;
    final ImageFlipperPropertiesPanel panel;
    
    MyTableModel(final ImageFlipperPropertiesPanel panel) {
        this.panel = panel;
        columnNames = new String[2];
        columnNames[0] = "Index";  
        columnNames[1] = "Image";        
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() { 
        // The row count comes from imageNames while the image cells come from icons, so both lists
        // must have equal length.
        return panel.imageNames.size(); 
    }

    public String getColumnName(int col) { 
        return columnNames[col]; 
    }

    public Object getValueAt(int row, int col) {
        if(col==0)
            return " "+row;
        else
            return panel.icons.elementAt(row);
    }

    public Class getColumnClass(int c) {
        return c==0 ? String.class : CustomIcon.class;
    }

    public boolean isCellEditable(int row, int col) {
        if(col==0)
            return false;
        else
            return true;
    }

    /**
     * Only imageNames is written; edits to the index column and to rows past the end are ignored.
     */
    public void setValueAt(Object value, int row, int col) {
        if(col==0)
            return;
        if(row<panel.imageNames.size())
            panel.imageNames.setElementAt(value, row);
    }

    /**
     * Appends only to imageNames and fires no change event.
     */
    public void add(String name) {
        panel.imageNames.addElement(name);
    }

}
