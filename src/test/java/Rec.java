import java.util.Hashtable;
import java.util.Vector;

/** Test wob: records the events on its in-ports ("tag:value") and sends events on its out-ports. */
public class Rec extends bob
{
	Vector got = new Vector();
	Hashtable last = new Hashtable();

	public void handleEv(bob s, int tag)
	{
		got.add(tag + ":" + (s == null ? "-" : s instanceof bob10 ? "" + ((bob10) s).value
			: s instanceof bob11 ? "" + ((bob11) s).value : s instanceof bob12 ? ((bob12) s).value
			: s instanceof bob13 ? ((bob13) s).x + "," + ((bob13) s).y : Integer.toHexString(((bob14) s).color)));
		if (s != null)
			last.put(tag, s);
	}

	/** The events recorded since the last call, separated by spaces. */
	String log()
	{
		String s = String.join(" ", got);
		got.clear();
		return s;
	}

	void send(int tag, bob carrier)
	{
		createEv(carrier, tag);
	}

	static bob10 num(double v)
	{
		bob10 c = new bob10();
		c.value = v;
		return c;
	}

	static bob12 text(String v)
	{
		bob12 c = new bob12();
		c.value = v;
		return c;
	}
}
