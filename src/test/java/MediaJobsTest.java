import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test per media job of the editor: the files are chosen in the panels' own file choosers,
 * the dialog is closed with OK (or Cancel), and the values come back after Save and Open.
 */
public class MediaJobsTest extends Editor {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void fresh() throws Exception {
        start();
    }

    /** A picture file of this size, in the format its extension names. */
    File picture(String name, int w, int h) throws Exception {
        int type = name.endsWith("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        BufferedImage img = new BufferedImage(w, h, type);
        File f = new File(tmp.getRoot(), name);
        assertTrue(ImageIO.write(img, name.substring(name.indexOf('.') + 1), f));
        return f;
    }

    /** Runs the action, which opens a file chooser, picks the files and waits until the action ends. */
    static void choose(Runnable action, File... files) {
        SwingUtilities.invokeLater(action);
        JFileChooser fc = await(() -> showing(JFileChooser.class));
        edt(() -> {
            if (files.length > 1)
                fc.setSelectedFiles(files);
            else
                fc.setSelectedFile(files[0]);
            fc.approveSelection();
        });
        edt(() -> { }); // after the action has finished
    }

    /** The button with this action command. */
    static AbstractButton command(Container c, String command) {
        for (int i = 0; find(c, AbstractButton.class, i) != null; i++)
            if (command.equals(find(c, AbstractButton.class, i).getActionCommand()))
                return find(c, AbstractButton.class, i);
        return null;
    }

    static void click(Container c, String text) {
        edt(() -> button(c, text).doClick());
    }

    static void text(Container c, Class<? extends JTextField> type, int i, String s) {
        edt(() -> find(c, type, i).setText(s));
    }

    static void select(Container c, int combo, Object item) {
        edt(() -> find(c, JComboBox.class, combo).setSelectedItem(item));
    }

    static DataInputStream data(WobModel m) {
        return new DataInputStream(new ByteArrayInputStream(record(m)));
    }

    static File dep(WobModel m, int slot) {
        return ((FileDependency) m.getWobProperties().fileDependencies.get(Integer.valueOf(slot))).getFile();
    }

    static String ports(WobModel m) {
        String s = "";
        for (Object o : m.getInPorts().getOriginalPorts())
            s += "in " + ((Port) o).getName() + " " + ((Port) o).getPortNr() + "/" + ((Port) o).getArgID() + "; ";
        for (Object o : m.getOutPorts().getOriginalPorts())
            s += "out " + ((Port) o).getName() + " " + ((Port) o).getPortNr() + "/" + ((Port) o).getArgID() + "; ";
        return s;
    }

    /** Checks the record comes back the same after Save and Open; returns the wob reopened. */
    static WobModel same(WobModel m) throws Exception {
        byte[] before = record(m);
        WobModel back = reopen(m);
        assertArrayEquals(before, record(back));
        return back;
    }

    /**
     * The chosen image is previewed with its size, the area on the canvas takes that size at once;
     * Cancel puts back the image and the area.
     */
    @Test
    public void image() throws Exception {
        File pic = picture("pic.png", 160, 120), small = picture("small.jpg", 60, 40);
        WobModel m = insert("Image");
        PropertiesDialog d = open(m);
        choose(button(d, "Change Image...")::doClick, pic);
        assertEquals("Width: 160", find(d, JLabel.class, 1).getText());
        OperatorAreaView v = find(WF.canvas, OperatorAreaView.class, 0);
        await(() -> v.getWidth() == 160 && v.getHeight() == 120 ? v : null);
        assertNull(ok(d));
        assertEquals("pic.png", FileDependency.removeCheckSum(data(m).readUTF()));
        m = same(m);
        byte[] chosen = record(m);
        d = open(m);
        choose(button(d, "Change Image...")::doClick, small);
        assertEquals(new Rectangle(0, 0, 60, 40), m.getOperatorAreaModel().getOperatorArea());
        assertNull(press(d::cancel, d));
        assertEquals(new Rectangle(0, 0, 160, 120), m.getOperatorAreaModel().getOperatorArea());
        assertArrayEquals(chosen, record(m));
    }

    /** Three images added at once; one moved up, one removed, one replaced by a double-click. */
    @Test
    public void imageFlipper() throws Exception {
        File a = picture("a.png", 30, 20), b = picture("b.jpg", 30, 20), c = picture("c.png", 30, 20);
        WobModel m = insert("ImageFlipper");
        PropertiesDialog d = open(m);
        choose(button(d, "Add Image...")::doClick, a, b, c);
        JTable t = find(d, JTable.class, 0);
        assertEquals(3, t.getRowCount());
        edt(() -> t.setRowSelectionInterval(2, 2));
        edt(() -> ((AbstractButton) find(d, JToolBar.class, 0).getComponent(0)).doClick());
        edt(() -> t.setRowSelectionInterval(0, 0));
        click(d, "Remove Image");
        MouseEvent twice = new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 45, 2, false);
        choose(() -> t.dispatchEvent(twice), picture("g.gif", 8, 8));
        text(d, NumberTextField.class, 0, "1.5");
        assertNull(ok(d));
        DataInputStream in = data(m);
        assertEquals(2, in.readInt());
        String first = in.readUTF();
        assertEquals("c.png", FileDependency.removeCheckSum(first));
        assertEquals("g.gif", FileDependency.removeCheckSum(in.readUTF()));
        assertEquals(1500, in.readInt());
        assertEquals(first, dep(m, 1).getName());
        same(m);
    }

