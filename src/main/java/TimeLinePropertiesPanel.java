import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * Properties page listing the timeline events in a table, with Add, Remove and Edit buttons and an
 * "At Startup" choice. The startup choice reaches the properties only through apply().
 */
class TimeLinePropertiesPanel extends WobPropertiesPanel {

	private TimeLineProperties properties;
	private JTable eventTable;
	private TimeLinePropertiesPanel$TimeLineTableModel tableModel;

	private JButton removeButton;
	private JButton editButton;
	private JComboBox startupCombo;

	public TimeLinePropertiesPanel(TimeLineProperties _properties, Vector events, int startupMode) {

		properties = _properties;

		// One listener serves all three buttons and dispatches on the action commands set below,
		// so these strings must match the ones it tests.
		TimeLinePropertiesPanel$MyActionListener listener = new TimeLinePropertiesPanel$MyActionListener(this);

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
		c.anchor = c.EAST;
		p.add(new JLabel("At Startup:"), c);
		startupCombo = new JComboBox();
		startupCombo.addItem("Do nothing");
		startupCombo.addItem("Run");
		startupCombo.addItem("Loop");
		// startupMode is used directly as the combo index: 0 is "Do nothing", 1 "Run", 2 "Loop".
		// The addItem order must stay in step with the value apply() writes back.
		startupCombo.setSelectedIndex(startupMode);
		c.gridx = 4;
		c.fill = c.HORIZONTAL;
		p.add(startupCombo, c);

		// Table
		tableModel = new TimeLinePropertiesPanel$TimeLineTableModel(this, events);
		// The model keeps the events vector passed in, so adds, removes and edits change that
		// vector directly.
		eventTable = new JTable(tableModel);

		TimeLinePropertiesPanel$2 mouseListener = new TimeLinePropertiesPanel$2(this);

		eventTable.addMouseListener(mouseListener);

		eventTable.getColumnModel().getColumn(0).setPreferredWidth(100);
		eventTable.getColumnModel().getColumn(1).setPreferredWidth(380);

		JScrollPane sp = new JScrollPane(eventTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		sp.setPreferredSize(new Dimension(500, 500));
		sp.getViewport().setFocusable(true);

		c.gridx = 0;
		c.gridy = 1;
		c.fill = c.BOTH;
		c.gridwidth = 5;
		p.add(sp, c);

		// Keeps Remove and Edit enabled only while a row is selected.
		eventTable.getSelectionModel().addListSelectionListener(new TimeLinePropertiesPanel$3(this));

		// No row is selected yet, so Remove and Edit start disabled.
		updateButtons();

	}

	private void updateButtons() {
		int selectedRow = eventTable.getSelectedRow();
		removeButton.setEnabled(selectedRow != -1);
		editButton.setEnabled(selectedRow != -1);
	}

	/**
	 * The dialog is modal, so this blocks until it closes. On cancel the event is left untouched
	 * and false is returned. Otherwise the new time and name are copied into it.
	 */
	public boolean editEvent(TimeLineEvent event) {

		TimeLinePropertiesPanel$EventDialog dialog = new TimeLinePropertiesPanel$EventDialog(this, event, propertiesDialog);
		WF.showCenteredWindow(dialog);
		if (dialog.isCanceled()) return false;
		event.setTime(dialog.getTime());
		event.setName(dialog.getName());
		return true;

	}

	public void newEvent() {

		// The new event joins the table only if its dialog is confirmed; cancelling discards it.
		TimeLineEvent event = new TimeLineEvent("Untitled event", 0.0);

		if (editEvent(event))
			tableModel.addEvent(event);

	}

	public void removeSelectedEvents() {

		if (eventTable.getSelectedRows() != null) {
			if (JOptionPane.showConfirmDialog(propertiesDialog, "Are you sure you want to remove selected Event(s)?", "Remove", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				tableModel.removeRows(eventTable.getSelectedRows());
		}
	}

	public void editSelectedEvent() {

		if (eventTable.getSelectedRow() != -1) {
			TimeLineEvent event = (TimeLineEvent) tableModel.getData().get(eventTable.getSelectedRow());

			editEvent(event);

			// A changed time can move the event to another position, so the rows are re-sorted and
			// redrawn.
			tableModel.sort();
			tableModel.fireTableDataChanged();
		}

	}

	public void apply() {
		// The combo index goes back as the startup mode, using the same numbering it was given.
		properties.setProperties(tableModel.getData(), startupCombo.getSelectedIndex());
	}

	public boolean validateInput() {
		return true;
	}

	/**
	 * Static accessors used by the listener classes.
	 */
	static JTable getEventTable(TimeLinePropertiesPanel panel) {
		return panel.eventTable;
	}

	static TimeLinePropertiesPanel$TimeLineTableModel getTableModel(TimeLinePropertiesPanel panel) {
		return panel.tableModel;
	}

	static void updateButtonStates(TimeLinePropertiesPanel panel) {
		panel.updateButtons();
	}

}
