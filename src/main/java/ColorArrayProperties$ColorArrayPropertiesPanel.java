import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

/**
 * Editor for ColorArrayProperties. Edits go to a working copy of the colour list and reach the
 * properties only in apply().
 */
class ColorArrayProperties$ColorArrayPropertiesPanel extends WobPropertiesPanel implements ActionListener{
    private JTable table;
    private NumberTextField fadeField;
    private ColorArrayProperties$ColorArrayPropertiesPanel$MyTableModel tableModel;
    final Vector colors;
    private AbstractAction upAction;
    private AbstractAction downAction;
    private JButton removeButton;
    final ColorArrayProperties properties;

  public ColorArrayProperties$ColorArrayPropertiesPanel(ColorArrayProperties properties) {
    this.properties=properties;
    tableModel=new ColorArrayProperties$ColorArrayPropertiesPanel$MyTableModel(this);
    // Cloned so that adding, removing or reordering rows leaves the properties untouched until
    // apply().
    colors=(Vector)ColorArrayProperties.getColors(properties).clone();
    JPanel panel=new JPanel();
    setLayout(new BorderLayout());
    add("Center", panel);
    panel.setLayout(new BorderLayout());
    panel.setMinimumSize(new Dimension(300, 300));
    panel.setMaximumSize(new Dimension(300, 300));
    panel.setPreferredSize(new Dimension(300, 300));
    table=new ColorArrayProperties$ColorArrayPropertiesPanel$ColorTable(this, tableModel);
    table.setDefaultRenderer(Color.class, new ColorArrayProperties$ColorArrayPropertiesPanel$ColorRenderer(this, true));
    table.getColumnModel().getColumn(0).setPreferredWidth(20);
    table.getColumnModel().getColumn(1).setPreferredWidth(160);

    table.setRowHeight(20);
    panel.add("Center", new JScrollPane(table,
                                   ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.weightx = 1.0;
    c.weighty = 1.0;

    JButton button = new JButton("Add Color...");
    button.setActionCommand("add");
    button.addActionListener(this);
    // Row 0 of the grid holds the add and remove buttons side by side. Row 1 holds the fade field
    // spanning both columns.
    c.fill = c.HORIZONTAL;
    buttonPanel.add(button, c);
    removeButton = new JButton("Remove Color");
    removeButton.setActionCommand("remove");
    removeButton.addActionListener(this);

    c.gridx = 1;
    buttonPanel.add(removeButton, c);
    JPanel fadePanel = new JPanel();
    fadePanel.add(new JLabel("Fade time (seconds)"));
    fadeField = new NumberTextField(10);
    fadeField.setType(0);
    fadeField.setMin(0.0);
    fadeField.setMax(999999999.0);
    String s = "" + ColorArrayProperties.getFadeTime(properties);
    // Drops a trailing ".0" so whole seconds show without decimals, for example 2.0 shows as "2"
    // while 2.5 stays "2.5".
    if (s.endsWith(".0")) s = s.substring(0, s.length() - 2);
    fadeField.setText(s);
    fadePanel.add(fadeField);

    c.gridx = 0;
    c.gridy = 1;
    c.fill = c.NONE;
    c.anchor = c.WEST;
    c.gridwidth = 2;
    c.insets = new Insets(10, 0, 10, 0);
    buttonPanel.add(fadePanel, c);
    panel.add("South", buttonPanel);
    JToolBar toolBar = new JToolBar();
    // Rollover styling is skipped on Java 1.3.
    if (!System.getProperty("java.version").startsWith("1.3")) {
      WF.setRollover(toolBar);
    }
    toolBar.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
    toolBar.setFloatable(false);
    panel.add("North", toolBar);
      upAction = new MoveUpAction(this,
          "Move color upwards",
          new ImageIcon("program" + File.separator + "images" + File.separator + "moveup16x16.gif"));
    upAction.setEnabled(true);
    button = new JButton(upAction);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setText("");
    toolBar.add(button);
    downAction = new MoveDownAction(this,
          "Move color downwards",
          new ImageIcon("program" + File.separator + "images" + File.separator + "movedown16x16.gif"));
    downAction.setEnabled(true);
    button = new JButton(downAction);
    button.setMargin(new Insets(0, 0, 0, 0));
    button.setText("");
    toolBar.add(button);
    toolBar.addSeparator(new Dimension(5, 0));

    // Sets the initial button states. No row is selected yet, so move and remove start disabled.
    updateButtons();

    table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
  }

  public Color getColor(Color initialColor) {
    Color c = null;
    try {
      // Returns null when the user cancels the chooser.
      c = JColorChooser.showDialog(this, "Choose a color", initialColor);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return c;
  }

  private void moveUp() {
    int row=table.getSelectedRow();
    // Row 0 cannot move up, and -1 means nothing is selected.
    if(row >= 1){
      Object obj=colors.elementAt(row-1);
      colors.setElementAt(colors.elementAt(row), row-1);
      colors.setElementAt(obj, row);
      // fireTableDataChanged clears the table selection, so the moved row is selected again
      // afterwards to keep the buttons tracking it.
      tableModel.fireTableDataChanged();
      table.setRowSelectionInterval(row-1, row-1);
      updateButtons();
    }
  }

  private void moveDown() {
    int row=table.getSelectedRow();
    // The last row cannot move further down.
    if(row < colors.size()-1){
      Object obj=colors.elementAt(row+1);
      colors.setElementAt(colors.elementAt(row), row+1);
      colors.setElementAt(obj, row);
      tableModel.fireTableDataChanged();
      table.setRowSelectionInterval(row+1, row+1);
      updateButtons();
    }
  }

  private void updateButtons() {
    int selRow = table.getSelectedRow();
    upAction.setEnabled(selRow > 0);
    // Down is enabled only for a selected row that has a row below it.
    downAction.setEnabled(selRow >= 0 && selRow < colors.size() - 1);
    removeButton.setEnabled(selRow != -1);
  }

  public void actionPerformed(ActionEvent e) {
    int selRow = table.getSelectedRow();
    if (e.getActionCommand().equals("add")) {
      Color c = getColor(Color.blue);
      if (c == null) return;
      // A new colour goes right after the selected row, or at the end when nothing is selected.
      // The chooser starts at blue.
      if (selRow != -1) {
        colors.insertElementAt(c, selRow + 1);
      } else {
        colors.addElement(c);
      }
      tableModel.fireTableDataChanged();
    } else if (e.getActionCommand().equals("remove")) {
      // The bounds check guards against a selection left over from a list that has since shrunk.
      if (selRow != -1 && selRow < colors.size()) {
        colors.removeElementAt(selRow);
        tableModel.fireTableDataChanged();
  }
    }
    // The data change clears the selection, which also disables the move and remove buttons here.
    updateButtons();
  }

  public void apply() {
    ColorArrayProperties.setFadeTime(properties, fadeField.getDouble());
    // Stores a clone so later edits in this panel do not leak into the saved properties.
    ColorArrayProperties.setColors(properties, (Vector)colors.clone());
  }

  public boolean validateInput() {
    return fadeField.check();
  }

  /**
   * Static accessors that let the helper action and listener classes reach this panel's private
   * methods.
   */
  static void invokeMoveUp(ColorArrayProperties$ColorArrayPropertiesPanel panel) {
    panel.moveUp();
  }

  static void invokeMoveDown(ColorArrayProperties$ColorArrayPropertiesPanel panel) {
    panel.moveDown();
  }

  static void invokeUpdateButtons(ColorArrayProperties$ColorArrayPropertiesPanel panel) {
    panel.updateButtons();
  }
}
