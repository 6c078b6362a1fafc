import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Preview of one image file (JPG, GIF, PNG), loaded at once so its size is known right after
 * setImageFile. The image is drawn centred and scaled down to fit; in blue mask mode its
 * transparent parts show blue.
 */
public class ImagePanel extends JPanel
{
    private BufferedImage image;
    private boolean blueMask, flipH, flipV;

    public ImagePanel()
    {
    }

    public ImagePanel(File file)
    {
        setImageFile(file);
    }

    /** A file that cannot be read leaves the panel empty. */
    public void setImageFile(File file)
    {
        try {
            image = ImageIO.read(file);
        } catch (Exception e) {
            System.out.println("ImagePanel: " + file + ": " + e);
            image = null;
        }
    }

    public Image getImage()
    {
        return image;
    }

    public Dimension getImageDimension()
    {
        return image == null ? new Dimension() : new Dimension(image.getWidth(), image.getHeight());
    }

    public boolean containsTransparency()
    {
        if (image == null || !image.getColorModel().hasAlpha())
            return false;
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        for (int i = 0; i < pixels.length; i++)
            if (pixels[i] >>> 24 != 0xFF)
                return true;
        return false;
    }

    public void setToBlueMask(boolean b)
    {
        blueMask = b;
        repaint();
    }

    public void flipH(boolean b)
    {
        flipH = b;
    }

    public void flipV(boolean b)
    {
        flipV = b;
    }

    /** The image's own size unless the caller has set one. */
    public Dimension getPreferredSize()
    {
        return isPreferredSizeSet() ? super.getPreferredSize() : getImageDimension();
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (image == null)
            return;
        double scale = Math.min(1.0, Math.min((double)getWidth() / image.getWidth(), (double)getHeight() / image.getHeight()));
        int w = (int)(image.getWidth() * scale), h = (int)(image.getHeight() * scale);
        int x = (getWidth() - w) / 2, y = (getHeight() - h) / 2;
        if (blueMask) {
            g.setColor(Color.blue);
            g.fillRect(x, y, w, h);
        }
        // Destination corners given in reverse order draw the image mirrored.
        g.drawImage(image, flipH ? x + w : x, flipV ? y + h : y, flipH ? x : x + w, flipV ? y : y + h,
                    0, 0, image.getWidth(), image.getHeight(), this);
    }
}
