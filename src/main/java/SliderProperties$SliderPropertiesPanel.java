import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Editor panel for SliderProperties. Field edits and image choices stay in the panel until apply()
 * copies them to the properties.
 */
class SliderProperties$SliderPropertiesPanel extends WobPropertiesPanel implements ActionListener {

	private JLabel minLabel, maxLabel;

	private JComboBox orientationBox;

	private JButton sliderButton, markerButton;

	public NumberTextField minField, maxField, initField;

	/**
	 * These are the files stored on apply. They start from the current names under "tmpfiles" and
	 * are replaced by a chooser pick or an orientation change.
	 */
	private File sliderFile, markerFile;

	final SliderProperties properties;

	public SliderProperties$SliderPropertiesPanel(final SliderProperties properties) {
		this.properties = properties;
		final JPanel sliderPanel = new JPanel();
		// Each label and field pair takes the next row. Post-incrementing keeps the rows in the
		// order they are added.
		int tmpRowCount = 0;

		setLayout(new FlowLayout());
		add(sliderPanel);

		sliderFile = new File("tmpfiles" + File.separator + SliderProperties.getSliderImageName(properties));
		markerFile = new File("tmpfiles" + File.separator + SliderProperties.getMarkerImageName(properties));

		final GridBagLayout gridLayout = new GridBagLayout();
		// One constraints object is reused for every component. Each row must reset the fill and
		// anchor it needs, because values left from the row above carry over.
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
		// Index 0 is horizontal and 1 is vertical; isHorizontalSelected depends on this order.
		orientationBox.setSelectedIndex(SliderProperties.getHorizontal(properties) ? 0 : 1);

		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridConstraints.gridx = 1;

		sliderPanel.add(orientationBox, gridConstraints);

		// The selection is set before the listener is added, so opening the panel does not fire
		// "orientation" and replace the stored image files.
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
		// Takes the slider button's preferred height so both buttons are the same size.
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
		// The value is shown truncated to int. For example, 12.7 shows as "12", and apply() writes
		// back 12.0 unless the field is edited.
		minField.setText((new Integer((int) SliderProperties.getMin(properties))).toString());

		sliderPanel.add(minField, gridConstraints);

		maxLabel = new JLabel("Max value:");

		gridConstraints.gridx = 0;
		gridConstraints.gridy = tmpRowCount++;
		gridConstraints.fill = GridBagConstraints.NONE;

		sliderPanel.add(maxLabel, gridConstraints);

		maxField = new NumberTextField();
		gridConstraints.gridx = 1;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		// The constraints are registered on the layout directly, so the plain add below still
		// places maxField in this cell.
		gridLayout.setConstraints(maxField, gridConstraints);
		maxField.setText((new Integer((int) SliderProperties.getMax(properties))).toString());

		sliderPanel.add(maxField);

		final JLabel initLabel = new JLabel("Initial value:");

		gridConstraints.gridy = tmpRowCount++;
		gridConstraints.gridx = 0;
		gridConstraints.fill = GridBagConstraints.NONE;

		sliderPanel.add(initLabel, gridConstraints);

		initField = new NumberTextField();
		gridConstraints.gridx = 1;
		gridConstraints.fill = GridBagConstraints.HORIZONTAL;
		initField.setText((new Integer((int) SliderProperties.getInitial(properties))).toString());

		sliderPanel.add(initField, gridConstraints);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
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

	/**
	 * Rebuilds the slider image from the new names and resizes the operator area to the image's
	 * width and height, keeping its x and y.
	 */
	private void updateOperatorArea() {
		SliderProperties.refreshSliderImage(properties);
		final Rectangle area = getWobModel().getOperatorAreaModel().getOperatorArea();

		getWobModel().getOperatorAreaModel().setOperatorArea(new Rectangle(area.x, area.y, SliderProperties.getSliderImageField(properties).getImageDimension().width,
				SliderProperties.getSliderImageField(properties).getImageDimension().height));

		getWobModel().getOperatorAreaModel().setOperatorArea(new Rectangle(area.x, area.y, SliderProperties.getSliderImageField(properties).getImageDimension().width,
				SliderProperties.getSliderImageField(properties).getImageDimension().height));
	}

	/**
	 * Returns the chosen file, or null when the dialog is not approved. The folder is remembered
	 * under the key "sliderimage".
	 */
	private File chooseImageFile() {
		File imageFile;
		final File directory = WFUtils.getDefaultFolder("sliderimage",
				new File(WF.installFolder, "resources" + File.separator + "images" + File.separator + "sliders" + File.separator));

		final JFileChooser imageDialog = new ImageFileChooser(directory);
		final MyFileFilter imageFilter = new MyFileFilter("jpg", "JPG,GIF,PNG images");

		imageFilter.addExtension("gif");
		imageFilter.addExtension("png");
		imageDialog.setFileFilter(imageFilter);

		final int action = imageDialog.showOpenDialog(((WobProperties) properties).getPropertiesDialog());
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
		SliderProperties.setMin(properties, Double.parseDouble(minField.getText().trim()));
		SliderProperties.setMax(properties, Double.parseDouble(maxField.getText().trim()));
		SliderProperties.setInitial(properties, Double.parseDouble(initField.getText().trim()));

		SliderProperties.setSliderImageName(properties, properties.createFileDep(sliderFile, 1, true).getName());
		SliderProperties.setMarkerImageName(properties, properties.createFileDep(markerFile, 2, true).getName());
		updateOperatorArea();
	}

	@Override
	public boolean validateInput() {
		// True only if all three number fields pass their own check.
		if (minField.check() && maxField.check() && initField.check()) {
			return true;
		}

		return false;
	}
} // End SliderPropertiesPanel.
