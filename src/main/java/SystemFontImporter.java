/*
 * Registers an installed font family at one size by writing four small .sys text files into the
 * fonts folder, one for each style, from a modal dialog. Add runs validateInput and then
 * importSystemFonts. Afterwards the owning TypeProperties panel rescans its list, where each file
 * name supplies the font, style and size choices.
 */
import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

class SystemFontImporter extends JDialog implements ActionListener
{
  private JComboBox    fontCombo;
  private NumberTextField sizeField;

	private TypeProperties.TypePropertiesPanel panel;
	final TypeProperties properties;

  /**
   * Returns false on the first failure: a blank family name, then a size that fails the field's
   * own check.
   */
  private boolean validateInput()
  {
    if(getSelectedFontName().trim().equals(""))
      {
	JOptionPane.showMessageDialog(WF.mainFrame, "Please enter a font name", "Error", JOptionPane.ERROR_MESSAGE);
	fontCombo.requestFocus();
	return false;
      }
    else if(!sizeField.check())
      {
	return false;
      }
    else
      return true;
  }

  SystemFontImporter(TypeProperties properties, JDialog parent, TypeProperties.TypePropertiesPanel panel)
    {
      super(parent, true);
			this.properties=properties;
      this.panel = panel;
      setTitle("Font Importer");

      JPanel middlePanel = new JPanel();
      middlePanel.setBorder(new BevelBorder(BevelBorder.RAISED));

      GridBagLayout gbLayout = new GridBagLayout();
      GridBagConstraints gbConstraints = new GridBagConstraints();

      middlePanel.setLayout(gbLayout);

      gbConstraints.weightx = 0.5;
      gbConstraints.weighty = 0.5;
      gbConstraints.anchor = GridBagConstraints.EAST;
      gbConstraints.insets = new Insets(5, 5, 5, 5);

      JLabel label = new JLabel("Font Name:");
      gbConstraints.gridwidth = 1;
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 0; gbConstraints.gridy = 2;
      middlePanel.add(label, gbConstraints);

      // Lists the installed family names. A non-editable combo ignores an item that is not in its
      // list, so without "Times New Roman" the first family stays selected.
      fontCombo = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
	  fontCombo.setSelectedItem("Times New Roman");
      fontCombo.setEditable(false);
      gbConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbConstraints.gridwidth = 3;
      gbConstraints.gridx = 1; gbConstraints.gridy = 2;
      middlePanel.add(fontCombo, gbConstraints);

      gbConstraints.gridwidth = 1;

      label = new JLabel("Font Size:");
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 0; gbConstraints.gridy = 3;
      middlePanel.add(label, gbConstraints);

      sizeField = new NumberTextField(5);
      sizeField.setType(1);
      sizeField.setMin(1.0);
      // Sizes from 1 to 500 are accepted here. The text is copied unchanged into each file name
      // and file body.
      sizeField.setMax(500.0);

      gbConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbConstraints.gridx = 1; gbConstraints.gridy = 3;
      middlePanel.add(sizeField, gbConstraints);

      // mittiges Panel Knoepfe nebeneinander
      JButton importButton = new JButton("Add");
      JPanel buttonPanel = new JPanel();
      buttonPanel.add(importButton);
      importButton.setActionCommand("import");
      importButton.addActionListener(this);

      JButton cancelButton = new JButton("Close");
      buttonPanel.add(cancelButton);
      cancelButton.setActionCommand("cancel");
      cancelButton.addActionListener(this);

      JButton helpButton = new JButton("Help");
      buttonPanel.add(helpButton);
      helpButton.setActionCommand("help");
      helpButton.addActionListener(this);

      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("Center", middlePanel);
      getContentPane().add("South", buttonPanel);
    }

  private String getSizeText()
  {
    return sizeField.getText();
  }

  private String getSelectedFontName()
  {
    return fontCombo.getSelectedItem().toString();
  }

  private void importSystemFonts()
  {
    if( !validateInput() ) return;

    try
      {
	String styleNames[] = new String[]{"Regular", "Bold", "Italic", "Bold Italic"};
	// The style index c (0 to 3) is written as the second line and matches the order of styleNames.
	// For example, "Times New Roman-Bold-12.sys" holds "Times New Roman", then "1", then "12".
	for(int c = 0; c < 4; c++)
	  {
	    // The names follow the name-style-size.ext pattern the panel splits at the first and last
	    // '-'. They carry no "(wff)" tag, so the panel treats them as .sys fonts.
	    String resFileNameSys = getSelectedFontName()+"-"+styleNames[c]+"-"+getSizeText()+".sys";

	    File   destDir     = new File("fonts");
	    File   destFileSys = new File(destDir, resFileNameSys);

	    DataOutputStream out        = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(destFileSys.getPath(), false)));

	    // Writes CRLF-separated lines with no line break after the size; writeBytes keeps only the
	    // low eight bits of each char.
	    out.writeBytes(getSelectedFontName() + "\r\n");
	    out.writeBytes("" + c + "\r\n");
	    out.writeBytes(getSizeText());
	    out.flush();
	    out.close();
	  }
      }
    catch(Exception e)
      {
	// Write errors are only printed, and the files written before the error remain.
	e.printStackTrace();
      }

    // Runs even after a write error, so the panel lists whatever files now exist.
    TypeProperties.TypePropertiesPanel.selectFile(panel, null);
  }

  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("cancel"))
      {
	setVisible(false);
      }
    else if (e.getActionCommand().equals("import"))
      {
	importSystemFonts();
      }
    else if (e.getActionCommand().equals("help"))
      {
	panel.showHelp();
      }
  }

}
