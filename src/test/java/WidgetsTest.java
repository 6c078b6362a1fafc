/*
 * Tests drawn wobs: each one adds a widget with bounds, plays, calls frame, and compares px
 * results at chosen points before and after input from click, mouse or Rec sends, alongside the
 * Rec's log. count tallies px matches of one colour inside a rectangle and is used where only the
 * presence of drawn text can be checked. The link test plays with a WFPlayerComponent subclass
 * that records showDocument calls. The type tests register dialog.sys, whose lines match the
 * Dialog, 0, 12 Font the wrap test measures with.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import org.junit.Test;

/** Runtime jobs 4, 6, 7, 19, 20, 21 and 22: the widgets, the tooltip, the type wob and the link. */
public class WidgetsTest
{
	@Test
	public void radioButtonClickSelectsItAndDeselectsItsPeersFirst() throws Exception
	{
		Pres p = new Pres();
		int a = p.add("bob60", new Rectangle(0, 0, 60, 20), "A", (short) 1, (short) 2, false);
		int b = p.add("bob60", new Rectangle(0, 30, 60, 20), "B", (short) 1, (short) 1, true);
		int r = p.add("Rec", null);
		p.wire(a, 1, r, 11).wire(a, 2, r, 12).wire(b, 1, r, 21).wire(b, 2, r, 22).play();
		p.frame();
		// Before the click, the point inside a is expected at 0xcccccc and the point inside b at
		// 0; after clicking a they swap.
		assertEquals(0xcccccc, p.px(8, 8));
		assertEquals(0, p.px(8, 38));
		p.click(5, 5);
		// Order is checked: b's out-port 2 (Rec 22) must be logged before a's out-port 1 (Rec 11).
		assertEquals("22:- 11:-", p.rec(r).log());
		p.frame();
		assertEquals(0, p.px(8, 8));
		assertEquals(0xcccccc, p.px(8, 38));
	}

	@Test
	public void checkBoxTogglesOnClickAndOnItsInPortsOnlyWhenChanged() throws Exception
	{
		Pres p = new Pres();
		int b = p.add("CheckBox", new Rectangle(0, 0, 60, 20), "C", false);
		int r = p.add("Rec", null);
		p.wire(r, 2, b, 2).wire(b, 1, r, 1).wire(b, 2, r, 2).play();
		p.frame();
		assertEquals(0xcccccc, p.px(4, 8));
		p.click(3, 3);
		p.frame();
		assertEquals(0, p.px(4, 8));
		p.rec(r).send(2, null);
		p.rec(r).send(2, null);
		// The click gives 1:-, the first send on in-port 2 gives 2:-, and the second send, which
		// changes nothing, must add no entry.
		assertEquals("1:- 2:-", p.rec(r).log());
	}

	@Test
	public void buttonShowsItsPressedLookAndClicksOnRelease() throws Exception
	{
		Pres p = new Pres();
		int b = p.add("TextButton", new Rectangle(10, 10, 40, 20), "OK");
		int r = p.add("Rec", null);
		p.wire(b, 1, r, 1).play();
		p.frame();
		assertEquals(0xcccccc, p.px(13, 13));
		p.mouse(MouseEvent.MOUSE_PRESSED, 20, 20);
		p.frame();
		// Pressing alone changes the point to 0x999999 and logs nothing; the click is logged only
		// on release.
		assertEquals(0x999999, p.px(13, 13));
		assertEquals("", p.rec(r).log());
		p.mouse(MouseEvent.MOUSE_RELEASED, 20, 20);
		p.frame();
		p.frame();
		assertEquals(0xcccccc, p.px(13, 13));
		assertEquals("1:-", p.rec(r).log());
	}

	@Test
	public void labelDrawsItsTextOnGrey() throws Exception
	{
		Pres p = new Pres();
		p.add("TextLabel", new Rectangle(0, 0, 60, 20), "Label");
		p.play();
		p.frame();
		assertEquals(0xcccccc, p.px(1, 1));
		assertEquals(0xffffff, p.px(61, 1));
		// More than ten 0 results inside the 60x20 bounds show that the text was drawn, while
		// (61,1) lies just outside.
		assertTrue(count(p, 0, new Rectangle(0, 0, 60, 20)) > 10);
	}

	static int count(Pres p, int color, Rectangle area)
	{
		// Walks every point of area, columns first, and counts exact matches; an empty area gives
		// 0.
		int n = 0;
		for (int x = area.x; x < area.x + area.width; x++)
			for (int y = area.y; y < area.y + area.height; y++)
				n += p.px(x, y) == color ? 1 : 0;
		return n;
	}

	@Test
	public void linkOpensItsUrlAgainstThePresentationsFolder() throws Exception
	{
		Pres p = new Pres();
		int l = p.add("LinkBlock", null, "page.html", "_blank");
		int r = p.add("Rec", null);
		p.wire(r, 1, l, 1);
		Vector got = new Vector();
		// The anonymous subclass records each showDocument call in got as "url target".
		p.play(new WFPlayerComponent()
		{
			public void showDocument(URL url, String target)
			{
				got.add(url + " " + target);
			}
		});
		p.rec(r).send(1, null);
		assertEquals("[" + new URL(p.c.getDocumentBase(), "page.html") + " _blank]", got.toString());
		// The base is expected to lie under java.io.tmpdir.
		assertTrue(got.get(0).toString().startsWith(new java.io.File(System.getProperty("java.io.tmpdir")).toURI().toString()));
	}

