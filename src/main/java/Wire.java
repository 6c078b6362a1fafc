import java.io.Serializable;

/** A wire from an out-port of one wob to an in-port of another; it sits in both ports. */
public class Wire implements Serializable {
    static final long serialVersionUID = 1L;

    private Port from;
    private Port to;

    public Wire(Port from, Port to) {
        this.from = from;
        this.to = to;
        from.getAllWires().addElement(this);
        to.getAllWires().addElement(this);
    }

    public Port getFrom() {
        return from;
    }

    public Port getTo() {
        return to;
    }

    public void delete() {
        from.getAllWires().removeElement(this);
        to.getAllWires().removeElement(this);
    }
}
