/*
 * Builds small presentations in the editor model, exports them with Export.write to a temporary
 * .wfp with an .html page beside it, loads that file into a WFPlayerComponent and checks what the
 * player does: pixels of the root wob's buffer, fields of single runtime wobs, printed lines or
 * calls to the host's listeners. The helpers chain: add puts a wob in the root scene, at places
 * it, wire joins ports through ConnectDialog.connect, and play exports and loads. The fields file
 * and c keep the last export and player, so wob, px, area, frame and click work only after play.
 * The tests step frames themselves with frame() and sleep first where timing matters.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/**
 * The editor's presentations in the player: wobs inserted, set up and wired in the editor,
 * exported, and played through WFPlayerComponent; one test per runtime job (custom code aside).
 */
public class ExportTest extends Editor {
    /**
     * Set by export(); play() loads it, and pageSendAndParameterReachTheirLinks reads the .html
     * page written beside it.
     */
    File file;
    /**
     * The loaded player; null until play(), so wob, px, area, frame and click all need play first.
     */
    WFPlayerComponent c;

    @Before
    public void fresh() throws Exception {
        // Called before each test; lensAndMosaicChangeWhatLiesBeneath calls it again for each
        // round.
        start();
    }

    /** Wires the out-port named out of a to the in-port named in of b as Connect does. */
    static void wire(WobModel a, String out, WobModel b, String in) {
        // connect must return non-null for the join to count; the message names both ports so a
        // refused join says which.
        assertNotNull(out + " -> " + in, ConnectDialog.connect(port(a.getOutPorts(), out), port(b.getInPorts(), in)));
    }

    static Port port(PortBundle b, String name) {
        // Linear search by name over the bundle's original ports; the first match wins, and an
        // unknown name fails the test.
        for (Object p : b.getOriginalPorts())
            if (((Port) p).getName().equals(name))
                return (Port) p;
        throw new AssertionError("no port " + name);
    }

    static WobModel at(WobModel m, int x, int y, int w, int h) {
        // Needs a wob with an operator area model, since the call goes through it; returning m
        // lets at wrap add(...) in one expression.
        m.getOperatorAreaModel().setOperatorArea(new Rectangle(x, y, w, h));
        return m;
    }

    static <T> T props(WobModel m) {
        // Unchecked cast: T comes from the caller's target type, so a wrong type fails at the
        // caller's assignment, not here.
        return (T) m.getWobProperties();
    }

    /** Inserts a wob in the root scene. */
    static WobModel add(String type) {
        // The selection is cleared and the root scene shown first because insert alone uses the
        // current scene: insert("Type") right after add("SubScene") puts Type in scene 2 in
        // exportWritesTheWobsInOrderWithScenesRecordsFilesAndWires.
        edt(() -> WF.select(null));
        edt(() -> WF.canvas.setScene(WF.project.root));
        return insert(type);
    }

    /** A Button at the bottom right; click() presses it. */
    static WobModel button() {
        // At 260,200 with size 60 by 40 it covers 280,210, the point click() presses, in the
        // bottom-right corner of the 320 by 240 stage.
        return at(add("Button"), 260, 200, 60, 40);
    }

    /** A Number of value v that a Button at the bottom right requests. */
    static WobModel numberOnClick(double v) {
        // The Number sends its value only when the button's Clicked requests it, so callers wire
        // its Value port onward to whatever should receive v.
        WobModel n = add("Number");
        NumberProperties.setValue(props(n), v);
        wire(button(), "Clicked", n, "Request");
        return n;
    }

    /** A JavaScript link in that mode, set by set and applied in its dialog, which makes its ports. */
    static WobModel link(int mode, Consumer<ExternalTypeProperties> set) {
        // mode selects one entry of getTypeProperties(); the tests use 0 with
        // CallPresentationProperties, 1 with EvalJavaScript, 2 with CallJavaScript, 3 with
        // ReadParameter and 4 with CreateEvent. The OK is what makes the ports the tests wire to.
        WobModel m = add("JavaScript link");
        JSLinkProperties p = props(m);
        p.setMode(mode);
        set.accept(p.getTypeProperties()[mode]);
        assertNull(ok(open(m)));
        return m;
    }

    File export() throws Exception {
        // Both the .wfp and its .html page, named by swapping the extension, are removed when the
        // JVM exits.
        file = File.createTempFile("export", ".wfp");
        file.deleteOnExit();
        new File(file.getPath().replace(".wfp", ".html")).deleteOnExit();
        Export.write(WF.project.root, file);
        return file;
    }

