import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JOptionPane;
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

    /** Shows the help of this wob's type, the text of wobs/wob<id>/help.txt, in a plain dialog. */
    public void showHelp() {
        File f = new File(WF.installFolder, "wobs" + File.separator + "wob" + getWobModel().getID() + File.separator + "help.txt");
        String text;
        try {
            text = new String(Files.readAllBytes(f.toPath()));
        } catch (IOException e) {
            text = "There is no help for this wob (" + f + ").";
        }
        JOptionPane.showMessageDialog(this, text, getWobModel().getName() + " Help", JOptionPane.PLAIN_MESSAGE);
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
