/*
 * Converts a BDF bitmap font into a packed .wff file in the fonts folder, inside a modal dialog
 * where the user picks the file, name, size and style. Add runs validateInput and then
 * importBdfFont, which reads the header and each glyph's metrics and bitmap into the metrics and
 * mask arrays, checks for ENDFONT, and only then writes the output. writeBits and flushBits share
 * bitBuffer and bitCount to pack fields of any bit width into bytes, so they must be called in
 * file order and flushBits must end each file. After a validated import, whether it succeeds or
 * fails, the owning TypeProperties panel rescans its font list.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

class FontImporter extends JDialog implements ActionListener
{
  private JTextField          fontNameField;
  private JTextField  fontFileField;
  private NumberTextField     fontSizeField;
  private JComboBox fontStyleCombo;

	private TypeProperties.TypePropertiesPanel panel;
	final TypeProperties properties;

  /**
   * Checks a non-blank name, then an existing file, then the size field's own check; the first
   * failure returns false, so later fields are not examined.
   */
  private boolean validateInput()
  {
    if(getFontName().trim().equals(""))
      {
	JOptionPane.showMessageDialog(WF.mainFrame, "Please enter a font name", "Error", JOptionPane.ERROR_MESSAGE);
	fontNameField.requestFocus();
	return false;
      }
    else if(!new File(fontFileField.getText()).exists())
      {
	JOptionPane.showConfirmDialog(WF.mainFrame, "The File \"" + fontFileField.getText() + "\" can not be found.\nPlease enter a new font file?", "", JOptionPane.YES_NO_OPTION,
	    JOptionPane.QUESTION_MESSAGE);
	return false;
      }
    else if(!fontSizeField.check())
      {
	return false;
      }
    else
      return true;
  }

  /**
   * Lays out four grid rows: the file path, its browse button under the path in column 3, the
   * name, and size and style sharing row 3. Add, Close and Help go in the south panel and send
   * their commands to actionPerformed.
   */
  FontImporter(final TypeProperties wobProperties, JDialog parent, TypeProperties.TypePropertiesPanel panel)
    {
      super(parent, true);
			this.properties=wobProperties;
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

      JLabel label = new JLabel("Font File:");
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 0; gbConstraints.gridy = 0; gbConstraints.gridwidth = 1;
      middlePanel.add(label, gbConstraints);

      fontFileField = new JTextField();
      gbConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbConstraints.gridx = 1; gbConstraints.gridy = 0; gbConstraints.gridwidth = 3;
      gbConstraints.insets = new Insets(5, 5, 0, 5);
      middlePanel.add(fontFileField, gbConstraints);

      JButton selectFileButton = new JButton("...");
      selectFileButton.setActionCommand("selectFile");
      selectFileButton.addActionListener(this);

      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 3; gbConstraints.gridy = 1; gbConstraints.gridwidth = 1;
      gbConstraints.insets = new Insets(0, 5, 5, 5);
      middlePanel.add(selectFileButton, gbConstraints);
      gbConstraints.gridwidth = 2;

      label = new JLabel("Font Name:");
      gbConstraints.gridwidth = 1;
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 0; gbConstraints.gridy = 2;
      middlePanel.add(label, gbConstraints);

      fontNameField = new JTextField(30);
      gbConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbConstraints.gridwidth = 3;
      gbConstraints.gridx = 1; gbConstraints.gridy = 2;
      middlePanel.add(fontNameField, gbConstraints);

      gbConstraints.gridwidth = 1;

      label = new JLabel("Font Size:");
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 0; gbConstraints.gridy = 3;
      middlePanel.add(label, gbConstraints);

      fontSizeField = new NumberTextField(5);
      fontSizeField.setType(1);
      // These limits, 1 to 32, are what check() is given in validateInput; the size text is also
      // copied unchanged into the output file name.
      fontSizeField.setMin(1.0);
      fontSizeField.setMax(32.0);

      gbConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbConstraints.gridx = 1; gbConstraints.gridy = 3;
      middlePanel.add(fontSizeField, gbConstraints);

      label = new JLabel("Font Style:");
      gbConstraints.fill = GridBagConstraints.NONE;
      gbConstraints.gridx = 2; gbConstraints.gridy = 3;
      middlePanel.add(label, gbConstraints);

      fontStyleCombo = new JComboBox();
      fontStyleCombo.setEditable(false);
      fontStyleCombo.addItem("Regular");
      fontStyleCombo.addItem("Bold");
      fontStyleCombo.addItem("Italic");
      fontStyleCombo.addItem("Bold Italic");

      gbConstraints.fill = GridBagConstraints.HORIZONTAL;
      gbConstraints.gridx = 3; gbConstraints.gridy = 3;
      middlePanel.add(fontStyleCombo, gbConstraints);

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
    return fontSizeField.getText();
  }

  private String getFontStyle()
  {
    return (String)fontStyleCombo.getSelectedItem();
  }

  private String getFontName()
  {
    return fontNameField.getText().trim();
  }

