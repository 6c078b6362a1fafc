import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog for one event's name and time. It never writes to the event; the caller checks
 * isCanceled() and then reads getName() and getTime().
 */
class TimeLinePropertiesPanel$EventDialog extends JDialog {
	final TimeLinePropertiesPanel panel;

	private boolean canceled;
	private NumberTextField timeField;
	private JTextField nameField;

	public boolean isCanceled() {
		return canceled;
	}

	public double getTime() {
		return timeField.getDouble();
	}

	public String getName() {
		return nameField.getText();
	}

	public boolean validateInput() {

		// Only the time is checked, against the range set in the constructor. The name may be
		// empty.
		if (!timeField.check())
			return false;

		return true;
	}

	public TimeLinePropertiesPanel$EventDialog(TimeLinePropertiesPanel panel, TimeLineEvent event, Dialog caller) {

		// Modal on the calling dialog, so showing it blocks editEvent until it is disposed.
		super(caller, true);
		this.panel = panel;

		canceled = false;

		// The close box does nothing by itself. The window listener added next marks the dialog
		// canceled and then disposes it.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

		addWindowListener(new TimeLinePropertiesPanel$1(this));

		TimeLinePropertiesPanel$EventDialog$MyActionListener listener = new TimeLinePropertiesPanel$EventDialog$MyActionListener(this);

		setTitle("Event settings");

		// Create main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new CompoundBorder(new BevelBorder(BevelBorder.RAISED), new EmptyBorder(10, 10, 10, 10)));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", mainPanel);

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		mainPanel.setLayout(layout);
		constraints.weightx = 0.0;
		constraints.weighty = 0.0;
		constraints.anchor = constraints.EAST;
		constraints.insets = new Insets(5, 5, 5, 5);

		int iProps = 0;

		JLabel nameLabel = new JLabel("Event name: ");
		constraints.gridx = 0;
		constraints.gridy = iProps;
		mainPanel.add(nameLabel, constraints);
		nameField = new JTextField(10);
		nameField.setText(event.getName());
		constraints.gridx = 1;
		constraints.fill = constraints.HORIZONTAL;
		mainPanel.add(nameField, constraints);
		constraints.fill = constraints.NONE;

		iProps++;

		JLabel timeLabel = new JLabel("Time (seconds): ");
		constraints.gridx = 0;
		constraints.gridy = iProps;
		mainPanel.add(timeLabel, constraints);
		timeField = new NumberTextField(5);
		timeField.setType(0);
		// Accepted times run from 0 to 100000000 seconds.
		timeField.setMin(0.0);
		timeField.setMax(100000000.0);
		// Shows the time as a double string, e.g. "0.0" for a new event.
		timeField.setText("" + event.getTime());
		constraints.gridx = 1;
		constraints.fill = constraints.HORIZONTAL;
		mainPanel.add(timeField, constraints);
		constraints.fill = constraints.NONE;

		// add a 'ok' / 'cancel' buttons
		Container pButton = new JPanel();
		getContentPane().add("South", pButton);

		JButton okButton = new JButton("OK");
		// Pressing Enter in a field triggers OK, which goes through the same validation.
		SwingUtilities.getRootPane(this).setDefaultButton(okButton);
		pButton.add(okButton);
		okButton.setActionCommand("okButton");
		okButton.addActionListener(listener);

		JButton cancelButton = new JButton("Cancel");
		pButton.add(cancelButton);
		// Must match the listener's test exactly, including the capital C.
		cancelButton.setActionCommand("CancelButton");
		cancelButton.addActionListener(listener);

	}

	static void setCanceled(TimeLinePropertiesPanel$EventDialog dialog, boolean canceled) {
		dialog.canceled = canceled;
	}

}
