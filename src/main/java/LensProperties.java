/*
 * Keeps a lens strength, 20 by default, which is externalized as a double after the superclass
 * state and edited through a slider running from -50 to 50. The panel shows the live slider value
 * in the slider's border title. The value is written back only in apply, so the strength is a
 * whole number once applied. writeData emits the strength to a data stream as a float after
 * truncating it to short.
 */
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

public class LensProperties extends WobProperties implements Externalizable {

  private double strength = 20;
  
  
  static final long serialVersionUID = -8169991932533010662L;
  
   
  public WobPropertiesPanel createWobPropertiesPanel() {
    return new LensPropertiesPanel(this);
  }

  public void writeExternal(ObjectOutput out) throws IOException {
    try {				
      super.writeExternal((ObjectOutputStream) out);
      ((ObjectOutputStream) out).writeDouble(strength);
    } catch(Exception e) {e.printStackTrace(); throw e;}

  }
  
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    try {
      super.readExternal((ObjectInputStream) in);							
      strength = ((ObjectInputStream) in).readDouble();
		} catch(Exception e) {
		// A "progress" exception is rethrown silently, and every other exception is printed before
		// being rethrown.
		if(!"progress".equals(e.getMessage())) e.printStackTrace();
		throw e;
		}
  }
  
  public void writeData(DataOutputStream out) {
	  try {
	 	  // The value is truncated toward zero to short and then widened to float, so 20.7 becomes
	 	  // 20 and is written as the 4-byte float 20.0.
	 	  out.writeFloat((short) (strength)); 
	  } catch  (IOException e) {
	  	e.printStackTrace();
	  }
  }

  private static class LensPropertiesPanel extends WobPropertiesPanel implements ChangeListener {
  	
  	private JSlider strengthSlider;
	
	  final LensProperties properties;


    public LensPropertiesPanel(LensProperties properties) {
    
      // Parent
      this.properties = properties;
      
      JPanel backgroundPanel = new JPanel();
      
      setLayout(new FlowLayout());
      add(backgroundPanel);
	
	    backgroundPanel.setLayout(new GridBagLayout());
	    GridBagConstraints gbcon = new GridBagConstraints();
	    gbcon.insets = new Insets(5,5,5,5);
	    gbcon.weightx = 1.0;
	    gbcon.weighty = 1.0;
	    
		  // SLIDERPANEL
      JPanel sliderPanel = new JPanel();
      sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.X_AXIS));
      sliderPanel.setBorder(new EmptyBorder(0,0,0,0));
      // The stored strength is cut to int. A value outside -50..50 makes the JSlider constructor
      // throw IllegalArgumentException.
      strengthSlider = new JSlider(-50,50, (int) properties.strength);
      strengthSlider.addChangeListener(this);
      TitledBorder border = new TitledBorder(new EtchedBorder());
      border.setTitle("Lens Strength = "+strengthSlider.getValue());		
      strengthSlider.setBorder(border);
      sliderPanel.add(strengthSlider);			
			
		gbcon.fill = GridBagConstraints.HORIZONTAL; 
      gbcon.gridy = 0;
      gbcon.gridx = 0;
      backgroundPanel.add(sliderPanel,gbcon);
   
    }
  
    public void stateChanged(ChangeEvent e) {
      // The cast holds because the constructor gave the slider a TitledBorder. Changing the title
      // does not redraw by itself, hence the repaint.
      TitledBorder border = (TitledBorder) strengthSlider.getBorder();
      border.setTitle("Lens Strength = "+strengthSlider.getValue());		
      strengthSlider.repaint();
    }
    
    public void apply() {
      // The slider's int value replaces any fractional strength read from a stream.
      properties.strength = strengthSlider.getValue();
    }
    
}
	
}
