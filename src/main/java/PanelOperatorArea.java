import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

public class PanelOperatorArea extends OperatorAreaModel implements Externalizable{
	
	static final long serialVersionUID = 52740924124383L;
	
	/**
	 * Fills the whole view with the panel's configured color. The view must be a Component, or the
	 * cast throws ClassCastException.
	 */
	public void paint(Graphics g, OperatorAreaView oav) {
		
		Color  c = ((PanelProperties)getWobModel().getWobProperties()).getColor();
		
		int w = ((Component)oav).getSize().width;
		int h = ((Component)oav).getSize().height;
		
		g.setColor(c);
		g.fillRect(0,0,w,h);
			
	}



	/**
	   * writeExternal method is invoked when the ObjectOutputStream writeObject method is called
	   */
	public void writeExternal(ObjectOutput out) throws IOException {
		try{
			super.writeExternal(out);
		}catch(Exception e){e.printStackTrace(); throw e;}
	}
	
	
	
	/**
	   * readExternal method is invoked when the ObjectInputStream readObject method is called
	   */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any failure is printed and passed on, including a source that is not an
		// ObjectInputStream.
		try{
			super.readExternal( (ObjectInputStream)in );
		}catch(Exception e){e.printStackTrace(); throw e;}
	}
	
	
	
}
