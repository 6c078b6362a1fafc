import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Shows one operator area on the scene canvas, drawn by its model. A click selects the wob, a
 * drag moves it; a drag from its bottom-right corner resizes it, along the directions the model
 * allows.
 */
public class OperatorAreaView extends JComponent {
    /** The size of the corner that resizes. */
    static final int CORNER = 6;
    OperatorAreaModel model;
    private Point pressed;
    private boolean resizing;

    OperatorAreaView(OperatorAreaModel model) {
        this.model = model;
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pressed = e.getPoint();
                resizing = e.getX() >= getWidth() - CORNER && e.getY() >= getHeight() - CORNER;
                WF.select(model.getWobModel());
            }

            public void mouseDragged(MouseEvent e) {
                Rectangle r = model.getOperatorArea();
                if (resizing) {
                    model.setOperatorArea(new Rectangle(r.x, r.y,
                        model.isHorizontallyResizable() ? Math.max(CORNER, r.width + e.getX() - pressed.x) : r.width,
                        model.isVerticallyResizable() ? Math.max(CORNER, r.height + e.getY() - pressed.y) : r.height));
                    pressed = e.getPoint();
                } else
                    model.setOperatorArea(new Rectangle(r.x + e.getX() - pressed.x, r.y + e.getY() - pressed.y, r.width, r.height));
                getParent().repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public boolean isSelected() {
        return WF.selected == model.getWobModel();
    }

    protected void paintComponent(Graphics g) {
        model.paint(g, this);
        if (isSelected()) {
            g.setColor(Color.red);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
