/*
 * Holds a text element's settings: font file name, colour, an alignment bit set, initial text and
 * an optional property key, plus a field named aa. writeExternal and readExternal store these
 * after the superclass state in one fixed order, and writeData writes a shorter record to a
 * DataOutputStream. The nested TypePropertiesPanel edits them: it scans the fonts folder for .wff
 * and .sys files named name-style-size.ext, fills three linked combo boxes from those names, opens
 * the two importer dialogs, and copies every value back in apply().
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;

public class TypeProperties extends WobProperties
{

/**
 * The default font follows the same name-style-size pattern SystemFontImporter writes, and
 * adjustment 1 + 8 = 9 means left and top.
 */
public TypeProperties()
{
    aa          = false;
    adjustment  = HorizontalLeft + VerticalTop;
    color       = Color.black;
    fileName    = "Times New Roman" + "-" + "Regular" + "-" + "12" + ".sys";
    initialText = "Example Text";
    getFromProperty=false;
    propertyKey="";
}

public WobPropertiesPanel createWobPropertiesPanel() {
return new TypePropertiesPanel(this);
}

public boolean aa;
/**
 * One horizontal flag plus one vertical flag. The flags are distinct bits, so center and bottom
 * give 4 + 16 = 20, and each is tested with &.
 */
public int     adjustment;
public Color   color;
/**
 * A bare file name inside the fonts folder. The panel splits it at the first and last '-' and
 * drops the four-character extension.
 */
public String  fileName;
public String  initialText;
/**
 * Set by the Enable box; propertyKey is the text from the Text key field.
 */
public boolean getFromProperty = false;
public String propertyKey="";


static final long serialVersionUID = -7330438127988467217L;

/**
 * Powers of two, so that one horizontal and one vertical choice can share adjustment.
 */
static final int HorizontalLeft    = 1;
static final int HorizontalRight   = 2;
static final int HorizontalCenter  = 4;
static final int VerticalTop       = 8;

static final int VerticalBottom    = 16;

