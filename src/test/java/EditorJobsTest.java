/*
 * Drives the editor's properties dialog for one wob type per test, mostly through the inherited
 * job helper, which receives a lambda that changes the dialog's controls; the slider, text and
 * click helpers make those changes through edt. Several tests go further: they read the wob's
 * stored record back with a DataInputStream to check single fields, or step through open, press,
 * ok and await themselves to check messages, confirmations and nested dialogs. The @Before method
 * calls start() ahead of every test, and tests that change shared state (WF.demicronMode, files
 * under fonts/) put it back in finally blocks.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * One test per editor job whose panel needs only the editor's core: insert, edit in the
 * properties dialog (a bad number refused with a message where the panel checks one), OK, and the
 * same values after Save and Open (Editor.job).
 */
public class EditorJobsTest extends Editor {
    @Before
    public void fresh() throws Exception {
        // Called before each test; typeWrapsAndClips calls it once more in its finally block.
        start();
    }

    /**
     * Sets the i-th JSlider that find locates in c; JSlider clamps a value outside its minimum and
     * maximum, so what is stored is what the slider accepted, not necessarily v.
     */
    static void slider(Container c, int i, int v) {
        edt(() -> find(c, JSlider.class, i).setValue(v));
    }

    /**
     * Replaces the whole text of the i-th JTextField; setText fires no ActionEvent, so listeners
     * that wait for Enter stay idle, and motionGuidePointMovesToItsFields posts that event itself.
     */
    static void text(Container c, int i, String s) {
        edt(() -> find(c, JTextField.class, i).setText(s));
    }

    /**
     * doClick toggles a check box or radio button, so clicking a label such as "Initially checked"
     * flips whatever the control held when the dialog opened.
     */
    static void click(Container c, String text) {
        edt(() -> button(c, text).doClick());
    }

    @Test
    public void blur() throws Exception {
        // The lambda gets the open dialog as d and only edits its controls; the rest of the round
        // trip is job's.
        job("Blur", -1, d -> slider(d, 0, 17));
    }

    @Test
    public void brightness() throws Exception {
        job("Brightness", -1, d -> slider(d, 0, -40));
    }

    @Test
    public void lens() throws Exception {
        job("Lens", -1, d -> slider(d, 0, -20));
    }

    @Test
    public void lineArt() throws Exception {
        job("Line art", -1, d -> slider(d, 0, 12));
    }

    @Test
    public void mosaic() throws Exception {
        job("Mosaic", -1, d -> slider(d, 0, 9));
    }

    @Test
    public void rgbFilter() throws Exception {
        // Sliders 0 and 2 change while slider 1 keeps its default.
        job("RGB filter", -1, d -> {
            slider(d, 0, 10);
            slider(d, 2, 30);
        });
    }

    @Test
    public void bumpMap() throws Exception {
        job("Bump map", 0, d -> {
            slider(d, 0, 50);
            text(d, 0, "12");
            text(d, 1, "-7");
        });
    }

    @Test
    public void emboss() throws Exception {
        job("Emboss", 0, d -> {
            text(d, 0, "90");
            // button(d, "") finds the button whose text is empty; chooseColor picks orange through
            // it.
            chooseColor(button(d, ""), Color.orange);
        });
    }

    @Test
    public void noise() throws Exception {
        job("Noise", -1, d -> chooseColor(find(d, JButton.class, 0), Color.cyan));
    }

    @Test
    public void plasma() throws Exception {
        // Plasma's colour button is picked by position, the third JButton in d.
        job("Plasma", -1, d -> chooseColor(find(d, JButton.class, 2), Color.magenta));
    }

    @Test
    public void subScene() throws Exception {
        job("SubScene", 0, d -> {
            text(d, 0, "45");
            click(d, "Tile");
        });
    }

    @Test
    public void number() throws Exception {
        job("Number", 0, d -> {
            text(d, 0, "5.5");
            click(d, "Push value at presentation startup");
        });
        // The editor's wob list shows the wob as name = value, so its first entry carries the 5.5
        // typed in the dialog.
        assertEquals("Number = 5.5", WF.list.getModel().getElementAt(0).toString());
    }

    @Test
    public void booleanValue() throws Exception {
        job("Boolean", -1, d -> click(d, "False (No)"));
    }

