import java.io.Serializable;
import java.util.Vector;

/**
 * An in- or out-port of a wob. Its number is the event tag the runtime class handles or sends;
 * argID is the payload (0 pulse, 10 number, 11 boolean, 12 text, 13 2D number, 14 colour).
 * Making a port does not add it to its bundle.
 */
public class Port implements Serializable {
    static final long serialVersionUID = 1L;

    private String name;
    private int portNr;
    private int argID;
    private String description;
    private boolean inPort;
    private PortBundle bundle;
    private Vector wires = new Vector();

    public Port(String name, int portNr, int argID, String description, boolean inPort, PortBundle bundle) {
        this.name = name;
        this.portNr = portNr;
        this.argID = argID;
        this.description = description;
        this.inPort = inPort;
        this.bundle = bundle;
    }

    public String getName() {
        return name;
    }

    public void setFullName(String name) {
        this.name = name;
    }

    public int getArgID() {
        return argID;
    }

    public int getPortNr() {
        return portNr;
    }

    public void setPortNr(int n) {
        portNr = n;
    }

    public WobModel getWobModel() {
        return bundle.getWobModel();
    }

    /** The wires of this port (Wire objects); a live vector. */
    public Vector getAllWires() {
        return wires;
    }

    /** Removes the port's wires and takes the port out of its bundle. */
    public void delete() {
        removeWires();
        bundle.getOriginalPorts().removeElement(this);
    }

    void removeWires() {
        while (wires.size() > 0)
            ((Wire) wires.lastElement()).delete();
    }
}
