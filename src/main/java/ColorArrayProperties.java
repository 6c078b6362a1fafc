/*
 * Holds an ordered list of colours and a fade time, with object serialization, a compact binary
 * export and a Swing editor panel. The panel edits a clone of the colour vector shown in a table.
 * The user can add, remove, reorder through MoveUpAction and MoveDownAction, and recolour by
 * double-click through ColorTableMouseListener. Only apply copies the edited list and the fade
 * field back into the properties. Static getters, setters and invoke methods give the nested and
 * top-level helper classes access to private members. updateButtons keeps the move actions and the
 * Remove button in step with the selected row and runs after each edit and, through
 * RowSelectionListener, after each settled selection change.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.util.Enumeration;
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
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ColorArrayProperties extends WobProperties {
  static final long serialVersionUID=-29832146210985731L;

  /**
   * Elements are java.awt.Color; writeData and the table renderer both cast them to Color.
   */
  private Vector colors = new Vector();
  /**
   * Fade time in seconds as typed in the panel; writeData stores it in milliseconds.
   */
  private double fadeTime;

  public WobPropertiesPanel createWobPropertiesPanel() {
    return new ColorArrayPropertiesPanel(this);
  }

  /**
   * Writes the superclass state, then the colour vector as one object, then the fade time;
   * readExternal reads in the same order. The cast requires an ObjectOutputStream, and errors are
   * printed and rethrown.
   */
  public void writeExternal(java.io.ObjectOutput objectOutput) throws IOException {
    try {
      java.io.ObjectOutputStream out = (java.io.ObjectOutputStream) objectOutput;
      super.writeExternal(out);
      out.writeObject(colors);
      out.writeDouble(fadeTime);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Mirrors the order of writeExternal; the vector read replaces the current one entirely.
   */
  public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException {
    try {
      java.io.ObjectInputStream in = (java.io.ObjectInputStream) objectInput;
      super.readExternal(in);
      colors = (Vector)in.readObject();
      fadeTime = in.readDouble();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Binary layout: an int count, one int ARGB value per colour from getRGB, then the fade time as
   * a float. Errors are only printed, which can leave partial data in the stream.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeInt(colors.size());
      for (Enumeration e=colors.elements(); e.hasMoreElements();) {
        Color c = (Color)e.nextElement();
        dos.writeInt(c.getRGB());
      }
      // fade time is written in milliseconds
      dos.writeFloat((int) (1000 * fadeTime));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static double getFadeTime(ColorArrayProperties properties) {
    return properties.fadeTime;
  }

  /**
   * Returns the stored vector itself; the panel clones it before editing.
   */
  static Vector getColors(ColorArrayProperties properties) {
    return properties.colors;
  }

  static void setFadeTime(ColorArrayProperties properties, double fadeTime) {
    properties.fadeTime = fadeTime;
  }

  /**
   * Stores the given vector without copying it; apply passes in a fresh clone.
   */
  static void setColors(ColorArrayProperties properties, Vector colors) {
    properties.colors = colors;
  }

    /**
     * Editor that works on a private copy of the colours, so edits reach the properties only when
     * apply runs.
     */
    static class ColorArrayPropertiesPanel extends WobPropertiesPanel implements ActionListener{
        private JTable table;
        private NumberTextField fadeField;
        private ColorArrayPropertiesPanel.MyTableModel tableModel;
        /**
         * Working list shared with the table model, the mouse listener and the move actions; every
         * edit in the panel changes this vector.
         */
        final Vector colors;
        private AbstractAction upAction;
        private AbstractAction downAction;
        private JButton removeButton;
        final ColorArrayProperties properties;

      public ColorArrayPropertiesPanel(ColorArrayProperties properties) {
        this.properties=properties;
        // The model reads panel.colors only when the table queries it, which happens after colors
        // is assigned and the table is built below.
        tableModel=new ColorArrayPropertiesPanel.MyTableModel(this);
        // Shallow clone: the Color objects are shared, which is harmless since Color is immutable,
        // while list edits stay in the copy.
        colors=(Vector)ColorArrayProperties.getColors(properties).clone();
        JPanel panel=new JPanel();
        setLayout(new BorderLayout());
        add("Center", panel);
        panel.setLayout(new BorderLayout());
        panel.setMinimumSize(new Dimension(300, 300));
        panel.setMaximumSize(new Dimension(300, 300));
        panel.setPreferredSize(new Dimension(300, 300));
        table=new ColorArrayPropertiesPanel.ColorTable(this, tableModel);
        // Applies to columns whose class is Color, which column 1 reports from the value in row 0.
        table.setDefaultRenderer(Color.class, new ColorArrayPropertiesPanel.ColorRenderer(this, true));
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
        c.fill = GridBagConstraints.HORIZONTAL;
        buttonPanel.add(button, c);
        removeButton = new JButton("Remove Color");
        removeButton.setActionCommand("remove");
        removeButton.addActionListener(this);

        c.gridx = 1;
        buttonPanel.add(removeButton, c);
        JPanel fadePanel = new JPanel();
        fadePanel.add(new JLabel("Fade time (seconds)"));
        // Bounded to 0 through 999999999; validateInput calls this field's check, and apply reads
        // its value with getDouble.
        fadeField = new NumberTextField(10);
        fadeField.setType(0);
        fadeField.setMin(0.0);
        fadeField.setMax(999999999.0);
        String s = "" + ColorArrayProperties.getFadeTime(properties);
        // Drops a trailing .0 so a whole number of seconds shows as 3 instead of 3.0, while 2.5
        // stays 2.5.
        if (s.endsWith(".0")) s = s.substring(0, s.length() - 2);
        fadeField.setText(s);
        fadePanel.add(fadeField);

        c.gridx = 0;
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 2;
        // The fade row spans both button columns under Add and Remove, with 10 px of space above
        // and below.
        c.insets = new Insets(10, 0, 10, 0);
        buttonPanel.add(fadePanel, c);
        panel.add("South", buttonPanel);
        JToolBar toolBar = new JToolBar();
        // The toolbar call is skipped when the runtime version string starts with 1.3.
        if (!System.getProperty("java.version").startsWith("1.3")) {
          WF.setRollover(toolBar);
        }
        toolBar.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        toolBar.setFloatable(false);
        panel.add("North", toolBar);
          // Icon images are loaded from a path relative to the working directory.
          upAction = new MoveUpAction(this,
              "Move color upwards",
              new ImageIcon("program" + File.separator + "images" + File.separator + "moveup16x16.gif"));
        // Enabled here, but updateButtons below sets both actions again from the selection.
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

        // No row is selected yet, so up, down and Remove all start disabled.
        updateButtons();

        table.getSelectionModel().addListSelectionListener(new RowSelectionListener(this));
      }

      /**
       * Returns null when the chooser is cancelled or throws; every caller treats null as leaving
       * the colour unchanged.
       */
      public Color getColor(Color initialColor) {
        Color c = null;
        try {
          c = JColorChooser.showDialog(this, "Choose a color", initialColor);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return c;
      }

      /**
       * Swaps the selected colour with the one above: with [A,B,C] and row 2 selected the list
       * becomes [A,C,B] and row 1 is selected. Row 0 or no selection does nothing.
       */
      private void moveUp() {
        int row=table.getSelectedRow();
        if(row >= 1){
          Object obj=colors.elementAt(row-1);
          colors.setElementAt(colors.elementAt(row), row-1);
          colors.setElementAt(obj, row);
          tableModel.fireTableDataChanged();
          // Refreshing the model clears the JTable selection, so it is set again to follow the
          // moved colour.
          table.setRowSelectionInterval(row-1, row-1);
          updateButtons();
        }
      }

      /**
       * Mirror of moveUp that swaps with the row below: row 0 of [A,B,C] gives [B,A,C] with row 1
       * selected. The last row is left in place.
       */
      private void moveDown() {
        int row=table.getSelectedRow();
        if(row < colors.size()-1){
          Object obj=colors.elementAt(row+1);
          colors.setElementAt(colors.elementAt(row), row+1);
          colors.setElementAt(obj, row);
          tableModel.fireTableDataChanged();
          table.setRowSelectionInterval(row+1, row+1);
          updateButtons();
        }
      }

      /**
       * Up needs a row above, down needs a row below and Remove needs any selection; with 3
       * colours and row 2 selected, only up and Remove are enabled.
       */
      private void updateButtons() {
        int selRow = table.getSelectedRow();
        upAction.setEnabled(selRow > 0);
        downAction.setEnabled(selRow >= 0 && selRow < colors.size() - 1);
        removeButton.setEnabled(selRow != -1);
      }

      /**
       * Add puts the chosen colour, seeded with blue, just after the selected row, or at the end
       * when nothing is selected; a cancelled chooser returns before any change. Remove deletes
       * the selected row only if it is in range.
       */
      public void actionPerformed(ActionEvent e) {
        int selRow = table.getSelectedRow();
        if (e.getActionCommand().equals("add")) {
          Color c = getColor(Color.blue);
          if (c == null) return;
          if (selRow != -1) {
            colors.insertElementAt(c, selRow + 1);
          } else {
            colors.addElement(c);
          }
          // The refresh clears the selection, so updateButtons below sees no selected row.
          tableModel.fireTableDataChanged();
        } else if (e.getActionCommand().equals("remove")) {
          if (selRow != -1 && selRow < colors.size()) {
            colors.removeElementAt(selRow);
            tableModel.fireTableDataChanged();
      }
        }
        updateButtons();
      }

      /**
       * Copies the fade time from the field and a fresh clone of the working list, so later panel
       * edits do not change the stored vector.
       */
      public void apply() {
        ColorArrayProperties.setFadeTime(properties, fadeField.getDouble());
        ColorArrayProperties.setColors(properties, (Vector)colors.clone());
      }

      public boolean validateInput() {
        return fadeField.check();
      }

      /**
       * Static bridges let the top-level action and listener classes call these private methods.
       */
      static void invokeMoveUp(ColorArrayPropertiesPanel panel) {
        panel.moveUp();
      }

      static void invokeMoveDown(ColorArrayPropertiesPanel panel) {
        panel.moveDown();
      }

      static void invokeUpdateButtons(ColorArrayPropertiesPanel panel) {
        panel.updateButtons();
      }

        /**
         * Paints a cell as a solid swatch of its colour; when bordered, a matte border 2 px top
         * and bottom and 5 px at the sides, in the table's selection or background colour, marks
         * selection.
         */
        static class ColorRenderer extends JLabel implements TableCellRenderer{
          Border unselectedBorder = null;
          Border selectedBorder = null;
          boolean bordered=true;
          final ColorArrayPropertiesPanel panel;

          public ColorRenderer(ColorArrayPropertiesPanel panel,
                                                                              boolean bordered) {
            this.panel=panel;
            this.bordered=bordered;
            setOpaque(true); //MUST do this for background to show up.
          }

          public Component getTableCellRendererComponent(
                                  JTable table, Object color,
                                  boolean isSelected, boolean hasFocus,
                                  int row, int column) {
            // The value is cast to Color, so this renderer is registered only for the Color column
            // class.
            setBackground((Color)color);
            if (bordered) {
              if (isSelected) {
              if (selectedBorder == null) {
                // Each border is created on first use and then reused for every later cell.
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

        /**
         * JTable that keeps its model and panel so ColorTableMouseListener can change the working
         * colours and refresh the view.
         */
        static class ColorTable extends JTable{
          AbstractTableModel model;
          final ColorArrayPropertiesPanel panel;

          public ColorTable(ColorArrayPropertiesPanel panel,
                                                                           AbstractTableModel model) {
            super(model);
            this.panel=panel;
            this.model=model;
            addMouseListener(new ColorTableMouseListener(this));
          }

          static ColorArrayPropertiesPanel getPanel(ColorArrayPropertiesPanel.ColorTable table) {
            return table.panel;
          }
        }

        /**
         * Read-only view of panel.colors: column 0 shows the row index after a leading space,
         * column 1 the Color itself.
         */
        static class MyTableModel extends AbstractTableModel{
            final String[] columnNames={"Index", "Color"};
            final ColorArrayPropertiesPanel panel;

          MyTableModel(ColorArrayPropertiesPanel panel) {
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
               * Column classes come from the values in row 0: String for column 0 and the colour's
               * class for column 1, which selects the Color renderer.
               */
              public Class getColumnClass(int c) {
                return getValueAt(0, c).getClass();
              }

              /**
               * Cells are never edited in place; colours change only through the chooser dialog.
               */
              public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
              }

              /**
               * Ignores the index column and rows past the end; otherwise stores the value in the
               * working list.
               */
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
    }
}