/**
 * Converts the selected BDF font file into a .wff file in the fonts folder.
*/
	private void importBdfFont()
  {
    // ist bdffile ausgewaehlt und gibts den font noch ueberhaupt?

    if( !validateInput() ) return;

    File bdfFile = new File(fontFileField.getText().trim());
      ///////////////////// INPUT ////////////////////////
      try (BufferedReader in                     = new BufferedReader(new FileReader(bdfFile)))
	{

	  // Lines are read in BDF order. A missing line, missing token or bad number throws inside the
	  // try and ends in the catch below, which aborts the import.
	  if(!in.readLine().toUpperCase().startsWith("STARTFONT"))
	    throw new IOException("not a BDF-file!");

	  String dummy = "";
	  while (!in.readLine().toUpperCase().startsWith("FONT"))
	    {
	    }
	  dummy=in.readLine();
	  StringTokenizer tok=new StringTokenizer(dummy);
	  Object token=tok.nextElement();
	  token = tok.nextElement();dummy       = ((String)token).toString();
	  token = tok.nextElement();dummy      = ((String)token).toString();
	  token = tok.nextElement();dummy      = ((String)token).toString();

	  // The second line after FONT is split into keyword, width, height, x offset and y offset,
	  // the font bounding box that becomes the file header.
	  dummy=in.readLine();
	  tok=new StringTokenizer(dummy);token=tok.nextElement();
	  token = tok.nextElement();dummy       = token.toString();int boxWidth=Integer.parseInt(dummy);
	  token = tok.nextElement();dummy       = token.toString();int boxHeight=Integer.parseInt(dummy);

	  token = tok.nextElement();dummy       = token.toString();int minX=Integer.parseInt(dummy);
	  token = tok.nextElement();dummy       = token.toString();int minY=Integer.parseInt(dummy);

	  int propertyNum;
	  // Reads header lines until CHARS and ignores every line other than STARTPROPERTIES and
	  // CHARS; CHARS runs the whole glyph and output phase and then breaks out.
	  while (true)
	    {
	      String str = in.readLine().toUpperCase();
	      if(str.startsWith("METRICSET")) continue;
	      else if(str.startsWith("STARTPROPERTIES"))
		{
		  // skip the property lines and ENDPROPERTIES
		  propertyNum=Integer.parseInt(str.substring(str.indexOf(" ")+1));
		  while((--propertyNum)>=0)str = in.readLine().toUpperCase();str = in.readLine().toUpperCase();
		}
	      else if(str.startsWith("CHARS"))
		{
		  // The count after CHARS sizes both per-glyph arrays, and exactly that many glyph blocks
		  // are then read.
		  int chars=Integer.parseInt(str.substring(str.indexOf(" ")+1));int chCounter;
		  int[][] metrics;
		  int[][] mask;
		  {
		    metrics=new int[chars][];mask=new int[chars][];
		  }
  for(chCounter=0; chCounter<chars; ++chCounter)
    {
      str=in.readLine();
      int enc=-1;

	    {
	      enc=-1;
	      // The code first comes from the STARTCHAR name: a one-character name gives its char code
	      // ("A" gives 65), and a longer one has its last four characters parsed as hex ("uni0041"
	      // gives 65); two- or three-character or non-hex names leave -1.
	      String hex=str.substring(str.indexOf(" ")+1);
	      if(hex.length()==1) enc=hex.charAt(0);
	      else
		{
		  try{
		    hex=hex.substring(hex.length()-4);
		    enc=Integer.parseInt(hex,16);
		  }catch(Exception e4)
		    {}
		}
	    }
      {
	// ENCODING overrides the name-derived code unless it is -1, the BDF value for an unencoded
	// glyph.
	str=in.readLine();
	String encoding=str.substring(str.lastIndexOf(" ")+1);
	try{
	  int i=Integer.parseInt(encoding);
	  if(i!=-1) enc=i;
	}catch(Exception e2){e2.printStackTrace();}
      }



      in.readLine();

      str=in.readLine();
      // After the SWIDTH line is skipped, this cuts the seven characters of "DWIDTH " and the last
      // token, so "DWIDTH 8 0" leaves "8"; a parse failure leaves 0.
      str=str.substring(7,str.lastIndexOf(" "));
      int advance=0;
      try{advance=Integer.parseInt(str);}catch(Exception e5){e5.printStackTrace();}

      str=in.readLine();
      // An optional VVECTOR line before BBX is skipped; BBX gives glyph width, height and x and y
      // offsets.
      if(str.toUpperCase().startsWith("VVECTOR")) str=in.readLine();
      tok=new StringTokenizer(str);token=tok.nextElement();
      token = tok.nextElement();
      int glyphWidth=Integer.parseInt(token.toString());
      token = tok.nextElement();
      int glyphHeight=Integer.parseInt(token.toString());

      token = tok.nextElement();
      int offX=Integer.parseInt(token.toString());
      token = tok.nextElement();
      int offY=Integer.parseInt(token.toString());

      {metrics[chCounter]=new int[]{enc,glyphWidth,glyphHeight,offX,offY,advance};}

      {mask[chCounter]=new int[glyphWidth*glyphHeight];}

      in.readLine(); // skip BITMAP

      int pixelY=0;
      // Each row's hex is packed into hexval four digits at a time, then the remainder, so "FF80"
      // becomes 0xFF80; a long holds up to 16 hex digits.
      for(;pixelY<metrics[chCounter][2];++pixelY)
	{
	  str=in.readLine();
	  String rowText=new String(str);long hexval=0;

	  while(str.length()>4)
	    {
	      hexval=(hexval<<16)+Integer.parseInt(str.substring(0,4),16);
	      str=str.substring(4);
	    }
	  if(str.length()>0) hexval=(hexval<<(str.length()*4))+Integer.parseInt(str,16);
	  int pixelX=0;

	  // Bits are taken from the most significant one down, and the loop stops after glyphWidth
	  // pixels, which drops the padding bits. For example, row "C0" with width 2 sets pixels 0 and
	  // 1 to 255.
	  for(int x=(rowText.length()*4);(--x)>=0; ++pixelX)
	    {
	      {
		if((hexval&(1l<<x))>0)
		  {
		    // The mask is row-major and starts at zero: pixel (x, y) is index x + glyphWidth*y, so
		    // for width 9, pixel (0,1) is index 9.
		    mask[chCounter][pixelX+glyphWidth*pixelY]=255;
		  }
	      }

	      if((pixelX+1)>=glyphWidth) break;
	    }
	}

      in.readLine(); // skip ENDCHAR

    }

  // The output file is opened only after this check, so a truncated or malformed font leaves no
  // .wff behind.
  if(!in.readLine().toUpperCase().startsWith("ENDFONT"))
    throw new IOException("read failed...");

  // The name-style-size.ext pattern is what TypeProperties.TypePropertiesPanel splits at the first and last '-'.
  // The panel and TypeOperatorArea take a font for a .wff one only if its name holds "(wff)".
  String resFileName    = getFontName()+(getFontName().indexOf("(wff)")==-1?" (wff)":"")+"-"+getFontStyle()+"-"+getSizeText()+"." + "wff";
  // The fonts folder resolves against the working directory, and a file of the same name is
  // overwritten.
  File destFile=new File("fonts"+System.getProperty("file.separator")+resFileName);
  BufferedOutputStream out                   = new BufferedOutputStream(new FileOutputStream(destFile.getPath(), false));

  {
    // Header: a 3-bit zero, 10-bit box width and height, 11-bit signed minimum x and y, and a
    // 15-bit glyph count, 60 bits in all. Each glyph then takes 50 bits of metrics plus
    // width*height bitmap bits, so a 5x7 glyph uses 85 bits.
    writeBits(3,0,false,out);
    writeBits(10,boxWidth,false,out);
    writeBits(10,boxHeight,false,out);

    writeBits(11,minX,true,out);
    writeBits(11,minY,true,out);

    writeBits(15,metrics.length,false,out);
    for(int c=0;c<metrics.length;++c)
      {
	writeBits(16,metrics[c][0],false,out);
	writeBits(6,metrics[c][1],false,out);
	writeBits(6,metrics[c][2],false,out);
	writeBits(7,metrics[c][3],true,out);
	writeBits(7,metrics[c][4],true,out);
	writeBits(8,metrics[c][5],false,out);

		for(int d=0; d<mask[c].length; ++d)
		  if(mask[c][d]==255) writeBits(1,1,false,out);
		  else writeBits(1,0,false,out);
      }
    // Pads the last partial byte and resets the buffer, so the next import starts byte-aligned.
    flushBits(out);
    out.flush();
    out.close();
  }

    break;
		}
	    }

	}
      catch(Exception e)
	{e.printStackTrace();
	JOptionPane.showMessageDialog(WF.mainFrame, "The font \"" + bdfFile + "\" could not be imported:\n" + e, "Error", JOptionPane.ERROR_MESSAGE);}

  // Makes the panel rescan the fonts folder while keeping its current choices.
  TypeProperties.TypePropertiesPanel.selectFile(panel, null);
    }

  /**
   * Appends num bits, most significant first. When signed is set, the first bit is a sign (1 for
   * negative) and the remaining num-1 bits carry the magnitude. For example, (7, -3, true) writes
   * 1 000011. A full byte is written only when the next bit arrives, and any bits above num are
   * dropped.
   */
  private void writeBits(int num, int val, boolean signed,OutputStream out)
    {
      // Each pass first writes out a full byte and then appends one bit; unsigned bits come from
      // position num-1 as num counts down, so (3, 5, false) appends 1, 0, 1.
      while (num>0)
	{
	  if(bitCount>=8)
	    {
	      try{
		out.write(bitBuffer);
	      }catch(Exception e){e.printStackTrace();}
	      bitBuffer=0;bitCount=0;
	    }
	  if(signed)
	    {
	      if(val>=0) bitBuffer=bitBuffer<<1;
	      else
		{
		  bitBuffer=(bitBuffer<<1)+1;val=-val;
		}
	      signed=false; // sign bit is written only once
	    }
	  else
	    {
	      bitBuffer=(bitBuffer<<1)+(1&(val>>>(num-1)));
	    }
	  --num;++bitCount;
	}
    }

  /**
   * Left-aligns the pending bits in one final byte: pending bits 101 are written as 10100000.
   * Writes nothing when no bits are pending.
   */
  private void flushBits(OutputStream out)
    {
      if(bitCount>0)
	{
	  try{
	    bitBuffer<<=(8-bitCount);out.write(0xFF&bitBuffer);
	  }catch(Exception e){e.printStackTrace();}
	}
      bitBuffer=0;bitCount=0;
    }
  /**
   * Pending bits, with the newest in the lowest position; at most eight are held, because a full
   * byte is written before the next bit is added.
   */
  int bitBuffer = 0;
  /**
   * number of bits currently held in bitBuffer
   */
  int bitCount = 0;

  /**
   * Opens a chooser filtered to BDF files in the folder kept under "bdffonts" and stores the
   * selection back under that key. On approval the absolute path goes into the file field, which
   * validateInput later checks.
   */
  private void chooseFontFile()
  {
		File file = WFUtils.getDefaultFolder("bdffonts", null);

		JFileChooser fileChooser = new JFileChooser(file);
		fileChooser.setFileFilter(new MyFileFilter("bdf", "BDF Font File"));

		int returnVal = fileChooser.showOpenDialog(properties.getPropertiesDialog());
		WFUtils.saveDefaultFolder("bdffonts", fileChooser.getSelectedFile());

		if(returnVal == JFileChooser.APPROVE_OPTION)
		{
			File f = fileChooser.getSelectedFile();

			try
			{
				fontFileField.setText(f.getAbsolutePath() );
			} catch(Exception e)
			{
				System.out.println(e);
			}
		}
  }

  /**
   * Close only hides the dialog; the other commands run the matching method.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("cancel"))
      {
	setVisible(false);
      }
    else if (e.getActionCommand().equals("import"))
      {
	importBdfFont();
      }
    else if (e.getActionCommand().equals("selectFile"))
      {
	chooseFontFile();
      }
    else if (e.getActionCommand().equals("help"))
      {
	panel.showHelp();
      }
  }

}
