/*
 * Builds a property editor in which a combo box picks one of five link modes and the matching
 * sub-panel is shown beneath it. One sub-panel is created up front for each entry of
 * properties.getTypeProperties(). The combo index chooses which of them is shown, validated and
 * applied, so the order of that array must match the order of the mode names. Each change of
 * selection swaps the shown sub-panel and refits the owning dialog. apply stores the chosen index
 * as the mode, then hands the rest to the current sub-panel.
 */
import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class JSLinkPropertiesPanel extends WobPropertiesPanel	implements ActionListener {
	
	private JComboBox modeBox;
	
	private JPanel typeContainer;
	
	private ExternalTypePropertiesPanel[] typePanels;
	
	private JSLinkProperties properties;
	
	public JSLinkPropertiesPanel(JSLinkProperties properties) {
		
		this.properties = properties;
		
		// The sub-panels are built once and kept for the panel's life, so edits made in one
		// sub-panel remain in its fields when the user switches modes and comes back.
		typePanels = new ExternalTypePropertiesPanel[properties.getTypeProperties().length];

		for(int i=0; i<typePanels.length; i++)
			typePanels[i] = properties.getTypeProperties()[i].createTypePropertiesPanel();
		
		//BACKGROUND
		JPanel backgroundPanel = new JPanel();
		backgroundPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		//MAINPANEL
		this.setLayout(new BorderLayout());
		add("Center",backgroundPanel);
		backgroundPanel.setLayout(new BorderLayout());
	
		String[] modeNames = new String[]  { "Call presentation from Java/JavaScript",
														"Execute JavaScript code",
														"Call JavaScript function",
														"Read external parameter",
														"Generate Java Event"
		};
		modeBox = new JComboBox(modeNames);
		// The stored mode must be a valid index of modeBox, or setSelectedIndex throws
		// IllegalArgumentException. The selection is set before the listener is added, so it fires
		// no refresh; the constructor refreshes explicitly at the end.
		modeBox.setSelectedIndex(properties.getMode());
		modeBox.addActionListener(this);
		
		JPanel modePanel = new JPanel();
		modePanel.setLayout(new BorderLayout());
		modePanel.add("West",new JLabel("Link type: "));
		modePanel.add("Center",modeBox);
		backgroundPanel.add("North", modePanel);

		typeContainer = new JPanel();
		typeContainer.setBorder(BorderFactory.createEmptyBorder(10,0,0,0));
		
		backgroundPanel.add("Center",typeContainer);
		
		// Runs last, once typeContainer exists, and it needs properties.getPropertiesDialog() to
		// return the dialog already at construction time.
		refreshTypePanel();
	}

	private int getSelectedTypeIndex() {
		return modeBox.getSelectedIndex();
	}
	
	public ExternalTypePropertiesPanel getCurrentTypePanel() {
		return typePanels[getSelectedTypeIndex()];
	}
	
	public void actionPerformed(ActionEvent event) {
		refreshTypePanel();
	}
	
	// Shows the panel of the selected link type and refits and centers the dialog
	private void refreshTypePanel() {
		// Clearing the container first keeps exactly one sub-panel in it at a time.
		typeContainer.removeAll();
		typeContainer.add(getCurrentTypePanel());

		validate();
		
		PropertiesDialog d = properties.getPropertiesDialog();
		
		// Packing and then sizing to the preferred size lets the dialog grow or shrink to fit the
		// newly shown sub-panel.
		d.pack();
		
		d.setSize(properties.getPropertiesDialog().getPreferredSize());
		
		// Centres the dialog on screen, for example a 1920-pixel-wide screen and a 400-pixel-wide
		// dialog give x = (1920-400)/2 = 760.
		d.setLocation((Toolkit.getDefaultToolkit().getScreenSize().width-d.getSize().width)/2,(Toolkit.getDefaultToolkit().getScreenSize().height-d.getSize().height)/2);
		
		d.validate();
		d.repaint();
	}
	
	
	public boolean validateInput() {
		return getCurrentTypePanel().validateInput();
	}
	
	public void apply() {
		// The mode is saved first, then the sub-panel applies its fields, and only then are ports
		// updated from that new state on the wob model.
		properties.setMode(modeBox.getSelectedIndex());
		getCurrentTypePanel().apply();
		getCurrentTypePanel().updatePorts(getWobModel());
	}	
}
