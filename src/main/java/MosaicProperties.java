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

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class is where all data for a mosaic are maintained. <BR>
 * Besides the WobProperties, the mosaic holds the size of its pixels.
 * @see WobProperties
 */
public class MosaicProperties extends WobProperties implements Externalizable{
	/**
	 * ID for serializability. 
	 */
	static final long serialVersionUID = 4233615787999863086L;	
	private double pixelSize = 5;


	/**
	 * Writes the WobProperties state first and the pixel size after it; readExternal reads them
	 * back in the same order. If the stream is not an ObjectOutputStream, the cast fails, nothing
	 * is written and the error is printed and passed on.
	 */
	public void writeExternal(ObjectOutput objOut) throws IOException {
		try{
			ObjectOutputStream objectOut = (ObjectOutputStream) objOut;	
			super.writeExternal(objectOut);
			objectOut.writeDouble(pixelSize);
		} catch (Exception e) {e.printStackTrace(); throw e;}
	}
	
	/**
	 * On any failure the error is printed and passed on, and pixelSize keeps its prior
	 * value, which is 5 on a fresh instance.
	 */
	public void readExternal(ObjectInput objIn) throws IOException, ClassNotFoundException {
		try{
			ObjectInputStream objectIn = (ObjectInputStream) objIn;			
			super.readExternal(objectIn);
			pixelSize = objectIn.readDouble();
		} catch (Exception e) {
			String message = e.getMessage();
			if(!"progress".equals(message)){
				e.printStackTrace();
			}
			throw e;
		}
	}

		
	public void writeData (DataOutputStream outStream) {
		try{
			// Stored as a two-byte whole number with the fraction dropped, so 7.9 is written as 7.
			outStream.writeShort((short) (int) pixelSize);
		} catch (IOException e) {e.printStackTrace();}
	}
	
	/**
	 * returns a new panel for editing the mosaic
	 * @return a new WobPropertiesPanel which works on this MosaicProperties
	 * @see MosaicPropertiesPanel
	 * @see WobPropertiesPanel
	 */
	public WobPropertiesPanel createWobPropertiesPanel(){
		return new MosaicPropertiesPanel(this);
	}
	
	static double getPixelSize(MosaicProperties mosaicProperties){
		return mosaicProperties.pixelSize;
	}
	
	static void setPixelSize(MosaicProperties mosaicProperties, double pixelSize){
		mosaicProperties.pixelSize = pixelSize;
	}

	/**
	  * class MosaicPropertiesPanel extends WobPropertiesPanel <BR>
	  * This class allows the user to set the size of the Mosaic pixels <BR>
	  * by moving a slider.
	  * @see WobPropertiesPanel
	  */
	static class MosaicPropertiesPanel extends WobPropertiesPanel implements ChangeListener{
		private JSlider slider;
		final MosaicProperties properties;

		/**
		 * creates a MosaicPropertiesPanel which works on the given MosaicProperties
		 * @param properties the MosaicProperties to modify by changing the gui elements
		 */ 
		public MosaicPropertiesPanel(MosaicProperties properties){
			this.properties = properties;
			JPanel mainPanel = new JPanel();
			// FlowLayout keeps the inner panel at its preferred size instead of stretching it over
			// the whole panel.
			this.setLayout(new FlowLayout());
			this.add(mainPanel);
			mainPanel.setLayout(new GridBagLayout());

			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(5,5,5,5);
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 1;

			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel,BoxLayout.X_AXIS));
			panel.setBorder(new EmptyBorder(0,0,0,0));
			// The slider holds whole sizes from 1 to 50 and starts at the current size with its
			// fraction dropped. A size outside that range makes the JSlider constructor throw
			// IllegalArgumentException.
			slider = new JSlider(JSlider.HORIZONTAL,1,50,(int) MosaicProperties.getPixelSize(properties));
			slider.addChangeListener(this);
			TitledBorder titleBorder = new TitledBorder(new EtchedBorder());
			titleBorder.setTitle("Pixel Size = " + slider.getValue());
			slider.setBorder(titleBorder);
			panel.add(slider);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.gridx = 0;
			mainPanel.add(panel,gridBagConstraints);

		}

		/**
		 * invoked when the slider's value changes. The new value will be shown in <BR>
		 * the title border of the slider.
		 * @see javax.swing.event.ChangeListener
		 */
		public void stateChanged(ChangeEvent event){
			((TitledBorder) slider.getBorder()).setTitle("Pixel Size = " + slider.getValue());
			// Changing a border title does not repaint by itself. The properties stay unchanged
			// until apply() is called.
			slider.repaint();
		}

		/**
		 * applies the value of the slider to the MosaicProperties the MosaicPropertiesPanel 
		 * was created for.
		 */
		public void apply(){
				// This is the only place the slider value reaches the properties, and it arrives
				// as a whole number.
				MosaicProperties.setPixelSize(properties,slider.getValue());
		}

	}
}
