/*
 * Shows a tooltip that follows the mouse, fades in and out, and draws itself as an operator on
 * world object 0. Event 0x01 restarts the hover timer and turns on per-tick system events. Once
 * hoverDelay has passed in m.rt time, handleSysEv shows the tip, hiding any other tip through the
 * shared activeTip, then repositions and fades it on each tick. After displayTime the tip fades
 * out, and after a further fadeTime deactivate stops the ticks. The image is either rendered text
 * with a per-pixel alpha mask or a resource loaded through gid.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.DataInputStream;
import java.util.StringTokenizer;

public class bob80 extends bob
{
	private int fontStyle;
	private String text;
	private double hoverDelay;		/* hover delay */
	private double displayTime;
	private Color background;
	private Color foreground;
	private double maxOpacity;
	private double fadeTime = 400.0;	/* time to fade in & out */
	private boolean positionFixed;
	private long lastUpdate;
	private boolean visible = false;	/* whether we are fading in */
	private int x;						/* tooltip position */
	private int y;
	private int[] pixels;				/* image pixels */
	private int[] alphas;				/* alphas of image */
	private int[] currentAlphas;		/* faded alphas */
	private int tipWidth;
	private int tipHeight;
	private long triggerTime;			/* time of activation */
	private long showStart;      /* time of show() call */
	public static bob80 activeTip;
	private double fadeProgress;
	private String resourceName = null;
	private boolean pendingShow;

	public void hide()
	{
		visible = false;
		lastUpdate = m.rt;
	}

	private void show()
	{
		if (activeTip != null)
			activeTip.hide();
		activeTip = this;

		lastUpdate = m.rt;
		visible = true;
		showStart = m.rt;
		fadeProgress = 0.0;

		if (pixels == null)
		  buildImage();
	}

	private void buildImage()
	{
		if (resourceName == null) {
			Font font = new Font("Dialog", fontStyle, 12);
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);

			// Height is the border padding plus one text line, and each newline token adds one
			// more line height. Width is the widest line plus 6, or plus 8 for italic.
			tipHeight = 2 + 2 + fm.getDescent() + fm.getAscent();
			tipWidth = 0;
			// Returning delimiters makes each newline its own token, so "ab\ncd" yields three
			// tokens and one added line height.
			StringTokenizer st = new StringTokenizer(text, "\n", true);
			int extraSpace = fontStyle == Font.ITALIC ? 8 : 6;
			while (st.hasMoreTokens()) {
				String line = st.nextToken();
				if (fm.stringWidth(line) + extraSpace > tipWidth)
					tipWidth = fm.stringWidth(line) + extraSpace;
				if (line.equals("\n"))
					tipHeight += fm.getHeight();
			}

			pixels = new int[tipWidth * tipHeight];
			alphas = new int[pixels.length];
			// currentAlphas first receives the text mask grab, and updateFade later overwrites it
			// on each tick as the faded copy of alphas.
			currentAlphas = new int[pixels.length];
			Image image = a.createImage(tipWidth, tipHeight);
			Graphics gc = image.getGraphics();
			gc.setColor(background);
			gc.fillRect(0, 0, tipWidth, tipHeight);
			gc.setColor(Color.black);
			gc.drawRect(0, 0, tipWidth-1, tipHeight-1);
			// The first grab keeps the background and border colours; the same image is then
			// reused as a white-on-black text mask.
			PixelGrabber pg = new PixelGrabber(image, 0, 0, tipWidth, tipHeight, pixels, 0, tipWidth);
			try {
				pg.grabPixels();
				gc.setColor(Color.black);
				gc.fillRect(0, 0, tipWidth, tipHeight);
				gc.setColor(Color.white);
				gc.setFont(font);
				st = new StringTokenizer(text, "\n", true);
				int y = 2 + fm.getAscent();
				while (st.hasMoreTokens()) {
					String line = st.nextToken();
					if (!line.equals("\n")) {
						gc.drawString(line, 2, y);
					} else {
						y += fm.getHeight();
					}
				}
				PixelGrabber pg2 = new PixelGrabber(image, 0, 0, tipWidth,
				    tipHeight, currentAlphas, 0, tipWidth);
				pg2.grabPixels();
				for (int i = 0; i < currentAlphas.length; i++) {
					// A low byte above 128 in the mask marks a text pixel, which takes the
					// foreground colour at full alpha. Every other pixel gets maxOpacity percent
					// of 255, so a maxOpacity of 80 gives 204.
					if ((currentAlphas[i] & 0xFF) > 128) {
						pixels[i] = foreground.getRGB();
						alphas[i] = 255;
					} else {
						alphas[i] = (int)((maxOpacity / 100.0) * 255);
					}
				}
			} catch (Exception e) {
				//TODO: not use printStack
				e.printStackTrace();
			}
			return;
		} else {
			// The result is read as width and height in row 0, pixels in row 1 and alphas in row
			// 2; without alphas the image is fully opaque.
			int[][] image = gid(resourceName, true);
			tipWidth = image[0][0];
			tipHeight = image[0][1];
			pixels = image[1];
			alphas = image[2];
			if (alphas == null) {
				alphas = new int[pixels.length];
				for(int i = 0; i < pixels.length; i++){
					alphas[i] = 255;
				}
			}
			currentAlphas = new int[pixels.length];
		}
	}

	public void i()
	{
		alwaysDirty = false;
		tr = new double[4];

		// Attaches to world object 0 by appending itself to its operators, and keeps that object's
		// gr bounds in tsr for clamping the position.
		target = (bob1)m.wobs[0];
		virtualTarget = (bob1)m.wobs[0];
		tsr = target.gr;

		ac = false;

		/* activate us */
		bob[] ops = new bob[target.operators.length + 1];
		System.arraycopy(target.operators, 0, ops, 0,
		  target.operators.length);
		ops[ops.length-1] = this;
		target.operators = ops;
	}

	private void updateFade()
	{
		if (fadeTime != 0) {
			long dt = m.rt - lastUpdate;
			lastUpdate = m.rt;
			// Fading out runs twice as fast: with fadeTime 400, a step of 100 adds 0.25 while
			// visible but removes 0.5 once hidden.
			if (visible)
				fadeProgress = Math.min(fadeProgress + dt / fadeTime, 1.0);
			else
				fadeProgress = Math.max(fadeProgress - dt / (fadeTime / 2), 0.0);
		} else {
			// A fadeTime of 0 switches the alpha straight between full and none.
			fadeProgress = visible ? 1 : 0;
		}
		for (int i = 0; i < alphas.length; i++) {
			currentAlphas[i] = (int)(alphas[i] * fadeProgress);

		}
	}

	public void ap()
	{
		// Nothing is drawn until the image has been built by the first show.
		if (tipWidth != 0) {
			Rectangle r = new Rectangle(0, 0, tipWidth, tipHeight);
			apply(pixels, tipWidth, r, currentAlphas, tipWidth, r, false);
		}
	}

	public void handleSysEv(Event evt)
	{
		makeDirty();

		// Event 0x02 ends the tip: without a fade it is dropped at once; once active, showStart
		// moves back past displayTime, once, so the check below hides it and the fade-out begins.
		if (pendingShow) {
			if (fadeTime == 0) {
				deactivate();

				return;
			}
			if (ac) {
				showStart = (long)(m.rt - displayTime - 1);
				pendingShow = false;
			}
		}

		if (m.rt - triggerTime > hoverDelay) {
			if (!ac) {
				ac = true;
				show();
			}
			updatePosition();
			updateFade();
			// hide clears visible, so this branch runs on one tick only; the next branch
			// deactivates once a further fadeTime has passed.
			if (m.rt > displayTime + showStart && visible) {
				hide();
			} else if (m.rt > showStart + displayTime + fadeTime) {
				deactivate();
			}
		}
	}

	private void deactivate()
	{
		ac = false;
		addDirtToScene();
		pendingShow = false;
		disableSysEv(0x00);
	}

	public void handleEv(bob t, int num)
	{
		if (num == 0x01) {
			deactivate();
			// Restarting resets the hover clock, so the tip reappears only after another full
			// hoverDelay.
			triggerTime = m.rt;
			enableSysEv(0x00);
		} else if (num == 0x02) {
			pendingShow = true;
		}
	}

	public void rd(DataInputStream stream)
	{
		try {
			maxOpacity = stream.readDouble();
			hoverDelay = stream.readDouble();
			displayTime = stream.readDouble();
			if (!stream.readBoolean())
				fadeTime = 0.0;
			positionFixed = stream.readBoolean();
			x = stream.readInt();
			y = stream.readInt();
			if (stream.readBoolean()) {
				resourceName = stream.readUTF();
				// A resource image is faded as a whole through opacity, while text tips keep
				// opacity 100 because maxOpacity is built into their alphas.
				opacity = maxOpacity;
			} else {
				opacity = 100.0;
				fontStyle = stream.readInt();
				text = stream.readUTF();
				background = new Color(stream.readInt());
				foreground = new Color(stream.readInt());
			}
		} catch (Exception e) {
			//TODO: not use printStack
			e.printStackTrace();
		}
	}

	private void updatePosition()
	{
		// Marks the old area dirty before tr moves.
		addDirtToScene();

		int cursorYOffset = 20;
		if (!positionFixed) {
			// Unless the position is fixed, x follows the cursor but is clamped so the right edge
			// stays inside tsr, or is 0 when the tip is wider than tsr. y sits 20 below the cursor
			// unless that would cross the bottom of tsr, in which case the tip goes above the
			// cursor.
			x = tipWidth > tsr.width ? 0 : Math.min(m.mp.x,
			    tsr.x + tsr.width - tipWidth);
			y = m.mp.y + cursorYOffset > tsr.y + tsr.height - tipHeight ? m.mp.y
			    - tipHeight
			    : m.mp.y + cursorYOffset;
		}

		tr[0] = x;
		tr[1] = y;
		tr[2] = tipWidth;
		tr[3] = tipHeight;
	}
}
