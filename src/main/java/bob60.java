/*
 * Draws a labelled selectable button that acts as one member of a mutually exclusive group. ap
 * renders two pixel buffers on first use, one selected and one unselected, and paints whichever
 * matches the selected flag. A mouse press or an incoming event 0x01 calls select. Selecting
 * deselects each peer listed in groupIndices through m.wobs, and each real change of state emits
 * event 0x01 on select or 0x02 on deselect. rd supplies the label, the peer indices and the
 * initial state, so it must run before any select.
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

public class bob60 extends bob
{
	public String label;
	private int[] onPixels;
	private int[] offPixels;
	private boolean selected;
	private int width;
	private int height;
	
	private static final Color lightColor = new Color(0xCCCCCC);
	private static final Color midColor = new Color(0x999999);
	private static final Color darkColor = new Color(0x666666);
	private int[] groupIndices;

	public void i()
	{
		dc = false;
		// Caches the size from tr() so that both rendered buffers and the blit in ap use the same
		// dimensions.
		width = tr().width;
		this.height = tr().height;
		alwaysDirty = false;
	}

	public void mouseEvent(Event evt) 
	{
		if (evt.id == Event.MOUSE_DOWN) {
			select(true);
		}
		super.mouseEvent(evt);
	}

	public void select(boolean state)
	{
		// Peers are cleared and an event is emitted only on an actual change; a repeated
		// select(true) just marks the object dirty again.
		if (state != selected) {
			if (state) {
                for (int i = 0; i < groupIndices.length; i++)
					((bob60)m.wobs[groupIndices[i]]).select(false);
			}
			createEv(null, state ? 0x01 : 0x02);
		}
		selected = state;
		makeDirty();
	}

	private int[] renderPixels(boolean selected)
	{
		Image image = a.createImage(width, height);
		Graphics gc = image.getGraphics();
		gc.setColor(lightColor);
		gc.fillRect(0, 0, width, height);

		/* octagon outline of the button, drawn twice for a bevel */
		int[] xPts = new int[9];
		int[] yPts = new int[9];
		// The points trace an octagon within 0..8, from (2,0) round to (2,0) again. Points 6 and 7
		// keep a zero x and points 0, 1 and 8 keep a zero y, and the loop below shifts all of them
		// by 5.
		xPts[0] = 2;
		xPts[1] = 6;
		xPts[2] = 8;
		xPts[3] = 8;
		xPts[4] = xPts[1];
		xPts[5] = xPts[0];
		xPts[8] = xPts[0];
		yPts[2] = 2;
		yPts[3] = 6;
		yPts[4] = 8;
		yPts[5] = 8;
		yPts[6] = yPts[3];
		yPts[7] = yPts[2];
		for (int i = 0; i < xPts.length; i++) {
			xPts[i] += 5;
			yPts[i] += 5;
		}
		gc.setColor(Color.white);
		gc.drawPolyline(xPts, yPts, xPts.length);
		// Shifting every point one pixel up and left and redrawing in dark grey over the white
		// copy produces the bevel.
		for (int i = 0; i < xPts.length; i++) {
			xPts[i]--;
			yPts[i]--;
		}
		gc.setColor(darkColor);
		gc.drawPolyline(xPts, yPts, xPts.length);
		if (selected) {
			gc.setColor(Color.black);
			// The two overlapping rectangles form a rounded dot inside the outline, and it appears
			// only in the selected buffer.
			gc.fillRect(6, 7, 5, 3);
			gc.fillRect(7, 6, 3, 5);
		}
		drawLabel(gc);
		int[] pixels = new int[width * height];
		PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
		try {
			pg.grabPixels();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pixels;
	}

	private void drawLabel(Graphics gc)
	{
		gc.setFont(new Font("Dialog", Font.BOLD, 12));
		FontMetrics fm = gc.getFontMetrics();
		gc.setColor(Color.black);
		int x = 18;
		// Putting the baseline one pixel below the ascent keeps the top of the text at y=1, and
		// x=18 clears the white outline, which ends at x=13.
		int y = 1 + fm.getAscent();
		gc.drawString(label, x, y);
	}

	public void ap()
	{
		// Both buffers are built together on the first paint and are then reused for every later
		// paint.
		if (onPixels == null) {
			onPixels = renderPixels(true);
			offPixels = renderPixels(false);
		}
		applyFast(selected ? onPixels : offPixels,
		    width, new Rectangle(0, 0, width, height), null, 0, null);
	}

	public void handleEv(bob t, int num)
	{
		if (num == 0x01)
		  select(true);
		super.handleEv(t, num);
	}
	
	public void rd(DataInputStream stream)
	{
		try {
			label = stream.readUTF();
			
			// Stream layout is a UTF label, a short count, that many short peer indices, then a
			// boolean initial state.
			groupIndices = new int[stream.readShort()];
			for(int i = 0; i < groupIndices.length; i++){
				groupIndices[i] = stream.readShort();
			}
			selected = stream.readBoolean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
