import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * The rectangle a visual wob takes in its scene, in display pixels. Subclasses draw the wob in
 * paint(); this class draws the generic area of the types that have no own one.
 */
public class OperatorAreaModel implements Externalizable {
    static final long serialVersionUID = 1L;

    /** Display modes: content always shown, or only while the wob is selected. */
    public static final int ALWAYS_SHOW = 1;
    public static final int ACTIVE_SHOW = 2;

    WobModel wobModel;
    private Rectangle area = new Rectangle(0, 0, -1, -1);
    private boolean horizontallyResizable = true;
    private boolean verticallyResizable = true;

    public WobModel getWobModel() {
        return wobModel;
    }

    public int getDisplayMode() {
        return ALWAYS_SHOW;
    }

    /** The live rectangle; width -1 while the area has no size yet. */
    public Rectangle getOperatorArea() {
        return area;
    }

    /** Moves or resizes the area; the canvas follows at once, also while a dialog is open. */
    public void setOperatorArea(Rectangle r) {
        if (r != null)
            area.setBounds(r);
        WF.canvas.repaint();
    }

    public Dimension getDefaultDimension() {
        return new Dimension(100, 100);
    }

    public boolean isHorizontallyResizable() {
        return horizontallyResizable;
    }

    public void setHorizontallyResizable(boolean b) {
        horizontallyResizable = b;
    }

    public boolean isVerticallyResizable() {
        return verticallyResizable;
    }

    public void setVerticallyResizable(boolean b) {
        verticallyResizable = b;
    }

    public void paint(Graphics g, OperatorAreaView view) {
        g.setColor(Color.gray);
        g.drawRect(0, 0, view.getWidth() - 1, view.getHeight() - 1);
        g.drawString(getWobModel().getName(), 4, 14);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(area);
        out.writeBoolean(horizontallyResizable);
        out.writeBoolean(verticallyResizable);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        area = (Rectangle) in.readObject();
        horizontallyResizable = in.readBoolean();
        verticallyResizable = in.readBoolean();
    }
}