    /** Slider and marker images chosen; the area takes the size of the larger of the two. */
    @Test
    public void slider() throws Exception {
        File bar = picture("bar.png", 200, 20), knob = picture("knob.png", 12, 30);
        WobModel m = insert("Slider");
        PropertiesDialog d = open(m);
        choose(command(d, "Slider")::doClick, bar);
        choose(command(d, "Marker")::doClick, knob);
        text(d, NumberTextField.class, 2, "40");
        assertNull(ok(d));
        DataInputStream in = data(m);
        assertTrue(in.readBoolean());
        assertEquals("bar.png", FileDependency.removeCheckSum(in.readUTF()));
        assertEquals("knob.png", FileDependency.removeCheckSum(in.readUTF()));
        assertEquals(new Rectangle(0, 0, 200, 30), m.getOperatorAreaModel().getOperatorArea());
        same(m);
    }

    /** A tip image replaces the text; changing it again and cancelling keeps the stored one. */
    @Test
    public void toolTip() throws Exception {
        File tip = picture("tip.png", 40, 30), other = picture("other.png", 10, 10);
        WobModel m = insert("ToolTip");
        PropertiesDialog d = open(m);
        click(d, "Tip Image");
        choose(button(d, "Change...")::doClick, tip);
        assertNull(ok(d));
        DataInputStream in = data(m);
        in.skipBytes(8 * 3 + 2 + 4 * 2);
        assertTrue(in.readBoolean());
        String name = in.readUTF();
        assertEquals("tip.png", FileDependency.removeCheckSum(name));
        m = same(m);
        byte[] chosen = record(m);
        d = open(m);
        choose(button(d, "Change...")::doClick, other);
        assertNull(press(d::cancel, d));
        assertArrayEquals(chosen, record(m));
        assertEquals(name, dep(m, 1).getName());
    }

    /**
     * Play and Stop work without a sound line; a WAV file is converted to an 8 kHz 8 bit mono
     * µ-law .au file, which becomes the wob's sound.
     */
    @Test
    public void sound() throws Exception {
        File wav = wav("beep.wav");
        WobModel m = insert("Sound");
        PropertiesDialog d = open(m);
        assertEquals("default.au", find(d, JLabel.class, 1).getText());
        click(d, "Play");
        click(d, "Stop");
        choose(button(d, "Change...")::doClick, wav);
        await(() -> "beep.au".equals(find(d, JLabel.class, 1).getText()) ? d : null);
        click(d, "Play");
        click(d, "Stop");
        assertNull(ok(d));
        assertEquals("beep.au", FileDependency.removeCheckSum(data(m).readUTF()));
        AudioFormat f = AudioSystem.getAudioFileFormat(dep(m, 1)).getFormat();
        assertEquals(AudioFormat.Encoding.ULAW, f.getEncoding());
        assertEquals(8000f, f.getSampleRate(), 0);
        assertEquals(1, f.getChannels());
        same(m);
    }

