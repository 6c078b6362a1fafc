/*
 * Holds the settings of an image widget and provides a Swing panel to edit them: the image file
 * name, tiling, blue mask, antialiasing, dynamic loading and an optional external parameter key.
 * The nested panel changes the image at once through applyImageFile, which swaps the preview,
 * resizes the operator area and stores the new name. The other check boxes reach the fields only
 * when apply runs, and cancel restores the name captured when the panel was built. One lazily
 * created ImagePanel is shared by the panel and getImagePanel. writeExternal and readExternal must
 * keep the same field order, while writeData writes a flatter form of the same values.
 */
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Properties for the image widget.
 */
public class ImageProperties extends WobProperties implements Externalizable {
   static final long serialVersionUID = -2364472749683539787L;
   /**
    * fileName starts as a placeholder that readExternal swaps for the bundled default image;
    * previousFileName is set when the panel is built so cancel can compare against it.
    */
   private String fileName="justDraggedIn321", previousFileName; // previousFileName only needed for preview in dialog
   private boolean tile=false, blueMask, antialias, loadDynamically;
   /**
    * Created on first need by loadImagePanel and then reused, so the dialog preview and
    * getImagePanel show the same panel object.
    */
   private ImagePanel imagePanel;

// Beginning of nested class ----------------------------------------------------------------------
class ImagePropertiesPanel extends WobPropertiesPanel implements ActionListener
{
   private JLabel widthLabel, heightLabel, fileLabel;
   private JCheckBox tileCheckBox, blueMaskCheckBox, loadDynamicallyCheckBox, antialiasCheckBox, externalEnableCheckBox;
   private JButton changeImageButton;
   private JTextField parameterNameField;
   private JLabel parameterNameLabel;

/**
 * Always accepts, so apply runs with no check on the parameter name text.
 */
public boolean validateInput()
{
   return(true);
}

/**
 * Undoes live changes: the image is switched back only if its name differs from the one captured
 * at construction, and the preview mask is reset to the stored blueMask because the check box
 * changes the preview before apply.
 */
public void cancel()
{
   if (previousFileName!=null && !previousFileName.equals(fileName))
   {
      // Going through applyImageFile also restores the labels and the operator area size for the
      // earlier image.
      applyImageFile(new File("tmpfiles"+File.separator+previousFileName));
   }
   imagePanel.setToBlueMask(blueMask);
}

/**
 * Reads the size from the preview panel, so it must run after the image file has been set on it.
 */
private void updateLabels()
{
   widthLabel.setText("Width: "+imagePanel.getImageDimension().width);
   heightLabel.setText("Height: "+imagePanel.getImageDimension().height);
   fileLabel.setText(removeCheckSum(fileName));
}

/**
 * Keeps only the name of the file that createFileDep returns, and the preview then loads that name
 * from the tmpfiles folder, so the stored name and the preview stay in step.
 */
private void applyImageFile(File imageFile)
{
   imageFile = createFileDep(imageFile, 1, true);
   fileName = imageFile.getName();
   imagePanel.setImageFile(new File("tmpfiles"+File.separator+fileName));
   updateLabels();
   imagePanel.repaint();
   // The operator area keeps its position and takes the image size; for example, an area at (10,
   // 20) sized 50 by 50 becomes 200 by 100 at (10, 20) for a 200 by 100 image.
   Rectangle opArea = getWobModel().getOperatorAreaModel().getOperatorArea();
   getWobModel().getOperatorAreaModel().setOperatorArea(new Rectangle(opArea.x, opArea.y, imagePanel.getImageDimension().width, imagePanel.getImageDimension().height));
   // Blue mask mode is offered only for images with transparency, and this is checked again after
   // each change of image.
   blueMaskCheckBox.setEnabled(imagePanel.containsTransparency());
}

public ImagePropertiesPanel()
{
   JPanel mainPanel = new JPanel();
   setLayout(new FlowLayout());
   add(mainPanel);
   // Captured before any change, so cancel can tell whether the image was replaced.
   previousFileName = fileName;

   // create the image panel if not yet done
   if (imagePanel==null)
   {
      loadImagePanel();
   }

   // Rows from the top are the file name, the preview, width and height side by side, tile, blue
   // mask, antialias, the change button, and the external image box at row 8. One constraints
   // object is reused, so gridwidth, anchor and fill set for one component carry over to the next.
   GridBagLayout gridbag = new GridBagLayout();
   GridBagConstraints gridConstraints = new GridBagConstraints();
   mainPanel.setLayout(gridbag);

   gridConstraints.weightx=1.0f;
   gridConstraints.weighty=1.0f;
   gridConstraints.insets = new Insets(3, 5, 3, 5);
   mainPanel.setLayout(gridbag);

   // file label
   gridConstraints.anchor = GridBagConstraints.CENTER;
   fileLabel = new JLabel("-");
   gridConstraints.gridx=0; gridConstraints.gridy=0;
   gridConstraints.gridwidth=2;
   gridbag.setConstraints(fileLabel, gridConstraints);
   mainPanel.add(fileLabel);

   // image preview panel
   imagePanel.setPreferredSize(new Dimension(200, 150));
   gridConstraints.gridx=0; gridConstraints.gridy=1;
   gridConstraints.gridwidth=2;
   gridbag.setConstraints(imagePanel, gridConstraints);
   mainPanel.add(imagePanel);

   // width label
   widthLabel = new JLabel("-");
   widthLabel.setPreferredSize(new Dimension(90, 16));
   gridConstraints.gridwidth=1;
   gridConstraints.gridx=0; gridConstraints.gridy=2;
   gridbag.setConstraints(widthLabel, gridConstraints);
   mainPanel.add(widthLabel);

   // height label
   heightLabel = new JLabel("-");
   heightLabel.setPreferredSize(new Dimension(90, 16));
   gridConstraints.gridx=1;
   gridbag.setConstraints(heightLabel, gridConstraints);
   mainPanel.add(heightLabel);

   // tile checkbox
   tileCheckBox = new JCheckBox("Tile", tile);
   gridConstraints.gridy=3; gridConstraints.gridwidth = 2;
   gridConstraints.gridx=0;
   gridConstraints.anchor = GridBagConstraints.WEST;
   gridbag.setConstraints(tileCheckBox, gridConstraints);
   mainPanel.add(tileCheckBox);

   // load dynamically checkbox (not added to the panel)
   loadDynamicallyCheckBox = new JCheckBox("Load Dynamically", loadDynamically);
   gridConstraints.gridy=4; gridConstraints.gridx=0;
   gridbag.setConstraints(loadDynamicallyCheckBox, gridConstraints);

   // bluemask checkbox
   blueMaskCheckBox = new JCheckBox("Blue Mask Mode", blueMask);
   blueMaskCheckBox.setActionCommand("bluemask");
   blueMaskCheckBox.setEnabled(imagePanel.containsTransparency());
   blueMaskCheckBox.addActionListener(this);
   gridConstraints.gridy=5; gridConstraints.gridx=0;
   gridbag.setConstraints(blueMaskCheckBox, gridConstraints);
   mainPanel.add(blueMaskCheckBox);

   // antialias (supersampling) checkbox
   antialiasCheckBox = new JCheckBox("Antialiasing (Supersampling)", antialias);
   gridConstraints.gridy=6; gridConstraints.gridx=0;
   gridbag.setConstraints(antialiasCheckBox, gridConstraints);
   mainPanel.add(antialiasCheckBox);

   // change image button
   changeImageButton = new JButton("Change Image...");
   changeImageButton.setActionCommand("changeimage");
   changeImageButton.addActionListener(this);
   gridConstraints.anchor = GridBagConstraints.CENTER;
   gridConstraints.gridx=0; gridConstraints.gridy=7;
   gridbag.setConstraints(changeImageButton, gridConstraints);
   mainPanel.add(changeImageButton);
   


   // - External image (dynamically loadable)
   GridBagLayout extraLayout = new GridBagLayout();
   GridBagConstraints extraConstraints = new GridBagConstraints();
   extraConstraints.insets = new Insets(3, 3, 3, 3);

   JPanel externalPanel = new JPanel();
   externalPanel.setLayout(extraLayout);
   externalPanel.setBorder(BorderFactory.createTitledBorder(
                    BorderFactory.createEtchedBorder(), "External image"));

   externalEnableCheckBox = new JCheckBox("Enable");
   // The external box starts from the outer getFromProperty and filenameKey values, and the label
   // and field are greyed while the box is off.
   externalEnableCheckBox.setSelected(getFromProperty);
   externalEnableCheckBox.addActionListener(this);
   externalEnableCheckBox.setActionCommand("getFromProperty");

   extraConstraints.gridx = 0;
   extraConstraints.gridy = 0;
   extraConstraints.anchor = GridBagConstraints.WEST;
   extraConstraints.gridwidth = 2;

   externalPanel.add(externalEnableCheckBox, extraConstraints);

   parameterNameLabel = new JLabel("Parameter name: ");
   
   parameterNameLabel.setEnabled(getFromProperty);
   extraConstraints.weightx = .1;
   extraConstraints.gridx = 0;
   extraConstraints.gridy = 1;
   extraConstraints.gridwidth = 1;
   externalPanel.add(parameterNameLabel, extraConstraints);

   parameterNameField = new JTextField(filenameKey);
   parameterNameField.setEnabled(getFromProperty);
   extraConstraints.weightx = 10;
   extraConstraints.fill = GridBagConstraints.HORIZONTAL;
   extraConstraints.gridx = 1;
   extraConstraints.gridy = 1;
   extraConstraints.gridwidth = 1;

   externalPanel.add(parameterNameField, extraConstraints);

   // gridwidth is still 2 from the tile row, so the box spans both columns, and fill stretches it
   // to their width.
   gridConstraints.gridx = 0;
   gridConstraints.gridy = 8;
   gridConstraints.fill = GridBagConstraints.HORIZONTAL;
   mainPanel.add(externalPanel, gridConstraints);

   // Fills the name and size labels, which were created showing a dash.
   updateLabels();   
}

public void actionPerformed(ActionEvent ae)
{
   // Toggling the external image only enables or greys the parameter controls here; the flag
   // itself is stored by apply.
   if (ae.getActionCommand().equals("getFromProperty"))
   {
      parameterNameField.setEnabled(externalEnableCheckBox.isSelected());
      parameterNameLabel.setEnabled(externalEnableCheckBox.isSelected());
   }
   else if (ae.getActionCommand().equals("changeimage"))
   {
      JFileChooser chooser;

      // The chooser opens in the folder WFUtils returns for the image key, with resources/images
      // under the install folder passed as the default.
      File defaultFolder = WFUtils.getDefaultFolder("image", new File(WF.installFolder, "resources"+File.separator+"images"));

      chooser = new ImageFileChooser(defaultFolder);

      MyFileFilter filter = new MyFileFilter("jpg", "JPG,GIF,PNG images");
      filter.addExtension("gif");
      filter.addExtension("png");
      chooser.setFileFilter(filter);
      int returnVal = chooser.showOpenDialog(ImageProperties.this.getPropertiesDialog());
      // The folder is saved before the result is checked, so this also runs when the dialog is
      // closed without a choice.
      WFUtils.saveDefaultFolder("image", chooser.getSelectedFile());
      if (returnVal != JFileChooser.APPROVE_OPTION)
         return;

      applyImageFile(chooser.getSelectedFile());
   }
   else if (ae.getActionCommand().equals("bluemask"))
   {
      // Only the preview changes here; blueMask itself is set by apply and pushed back to the
      // preview by cancel.
      imagePanel.setToBlueMask(blueMaskCheckBox.isSelected());
   }
}

/**
 * fileName is not touched here because applyImageFile already stored it when the image was chosen.
 */
public void apply()
{
   tile = tileCheckBox.isSelected();
   blueMask = blueMaskCheckBox.isSelected();
   antialias = antialiasCheckBox.isSelected();
   loadDynamically = loadDynamicallyCheckBox.isSelected();
   getFromProperty = externalEnableCheckBox.isSelected();
   filenameKey = parameterNameField.getText();
}

}
// end of nested class ----------------------------------------------------------------------------

public boolean isTile()
{
   return(tile);
}

/**
 * Saves the properties to the output stream.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
   // The write order must match readExternal exactly: superclass data, the file name as an object,
   // four flags, and then the external flag and key.
   try
   {
      ObjectOutputStream oos = (ObjectOutputStream)out;
      super.writeExternal(oos);
      oos.writeObject(fileName);
      oos.writeBoolean(tile);
      oos.writeBoolean(blueMask);
      oos.writeBoolean(antialias);
      oos.writeBoolean(loadDynamically);
      
      // new since build 26:
      oos.writeBoolean(getFromProperty);
      oos.writeUTF(filenameKey);
   }
   catch (Exception e)
   {
      // Errors are printed and passed on, and the fields keep whatever was set before the failure.
      System.out.println("ImageDialog: "+e);
      throw e;
   }
}

/**
 * Loads the properties from the input stream.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
{
   try
   {
      ObjectInputStream ois = (ObjectInputStream)in;
      super.readExternal(ois);
      fileName = (String)ois.readObject();
      tile = ois.readBoolean();
      // A stream that still carries the initial placeholder name gets the bundled default.jpg
      // registered through createFileDep instead; this check reads nothing, so the read order is
      // unchanged.
      if (fileName.equals("justDraggedIn321"))
      {
         fileName = createFileDep(new File("program"+File.separator+"images"+File.separator+"default.jpg"), 1, true).getName();
      }

      blueMask = ois.readBoolean();
      antialias = ois.readBoolean();
      loadDynamically = ois.readBoolean();
      
      // Older streams lack the last two values, so these fields keep their current values, which
      // are false and an empty key on a new object.
      if (Project.loadingBuild>=26)
      {
         getFromProperty = ois.readBoolean();
         filenameKey = ois.readUTF();
      }
   }
   catch (Exception e)
   {
      System.out.println("ImageDialog: "+e);
      // A failure whose message is "progress" is printed without a stack trace, and every failure
      // is rethrown.
      if (!"progress".equals(e.getMessage())) e.printStackTrace();
      throw e;
   }
}

public WobPropertiesPanel createWobPropertiesPanel()
{
   return(new ImagePropertiesPanel());
}

public String getStringRepresentation()
{
   return(removeCheckSum(fileName));
}

public ImagePanel getImagePanel()
{
   // Created on the first call, so the panel reflects fileName and blueMask as they are at that
   // moment.
   if (imagePanel==null) loadImagePanel();
   return(imagePanel);
}

private void loadImagePanel()
{
   if (imagePanel==null)
   {
      imagePanel = new ImagePanel();
      // The image is read by name from the tmpfiles folder, the same place applyImageFile points
      // to.
      imagePanel.setImageFile(new File("tmpfiles"+File.separator+fileName));
      imagePanel.setToBlueMask(blueMask);
      imagePanel.repaint();
   }
}








/**
 * Both are public and set by apply; filenameKey matters only while getFromProperty is true.
 */
public boolean getFromProperty = false;
public String filenameKey = "";
/**
 * Writes a plain record without superclass data, in the order file name, four flags, then key.
 */
public void writeData(DataOutputStream out)
{
   try
   {
      out.writeUTF(fileName);
      out.writeBoolean(tile);
      out.writeBoolean(blueMask);
      out.writeBoolean(antialias);
      out.writeBoolean(loadDynamically);
      
      // When the external option is off, an empty string is written, so a reader sees no key
      // rather than an old one.
      out.writeUTF(getFromProperty ? filenameKey : "");
   }
   catch (IOException e)
   {
      // Write failures are printed and not passed to the caller, so the stream may hold only part
      // of the record.
      System.out.println(e);
   }
}







}
