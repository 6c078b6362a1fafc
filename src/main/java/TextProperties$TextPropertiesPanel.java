import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Edits apply to the properties only when apply() runs.
 */
class TextPropertiesPanel extends WobPropertiesPanel {
	private JTextArea textArea;
	private JCheckBox pushCheckBox;
	final TextProperties properties;
	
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
		// Both widgets start from the stored values.
		textArea.setText(TextProperties.getText(properties));
		pnl.add(new JScrollPane(textArea),c);
		
		c.gridx = 0;
		c.gridy = 1;
		// The checkbox spans two columns and sits at the left edge.
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		pushCheckBox = new JCheckBox("Push text at presentation startup",TextProperties.isPushText(properties));
		pnl.add(pushCheckBox,c);
	}
	
	/**
	 * Copies the text and checkbox state back into the properties object.
	 */
	public void apply() {
		TextProperties.setText(properties,textArea.getText());
		TextProperties.setPushText(properties,pushCheckBox.isSelected());
	}
}
