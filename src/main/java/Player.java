import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A running presentation, the context m of its wobs: the wobs, their files and parameters, the
 * wires, the system events (0 each frame, 1 once at start-up, 3 keys), the clocks and the frame
 * step. Events from the frame thread, the AWT thread and the wobs' own threads are serialised by
 * locking this object.
 */
public class Player
{
	/** By order number; wobs[0] is the root scene. */
	public bob[] wobs;
	public ResourceManager rm = new ResourceManager();
	/** Default values of the named parameters. */
	public Hashtable prop = new Hashtable();
	/** Wall-clock time and frame time (ms, never 0), frame number, mouse position in the root scene. */
	public long rt;
	public long ft;
	public int fn;
	public Point mp = new Point();
	/** Set while a wob loads a file (p(true) ... p(false)). */
	public boolean busy;
	private WFPlayerComponent a;
	private int[][] wires;
	private Vector[] sys = { new Vector(), new Vector(), new Vector(), new Vector() };

	/**
	 * Creates the wobs of pf by their class names, sets their host, context, rectangle and scene,
	 * reads each one's record, calls i() on all, then sends start-up system event 1. screen is the
	 * root scene's buffer.
	 */
	public Player(WFPlayerComponent a, PresentationFile pf, int[] screen)
	{
		this.a = a;
		rt = ft = System.currentTimeMillis();
		for (int i = 0; i < pf.fileNames.size(); i++)
			rm.resources.put(pf.fileNames.elementAt(i), new res((byte[]) pf.fileData.elementAt(i)));
		int n = pf.wobs.size();
		wobs = new bob[n];
		for (int i = 0; i < n; i++)
		{
			String name = ((PresentationFile.Wob) pf.wobs.elementAt(i)).className;
			try
			{
				wobs[i] = (bob) rm.loadClass(name).getDeclaredConstructor().newInstance();
			}
			catch (Exception | LinkageError e)
			{
				System.out.println("Skipping wob " + i + ": its runtime class " + name + " is not here (" + e + ")");
			}
		}
		bob1[] scenes = new bob1[n];
		scenes[0] = (bob1) wobs[0];
		setUp(scenes[0], new Rectangle(0, 0, pf.width, pf.height), screen);
		for (int i = 1; i < n; i++)
		{
			PresentationFile.Wob w = (PresentationFile.Wob) pf.wobs.elementAt(i);
			if (scenes[w.scene] == null)
			{
				scenes[w.scene] = new bob1();
				setUp(scenes[w.scene], scenes[0].gr, new int[screen.length]);
				if (wobs[w.scene] != null)
					wobs[w.scene].ly[1] = scenes[w.scene];
			}
			bob b = wobs[i];
			if (b == null)
				continue;
			b.a = a;
			b.m = this;
			b.target = b.virtualTarget = scenes[w.scene];
			b.tsr = b.target.gr;
			if (w.rect != null)
			{
				b.tr = new double[] { w.rect.x, w.rect.y, w.rect.width, w.rect.height };
				// A motion guide draws nothing and leaves the mouse to the wobs beneath it.
				if (b instanceof CurveAnimation)
					continue;
				bob[] ops = new bob[b.target.operators.length + 1];
				System.arraycopy(b.target.operators, 0, ops, 0, ops.length - 1);
				ops[ops.length - 1] = b;
				b.target.operators = ops;
			}
		}
		wires = (int[][]) pf.wires.toArray(new int[0][]);
		for (int i = 0; i < n; i++)
			try
			{
				if (wobs[i] != null)
					wobs[i].rd(new DataInputStream(new ByteArrayInputStream(((PresentationFile.Wob) pf.wobs.elementAt(i)).data)));
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		for (int i = 0; i < n; i++)
			try
			{
				if (wobs[i] != null)
					wobs[i].i();
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		sysEv(1, new Event(null, 1, null));
	}

	private void setUp(bob1 s, Rectangle gr, int[] px)
	{
		s.a = a;
		s.m = this;
		s.gr = gr;
		s.tsr = gr;
		s.tr = new double[] { 0, 0, gr.width, gr.height };
		s.px = px;
	}

	/** A named parameter: the host's value (applet parameter) when it has one, else the default. */
	public String getProp(String name)
	{
		String v = a.getParameter(name);
		return v != null ? v : (String) prop.get(name);
	}

	public void p(boolean busy)
	{
		this.busy = busy;
	}

	/** Calls handleEv of every wob wired to out-port tag of from, in wire order. */
	public synchronized void send(bob from, bob sender, int tag)
	{
		for (int i = 0; i < wires.length; i++)
			if (wires[i][1] == tag && wobs[wires[i][0]] == from && wobs[wires[i][2]] != null)
				wobs[wires[i][2]].handleEv(sender, wires[i][3]);
	}

	public synchronized void enableSysEv(bob b, int id)
	{
		if (!sys[id].contains(b))
			sys[id].addElement(b);
	}

	public synchronized void disableSysEv(bob b, int id)
	{
		sys[id].removeElement(b);
	}

	synchronized void sysEv(int id, Event ev)
	{
		Object[] to = sys[id].toArray();
		for (int i = 0; i < to.length; i++)
			((bob) to[i]).handleSysEv(ev);
	}

	/**
	 * One frame: stamps the clocks, sends system event 0, draws what is dirty. fn counts up after
	 * it, so between frames it is the number of the frame to come.
	 */
	public synchronized void frame()
	{
		rt = ft = System.currentTimeMillis();
		sysEv(0, new Event(null, 0, null));
		((bob1) wobs[0]).render();
		fn++;
	}

	/** A mouse event (AWT 1.0 ids) in root scene coordinates, to the operator under it. */
	public synchronized void mouse(Event e)
	{
		mp = new Point(e.x, e.y);
		((bob1) wobs[0]).dm(e);
	}

	/** A key event (AWT 1.0 id 401 or 402, key = the character) as system event 3. */
	public synchronized void key(Event e)
	{
		sysEv(3, e);
	}
}
