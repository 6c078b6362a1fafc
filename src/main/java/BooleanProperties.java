/*
 * Holds a boolean value and a flag that pushes that value at presentation startup. It stores both
 * after the superclass state and writes both through writeData. It also builds a panel with
 * true/false radio buttons and a checkbox. The panel copies both fields in when it is built and
 * copies them back in apply. getStringRepresentation returns the same labels that the radio
 * buttons show.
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

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BooleanProperties
extends WobProperties
implements Externalizable {
	static final long serialVersionUID = 3392609606122409387L;
private boolean value = true;
  private boolean pushAtStartup = false;

  public BooleanProperties() {
  }

  public String getStringRepresentation() {
    if (value) {
		return "True (Yes)";
	} else {
		return "False (No)";
	}
  }

  public void writeExternal(ObjectOutput os) throws IOException {
    try {
      ObjectOutputStream s = (ObjectOutputStream) os;
      super.writeExternal(s);
      s.writeBoolean(value);
      s.writeBoolean(pushAtStartup);
    }
    catch (Exception e) {
      System.out.println("BooleanDialog: " + e);
      throw e;
    }
  }

  /**
   * Reads in writeExternal's order. The second boolean is read only when Project.loadingBuild is
   * 12 or more. Below that, pushAtStartup keeps its field default of false, because the no-arg
   * constructor runs before this method. Failures are printed, their stack trace is shown unless
   * the message is "progress", and they are rethrown.
   */
  public void readExternal(ObjectInput is) throws IOException, ClassNotFoundException {
    try {
      ObjectInputStream s = (ObjectInputStream) is;

      super.readExternal(s);
      value = s.readBoolean();
      if (Project.loadingBuild >= 12) {
		pushAtStartup = s.readBoolean();
	}
    }
    catch (Exception e) {
      System.out.println("BooleanDialog: " + e);
      if (!"progress".equals(e.getMessage())) {
		e.printStackTrace();
	}
      throw e;
    }
  }

  public WobPropertiesPanel createWobPropertiesPanel() {
    return new BooleanPropertiesPanel(this);
  }

  /**
   * Writes the two booleans in field order, matching writeExternal. An IOException is printed and
   * swallowed.
   */
  public void writeData(DataOutputStream dos) {
    try {
      dos.writeBoolean(value);
      dos.writeBoolean(pushAtStartup);
    }
    catch (IOException e) {
      System.out.println(e);
    }
  }

  static boolean getPushAtStartup(BooleanProperties bp) {
    return bp.pushAtStartup;
  }

  static boolean getValue(BooleanProperties bp) {
    return bp.value;
  }

  static void setValue(BooleanProperties bp, boolean v) {
    bp.value = v;
  }

  static void setPushAtStartup(BooleanProperties bp, boolean p) {
    bp.pushAtStartup = p;
  }

    static class BooleanPropertiesPanel
    extends WobPropertiesPanel {
    	private JRadioButton trueButton, falseButton;

    	private JCheckBox pushCheckBox;

    	final BooleanProperties properties;

    	public BooleanPropertiesPanel(BooleanProperties properties) {
    		super();
    		this.properties = properties;
    		JPanel panel = new JPanel();
    		this.setLayout(new FlowLayout());
    		this.add(panel);
    		panel.setLayout(new GridBagLayout());
    		GridBagConstraints constraints = new GridBagConstraints();
    		constraints.insets = new Insets(5, 5, 5, 5);
    		constraints.weightx = 1;
    		constraints.weighty = 1;
    		constraints.gridx = 0;
    		constraints.gridy = 0;

    		constraints.fill = GridBagConstraints.HORIZONTAL;
    		JPanel p = new JPanel(new FlowLayout());
    		p.setBorder(new TitledBorder(new EtchedBorder(), "Value"));
    		trueButton = new JRadioButton("True (Yes)");
    		falseButton = new JRadioButton("False (No)");
    		// The group keeps the two choices exclusive. The constructor selects one below, so
    		// apply stores true exactly when trueButton is the selected one.
    		ButtonGroup group = new ButtonGroup();
    		group.add(trueButton);
    		group.add(falseButton);
    		p.add(trueButton);
    		p.add(falseButton);
    		panel.add(p, constraints);
    		// Reuses the same constraints and changes only the row, so the checkbox sits under the
    		// value box with the same horizontal fill and insets.
    		constraints.gridx = 0;
    		constraints.gridy = 1;
    		pushCheckBox = new JCheckBox("Push value at presentation startup", BooleanProperties.getPushAtStartup(properties));
    		panel.add(pushCheckBox, constraints);

    		if (BooleanProperties.getValue(properties)) {
    			trueButton.setSelected(true);
    		} else {
    			falseButton.setSelected(true);
    		}
    	}

    	/**
    	 * Returns true unconditionally, since neither control can hold an invalid entry.
    	 */
    	public boolean validateInput() {
    		return true;
    	}

    	public void apply() {
    		BooleanProperties.setValue(properties, trueButton.isSelected());
    		BooleanProperties.setPushAtStartup(properties, pushCheckBox.isSelected());
    	}

    }
}
