/*
 * Holds an ordered list of image file names and a fade time for an image flipper element, and
 * saves them both through Java serialization and as a plain binary record. The settings panel
 * edits a copy of the list and writes it back, after which updateDependencies registers each name
 * again as a file under the tmpfiles folder.
 */
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class ImageFlipperProperties extends WobProperties {

    static final long serialVersionUID = -286204541133056830L;

    public Vector images = new Vector();
    private double fadeTime;

    public WobPropertiesPanel createWobPropertiesPanel() {
    	return new ImageFlipperPropertiesPanel(this);
    }

    /**
     * The write order (superclass state, the image name Vector, then fadeTime) must match
     * readExternal exactly. Failures are printed and passed on to the caller.
     */
    public void writeExternal(ObjectOutput o) throws IOException {
    	try { 
            ObjectOutputStream out = (ObjectOutputStream)o;     
            super.writeExternal(out);
            out.writeObject(images);
            out.writeDouble(fadeTime);
        } catch(Exception e) {e.printStackTrace(); throw e;}
    }

    public void readExternal(ObjectInput o) throws IOException, ClassNotFoundException {
    	try {
            ObjectInputStream in = (ObjectInputStream)o;
            super.readExternal(in);
            images = (Vector) in.readObject();
            fadeTime = in.readDouble();
    	} catch(Exception e) {e.printStackTrace(); throw e;}
    }

    /**
     * Clears dependency slots 0 to 399, then registers each image in list order under slot i+1, so
     * the first image takes slot 1.
     */
    public void updateDependencies() {
        for(int i=0; i<400; ++i)
            removeFileDep(i);
        removeFileDep(0);
        for(int i=0; i<images.size(); ++i) {        
            String fileName = images.elementAt(i).toString();
            File file = new File("tmpfiles"+File.separator+fileName);
            createFileDep(file, i+1, false);
        }
    }


    /**
     * Writes the image count, then each name as UTF, then the fade time as whole milliseconds: 1.5
     * s becomes 1500 and any fraction of a millisecond is cut off. Errors are printed and not
     * rethrown.
     */
    public void writeData(DataOutputStream out) {
        try {
            out.writeInt(images.size());
            Enumeration e = images.elements();
            while(e.hasMoreElements())
                out.writeUTF(e.nextElement().toString());
            out.writeInt((int)(fadeTime*1000));
        } catch(Exception e) {e.printStackTrace();}
    }

    double getFadeTime() {
        return fadeTime;
    }

    void setFadeTime(double fadeTime) {
        this.fadeTime = fadeTime;
    }

}
