/*
 * Builds small scenes in Pres, renders frames and compares pixels to check wobs that draw over, or
 * instead of, what lies beneath. Most tests add a background label, a filter wob and a Rec, and
 * wire a Rec out-port to a filter in-port. They then play, render a frame, send a value from the
 * Rec and render again. area snapshots a rectangle of pixels so a whole scene can be compared
 * before and after the change.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;

import org.junit.Test;

/** Runtime jobs 13 to 18: filters of what lies beneath, the sub-scene and the image flipper. */
public class FiltersTest
{
	static final Rectangle ALL = new Rectangle(0, 0, 100, 80);

	static int[] area(Pres p, Rectangle a)
	{
		// Row-major: index i is pixel (a.x + i % width, a.y + i / width), so with ALL index 5 is
		// (5, 0).
		int[] px = new int[a.width * a.height];
		for (int i = 0; i < px.length; i++)
			px[i] = p.px(a.x + i % a.width, a.y + i / a.width);
		return px;
	}

	/** A label under the filter, then a wire from a Rec to the filter's in-port tag. */
	static Pres overLabel(String filter, Object... record) throws Exception
	{
		Pres p = new Pres();
		p.add("TextLabel", new Rectangle(0, 0, 100, 80), "Beneath it");
		p.add(filter, new Rectangle(20, 20, 60, 40), record);
		// Wobs are numbered from 1 in the order added, so wire(3, 1, 2, 1) runs from the Rec to
		// the filter.
		p.add("Rec", null);
		return p;
	}

	@Test
	public void lensDistortsWhatLiesBeneath() throws Exception
	{
		Pres p = overLabel("bob500", 0f).wire(3, 1, 2, 1);
		p.play();
		p.frame();
		int[] before = area(p, ALL);
		p.rec(3).send(1, Rec.num(50));
		p.frame();
		assertFalse(Arrays.equals(before, area(p, ALL)));
		// (5, 0) lies outside the filter's rectangle at (20, 20), so that pixel must not change.
		assertEquals(before[5], area(p, ALL)[5]);
	}

	@Test
	public void lensShrunkOrOnePixelWideDrawsLikeANewOne() throws Exception
	{
		Pres p = overLabel("bob500", 50f);
		p.play();
		p.frame();
		bob lens = p.c.m.wobs[2];
		// Shrinks the running lens to 30 by 20; makeDirty forces the redraw that must match q,
		// which is built at that size.
		lens.tr[2] = 30;
		lens.tr[3] = 20;
		lens.makeDirty();
		p.frame();
		Pres q = new Pres();
		q.add("TextLabel", ALL, "Beneath it");
		q.add("bob500", new Rectangle(20, 20, 30, 20), 50f);
		q.play();
		q.frame();
		assertArrayEquals(area(q, ALL), area(p, ALL));
		// One pixel wide only has to render without throwing.
		lens.tr[2] = 1;
		lens.makeDirty();
		p.frame();
	}

	@Test
	public void mosaicFillsEachBlockWithOneColour() throws Exception
	{
		Pres p = overLabel("bob501", (short) 1).wire(3, 1, 2, 1);
		p.play();
		p.frame();
		int[] before = area(p, ALL);
		p.rec(3).send(1, Rec.num(20));
		p.frame();
		int[] after = area(p, ALL);
		assertFalse(Arrays.equals(before, after));
		// Checks six 20 by 20 blocks starting at the filter's corner, each holding exactly one
		// distinct colour.
		for (int x = 20; x < 80; x += 20)
			for (int y = 20; y < 60; y += 20)
				assertEquals(1, Arrays.stream(area(p, new Rectangle(x, y, 20, 20))).distinct().count());
	}

	@Test
	public void plasmaTakesItsColoursOnInPortsZeroToTwo() throws Exception
	{
		Pres p = new Pres();
		p.add("bob502", new Rectangle(10, 10, 40, 30), 0, 0, 0);
		p.add("Rec", null);
		p.wire(2, 0, 1, 0).wire(2, 1, 1, 1).wire(2, 2, 1, 2).play();
		p.frame();
		assertEquals(0, p.px(30, 20));
		bob14 red = new bob14();
		red.color = 0xff0000;
		for (int i = 0; i < 3; i++)
			p.rec(2).send(i, red);
		p.frame();
		assertTrue(Arrays.stream(area(p, new Rectangle(10, 10, 40, 30))).allMatch(c -> c == 0xff0000));
		// (9, 9) is just outside the plasma and keeps the white background.
		assertEquals(0xffffff, p.px(9, 9));
	}

	@Test
	public void rgbFilterTintsWhatLiesBeneath() throws Exception
	{
		Pres p = new Pres();
		p.add("bob503", new Rectangle(10, 10, 40, 30), (short) 255, (short) 255, (short) 255);
		p.add("Rec", null);
		p.wire(2, 2, 1, 2).wire(2, 3, 1, 3).play();
		p.frame();
		assertEquals(0xffffff, p.px(30, 20));
		p.rec(2).send(2, Rec.num(0));
		p.rec(2).send(3, Rec.num(0));
		p.frame();
		assertEquals(0xfe0000, p.px(30, 20));
		assertEquals(0xffffff, p.px(9, 9));
	}

	@Test
	public void subSceneShowsItsSceneScaledTurnedAndPassesTheMouseIn() throws Exception
	{
		Pres p = new Pres();
		int s = p.add("bob504", new Rectangle(0, 0, 50, 40), false, false, 0f);
		int b = p.addIn(s, "TextButton", new Rectangle(0, 0, 100, 40), "In");
		int r = p.add("Rec", null);
		p.wire(b, 1, r, 1).wire(r, 1, s, 1).play();
		p.frame();
		assertEquals(0xcccccc, p.px(2, 2));
		// (2, 2) is covered but (2, 30) is not, so the 100 by 40 button is drawn shrunk inside the
		// 50 by 40 sub-scene.
		assertEquals(0xffffff, p.px(2, 30));
		assertEquals(0xffffff, p.px(60, 2));
		p.click(10, 10);
		assertEquals("1:-", p.rec(r).log());
		p.rec(r).send(1, Rec.num(180));
		p.frame();
		p.frame();
		assertEquals(0xffffff, p.px(2, 2));
		// After 180 is sent, the covered area moves from the top to the bottom.
		assertEquals(0xcccccc, p.px(2, 30));
	}

	static byte[] png(int rgb) throws Exception
	{
		BufferedImage img = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 16; i++)
			img.setRGB(i % 4, i / 4, rgb);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	@Test
	public void imageFlipperFadesToTheImageAskedForAndSaysWhenDone() throws Exception
	{
		Pres p = new Pres();
		p.pf.addFile("r.png", png(0xff0000));
		p.pf.addFile("b.png", png(0x0000ff));
		int f = p.add("bob505", new Rectangle(10, 10, 20, 20), 2, "r.png", "b.png", 0);
		int r = p.add("Rec", null);
		p.wire(r, 1, f, 1).wire(f, 1, r, 1).play();
		p.frame();
		assertEquals(0xff0000, p.px(20, 20));
		p.rec(r).send(1, Rec.num(1));
		p.frame();
		assertEquals(0x0000ff, p.px(20, 20));
		// (35, 20) is past the flipper's 20 by 20 area at (10, 10), so it stays white.
		assertEquals(0xffffff, p.px(35, 20));
		assertEquals("1:-", p.rec(r).log());
	}
}
