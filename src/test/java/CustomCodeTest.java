import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

/** The custom-code wob: its code built in the properties dialog (ExportTest runs it). */
public class CustomCodeTest extends Editor {
    @Before
    public void fresh() throws Exception {
        start();
    }

    /** Inserts a custom-code wob and gives it an inport_set that sends twice its number on "twice". */
    static WobModel twice(boolean syntaxErrorFirst) {
        WobModel m = insert("Custom code");
        PropertiesDialog d = open(m);
        JTextPane pane = find(d, JTextPane.class, 0);
        String method = "{\n    public void inport_set(double v) {\n        sendText(\"twice\", \"\" + v * 2)X\n    }\n";
        String skeleton = pane.getText();
        if (syntaxErrorFirst) {
            edt(() -> pane.setText(skeleton.replaceFirst("\\{", method.replace("X", ""))));
            String shown = refused(d);
            assertTrue(shown, shown.contains("error: ';' expected"));
        }
        edt(() -> pane.setText(skeleton.replaceFirst("\\{", method.replace("X", ";"))));
        assertEquals(null, ok(d));
        return m;
    }

    /** Presses OK on code that does not build; returns javac's messages, shown in the open dialog. */
    static String refused(PropertiesDialog d) {
        SwingUtilities.invokeLater(d::ok);
        JTextArea messages = find(d, JTextArea.class, 0);
        String shown = await(() -> messages.isShowing() && !building()
                && !messages.getText().isEmpty() ? messages.getText() : null);
        assertTrue(d.isShowing());
        return shown;
    }

    static boolean building() {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof Dialog && "Build".equals(((Dialog) w).getTitle()))
                return true;
        return false;
    }

    /** The class files registered as the wob's file dependencies. */
    static Vector classFiles(WobModel m) {
        Vector v = new Vector();
        for (Enumeration e = m.getWobProperties().fileDependencies.elements(); e.hasMoreElements(); )
            v.add(((FileDependency) e.nextElement()).getFile());
        return v;
    }

    @Test
    public void build() {
        WobModel m = twice(true);
        assertNotNull(m.getInPorts().getOriginalPort("set", 10));
        assertNotNull(m.getOutPorts().getOriginalPort("twice", 12));
        Vector files = classFiles(m);
        assertEquals(1, files.size());
        File f = (File) files.get(0);
        assertEquals("cwob" + m.getCustomClassID() + ".class", f.getName());
        assertTrue(f.exists());
    }

    /** OK builds the code with its generated port code, so an in-port javac can't call is refused. */
    @Test
    public void portCodeErrorsKeepTheDialogOpen() {
        PropertiesDialog d = open(insert("Custom code"));
        JTextPane pane = find(d, JTextPane.class, 0);
        edt(() -> pane.setText(pane.getText().replaceFirst("\\{", "{\n    public void inport_count(int n) { }")));
        assertTrue(refused(d).contains("inport_count"));
        edt(d::cancel);
    }

    /**
     * Without a dialog (no owner) setNewCode waits for its build; the class files follow the code,
     * and code that does not build leaves the class and its files as they were.
     */
    @Test
    public void setNewCode() {
        WobModel m = insert("Custom code");
        CustomCodeProperties p = (CustomCodeProperties) m.getWobProperties();
        edt(() -> p.setNewCode("public class cwob5 extends bob53 {\n public void init() { }\n static class Inner { }\n}", 5));
        assertEquals(2, classFiles(m).size());
        edt(() -> p.setNewCode("public class cwob6 extends bob53 {\n public void init() { }\n}", 6));
        assertEquals("[cwob6.class]", classFiles(m).stream().map(f -> ((File) f).getName()).toList().toString());
        edt(() -> p.setNewCode("public class cwob7 extends bob53 {\n x\n}", 7));
        assertEquals(6, m.getCustomClassID());
        assertEquals(1, classFiles(m).size());
    }

    /** Cancel during a builder's second build: build() gives false, not the first build's result. */
    @Test
    public void cancelledRebuildFails() {
        CodeBuilder b = new CodeBuilder(WF.mainFrame, null, 8, true, "Compiling");
        String code = "public class cwob8 extends bob53 { public void init() { } }";
        boolean[] built = new boolean[2];
        edt(() -> built[0] = b.build(code));
        SwingUtilities.invokeLater(() -> built[1] = b.build(code));
        while (!building())
            Thread.yield();
        synchronized (b.getClasses()) { // the worker can't take its result while Cancel is pressed
            edt(() -> button(showing(JDialog.class), "Cancel").doClick());
            edt(() -> { }); // after build() has returned
        }
        assertTrue(built[0]);
        assertFalse(built[1]);
    }
}
