/*
 * Lets a double-click on a table row recolour it: it opens the chooser seeded with that row's
 * colour, writes the choice into the panel's working list and refreshes the table. A cancelled
 * chooser leaves the row unchanged.
 */
import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ColorTableMouseListener extends MouseAdapter {
  final ColorArrayProperties.ColorArrayPropertiesPanel.ColorTable table;

  ColorTableMouseListener(ColorArrayProperties.ColorArrayPropertiesPanel.ColorTable table) {
    this.table=table;
  }

  public void mouseClicked(MouseEvent e) {
    // Any click count of two or more qualifies, so a triple click also opens the chooser.
    if (e.getClickCount() >= 2) {
      int row=table.rowAtPoint(e.getPoint());
      if(row!=-1){
        Color c = ColorArrayProperties.ColorArrayPropertiesPanel.ColorTable.getPanel(table).getColor((Color)ColorArrayProperties.ColorArrayPropertiesPanel.ColorTable
            .getPanel(table)
                             .colors.elementAt(row));
        if (c != null) {
          ColorArrayProperties.ColorArrayPropertiesPanel.ColorTable.getPanel(table)
              .colors.setElementAt(c, row);
          table.model.fireTableDataChanged();
        }
      }
    }
  }
}
