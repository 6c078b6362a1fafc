import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell as a solid block of the row's colour. It is used for the Color column through the
 * Color.class default renderer.
 */
class ColorArrayProperties$ColorArrayPropertiesPanel$ColorRenderer extends JLabel implements TableCellRenderer{
  Border unselectedBorder = null;
  Border selectedBorder = null;
  boolean bordered=true;
  final ColorArrayProperties$ColorArrayPropertiesPanel panel;

  public ColorArrayProperties$ColorArrayPropertiesPanel$ColorRenderer(ColorArrayProperties$ColorArrayPropertiesPanel panel,
                                                                      boolean bordered) {
    this.panel=panel;
    this.bordered=bordered;
    // A JLabel is transparent by default and would not paint its background.
    setOpaque(true); //MUST do this for background to show up.
  }

  public Component getTableCellRendererComponent(
                          JTable table, Object color,
                          boolean isSelected, boolean hasFocus,
                          int row, int column) {
    setBackground((Color)color);
    if (bordered) {
      if (isSelected) {
      // Borders are built once, from the table's colours at first use, and reused for every later
      // cell. Each is 2 px top and bottom and 5 px left and right.
      if (selectedBorder == null) {
        selectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                                  table.getSelectionBackground());
      }
        setBorder(selectedBorder);
    } else {
      if (unselectedBorder == null) {
        unselectedBorder = BorderFactory.createMatteBorder(2,5,2,5,
                                                  table.getBackground());
      }
        setBorder(unselectedBorder);
    }
    }
    return this;
    }
}