    /** Exports the project and loads it into the player host (frames are run by the test). */
    WFPlayerComponent play(WFPlayerComponent host) throws Exception {
        export();
        c = host;
        c.load(file);
        return c;
    }

    WFPlayerComponent play() throws Exception {
        return play(new WFPlayerComponent());
    }

    bob wob(WobModel m) {
        // Indexes the player's wob array by the editor's order number, which the export test shows
        // equal to the position in the exported list; a slot can be null, as for the Panel.
        return c.m.wobs[m.getOrderNr()];
    }

    int px(int x, int y) {
        // Reads the root wob's pixel buffer, rows 320 wide, and masks off the alpha byte: px(50,
        // 150) reads entry 50 + 150 * 320 = 48050.
        return ((bob1) c.m.wobs[0]).px[x + y * 320] & 0xffffff;
    }

    int[] area(Rectangle a) {
        // Row-major copy of the rectangle: entry i is column i % width and row i / width, so a 60
        // by 15 area gives 900 pixels.
        int[] px = new int[a.width * a.height];
        for (int i = 0; i < px.length; i++)
            px[i] = px(a.x + i % a.width, a.y + i / a.width);
        return px;
    }

    void frame() {
        c.m.frame();
    }

    void click() {
        // Presses the button() placed at 260,200.
        click(280, 210);
    }

