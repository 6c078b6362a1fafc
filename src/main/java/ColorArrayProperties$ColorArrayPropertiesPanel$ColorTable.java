import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Table that opens the colour chooser on double-click.
 */
class ColorArrayProperties$ColorArrayPropertiesPanel$ColorTable extends JTable{
  AbstractTableModel model;
  final ColorArrayProperties$ColorArrayPropertiesPanel panel;

  public ColorArrayProperties$ColorArrayPropertiesPanel$ColorTable(ColorArrayProperties$ColorArrayPropertiesPanel panel,
                                                                   AbstractTableModel model) {
    super(model);
    this.panel=panel;
    this.model=model;
    addMouseListener(new ColorTableMouseListener(this));
  }

  /**
   * Static accessor that lets the mouse listener reach the owning panel.
   */
  static ColorArrayProperties$ColorArrayPropertiesPanel getPanel(ColorArrayProperties$ColorArrayPropertiesPanel$ColorTable table) {
    return table.panel;
  }
}
