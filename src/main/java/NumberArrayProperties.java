import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * NumberArrayProperties stores and retrieves an array of numbers via a property GUI panel.
 */
public class NumberArrayProperties extends WobProperties {   
    static final long serialVersionUID = 4645515528049470178L;
    /**
     * Local variable values is a vector of values stored in the array.
	 * Local variable pushAtStartup determines if the array should be sent at startup.
     */
    private Vector values = new Vector();
    private boolean pushAtStartup=false;
           
    /**
     * Creates a properties GUI panel to display in the user input dialog.
     */
    public WobPropertiesPanel createWobPropertiesPanel() {
		return new NumberArrayPropertiesPanel(this);
    }  
    
    public void writeExternal(ObjectOutput out) throws IOException {
        try {
            ObjectOutputStream s = (ObjectOutputStream)out;
            super.writeExternal(s);
            int size = values.size();
            s.writeInt(size);
            // Layout: an int count, then that many doubles, then the pushAtStartup flag.
            // readExternal reads them in this order.
            for (int i=0; i<size; i++) s.writeDouble(Double.parseDouble(values.elementAt(i).toString()));
            s.writeBoolean(pushAtStartup);
        } catch (Exception e) { System.out.println(e); throw e; }
    }  
    
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {       
        try {
            ObjectInputStream s = (ObjectInputStream)in;
            super.readExternal(s);
            int size = in.readInt();
            // setSize resizes the vector to the stored count, and then every slot is overwritten
            // with the text of its double, e.g. 2.0 becomes "2.0".
            values.setSize(size);
            for (int i=0; i<values.size(); i++) {
                values.setElementAt(""+in.readDouble(), i);
            }
            pushAtStartup = s.readBoolean();
        } catch (Exception e) { System.out.println(e); throw e; }
    }
      
    /**
     * Uses the same layout as writeExternal, but without superclass state. IOExceptions are
     * dropped without output.
     */
    public void writeData(DataOutputStream out) {
        try {
            int size = values.size();
            out.writeInt(size);
            for (int i=0; i<size; i++) out.writeDouble(Double.parseDouble(values.elementAt(i).toString()));
            out.writeBoolean(pushAtStartup);
        } catch (IOException e) {}
    }
    
	/* Getter Influenced Methods */
    static Vector getValues(NumberArrayProperties numberArrayProperties) { return numberArrayProperties.values; }
    static boolean getPushAtStartup(NumberArrayProperties numberArrayProperties) { return numberArrayProperties.pushAtStartup; }
    
    /* Setter Infuenced Methods */
    static void setValues(NumberArrayProperties numberArrayProperties, Vector values) { numberArrayProperties.values = values; }
    static void setPushAtStartup(NumberArrayProperties numberArrayProperties, boolean pushAtStartup) { numberArrayProperties.pushAtStartup = pushAtStartup; }

    /**
    	 * NumberArrayPropertiesPanel includes a properties panel for NumberArrayProperties.
         */
        static class NumberArrayPropertiesPanel extends WobPropertiesPanel implements ActionListener {
    		private JTable table;
            private JPanel panel;
            /**
             * A clone of the properties vector. Table edits and Add/Remove change only this copy until
             * apply hands it over.
             */
            private Vector values;
            private JCheckBox pushCheckBox;
            AbstractTableModel tableModel;
            final NumberArrayProperties numberArrayProperties;

    		/**
    		 * NumberArrayPropertiesPanel method includes methods that works with number array properties-related dialog GUIs.
    		 */
            public NumberArrayPropertiesPanel(final NumberArrayProperties numberArrayProperties) {
                this.numberArrayProperties = numberArrayProperties;
                // The model reads values through the panel on every call, so the table must not be
                // built before values is assigned below.
                tableModel = new ValuesTableModel(this);

                JPanel panel = new JPanel();
                setLayout(new FlowLayout());
                add(panel);

                values = (Vector)NumberArrayProperties.getValues(numberArrayProperties).clone();  /* clone para não desfazer o 'Cancel' */

                panel.setLayout(new BorderLayout());
                panel.setPreferredSize(new Dimension(230, 300));

                table = new JTable(tableModel);

                table.setRowHeight(20);

                /* Make the column widths look nice */
                table.getColumnModel().getColumn(0).setPreferredWidth(50);
                table.getColumnModel().getColumn(1).setPreferredWidth(100);

                /* The decimal field is used to edit values, notice that it uses a custom formatted document */
                final MyDecimalField decimalField = new MyDecimalField(0.0, 5, new DecimalFormat());
                decimalField.setHorizontalAlignment(JTextField.RIGHT);

                // The same field serves as the editor's component and as the source of the committed
                // value.
                NumberCellEditor numberEditor = new NumberCellEditor(this, decimalField, decimalField);

                // This takes effect for the value column because the model reports Double as its
                // class.
                table.setDefaultEditor(Double.class, numberEditor);

                JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);    
                scrollPane.getViewport().setFocusable(true);
                panel.add("Center", scrollPane);

