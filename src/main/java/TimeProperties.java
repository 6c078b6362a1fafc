/*
 * Holds a time-server URL and an enabled flag, serializes them after the superclass state, and
 * writes the URL, or an empty string when disabled, to a data stream. An editing panel is offered
 * only while WF.demicronMode is set. The panel reads both values through the static accessors,
 * greys out the URL while the box is unchecked, and writes both back in apply.
 */
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TimeProperties extends WobProperties implements Externalizable {

	/**
	 * Must stay fixed, or streams written earlier can no longer be read.
	 */
	static final long serialVersionUID = -6595976720712897803L;
	private String url = "http://www.myserver.com/servlet/AtomicClock";
	private boolean enabled = false;

	/**
	 * The dialog is enabled under the same flag that createWobPropertiesPanel checks.
	 */
	public boolean isPropertiesDialogEnabled() {
		return WF.demicronMode;
	}

	public void writeExternal(ObjectOutput out) throws IOException {

		try {
			// Assumes an ObjectOutputStream. Any failure is printed and passed on, and the remaining fields
			// are not written.
			ObjectOutputStream oos = (ObjectOutputStream) out;
			// Writes superclass state, then the URL, then the flag; readExternal must read them in
			// the same order.
			super.writeExternal(oos);
			oos.writeUTF(url);
			oos.writeBoolean(enabled);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		try {
			// A stream that is not an ObjectInputStream fails here with ClassCastException, which
			// is printed and rethrown like any other failure.
			ObjectInputStream ois = (ObjectInputStream) in;
			super.readExternal(ois);
			url = ois.readUTF();
			enabled = ois.readBoolean();
		} catch (Exception e) {
			// An exception whose message is "progress" is rethrown without a stack trace; every
			// other one is printed first.
			if (!"progress".equals(e.getMessage())) {
				e.printStackTrace();
			}
			throw e;
		}

	}

	public WobPropertiesPanel createWobPropertiesPanel() {

		// Returns null when the mode is off.
		if (WF.demicronMode)
			return new TimePropertiesPanel(this);
		else
			return null;

	}

	public void writeData(DataOutputStream output) {

		try {
			// When disabled, readers get an empty string instead of the stored URL; an IOException
			// is only printed and is not passed on.
			output.writeUTF(enabled?url:"");
		} catch (IOException e) {
			System.out.println(e);
		}

	}

	/**
	 * Static accessors used by the nested panel to reach the private fields.
	 */
	static boolean isEnabled(TimeProperties properties) {
		return properties.enabled;
	}

	static String getUrl(TimeProperties properties) {
		return properties.url;
	}

	static void setUrl(TimeProperties properties, String url) {
		properties.url = url;
	}

	static void setEnabled(TimeProperties properties, boolean enabled) {
		properties.enabled = enabled;
	}

	static class TimePropertiesPanel extends WobPropertiesPanel implements ActionListener {
		final TimeProperties properties;

		private JLabel urlLabel;
		private JTextField urlField;
		private JCheckBox enabledBox;

		public TimePropertiesPanel(TimeProperties properties) {
			super();
			this.properties = properties;
			Container p = new JPanel();
			setLayout(new FlowLayout());
			add(p);

			p.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(5, 5, 5, 5);
			c.weightx = 1.0;
			c.weighty = 1.0;

			JLabel label = new JLabel("AtomicClock:");
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.EAST;
			p.add(label, c);

			// Enabled flag box
			enabledBox = new JCheckBox("enabled", TimeProperties.isEnabled(properties));
			enabledBox.addActionListener(this);
			c.anchor = GridBagConstraints.WEST;
			c.gridx = 1;
			p.add(enabledBox, c);

			// URL label
			urlLabel = new JLabel("AtomicClock URL:");
			c.gridx = 0;
			c.gridy = 1;
			c.anchor = GridBagConstraints.EAST;
			p.add(urlLabel, c);

			// URL field
			urlField = new JTextField(25);
			c.gridx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			urlField.setText(TimeProperties.getUrl(properties));
			p.add(urlField, c);

			// Sets the URL row's enabled state to match the stored flag before the panel is first
			// shown.
			updateEnabledState();

		}

		public void actionPerformed(ActionEvent e) {
			updateEnabledState();
		}

		private void updateEnabledState() {
			// The URL field and its label are enabled together whenever the box is checked.
			urlField.setEnabled(enabledBox.isSelected());
			urlLabel.setEnabled(enabledBox.isSelected());
		}

		public void apply() {

			// The URL is saved even while unchecked; writeData leaves it out until the flag is set
			// again.
			TimeProperties.setUrl(properties, urlField.getText());
			TimeProperties.setEnabled(properties, enabledBox.isSelected());

		}

	}
}
