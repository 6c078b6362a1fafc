import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

/** Test helper: builds a presentation of 100 x 80 and plays it through WFPlayerComponent. */
public class Pres
{
	final PresentationFile pf = new PresentationFile(100, 80);
	WFPlayerComponent c;

	/** Adds a wob to the root scene (rect null: not drawn); fields are written as its record. */
	int add(String cls, Rectangle rect, Object... fields) throws IOException
	{
		return addIn(0, cls, rect, fields);
	}

	int addIn(int scene, String cls, Rectangle rect, Object... fields) throws IOException
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		for (Object f : fields)
			if (f instanceof Double)
				d.writeDouble((Double) f);
			else if (f instanceof Float)
				d.writeFloat((Float) f);
			else if (f instanceof Integer)
				d.writeInt((Integer) f);
			else if (f instanceof Short)
				d.writeShort((Short) f);
			else if (f instanceof Boolean)
				d.writeBoolean((Boolean) f);
			else
				d.writeUTF((String) f);
		pf.addWob(cls, scene, rect, b.toByteArray());
		return pf.wobs.size() - 1;
	}

	/** Wires out-port out of wob from to in-port in of wob to. */
	Pres wire(int from, int out, int to, int in)
	{
		pf.addWire(from, out, to, in);
		return this;
	}

	WFPlayerComponent play() throws IOException
	{
		return play(new WFPlayerComponent());
	}

	WFPlayerComponent play(WFPlayerComponent host) throws IOException
	{
		File f = File.createTempFile("pres", ".wfp");
		f.deleteOnExit();
		pf.write(f);
		c = host;
		c.load(f);
		return c;
	}

	Rec rec(int i)
	{
		return (Rec) c.m.wobs[i];
	}

	int px(int x, int y)
	{
		return ((bob1) c.m.wobs[0]).px[x + y * 100] & 0xffffff;
	}

	void frame()
	{
		c.m.frame();
	}

	void mouse(int id, int x, int y)
	{
		c.processMouseEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false));
	}

	void click(int x, int y)
	{
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}
}
