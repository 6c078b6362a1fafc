import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

	/**
	  * class MosaicPropertiesPanel extends WobPropertiesPanel <BR>
	  * This class allows the user to set the size of the Mosaic pixels <BR>
	  * by moving a slider.
	  * @see WobPropertiesPanel
	  */
	class MosaicPropertiesPanel extends WobPropertiesPanel implements ChangeListener{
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
			titleBorder.setTitle(new StringBuffer("Pixel Size = ").append(slider.getValue()).toString());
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
			((TitledBorder) slider.getBorder()).setTitle(new StringBuffer("Pixel Size = ").append(slider.getValue()).toString());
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
