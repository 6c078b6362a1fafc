/*
 * Holds the settings of a tooltip item and edits them in a Swing panel: the tip is either text
 * with style and colors or an image, plus delays in milliseconds, opacity, fading and an optional
 * fixed position. writeExternal and readExternal store every field after the superclass data in
 * one fixed order, with the two image fields read only when the loaded data is newer than version
 * 1. The inner panel copies the current fields into controls when it is built, apply copies them
 * back, and cancel re-registers file dependency 1. writeData emits a compact form in which a
 * useImage flag decides whether the image name or the text styling follows.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ToolTipProperties extends WobProperties implements Externalizable {
	static final long serialVersionUID = 1209598639339416741L;

	// style values are defined at the panel
	private int style = Font.PLAIN;
	private String tipText = "Example Tip Text";
	/**
	 * Both delays are kept in milliseconds; the panel shows seconds by dividing by 1000 and apply
	 * multiplies back, so 1000 appears as "1.0".
	 */
	private double popupDelay = 1000;
	private double hideDelay = 3000;
	/**
	 * Colors go to the stream as packed ints from getRGB and come back through new Color(int),
	 * which gives an opaque color whatever alpha was stored.
	 */
	private Color bgColor = new Color(255, 255, 231);
	private Color textColor = Color.black;
	/**
	 * Percentage from 0 to 100, the range of the opacity slider.
	 */
	private int opacity = 85;
	/**
	 * x and y can only be edited while Fixed position is ticked, but they are stored and written
	 * in every case.
	 */
	private int x = 0;
	private int y = 0;
	private boolean fixedPosition = false;
	private boolean fadingEnabled = false;
	/**
	 * A bare file name resolved inside the tmpfiles folder; an empty name makes the panel fall
	 * back to the example image.
	 */
	private String imageFileName = "";
	private boolean useImage = false; // if false then use text instead

	/**
	 * Each call builds a fresh panel, which reads the current field values in its constructor.
	 */
	public WobPropertiesPanel createWobPropertiesPanel() {
		return new ToolTipPropertiesPanel();
	}

	public ToolTipProperties() {
	}

	/**
	 * The write order here must match readExternal exactly. The cast means only an
	 * ObjectOutputStream is accepted; any failure is printed and rethrown.
	 */
	public void writeExternal(ObjectOutput stream) throws IOException {
		try {
			ObjectOutputStream out = (ObjectOutputStream) stream;
			super.writeExternal(out);

			out.writeInt(style);
			out.writeUTF(tipText);
			out.writeDouble(popupDelay);
			out.writeDouble(hideDelay);
			out.writeInt(bgColor.getRGB());
			out.writeInt(textColor.getRGB());
			out.writeInt(opacity);
			out.writeBoolean(fadingEnabled);
			out.writeBoolean(fixedPosition);
			out.writeInt(x);
			out.writeInt(y);
			// The image fields come last so that readExternal can stop before them when loading
			// version 1 data.
			out.writeUTF(imageFileName);
			out.writeBoolean(useImage);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Java builds the object with the public no-arg constructor first, so fields that are not read
	 * keep their initial values.
	 */
	public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException {
		try {
			ObjectInputStream in = (ObjectInputStream) stream;
			super.readExternal(in);

			style = in.readInt();
			tipText = in.readUTF();
			popupDelay = in.readDouble();
			hideDelay = in.readDouble();
			bgColor = new Color(in.readInt());
			textColor = new Color(in.readInt());
			opacity = in.readInt();
			fadingEnabled = in.readBoolean();
			fixedPosition = in.readBoolean();
			x = in.readInt();
			y = in.readInt();
			// With data of version 1 or lower the image fields are absent, leaving an empty image
			// name and text mode.
			if (Project.getLoadingWobVersion(80) > 1) {
				imageFileName = in.readUTF();
				useImage = in.readBoolean();
			}
		} catch (Exception e) {
			// An exception whose message is "progress" is rethrown without printing its stack
			// trace.
			if (!"progress".equals(e.getMessage())) {
				e.printStackTrace();
			}
			throw e;
		}
	}

	public String getTipText() {
		return tipText;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public Color getTextColor() {
		return textColor;
	}

	class ToolTipPropertiesPanel extends WobPropertiesPanel implements
			ActionListener {
		private JTextArea tipTextArea;
		private NumberTextField popupDelayField;
		private NumberTextField hideDelayField;
		private NumberTextField xField;
		private NumberTextField yField;
		private JButton bgColorButton;
		private JButton textColorButton;
		private JSlider opacitySlider;
		private JCheckBox fadingBox;
		private JCheckBox fixedPositionBox;
		private JRadioButton tipTextRadio;
		private JRadioButton tipImageRadio;
		private JComboBox styleCombo;

		private JLabel bgColorLabel;
		private JLabel textColorLabel;
		private JLabel xLabel;
		private JLabel yLabel;
		private JLabel styleLabel;

		private File imageFile;
		private JLabel imageLabel;
		private JLabel imageNameLabel;
		private JButton changeImageButton;

		/**
		 * Resolves imageFile first, then lays the controls out on a grid bag and sets their
		 * initial enabled states. With no stored name the example image is registered as file
		 * dependency 1 even in text mode, which is why apply and cancel remove that dependency
		 * again in text mode.
		 */
		public ToolTipPropertiesPanel() {
			imageFile = null;

			JPanel topPanel = new JPanel();
			// FlowLayout lets topPanel keep its preferred size instead of stretching it over the
			// whole panel.
			setLayout(new FlowLayout());
			add(topPanel);

			if (imageFileName.equals("")) {
				imageFile = ToolTipProperties.this.createFileDep(new File("wobs" + File.separator
						+ "wob80" + File.separator + "example.gif"), 1, true);
			} else {
				imageFile = new File("tmpfiles" + File.separator
						+ imageFileName);
			}

			GridBagLayout gridbag = new GridBagLayout();
			GridBagConstraints c = new GridBagConstraints();

			topPanel.setLayout(gridbag);
			c.weightx = 1.0;
			c.weighty = 1.0;
			c.insets = new Insets(3, 5, 3, 5);

			JLabel popupDelayLabel = new JLabel("Popup delay (seconds):");
			c.gridx = 0;
			c.gridy = 0;
			c.anchor = GridBagConstraints.EAST;
			topPanel.add(popupDelayLabel, c);
			popupDelayField = new NumberTextField(popupDelay / 1000 + "", 10);
			c.gridx = 1;
			c.anchor = GridBagConstraints.WEST;
			topPanel.add(popupDelayField, c);

			JLabel hideDelayLabel = new JLabel("Hide delay (seconds):");
			c.gridy = 1;
			c.gridx = 0;
			c.anchor = GridBagConstraints.EAST;
			topPanel.add(hideDelayLabel, c);
			hideDelayField = new NumberTextField(hideDelay / 1000 + "", 10);
			c.gridx = 1;
			c.anchor = GridBagConstraints.WEST;
			topPanel.add(hideDelayField, c);

			JPanel opacityPanel = new JPanel();
			opacityPanel.setLayout(new BoxLayout(opacityPanel,
					BoxLayout.X_AXIS));
			opacityPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			opacitySlider = new JSlider(JSlider.HORIZONTAL, 0, 100, opacity);
			// Rewrites the border title on each change, for example "Opacity = 42", so the title
			// always shows the current value.
			opacitySlider.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent event) {
					((TitledBorder) opacitySlider.getBorder())
							.setTitle("Opacity = " + opacitySlider.getValue());
					opacitySlider.repaint();
				}
			});
			// The listener above casts the slider's border to TitledBorder, so the border must
			// stay a TitledBorder.
			TitledBorder opacityTitle = new TitledBorder(new EtchedBorder());
			opacityTitle.setTitle("Opacity = " + opacitySlider.getValue());
			opacitySlider.repaint();
			opacitySlider.setBorder(opacityTitle);
			opacityPanel.add(opacitySlider);
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridy = 2;
			c.gridx = 0;
			c.gridwidth = 2;
			// The opacity slider spans rows 2 and 3 of columns 0 and 1, matching the x and y rows
			// in columns 2 and 3.
			c.gridheight = 2;
			topPanel.add(opacityPanel, c);
			c.gridheight = 1;
			c.fill = GridBagConstraints.NONE;

			fadingBox = new JCheckBox("Fading enabled", fadingEnabled);
			c.gridx = 2;
			c.gridy = 0;
			c.insets = new Insets(3, 30, 3, 5);
			c.anchor = GridBagConstraints.WEST;
			c.gridwidth = 2;
			topPanel.add(fadingBox, c);

			fixedPositionBox = new JCheckBox("Fixed position", fixedPosition);
			fixedPositionBox.addChangeListener(new EnabledStateListener());
			c.gridx = 2;
			c.gridy = 1;
			topPanel.add(fixedPositionBox, c);

			xLabel = new JLabel("x:");
			c.insets = new Insets(0, 50, 3, 5);
			c.gridx = 2;
			c.gridy = 2;
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.EAST;
			c.gridwidth = 1;
			topPanel.add(xLabel, c);
			xField = new NumberTextField(x + "", 5);
			c.gridx = 3;
			// A column takes the largest weightx of its cells, so 10000 against 1.0 gives almost
			// all extra width to the field column and keeps the labels close to their fields.
			c.weightx = 10000;
			c.insets = new Insets(3, 5, 3, 5);
			c.anchor = GridBagConstraints.WEST;
			topPanel.add(xField, c);
			c.insets = new Insets(3, 50, 3, 5);
			yLabel = new JLabel("y:");
			c.gridx = 2;
			c.gridy = 3;
			c.weightx = 1.0;
			c.anchor = GridBagConstraints.EAST;
			topPanel.add(yLabel, c);
			yField = new NumberTextField(y + "", 5);
			c.gridx = 3;
			c.weightx = 10000;
			c.insets = new Insets(3, 5, 3, 5);
			c.anchor = GridBagConstraints.WEST;
			topPanel.add(yField, c);

			tipImageRadio = new JRadioButton("Tip Image", useImage);
			tipImageRadio.addChangeListener(new EnabledStateListener());
			c.gridy = 4;
			c.gridx = 0;
			c.gridwidth = 4;
			c.insets = new Insets(20, 5, 3, 5);
			topPanel.add(tipImageRadio, c);

			JPanel imagePanel = new JPanel();
			c.gridy = 5;
			c.fill = GridBagConstraints.NONE;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets(3, 20, 3, 5);
			topPanel.add(imagePanel, c);

			c.insets = new Insets(5, 5, 3, 5);
			tipTextRadio = new JRadioButton("Tip Text", !useImage);
			tipTextRadio.addChangeListener(new EnabledStateListener());
			c.gridy = 6;
			topPanel.add(tipTextRadio, c);
			c.insets = new Insets(3, 5, 3, 5);

			JPanel textPanel = new JPanel();
			c.gridy = 7;
			c.insets = new Insets(3, 20, 3, 5);
			topPanel.add(textPanel, c);

			// The group makes the two radio buttons exclusive; a change on either fires
			// EnabledStateListener, which refreshes the enabled states.
			ButtonGroup textOrImageGroup = new ButtonGroup();
			textOrImageGroup.add(tipTextRadio);
			textOrImageGroup.add(tipImageRadio);

			// start text Panel
			textPanel.setLayout(new GridBagLayout());
			GridBagConstraints c2 = new GridBagConstraints();
			c2.weightx = 1.0;
			c2.weighty = 1.0;
			c2.insets = new Insets(3, 5, 3, 5);

			bgColorLabel = new JLabel("Background color:");
			c2.gridx = 0;
			c2.gridy = 0;
			c2.weightx = 1.0;
			c2.anchor = GridBagConstraints.EAST;
			textPanel.add(bgColorLabel, c2);
			bgColorButton = new JButton();
			bgColorButton.setBorder(BorderFactory.createRaisedBevelBorder());
			bgColorButton.addActionListener(this);
			bgColorButton.setActionCommand("bgColorButton");
			bgColorButton.setPreferredSize(new Dimension(100, 21));
			c2.gridx = 1;
			c2.weightx = 10000;
			c2.anchor = GridBagConstraints.WEST;
			bgColorButton.setBackground(bgColor);
			textPanel.add(bgColorButton, c2);

			textColorLabel = new JLabel("Text color:");
			c2.gridx = 0;
			c2.gridy = 1;
			c2.weightx = 1.0;
			c2.anchor = GridBagConstraints.EAST;
			textPanel.add(textColorLabel, c2);
			textColorButton = new JButton();
			textColorButton.setBorder(BorderFactory.createRaisedBevelBorder());
			textColorButton.addActionListener(this);
			textColorButton.setActionCommand("textColorButton");
			textColorButton.setPreferredSize(new Dimension(100, 21));
			c2.gridx = 1;
			c2.weightx = 10000;
			c2.anchor = GridBagConstraints.WEST;
			textColorButton.setBackground(textColor);
			textPanel.add(textColorButton, c2);

			styleLabel = new JLabel("Style:");
			c2.weightx = 1.0;
			c2.insets = new Insets(3, 15, 3, 5);
			c2.gridx = 2;
			c2.gridy = 0;
			c2.gridwidth = 1;
			c2.anchor = GridBagConstraints.EAST;
			textPanel.add(styleLabel, c2);
			c2.insets = new Insets(3, 5, 3, 5);
			styleCombo = new JComboBox(new Object[] { "Normal", "Bold",
					"Italic" });
			styleCombo.setPreferredSize(new Dimension(100, styleCombo
					.getPreferredSize().height));
			// Font.PLAIN, Font.BOLD and Font.ITALIC are 0, 1 and 2, so the combo indices line up
			// with the style constants and apply can store the index directly. Any other stored
			// value, such as bold-italic 3, shows as Normal.
			switch (style) {
			case Font.BOLD:
				styleCombo.setSelectedIndex(1);
				break;
			case Font.ITALIC:
				styleCombo.setSelectedIndex(2);
				break;
			default:
				styleCombo.setSelectedIndex(0);
			}
			c2.gridx = 3;
			c2.weightx = 10000;
			c2.anchor = GridBagConstraints.WEST;
			textPanel.add(styleCombo, c2);

			tipTextArea = new JTextArea(tipText);
			tipTextArea.setTabSize(0);
			JScrollPane textAreaScroll = new JScrollPane(tipTextArea);
			textAreaScroll.setPreferredSize(new Dimension(350, 200));
			c2.gridx = 0;
			c2.gridy = 2;
			c2.gridwidth = 4;
			c.fill = GridBagConstraints.BOTH;
			textPanel.add(textAreaScroll, c2);

			// start image panel
			imageLabel = new JLabel("Image:");
			imagePanel.add(imageLabel);
			// The label shows the file name after FileDependency.removeCheckSum has been applied
			// to it.
			imageNameLabel = new JLabel(FileDependency.removeCheckSum(imageFile.getName()));
			imageNameLabel.setFont(new Font(imageNameLabel.getFont().getName(),
					Font.BOLD, imageNameLabel.getFont().getSize()));
			imageNameLabel.setBorder(new EmptyBorder(0, 0, 0, 10));
			imagePanel.add(imageNameLabel);
			changeImageButton = new JButton("Change...");
			changeImageButton.setActionCommand("changeImage");
			changeImageButton.addActionListener(this);
			imagePanel.add(changeImageButton);

			// The listeners fire only on later changes, so this call sets the starting enabled
			// states to match the saved values.
			updateEnabledStates();
		}

		/**
		 * Copies every control back into the outer fields. The delays are parsed as seconds, so
		 * "1.5" becomes 1500 ms, and text that is not a number throws NumberFormatException.
		 */
		public void apply() {
			if (tipTextArea.getText() == null) {
				tipText = "";
			}
			tipText = tipTextArea.getText().trim();
			popupDelay = Double.parseDouble(popupDelayField.getText().trim()) * 1000;
			hideDelay = Double.parseDouble(hideDelayField.getText().trim()) * 1000;
			bgColor = bgColorButton.getBackground();
			textColor = textColorButton.getBackground();
			opacity = opacitySlider.getValue();
			fadingEnabled = fadingBox.isSelected();
			fixedPosition = fixedPositionBox.isSelected();
			x = xField.getInteger();
			y = yField.getInteger();

			useImage = tipImageRadio.isSelected();
			// Text mode drops dependency 1 and clears the name, so the next panel starts again
			// from the example image. Image mode keeps the file's bare name, which the constructor
			// later reopens under tmpfiles.
			if (tipTextRadio.isSelected()) {
				ToolTipProperties.this.removeFileDep(1);
				imageFileName = "";
			} else {
				imageFileName = imageFile.getName();
			}
			style = styleCombo.getSelectedIndex();
		}

		public void cancel() {
			// The constructor may have registered the example image as dependency 1; when the
			// saved mode is text, that registration is undone here. In image mode a newly chosen
			// image gives way to the stored one again.
			if (!useImage) {
				ToolTipProperties.this.removeFileDep(1);
			} else {
				ToolTipProperties.this.createFileDep(new File("tmpfiles" + File.separator + imageFileName), 1, true);
			}
			super.cancel();
		}

		/**
		 * Returns true only when all four number fields pass their checks; the text, colors and
		 * image need no checking here.
		 */
		public boolean validateInput() {
			// x and y are numbers too; apply keeps their whole part.
			if (popupDelayField.check() && hideDelayField.check() && xField.check() && yField.check()) {
				return true;
			}
			return false;
		}

		/**
		 * One instance is attached to each of the fixed-position box and the two radio buttons.
		 */
		class EnabledStateListener implements ChangeListener {
			public void stateChanged(ChangeEvent event) {
				updateEnabledStates();
			}
		}

		/**
		 * x and y follow the Fixed position box, the text, style and color controls follow the
		 * text radio, and the image controls follow the image radio. Since the group keeps one
		 * radio selected, only one of those two sets is enabled.
		 */
		private void updateEnabledStates() {
			xField.setEnabled(fixedPositionBox.isSelected());
			yField.setEnabled(fixedPositionBox.isSelected());
			xLabel.setEnabled(fixedPositionBox.isSelected());
			yLabel.setEnabled(fixedPositionBox.isSelected());

			styleLabel.setEnabled(tipTextRadio.isSelected());
			styleCombo.setEnabled(tipTextRadio.isSelected());
			bgColorLabel.setEnabled(tipTextRadio.isSelected());
			bgColorButton.setEnabled(tipTextRadio.isSelected());
			textColorLabel.setEnabled(tipTextRadio.isSelected());
			textColorButton.setEnabled(tipTextRadio.isSelected());
			tipTextArea.setEnabled(tipTextRadio.isSelected());

			imageLabel.setEnabled(tipImageRadio.isSelected());
			imageNameLabel.setEnabled(tipImageRadio.isSelected());
			changeImageButton.setEnabled(tipImageRadio.isSelected());
		}

		/**
		 * Dispatches on the action command. A chosen color lives only in the button's background
		 * until apply reads it; a null result from the chooser means the dialog was cancelled, and
		 * the old color stays.
		 */
		public void actionPerformed(ActionEvent event) {
			if (event.getActionCommand().equals("bgColorButton")) {
				Color color = JColorChooser.showDialog(ToolTipProperties.this.getPropertiesDialog(),
						"Background color", bgColorButton.getBackground());
				if (color != null) {
					bgColorButton.setBackground(color);
				}
			}
			if (event.getActionCommand().equals("textColorButton")) {
				Color color = JColorChooser.showDialog(ToolTipProperties.this.getPropertiesDialog(),
						"Text color", textColorButton.getBackground());
				if (color != null) {
					textColorButton.setBackground(color);
				}
			}
			if (event.getActionCommand().equals("changeImage")) {
				File defaultFolder = WFUtils.getDefaultFolder("tooltipimage", 
						new File(WF.installFolder, "resources" + File.separator + "images"));
				JFileChooser dialog = new ImageFileChooser(defaultFolder);
				MyFileFilter imageFilter = new MyFileFilter("jpg", "JPG,GIF,PNG images");
				imageFilter.addExtension("gif");
				imageFilter.addExtension("png");
				dialog.setFileFilter(imageFilter);
				int choice = dialog.showOpenDialog(propertiesDialog);
				// This runs before the choice is checked, so it also runs when the dialog is
				// cancelled.
				WFUtils.saveDefaultFolder("tooltipimage", dialog.getSelectedFile());
				if (choice != JFileChooser.APPROVE_OPTION) {
					return;
				}
				// The new image replaces file dependency 1 at once; cancel registers the stored
				// image again if the dialog is abandoned.
				imageFile = ToolTipProperties.this.createFileDep(dialog.getSelectedFile(), 1, true);
				imageNameLabel.setText(FileDependency.removeCheckSum(imageFile.getName()));

				// The name label can change width, so the panel layout is refreshed.
				invalidate();
				validate();
				revalidate();
				doLayout();
			}
		}
	}

	/**
	 * A reader must take the useImage flag before branching. In text mode the flag is followed by
	 * style, tip text and two packed RGB ints; in image mode only the file name follows. Opacity
	 * is written as a double even though it is held as an int. An IOException is printed and not
	 * rethrown, so the caller cannot tell whether the output was written in full.
	 */
	public void writeData(DataOutputStream dos) {
		try {
			dos.writeDouble(opacity);
			dos.writeDouble(popupDelay);
			dos.writeDouble(hideDelay);

			dos.writeBoolean(fadingEnabled);
			dos.writeBoolean(fixedPosition);
			dos.writeInt(x);
			dos.writeInt(y);

			dos.writeBoolean(useImage);
			if (useImage) {
				dos.writeUTF(imageFileName);
			} else {
				dos.writeInt(style);
				dos.writeUTF(tipText);
				dos.writeInt(bgColor.getRGB());
				dos.writeInt(textColor.getRGB());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