                JPanel buttonsPanel = new JPanel (new GridLayout(1, 2));
                JButton addButton = new JButton("Add");
                addButton.addActionListener(this);
                buttonsPanel.add(addButton);

                JButton removeButton = new JButton("Remove");
                removeButton.addActionListener(this);
                buttonsPanel.add(removeButton);

                JPanel totalbuttonPanel=new JPanel();
                totalbuttonPanel.setLayout(new GridLayout(2,1));
                totalbuttonPanel.add(buttonsPanel);

                /* The checkbox is selected if the array was previously set to be pushed at startup */
                pushCheckBox = new JCheckBox("Push Number Array at startup", NumberArrayProperties.getPushAtStartup(numberArrayProperties));
    			totalbuttonPanel.add(pushCheckBox);


                panel.add("South", totalbuttonPanel);
            }

            public void actionPerformed(ActionEvent event) {
                // Assumes only JButtons send events here. Dispatch goes by the button text, so
                // renaming "Add" or "Remove" stops that button from working.
                JButton button = (JButton)event.getSource();
                // A pending edit is committed to its row before the rows shift.
                if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
                String buttonText = button.getLabel();
                if (buttonText.equals("Add")) {
                    int index = table.getSelectedRow();
                    // A new "0" entry goes below the selected row, or at the end when nothing is
                    // selected.
                    if (index != -1) values.insertElementAt("0", index+1);
                    else values.addElement("0");           
                } else if (buttonText.equals("Remove")) {
                    int index = table.getSelectedRow();
                    // With no selection the index is -1, and nothing is removed.
                    if (index >= 0 && index < values.size()) values.remove(index);
                }  
                tableModel.fireTableDataChanged();  /* no need for row granularity */
            }  

    		/**
    		 * Saves the values as values and the check box changes as selected. 
    		 */
            public void apply() {
                 /* If a cell is being edited, the user probably just pressed OK but has not yet stopped editing.
                    This line of code makes sure that the data is committed to the table model */
                if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing(); 
                // Hands over the clone itself, not a copy, so the stored vector and this panel share
                // it from now on.
                NumberArrayProperties.setValues(numberArrayProperties, values);
                NumberArrayProperties.setPushAtStartup(numberArrayProperties, pushCheckBox.isSelected());
            }  

         /* Getters */
            static Vector getValues(NumberArrayPropertiesPanel numberArrayPropertiesPanel) {
            // Gives the table model access to the working copy.
            return numberArrayPropertiesPanel.values;
            }
     }

    static final class NumberCellEditor extends DefaultCellEditor {
    	final NumberArrayPropertiesPanel panel;
    	private final MyDecimalField decimalField;

    		NumberCellEditor(NumberArrayPropertiesPanel panel, JTextField textField, MyDecimalField decimalField) {
    		super(textField);
    		this.panel = panel;
    		this.decimalField = decimalField;
    	}

    		 /**
    		  * Returns the decimal field's parsed value rather than its raw text. Empty or unparsable
    		  * text gives 0.0 after a beep.
    		  */
    		 public Object getCellEditorValue() { 
                        return new Double(decimalField.getValue()); 
                    }
    }

    static final class ValuesTableModel extends AbstractTableModel {
    		final NumberArrayPropertiesPanel panel;

    		ValuesTableModel(NumberArrayPropertiesPanel panel) {
    			this.panel = panel;
    		}

    		public String getColumnName(int col) { return (col == 0 ? "Index" : "Value"); }

                    public Class getColumnClass(int c) {
                        // Both columns report Double, so JTable uses its number renderer and the
                        // Double editor. Reading row 0 requires at least one row.
                        return getValueAt(0, c).getClass();  /* values are Strings but I want them to look like numbers */
                    }

                    public int getColumnCount() { return 2; }

                    public int getRowCount() { return NumberArrayPropertiesPanel.getValues(panel).size(); }

                    public Object getValueAt(int r, int c) {
                        // The index column is the row number. Values are parsed from their stored text
                        // on every read, so an entry that is not numeric throws here.
                        return (c == 0 ? new Double(r+"") : new Double((String)(NumberArrayPropertiesPanel.getValues(panel).elementAt(r))));
                    }

                    public boolean isCellEditable(int row, int col) { return (col == 1); } /* only values are editable */

                    /**
                     * Stores the edited value as text, e.g. a Double 2.5 as "2.5". Edits to the index
                     * column are ignored.
                     */
                    public void setValueAt(Object aValue, int row, int col) { if (col == 1) NumberArrayPropertiesPanel.getValues(panel).setElementAt(aValue.toString(), row); }   
                }
}
