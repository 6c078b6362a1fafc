import java.awt.Event;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.imageio.ImageIO;

/**
 * The engine base of every wob. The player sets a, m, tr, target, virtualTarget and tsr, then calls
 * rd on the wob's record, i() once all wobs are read, ap() when the wob is drawn, handleEv for the
 * events wired to its in-ports and handleSysEv for the system events it enabled.
 */
public class bob
{
	/** The host component and the player context. */
	public WFPlayerComponent a;
	public Player m;

	/** Rectangle {x, y, width, height} in the coordinates of the target scene. */
	public double[] tr = new double[4];
	/** Scene drawn into, scene tr is given in, and the geometry of the target's buffer. */
	public bob1 target;
	public bob1 virtualTarget;
	public Rectangle tsr;
	/** Scenes owned by this wob, by layer: layer 1 is a sub-scene's content. */
	public bob1[] ly = new bob1[2];

	public boolean ac = true;
	public boolean alwaysDirty = true;
	public boolean dc = true;
	public double opacity = 100;
	public double r;
	public int _c;
	private boolean dirty = true;

	public void rd(DataInputStream dis)
	{
	}

	public void i()
	{
	}

	public void ap()
	{
	}

	public void handleEv(bob sender, int inport)
	{
	}

	public void handleSysEv(Event ev)
	{
	}

	public void mouseEvent(Event ev)
	{
	}

	public void enableSysEv(int id)
	{
		m.enableSysEv(this, id);
	}

	public void disableSysEv(int id)
	{
		m.disableSysEv(this, id);
	}

	/** Sends sender (a value carrier, or null for a pulse) to every in-port wired to out-port tag. */
	public void createEv(bob sender, int tag)
	{
		m.send(this, sender, tag);
	}

	public void createNumberEv(double value, int tag)
	{
		bob10 c = new bob10();
		c.value = value;
		createEv(c, tag);
	}

	public void createBooleanEv(boolean value, int tag)
	{
		bob11 c = new bob11();
		c.value = value;
		createEv(c, tag);
	}

	public void createTextEv(String value, int tag)
	{
		bob12 c = new bob12();
		c.value = value;
		createEv(c, tag);
	}

	public void create2DNumberEv(double x, double y, int tag)
	{
		bob13 c = new bob13();
		c.x = x;
		c.y = y;
		createEv(c, tag);
	}

	public void createColorEv(int color, int tag)
	{
		bob14 c = new bob14();
		c.color = color;
		createEv(c, tag);
	}

	public Rectangle tr()
	{
		return new Rectangle((int) tr[0], (int) tr[1], (int) tr[2], (int) tr[3]);
	}

	/** The part of tr() inside the target's buffer: what is drawn this frame. */
	public Rectangle vr()
	{
		return tr().intersection(tsr);
	}

	public void makeDirty()
	{
		dirty = true;
	}

	public boolean isDirty()
	{
		return alwaysDirty || dirty;
	}

	void clean()
	{
		dirty = false;
	}

	/** The target scene is drawn again, so the area this wob leaves is repainted. */
	public void addDirtToScene()
	{
		if (target != null)
			target.dirt = true;
	}

	/** Scratch buffer with the target's stride; apply(0) puts its vr() part into the target. */
	public int[] targetPixels()
	{
		int n = Math.max(tsr.width * tsr.height, (int) (tr[2] * tr[3]));
		if (target.tmp == null || target.tmp.length < n)
			target.tmp = new int[n];
		return target.tmp;
	}

	/** What lies beneath: the target scene's buffer as drawn so far. */
	public int[] sourcePixels()
	{
		return target.px;
	}

	public void apply(int mode)
	{
		Rectangle v = vr();
		int[] src = target.tmp;
		int[] dst = target.px;
		int al = (int) (opacity * 255 / 100);
		for (int y = v.y; y < v.y + v.height; y++)
			for (int i = v.x + y * tsr.width, e = i + v.width; i < e; i++)
				dst[i] = al >= 255 ? src[i] : blend(src[i], dst[i], al);
	}

	public void applyFast(int[] src, int stride, Rectangle srcRect, int[] alpha, int alphaStride, Rectangle alphaRect)
	{
		apply(src, stride, srcRect, alpha, alphaStride, alphaRect, false);
	}

