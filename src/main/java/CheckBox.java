/*
 * Draws a checkbox with a text label and flips its state on each mouse press or on an incoming tag
 * 1 or 2 event. One pixel array is kept for each state. Both arrays are rendered on the first ap()
 * call, and checked then picks which one is applied. toggle() emits tag 1 when the box becomes
 * checked and tag 2 when it becomes unchecked, then marks the block dirty so the other image is
 * applied. rd() has to run before the first ap(), because drawLabel needs label.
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

public class CheckBox extends bob {
	private String label;
	private int[] pixelsOn;
	private int[] pixelsOff;
	/**
	 * Set from the stream in rd() and changed only by toggle().
	 */
	private boolean checked;
	private int width;
	private int height;

	private static final Color faceColor = new Color(0xcccccc);
	private static final Color shadowColor = new Color(0x999999);
	private static final Color darkColor = new Color(0x666666);

	@Override
	public void i() {
		dc = false;
		width = tr().width;
		height = tr().height;
		alwaysDirty = false;
	}

	@Override
	public void mouseEvent(Event e) {
		if (e.id == Event.MOUSE_DOWN) {
			toggle();
		}
		super.mouseEvent(e);
	}

	/**
	 * Flips the state, then emits with no sender: false becoming true sends 1, true becoming false
	 * sends 2.
	 */
	private void toggle() {
		checked = !checked;
		createEv(null, checked ? 1 : 2);
		makeDirty();
	}

	/**
	 * Paints into an image from a.createImage at the width and height read in i(), then copies it
	 * into a row-major int array of width*height entries. If grabbing fails, the trace is printed
	 * and the array is returned as filled so far.
	 */
	private int[] renderPixels(boolean checked) {
		Image img = a.createImage(width, height);
		Graphics g = img.getGraphics();
		g.setColor(faceColor);
		g.fillRect(0, 0, width, height);

		// A 12x12 box at (1,3). The dark outline and the white one shifted by a pixel give it an
		// inset edge.
		Rectangle bounds = new Rectangle(1, 3, 12, 12);
		g.setColor(faceColor);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		g.setColor(darkColor);
		g.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
		g.setColor(Color.white);
		g.drawRect(bounds.x + 1, bounds.y + 1, bounds.width - 1,
				bounds.height - 1);
		drawLabel(g);
		if (checked) {
			g.setColor(Color.black);
			// The tick is a short vertical stub plus two parallel lines rising to the right. It is
			// drawn after the label, so it sits on top of the box.
			g.fillRect(bounds.x + 3, bounds.y + 5, 2, 5);
			g.drawLine(bounds.x + 4, bounds.y + 8, bounds.x + 9, bounds.y + 3);
			g.drawLine(bounds.x + 4, bounds.y + 9, bounds.x + 9, bounds.y + 4);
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
		// The text starts at x=18, right of the box, which ends at x=13, and its top sits one
		// pixel below the image top.
		int tx = 18;
		int ty = 1 + fmg.getAscent();
		g.drawString(label, tx, ty);
	}

	public void ap() {
		if (pixelsOn == null) {
			pixelsOn = renderPixels(true);
			pixelsOff = renderPixels(false);
		}
		applyFast(checked ? pixelsOn : pixelsOff, width, new Rectangle(0, 0,
				width, height), null, 0, null);
	}

	/**
	 * Tag 1 asks for checked and tag 2 for unchecked. A request that matches the current state
	 * does nothing here, so a repeated 1 or 2 does not emit again. Every tag is still passed on to
	 * the superclass.
	 */
	public void handleEv(bob sender, int tag) {
		if (tag == 1 && !checked) {
			toggle();
		} else if (tag == 2 && checked) {
			toggle();
		}
		super.handleEv(sender, tag);
	}

	public void rd(DataInputStream dis) {
		try {
			label = dis.readUTF();
			checked = dis.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