/**
 * The field order here must match readExternal exactly; the colour is stored as its packed getRGB
 * int.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
	try
	{
		// Both methods cast to the object stream classes. Another stream type throws
		// ClassCastException, which is printed and rethrown like any other failure.
		ObjectOutputStream objOut = (ObjectOutputStream)out;

		super.writeExternal(objOut);

		objOut.writeBoolean(aa);
		objOut.writeInt(adjustment);
		objOut.writeInt(color.getRGB());
		objOut.writeUTF(initialText);
		objOut.writeUTF(fileName);
		objOut.writeBoolean(getFromProperty);
		objOut.writeUTF(propertyKey);
	}
	catch (Exception e)
	{
		System.out.println(e);
		throw e;
	}
}

public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
	try
	{
		ObjectInputStream objIn = (ObjectInputStream)in;

		super.readExternal(objIn);

		aa          = objIn.readBoolean();
		adjustment  = objIn.readInt();
		// new Color(int) ignores the alpha byte, so the colour comes back opaque.
		color       = new Color(objIn.readInt());
		initialText = objIn.readUTF();
		fileName    = objIn.readUTF();
		// older builds did not store the property settings
		if (Project.loadingBuild >= 25)
		{
			// For builds below 25 these keep the false and empty defaults set by the constructor.
			getFromProperty = objIn.readBoolean();
			propertyKey     = objIn.readUTF();
		}
	}
	catch (Exception e)
	{
		System.out.println(e);
		throw e;
	}
}

public void writeData(DataOutputStream out)
{
	try
	{
		// fileName is replaced by the name of the File that createFileDep returns for this font,
		// and that name is what gets written.
		fileName = createFileDep(new File("fonts" + File.separator + fileName), 1, false).getName();
		out.writeBoolean(aa);
		out.writeInt(adjustment);
		out.writeInt(color.getRGB());
		out.writeUTF(initialText);
		out.writeUTF(fileName);
		// Only the key is written, empty when the option is off, so a disabled setting and an
		// empty key give the same record.
		out.writeUTF(getFromProperty ? propertyKey : "");
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}

	/**
	 * Edits one TypeProperties. Its combos are rebuilt from the fonts folder each time the font or
	 * style choice changes.
	 */
	static class TypePropertiesPanel extends WobPropertiesPanel implements ActionListener
	{
	  private JComboBox	fontCombo;
	  private JComboBox	styleCombo;
	  private JComboBox	sizeCombo;
	  private ButtonGroup alignHorizontalGroup;
	  private ButtonGroup alignVerticalGroup;
	  private Vector			fontFiles;
	  private JTextArea		initialTextArea;
	  private JButton 		colorButton;
	  final TypeProperties properties;
	  /**
	   * Splits at the first and last '-' and drops the last four characters: "Times New Roman-Bold
	   * Italic-12.sys" gives "Times New Roman", "Bold Italic" and "12". Null rebuilds the name
	   * from the current combos. The listeners are removed while refilling, because refilling and
	   * selecting fire action events that would call back into this method.
	   */
	  private void selectFile(String inputFile)
	  {
	    if (inputFile == null)
	      inputFile = getFontFileName();

	    String fontName  = inputFile.substring(0, inputFile.indexOf("-"));
	    String fontStyle = inputFile.substring(inputFile.indexOf("-") + 1, inputFile.lastIndexOf("-"));
	    String fontSize  = inputFile.substring(inputFile.lastIndexOf("-") + 1, inputFile.length() - 4);

	    ///// fuellen und selektieren
	    fontCombo.removeActionListener(this);
	    styleCombo.removeActionListener(this);
	    Vector fontFiles = new Vector();

			// The folder is rescanned on every call, so files written by the importers appear on
			// the next refresh.
			collectFontFiles(fontFiles, new File("fonts"));

	    populateFontNames(fontFiles, fontName);
	    // Styles and sizes follow the font the combo actually selected, which differs from
	    // fontName when no file has that name.
	    String selectedFontName = fontCombo.getSelectedItem().toString();
	    populateFontStyles(fontFiles, selectedFontName, fontStyle);
	    populateFontSizes(fontFiles, selectedFontName + "-" + styleCombo.getSelectedItem().toString(), fontSize);
	    fontCombo.addActionListener(this);
	    styleCombo.addActionListener(this);
	  }

	  /**
	   * Rebuilds name-style-size.ext from the combos. A name containing "(wff)" gets .wff and any
	   * other name gets .sys, matching how the two importers name their files.
	   */
	  private String getFontFileName()
	  {
	    return
	    (String)fontCombo.getSelectedItem() +
	    "-" +
	    (String)styleCombo.getSelectedItem() +
	    "-" +
	    (String)sizeCombo.getSelectedItem() +
	    ((((String)fontCombo.getSelectedItem()).indexOf("(wff)")!=-1)?".wff":".sys");
	  }

	  /**
	   * Adds the bare names of entries ending in .wff or .sys, ignoring case, and then sorts the
	   * whole list.
	   */
	  private void collectFontFiles(Vector fontFiles, File d)
	  {
	    if (d.isDirectory())
	      {
		String[] list = d.list();
		for (int c = 0; c < list.length; c++)
		  {
		    if (
			(list[c].toLowerCase().endsWith(".wff")) ||
			(list[c].toLowerCase().endsWith(".sys"))
			)
		      {
			fontFiles.addElement(list[c]);
		      }
		    else
		      {
			File e = new File(list[c]);
			if (e.isDirectory())
			  collectFontFiles(fontFiles, e);
		      }
		  }
	      }
	    // sort by name, then style, then numeric size
	    Collections.sort(fontFiles,
			     new Comparator()
			     {
			       public int compare(Object arg0, Object arg1)
				 {
				   String file0 = (String)arg0;
				   String file1 = (String)arg1;

				   int comp = file0.substring(0, file0.indexOf("-")).compareTo(file1.substring(0, file1.indexOf("-")));
				   if (comp != 0)
				     return comp;

				   comp = file0.substring(file0.indexOf("-") + 1, file0.lastIndexOf("-")).compareTo(file1.substring(file1.indexOf("-") + 1, file1.lastIndexOf("-")));
				   if (comp != 0)
				     return comp;

				   // Sizes compare as numbers, so "Arial-Bold-8.sys" sorts before
				   // "Arial-Bold-12.sys", the opposite of string order.
				   int size0 = Integer.parseInt(file0.substring(file0.lastIndexOf("-") + 1, file0.length() - 4));
				   int size1 = Integer.parseInt(file1.substring(file1.lastIndexOf("-") + 1, file1.length() - 4));
				   if (size0 < size1)
				     return -1;
				   else
				     return 1;
				 }
			     }
	      );
	  }

	  /**
	   * Removing each name before adding it keeps one entry per name; on the sorted list this
	   * gives ascending names. The first item added becomes the selection of the emptied combo,
	   * and it stays selected when fontName is not listed.
	   */
	  private void populateFontNames(Vector fontFiles, String fontName)
	  {
	    fontCombo.removeAllItems();
	    for (int c = 0; c < fontFiles.size(); c++)
	      {
					String fontFile = (String)fontFiles.elementAt(c);
					String foundFontName = fontFile.substring(0, fontFile.indexOf("-"));

					fontCombo.removeItem(foundFontName);
					fontCombo.addItem(foundFontName);
	      }

	    try
	      {
		fontCombo.setSelectedItem(fontName);
	      }
	    catch (Exception e)
	      {
	      }
	  }

	  /**
	   * Walks the files backwards and moves each style to the end, so each style appears once in
	   * descending order: Bold, Italic, Regular are listed as Regular, Italic, Bold. If fontStyle
	   * is not offered, the first item, selected automatically when added, stays selected.
	   */
	  private void populateFontStyles(Vector fontFiles, String selectedFontName, String fontStyle)
	  {
	    styleCombo.removeAllItems();
	    for (int c = fontFiles.size() - 1; c >= 0; c--)
	      {
		String fontFile = (String)fontFiles.elementAt(c);
		if (fontFile.substring(0, fontFile.indexOf("-")).equals(selectedFontName))
		  {
		    String foundFontStyle = fontFile.substring(fontFile.indexOf("-") + 1, fontFile.lastIndexOf("-"));
		    styleCombo.removeItem(foundFontStyle);
		    styleCombo.addItem(foundFontStyle);
					}
	      }
	    for (int c = 0; c < styleCombo.getItemCount(); c++)
	      if (styleCombo.getItemAt(c).toString().equals(fontStyle))
		{
		  styleCombo.setSelectedIndex(c);
		  break;
		}

	  }

	  /**
	   * selectedFontName is the "name-style" prefix, compared with everything before the last '-'.
	   * The loop selects the largest size not above the requested one: with 8, 10 and 14, a
	   * request for 12 selects 10. When every size is larger, the smallest stays selected.
	   */
	  private void populateFontSizes(Vector fontFiles, String selectedFontName, String fontSize)
	  {
	    sizeCombo.removeAllItems();
	    for (int c = 0; c < fontFiles.size(); c++)
	      {
		String fontFile = (String)fontFiles.elementAt(c);
		if (fontFile.substring(0, fontFile.lastIndexOf("-")).equals(selectedFontName))
		  {
		    String foundFontSize = fontFile.substring(fontFile.lastIndexOf("-") + 1, fontFile.length() - 4);
		    sizeCombo.removeItem(foundFontSize);
		    sizeCombo.addItem(foundFontSize);
		  }
	      }
	    int maxSize = Integer.parseInt(fontSize);
	    for (int c = 0; c < sizeCombo.getItemCount() && Integer.parseInt(sizeCombo.getItemAt(c).toString()) <= maxSize; c++)
		sizeCombo.setSelectedIndex(c);
	  }

		private JCheckBox getFromPropertyBox;
		private JTextField propertyKeyField;
		private JLabel propertyKeyLabel;

	  /**
	   * Builds the Font group, the Alignment toggles, the initial text area, the property group
	   * and the import buttons. The combos are filled last through selectFile, which needs every
	   * combo to exist.
	   */
	  public TypePropertiesPanel(TypeProperties properties)
	  {
					this.properties = properties;
					alignHorizontalGroup = null;
					alignVerticalGroup = null;
					fontFiles = new Vector();

					// Dann das eigentliche Panel zusammensetzen
					// aeusseres Border Panel mit dem reinen Eigenschaftspanel (mittleres) und Knoepfen (sueden)
					JPanel outerBorderPanel = new JPanel();
					outerBorderPanel.setLayout(new BorderLayout());

					setLayout(new FlowLayout());
					add(outerBorderPanel);

					// Das Hauptpanel mit Grid Bag Layout
					GridBagLayout gbLayout = new GridBagLayout();
					GridBagConstraints gbConstraints = new GridBagConstraints();
					gbConstraints.insets = new Insets(3, 3, 3, 3); // Rand zwischen den Elementen

					JPanel mainPanel = new JPanel();
					mainPanel.setLayout(gbLayout);

					alignHorizontalGroup = new ButtonGroup();
					alignVerticalGroup = new ButtonGroup();

					fontCombo = new JComboBox();
					// Fixes the font combo at 250 pixels wide and keeps its natural height.
					fontCombo.setPreferredSize(new Dimension(250, fontCombo.getPreferredSize().height));

					sizeCombo = new JComboBox();
					styleCombo = new JComboBox();

					fontCombo.addActionListener(this);
					fontCombo.setActionCommand("fontList");

					styleCombo.addActionListener(this);
					styleCombo.setActionCommand("fontStyle");

					///////////////////////////////////////////////////////////////////////////////////////////////////
					// Schriftartengruppe links oben
					GridBagLayout groupLayout = new GridBagLayout();
					GridBagConstraints groupConstraints = new GridBagConstraints();

					groupConstraints.insets = new Insets(3, 3, 3, 3); // Rand zwischen den Elementen

					JPanel fontGroup = new JPanel(groupLayout);
					fontGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Font"));

					JLabel label = new JLabel("Font:");
					groupConstraints.gridx = 0;
					groupConstraints.gridy = 0;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 2;
					groupLayout.setConstraints(label, groupConstraints);
					fontGroup.add(label);

					label = new JLabel("Style:");
					groupConstraints.gridx = 0;
					groupConstraints.gridy = 1;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 2;
					groupLayout.setConstraints(label, groupConstraints);
					fontGroup.add(label);

					label = new JLabel("Size:");
					groupConstraints.gridx = 0;
					groupConstraints.gridy = 2;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 2;
					groupLayout.setConstraints(label, groupConstraints);
					fontGroup.add(label);

					label = new JLabel("Color:");
					groupConstraints.gridx = 0;
					groupConstraints.gridy = 3;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 2;
					groupLayout.setConstraints(label, groupConstraints);
					fontGroup.add(label);

					groupConstraints.gridx = 2;
					groupConstraints.gridy = 0;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 3;
					groupConstraints.fill = GridBagConstraints.BOTH;
					groupLayout.setConstraints(fontCombo, groupConstraints);
					fontGroup.add(fontCombo);

					groupConstraints.gridx = 2;
					groupConstraints.gridy = 1;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 3;
					groupLayout.setConstraints(styleCombo, groupConstraints);
					fontGroup.add(styleCombo);

					groupConstraints.gridx = 2;
					groupConstraints.gridy = 2;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 3;
					groupLayout.setConstraints(sizeCombo, groupConstraints);
					fontGroup.add(sizeCombo);

					colorButton = new JButton();
					colorButton.setPreferredSize(new Dimension(80,20));
					colorButton.setBackground(properties.color);
					colorButton.addActionListener(this);
					colorButton.setActionCommand("colorchange");
					groupConstraints.gridx = 2;
					groupConstraints.gridy = 3;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 3;
					groupConstraints.fill = GridBagConstraints.NONE;
					groupConstraints.anchor = GridBagConstraints.WEST;
					groupLayout.setConstraints(colorButton, groupConstraints);
					fontGroup.add(colorButton);

					gbConstraints.gridx = 0;
					gbConstraints.gridy = 0;
					gbConstraints.fill = GridBagConstraints.BOTH;
					mainPanel.add(fontGroup, gbConstraints);

					///////////////////////////////////////////////////////////////////////////////////////////////////
					// Gruppe rechts oben fuer die Textausrichtung
					JPanel alignGroup = new JPanel(groupLayout);
					alignGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Alignment"));

					// Each toggle starts selected when its flag is set in adjustment. The
					// ButtonGroups allow one horizontal and one vertical choice, and their
					// commands L, C, R, T and B are what getAdjustment reads.
					JToggleButton leftAlign = new JToggleButton(
							new ImageIcon(
						"wobs"+	System.getProperty("file.separator")+
						"wob94"+System.getProperty("file.separator")+
						"left.gif"), 
						(properties.adjustment & TypeProperties.HorizontalLeft) != 0);

					leftAlign.setActionCommand("L");

					groupConstraints.gridx = 7;
					groupConstraints.gridy = 0;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 1;
					groupConstraints.insets = new Insets(3, 0, 3, 0);
					groupLayout.setConstraints(leftAlign, groupConstraints);
					alignHorizontalGroup.add(leftAlign);
					alignGroup.add(leftAlign);

					JToggleButton horizontalCenter = new JToggleButton(
							new ImageIcon(
						"wobs"+	System.getProperty("file.separator")+
						"wob94"+System.getProperty("file.separator")+
						"center.gif"), 
						(properties.adjustment & TypeProperties.HorizontalCenter) != 0);

					horizontalCenter.setActionCommand("C");

					groupConstraints.gridx = 8;
					groupConstraints.gridy = 0;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 1;
					groupLayout.setConstraints(horizontalCenter, groupConstraints);
					alignHorizontalGroup.add(horizontalCenter);
					alignGroup.add(horizontalCenter);

					JToggleButton rightAlign = new JToggleButton(
							new ImageIcon(
						"wobs"+	System.getProperty("file.separator")+
						"wob94"+System.getProperty("file.separator")+
						"right.gif"), 
						(properties.adjustment & TypeProperties.HorizontalRight) != 0);

					rightAlign.setActionCommand("R");

					groupConstraints.gridx = 9;
					groupConstraints.gridy = 0;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 1;
					groupLayout.setConstraints(rightAlign, groupConstraints);
					alignHorizontalGroup.add(rightAlign);
					alignGroup.add(rightAlign);

					JToggleButton topAlign = new JToggleButton(
							new ImageIcon(
						"wobs"+	System.getProperty("file.separator")+
						"wob94"+System.getProperty("file.separator")+
						"top.gif"), 
						(properties.adjustment & TypeProperties.VerticalTop) != 0);

					topAlign.setActionCommand("T");

					groupConstraints.gridx = 7;
					groupConstraints.gridy = 1;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 1;
					groupLayout.setConstraints(topAlign, groupConstraints);
					alignVerticalGroup.add(topAlign);
					alignGroup.add(topAlign);

					JToggleButton bottomAlign = new JToggleButton(
							new ImageIcon(
						"wobs"+	System.getProperty("file.separator")+
						"wob94"+System.getProperty("file.separator")+
						"bottom.gif"), 
						(properties.adjustment & TypeProperties.VerticalBottom) != 0);

					bottomAlign.setActionCommand("B");

					groupConstraints.gridx = 8;
					groupConstraints.gridy = 1;
					groupConstraints.gridheight = 1;
					groupConstraints.gridwidth = 1;
					groupLayout.setConstraints(bottomAlign, groupConstraints);
					alignVerticalGroup.add(bottomAlign);
					alignGroup.add(bottomAlign);

					gbConstraints.gridx = 1;
					gbConstraints.gridy = 0;
					mainPanel.add(alignGroup, gbConstraints);

					///////////////////////////////////////////////////////////////////////////////////////////////////
					// Initialtext unten
					initialTextArea = new JTextArea(properties.initialText, 8, 1);
					JScrollPane scrollPane = new JScrollPane(initialTextArea);
					JPanel initialTextGroup = new JPanel();
					initialTextGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Initial text"));
					initialTextGroup.setLayout(new BorderLayout());
					initialTextGroup.add("Center", scrollPane);

					gbConstraints.gridx = 0;
					gbConstraints.gridy = 1;
					gbConstraints.gridwidth = 2;
					mainPanel.add(initialTextGroup, gbConstraints);

					///////////////////////////////////////////////////////////////////////////////////////////////////
					// system property access
					groupLayout = new GridBagLayout();
					groupConstraints = new GridBagConstraints();

					groupConstraints.insets = new Insets(3, 3, 3, 3); // Rand zwischen den Elementen

					JPanel propertyGroup = new JPanel();
					propertyGroup.setLayout(groupLayout);
					propertyGroup.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "System Property access"));

					getFromPropertyBox = new JCheckBox("Enable");
					getFromPropertyBox.setSelected(properties.getFromProperty);
					getFromPropertyBox.addActionListener(this);
					getFromPropertyBox.setActionCommand("getFromProperty");
					groupConstraints.gridx = 0;
					groupConstraints.gridy = 0;
					groupConstraints.anchor = GridBagConstraints.WEST;
					groupConstraints.gridwidth = 2;

					propertyGroup.add(getFromPropertyBox, groupConstraints);

					propertyKeyLabel = new JLabel("Text key: ");
					propertyKeyLabel.setEnabled(properties.getFromProperty);
					groupConstraints.weightx = 0.1;
					groupConstraints.gridx = 0;
					groupConstraints.gridy = 1;
					groupConstraints.gridwidth = 1;

					propertyGroup.add(propertyKeyLabel, groupConstraints);

					propertyKeyField = new JTextField(properties.propertyKey);
					propertyKeyField.setEnabled(properties.getFromProperty);
					groupConstraints.weightx = 10.0;
					groupConstraints.fill = GridBagConstraints.HORIZONTAL;
					groupConstraints.gridx = 1;
					groupConstraints.gridy = 1;
					groupConstraints.gridwidth = 1;

					propertyGroup.add(propertyKeyField, groupConstraints);

					gbConstraints.gridx = 0;
					gbConstraints.gridy = 2;
					gbConstraints.gridwidth = 2;
					// The property group and the BDF button appear only when WF.demicronMode is
					// set. The fields exist either way, so apply still reads them.
					if(WF.demicronMode)
					mainPanel.add(propertyGroup, gbConstraints);

					// Dann haengen wir uns unser Hauptpanel mit dem Hauptpanel z.B. Grid Bag Layout ins zugehoerige BorderLayout des umgebenden Panels
					outerBorderPanel.add("Center", mainPanel);

					///////////////////////////////////////////////////////////////////////////////////////////////////
					// mittiges Panel Knoepfe nebeneinander
					JButton importSysFont = new JButton("Import System Font...");
					importSysFont.setActionCommand("importSysFont");
					importSysFont.addActionListener(this);

					JButton importBDFFont = new JButton("Import BDF Font...");
					importBDFFont.setActionCommand("importBDFFont");
					importBDFFont.addActionListener(this);

					JPanel buttonPanel = new JPanel();
					buttonPanel.setBorder(new EmptyBorder(15, 3, 3, 3));

					buttonPanel.add(importSysFont);
					if(WF.demicronMode)
					buttonPanel.add(importBDFFont);

					outerBorderPanel.add("South", buttonPanel);

					// Eigenschaften ...
					selectFile(properties.fileName);
	  }

	  ////
	  //// ActionListener-method
	  public void actionPerformed(ActionEvent e) {
	    // The importers open as modal dialogs over the properties dialog and refresh this panel
	    // through the static selectFile.
	    if (e.getActionCommand().equals("importBDFFont"))
	      {
					JDialog dlg = properties.getPropertiesDialog();
					WF.showCenteredWindow(new FontImporter(properties, dlg, this));
	      }
	    else    if (e.getActionCommand().equals("importSysFont"))
	      {
					JDialog dlg = properties.getPropertiesDialog();
					WF.showCenteredWindow(new SystemFontImporter(properties, dlg, this));
				}
			else if(e.getActionCommand().equals("colorchange")){
				// a cancelled chooser gives null and keeps the current colour
				Color c = JColorChooser.showDialog(colorButton,"Choose text color",colorButton.getBackground());
				// The colour is held only as the button background until apply copies it into
				// properties.
				if (c != null) colorButton.setBackground(c);
			}
			else if(e.getActionCommand().equals("getFromProperty")){
				// This only enables or greys the key field and label; the flag reaches properties
				// in apply.
				propertyKeyField.setEnabled(getFromPropertyBox.isSelected());
				propertyKeyLabel.setEnabled(getFromPropertyBox.isSelected());
			}
			else if (e.getActionCommand().equals("fontList"))
	      {
					// A font change keeps the same style if the new font has it, and the largest
					// size not above the old one.
					selectFile(null);
	      }
	    else if (e.getActionCommand().equals("fontStyle"))
	      {
					selectFile(null);
	      }
	  }

	  /**
	   * Adds the flags of the selected horizontal and vertical toggles: center and top give 4 + 8
	   * = 12.
	   */
	  private int getAdjustment()
	  {
	    int adj = 0;
	    String c = alignHorizontalGroup.getSelection().getActionCommand();
	    if (c.equals("L"))
	      adj += TypeProperties.HorizontalLeft;
	    else if (c.equals("C"))
	      adj += TypeProperties.HorizontalCenter;
	    else if (c.equals("R"))
	      adj += TypeProperties.HorizontalRight;
	    c = alignVerticalGroup.getSelection().getActionCommand();
	    if (c.equals("T"))
	      adj += TypeProperties.VerticalTop;
	    else if (c.equals("B"))
	      adj += TypeProperties.VerticalBottom;
	    return adj;
	  }

	  /**
	   * Copies every edited value into properties. fileName is rebuilt from the combos, so it
	   * names a file found at the last rescan.
	   */
	  public void apply()
	  {
	    properties.initialText=initialTextArea.getText();
	    properties.color        =colorButton.getBackground();
	    properties.fileName     =getFontFileName();
	    properties.adjustment   =getAdjustment();
	    properties.getFromProperty=getFromPropertyBox.isSelected();
	    properties.propertyKey=propertyKeyField.getText();
	  }

	  /**
	   * The entry point the importer dialogs use to refresh a panel; null keeps the panel's
	   * current choices.
	   */
	  static void selectFile(TypePropertiesPanel panel, String inputFile)
	  {
	    panel.selectFile(inputFile);
	  }
	}
}
