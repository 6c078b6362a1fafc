import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the editor the way a user does: Insert menu, properties dialog, Save and Open. */
@SuppressWarnings("unchecked")
class Editor {
    /** Starts the editor once and gives it a new project. */
    static void start() throws Exception {
        if (WF.mainFrame == null)
            WF.main(new String[0]);
        edt(() -> WF.setProject(new Project(), null));
    }

    static void edt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Inserts a wob through the Insert menu; returns it. */
    static WobModel insert(String type) {
        WobModel before = WF.selected;
        JMenu menu = WF.mainFrame.getJMenuBar().getMenu(2);
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item.getText().equals(type))
                edt(item::doClick);
        }
        assertTrue(type, WF.selected != before && WF.selected.getName().equals(type));
        return WF.selected;
    }

    /** Selects the wob, opens its properties dialog with Edit > Properties and waits for it. */
    static PropertiesDialog open(WobModel m) {
        edt(() -> WF.select(m));
        SwingUtilities.invokeLater(WF.mainFrame.getJMenuBar().getMenu(1).getItem(0)::doClick);
        return await(() -> showing(PropertiesDialog.class));
    }

    /** Presses OK; returns the message a field showed (answered), or null once the dialog closed. */
    static String ok(PropertiesDialog d) {
        return press(d::ok, d);
    }

    /**
     * Runs the action on the event thread, then waits until the window closes (null) or a message
     * box appears, which is answered with OK (or Yes); its text is returned.
     */
    static String press(Runnable action, Window w) {
        SwingUtilities.invokeLater(action);
        String closed = "";
        String s = await(() -> {
            JOptionPane p = showing(JOptionPane.class);
            if (p == null)
                return w.isDisplayable() ? null : closed;
            p.setValue(JOptionPane.OK_OPTION);
            return String.valueOf(p.getMessage());
        });
        return s == closed ? null : s;
    }

    /** Clicks the button and picks the colour in the colour chooser it opens. */
    static void chooseColor(AbstractButton b, Color c) {
        SwingUtilities.invokeLater(b::doClick);
        JColorChooser cc = await(() -> showing(JColorChooser.class));
        edt(() -> {
            cc.setColor(c);
            SwingUtilities.getRootPane(cc).getDefaultButton().doClick();
        });
    }

    /** The first showing window of the type, or component of the type in a showing dialog. */
    static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (w.isShowing() && type.isInstance(w))
                return type.cast(w);
            else if (w.isShowing() && w != WF.mainFrame && find(w, type, 0) != null)
                return find(w, type, 0);
        return null;
    }

    /** Polls s on the event thread until it gives non-null. */
    static <T> T await(Supplier<T> s) {
        for (int i = 0; i < 200; i++) {
            Object[] r = new Object[1];
            edt(() -> r[0] = s.get());
            if (r[0] != null)
                return (T) r[0];
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
        throw new AssertionError("timed out");
    }

    /** The button with this text in the container. */
    static AbstractButton button(Container c, String text) {
        for (int i = 0; find(c, AbstractButton.class, i) != null; i++)
            if (text.equals(find(c, AbstractButton.class, i).getText()))
                return find(c, AbstractButton.class, i);
        return null;
    }

    /** The index-th component of the type in the container, depth first. */
    static <T> T find(Container c, Class<T> type, int index) {
        Vector v = new Vector();
        collect(c, type, v);
        return index < v.size() ? type.cast(v.get(index)) : null;
    }

    private static void collect(Container c, Class type, Vector v) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x))
                v.add(x);
            if (x instanceof Container)
                collect((Container) x, type, v);
        }
    }

    /** The record the wob exports. */
    static byte[] record(WobModel m) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        m.getWobProperties().writeData(new DataOutputStream(b));
        return b.toByteArray();
    }

    /** Saves the project, opens it again, and returns the wob in m's place. */
    static WobModel reopen(WobModel m) throws Exception {
        File f = File.createTempFile("project", ".wfp");
        f.deleteOnExit();
        int nr = m.getOrderNr();
        edt(() -> WF.save(f));
        edt(() -> {
            try {
                WF.setProject(Project.open(f), f);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return (WobModel) WF.project.root.flatten(new Vector()).get(nr);
    }

    /**
     * One editor job: insert the type, open its properties, (where badField >= 0: that number
     * field refuses "x" with a message), edit, OK; the record changed and comes back the same after
     * Save and Open.
     */
    static WobModel job(String type, int badField, Consumer<PropertiesDialog> edit) throws Exception {
        WobModel m = insert(type);
        byte[] before = record(m);
        PropertiesDialog d = open(m);
        if (badField >= 0) {
            NumberTextField f = find(d, NumberTextField.class, badField);
            String text = f.getText();
            edt(() -> f.setText("x"));
            assertNotNull("no message", ok(d));
            assertTrue(d.isShowing());
            edt(() -> f.setText(text));
        }
        edit.accept(d);
        assertNull(ok(d));
        byte[] after = record(m);
        assertFalse(type + " unchanged", Arrays.equals(before, after));
        assertArrayEquals(after, record(reopen(m)));
        return m;
    }
}
