import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** The in-ports or the out-ports of one wob, in order. */
public class PortBundle implements Serializable {
    static final long serialVersionUID = 1L;

    private Vector ports = new Vector();
    private WobModel wobModel;

    PortBundle(WobModel wobModel) {
        this.wobModel = wobModel;
    }

    public WobModel getWobModel() {
        return wobModel;
    }

    /** The live vector of the ports. */
    public Vector getOriginalPorts() {
        return ports;
    }

    /** The first port with this name and payload, or null. */
    public Port getOriginalPort(String name, int argID) {
        for (Enumeration e = ports.elements(); e.hasMoreElements(); ) {
            Port p = (Port) e.nextElement();
            if (p.getName().equals(name) && p.getArgID() == argID)
                return p;
        }
        return null;
    }

    public void addOriginalPort(Port p) {
        ports.addElement(p);
    }
}