    /** Half a second of silence as a 22 kHz 16 bit stereo WAV file. */
    File wav(String name) throws Exception {
        int frames = 11025;
        File wav = new File(tmp.getRoot(), name);
        AudioFormat stereo = new AudioFormat(22050f, 16, 2, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 4]), stereo, frames),
                          AudioFileFormat.Type.WAVE, wav);
        return wav;
    }

    /** A sound file with no dot in its name converts too; one that can't be converted leaves the sound as it was. */
    @Test
    public void soundConversionEdges() throws Exception {
        WobModel m = insert("Sound");
        PropertiesDialog d = open(m);
        choose(button(d, "Change...")::doClick, wav("chirp"));
        await(() -> "chirp.au".equals(find(d, JLabel.class, 1).getText()) ? d : null);
        choose(button(d, "Change...")::doClick, tmp.newFile("notes.wav"));
        await(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
                && w instanceof Dialog && ((Dialog) w).getTitle().equals("Converting")) ? null : d);
        assertNull(ok(d));
        assertEquals("chirp.au", FileDependency.removeCheckSum(data(m).readUTF()));
    }

    /** The wob's area drawn as the canvas draws it. */
    static BufferedImage drawn(WobModel m) {
        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
        OperatorAreaView v = new OperatorAreaView(m.getOperatorAreaModel());
        v.setSize(100, 100);
        edt(() -> m.getOperatorAreaModel().paint(img.getGraphics(), v));
        return img;
    }

    /** The number of rows of the drawn text that have an opaque pixel. */
    static int inkRows(WobModel m) {
        BufferedImage img = drawn(m);
        int rows = 0;
        for (int y = 0; y < 100; y++)
            for (int x = 0; x < 100; x++)
                if (img.getRGB(x, y) >>> 24 > 128) {
                    rows++;
                    break;
                }
        return rows;
    }

    /** Help shows the Type wob's help; four .sys files are written for a system font; the Type panel lists it and the wob draws in it. */
    @Test
    public void systemFont() throws Exception {
        String[] styles = {"Regular", "Bold", "Italic", "Bold Italic"};
        WobModel m = insert("Type");
        int small = inkRows(m);
        PropertiesDialog d = open(m);
        try {
            SwingUtilities.invokeLater(button(d, "Import System Font...")::doClick);
            SystemFontImporter s = await(() -> showing(SystemFontImporter.class));
            assertTrue(press(button(s, "Help")::doClick, s).contains("Import System Font...: Font Name"));
            select(s, 0, "Serif");
            text(s, NumberTextField.class, 0, "40");
            click(s, "Add");
            for (int i = 0; i < 4; i++) {
                File sys = new File("fonts/Serif-" + styles[i] + "-40.sys");
                assertEquals("Serif\r\n" + i + "\r\n40", new String(Files.readAllBytes(sys.toPath())));
            }
            click(s, "Close");
            select(d, 0, "Serif");
            select(d, 1, "Bold");
            edt(() -> find(d, JTextArea.class, 0).setText("Hi"));
            assertNull(ok(d));
            DataInputStream in = data(m);
            in.skipBytes(1 + 4 + 4);
            assertEquals("Hi", in.readUTF());
            assertEquals("Serif-Bold-40.sys", in.readUTF());
            assertTrue(small + " rows", small < 16 && inkRows(m) > 25);
            same(m);
        } finally {
            start(); // the canvas no longer draws with the font
            for (String style : styles)
                new File("fonts/Serif-" + style + "-40.sys").delete();
        }
    }

    /** A glyph "A" and "B", 5x7 pixels each, as a BDF font. */
    static final String BDF = "STARTFONT 2.1\nFONT -misc-tiny\nSIZE 7 75 75\nFONTBOUNDINGBOX 5 7 0 -1\n"
        + "STARTPROPERTIES 1\nFONT_ASCENT 6\nENDPROPERTIES\nCHARS 2\n"
        + "STARTCHAR A\nENCODING 65\nSWIDTH 500 0\nDWIDTH 6 0\nBBX 5 7 0 -1\nBITMAP\n70\n88\n88\nF8\n88\n88\n88\nENDCHAR\n"
        + "STARTCHAR B\nENCODING 66\nSWIDTH 500 0\nDWIDTH 6 0\nBBX 5 7 0 -1\nBITMAP\nF0\n88\n88\nF0\n88\n88\nF0\nENDCHAR\nENDFONT\n";

    /** In demicron mode an empty BDF file is refused with a message; a BDF font becomes a .wff font, which the panel lists and the wob draws with. */
    @Test
    public void bdfFont() throws Exception {
        File bdf = tmp.newFile("tiny.bdf"), wff = new File("fonts/Tiny (wff)-Regular-7.wff");
        Files.write(bdf.toPath(), BDF.getBytes());
        WF.demicronMode = true;
        try {
            WobModel m = insert("Type");
            PropertiesDialog d = open(m);
            SwingUtilities.invokeLater(button(d, "Import BDF Font...")::doClick);
            FontImporter f = await(() -> showing(FontImporter.class));
            choose(button(f, "...")::doClick, tmp.newFile("empty.bdf"));
            text(f, JTextField.class, 1, "Tiny");
            text(f, NumberTextField.class, 0, "7");
            assertTrue(press(button(f, "Add")::doClick, f).contains("could not be imported"));
            choose(button(f, "...")::doClick, bdf);
            click(f, "Add");
            assertTrue(wff.isFile());
            click(f, "Close");
            select(d, 0, "Tiny (wff)");
            edt(() -> find(d, JTextArea.class, 0).setText("AB"));
            assertNull(ok(d));
            DataInputStream in = data(m);
            in.skipBytes(1 + 4 + 4);
            assertEquals("AB", in.readUTF());
            assertEquals(wff.getName(), in.readUTF());
            BufferedImage img = drawn(m);
            String drawn = "";
            for (int y = 0; y < 7; y++)
                for (int x = 0; x <= 11; x++)
                    drawn += x == 11 ? "/" : img.getRGB(x, y) >>> 24 > 128 ? "#" : ".";
            assertEquals(".###..####./#...#.#...#/#...#.#...#/#####.####./#...#.#...#/#...#.#...#/#...#.####./", drawn);
            same(m);
        } finally {
            WF.demicronMode = false;
            start();
            wff.delete();
        }
    }

    /** A read-parameter link of type text: its value editor, its record, its ports and its saved description. */
    @Test
    public void readTextParameter() throws Exception {
        WobModel m = insert("JavaScript link");
        PropertiesDialog d = open(m);
        edt(() -> find(d, JComboBox.class, 0).setSelectedIndex(JSLinkProperties.READ_PARAMETER));
        edt(() -> find(d, JComboBox.class, 1).setSelectedIndex(ReadParameterProperties.TEXT_TYPE));
        text(d, JTextField.class, 0, "greeting");
        edt(() -> find(find(d, XPC_TextValueConfigurator.class, 0), JTextField.class, 0).setText(" Hi there "));
        text(d, JTextField.class, 2, "Speed in px");
        assertNull(ok(d));
        DataInputStream in = data(m);
        assertEquals(JSLinkProperties.READ_PARAMETER, in.readInt());
        assertEquals("greeting", in.readUTF());
        assertEquals(ReadParameterProperties.TEXT_TYPE, in.readShort());
        assertEquals(" Hi there ", in.readUTF());
        assertEquals("in Push Parameter 0/0; out Parameter Pushed 0/12; ", ports(m));
        JSLinkProperties back = (JSLinkProperties) same(m).getWobProperties();
        assertEquals("Speed in px", ((ReadParameterProperties) back.getTypeProperties()[JSLinkProperties.READ_PARAMETER]).getParameterDescription());
    }

    /**
     * The other link types: a type change re-packs the dialog to the new panel, and OK rebuilds
     * the ports; a wire on a port that goes is removed with a message.
     */
    @Test
    public void linkTypes() throws Exception {
        WobModel relay = insert("Event relay"), m = insert("JavaScript link");
        Object[][] types = {
            {1, null, "in Evaluate Expression 10/0; "},
            {2, "Number", "in Call JavaScript function 1/10; "},
            {4, "Text", "in Create Action Event 3/12; "},
            {0, null, "out Number received 1/10; out Text received 2/12; "}};
        for (Object[] t : types) {
            PropertiesDialog d = open(m);
            Thread.sleep(100);
            Dimension before = d.getSize();
            edt(() -> find(d, JComboBox.class, 0).setSelectedIndex((Integer) t[0]));
            if (t == types[0])
                assertNotEquals(before, d.getSize());
            assertEquals(d.getPreferredSize(), d.getSize());
            if (t[1] != null)
                select(d, 1, t[1]);
            boolean wired = m.getInPorts().getOriginalPorts().size() > 0;
            if (wired) // a wire from the relay to the port the new type takes away
                new Wire((Port) relay.getOutPorts().getOriginalPorts().get(0), (Port) m.getInPorts().getOriginalPorts().get(0));
            assertEquals(wired ? "Wires connected to this Object has been removed" : null, ok(d));
            await(() -> d.isDisplayable() ? null : d);
            assertEquals(t[2], ports(m));
        }
        same(m);
    }

    /** The link's dialog, which its panel packs while it is still empty, opens at its packed size, OK its default button. */
    @Test
    public void linkDialogOpensAtItsPackedSize() throws Exception {
        WobModel m = insert("JavaScript link");
        for (int i = 0; i < 30; i++) {
            PropertiesDialog d = open(m);
            Thread.sleep(100);
            assertEquals(d.getPreferredSize(), d.getSize());
            assertSame(button(d, "OK"), d.getRootPane().getDefaultButton());
            edt(d::cancel);
        }
    }

    /** Advanced mode re-packs the dialog and shows the curve pictures; the curve and flip are kept. */
    @Test
    public void progressor() throws Exception {
        WobModel m = insert("Progressor");
        PropertiesDialog d = open(m);
        int simple = d.getWidth();
        click(d, "Advanced Mode");
        assertTrue(d.getWidth() > simple);
        assertEquals(new Dimension(64, 64), find(d, ImagePanel.class, 0).getImageDimension());
        edt(() -> find(d, JRadioButton.class, 2).doClick());
        click(d, "Flip Curve Vertically");
        text(d, NumberTextField.class, 2, "2.5");
        assertNull(ok(d));
        DataInputStream in = data(m);
        in.readBoolean();
        assertEquals(2500, in.readDouble(), 0);
        in.skipBytes(16);
        assertEquals(3, in.readInt());
        assertTrue(in.readBoolean());
        same(m);
    }
}
