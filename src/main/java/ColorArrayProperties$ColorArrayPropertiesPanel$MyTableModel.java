import java.awt.Color;

import javax.swing.table.AbstractTableModel;

/**
 * Two read-only columns: a row index label and the colour itself. Both read directly from the
 * panel's working list.
 */
class ColorArrayProperties$ColorArrayPropertiesPanel$MyTableModel extends AbstractTableModel{
    final String[] columnNames={"Index", "Color"};
    final ColorArrayProperties$ColorArrayPropertiesPanel panel;

  ColorArrayProperties$ColorArrayPropertiesPanel$MyTableModel(ColorArrayProperties$ColorArrayPropertiesPanel panel) {
    this.panel=panel;
  }

    public int getColumnCount() {
        return columnNames.length;
      }

      public int getRowCount() {
        return panel.colors.size();
      }

      public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
      }

      public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0)
          return " "+rowIndex;
        else
          return (Color)panel.colors.elementAt(rowIndex);
      }

      /**
       * The class is taken from row 0, so column 1 reports Color and picks up the Color renderer.
       */
      public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
      }

      public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if(columnIndex==0)
          return;
      else
          if (rowIndex < panel.colors.size()) {
            panel.colors.setElementAt(value, rowIndex);
          }
      }

      public void add(String name) {
        panel.colors.addElement(name);
      }
    }
