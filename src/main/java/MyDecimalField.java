/*
 * Edits one decimal number as text: its document checks edits against the same NumberFormat that
 * getValue parses with and setValue formats with.
 */
import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

public class MyDecimalField extends JTextField {
	private NumberFormat format;

	public MyDecimalField(double value, int columns, NumberFormat numberFormat) {
			super(columns);
			setDocument(new MyFormattedDocument(numberFormat));
	
			this.format = numberFormat;
			setValue(value);
	}	
		
	public double getValue() {
		// Stays 0 when the text, for example an empty field, can't be parsed.
		double v = 0;
		try {
			v = format.parse(getText()).doubleValue();
		} catch (ParseException exc) {
		    Toolkit.getDefaultToolkit().beep();
		    System.err.println("getValue: could not parse: " + getText());
		}
		return v;
	}
	
	public void setValue(double value) {
		setText(format.format(value));
	}
}
