import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JPanel;

/** The canvas of one scene at the display size, with a view per visual wob. */
public class SceneView extends JPanel {
    WobModel scene;

    SceneView() {
        super(null);
        setBackground(Color.white);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                WF.select(null);
            }
        });
    }

    /** Shows the scene; called again after wobs came or went. */
    void setScene(WobModel scene) {
        this.scene = scene;
        removeAll();
        // The first child is painted on top, the scene's first wob is the bottom one.
        for (Enumeration e = scene.getChildren().elements(); e.hasMoreElements(); ) {
            OperatorAreaModel a = ((WobModel) e.nextElement()).getOperatorAreaModel();
            if (a != null)
                add(new OperatorAreaView(a), 0);
        }
        setPreferredSize(scene.getDisplayDimension());
        revalidate();
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The views follow their areas, which panels and drags change.
        for (int i = 0; i < getComponentCount(); i++) {
            OperatorAreaView v = (OperatorAreaView) getComponent(i);
            v.setBounds(v.model.getOperatorArea());
        }
    }
}
