/*
 * Stores the text and a push-at-startup flag for a text element, saves and restores them through
 * Java externalization, edits them in a Swing panel, and writes them to a separate data stream.
 * The panel copies the current values into its widgets when it is built and writes them back only
 * when apply is called, so until then edits live only in the widgets. The externalized text keeps
 * backslash-u escapes as typed, while writeData sends the text with those escapes turned into
 * characters.
 */
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Properties for TextWobs.
 */
public class TextProperties extends WobProperties implements Externalizable {
	static final long serialVersionUID = 7939300311453139239L;

	private String text = "Example Text";
	private boolean pushText;
	
	public void writeExternal(ObjectOutput out) throws IOException {
		try {
			ObjectOutputStream oos = (ObjectOutputStream)out;
			super.writeExternal(oos);
			oos.writeUTF(text);
			oos.writeBoolean(pushText);
		} catch (Exception ex) {
			System.out.println("WriteTextDialog: "+ex);
			throw ex;
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = (ObjectInputStream)in;
			super.readExternal(ois);

			text = ois.readUTF();
			// Streams saved by builds below 12 hold no flag after the text, so for them nothing
			// more is read and the flag keeps its false default.
			if (Project.loadingBuild>=12) pushText = ois.readBoolean();
		} catch (Exception ex) {
			System.out.println("ReadTextDialog: "+ex);
			// Exceptions whose message is "progress" are passed on without a stack trace; any
			// other is printed before being rethrown.
			if (!"progress".equals(ex.getMessage())) ex.printStackTrace();
			throw ex;
		}
	}
	
	public WobPropertiesPanel createWobPropertiesPanel() {
		return new TextPropertiesPanel(this);
	}

	public String getStringRepresentation() {
		return text;
	}
	
	public String getString() {
		return text;
	}

	private String unescapeUnicode(String str) {
		// replace all occurances of backslash+u+4 hexadecimal digits with
		// the corresponding char
		int pos = 0;
		while ((pos = str.indexOf("\\u",pos))!=-1) {
			try {
				int code = Integer.parseInt(str.substring(pos+2,pos+6),16);
				str = str.substring(0,pos) + (char)code + str.substring(pos+6,str.length());
			} catch (Exception ex) {
				pos++;
			}
		}
		return str;
	}
	
	public void writeData(DataOutputStream dos) {
		try {
			// A failed write is only printed, not rethrown, so the caller cannot tell that the
			// stream is incomplete.
			dos.writeUTF(unescapeUnicode(text.toString()));
			dos.writeBoolean(pushText);
		} catch (IOException ex) {
			System.out.println(ex);
		}
	}

	/**
	 * These static accessors take the instance explicitly; the nested panel reads and writes the
	 * private fields through them.
	 */
	static String getText(TextProperties t) { return t.text; }
	static boolean isPushText(TextProperties t) { return t.pushText; }
	static void setText(TextProperties t,String text) { t.text = text; }
	static void setPushText(TextProperties t,boolean pushText) { t.pushText = pushText; }

	static class TextPropertiesPanel extends WobPropertiesPanel {
		private JTextArea textArea;
		private JCheckBox pushCheckBox;
		final TextProperties properties;

		/**
		 * An outer flow layout holds a grid-bag panel: the scrolled 15-by-50 text area in row 0
		 * and the left-anchored checkbox in row 1.
		 */
		public TextPropertiesPanel(TextProperties properties) {
			this.properties = properties;
			JPanel pnl = new JPanel();
			setLayout(new FlowLayout());
			add(pnl);
			pnl.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(5,5,5,5);
			c.weightx = 1;
			c.weighty = 1;
			c.gridx = 0;
			c.gridy = 0;
			textArea = new JTextArea(15,50);
			textArea.setText(TextProperties.getText(properties));
			pnl.add(new JScrollPane(textArea),c);

			c.gridx = 0;
			c.gridy = 1;
			c.gridwidth = 2;
			c.anchor = GridBagConstraints.WEST;
			pushCheckBox = new JCheckBox("Push text at presentation startup",TextProperties.isPushText(properties));
			pnl.add(pushCheckBox,c);
		}

		/**
		 * Copies the widget contents into the properties; without this call, edits made in the
		 * panel are not stored.
		 */
		public void apply() {
			TextProperties.setText(properties,textArea.getText());
			TextProperties.setPushText(properties,pushCheckBox.isSelected());
		}
	}
}
