/*
 * Draws a push button with a centered label and emits tag 1 on each mouse release. A raised image
 * and a sunken image are cached as pixel arrays. The sunken one is applied while pressed is set,
 * and clicked keeps it for one ap() after a press so that a quick click still shows as pressed.
 * isDirty() also reports true when m.fn reaches the value noted at the press, so that ap() has a
 * chance to run then.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;

public class TextButton extends bob {
	private String label;
	private int[] normalPixels;
	private int[] pressedPixels;
	private boolean pressed;
	private int width;
	private int height;
	private static final Color faceColor = new Color(0xcccccc);
	private static final Color shadowColor = new Color(0x999999);
	private static final Color darkColor = new Color(0x666666);
	private boolean clicked = false;
	private int lastFrame = -1;

	@Override
	public void i() {
		dc = false;
		width = tr().width;
		height = tr().height;
		alwaysDirty = false;
	}

	@Override
	public boolean isDirty() {
		// True when m.fn equals lastFrame, which a press sets to m.fn+1, or when the superclass
		// reports dirty.
		if (m.fn == lastFrame || super.isDirty())
			return true;
		else
			return false;
	}

	@Override
	public void mouseEvent(Event e) {
		if (e.id == Event.MOUSE_DOWN) {
			pressed = true;
			clicked = true;
			lastFrame = m.fn+1;
			makeDirty();
		} else if (e.id == Event.MOUSE_UP) {
			pressed = false;
			createEv(null, 1);
			makeDirty();
		}
		super.mouseEvent(e);
	}

	private int[] renderPixels(boolean pressed) {
		Image img = a.createImage(width, height);
		Graphics g = img.getGraphics();
		// The pressed image swaps the white and dark outlines and fills the inside with
		// shadowColor, so the face looks sunken.
		if (pressed) {
			g.setColor(faceColor);
			g.fillRect(0, 0, width - 1, height - 1);
			g.setColor(Color.white);
			g.drawRect(1, 1, width - 2, height - 2);
			g.setColor(darkColor);
			g.drawRect(0, 0, width - 2, height - 2);
			g.setColor(shadowColor);
			g.fillRect(1, 1, width - 3, height - 3);
			drawLabel(g);
		} else {
			g.setColor(faceColor);
			g.fillRect(0, 0, width - 1, height - 1);
			g.setColor(darkColor);
			g.drawRect(0, 0, width - 2, height - 2);
			g.setColor(Color.white);
			g.drawRect(1, 1, width - 2, height - 2);
			drawLabel(g);
		}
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
		// x comes from stringWidth, and the baseline puts the ascent plus descent block in the
		// middle. For example, height 24, ascent 12 and descent 3 give (24-15)/2+12=16.
		int tx = (width - fmg.stringWidth(label)) / 2;
		int ty = (height - fmg.getAscent() - fmg.getDescent()) / 2
				+ fmg.getAscent();
		g.drawString(label, tx, ty);
	}

	public void ap() {
		// Both images are rendered once at the size read in i() and reused after that.
		if (normalPixels == null) {
			normalPixels = renderPixels(false);
			pressedPixels = renderPixels(true);
		}
		applyFast(pressed || clicked ? pressedPixels : normalPixels, width,
				new Rectangle(0, 0, width, height), null, 0, null);
		// Cleared after use, so clicked affects only the first ap() after a press.
		clicked = false;
	}
	@Override
	public void rd(DataInputStream dis) {
		try {
			label = dis.readUTF();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
