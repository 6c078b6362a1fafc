/*
 * Plays small presentations built with Pres and checks what a Rec wob records on its in-ports. The
 * tests cover a wob whose class cannot be loaded, a custom class compiled at test time and shipped
 * inside the presentation, keyboard events, and the window that WFPlayerComponent.play opens. Each
 * test adds wobs, wires their ports, loads the file, then drives events through Rec or the
 * component.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import javax.tools.ToolProvider;

import org.junit.Test;

/** The player itself, custom code (job 3) and the keyboard (job 11). */
public class PlayerTest
{
	@Test
	public void missingRuntimeClassIsSkippedAndShortRecordsEatNothing() throws Exception
	{
		Pres p = new Pres();
		// A wob of a class the runtime cannot load, with a one-boolean record; its name goes to
		// standard output and its slot in wobs stays null, while the 1.5 and 2.5 of the later wobs
		// still arrive intact.
		p.add("bob203", null, true);
		int n = p.add("bob10", null, 1.5);
		int r = p.add("Rec", null);
		int m = p.add("bob10", null, 2.5, true);
		// Only m sends on loading, logged "2:2.5"; the Rec sending null from out-port 1 into n's
		// in-port 2 then makes n send 1.5 to in-port 1.
		p.wire(n, 1, r, 1).wire(m, 1, r, 2).wire(r, 1, n, 2);
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b, true));
		try
		{
			p.play();
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(b.toString().contains("bob203"));
		assertNull(p.c.m.wobs[1]);
		assertEquals("2:2.5", p.rec(r).log());
		p.rec(r).send(1, null);
		assertEquals("1:1.5", p.rec(r).log());
	}

	@Test
	public void customCodeClassComesFromThePresentationAndRunsItsPorts() throws Exception
	{
		File dir = Files.createTempDirectory("cwob").toFile();
		File src = new File(dir, "cwob7.java");
		Files.writeString(src.toPath(), "public class cwob7 extends bob53 {\r\n"
			+ "  public void handleEv(bob arg, int inport) {\r\n    _arg=arg;\r\n    switch(inport) {\r\n"
			+ "      case(1):\r\n        inport_double_it(((bob10)arg).value);\r\n        break;    }\r\n  }\r\n"
			+ "\tpublic void init() {\r\n\t\tsendPulse(\"ready\");\r\n\t}\r\n"
			+ "\tvoid inport_double_it(double v) {\r\n\t\tsendNumber(\"twice\", v * 2);\r\n\t}\r\n}\r\n");
		// Compiles against program/bengine so bob53, bob and bob10 resolve; 0 is the compiler's
		// success code.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", "program/bengine", "-d",
			dir.getPath(), src.getPath()));
		Pres p = new Pres();
		p.pf.addFile(new File(dir, "cwob7.class"));
		// The record holds the short 2 and then the port names, so "ready" is out-port 1 and
		// "twice" out-port 2.
		int c = p.add("cwob7", null, (short) 2, "ready", "twice");
		int r = p.add("Rec", null);
		p.wire(c, 1, r, 1).wire(c, 2, r, 2).wire(r, 1, c, 1).play();
		// init sent its pulse during loading, with a null carrier logged as "-"; the 4 sent into
		// in-port 1 comes back doubled, 8.0, on in-port 2.
		assertEquals("1:-", p.rec(r).log());
		p.rec(r).send(1, Rec.num(4));
		assertEquals("2:8.0", p.rec(r).log());
	}

	@Test
	public void keyboardSendsPressedAndReleasedKeys() throws Exception
	{
		Pres p = new Pres();
		int k = p.add("bob99", null);
		int r = p.add("Rec", null);
		for (int i = 1; i <= 4; i++)
			p.wire(k, i, r, i);
		p.play();
		// Pressing 'a' sends text "a" on port 1 and its char code 97.0 on port 2; the typed event
		// adds nothing; releasing Shift with CHAR_UNDEFINED (0xFFFF) sends 65535.0 on port 4, and
		// port 3 stays silent.
		p.c.processKeyEvent(new KeyEvent(p.c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
		p.c.processKeyEvent(new KeyEvent(p.c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'a'));
		p.c.processKeyEvent(new KeyEvent(p.c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED));
		assertEquals("1:a 2:97.0 4:65535.0", p.rec(r).log());
	}

	@Test
	public void playOpensAWindowThatClosesWithoutEndingTheProgram() throws Exception
	{
		Pres p = new Pres();
		p.add("TextLabel", new java.awt.Rectangle(0, 0, 60, 20), "Shown");
		File f = File.createTempFile("pres", ".wfp");
		f.deleteOnExit();
		p.pf.write(f);
		Frame w = WFPlayerComponent.play(f);
		assertTrue(w.isShowing());
		WFPlayerComponent c = (WFPlayerComponent) w.getComponent(0);
		// Waits up to 50 rounds of 20 ms, one second in all, for the label to be drawn at pixel 1
		// of the root wob.
		for (int i = 0; i < 50 && ((bob1) c.m.wobs[0]).px[1] != 0xcccccc; i++)
			Thread.sleep(20);
		assertEquals(0xcccccc, ((bob1) c.m.wobs[0]).px[1] & 0xffffff);
		// Closing the window disposes it without ending the JVM, so the test still reaches its
		// assertion.
		w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		assertFalse(w.isDisplayable());
	}
}
