/*
 * Holds a slider's settings (orientation, track and marker image file names, and minimum, maximum
 * and initial values) and stores them through Java externalization and a plain data stream. The
 * nested panel copies these fields into Swing controls when it is built and keeps the image files
 * the user picks. It writes everything back only in apply, which then rebuilds the SliderImage and
 * resizes the operator area to the new track image. The SliderImage itself is not stored:
 * getSliderImage builds it on first request from the two names resolved under the tmpfiles folder,
 * and refreshSliderImage rebuilds it after the names change.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SliderProperties extends WobProperties implements Externalizable
{
   /**
    * <code>serialVersionUID</code> of serialized instances of this class.
    */
   final static long serialVersionUID = 7597038636187615240L;

   private boolean horizontal;
   /**
    * Bare file names, not paths; createSliderImage and the panel both resolve them under the
    * tmpfiles folder.
    */
   private String sliderImageName;
   private String markerImageName;
   private double min, max, initial;

   /**
    * Not saved.
    */
   private SliderImage sliderImage;



   /**
    * An empty slider image name is treated as unset: readExternal replaces it, together with the
    * marker name, with copies of the bundled horizontal images.
    */
   public SliderProperties()
   {
      horizontal = true;
      sliderImageName = "";
      markerImageName = "";
      min = 0;
      max = 100.0;
      initial = 0;
   }



   public WobPropertiesPanel createWobPropertiesPanel()
   {
      return new SliderPropertiesPanel(this);
   }



   public boolean isHorizontal()
   {
      return horizontal;
   }



   public SliderImage getSliderImage()
   {
      // Built only on first request; later calls return the same object until refreshSliderImage
      // replaces it.
      if (sliderImage == null)
         createSliderImage();

      return sliderImage;
   }



   private void createSliderImage()
   {
      // A new SliderImage is made on every call instead of updating the old one, so a caller still
      // holding the previous object keeps the previous images.
      sliderImage = new SliderImage();
      sliderImage.setSliderImage(new File("tmpfiles" + File.separator + sliderImageName));
      sliderImage.setMarkerImage(new File("tmpfiles" + File.separator + markerImageName));
   }



   /**
    * Field order here must match readExternal exactly, since the stream carries no field names.
    * Failures are printed and passed on to the caller.
    */
   public void writeExternal(ObjectOutput undercastOut) throws IOException
   {
      try
      {
         ObjectOutputStream out = (ObjectOutputStream) undercastOut;
         super.writeExternal(out);
         // Written after the superclass state; writeData below writes the same six values in the
         // same order but without that state.
         out.writeBoolean(horizontal);
         out.writeUTF(sliderImageName);
         out.writeUTF(markerImageName);
         out.writeDouble(min);
         out.writeDouble(max);
         out.writeDouble(initial);
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw e;
      }
   }



   /**
    * The cast needs an ObjectInputStream. Any failure, including the cast, is reported by the
    * catch, passed on, and leaves the remaining fields as they were.
    */
   public void readExternal(ObjectInput undercastIn) throws IOException, ClassNotFoundException
   {
      try
      {
         ObjectInputStream in = (ObjectInputStream) undercastIn;
         super.readExternal(in);
         horizontal = in.readBoolean();
         sliderImageName = in.readUTF();
         markerImageName = in.readUTF();
         min = in.readDouble();
         max = in.readDouble();
         initial = in.readDouble();

         // Only the slider name is tested; when it is empty, both images are replaced. The same
         // ids, 1 and 2, that apply uses for slider and marker are passed to createFileDep, and
         // only the name of the file it returns is kept.
         if (sliderImageName.equals(""))
         {
            sliderImageName = createFileDep(new File("wobs" + File.separator + "wob79" + File.separator +
               "horizontalslider.gif"), 1, true).getName();

            markerImageName = createFileDep(new File("wobs" + File.separator + "wob79" + File.separator +
               "horizontalmarker.gif"), 2, true).getName();
         }
      }
      catch (Exception e)
      {
         // Exceptions whose message is exactly "progress" are rethrown without a stack trace; all
         // others are printed first.
         if (!"progress".equals(e.getMessage()))
         {
            e.printStackTrace();
         }
         throw e;
      }
   }



   public void writeData(DataOutputStream out)
   {
      try
      {
         // Write errors are printed and swallowed, so the caller gets no exception and the record
         // may be partly written.
         out.writeBoolean(horizontal);
         out.writeUTF(sliderImageName);
         out.writeUTF(markerImageName);
         out.writeDouble(min);
         out.writeDouble(max);
         out.writeDouble(initial);
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
   }



   // Accessors used by SliderPropertiesPanel.

   static String getSliderImageName(SliderProperties properties)
   {
      return properties.sliderImageName;
   }



   static String getMarkerImageName(SliderProperties properties)
   {
      return properties.markerImageName;
   }



   static boolean getHorizontal(SliderProperties properties)
   {
      return properties.horizontal;
   }



   static double getMin(SliderProperties properties)
   {
      return properties.min;
   }



   static double getMax(SliderProperties properties)
   {
      return properties.max;
   }



   static double getInitial(SliderProperties properties)
   {
      return properties.initial;
   }



   /**
    * Called by the panel after apply has changed the image names, so the next getSliderImage or
    * getSliderImageField call sees an image built from the new files.
    */
   static void refreshSliderImage(SliderProperties properties)
   {
      properties.createSliderImage();
   }



   static SliderImage getSliderImageField(SliderProperties properties)
   {
      // Reads the field directly, without the lazy creation in getSliderImage; the panel calls
      // this only right after refreshSliderImage has built an image.
      return properties.sliderImage;
   }



   static void setHorizontal(SliderProperties properties, boolean horizontal)
   {
      // These setters store values as given, with no range or order checks; in the code here only
      // the panel's apply calls them.
      properties.horizontal = horizontal;
   }



   static void setMin(SliderProperties properties, double min)
   {
      properties.min = min;
   }



   static void setMax(SliderProperties properties, double max)
   {
      properties.max = max;
   }



   static void setInitial(SliderProperties properties, double initial)
   {
      properties.initial = initial;
   }



   static void setSliderImageName(SliderProperties properties, String sliderImageName)
   {
      properties.sliderImageName = sliderImageName;
   }



   static void setMarkerImageName(SliderProperties properties, String markerImageName)
   {
      properties.markerImageName = markerImageName;
   }

    /**
     * Edits one SliderProperties: controls start from its current values, and nothing is written
     * back until apply.
     */
    static class SliderPropertiesPanel extends WobPropertiesPanel implements ActionListener {

    	private JLabel minLabel, maxLabel;

    	private JComboBox orientationBox;

    	private JButton sliderButton, markerButton;

    	public NumberTextField minField, maxField, initField;

    	/**
    	 * Pending image choices. They start as the stored names under tmpfiles and are changed by
    	 * the choosers or by an orientation switch, and reach the properties only in apply.
    	 */
    	private File sliderFile, markerFile;

    	final SliderProperties properties;

    	public SliderPropertiesPanel(final SliderProperties properties) {
    		this.properties = properties;
    		final JPanel sliderPanel = new JPanel();
    		// Incremented once per row, so the six label and control pairs land on grid rows 0
    		// through 5.
    		int tmpRowCount = 0;

    		setLayout(new FlowLayout());
    		add(sliderPanel);

    		sliderFile = new File("tmpfiles" + File.separator + SliderProperties.getSliderImageName(properties));
    		markerFile = new File("tmpfiles" + File.separator + SliderProperties.getMarkerImageName(properties));

    		final GridBagLayout gridLayout = new GridBagLayout();
    		final GridBagConstraints gridConstraints = new GridBagConstraints();

    		sliderPanel.setLayout(gridLayout);

    		gridConstraints.weightx = 1;
    		gridConstraints.weighty = 1;
    		gridConstraints.insets = new Insets(3, 5, 3, 5);

    		final JLabel orientationLabel = new JLabel("Orientation:");

    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = tmpRowCount++;
    		gridConstraints.anchor = GridBagConstraints.EAST;

    		sliderPanel.add(orientationLabel, gridConstraints);

    		orientationBox = new JComboBox();
    		orientationBox.setEditable(false);
    		orientationBox.addItem("Horizontal");
    		orientationBox.addItem("Vertical");
    		orientationBox.setSelectedIndex(SliderProperties.getHorizontal(properties) ? 0 : 1);

    		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    		gridConstraints.gridx = 1;

    		sliderPanel.add(orientationBox, gridConstraints);

    		orientationBox.addActionListener(this);
    		orientationBox.setActionCommand("orientation");

    		final JLabel sliderLabel = new JLabel("Slider image:");

    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = tmpRowCount++;
    		gridConstraints.fill = GridBagConstraints.NONE;
    		gridConstraints.anchor = GridBagConstraints.EAST;

    		sliderPanel.add(sliderLabel, gridConstraints);

    		sliderButton = new JButton("...");
    		sliderButton.setActionCommand("Slider");
    		// Width fixed at 100 pixels while keeping the button's natural height; the marker
    		// button copies this height so both buttons match.
    		sliderButton.setPreferredSize(new Dimension(100, sliderButton.getPreferredSize().height));
    		sliderButton.addActionListener(this);

    		gridConstraints.anchor = GridBagConstraints.CENTER;
    		gridConstraints.gridwidth = 1;
    		gridConstraints.gridx = 1;
    		gridConstraints.fill = GridBagConstraints.HORIZONTAL;

    		sliderPanel.add(sliderButton, gridConstraints);

    		final JLabel markerLabel = new JLabel("Marker image:");

    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = tmpRowCount++;
    		gridConstraints.fill = GridBagConstraints.NONE;
    		gridConstraints.anchor = GridBagConstraints.EAST;

    		sliderPanel.add(markerLabel, gridConstraints);

    		markerButton = new JButton("...");
    		markerButton.setActionCommand("Marker");
    		markerButton.setPreferredSize(new Dimension(100, sliderButton.getPreferredSize().height));
    		markerButton.addActionListener(this);

    		gridConstraints.gridx = 1;
    		gridConstraints.fill = GridBagConstraints.HORIZONTAL;

    		sliderPanel.add(markerButton, gridConstraints);

    		minLabel = new JLabel("Min value:");

    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = tmpRowCount++;
    		gridConstraints.fill = GridBagConstraints.NONE;
    		gridConstraints.anchor = GridBagConstraints.EAST;

    		sliderPanel.add(minLabel, gridConstraints);

    		minField = new NumberTextField();
    		gridConstraints.gridx = 1;
    		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    		// The value is shown truncated to a whole number, so a stored min of 12.7 appears as
    		// "12" and becomes 12.0 at the next apply.
    		minField.setText(Integer.toString((int) SliderProperties.getMin(properties)));

    		sliderPanel.add(minField, gridConstraints);

    		maxLabel = new JLabel("Max value:");

    		gridConstraints.gridx = 0;
    		gridConstraints.gridy = tmpRowCount++;
    		gridConstraints.fill = GridBagConstraints.NONE;

    		sliderPanel.add(maxLabel, gridConstraints);

    		maxField = new NumberTextField();
    		gridConstraints.gridx = 1;
    		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    		// Constraints are registered on the layout directly, so the plain add below still
    		// places the field in column 1 of its row.
    		gridLayout.setConstraints(maxField, gridConstraints);
    		maxField.setText(Integer.toString((int) SliderProperties.getMax(properties)));

    		sliderPanel.add(maxField);

    		// The anchor is still EAST from the min row, so this label and the max label are
    		// right-aligned like the rows above.
    		final JLabel initLabel = new JLabel("Initial value:");

    		gridConstraints.gridy = tmpRowCount++;
    		gridConstraints.gridx = 0;
    		gridConstraints.fill = GridBagConstraints.NONE;

    		sliderPanel.add(initLabel, gridConstraints);

    		initField = new NumberTextField();
    		gridConstraints.gridx = 1;
    		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
    		initField.setText(Integer.toString((int) SliderProperties.getInitial(properties)));

    		sliderPanel.add(initField, gridConstraints);
    	}

    	@Override
    	public void actionPerformed(final ActionEvent e) {
    		// A cancelled chooser returns null, which leaves the previous pending file in place.
    		if (e.getActionCommand().equals("Slider")) {
    			final File tmp = chooseImageFile();
    			if (tmp != null) {
    				sliderFile = tmp;
    			}
    		} else if (e.getActionCommand().equals("Marker")) {
    			final File tmp = chooseImageFile();
    			if (tmp != null) {
    				markerFile = tmp;
    			}
    		} else if (e.getActionCommand().equals("orientation")) {
    			// Switching orientation discards any chosen images and takes the bundled pair for
    			// the new orientation; for example, selecting Vertical sets both files to the
    			// vertical slider and marker images.
    			if (isHorizontalSelected()) {
    				sliderFile = new File("wobs" + File.separator + "wob79" + File.separator + "horizontalslider.gif");
    				markerFile = new File("wobs" + File.separator + "wob79" + File.separator + "horizontalmarker.gif");
    			} else {
    				// vertical
    				sliderFile = new File("wobs" + File.separator + "wob79" + File.separator + "verticalslider.gif");
    				markerFile = new File("wobs" + File.separator + "wob79" + File.separator + "verticalmarker.gif");
    			}
    		}
    	}

    	private boolean isHorizontalSelected() {
    		if (orientationBox.getSelectedIndex() == 0) {
    			return true;
    		}

    		return false;
    	}

    	private void updateOperatorArea() {
    		SliderProperties.refreshSliderImage(properties);
    		// Keeps the area's position and takes the width and height from the rebuilt slider
    		// image: an area at (40, 10) with a 200 by 30 image becomes Rectangle(40, 10, 200,
    		// 30).
    		final Rectangle area = getWobModel().getOperatorAreaModel().getOperatorArea();

    		getWobModel().getOperatorAreaModel().setOperatorArea(new Rectangle(area.x, area.y, SliderProperties.getSliderImageField(properties).getImageDimension().width,
    				SliderProperties.getSliderImageField(properties).getImageDimension().height));

    		getWobModel().getOperatorAreaModel().setOperatorArea(new Rectangle(area.x, area.y, SliderProperties.getSliderImageField(properties).getImageDimension().width,
    				SliderProperties.getSliderImageField(properties).getImageDimension().height));
    	}

    	private File chooseImageFile() {
    		File imageFile;
    		final File directory = WFUtils.getDefaultFolder("sliderimage",
    				new File(WF.installFolder, "resources" + File.separator + "images" + File.separator + "sliders" + File.separator));

    		final JFileChooser imageDialog = new ImageFileChooser(directory);
    		// The filter accepts the jpg extension given here plus the gif and png extensions
    		// added below.
    		final MyFileFilter imageFilter = new MyFileFilter("jpg", "JPG,GIF,PNG images");

    		imageFilter.addExtension("gif");
    		imageFilter.addExtension("png");
    		imageDialog.setFileFilter(imageFilter);

    		final int action = imageDialog.showOpenDialog(properties.getPropertiesDialog());
    		WFUtils.saveDefaultFolder("sliderimage", imageDialog.getSelectedFile());

    		if (action == JFileChooser.APPROVE_OPTION) {
    			imageFile = imageDialog.getSelectedFile();
    		} else {
    			return null;
    		}

    		return imageFile;
    	}

    	@Override
    	public void apply() {
    		SliderProperties.setHorizontal(properties, isHorizontalSelected());
    		// Text is trimmed before parsing, so " 25 " becomes 25.0; parseDouble throws
    		// NumberFormatException for text that is not a number.
    		SliderProperties.setMin(properties, Double.parseDouble(minField.getText().trim()));
    		SliderProperties.setMax(properties, Double.parseDouble(maxField.getText().trim()));
    		SliderProperties.setInitial(properties, Double.parseDouble(initField.getText().trim()));

    		// Each pending file goes through createFileDep, with id 1 for the slider and 2 for the
    		// marker, and only the returned file's name is stored. updateOperatorArea must come
    		// after both so that the rebuilt image uses the new names.
    		SliderProperties.setSliderImageName(properties, properties.createFileDep(sliderFile, 1, true).getName());
    		SliderProperties.setMarkerImageName(properties, properties.createFileDep(markerFile, 2, true).getName());
    		updateOperatorArea();
    	}

    	@Override
    	public boolean validateInput() {
    		// All three number fields must pass their own check for the input to be accepted.
    		if (minField.check() && maxField.check() && initField.check()) {
    			return true;
    		}

    		return false;
    	}
    } // End SliderPropertiesPanel.
}
