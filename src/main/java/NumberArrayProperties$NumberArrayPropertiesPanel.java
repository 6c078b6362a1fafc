import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
	 * NumberArrayPropertiesPanel includes a properties panel for NumberArrayProperties.
     */
    class NumberArrayProperties$NumberArrayPropertiesPanel extends WobPropertiesPanel implements ActionListener {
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
        public NumberArrayProperties$NumberArrayPropertiesPanel(final NumberArrayProperties numberArrayProperties) {
            this.numberArrayProperties = numberArrayProperties;
            // The model reads values through the panel on every call, so the table must not be
            // built before values is assigned below.
            tableModel = new NumberArrayProperties$ValuesTableModel(this);
            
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
            NumberArrayProperties$NumberCellEditor numberEditor = new NumberArrayProperties$NumberCellEditor(this, decimalField, decimalField);
                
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
            String actionCommand = button.getLabel();
            if (actionCommand.equals("Add")) {
                int index = table.getSelectedRow();
                // A new "0" entry goes below the selected row, or at the end when nothing is
                // selected.
                if (index != -1) values.insertElementAt("0", index+1);
                else values.addElement("0");           
            } else if (actionCommand.equals("Remove")) {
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
        static Vector getValues(NumberArrayProperties$NumberArrayPropertiesPanel numberArrayPropertiesPanel) {
        // Gives the table model access to the working copy.
        return numberArrayPropertiesPanel.values;
        }
 }
