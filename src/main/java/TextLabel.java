/*
 * Shows a fixed label centered on a light grey box. It renders the box once to a pixel array and
 * applies that array on each ap() call. rd() supplies the label and i() the size, and both are
 * needed before the first ap().
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;

public class TextLabel extends bob {
	private String label;
	private int[] pixels;
	private int width;
	private int height;
	private static final Color background = new Color(0xcccccc);

	@Override
	public void i() {
		dc = false;
		width = tr().width;
		height = tr().height;
		alwaysDirty = false;
	}

	/**
	 * Fills the whole width*height area with the background, draws the text, and grabs the result
	 * as row-major ints. A failed grab is printed and the array is returned as it stands.
	 */
	private int[] renderPixels() {
		Image img = a.createImage(width, height);
		Graphics g = img.getGraphics();
		g.setColor(background);
		g.fillRect(0, 0, width, height);
		drawLabel(g);
		int[] data = new int[width * height];
		PixelGrabber pg = new PixelGrabber(img, 0, 0, width, height, data, 0,
				width);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	private void drawLabel(Graphics g) {
		Font f = new Font("Dialog", Font.BOLD, 12);
		g.setFont(f);
		FontMetrics fmg = g.getFontMetrics();
		g.setColor(Color.black);
		// Half of the width left over after the text. A label wider than the box gives a negative
		// x, so it is cut off on both sides.
		int tx = (width - fmg.stringWidth(label)) / 2;
		int ty = (height - fmg.getAscent() - fmg.getDescent()) / 2
				+ fmg.getAscent();
		g.drawString(label, tx, ty);
	}

	public void ap() {
		// Rendered once at the size read in i(), then reused. A later label or size change
		// is not redrawn.
		if (pixels == null) {
			pixels = renderPixels();
		}
		applyFast(pixels, width,
				new Rectangle(0, 0, width, height), null, 0, null);
	}

	public void rd(DataInputStream dis) {
		try {
			label = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
