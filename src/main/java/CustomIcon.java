/*
 * Wraps an image file as an icon drawn 40 pixels high, with its width scaled to keep the image's
 * aspect ratio.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

class CustomIcon extends ImageIcon {
    int cachedWidth;
    final ImageFlipperPropertiesPanel panel;
    
    public CustomIcon(ImageFlipperPropertiesPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    public final int getIconHeight() {
        return 40;
    }

    public final int getIconWidth() {
        if (cachedWidth < 1) {
            Image image = getImage();
            // Width is 40 times width over height, so a 200x100 image gives 80; a result below 1
            // is computed again on later calls.
            cachedWidth = (int) (((float) 40 * image.getWidth(null)) / image.getHeight(null));
        }
        return cachedWidth;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Image image = getImage();
        if (cachedWidth < 1) {
            cachedWidth = (int) (((float) 40 * image.getWidth(c)) / image.getHeight(c));
        }
        g.drawImage(image, x, y, cachedWidth, 40, c);
    }
}
