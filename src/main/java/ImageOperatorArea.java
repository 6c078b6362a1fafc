import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;

/**
 * Paints the image taken from the wob's ImageProperties image panel.
 */
public class ImageOperatorArea extends OperatorAreaModel implements Externalizable {

    static final long serialVersionUID = -1455071876770597711L;

    /*
      Images used by operatorarea to show itself
    */
    private Image paintedImage, sourceImage;

    public ImageOperatorArea() {
    }

    /**
     * The default size is the image's natural size. Image.getWidth and getHeight return -1 while
     * the size is still unknown.
     */
    public Dimension getDefaultDimension() {
        Image image = ((ImageProperties)getWobModel().getWobProperties()).getImagePanel().getImage();
        return new Dimension(image.getWidth(WF.mainFrame), image.getHeight(WF.mainFrame));
    }

    /*
      Paints the OperatorArea according to its DisplayMode
      when ALWAYS_SHOW it paints the specified image
      when ACTIVE_SHOW it only paints the image while the view is selected
    */
    public void paint(Graphics g, OperatorAreaView operatorAreaView) {
    	// && binds tighter than ||, so the image is painted for ALWAYS_SHOW, or for ACTIVE_SHOW
    	// only when the view is selected.
    	if(getDisplayMode() == OperatorAreaModel.ALWAYS_SHOW
           || getDisplayMode() == OperatorAreaModel.ACTIVE_SHOW
           && operatorAreaView.isSelected()) {
            ImageProperties properties = (ImageProperties)getWobModel().getWobProperties();
            Image image = properties.getImagePanel().getImage();
            // Compared by reference, so paintedImage follows whenever the panel supplies a
            // different Image object.
            if (sourceImage != image) {
                sourceImage = image;
                paintedImage = image;
            }
            // Tiles start at the area's origin and step by the image size. Tiles at the far edges
            // may extend past the area.
            if (properties.isTile()) { //Draw the image over and over until the area is covered
	    		Rectangle area = getOperatorArea();
	    		for (int y=0; y<area.height; y+=paintedImage.getHeight(null))
	        		for (int x=0; x<area.width; x+=paintedImage.getWidth(null))
		        		g.drawImage(paintedImage, x, y, null);
			} else    	
            	g.drawImage(paintedImage,0,0,getOperatorArea().width,getOperatorArea().height, null);
        }
    }

    /**
     * Only superclass state is serialized. paintedImage and sourceImage are set again on the first
     * paint, and failures are printed and passed on.
     */
    public void writeExternal(ObjectOutput o) throws IOException{
       try{ 
           super.writeExternal(o);
       } catch(Exception e){System.out.println("BVis: "+e); throw e;}
    }
	
    public void readExternal(ObjectInput o) throws IOException, ClassNotFoundException{
	    try{
            ObjectInputStream in = (ObjectInputStream)o;
            super.readExternal(in);
	    } catch(Exception e){System.out.println("BVis: "+e);
                             e.printStackTrace(); throw e;}
    }
}
