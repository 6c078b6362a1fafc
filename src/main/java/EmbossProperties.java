/*
 * Holds an emboss level, an angle and two packed RGB colors, serializes them, and supplies a Swing
 * panel for editing them. The panel reads the current values through the package getters when it
 * is built and keeps edits in its own widgets. It copies them back through the setters only when
 * apply is called, so validateInput should pass first. writeExternal and readExternal must keep
 * the same field order after the superclass data, and writeData emits a separate compact form.
 */
import java.awt.Color;
import java.awt.Dimension;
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class EmbossProperties extends WobProperties implements Externalizable {

	/**
	 * Edited by a slider limited to 0..200; a stored value outside that range makes the panel's
	 * JSlider constructor throw IllegalArgumentException.
	 */
	private int embossLevel = 50;
	/**
	 * Whole degrees; the panel's field is given bounds 0 and 360.
	 */
	private int angle = 135;
	/**
	 * Read with new Color(int), which ignores the top byte; after apply these hold getRGB() values
	 * with alpha 0xFF on top, so 0xffffff comes back as 0xFFFFFFFF (-1).
	 */
	private int backgroundColor = 0x626262;
	private int modifierColor = 0xffffff;
	static final long serialVersionUID = 4671685950028606245L;

	/**
	 * Each call builds a new panel seeded from the current values; nothing here changes until that
	 * panel's apply runs.
	 */
	public WobPropertiesPanel createWobPropertiesPanel() {
		return new EmbossPropertiesPanel(this);
	}

	/**
	 * Superclass data goes first, then the four ints in the order readExternal expects; failures
	 * are printed and rethrown, and a non-ObjectOutputStream argument fails the cast.
	 */
	public void writeExternal(ObjectOutput o) throws IOException {
		try {
			ObjectOutputStream oos = (ObjectOutputStream) o;
			super.writeExternal(oos);
			oos.writeInt(embossLevel);
			oos.writeInt(angle);
			oos.writeInt(backgroundColor);
			oos.writeInt(modifierColor);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Mirrors writeExternal field for field; the stack trace is skipped only when the message is
	 * exactly "progress", but the exception is always rethrown.
	 */
	public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream ois = (ObjectInputStream) i;
			super.readExternal(ois);
			embossLevel = ois.readInt();
			angle = ois.readInt();
			backgroundColor = ois.readInt();
			modifierColor = ois.readInt();
		} catch (Exception e) {
			if (!"progress".equals(e.getMessage()))
				e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Twelve bytes: level and angle as shorts (40000 would wrap to -25536), then both colors as
	 * full ints. Write errors are printed and swallowed, so callers see no failure.
	 */
	public void writeData(DataOutputStream dos) {
		try {
			dos.writeShort((short) embossLevel);
			dos.writeShort((short) angle);
			dos.writeInt(backgroundColor);
			dos.writeInt(modifierColor);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	// package-level getter methods
	int getEmbossLevel(){ return embossLevel; }
	int getAngle(){ return angle; }
	int getBackgroundColor(){ return backgroundColor; }
	int getModifierColor(){ return modifierColor; }
	// package-level setter methods
	void setEmbossLevel(int i){ embossLevel = i; }
	void setAngle(int i){ angle = i; }
	void setBackgroundColor(int i){ backgroundColor = i; }
	void setModifierColor(int i){modifierColor = i; }

	static class EmbossPropertiesPanel extends WobPropertiesPanel implements ChangeListener, ActionListener {
	    private JSlider embossSlider;
	    private JButton modifierButton;
	    private JButton backgroundButton;
	    private NumberTextField angleField;
	    final EmbossProperties properties;

	    /**
	     * Keeps the border title in step with the value while dragging; changing a border's title
	     * does not redraw the slider, hence the repaint.
	     */
	    public void stateChanged(ChangeEvent e) {
	        ((TitledBorder) embossSlider.getBorder()).setTitle("Emboss Level = " + embossSlider.getValue());
	        embossSlider.repaint();
	    }

	    /**
	     * Each button's background holds the pending color; a cancelled chooser returns null and
	     * leaves it unchanged, and unknown commands are ignored.
	     */
	    public void actionPerformed(ActionEvent e) {
	        if (e.getActionCommand().equals("bgColor")) {
	            Color c = JColorChooser.showDialog(properties.getPropertiesDialog(), "Background color",
	                                               backgroundButton.getBackground());
	            if (c != null) backgroundButton.setBackground(c);
	        } else {
	            if (e.getActionCommand().equals("modifierColor")) {
	                Color c = JColorChooser.showDialog(properties.getPropertiesDialog(), "Modifier color",
	                                                   modifierButton.getBackground());
	                if (c != null) modifierButton.setBackground(c);
	            }
	        }
	    }

	    /**
	     * Row 0 holds the slider across two columns; rows 1 to 3 put a label in column 0 and its
	     * editor in column 1. The single GridBagConstraints is reused, so fill, weightx and anchor
	     * carry into later rows.
	     */
	    public EmbossPropertiesPanel(EmbossProperties properties) {
	        this.properties = properties;

	        JPanel objectsPanel = new JPanel();

	        setLayout(new FlowLayout());
	        add(objectsPanel);
	        objectsPanel.setLayout(new GridBagLayout());

	        GridBagConstraints gbc = new GridBagConstraints();

	        gbc.insets  = new Insets(5, 5, 5, 5);
	        gbc.weightx = 1.0;
	        gbc.weighty = 1.0;

	        // The emboss level
	        JPanel embossLevelPanel = new JPanel();

	        embossLevelPanel.setLayout(new BoxLayout(embossLevelPanel, BoxLayout.X_AXIS));
	        embossLevelPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
	        embossSlider = new JSlider(0, 200, properties.getEmbossLevel());
	        embossSlider.addChangeListener(this);

	        TitledBorder tb = new TitledBorder(new EtchedBorder());

	        tb.setTitle("Emboss Level = " + embossSlider.getValue());
	        embossSlider.setBorder(tb);
	        embossLevelPanel.add(embossSlider);
	        gbc.fill     = GridBagConstraints.HORIZONTAL;
	        gbc.gridy    = 0;
	        gbc.gridx    = 0;
	        gbc.gridwidth = 2;
	        objectsPanel.add(embossLevelPanel, gbc);

	        // Angle
	        gbc.gridwidth = 1;

	        JLabel angleLabel = new JLabel("Angle:");

	        gbc.gridwidth = 1;
	        gbc.gridx     = 0;
	        gbc.gridy     = 1;
	        objectsPanel.add(angleLabel, gbc);
	        angleField = new NumberTextField(4);

	        String s = "" + properties.getAngle();

	        // Show whole numbers without a trailing ".0"
	        if (s.endsWith(".0")) {
	            s = s.substring(0, s.length() - 2);
	        }

	        angleField.setText(s);
	        angleField.setType(1);
	        angleField.setMin(0.0);
	        angleField.setMax(360.0);
	        gbc.gridx        = 1;
	        // Gives column 1 nearly all spare width, for this row and every later one.
	        gbc.weightx      = 100.0;
	        gbc.anchor       = GridBagConstraints.WEST;
	        objectsPanel.add(angleField, gbc);

	        // Background color
	        JLabel backgroundColorLabel = new JLabel("Background Color: ");

	        gbc.gridx = 0;
	        gbc.gridy = 2;
	        objectsPanel.add(backgroundColorLabel, gbc);
	        backgroundButton = new JButton();
	        backgroundButton.setRequestFocusEnabled(false);
	        backgroundButton.setBackground(new Color(properties.getBackgroundColor()));
	        backgroundButton.setBorder(BorderFactory.createRaisedBevelBorder());
	        // Zero preferred width lets the horizontal fill decide the swatch width.
	        backgroundButton.setPreferredSize(new Dimension(0, 20));
	        backgroundButton.setActionCommand("bgColor");
	        backgroundButton.addActionListener(this);
	        gbc.gridx  = 1;
	        gbc.fill   = GridBagConstraints.HORIZONTAL;
	        objectsPanel.add(backgroundButton, gbc);

	        // Modifier color
	        JLabel modifierColorLabel = new JLabel("Modifier Color: ");

	        gbc.gridx = 0;
	        gbc.gridy = 3;
	        objectsPanel.add(modifierColorLabel, gbc);
	        modifierButton = new JButton();
	        modifierButton.setRequestFocusEnabled(false);
	        modifierButton.setBackground(new Color(properties.getModifierColor()));
	        modifierButton.setBorder(BorderFactory.createRaisedBevelBorder());
	        modifierButton.setPreferredSize(new Dimension(0, 20));
	        modifierButton.setActionCommand("modifierColor");
	        modifierButton.addActionListener(this);
	        gbc.gridx  = 1;
	        gbc.fill   = GridBagConstraints.HORIZONTAL;
	        objectsPanel.add(modifierButton, gbc);
	    }

	    /**
	     * Call only after validateInput returns true, since the angle is read as an integer from
	     * free text.
	     */
	    public void apply() {
	        properties.setEmbossLevel(embossSlider.getValue());
	        properties.setAngle(angleField.getInteger());
	        properties.setBackgroundColor(backgroundButton.getBackground().getRGB());
	        properties.setModifierColor(modifierButton.getBackground().getRGB());
	    }

	    public boolean validateInput() {
	        return angleField.check();
	    }
	}
}
