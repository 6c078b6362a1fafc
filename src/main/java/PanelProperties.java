/*
 * Holds one panel color as a wob property and saves and restores it through object streams, or
 * writes it as a raw 24-bit int. It also builds the panel that edits the color. The panel's button
 * background holds the pending choice: a chooser pick changes only the button, and apply copies it
 * into the field that getColor returns and the streams write.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PanelProperties extends WobProperties implements Externalizable{
	
	static final long serialVersionUID = -211147682562320L;

	private Color color = new Color(13421772);

	public WobPropertiesPanel createWobPropertiesPanel(){

		return new PanelPanel();
	
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Superclass data is written first and the color last, as one getRGB int, so readExternal must
	 * read in that same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		try {
		    ObjectOutputStream s = (ObjectOutputStream) out;
		    super.writeExternal(s);
			s.writeInt(color.getRGB());
		}catch(Exception e){e.printStackTrace(); throw e;}
	}
  

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		try {
			// A source that is not an ObjectInputStream fails this cast, and that error goes
			// through the catch block like any other.
			ObjectInputStream s = (ObjectInputStream) in;
			super.readExternal(s);
			// The Color(int) constructor ignores the top byte, so the restored color is opaque
			// whatever alpha was written.
			color = new Color(s.readInt());

		}catch(Exception e){ 
			// An exception whose message is exactly "progress" is passed on without a stack trace.
			if(!"progress".equals(e.getMessage())){
				e.printStackTrace();
			}
			throw e;
		}

	}
	
	
	/** Writes the color as RGB without the alpha bits */
	public void writeData(DataOutputStream s){
		
		try {
			// Masking keeps the low 24 bits: an opaque color whose getRGB is 0xFF336699 is written
			// as 0x336699. A write failure is printed and not thrown.
			s.writeInt(color.getRGB() & 0xffffff);
			
		} catch (IOException e) {e.printStackTrace();}
	
	}
	
	
	class PanelPanel extends WobPropertiesPanel {


		private JButton colorButton;
	

		public PanelPanel() {
			
			
			JPanel panel2 = new JPanel();
		
			this.setLayout(new FlowLayout());
		
			this.add(panel2);
			
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			panel2.setLayout(gbl);

			gbc.weightx=1.0;
			gbc.weighty=1.0;
			gbc.insets = new Insets(3,5,3,5);
			
			JLabel label1 = new JLabel("Color: ");
			
			
			gbc.gridx = 0;
			gbc.gridy = 0;
			
			panel2.add(label1,gbc);


			colorButton = new JButton();
			colorButton.setRequestFocusEnabled(false);
			// The button starts from the stored color, so the chooser opens on the current value.
			colorButton.setBackground(PanelProperties.this.color);
			colorButton.setBorder(BorderFactory.createRaisedBevelBorder());
			colorButton.setPreferredSize(new Dimension(70,20));

			 colorButton.addActionListener(
			
					  new ActionListener()
						{
						
						    public void actionPerformed(ActionEvent e)
						      {
								Color col = JColorChooser.showDialog(
						propertiesDialog,
						"Color",
						colorButton.getBackground());
								// a cancelled dialog keeps the current color
								if(col != null){
									colorButton.setBackground(col);
								}
							}
						}
					);

			gbc.gridx = 1;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			panel2.add(colorButton,gbc);
			
		
		}

		public void apply(){
			// Commits the pending choice; until this runs, getColor still returns the old color.
			PanelProperties.this.color = colorButton.getBackground();
		}
	} 
}
