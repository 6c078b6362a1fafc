import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * The editing panel of a wob, shown in its PropertiesDialog. The dialog calls validateInput()
 * and then apply() on OK, cancel() on Cancel, and closed() after either.
 */
public abstract class WobPropertiesPanel extends JPanel {
    protected PropertiesDialog propertiesDialog;
    WobModel wobModel;

    public WobPropertiesPanel() {
    }

    public WobPropertiesPanel(WobModel m) {
        wobModel = m;
    }

    public WobModel getWobModel() {
        return wobModel;
    }

    public abstract void apply();

    /** False keeps the dialog open; the offending field has told the user. */
    public boolean validateInput() {
        return true;
    }

    public void cancel() {
    }

    public void closed() {
    }

    public void showHelp() {
    }

    /**
     * The wob's scene drawn into a new image of the rectangle's size, scene point (0,0) landing
     * at (-sceneRect.x, -sceneRect.y).
     */
    public Image getScreenShot(Rectangle sceneRect) {
        BufferedImage img = new BufferedImage(sceneRect.width, sceneRect.height, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(getBackground());
        g.fillRect(0, 0, sceneRect.width, sceneRect.height);
        g.translate(-sceneRect.x, -sceneRect.y);
        SceneView view = new SceneView();
        view.setScene(getWobModel().getParent());
        view.setSize(view.getPreferredSize());
        view.paint(g);
        g.dispose();
        return img;
    }
}
