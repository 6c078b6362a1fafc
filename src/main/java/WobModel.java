import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * One wob in a scene: its type id, properties, operator area (visual wobs only) and ports.
 * A scene is a WobModel with children: the project's root (id 1) and each SubScene wob (504).
 */
public class WobModel implements Serializable {
    static final long serialVersionUID = 1L;

    private int id;
    private WobProperties properties;
    private OperatorAreaModel operatorAreaModel;
    private PortBundle inPorts = new PortBundle(this);
    private PortBundle outPorts = new PortBundle(this);
    private WobModel parent;
    private Vector children;
    private int customClassID;
    private Dimension displayDimension;

    /** A new root scene of the given display size. */
    WobModel(Dimension displayDimension) {
        id = 1;
        children = new Vector();
        this.displayDimension = displayDimension;
    }

    WobModel(int id, WobProperties properties, OperatorAreaModel operatorAreaModel) {
        this.id = id;
        this.properties = properties;
        this.operatorAreaModel = operatorAreaModel;
        if (id == 504)
            children = new Vector();
        link();
    }

    private void link() {
        if (properties != null)
            properties.wobModel = this;
        if (operatorAreaModel != null)
            operatorAreaModel.wobModel = this;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        link();
    }

    /** The wob type id. */
    public int getID() {
        return id;
    }

    public String getName() {
        return parent == null ? "Scene" : WobType.get(id).name;
    }

    public WobProperties getWobProperties() {
        return properties;
    }

    public OperatorAreaModel getOperatorAreaModel() {
        return operatorAreaModel;
    }

    public PortBundle getInPorts() {
        return inPorts;
    }

    public PortBundle getOutPorts() {
        return outPorts;
    }

    /** The scene holding this wob. */
    public WobModel getParent() {
        return parent;
    }

    /** The wobs of this scene in z order, first = bottom; null where this is no scene. */
    public Vector getChildren() {
        return children;
    }

    public Dimension getDisplayDimension() {
        return parent == null ? displayDimension : parent.getDisplayDimension();
    }

    /** A custom-code wob runs as class cwob<id>. */
    public void setCustomClassID(int classID) {
        customClassID = classID;
    }

    public int getCustomClassID() {
        return customClassID;
    }

    /** Index in the export order: root 0, then all wobs in pre-order. */
    public int getOrderNr() {
        WobModel root = this;
        while (root.parent != null)
            root = root.parent;
        return root.flatten(new Vector()).indexOf(this);
    }

    /** This wob and all wobs below it in pre-order, added to v. */
    Vector flatten(Vector v) {
        v.addElement(this);
        if (children != null)
            for (Enumeration e = children.elements(); e.hasMoreElements(); )
                ((WobModel) e.nextElement()).flatten(v);
        return v;
    }

    void add(WobModel scene) {
        parent = scene;
        scene.children.addElement(this);
    }

    /** Takes the wob out of its scene, with its wires and those of the wobs below it. */
    void delete() {
        if (properties != null)
            properties.deleteInitiated();
        parent.children.removeElement(this);
        for (Enumeration e = flatten(new Vector()).elements(); e.hasMoreElements(); ) {
            WobModel m = (WobModel) e.nextElement();
            for (Enumeration p = m.inPorts.getOriginalPorts().elements(); p.hasMoreElements(); )
                ((Port) p.nextElement()).removeWires();
            for (Enumeration p = m.outPorts.getOriginalPorts().elements(); p.hasMoreElements(); )
                ((Port) p.nextElement()).removeWires();
        }
    }

    /** As the wob list shows it: name, and the value of a value wob. */
    public String toString() {
        String s = properties == null ? null : properties.getStringRepresentation();
        String indent = "";
        for (WobModel m = parent; m != null && m.parent != null; m = m.parent)
            indent += "    ";
        return indent + getName() + (s == null ? "" : " = " + s);
    }
}