	@Test
	public void tooltipShowsAfterItsTriggerAndGoesOnItsEnd() throws Exception
	{
		Pres p = new Pres();
		// Only the fourth argument differs from the next test: false here, true there.
		int t = p.add("bob80", null, 100.0, 0.0, 10000.0, false, true, 10, 10, false, 0, "Tip", 0xffff00, 0);
		int r = p.add("Rec", null);
		p.wire(r, 1, t, 1).wire(r, 2, t, 2).play();
		p.frame();
		assertEquals(0xffffff, p.px(11, 11));
		p.rec(r).send(1, null);
		Thread.sleep(5);
		p.frame();
		// After in-port 1 and a 5 ms sleep, the point is expected to show the 0xffff00 given to
		// the wob; after in-port 2 and two frames, it is expected back at 0xffffff.
		assertEquals(0xffff00, p.px(11, 11));
		p.rec(r).send(2, null);
		p.frame();
		p.frame();
		assertEquals(0xffffff, p.px(11, 11));
	}

	@Test
	public void tooltipEndedWhileFadingStopsItsTicksAfterTheFadeOut() throws Exception
	{
		Pres p = new Pres();
		int t = p.add("bob80", null, 100.0, 0.0, 10000.0, true, true, 10, 10, false, 0, "Tip", 0xffff00, 0);
		int r = p.add("Rec", null);
		p.wire(r, 1, t, 1).wire(r, 2, t, 2).play();
		p.rec(r).send(1, null);
		Thread.sleep(5);
		p.frame();
		p.rec(r).send(2, null);
		p.frame();
		Thread.sleep(450);
		p.frame();
		// A 450 ms sleep after in-port 2 and one frame must leave the wob's ac false.
		assertFalse(p.c.m.wobs[t].ac);
	}

	@Test
	public void typeWrapsAtSpacesToTheLeftEdgeWithoutAHorizontalFlag() throws Exception
	{
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(new Font("Dialog", 0, 12));
		Pres p = new Pres();
		p.pf.addFile("dialog.sys", "Dialog\n0\n12\n".getBytes());
		// The box is exactly as wide as "Hi" in Dialog 12, so a second word cannot share the first
		// line.
		int t = p.add("bob94", new Rectangle(0, 0, fm.charWidth('H') + fm.charWidth('i'), 40), false, 8, 0xff0000, "Hi Hi", "dialog.sys", "");
		int r = p.add("Rec", null);
		p.wire(r, 1, t, 1).play();
		// second spans y 17 to 37, below the first line; red there means text was placed on a
		// second line.
		Rectangle second = new Rectangle(0, 17, 20, 20);
		for (String text : new String[] { "Hi Hi", "Hi \nHi", "Hi " })
		{
			p.rec(r).send(1, Rec.text(text));
			p.frame();
			// "Hi Hi" (5 characters) and "Hi \nHi" (6) must put red on the second line; "Hi " (3)
			// must not, so a trailing space alone does not wrap.
			assertEquals(text, text.length() > 3, count(p, 0xff0000, second) > 5);
		}
	}

	@Test
	public void typeDrawsEditsAndSendsItsText() throws Exception
	{
		Pres p = new Pres();
		p.pf.addFile("dialog.sys", "Dialog\n0\n12\n".getBytes());
		int t = p.add("bob94", new Rectangle(0, 0, 80, 20), false, 1, 0xff0000, "Hi", "dialog.sys", "");
		int r = p.add("Rec", null);
		p.wire(r, 1, t, 1).wire(r, 2, t, 2).wire(r, 3, t, 3).wire(r, 4, t, 4).wire(t, 1, r, 1).play();
		p.frame();
		Rectangle area = new Rectangle(0, 0, 80, 20);
		int red = count(p, 0xff0000, area);
		assertTrue(red > 5);
		p.rec(r).send(1, Rec.text("Hello"));
		p.rec(r).send(3, Rec.text("!"));
		p.rec(r).send(3, Rec.text("\b"));
		p.rec(r).send(3, Rec.text("?"));
		p.rec(r).send(2, null);
		// Text set to Hello, then in-port 3 adds "!", removes it with "\b" and adds "?", so the
		// request on in-port 2 yields Hello?.
		assertEquals("1:Hello?", p.rec(r).log());
		p.frame();
		// Hello? is longer than Hi, so more red is expected.
		assertTrue(count(p, 0xff0000, area) > red);
		bob14 blue = new bob14();
		blue.color = 0xff;
		p.rec(r).send(4, blue);
		p.frame();
		// A bob14 of 0xff on in-port 4 must redraw the text with no red left.
		assertEquals(0, count(p, 0xff0000, area));
		assertNotEquals(0, count(p, 0xff, area));
	}
}
