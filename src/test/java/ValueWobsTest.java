/*
 * Each test adds one value or operator wob next to a Rec, wires Rec out-ports into its in-ports
 * and its out-ports back, plays, and compares the Rec's log with the expected port:value entries
 * in order. The assertions rely on log() returning only what arrived since its last call, with "-"
 * for an event without a value. Inputs are Rec.num and Rec.text carriers or newly built bob11,
 * bob13 and bob14 objects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Runtime jobs 1, 2, 8, 9, 10 and 23: value wobs, logic, comparison, math, relay. */
public class ValueWobsTest
{
	@Test
	public void numberPushesAtStartUpSetsRequestsAndParsesText() throws Exception
	{
		Pres p = new Pres();
		int n = p.add("bob10", null, 2.5, true);
		int r = p.add("Rec", null);
		p.wire(r, 1, n, 1).wire(r, 2, n, 2).wire(r, 3, n, 3).wire(n, 1, r, 1).wire(n, 2, r, 2).play();
		// Play alone is expected to send 2.5 on out-port 1.
		assertEquals("1:2.5", p.rec(r).log());
		p.rec(r).send(1, Rec.num(7));
		p.rec(r).send(2, null);
		p.rec(r).send(3, Rec.text("x"));
		p.rec(r).send(3, Rec.text("4"));
		// Trace: setting 7 on in-port 1 gives 2:7.0, the request on in-port 2 gives 1:7.0, text
		// "x" gives nothing, and text "4" gives 2:4.0.
		assertEquals("2:7.0 1:7.0 2:4.0", p.rec(r).log());
	}

	@Test
	public void booleanTextPointAndColourValuesPushSetAndRequest() throws Exception
	{
		bob11 b = new bob11();
		bob12 t = Rec.text("yo");
		bob13 xy = new bob13();
		xy.x = 3;
		bob14 c = new bob14();
		c.color = 0xff00;
		// Each row holds a type name, constructor arguments, the text expected at play, a carrier
		// to set, and its expected text; for example, the default bob11 logs false, xy logs
		// 3.0,0.0, and colour 0xff00 logs ff00 without padding.
		Object[][] kinds = { { "bob11", new Object[] { true, true }, "true", b, "false" },
			{ "bob12", new Object[] { "hi", true }, "hi", t, "yo" },
			{ "bob13", new Object[] { 1.0, 2.0, true }, "1.0,2.0", xy, "3.0,0.0" },
			{ "bob14", new Object[] { 0xff0000, true }, "ff0000", c, "ff00" } };
		for (Object[] k : kinds)
		{
			Pres p = new Pres();
			// The cast to Object[] passes the row's array as the varargs themselves rather than as
			// one wrapped argument.
			int v = p.add((String) k[0], null, (Object[]) k[1]);
			int r = p.add("Rec", null);
			p.wire(r, 1, v, 1).wire(r, 2, v, 2).wire(v, 1, r, 1).wire(v, 2, r, 2).play();
			assertEquals("1:" + k[2], p.rec(r).log());
			p.rec(r).send(1, (bob) k[3]);
			p.rec(r).send(2, null);
			assertEquals("2:" + k[4] + " 1:" + k[4], p.rec(r).log());
		}
	}

	@Test
	public void booleanOperationsFireWhenBothInputsCame() throws Exception
	{
		Pres p = new Pres();
		int b = p.add("bob95", null, 0);
		int r = p.add("Rec", null);
		p.wire(r, 1, b, 1).wire(r, 2, b, 2);
		for (int i = 1; i <= 4; i++)
			p.wire(b, i, r, i);
		p.play();
		bob11 t = new bob11();
		t.value = true;
		p.rec(r).send(1, t);
		// In-port 1 alone must produce nothing; the new bob11 on in-port 2 is false, as the
		// previous test's row shows.
		assertEquals("", p.rec(r).log());
		p.rec(r).send(2, new bob11());
		assertEquals("1:false 2:true 3:false 4:true", p.rec(r).log());
	}

	@Test
	public void relationalComparesWithTheStoredRightValue() throws Exception
	{
		Pres p = new Pres();
		int b = p.add("bob96", null, 1, 5.0);
		int r = p.add("Rec", null);
		p.wire(r, 1, b, 1);
		for (int i = 1; i <= 6; i++)
			p.wire(b, i, r, i);
		p.play();
		p.rec(r).send(1, Rec.num(3));
		// With 5.0 stored, 3 gives these six results on out-ports 1 to 6.
		assertEquals("1:true 2:false 3:true 4:false 5:false 6:true", p.rec(r).log());
	}

	@Test
	public void mathCalculatesOnStartAndOnBothInputs() throws Exception
	{
		Pres p = new Pres();
		int b = p.add("bob97", null, 15, 0, 1.0, 2.0, true);
		int r = p.add("Rec", null);
		p.wire(r, 1, b, 1).wire(r, 2, b, 2).wire(b, 1, r, 1).play();
		// The expected values match adding the two inputs: 1.0 and 2.0 give 3.0 at play, and 4 and
		// 5 give 9.0.
		assertEquals("1:3.0", p.rec(r).log());
		p.rec(r).send(1, Rec.num(4));
		p.rec(r).send(2, Rec.num(5));
		// A single entry after both sends shows that in-port 1 alone does not trigger a result.
		assertEquals("1:9.0", p.rec(r).log());
	}

	@Test
	public void relayPassesTheSameCarrierOnTheSameTag() throws Exception
	{
		Pres p = new Pres();
		int e = p.add("EventRelay", null);
		int r = p.add("Rec", null);
		p.wire(r, 5, e, 5).wire(e, 5, r, 5).play();
		bob10 n = Rec.num(3);
		p.rec(r).send(5, n);
		assertEquals("5:3.0", p.rec(r).log());
		// assertSame requires the relay to pass on the very object sent.
		assertSame(n, p.rec(r).last.get(5));
	}
}