    @Test
    public void text() throws Exception {
        // The Java literal holds a backslash followed by u00e9, since the doubled backslash stops
        // the escape; the text area receives those characters as they stand.
        job("Text", -1, d -> edt(() -> find(d, JTextArea.class, 0).setText("Hello \\u00e9")));
    }

    @Test
    public void twoDNumber() throws Exception {
        job("2D Number", 0, d -> {
            text(d, 0, "3");
            text(d, 1, "-4.5");
        });
    }

    @Test
    public void colour() throws Exception {
        // The dialog's JColorChooser is set directly, with no button in between.
        job("Colour", -1, d -> edt(() -> find(d, JColorChooser.class, 0).setColor(Color.red)));
    }

    @Test
    public void numberArray() throws Exception {
        job("Number array", -1, d -> {
            // Two clicks on Add give two rows with whatever defaults the panel uses.
            click(d, "Add");
            click(d, "Add");
        });
    }

    @Test
    public void colourArray() throws Exception {
        job("Colour array", 0, d -> {
            // The colour goes in through the Add Color... button, then the first text field gets
            // 2.5.
            chooseColor(button(d, "Add Color..."), Color.green);
            text(d, 0, "2.5");
        });
    }

    @Test
    public void button() throws Exception {
        job("Button", -1, d -> text(d, 0, "Go"));
    }

    @Test
    public void checkBox() throws Exception {
        job("CheckBox", -1, d -> {
            text(d, 0, "Tick");
            click(d, "Initially checked");
        });
    }

    @Test
    public void radioButton() throws Exception {
        job("Radio button", -1, d -> {
            text(d, 0, "Red");
            click(d, "Initially selected");
        });
    }

    @Test
    public void label() throws Exception {
        job("Label", -1, d -> text(d, 0, "Hello"));
    }

    @Test
    public void panel() throws Exception {
        job("Panel", -1, d -> chooseColor(find(d, JButton.class, 0), Color.orange));
    }

    /** Math and Relational do not check their fields: a bad one counts as 0. */
    @Test
    public void math() throws Exception {
        WobModel m = job("Math", -1, d -> {
            // Double mode is chosen, then the first field gets text that is not a number.
            click(d, "double");
            text(d, 0, "abc");
            text(d, 1, "4");
        });
        // The record holds an int that must be 15, an int this test skips, then the two fields as
        // doubles: "abc" is read back as 0 and "4" as 4.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record(m)));
        assertEquals(15, in.readInt());
        in.readInt();
        assertEquals(0, in.readDouble(), 0);
        assertEquals(4, in.readDouble(), 0);
    }

    @Test
    public void relational() throws Exception {
        job("Relational", -1, d -> {
            click(d, "b is set");
            text(d, 0, "7");
        });
    }

    @Test
    public void booleanOperations() throws Exception {
        job("Boolean operations", -1, d -> click(d, "a is set"));
    }

    @Test
    public void sequencer() throws Exception {
        job("Sequencer", 0, d -> text(d, 0, "2.5"));
    }

    @Test
    public void menu() throws Exception {
        job("Menu", -1, d -> {
            click(d, "Add Child");
            click(d, "Add Child");
        });
    }

    @Test
    public void menuItem() throws Exception {
        job("Menu item", 0, d -> text(d, 0, "3"));
    }

    @Test
    public void url() throws Exception {
        job("URL link", -1, d -> {
            text(d, 0, "http://localhost/");
            // Selects the second entry of the first combo box, next to the typed address.
            edt(() -> find(d, JComboBox.class, 0).setSelectedIndex(1));
        });
    }

    /** Only in demicron mode has the Time wob a dialog. */
    @Test
    public void time() throws Exception {
        // Outside demicron mode open shows no PropertiesDialog for Time, so the job runs only with
        // the flag set; finally clears it so later tests see it false even if job fails.
        WobModel m = insert("Time");
        edt(() -> PropertiesDialog.open(m));
        assertNull(showing(PropertiesDialog.class));
        WF.demicronMode = true;
        try {
            job("Time", -1, d -> {
                click(d, "enabled");
                text(d, 0, "http://localhost:8080/clock");
            });
        } finally {
            WF.demicronMode = false;
        }
    }

