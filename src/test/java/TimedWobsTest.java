/*
 * Builds small presentations with Pres, adds one wob beside a Rec, wires ports in both directions
 * and plays, then drives the wob by sending from the Rec, calling frame and sleeping so that time
 * passes. Assertions read what the Rec logged or what it last got per port. The time test runs its
 * own one-shot HTTP server on a local socket that answers a day ahead of the clock. The sound test
 * builds an .au file in memory and checks that it reaches WFSound.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Runtime jobs 5, 12, 29 and 30: timeline, time, motion path and sound. */
public class TimedWobsTest
{
	@Test
	public void timelineFiresEachEventAtItsOffsetOnce() throws Exception
	{
		Pres p = new Pres();
		int t = p.add("bob66", null, (short) 0, (short) 2, 0, 100);
		int r = p.add("Rec", null);
		// Rec port 1 feeds in-port 1 of t, and t's out-ports 0 and 1 come back to Rec ports 0 and
		// 1, so the log shows which outputs of t fired.
		p.wire(r, 1, t, 1).wire(t, 0, r, 0).wire(t, 1, r, 1).play();
		p.frame();
		assertEquals("", p.rec(r).log());
		p.rec(r).send(1, null);
		p.frame();
		assertEquals("0:-", p.rec(r).log());
		// Two 120 ms sleeps with frames between them, then one more frame: out-port 1 must be
		// logged exactly once, and the earlier "0:-" is absent because the assertions rely on
		// log() returning only entries since its last call.
		Thread.sleep(120);
		p.frame();
		Thread.sleep(120);
		p.frame();
		p.frame();
		assertEquals("1:-", p.rec(r).log());
	}

	@Test
	public void timelinePausedBeforeItRunsStillStarts() throws Exception
	{
		Pres p = new Pres();
		int t = p.add("bob66", null, (short) 0, (short) 2, 0, 100);
		int r = p.add("Rec", null);
		p.wire(r, 4, t, 4).wire(r, 1, t, 1).wire(t, 0, r, 0).play();
		// In-port 4 reaches t before in-port 1 does, and out-port 0 is still expected to fire on
		// the first frame.
		p.rec(r).send(4, null);
		p.rec(r).send(1, null);
		p.frame();
		assertEquals("0:-", p.rec(r).log());
	}

	@Test
	public void timeSyncsWithItsServerAndAnswersRequests() throws Exception
	{
		// One day in milliseconds; a result taken from the local clock rather than the server
		// would miss the later check by far more than its 5000 ms tolerance.
		long ahead = 86400000L;
		// Port 0 lets the system pick a free port, read back with getLocalPort for the URL.
		ServerSocket server = new ServerSocket(0);
		Thread serve = new Thread(() -> {
			try (Socket s = server.accept())
			{
				// A single read consumes the request, and the reply is a bare HTTP/1.0 header
				// followed by the time in milliseconds as text.
				s.getInputStream().read(new byte[1000]);
				s.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + (System.currentTimeMillis() + ahead) + "\n").getBytes());
			}
			catch (Exception e)
			{
			}
		});
		serve.start();
		Pres p = new Pres();
		int t = p.add("bob100", null, "http://localhost:" + server.getLocalPort() + "/");
		int r = p.add("Rec", null);
		p.wire(t, 30, r, 30).wire(t, 31, r, 31).wire(t, 8, r, 8).wire(t, 9, r, 9).wire(r, 8, t, 8).wire(r, 9, t, 9);
		p.play();
		// Polls up to 100 times at 50 ms, about five seconds, with no frame calls, so play alone
		// must start the sync.
		for (int i = 0; i < 100 && p.rec(r).got.isEmpty(); i++)
			Thread.sleep(50);
		server.close();
		// Only out-port 30 may fire, even though 31 is wired too.
		assertEquals("30:-", p.rec(r).log());
		p.frame();
		p.rec(r).send(8, null);
		p.rec(r).send(9, null);
		// Sends on 8 and 9 come back on Rec ports 8 and 9 as a bob10 number and a bob12 text.
		double now = ((bob10) p.rec(r).last.get(8)).value;
		assertEquals(System.currentTimeMillis() + ahead, now, 5000);
		// The text must equal Date.toString of that same number, in the local time zone.
		assertEquals(new java.util.Date((long) now).toString(), ((bob12) p.rec(r).last.get(9)).value);
	}

	@Test
	public void motionPathSeeksAndRunsToItsEnd() throws Exception
	{
		Pres p = new Pres();
		int c = p.add("CurveAnimation", null, 1, 0f, 0f, 10f, 0f, 20f, 0f, 30f, 0f, 100.0, 0, (short) 0);
		int r = p.add("Rec", null);
		p.wire(r, 1, c, 1).wire(r, 11, c, 11).wire(c, 1, r, 1).wire(c, 2, r, 2).wire(c, 3, r, 3).play();
		// Seeking to 50 is expected to give x 15, halfway from 0 to 30, on out-ports 1 and 2, and
		// 90 on out-port 3.
		p.rec(r).send(1, Rec.num(50));
		assertEquals(15, ((bob13) p.rec(r).last.get(1)).x, 0.01);
		assertEquals(15, ((bob13) p.rec(r).last.get(2)).x, 0.01);
		assertEquals(90, ((bob10) p.rec(r).last.get(3)).value, 0.01);
		// After in-port 11, a 120 ms sleep and one frame, out-port 1 is expected at the last x,
		// 30.
		p.rec(r).send(11, null);
		Thread.sleep(120);
		p.frame();
		assertEquals(30, ((bob13) p.rec(r).last.get(1)).x, 0.01);
	}

	@Test
	public void soundPlaysItsFileOnItsInPortsThroughWFSound() throws Exception
	{
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// Six header ints: the second gives the 24-byte header length and the third the 800 data
		// bytes written after them.
		d.writeInt(0x2e736e64);
		for (int v : new int[] { 24, 800, 1, 8000, 1 })
			d.writeInt(v);
		d.write(new byte[800]);
		Pres p = new Pres();
		p.pf.addFile("beep.au", b.toByteArray());
		int s = p.add("bob16", null, "beep.au");
		int r = p.add("Rec", null);
		p.wire(r, 1, s, 1).wire(r, 3, s, 3).play();
		// Clearing clipClass first lets the assertion after the send show that in-port 1 set it.
		WFSound.clipClass = null;
		p.rec(r).send(1, null);
		assertNotNull(WFSound.clipClass);
		// An identity check: the wob's sound must hold the very resource object registered for
		// beep.au.
		assertTrue(((bob16) p.c.m.wobs[s]).sound.resource == p.c.m.rm.resources.get("beep.au"));
		// In-port 3 is only checked not to throw.
		p.rec(r).send(3, null);
	}
}
