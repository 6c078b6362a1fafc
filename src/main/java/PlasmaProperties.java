/*
 * Holds three plasma colors as packed RGB ints and moves them between object streams, a raw data
 * stream and a three-button editing panel. Each button's background is the pending value for one
 * color. A click opens a color chooser for that button only, and apply copies all three
 * backgrounds back as getRGB ints. writeExternal and readExternal handle the superclass first and
 * then color1, color2 and color3, so both must keep that order.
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
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PlasmaProperties extends WobProperties implements Externalizable {
  static final long serialVersionUID = -5196427372843885578L;
  /**
   * Each color is an int of the kind taken by Color(int) and returned by getRGB; the defaults
   * carry no alpha bits, while values set by apply include getRGB's alpha byte.
   */
  private int color1 = 16711680;
  private int color2 = 65280;
  private int color3 = 255;

  public WobPropertiesPanel createWobPropertiesPanel()
  {
    return new PlasmaPropertiesPanel();
  }

  public void writeExternal(ObjectOutput out) throws IOException
  {
    try
    {
      // A sink that is not an ObjectOutputStream fails this cast; the exception is printed and
      // rethrown.
      ObjectOutputStream s = (ObjectOutputStream)out;
      super.writeExternal(s);
      s.writeInt(this.color1);
      s.writeInt(this.color2);
      s.writeInt(this.color3);
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
  {
    try {
      ObjectInputStream s = (ObjectInputStream)in;
      super.readExternal(s);
      this.color1 = s.readInt();
      this.color2 = s.readInt();
      this.color3 = s.readInt();
    } catch (Exception e) {
      // A "progress" message suppresses only the stack trace and the exception is still rethrown;
      // any colors already read before the failure keep their new values, because they are
      // assigned one by one.
      if (!"progress".equals(e.getMessage())) {
        e.printStackTrace();
      }
      throw e;
    }
  }

  public void writeData(DataOutputStream s)
  {
    try {
      // The three ints go out exactly as stored, with no mask, so after apply the top byte holds
      // alpha; unlike writeExternal, write errors are printed and swallowed here.
      s.writeInt(this.color1);
      s.writeInt(this.color2);
      s.writeInt(this.color3);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  class PlasmaPropertiesPanel extends WobPropertiesPanel
    implements ActionListener
  {
    private JButton button1;
    private JButton button2;
    private JButton button3;

    public PlasmaPropertiesPanel()
    {
      JPanel panel = new JPanel();
      setLayout(new FlowLayout());
      add(panel);

      panel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.insets = new Insets(5, 5, 5, 5);
      gbc.weightx = 1.0D;
      gbc.weighty = 1.0D;

      JLabel label = new JLabel("Color 1: ");

      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0D;
      panel.add(label, gbc);

      this.button1 = new JButton();

      this.button1.setRequestFocusEnabled(false);
      // Color(int) ignores the top byte, so the button shows the stored color as opaque.
      this.button1.setBackground(new Color(PlasmaProperties.this.color1));
      this.button1.setBorder(BorderFactory.createRaisedBevelBorder());
      this.button1.setPreferredSize(new Dimension(90, 20));
      // All three buttons share this panel as listener, so the action command tells
      // actionPerformed which one fired.
      this.button1.setActionCommand("color1");
      this.button1.addActionListener(this);
      gbc.gridx = 1;
      // The button stretches across its cell.
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // The label column has weight 1 and the button column weight 100, so nearly all spare width
      // goes to the buttons; the same constraints object is reused, and only gridy and weightx
      // change between rows.
      gbc.weightx = 100.0D;
      panel.add(this.button1, gbc);

      label = new JLabel("Color 2: ");
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weightx = 1.0D;
      panel.add(label, gbc);
      this.button2 = new JButton();
      this.button2.setRequestFocusEnabled(false);
      this.button2.setBackground(new Color(PlasmaProperties.this.color2));
      this.button2.setBorder(BorderFactory.createRaisedBevelBorder());
      this.button2.setPreferredSize(new Dimension(90, 20));
      this.button2.setActionCommand("color2");
      this.button2.addActionListener(this);
      gbc.gridx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 100.0D;
      panel.add(this.button2, gbc);

      label = new JLabel("Color 3: ");
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.weightx = 1.0D;
      panel.add(label, gbc);
      this.button3 = new JButton();
      this.button3.setRequestFocusEnabled(false);
      this.button3.setBackground(new Color(PlasmaProperties.this.color3));
      this.button3.setBorder(BorderFactory.createRaisedBevelBorder());
      this.button3.setPreferredSize(new Dimension(90, 20));
      this.button3.setActionCommand("color3");
      this.button3.addActionListener(this);
      gbc.gridx = 1;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.weightx = 100.0D;
      panel.add(this.button3, gbc);
    }

    public void actionPerformed(ActionEvent e)
    {
      Color color;
      // a cancelled dialog keeps the current color
      if (e.getActionCommand().equals("color1")) {
        // The chooser opens on the button's current color and is parented to the properties
        // dialog.
        color = JColorChooser.showDialog(PlasmaProperties.this.getPropertiesDialog(), "Color 1", this.button1.getBackground());

        if (color != null) {
          this.button1.setBackground(color);
        }
      } else if (e.getActionCommand().equals("color2")) {
        color = JColorChooser.showDialog(PlasmaProperties.this.getPropertiesDialog(), "Color 2", this.button2.getBackground());

        if (color != null) {
          this.button2.setBackground(color);
        }
      } else if (e.getActionCommand().equals("color3")) {
        color = JColorChooser.showDialog(PlasmaProperties.this.getPropertiesDialog(), "Color 3", this.button3.getBackground());

        if (color != null) {
          this.button3.setBackground(color);
        }
      }
    }

    public void apply() {
      // Commits all three buttons at once; picks made before apply are not stored in the fields.
      PlasmaProperties.this.color1 = this.button1.getBackground().getRGB();
      PlasmaProperties.this.color2 = this.button2.getBackground().getRGB();
      PlasmaProperties.this.color3 = this.button3.getBackground().getRGB();
    }
  }
}