    /** Two presses on the drawing area make a path; the area takes the path's bounds. */
    @Test
    public void motionGuide() throws Exception {
        // A press and a release go to the drawing area at (500,420) and then at (600,420), two
        // points 100 apart along x.
        WobModel m = job("Motion guide", 2, d -> {
            MotionGuideDrawingArea a = find(d, MotionGuideDrawingArea.class, 0);
            for (int x = 500; x <= 600; x += 100)
                for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                    MouseEvent e = new MouseEvent(a, id, 0, 0, x, 420, 1, false, MouseEvent.BUTTON1);
                    edt(() -> a.dispatchEvent(e));
                }
        });
        // With those two points the stored operator area is 120 wide, and its height is not
        // resizable.
        assertEquals(120, m.getOperatorAreaModel().getOperatorArea().width);
        assertFalse(m.getOperatorAreaModel().isVerticallyResizable());
    }

    /** A pressed point's x/y fields hold whole numbers, so Enter in them moves the point there. */
    @Test
    public void motionGuidePointMovesToItsFields() throws Exception {
        WobModel m = insert("Motion guide");
        PropertiesDialog d = open(m);
        MotionGuideDrawingArea a = find(d, MotionGuideDrawingArea.class, 0);
        for (int x : new int[] {500, 600, 600}) // two points, then the second pressed again
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                MouseEvent e = new MouseEvent(a, id, 0, 0, x, 420, 1, false, MouseEvent.BUTTON1);
                edt(() -> a.dispatchEvent(e));
            }
        // The first NumberTextField holds the pressed point's x as a whole number, since parseInt
        // would throw on a decimal; adding 10 moves the second point from 600 to 610.
        NumberTextField x = find(d, NumberTextField.class, 0);
        edt(() -> x.setText("" + (Integer.parseInt(x.getText()) + 10)));
        // postActionEvent fires the field's action listeners as Enter would; it is queued with
        // invokeLater rather than waited for.
        SwingUtilities.invokeLater(x::postActionEvent);
        assertNull(ok(d));
        // Ten more pixels between the points widen the area from the 120 seen in motionGuide to
        // 130.
        assertEquals(130, m.getOperatorAreaModel().getOperatorArea().width);
    }

    /**
     * Each event of a timeline becomes an out-port; removing a wired one removes its wires and
     * says so.
     */
    @Test
    public void timeLine() throws Exception {
        // The relay is inserted first so its in-port exists when the timeline's out-port is wired
        // to it below.
        WobModel relay = insert("Event relay");
        WobModel m = job("TimeLine", -1, d -> {
            // Add... is clicked through invokeLater so the test thread stays free while the
            // EventDialog is up; await then waits until showing finds it.
            SwingUtilities.invokeLater(() -> button(d, "Add...").doClick());
            TimeLinePropertiesPanel.EventDialog e = await(() -> showing(TimeLinePropertiesPanel.EventDialog.class));
            text(e, 0, "Start");
            text(e, 1, "x");
            // A time of "x" makes OK answer with a non-empty message and leave the dialog open;
            // with 1.5 press gets no message back.
            assertTrue(press(() -> button(e, "OK").doClick(), e).length() > 0);
            text(e, 1, "1.5");
            assertNull(press(() -> button(e, "OK").doClick(), e));
        });
        Port p = (Port) m.getOutPorts().getOriginalPorts().get(0);
        // The out-port's name joins the event name with its time in seconds.
        assertEquals("Start (1.5 s)", p.getName());
        Port in = (Port) relay.getInPorts().getOriginalPorts().get(0);
        // The Wire is built directly between the two ports, without the Connect dialog.
        new Wire(p, in);
        PropertiesDialog d = open(m);
        edt(() -> find(d, javax.swing.JTable.class, 0).setRowSelectionInterval(0, 0));
        // Remove... first asks for confirmation, which press returns; ok answers it and returns
        // the following notice about removed wires.
        assertEquals("Are you sure you want to remove selected Event(s)?", press(() -> button(d, "Remove...").doClick(), d));
        assertEquals("Wires connected to deleted ports have been removed", ok(d));
        assertEquals(0, m.getOutPorts().getOriginalPorts().size());
        assertEquals(0, in.getAllWires().size());
    }

    /** A cancelled colour chooser keeps the colour the button had. */
    @Test
    public void cancelledColourKeepsColour() throws Exception {
        for (String[] t : new String[][] {{"Emboss", "bgColor"}, {"Type", "colorchange"}}) {
            WobModel m = insert(t[0]);
            assertNull(ok(open(m))); // OK alone stores the colours as the buttons give them
            // before is taken after that first OK, so both records hold colours written the same
            // way.
            byte[] before = record(m);
            PropertiesDialog d = open(m);
            // The colour command is clicked through invokeLater so the test can wait for the
            // chooser with await and press its Cancel.
            SwingUtilities.invokeLater(MediaJobsTest.command(d, t[1])::doClick);
            JColorChooser cc = await(() -> showing(JColorChooser.class));
            click(SwingUtilities.getRootPane(cc), "Cancel");
            assertNull(ok(d));
            // t[0] names the wob in the failure message; the two records must match byte for byte.
            assertArrayEquals(t[0], before, record(m));
        }
    }

    /** The visible antialiasing box sets antialias, not loadDynamically. */
    @Test
    public void imageAntialias() throws Exception {
        WobModel m = job("Image", -1, d -> click(d, "Antialiasing (Supersampling)"));
        // The record starts with a UTF string and two bytes this test skips; then come antialias,
        // set by the click, and loadDynamically, left false.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record(m)));
        in.readUTF();
        in.skipBytes(2);
        assertTrue(in.readBoolean());
        assertFalse(in.readBoolean());
    }

    /** A pending edit of a removed row does not land in the row after it. */
    @Test
    public void numberArrayRemoveWhileEditing() throws Exception {
        WobModel m = insert("Number array");
        PropertiesDialog d = open(m);
        click(d, "Add");
        click(d, "Add");
        JTable t = find(d, JTable.class, 0);
        // All in one edt call: row 0's value cell gets an editor holding 7, not yet committed, and
        // row 0 is selected for Remove.
        edt(() -> {
            t.editCellAt(0, 1);
            ((JTextField) t.getEditorComponent()).setText("7");
            t.setRowSelectionInterval(0, 0);
        });
        click(d, "Remove");
        assertNull(ok(d));
        // One row is left, with value 0: the uncommitted 7 did not move into the row that took row
        // 0's place.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record(m)));
        assertEquals(1, in.readInt());
        assertEquals(0, in.readDouble(), 0);
    }

    /** x and y are checked like the delays; a decimal keeps its whole part. */
    @Test
    public void toolTipPosition() throws Exception {
        WobModel m = job("ToolTip", 2, d -> {
            click(d, "Fixed position");
            text(d, 2, "2.5");
        });
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(record(m)));
        // Skips 26 bytes, three 8-byte values and two more, to reach x, where 2.5 was typed and 2
        // is stored.
        in.skipBytes(8 * 3 + 2);
        assertEquals(2, in.readInt());
    }

    /** After Remove all points no point is selected; a lone point gives the area its own box. */
    @Test
    public void motionGuideClearAndOnePoint() throws Exception {
        WobModel m = insert("Motion guide");
        PropertiesDialog d = open(m);
        MotionGuideDrawingArea a = find(d, MotionGuideDrawingArea.class, 0);
        // One press and release at (500,420); the Runnable dispatches directly, so it is wrapped
        // in edt where used.
        Runnable press = () -> {
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
                a.dispatchEvent(new MouseEvent(a, id, 0, 0, 500, 420, 1, false, MouseEvent.BUTTON1));
        };
        edt(press);
        click(d, "Remove all points");
        // With no point selected after the clear, both buttons answer with the same message
        // instead of acting.
        assertEquals("No ControlPoint Selected", press(button(d, "Insert new point")::doClick, d));
        assertEquals("No ControlPoint Selected", press(button(d, "Remove point")::doClick, d));
        edt(press);
        assertNull(ok(d));
        // A lone point leaves a 20-wide area, the area's own box rather than one spanning points.
        assertEquals(20, m.getOperatorAreaModel().getOperatorArea().width);
    }

    /** Font files whose names or styles begin alike list only their own styles and sizes. */
    @Test
    public void typeFontLists() throws Exception {
        // Two empty files named family-style-size; one family and one style begin with the words
        // of Times New Roman and Regular.
        File[] fonts = {new File("fonts/Times New Roman X-Italic-9.sys"), new File("fonts/Times New Roman-Regular Wide-30.sys")};
        try {
            for (File f : fonts)
                f.createNewFile();
            PropertiesDialog d = open(insert("Type"));
            String lists = "";
            // Combo boxes 1 and 2 are read into one string with a slash after each item.
            for (int i = 1; i <= 2; i++)
                for (int j = 0; j < find(d, JComboBox.class, i).getItemCount(); j++)
                    lists += find(d, JComboBox.class, i).getItemAt(j) + "/";
            // Only Regular Wide, Regular and 12 appear: the X-Italic file's Italic and 9, and the
            // Regular Wide file's 30, are absent.
            assertEquals("Regular Wide/Regular/12/", lists);
            assertNull(ok(d));
        } finally {
            for (File f : fonts)
                f.delete();
        }
    }

    /** Bits of v, n of them, highest first. */
    static String bits(int v, int n) {
        // String.format right-aligns the binary digits in n columns and zeros replace the padding,
        // so bits(5, 4) is "0101"; a value needing more than n digits is not cut, and a negative
        // one yields 32 digits.
        return String.format("%" + n + "s", Integer.toBinaryString(v)).replace(' ', '0');
    }

    /**
     * A wrap at a space that ends the text or stands before a break or an unknown character
     * paints; a glyph reaching past the right edge is clipped there. The bitmap font: line height
     * 2; per glyph its code, width, x offset, advance and two rows of pixels.
     */
    @Test
    public void typeWrapsAndClips() throws Exception {
        // Each glyph entry pairs its header ints (code, width, x offset, advance) with its pixels
        // row by row, # inked and . blank: A is 4 wide, the space 0, B 6 wide starting one pixel
        // in.
        Object[] glyphs = {new int[] {65, 4, 0, 50}, "########", new int[] {32, 0, 0, 50}, "",
                           new int[] {66, 6, 1, 4}, "#..##......."};
        // The font header: three zero bits, then 50, 2, 0 and 3 in fields of 10, 10, 22 and 15
        // bits.
        StringBuilder b = new StringBuilder("000" + bits(50, 10) + bits(2, 10) + bits(0, 22) + bits(3, 15));
        for (int i = 0; i < glyphs.length; i += 2) {
            int[] g = (int[]) glyphs[i];
            // Per glyph: code in 16 bits, width in 6, the 2 rows in 6, x offset in 7, a zero 7-bit
            // field and advance in 8, then width times 2 pixel bits, so A adds 8 and B 12.
            b.append(bits(g[0], 16) + bits(g[1], 6) + bits(2, 6) + bits(g[2], 7) + bits(0, 7) + bits(g[3], 8));
            b.append(((String) glyphs[i + 1]).replace('#', '1').replace('.', '0'));
        }
        // Packs the bit string high bit first: bit i goes to byte i/8 at position 7 - i%8, so a
        // leading 1 sets 0x80; the byte count rounds up and unused tail bits stay 0.
        byte[] bytes = new byte[(b.length() + 7) / 8];
        for (int i = 0; i < b.length(); i++)
            bytes[i / 8] |= (b.charAt(i) - '0') << (7 - i % 8);
        // The name follows the family-style-size pattern of the other font files, with size 2.
        File font = new File("fonts/Tiny (wff)-Regular-2.wff");
        Files.write(font.toPath(), bytes);
        try {
            WobModel m = insert("Type");
            TypeProperties p = (TypeProperties) m.getWobProperties();
            // The font is set on the properties directly, without the dialog.
            p.fileName = font.getName();
            // Each text puts a space where a wrap can fall: at the end, before a tab and before a
            // newline; every one is drawn.
            for (String s : new String[] {"AA ", "AA \tA", "AA \nA"}) {
                p.initialText = s;
                MediaJobsTest.drawn(m);
            }
            assertEquals(4, MediaJobsTest.inkRows(m)); // "AA", then "A"
            p.initialText = "B";
            // B alone, aligned right and top, shows where a glyph that overhangs the right edge is
            // cut.
            p.adjustment = TypeProperties.HorizontalRight + TypeProperties.VerticalTop;
            BufferedImage img = MediaJobsTest.drawn(m);
            String ink = "";
            // A pixel counts as ink when its alpha, the top byte of getRGB, exceeds 128; hits are
            // listed as x,y.
            for (int y = 0; y < 100; y++)
                for (int x = 0; x < 100; x++)
                    ink += img.getRGB(x, y) >>> 24 > 128 ? x + "," + y + " " : "";
            // Of B's top row, column 0 lands at x 97 while columns 3 and 4 would land at 100 and
            // 101, outside the scanned square, so only 97,0 is inked.
            assertEquals("97,0 ", ink);
        } finally {
            start(); // the canvas no longer draws with the font
            // The font file is removed only after start() has reset the editor.
            font.delete();
        }
    }
}
