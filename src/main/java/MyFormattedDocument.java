/*
 * Plain text document that only accepts an edit when the Format can parse the text the edit would
 * produce; a rejected edit beeps and leaves the content as it was. Each check runs on the whole
 * proposed text, not only on the piece being inserted or removed.
 */
import java.awt.Toolkit;
import java.text.Format;
import java.text.ParseException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class MyFormattedDocument extends PlainDocument {
	private Format format;	
	
	public MyFormattedDocument(Format format) {
	    super();
	    this.format = format;
	}
   
	public Format getFormat() {
		return format;
	}  
 	
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		String text = getText(0, getLength());
		String firstHalf = text.substring(0, offs);
	    String lastHalf = text.substring(offs, text.length());
		// For example, inserting "5" at offset 1 into "12" is checked as "152".
		String proposedResult = firstHalf + str + lastHalf;
			
		try {
	 		format.parseObject(proposedResult);
		    super.insertString(offs, str, a);
		} catch (ParseException e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
	
	public void remove(int offs, int len) throws BadLocationException {
		String currentContent = getText(0, getLength());
	    String beforeOffset = currentContent.substring(0, offs);
		String afterOffset = currentContent.substring(len+offs, currentContent.length());
		String proposedResult = beforeOffset + afterOffset;
			
		try {
			// An empty result skips parsing, so the field can still be cleared completely.
			if (proposedResult.length() != 0) format.parseObject(proposedResult);
			super.remove(offs, len);
		} catch (ParseException e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
