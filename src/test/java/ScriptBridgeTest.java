/*
 * Drives the ScriptBridge wob through modes 0 to 4, set by the int that starts its record and
 * followed by the link id. Each test checks what reaches a Rec wob, standard output or the host's
 * action listeners. Page calls are played in through the component's send, and output meant for
 * the page is captured from System.out. Page parameters come from an AppletStub set on the
 * component before loading.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Vector;

import org.junit.Test;

/** Runtime jobs 24 to 28: the JavaScript link wob in its five modes. */
public class ScriptBridgeTest
{
	@Test
	public void pageSendReachesTheLinkNamedInIt() throws Exception
	{
		Pres p = new Pres();
		int s = p.add("ScriptBridge", null, 0, "link1");
		int r = p.add("Rec", null);
		p.wire(s, 1, r, 1).wire(s, 2, r, 2).play();
		// Mode 0 answers only the link whose id matches: "42" leaves out-port 2 as text before
		// out-port 1 as 42.0, and "other" reaches nothing.
		p.c.send("link1", "42");
		p.c.send("other", "1");
		assertEquals("2:42 1:42.0", p.rec(r).log());
	}

	/** Runs the events through a JavaScript link of that mode and returns what it printed. */
	private String printed(int mode, String id, int tag, bob carrier) throws Exception
	{
		Pres p = new Pres();
		int s = p.add("ScriptBridge", null, mode, id);
		int r = p.add("Rec", null);
		// The Rec's out-port 1 feeds the bridge's in-port tag, so one send triggers the mode's
		// action; the output is trimmed of its line end.
		p.wire(r, 1, s, tag).play();
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try
		{
			p.rec(r).send(1, carrier);
		}
		finally
		{
			System.setOut(out);
		}
		return b.toString().trim();
	}

	@Test
	public void evaluateExpressionGoesToThePage() throws Exception
	{
		assertEquals("JavaScript eval: alert('x')", printed(1, "alert('x')", 10, null));
	}

	@Test
	public void callFunctionGoesToThePageWithItsArgument() throws Exception
	{
		assertEquals("JavaScript call: f[hi]", printed(2, "f", 3, Rec.text("hi")));
		// A carrier's value is printed in brackets; with no carrier the call shows empty
		// parentheses.
		assertEquals("JavaScript call: f()", printed(2, "f", 0, null));
	}

	@Test
	public void readParameterPushesThePageValueElseTheDefault() throws Exception
	{
		for (String page : new String[] { null, "7" })
		{
			Pres p = new Pres();
			// The mode 3 record holds the parameter name, a short 0, the default "5" and a
			// boolean; the value leaves out-port 0 during loading: 5.0 without a stub, 7.0 when
			// the stub returns "7".
			int s = p.add("ScriptBridge", null, 3, "speed", (short) 0, "5", true);
			int r = p.add("Rec", null);
			p.wire(s, 0, r, 1);
			WFPlayerComponent c = new WFPlayerComponent();
			if (page != null)
				c.setStub(new AppletStub()
				{
					public boolean isActive()
					{
						return true;
					}

					public URL getDocumentBase()
					{
						return null;
					}

					public URL getCodeBase()
					{
						return null;
					}

					public String getParameter(String name)
					{
						return name.equals("speed") ? page : null;
					}

					public AppletContext getAppletContext()
					{
						return null;
					}

					public void appletResize(int width, int height)
					{
					}
				});
			p.play(c);
			assertEquals(page == null ? "1:5.0" : "1:7.0", p.rec(r).log());
		}
	}

	@Test
	public void createEventReachesTheHostsActionListeners() throws Exception
	{
		Pres p = new Pres();
		int s = p.add("ScriptBridge", null, 4, "go");
		int r = p.add("Rec", null);
		// In mode 4, in-ports 0, 1 and 3 each fire an action event with command "go": null names
		// the host as source, while a number or text shows its value, 3.0 or t, in the source's
		// place.
		p.wire(r, 0, s, 0).wire(r, 1, s, 1).wire(r, 3, s, 3).play();
		Vector got = new Vector();
		p.c.addActionListener(e -> got.add(e.getActionCommand() + " " + (e.getSource() == p.c ? "host" : e.getSource())));
		p.rec(r).send(0, null);
		p.rec(r).send(1, Rec.num(3));
		p.rec(r).send(3, Rec.text("t"));
		assertEquals("[go host, go 3.0, go t]", got.toString());
	}
}
