import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

final class NumberArrayProperties$NumberCellEditor extends DefaultCellEditor {
	final NumberArrayProperties$NumberArrayPropertiesPanel panel;
	private final MyDecimalField decimalField;
	
		NumberArrayProperties$NumberCellEditor(NumberArrayProperties$NumberArrayPropertiesPanel panel, JTextField textField, MyDecimalField decimalField) {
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