    void click(int x, int y) {
        // processMouseEvent is called directly rather than posting to the event queue, so the
        // handlers run on the test thread before click returns.
        c.processMouseEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
        c.processMouseEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, 0, x, y, 1, false));
    }

    interface Action {
        /**
         * Like Runnable but allowed to throw, so this::play and this::click can be passed to
         * printed.
         */
        void run() throws Exception;
    }

    /** What the action printed on System.out. */
    static String printed(Action a) throws Exception {
        // System.out is swapped for an auto-flushing buffer and restored in finally, even when the
        // action throws; the bytes decode with the default charset.
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b, true));
        try {
            a.run();
        } finally {
            System.setOut(out);
        }
        return b.toString();
    }

    @Test
    public void connectJoinsTheSamePayloadOrAPulseAndRemovesWires() throws Exception {
        // Four wobs in the root scene; the Number is selected so the Connect dialog opens with it
        // as source.
        WobModel n = add("Number"), math = add("Math"), text = add("Text"), box = add("CheckBox");
        edt(() -> WF.select(n));
        // The third item of the second menu is clicked through invokeLater so the test can wait
        // for the ConnectDialog with await.
        SwingUtilities.invokeLater(WF.mainFrame.getJMenuBar().getMenu(1).getItem(2)::doClick);
        ConnectDialog d = await(() -> showing(ConnectDialog.class));
        // Each try holds the target wob, its in-port and the expected refusal message, null where
        // the join from the Number's Value should succeed.
        Object[][] tries = {{math, "A", null}, {text, "Set", "\"Set\" does not take what \"Value\" sends."}, {box, "Check", null}};
        for (Object[] t : tries) {
            edt(() -> {
                d.to.setSelectedItem(t[0]);
                d.outs.setSelectedValue("Value", false);
                d.ins.setSelectedValue(t[1], false);
            });
            // A join that should succeed runs through edt; a refused one through press, which
            // returns the message shown.
            if (t[2] == null)
                edt(d::connect);
            else
                assertEquals(t[2], press(d::connect, d));
        }
        assertTrue(((WobProperties) props(math)).hasWires(true, 1));
        assertFalse(((WobProperties) props(text)).hasWires(true, 1));
        // Two wires are listed, to Math and to the CheckBox, each labelled source = value:
        // out-port  ->  target: in-port.
        assertEquals(2, d.wireList.getModel().getSize());
        assertEquals("Number = 0: Value  ->  Math: A", d.wireList.getModel().getElementAt(0));
        edt(() -> {
            d.wireList.setSelectedIndex(0);
            // Removing the selected list entry drops only the Math wire; the CheckBox wire stays.
            d.remove();
        });
        assertFalse(((WobProperties) props(math)).hasWires(true, 1));
        assertTrue(((WobProperties) props(box)).hasWires(true, 1));
        // Close shows no further message.
        assertNull(press(() -> button(d, "Close").doClick(), d));
    }

    @Test
    public void exportWritesTheWobsInOrderWithScenesRecordsFilesAndWires() throws Exception {
        // SubScene is added and then Type is inserted without add, so Type lands inside the
        // sub-scene (scene 2) while the others stay in scene 0.
        WobModel n = add("Number"), sub = add("SubScene"), type = insert("Type"), panel = add("Panel");
        wire(n, "Value", sub, "Rotation");
        export();
        PresentationFile pf = PresentationFile.read(file);
        assertEquals(320, pf.width);
        WobModel[] wobs = {WF.project.root, n, sub, type, panel};
        String[] classes = {"bob1", "bob10", "bob504", "bob94", "bob304"};
        int[] scenes = {0, 0, 0, 2, 0};
        // Entry i of the exported list matches the wob with order number i, its runtime class name
        // and scene; after the root, its data equals the wob's record and its rect the operator
        // area, or null where the wob has none.
        for (int i = 0; i < wobs.length; i++) {
            PresentationFile.Wob w = (PresentationFile.Wob) pf.wobs.get(i);
            assertEquals(i, wobs[i].getOrderNr());
            assertEquals(classes[i], w.className);
            assertEquals(scenes[i], w.scene);
            if (i > 0) {
                assertArrayEquals(record(wobs[i]), w.data);
                OperatorAreaModel a = wobs[i].getOperatorAreaModel();
                assertEquals(a == null ? null : a.getOperatorArea(), w.rect);
            }
        }
        // The only file the export names is the Type wob's font.
        assertEquals(Arrays.asList("Times New Roman-Regular-12.sys"), pf.fileNames);
        assertEquals("[1, 1, 2, 1]", Arrays.toString((int[]) pf.wires.get(0)));
        // Playing prints the Panel's class name, leaves the Panel's slot null and makes the Type
        // wob a bob94.
        assertTrue(printed(this::play).contains("bob304"));
        assertNull(wob(panel));
        assertTrue(wob(type) instanceof bob94);
    }

    /** Jobs 1, 10, 16, 20, 21: button, number, math, RGB filter over a label. */
    @Test
    public void buttonRequestsANumberWhoseValueGoesThroughMathToTheRedLevel() throws Exception {
        // A full-stage label under a 100 by 100 RGB filter at 100,100; all three levels start at
        // 100.
        at(add("Label"), 0, 0, 320, 240);
        WobModel rgb = at(add("RGB filter"), 100, 100, 100, 100);
        RGBFilterProperties.setRedLevelOf(props(rgb), 100);
        RGBFilterProperties.setGreenLevelOf(props(rgb), 100);
        RGBFilterProperties.setBlueLevelOf(props(rgb), 100);
        WobModel math = add("Math");
        // Math in double mode with operation 1 and result mode 1, B fixed at 70; A comes from the
        // Number sent on the click.
        MathProperties.setSingle(props(math), false);
        MathProperties.setDoubleOperation(props(math), 1);
        MathProperties.setResultMode(props(math), 1);
        MathProperties.setValueB(props(math), 70);
        wire(numberOnClick(70), "Value", math, "A");
        wire(math, "Result", rgb, "Red");
        play();
        frame();
        // Outside the filter the label stays 0xcccccc; inside, red is above 0xc0 before the click.
        assertEquals(0xcccccc, px(50, 150));
        int before = px(150, 150);
        assertTrue(Integer.toHexString(before), before >> 16 > 0xc0);
        click();
        frame();
        // After the click the Math result on Red takes red to 0 at 150,150 while blue stays high
        // and the outside pixel is unchanged.
        assertEquals(0, px(150, 150) >> 16);
        assertTrue((px(150, 150) & 0xff) > 0xc0);
        assertEquals(0xcccccc, px(50, 150));
    }

    /** Job 2: Boolean, Text, 2D and Colour values pushed at start-up set another of their kind. */
    @Test
    public void valueWobsPushAtStartUpIntoOthersOfTheirKind() throws Exception {
        WobModel b = add("Boolean"), t = add("Text"), xy = add("2D Number"), col = add("Colour");
        BooleanProperties.setValue(props(b), false);
        BooleanProperties.setPushAtStartup(props(b), true);
        TextProperties.setText(props(t), "pushed");
        TextProperties.setPushText(props(t), true);
        TwoDNumberProperties.setX(props(xy), 3);
        TwoDNumberProperties.setPushAtStartup(props(xy), true);
        ColorProperties.setColor(props(col), Color.red);
        ColorProperties.setPushOnStartup(props(col), true);
        // add(sources[i].getName()) inserts a second wob of the same kind, wired Value to Set.
        WobModel[] sources = {b, t, xy, col}, sinks = new WobModel[4];
        for (int i = 0; i < 4; i++)
            wire(sources[i], "Value", sinks[i] = add(sources[i].getName()), "Set");
        play();
        // No frame is run: the start-up pushes have landed by the time play returns.
        assertFalse(((bob11) wob(sinks[0])).value);
        assertEquals("pushed", ((bob12) wob(sinks[1])).value);
        assertEquals(3, ((bob13) wob(sinks[2])).x, 0);
        assertEquals(0xff0000, ((bob14) wob(sinks[3])).color & 0xffffff);
    }

    /** Jobs 4, 19, 23: the button checks the check box through a relay; clicks toggle it and the radio group. */
    @Test
    public void checkBoxAndRadioGroupToggle() throws Exception {
        // The check box at 0,0 gets Check from the button through an Event relay; two radio
        // buttons at y 30 and 60 follow, the first selected.
        WobModel box = at(add("CheckBox"), 0, 0, 60, 20), relay = add("Event relay");
        wire(button(), "Clicked", relay, "In");
        wire(relay, "Out", box, "Check");
        WobModel a = at(add("Radio button"), 0, 30, 60, 20);
        at(add("Radio button"), 0, 60, 60, 20);
        ((RadioButtonProperties) props(a)).setSelected(true);
        play();
        frame();
        // Pixel 4,8 inside the box is 0xcccccc while unchecked and 0 while checked.
        assertEquals(0xcccccc, px(4, 8));
        click();
        frame();
        assertEquals(0, px(4, 8));
        // Clicking the box itself toggles it back off.
        click(3, 3);
        frame();
        assertEquals(0xcccccc, px(4, 8));
        // 8,38 and 8,68 sit in the two radio buttons: black marks the selected one, and clicking
        // the second at 5,65 moves the mark.
        assertEquals(0, px(8, 38));
        assertEquals(0xcccccc, px(8, 68));
        click(5, 65);
        frame();
        assertEquals(0xcccccc, px(8, 38));
        assertEquals(0, px(8, 68));
    }

    /** Job 5: a timeline run at start-up checks, then unchecks a check box. */
    @Test
    public void timeLineFiresItsEventsInOrder() throws Exception {
        WobModel box = at(add("CheckBox"), 0, 0, 60, 20), t = add("TimeLine");
        ((TimeLineProperties) props(t)).setProperties(new Vector(Arrays.asList(new TimeLineEvent("off", 0.3),
                new TimeLineEvent("on", 0))), 1);
        // The events were given out of time order; each became an out-port named by its name and
        // time.
        wire(t, "on (0.0 s)", box, "Check");
        wire(t, "off (0.3 s)", box, "Uncheck");
        play();
        frame();
        assertEquals(0, px(4, 8));
        // 400 ms passes the 0.3 s event, so after the next frame the box is unchecked.
        Thread.sleep(400);
        frame();
        assertEquals(0xcccccc, px(4, 8));
    }

    /** Job 6: a click arms the tooltip, which shows below the mouse. */
    @Test
    public void toolTipShowsByTheMouse() throws Exception {
        WobModel tip = add("ToolTip");
        // The dialog's first number field is set to 0 before OK.
        PropertiesDialog d = open(tip);
        edt(() -> find(d, NumberTextField.class, 0).setText("0"));
        assertNull(ok(d));
        wire(button(), "Clicked", tip, "Show");
        play();
        // A 60 by 15 strip at 50,70, just below the point the mouse moves to.
        Rectangle below = new Rectangle(50, 70, 60, 15);
        frame();
        // Before the click the strip is all white.
        assertTrue(Arrays.stream(area(below)).allMatch(p -> p == 0xffffff));
        click();
        // After the click arms the tooltip, a move to 50,50 and 5 ms let the next frame draw it,
        // putting black pixels in the strip.
        c.processMouseMotionEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, 0, 0, 50, 50, 0, false));
        Thread.sleep(5);
        frame();
        assertTrue(Arrays.stream(area(below)).anyMatch(p -> p == 0));
    }

    /** Jobs 7, 11: keys go from the keyboard wob into a Type wob and show like its own text. */
    @Test
    public void keyboardCharactersAppendedToATypeWobShowAsTyped() throws Exception {
        // Two Type wobs: the top one starts empty and takes keys, the bottom one shows Hi! itself,
        // so equal pixels mean the typed text shows as its own would.
        WobModel typed = at(add("Type"), 0, 0, 100, 30), shown = at(add("Type"), 0, 40, 100, 30);
        ((TypeProperties) props(typed)).initialText = "";
        ((TypeProperties) props(shown)).initialText = "Hi!";
        wire(add("Keyboard"), "Key down", typed, "Append text");
        play();
        frame();
        Rectangle top = new Rectangle(0, 0, 100, 30), bottom = new Rectangle(0, 40, 100, 30);
        assertFalse(Arrays.equals(area(top), area(bottom)));
        // Key presses carry the character with VK_UNDEFINED as key code and go straight to
        // processKeyEvent.
        for (char ch : "Hi!".toCharArray())
            c.processKeyEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
        frame();
        assertArrayEquals(area(bottom), area(top));
    }

    /** Job 3: a Number through a custom-code wob, built in the editor, into a Type wob as twice the number. */
    @Test
    public void customCodeSendsTwiceItsNumberToATypeWob() throws Exception {
        // CustomCodeTest.twice builds the custom-code wob in the editor; the Number pushes 21 at
        // start-up.
        WobModel n = add("Number"), code = CustomCodeTest.twice(false);
        WobModel typed = at(add("Type"), 0, 0, 100, 30), shown = at(add("Type"), 0, 40, 100, 30);
        NumberProperties.setValue(props(n), 21);
        NumberProperties.setPushAtStartup(props(n), true);
        ((TypeProperties) props(typed)).initialText = "";
        ((TypeProperties) props(shown)).initialText = "42.0";
        wire(n, "Value", code, "set");
        wire(code, "twice", typed, "Set text");
        play();
        frame();
        // The top Type wob, set from the code's twice port, must paint exactly as the bottom one
        // showing 42.0.
        assertArrayEquals(area(new Rectangle(0, 40, 100, 30)), area(new Rectangle(0, 0, 100, 30)));
    }

    /** Jobs 8, 9: a number compared with a stored one, the result negated into a Boolean wob. */
    @Test
    public void relationalAndBooleanOperationsChainIntoABooleanWob() throws Exception {
        WobModel n = add("Number"), rel = add("Relational"), not = add("Boolean operations"), b = add("Boolean");
        NumberProperties.setValue(props(n), 3);
        NumberProperties.setPushAtStartup(props(n), true);
        // B is stored as 5 and A comes from the Number's 3 pushed at start-up; the A < B port
        // feeds Not A, and the Boolean wob is expected to end false.
        RelationalProperties.setCondition(props(rel), 1);
        RelationalProperties.setBValue(props(rel), 5);
        wire(n, "Value", rel, "A");
        wire(rel, "A < B", not, "A");
        wire(not, "Not A", b, "Set");
        play();
        assertFalse(((bob11) wob(b)).value);
    }

    /** Job 12: a Time wob set (in demicron mode) to a server on this machine answers with its time. */
    @Test
    public void timeAnswersFromItsServer() throws Exception {
        // The server answers one request as HTTP/1.0 with the current time one hour ahead; port 0
        // lets the system pick a free port, and errors in the thread are ignored.
        long ahead = 3600000L;
        ServerSocket server = new ServerSocket(0);
        new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getInputStream().read(new byte[1000]);
                s.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + (System.currentTimeMillis() + ahead) + "\n").getBytes());
            } catch (Exception e) {
            }
        }).start();
        WobModel t = add("Time"), n = add("Number");
        // Time's dialog needs demicron mode; it is turned off again in finally.
        WF.demicronMode = true;
        try {
            PropertiesDialog d = open(t);
            EditorJobsTest.click(d, "enabled");
            EditorJobsTest.text(d, 0, "http://localhost:" + server.getLocalPort() + "/");
            assertNull(ok(d));
        } finally {
            WF.demicronMode = false;
        }
        // Synchronized feeds the wob's own Get milliseconds, whose result goes to the Number.
        wire(t, "Synchronized", t, "Get milliseconds");
        wire(t, "Milliseconds", n, "Set");
        Field state = bob100.class.getDeclaredField("syncState"); // shared by all Time wobs of this JVM
        state.setAccessible(true);
        // syncState is reset before playing and again in finally so other tests start from the
        // same state.
        state.setInt(null, 0);
        try {
            play();
            // Polls up to 100 times at 50 ms, about 5 s, until the Number changes from 0.
            for (int i = 0; i < 100 && ((bob10) wob(n)).value == 0; i++)
                Thread.sleep(50);
        } finally {
            server.close();
            state.setInt(null, 0);
        }
        // Allows 5000 ms between the served time and the time measured now.
        assertEquals(System.currentTimeMillis() + ahead, ((bob10) wob(n)).value, 5000);
    }

    /** Jobs 13, 14: a lens and a mosaic change the label beneath when their number comes. */
    @Test
    public void lensAndMosaicChangeWhatLiesBeneath() throws Exception {
        // Each round resets the editor with start(), then lays the filter over a label of the same
        // area and feeds it 60 on a click.
        for (String[] f : new String[][] {{"Lens", "Strength"}, {"Mosaic", "Block size"}}) {
            start();
            at(add("Label"), 0, 0, 100, 40);
            wire(numberOnClick(60), "Value", at(add(f[0]), 0, 0, 100, 40), f[1]);
            play();
            frame();
            int[] before = area(new Rectangle(0, 0, 100, 40));
            click();
            frame();
            // Only a change is checked; the filter's name labels a failure.
            assertFalse(f[0], Arrays.equals(before, area(new Rectangle(0, 0, 100, 40))));
        }
    }

    /** Job 15: a colour wob's value on the plasma's three colour in-ports fills it. */
    @Test
    public void plasmaTakesItsColoursFromAColourWob() throws Exception {
        // The Colour pushes red at start-up into all three colour in-ports.
        WobModel plasma = at(add("Plasma"), 10, 10, 40, 30), col = add("Colour");
        ColorProperties.setColor(props(col), Color.red);
        ColorProperties.setPushOnStartup(props(col), true);
        for (int i = 1; i <= 3; i++)
            wire(col, "Value", plasma, "Colour " + i);
        play();
        frame();
        // The whole 40 by 30 area is red and the pixel just outside at 9,9 is still white.
        assertTrue(Arrays.stream(area(new Rectangle(10, 10, 40, 30))).allMatch(p -> p == 0xff0000));
        assertEquals(0xffffff, px(9, 9));
    }

    /** Job 17: a sub-scene shows its scene scaled, passes clicks in and turns when told. */
    @Test
    public void subSceneShowsItsSceneTurnsAndPassesTheMouseIn() throws Exception {
        // insert after the SubScene puts the full-width Button inside its scene, which the
        // sub-scene shows in its 160 by 120 area.
        WobModel sub = at(add("SubScene"), 0, 0, 160, 120);
        WobModel b = at(insert("Button"), 0, 0, 320, 120);
        WobModel n = add("Number");
        NumberProperties.setValue(props(n), 180);
        wire(b, "Clicked", n, "Request");
        wire(n, "Value", sub, "Rotation");
        play();
        frame();
        // Before turning, the button's grey shows at the top and white at 2,100.
        assertEquals(0xcccccc, px(2, 2));
        assertEquals(0xffffff, px(2, 100));
        // The click at 10,10 reaches the button through the sub-scene; the Number's 180 then turns
        // it so the grey moves to the bottom.
        click(10, 10);
        frame();
        frame();
        assertEquals(0xffffff, px(2, 2));
        assertEquals(0xcccccc, px(2, 100));
    }

    /** Job 18: the image flipper shows the image its number names. */
    @Test
    public void imageFlipperShowsTheImageAskedFor() throws Exception {
        WobModel f = at(add("ImageFlipper"), 10, 10, 20, 20);
        ImageFlipperProperties p = props(f);
        // Two temporary PNGs, red then blue, become the flipper's images in that order;
        // updateDependencies follows the list.
        for (int rgb : new int[] {0xff0000, 0x0000ff}) {
            File img = File.createTempFile("img", ".png");
            img.deleteOnExit();
            Files.write(img.toPath(), FiltersTest.png(rgb));
            p.images.add(p.createFileDep(img, 0, true).getName());
        }
        p.updateDependencies();
        // The click sends 1, which shows the second image, blue.
        wire(numberOnClick(1), "Value", f, "Fade to image");
        play();
        frame();
        assertEquals(0xff0000, px(20, 20));
        click();
        frame();
        assertEquals(0x0000ff, px(20, 20));
    }

    /** Job 22: a click opens the link's URL. */
    @Test
    public void urlLinkOpensItsUrl() throws Exception {
        WobModel u = add("URL link");
        PropertiesDialog d = open(u);
        EditorJobsTest.text(d, 0, "http://localhost/page.html");
        assertNull(ok(d));
        wire(button(), "Clicked", u, "Open");
        Vector got = new Vector();
        // showDocument is overridden to record the URL, so nothing is opened.
        play(new WFPlayerComponent() {
            public void showDocument(URL url, String target) {
                got.add(url);
            }
        });
        click();
        assertEquals("[http://localhost/page.html]", got.toString());
    }

    /** Jobs 24, 27: the page's send reaches a call-presentation link, a parameter is pushed at start-up; the page has both. */
    @Test
    public void pageSendAndParameterReachTheirLinks() throws Exception {
        // Mode 0 is a call-presentation link named ctl with widget type 1 and text 42; mode 3
        // reads parameter speed with value 5.
        WobModel call = link(0, t -> {
            CallPresentationProperties.setLinkName((CallPresentationProperties) t, "ctl");
            CallPresentationProperties.setWidgetType((CallPresentationProperties) t, 1);
            CallPresentationProperties.setTextToSendWithButton((CallPresentationProperties) t, "42");
        });
        WobModel param = link(3, t -> {
            ((ReadParameterProperties) t).setParameterName("speed");
            ((ReadParameterProperties) t).setValue("5");
        });
        WobModel got = add("Number"), speed = add("Number");
        wire(call, "Number received", got, "Set");
        wire(param, "Parameter Pushed", speed, "Set");
        play();
        // speed is pushed during play; send("ctl", "42") then delivers 42 to the other Number.
        assertEquals(5, ((bob10) wob(speed)).value, 0);
        c.send("ctl", "42");
        assertEquals(42, ((bob10) wob(got)).value, 0);
        // The page beside the .wfp names the presentation file, carries speed as a param, and
        // calls send on an element named after the file's base name.
        String page = new String(Files.readAllBytes(new File(file.getPath().replace(".wfp", ".html")).toPath()));
        assertTrue(page.contains("<param name=\"presentation\" value=\"" + file.getName() + "\">"));
        assertTrue(page.contains("<param name=\"speed\" value=\"5\">"));
        assertTrue(page.contains("document." + file.getName().replace(".wfp", "") + ".send('ctl', '42')"));
    }

    /** Jobs 25, 26: a click evaluates the link's script in the page; a number calls the page's function. */
    @Test
    public void evaluateAndCallReachThePage() throws Exception {
        // Mode 1 evaluates alert('x'); mode 2 calls f with argument type 1.
        WobModel eval = link(1, t -> ((EvalJavaScriptProperties) t).setScript("alert('x')"));
        WobModel call = link(2, t -> {
            CallJavaScriptProperties.setMethodName((CallJavaScriptProperties) t, "f");
            CallJavaScriptProperties.setArgumentType((CallJavaScriptProperties) t, 1);
        });
        wire(button(), "Clicked", eval, "Evaluate Expression");
        WobModel n = add("Number");
        NumberProperties.setValue(props(n), 3);
        NumberProperties.setPushAtStartup(props(n), true);
        wire(n, "Value", call, "Call JavaScript function");
        // The Number's start-up push makes the call during play, so its line is printed then; the
        // eval line is printed on the click.
        assertTrue(printed(this::play).contains("JavaScript call: f[3.0]"));
        assertEquals("JavaScript eval: alert('x')", printed(this::click).trim());
    }

    /** Job 28: a number into a create-event link reaches the host's action listeners. */
    @Test
    public void createEventReachesTheHostsListeners() throws Exception {
        // Mode 4 with command go and argument type 1; the number 3 reaches listeners as the
        // event's source, printed 3.0.
        WobModel ev = link(4, t -> {
            CreateEventProperties.setActionCommand((CreateEventProperties) t, "go");
            CreateEventProperties.setArgumentType((CreateEventProperties) t, 1);
        });
        wire(numberOnClick(3), "Value", ev, "Create Action Event");
        play();
        Vector got = new Vector();
        // The listener is added after play and before the click.
        c.addActionListener(e -> got.add(e.getActionCommand() + " " + e.getSource()));
        click();
        assertEquals("[go 3.0]", got.toString());
    }

    /** Job 29: a motion guide run at start-up moves a 2D number along its path to the end. */
    @Test
    public void motionGuideRunsAlongItsPath() throws Exception {
        WobModel g = add("Motion guide"), xy = add("2D Number");
        MotionGuideProperties p = props(g);
        // A straight path from 0,0 to 100,0 with its control points a copy of the points, Bezier
        // off, run in 0.1 s.
        p.setPoints(new Vector(Arrays.asList(new Point2D.Double(0, 0), new Point2D.Double(100, 0))));
        p.setCPoints(new Vector(p.getPoints()));
        p.setBezierMode(false);
        p.setMotionTime(0.1);
        wire(g, "Position", xy, "Set");
        play();
        double start = ((bob13) wob(xy)).x;
        // 150 ms passes the 0.1 s run, so after one frame x has moved the full 100.
        Thread.sleep(150);
        frame();
        assertEquals(start + 100, ((bob13) wob(xy)).x, 0.01);
    }

    /** Job 30: a click plays the sound wob's file, exported with it, through WFSound. */
    @Test
    public void soundHandsItsFileToWFSound() throws Exception {
        WobModel s = add("Sound");
        wire(button(), "Clicked", s, "Play");
        play();
        // clipClass is cleared after play, so only the click can set it again.
        WFSound.clipClass = null;
        click();
        assertNotNull(WFSound.clipClass);
        // The sound's file is its second file dependency; the runtime sound must hold the very
        // resource the resource manager stores under that name.
        String name = ((FileDependency) ((WobProperties) props(s)).fileDependencies.get(1)).getFile().getName();
        assertTrue(((bob16) wob(s)).sound.resource == c.m.rm.resources.get(name));
    }

    /** A motion guide of one point exports a whole record: it starts up by its startup mode (Run). */
    @Test
    public void onePointMotionGuideStartsUp() throws Exception {
        WobModel g = add("Motion guide"), heading = add("Number");
        ((MotionGuideProperties) props(g)).setPoints(new Vector(Arrays.asList(new Point2D.Double(5, 7))));
        // A single point at 5,7 still gives a whole record, and the start-up run sends Heading 90.
        wire(g, "Heading", heading, "Set");
        play();
        assertEquals(90, ((bob10) wob(heading)).value, 0);
    }

    /** An event wired to a read-parameter link's Push Parameter in-port pushes the parameter. */
    @Test
    public void readParameterPushesOnItsPushInPort() throws Exception {
        // Start-up push is off, so speed stays 0 until the click reaches Push Parameter.
        WobModel param = link(3, t -> {
            ((ReadParameterProperties) t).setValue("5");
            ((ReadParameterProperties) t).setStartupPush(false);
        });
        WobModel speed = add("Number");
        wire(button(), "Clicked", param, "Push Parameter");
        wire(param, "Parameter Pushed", speed, "Set");
        play();
        assertEquals(0, ((bob10) wob(speed)).value, 0);
        click();
        assertEquals(5, ((bob10) wob(speed)).value, 0);
    }

    /**
     * A create-event link "stop" that a Button at the bottom right fires; more() adds wobs before
     * the play. Returns the commands the host's listeners got from a click on the button.
     */
    String stopOnClick(Runnable more) throws Exception {
        // No argument type is set, unlike createEventReachesTheHostsListeners.
        WobModel ev = link(4, t -> CreateEventProperties.setActionCommand((CreateEventProperties) t, "stop"));
        wire(button(), "Clicked", ev, "Create Action Event");
        // more runs before play so its wobs are part of the export.
        more.run();
        play();
        Vector got = new Vector();
        // Only action commands are collected; the listener joins after play.
        c.addActionListener(e -> got.add(e.getActionCommand()));
        click();
        return got.toString();
    }

    /** A create-event link with no argument still reaches the host's listeners. */
    @Test
    public void createEventWithoutArgumentReachesTheHostsListeners() throws Exception {
        assertEquals("[stop]", stopOnClick(() -> { }));
    }

    /** A motion guide whose area covers a button leaves the button's click to it. */
    @Test
    public void motionGuideLeavesClicksToTheWobsBeneath() throws Exception {
        // The guide's area, at 200,150 and 120 by 90, covers the button and the point click()
        // presses.
        assertEquals("[stop]", stopOnClick(() -> at(add("Motion guide"), 200, 150, 120, 90)));
    }

    /** A drag from an area's bottom-right corner resizes it as far as its model lets; Save, Open and Export keep the size. */
    @Test
    public void cornerDragResizesAreasAsTheirModelsLet() throws Exception {
        WobModel label = at(add("Label"), 10, 10, 70, 18), guide = at(add("Motion guide"), 100, 10, 50, 50);
        // Every canvas component is cast to OperatorAreaView; each takes its model's area as
        // bounds so the press can aim at its own bottom-right corner.
        for (Component v : WF.canvas.getComponents()) {
            edt(() -> v.setBounds(((OperatorAreaView) v).model.getOperatorArea()));
            // Press 2 pixels in from the corner, then drag 30 right and 10 down from there.
            int[][] steps = {{MouseEvent.MOUSE_PRESSED, v.getWidth() - 2, v.getHeight() - 2}, {MouseEvent.MOUSE_DRAGGED, v.getWidth() + 28, v.getHeight() + 8}};
            for (int[] s : steps)
                edt(() -> v.dispatchEvent(new MouseEvent(v, s[0], 0, 0, s[1], s[2], 1, false, MouseEvent.BUTTON1)));
        }
        // The label grows by the drag from 70 by 18 to 100 by 28; the motion guide keeps 50 by 50.
        Rectangle r = new Rectangle(10, 10, 100, 28);
        assertEquals(r, label.getOperatorAreaModel().getOperatorArea());
        assertEquals(new Rectangle(100, 10, 50, 50), guide.getOperatorAreaModel().getOperatorArea());
        // The exported rect and the area after reopening both match the dragged size.
        export();
        assertEquals(r, ((PresentationFile.Wob) PresentationFile.read(file).wobs.get(label.getOrderNr())).rect);
        assertEquals(r, reopen(label).getOperatorAreaModel().getOperatorArea());
    }
}
