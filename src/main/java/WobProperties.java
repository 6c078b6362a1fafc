import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The settings of one wob. Subclasses write their own fields after this class's state, which is
 * the table of file dependencies (slot to FileDependency), so those are saved with the project.
 */
public abstract class WobProperties implements Externalizable {
    static final long serialVersionUID = 1L;

    WobModel wobModel;
    PropertiesDialog propertiesDialog;
    Hashtable fileDependencies = new Hashtable();

    public WobProperties() {
    }

    public abstract WobPropertiesPanel createWobPropertiesPanel();

    /** The record the wob's runtime class reads. */
    public abstract void writeData(DataOutputStream dos);

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(fileDependencies);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            fileDependencies = (Hashtable) in.readObject();
        } catch (IOException e) {
            // Subclasses test e.getMessage() in their catch blocks.
            if (e.getMessage() == null)
                throw new IOException(e.toString());
            throw e;
        }
    }

    public WobModel getWobModel() {
        return wobModel;
    }

    /** The dialog editing this wob, or null when none is open. */
    public PropertiesDialog getPropertiesDialog() {
        return propertiesDialog;
    }

    /** Copies src into tmpfiles/ as the dependency in this slot and returns the copy. */
    public File createFileDep(File src, int slot, boolean checksumName) {
        try {
            FileDependency d = new FileDependency(src, checksumName);
            fileDependencies.put(Integer.valueOf(slot), d);
            return d.getFile();
        } catch (IOException e) {
            e.printStackTrace();
            return src;
        }
    }

    public void removeFileDep(int slot) {
        fileDependencies.remove(Integer.valueOf(slot));
    }

    public String removeCheckSum(String fileName) {
        return FileDependency.removeCheckSum(fileName);
    }

    /** True if the in-port (inPorts) or out-port numbered portNr has a wire. */
    public boolean hasWires(boolean inPorts, int portNr) {
        PortBundle b = inPorts ? wobModel.getInPorts() : wobModel.getOutPorts();
        for (Enumeration e = b.getOriginalPorts().elements(); e.hasMoreElements(); ) {
            Port p = (Port) e.nextElement();
            if (p.getPortNr() == portNr && p.getAllWires().size() > 0)
                return true;
        }
        return false;
    }

    /** Called once when the wob is put into a scene; false takes it out again. */
    public boolean dropped() {
        return true;
    }

    /** Called after dropped(), once the wob has its operator area and ports. */
    public void init() {
    }

    /** Called before the wob is deleted. */
    public void deleteInitiated() {
    }

    /** The current value as text, for value wobs; null for the others. */
    public String getStringRepresentation() {
        return null;
    }

    public boolean isPropertiesDialogEnabled() {
        return true;
    }
}
