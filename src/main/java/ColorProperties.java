/*
 * Holds one color and a push-at-startup flag for a wob, stores them through Java externalization
 * and a plain data stream, and offers a Swing panel to edit them. The panel reads the current
 * values when it is built and writes them back only when apply is called, so changes made in the
 * chooser or check box have no effect until then. writeExternal and readExternal must keep the
 * same order: superclass state, the color as a packed int, then the flag.
 */
import java.awt.Color;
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
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorProperties extends WobProperties implements Externalizable {

  static final long serialVersionUID = 6232503898946401021L;

  private Color color;
  private boolean pushOnStartup;

  public ColorProperties() {
    super();
    color = Color.black;
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    try {
      ObjectOutputStream o = (ObjectOutputStream)out;
      super.writeExternal(o);
      // getRGB packs alpha together with red, green and blue, but new Color(int) on load builds an
      // opaque color, so only the three color channels come back from a round trip.
      o.writeInt(color.getRGB());
      o.writeBoolean(pushOnStartup);
    } catch (Exception e) { System.out.println("ColorDialog: " + e); throw e; }
  }

  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

    try {
      ObjectInputStream o = (ObjectInputStream)in;
      super.readExternal(o);
      color = new Color(o.readInt());
      // Streams from builds before 12 hold no flag after the color, so the flag is read only when
      // Project.loadingBuild is 12 or more; otherwise it keeps its default of false.
      if(Project.loadingBuild >= 12) {
        pushOnStartup = o.readBoolean();
      }
    } catch(Exception e) {

      System.out.println("ColorDialog: "+e);

      // An exception whose message is exactly "progress" is rethrown without printing a stack
      // trace.
      if(!"progress".equals(e.getMessage())) e.printStackTrace();
      throw e;
    }
  }

  public WobPropertiesPanel createWobPropertiesPanel() {
    return new ColorPropertiesPanel(this);
  }

  public String getStringRepresentation() {
    // Alpha is left out, e.g. red 255, green 128, blue 0 gives "255, 128, 0".
    return (color.getRed() + ", " + color.getGreen() + ", " +
            color.getBlue());
  }

  public Color getColor() {
    return color;
  }

  public void writeData(DataOutputStream dOut) {
    try {
      dOut.writeInt(color.getRGB());
      dOut.writeBoolean(pushOnStartup);
    } catch (IOException e) {
      System.out.println(e);
    }
  }

  static Color getColorOf(ColorProperties properties) {
    return properties.color;
  }

  static boolean isPushOnStartup(ColorProperties properties) {
    return properties.pushOnStartup;
  }

  static void setColor(ColorProperties properties, Color color) {
    properties.color = color;
  }

  static void setPushOnStartup(ColorProperties properties, boolean pushOnStartup) {
    properties.pushOnStartup = pushOnStartup;
  }

    static class ColorPropertiesPanel
        extends WobPropertiesPanel {
      private JColorChooser colorChooser;
      private JCheckBox pushCheckBox;
      final ColorProperties properties;

      public ColorPropertiesPanel(ColorProperties p){
        this.properties = p;
        JPanel bPanel = new JPanel();
        // The outer FlowLayout keeps the inner grid panel at its preferred size; the grid puts the
        // chooser in row 0 and the check box, aligned left, in row 1.
        setLayout(new FlowLayout());
        add(bPanel);
        bPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.gridx = 0;
        gbc.gridy = 0;

        colorChooser = new JColorChooser();
        colorChooser.setColor(ColorProperties.getColorOf(properties));
        bPanel.add(colorChooser,gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        pushCheckBox = new JCheckBox( "Push value at presentation startup",
    				  ColorProperties.isPushOnStartup(properties));
        bPanel.add(pushCheckBox,gbc);
      }

      public void apply() {
        ColorProperties.setColor(properties,colorChooser.getColor());
        ColorProperties.setPushOnStartup(properties,pushCheckBox.isSelected());
      }
    }
}