	/**
	 * Draws srcRect of src onto tr(), scaled to its size and turned by r degrees about its centre,
	 * weighted by alpha (low byte, sampled from alphaRect; null is opaque) and opacity.
	 */
	public void apply(int[] src, int stride, Rectangle srcRect, int[] alpha, int alphaStride, Rectangle alphaRect,
		boolean interpolate)
	{
		Rectangle t = tr();
		if (t.width <= 0 || t.height <= 0)
			return;
		double cos = Math.cos(r * Math.PI / 180), sin = Math.sin(r * Math.PI / 180);
		double cx = t.x + t.width / 2.0, cy = t.y + t.height / 2.0;
		Rectangle v = r == 0 ? t : new Rectangle((int) (cx - t.width / 2.0 * Math.abs(cos) - t.height / 2.0 * Math.abs(sin)) - 1,
			(int) (cy - t.width / 2.0 * Math.abs(sin) - t.height / 2.0 * Math.abs(cos)) - 1,
			(int) (t.width * Math.abs(cos) + t.height * Math.abs(sin)) + 3,
			(int) (t.width * Math.abs(sin) + t.height * Math.abs(cos)) + 3);
		v = v.intersection(tsr);
		double op = opacity / 100;
		for (int y = v.y; y < v.y + v.height; y++)
			for (int x = v.x; x < v.x + v.width; x++)
			{
				// point in tr()-local coordinates, turned back by r
				double dx = x + 0.5 - cx, dy = y + 0.5 - cy;
				double u = dx * cos + dy * sin + t.width / 2.0;
				double w = dy * cos - dx * sin + t.height / 2.0;
				if (u < 0 || w < 0 || u >= t.width || w >= t.height)
					continue;
				double sx = srcRect.x + u * srcRect.width / t.width, sy = srcRect.y + w * srcRect.height / t.height;
				int c = interpolate ? bilinear(src, stride, srcRect, sx - 0.5, sy - 0.5)
					: src[(int) sx + (int) sy * stride];
				int al = 255;
				if (alpha != null)
					al = alpha[alphaRect.x + (int) (u * alphaRect.width / t.width)
						+ (alphaRect.y + (int) (w * alphaRect.height / t.height)) * alphaStride] & 0xff;
				al = (int) (al * op);
				int i = x + y * tsr.width;
				target.px[i] = al >= 255 ? c : blend(c, target.px[i], al);
			}
	}

	private static int bilinear(int[] p, int stride, Rectangle s, double x, double y)
	{
		x = Math.max(s.x, Math.min(x, s.x + s.width - 1));
		y = Math.max(s.y, Math.min(y, s.y + s.height - 1));
		int x0 = (int) x, y0 = (int) y;
		int x1 = Math.min(x0 + 1, s.x + s.width - 1), y1 = Math.min(y0 + 1, s.y + s.height - 1);
		int fx = (int) ((x - x0) * 255), fy = (int) ((y - y0) * 255);
		int top = blend(p[x1 + y0 * stride], p[x0 + y0 * stride], fx);
		int bottom = blend(p[x1 + y1 * stride], p[x0 + y1 * stride], fx);
		return blend(bottom, top, fy);
	}

	/** c over d with alpha 0..255, per channel. */
	static int blend(int c, int d, int al)
	{
		int rb = ((c & 0xff00ff) * al + (d & 0xff00ff) * (255 - al)) / 255 & 0xff00ff;
		int g = ((c & 0xff00) * al + (d & 0xff00) * (255 - al)) / 255 & 0xff00;
		return rb | g;
	}

	/** Geometry of layer i's buffer; the wob's own size when it has no such layer. */
	public Rectangle getGr(int i)
	{
		bob1 s = gd(i);
		return s != null ? s.gr : new Rectangle(0, 0, tr().width, tr().height);
	}

	public int[] pixels(int i)
	{
		bob1 s = gd(i);
		return s != null ? s.px : null;
	}

	public bob1 gd(int i)
	{
		return i < ly.length ? ly[i] : null;
	}

	/** Decodes image resource name: {{width, height}, rgb, alpha or null}. */
	public int[][] gid(String name, boolean b)
	{
		try
		{
			BufferedImage img = ImageIO.read(get(name).is());
			int w = img.getWidth(), h = img.getHeight();
			int[] rgb = img.getRGB(0, 0, w, h, null, 0, w);
			int[] alpha = null;
			if (img.getColorModel().hasAlpha())
			{
				alpha = new int[rgb.length];
				for (int i = 0; i < rgb.length; i++)
					alpha[i] = rgb[i] >>> 24;
			}
			return new int[][] { { w, h }, rgb, alpha };
		}
		catch (Exception e)
		{
			System.out.println("Image " + name + ": " + e);
			return null;
		}
	}

	/** The resource of that name, or null. */
	public res get(String name)
	{
		return (res) m.rm.resources.get(name);
	}
}
