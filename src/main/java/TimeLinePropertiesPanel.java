/*
 * Edits a list of timeline events, each with a time in seconds and a name, together with a startup
 * mode chosen from a combo box. The Add, Remove and Edit buttons and a double-click on a row go
 * through listener classes into newEvent, removeSelectedEvents and editSelectedEvent. Adding and
 * editing open a modal EventDialog, copy its fields into the event when it is closed with OK, and
 * then resort the Vector held by TimeLineTableModel. The model keeps the Vector passed to the
 * constructor, not a copy, so edits change the caller's list right away. apply hands that same
 * Vector and the combo index to the properties object.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

class TimeLinePropertiesPanel extends WobPropertiesPanel {

	/**
	 * Receives the edited data only when apply runs.
	 */
	private TimeLineProperties properties;
	private JTable eventTable;
	private TimeLineTableModel tableModel;

	private JButton removeButton;
	private JButton editButton;
	/**
	 * Item indexes are 0 for Do nothing, 1 for Run and 2 for Loop, and apply passes that index on
	 * unchanged.
	 */
	private JComboBox startupCombo;

	public TimeLinePropertiesPanel(TimeLineProperties _properties, Vector events, int startupMode) {

		properties = _properties;

		// One listener serves all three buttons and chooses the action by the command string set
		// on each button.
		MyActionListener listener = new MyActionListener(this);

		// The FlowLayout wrapper lays the grid panel out at its preferred size instead of
		// stretching it to fill this panel.
		Container p = new JPanel();
		setLayout(new FlowLayout());
		add(p);

		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 1.0;
		c.weighty = 1.0;

		// Add button
		JButton addButton = new JButton("Add...");
		addButton.setActionCommand("new");
		addButton.addActionListener(listener);
		c.gridx = 0;
		c.gridy = 0;
		p.add(addButton, c);

		// Remove button
		removeButton = new JButton("Remove...");
		removeButton.setActionCommand("remove");
		removeButton.addActionListener(listener);
		c.gridx = 1;
		c.gridy = 0;
		p.add(removeButton, c);

		// Edit button
		editButton = new JButton("Edit...");
		editButton.setActionCommand("edit");
		editButton.addActionListener(listener);
		c.gridx = 2;
		c.gridy = 0;
		p.add(editButton, c);

		// Startup combo
		c.gridx = 3;
		// The anchor carries over to the combo box, and gridy stays 0, so the label and the combo
		// share the button row.
		c.anchor = GridBagConstraints.EAST;
		p.add(new JLabel("At Startup:"), c);
		startupCombo = new JComboBox();
		startupCombo.addItem("Do nothing");
		startupCombo.addItem("Run");
		startupCombo.addItem("Loop");
		// startupMode must be -1 or from 0 to 2, because JComboBox throws IllegalArgumentException
		// for any other index.
		startupCombo.setSelectedIndex(startupMode);
		c.gridx = 4;
		c.fill = GridBagConstraints.HORIZONTAL;
		p.add(startupCombo, c);

		// Table
		tableModel = new TimeLineTableModel(this, events);
		eventTable = new JTable(tableModel);

		eventTable.addMouseListener(new DoubleClickListener(this));

		// The column widths of 100 and 380 add up to 480, which fits inside the 500-pixel scroll
		// pane without a horizontal bar.
		eventTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		eventTable.getColumnModel().getColumn(1).setPreferredWidth(380);

		JScrollPane sp = new JScrollPane(eventTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setPreferredSize(new Dimension(500, 500));
		sp.getViewport().setFocusable(true);

		c.gridx = 0;
		c.gridy = 1;
		c.fill = GridBagConstraints.BOTH;
		// Spans the five cells of row 0 (three buttons, the label and the combo), so the table
		// runs the full width.
		c.gridwidth = 5;
		p.add(sp, c);

		eventTable.getSelectionModel().addListSelectionListener(new SelectionListener(this));

		// No row is selected yet, so Remove and Edit start disabled.
		updateButtons();

	}

	/**
	 * getSelectedRow returns -1 when nothing is selected, so Remove and Edit are enabled only
	 * while at least one row is selected.
	 */
	private void updateButtons() {
		int selectedRow = eventTable.getSelectedRow();
		removeButton.setEnabled(selectedRow != -1);
		editButton.setEnabled(selectedRow != -1);
	}

	/**
	 * Writes the time and name into the event only when the dialog was not canceled, and returns
	 * whether it was changed; the dialog is owned by the inherited propertiesDialog.
	 */
	public boolean editEvent(TimeLineEvent event) {

		EventDialog dialog = new EventDialog(this, event, propertiesDialog);
		WF.showCenteredWindow(dialog);
		if (dialog.isCanceled()) return false;
		event.setTime(dialog.getTime());
		event.setName(dialog.getName());
		return true;

	}

	public void newEvent() {

		// The placeholder event joins the table only if the user confirms with OK, so Cancel
		// leaves the list unchanged.
		TimeLineEvent event = new TimeLineEvent("Untitled event", 0.0);

		if (editEvent(event))
			tableModel.addEvent(event);

	}

	public void removeSelectedEvents() {

		if (eventTable.getSelectedRows() != null) {
			// Asks for confirmation first; every selected row is removed at once, not only the
			// first.
			if (JOptionPane.showConfirmDialog(propertiesDialog, "Are you sure you want to remove selected Event(s)?", "Remove", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				tableModel.removeRows(eventTable.getSelectedRows());
		}
	}

	public void editSelectedEvent() {

		if (eventTable.getSelectedRow() != -1) {
			// The view row is used directly as the index into the Vector, which holds only because
			// no row sorter is installed on the table.
			TimeLineEvent event = (TimeLineEvent) tableModel.getData().get(eventTable.getSelectedRow());

			editEvent(event);

			// The time may have changed, so the list is resorted and the whole table redrawn; this
			// also runs after Cancel.
			tableModel.sort();
			tableModel.fireTableDataChanged();
		}

	}

	public void apply() {
		// Passes the model's live Vector, so later edits in this panel still reach the same list
		// object.
		properties.setProperties(tableModel.getData(), startupCombo.getSelectedIndex());
	}

	public boolean validateInput() {
		return true;
	}

	static JTable getEventTable(TimeLinePropertiesPanel panel) {
		return panel.eventTable;
	}

	static TimeLineTableModel getTableModel(TimeLinePropertiesPanel panel) {
		return panel.tableModel;
	}

	static void updateButtonStates(TimeLinePropertiesPanel panel) {
		panel.updateButtons();
	}

	/**
	 * Treats closing the window like Cancel; EventDialog sets DO_NOTHING_ON_CLOSE, so without this
	 * the close box would do nothing.
	 */
	static final class CancelOnClose extends WindowAdapter {
		final EventDialog dialog;

		CancelOnClose(EventDialog dialog) {
			this.dialog = dialog;
		}
		public void windowClosing(WindowEvent e) {
			EventDialog.setCanceled(dialog, true);
			dialog.dispose();
		}
	}

	static final class DoubleClickListener extends MouseAdapter {
		final TimeLinePropertiesPanel panel;

		DoubleClickListener(TimeLinePropertiesPanel panel) {
			this.panel = panel;
		}
		public void mouseClicked(MouseEvent e) {

			// A click count of 2 or more opens the editor; rowAtPoint returns -1 below the last
			// row, and that case is ignored.
			if (e.getClickCount() >= 2) {
				int clickedRow = TimeLinePropertiesPanel.getEventTable(panel).rowAtPoint(e.getPoint());
				if (clickedRow != -1) {
					TimeLineEvent event = (TimeLineEvent) TimeLinePropertiesPanel.getTableModel(panel).getData().get(clickedRow);
					panel.editEvent(event);
					TimeLinePropertiesPanel.getTableModel(panel).fireTableDataChanged();
					TimeLinePropertiesPanel.getTableModel(panel).sort();
				}
			}

		}
	}

	static final class SelectionListener implements ListSelectionListener {
		final TimeLinePropertiesPanel panel;

		SelectionListener(TimeLinePropertiesPanel panel) {
			this.panel = panel;
		}
		public void valueChanged(ListSelectionEvent e) {
			// Skips the interim events sent while a selection drag is in progress and updates the
			// buttons once it settles.
			if (e.getValueIsAdjusting()) return;
			TimeLinePropertiesPanel.updateButtonStates(panel);
		}
	}

	static class EventDialog extends JDialog {
		final TimeLinePropertiesPanel panel;

		/**
		 * Starts false; set true by Cancel or by closing the window, and false by OK only after
		 * validation passes.
		 */
		private boolean canceled;
		private NumberTextField timeField;
		private JTextField nameField;

		public boolean isCanceled() {
			return canceled;
		}

		/**
		 * Parses the current field text, so it is meaningful only after validateInput has passed.
		 */
		public double getTime() {
			return timeField.getDouble();
		}

		public String getName() {
			return nameField.getText();
		}

		/**
		 * Only the time is checked; the name may be any text, including an empty one.
		 */
		public boolean validateInput() {

			if (!timeField.check())
				return false;

			return true;
		}

		public EventDialog(TimeLinePropertiesPanel panel, TimeLineEvent event, Dialog caller) {

			// Modal, with the calling dialog as owner.
			super(caller, true);
			this.panel = panel;

			canceled = false;

			setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);

			addWindowListener(new CancelOnClose(this));

			EventDialog.MyActionListener listener = new EventDialog.MyActionListener(this);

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
			constraints.anchor = GridBagConstraints.EAST;
			constraints.insets = new Insets(5, 5, 5, 5);

			// Grid row counter: row 0 holds the name and row 1 the time.
			int iProps = 0;

			JLabel nameLabel = new JLabel("Event name: ");
			constraints.gridx = 0;
			constraints.gridy = iProps;
			mainPanel.add(nameLabel, constraints);
			nameField = new JTextField(10);
			nameField.setText(event.getName());
			constraints.gridx = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			mainPanel.add(nameField, constraints);
			// Resets the fill so the next label is not stretched.
			constraints.fill = GridBagConstraints.NONE;

			iProps++;

			JLabel timeLabel = new JLabel("Time (seconds): ");
			constraints.gridx = 0;
			constraints.gridy = iProps;
			mainPanel.add(timeLabel, constraints);
			timeField = new NumberTextField(5);
			timeField.setType(0);
			timeField.setMin(0.0);
			// Accepts times from 0 to 100000000 seconds; check enforces the range when OK is
			// pressed.
			timeField.setMax(100000000.0);
			// Fills in the double's text form, for example 2.5 becomes "2.5" and 0.0 becomes
			// "0.0".
			timeField.setText("" + event.getTime());
			constraints.gridx = 1;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			mainPanel.add(timeField, constraints);
			constraints.fill = GridBagConstraints.NONE;

			// add a 'ok' / 'cancel' buttons
			Container pButton = new JPanel();
			getContentPane().add("South", pButton);

			JButton okButton = new JButton("OK");
			// Pressing Enter in either field triggers OK.
			SwingUtilities.getRootPane(this).setDefaultButton(okButton);
			pButton.add(okButton);
			okButton.setActionCommand("okButton");
			okButton.addActionListener(listener);

			JButton cancelButton = new JButton("Cancel");
			pButton.add(cancelButton);
			cancelButton.setActionCommand("CancelButton");
			cancelButton.addActionListener(listener);

		}

		static void setCanceled(EventDialog dialog, boolean canceled) {
			dialog.canceled = canceled;
		}

		static class MyActionListener implements ActionListener {
			final EventDialog dialog;

			MyActionListener(EventDialog dialog) {
				this.dialog = dialog;
			}
			public void actionPerformed(ActionEvent e) {

				// When validation fails the dialog stays open and canceled keeps its value; the
				// command strings must match those set on the buttons exactly, including case.
				if (e.getActionCommand().equals("okButton")) {
					if (dialog.validateInput()) {
						EventDialog.setCanceled(dialog, false);
						dialog.dispose();
					}
				} else if (e.getActionCommand().equals("CancelButton")) {
					EventDialog.setCanceled(dialog, true);
					dialog.dispose();
				}

			}
		}
	}

	static class MyActionListener implements ActionListener {
		final TimeLinePropertiesPanel panel;

		MyActionListener(TimeLinePropertiesPanel panel) {
			this.panel = panel;
		}
		public void actionPerformed(ActionEvent e) {

			if (e.getActionCommand().equals("new")) {
				panel.newEvent();
			} else if (e.getActionCommand().equals("remove")) {
				panel.removeSelectedEvents();
			} else if (e.getActionCommand().equals("edit")) {
				panel.editSelectedEvent();
			}

		}
	}

	/**
	 * Shows one row per event: column 0 holds the time as text and column 1 holds the name.
	 */
	static class TimeLineTableModel extends AbstractTableModel {
		final TimeLinePropertiesPanel panel;

		private String[] columnNames = {"Time (seconds)", "Name"};
		private Vector data;

		public void addEvent(TimeLineEvent event) {

			data.add(event);
			// Collections.sort needs TimeLineEvent to be Comparable; the row order is whatever its
			// compareTo defines.
			sort();

			fireTableDataChanged();

		}

		public TimeLineTableModel(TimeLinePropertiesPanel panel, Vector _data) {
			super();
			this.panel = panel;
			data = new Vector();
			// Keeps the caller's Vector itself, so adding, removing and sorting all change the
			// caller's list; a null Vector would fail on the first getRowCount.
			data = _data;
		}

		public void sort() {
			Collections.sort(data);
		}

		public Vector getData() {
			return data;
		}

		public void removeRows(int[] indexes) {

			// Sorts the caller's array in place, then removes from the highest index down so
			// earlier removals do not shift the rest; for rows {3,1} it removes 3 first, then 1.
			Arrays.sort(indexes);

			for (int i = indexes.length - 1; i >= 0; i--)
				data.remove(indexes[i]);

			fireTableDataChanged();
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.size();
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {

			TimeLineEvent event = (TimeLineEvent) data.get(row);

			// The time is shown as a String, and any column other than 0 shows the name.
			if (col == 0)
				return "" + event.getTime();
			else
				return event.getName();

		}

		public void setValueAt(Object value, int row, int col) {

			TimeLineEvent event = (TimeLineEvent) data.get(row);

			// Column 0 requires a Double value; anything else throws ClassCastException.
			if (col == 0)
				event.setTime(((Double) value).doubleValue());
			else
				event.setName((String) value);

			fireTableCellUpdated(row, col);
		}

	}
}
