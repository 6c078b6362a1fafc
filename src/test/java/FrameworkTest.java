/*
 * Drives the editor's Swing interface and project model through the helpers of Editor. Each test
 * starts a fresh editor, inserts wobs, acts on dialogs, menus or the canvas on the event thread
 * through edt, and then checks the model. Several tests save a project to a temporary file and
 * open it again. They check that wobs, wires, file dependencies and build-dependent fields come
 * back, and that a short record or a failed write raises its I/O error instead of passing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UTFDataFormatException;
import java.nio.file.Files;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/** The editor's core under the jobs: scenes, wires, delete, cancel, canvas, project file. */
public class FrameworkTest extends Editor {
    @Before
    public void fresh() throws Exception {
        start();
    }

    /**
     * Indexes the port list as built, which differs from a port's number: index 1 of Number's
     * out-ports is port 2.
     */
    static Port port(PortBundle b, int i) {
        return (Port) b.getOriginalPorts().get(i);
    }

    /** A wob inserted while a SubScene wob is selected goes into its scene; order is pre-order. */
    @Test
    public void scenesAndWiresSurviveSaveAndOpen() throws Exception {
        WobModel number = insert("Number");
        // The SubScene stays selected after insert, so Math goes inside it.
        WobModel sub = insert("SubScene");
        WobModel math = insert("Math");
        assertSame(sub, math.getParent());
        assertEquals(320, math.getParent().getDisplayDimension().width);
        // Building a Wire connects both ports; Math reports the wire without any further call.
        new Wire(port(number.getOutPorts(), 1), port(math.getInPorts(), 0));
        assertTrue(math.getWobProperties().hasWires(true, 1));
        // reopen saves and opens the project and returns the reopened Math; order numbers run
        // pre-order, with Number 1 and Math 3.
        math = reopen(math);
        assertEquals(3, math.getOrderNr());
        number = (WobModel) WF.project.root.getChildren().get(0);
        assertEquals(1, number.getOrderNr());
        Wire w = (Wire) port(math.getInPorts(), 0).getAllWires().get(0);
        assertSame(number, w.getFrom().getWobModel());
        assertEquals(2, w.getFrom().getPortNr());
        assertSame(math, w.getTo().getWobModel());
    }

    /** Delete tells the wob first (a deleted selected radio button passes the selection on). */
    @Test
    public void deleteRemovesWobAndWires() throws Exception {
        WobModel a = insert("Radio button");
        WobModel b = insert("Radio button");
        WobModel relay = insert("Event relay");
        ((RadioButtonProperties) a.getWobProperties()).setSelected(true);
        new Wire(port(relay.getOutPorts(), 0), port(a.getInPorts(), 0));
        edt(() -> WF.select(a));
        // Menu 1, item 1 is the delete entry; doClick on the event thread runs it as a user would.
        JMenuItem delete = WF.mainFrame.getJMenuBar().getMenu(1).getItem(1);
        edt(delete::doClick);
        assertFalse(WF.project.root.getChildren().contains(a));
        // a was the selected radio button, so deleting it must pass the selection to b.
        assertTrue(((RadioButtonProperties) b.getWobProperties()).isSelected());
        // The relay's wire to the deleted wob goes too.
        assertEquals(0, port(relay.getOutPorts(), 0).getAllWires().size());
    }

    @Test
    public void cancelKeepsTheProperties() throws Exception {
        WobModel m = insert("Label");
        byte[] before = record(m);
        PropertiesDialog d = open(m);
        edt(() -> find(d, JTextField.class, 0).setText("Changed"));
        // press runs cancel and returns any message it shows; null means none, and the record must
        // equal the bytes taken before the edit.
        assertEquals(null, press(d::cancel, d));
        assertEquals(new String(before), new String(record(m)));
    }

    /** Pressing a wob on the canvas selects it, dragging moves it. */
    @Test
    public void canvasSelectsAndMoves() throws Exception {
        WobModel m = insert("Button");
        edt(() -> WF.select(null));
        edt(() -> WF.canvas.paintImmediately(0, 0, 320, 240));
        OperatorAreaView v = find(WF.canvas, OperatorAreaView.class, 0);
        // Press at x 5, then drag and release at x 35: the 30-pixel drag leaves the 70 by 26
        // button at x 30.
        int[][] events = {{MouseEvent.MOUSE_PRESSED, 5}, {MouseEvent.MOUSE_DRAGGED, 35}, {MouseEvent.MOUSE_RELEASED, 35}};
        for (int[] e : events)
            edt(() -> v.dispatchEvent(new MouseEvent(v, e[0], 0, 0, e[1], 5, 1, false, MouseEvent.BUTTON1)));
        assertSame(m, WF.selected);
        assertEquals(new Rectangle(30, 0, 70, 26), m.getOperatorAreaModel().getOperatorArea());
    }

    @Test
    public void numberFieldRefusesWithMessage() {
        NumberTextField f = new NumberTextField(4);
        f.setType(1);
        f.setMin(0);
        f.setMax(10);
        // Each input is refused: a leading space, 11 above the max, and 2.5 under type 1; 10
        // passes, so the max is inclusive.
        for (String s : new String[] {" 5", "11", "2.5"}) {
            edt(() -> f.setText(s));
            assertNotNull(s, press(f::check, WF.mainFrame));
        }
        edt(() -> f.setText("10"));
        assertTrue(f.check());
    }

    /** A wob's file dependencies are saved with the project and written back when it is opened. */
    @Test
    public void fileDependenciesComeBack() throws Exception {
        File src = File.createTempFile("dep", ".txt");
        src.deleteOnExit();
        Files.write(src.toPath(), "data".getBytes());
        WobModel m = insert("Blur");
        // createFileDep copies src and returns the copy, which is deleted before opening so that
        // only the project file can bring it back.
        File copy = m.getWobProperties().createFileDep(src, 1, true);
        File f = File.createTempFile("project", ".wfp");
        f.deleteOnExit();
        WF.project.save(f);
        copy.delete();
        Project p = Project.open(f);
        WobProperties props = ((WobModel) p.root.getChildren().get(0)).getWobProperties();
        FileDependency d = (FileDependency) props.fileDependencies.get(1);
        assertEquals(copy, d.getFile());
        assertEquals("data", new String(Files.readAllBytes(copy.toPath())));
    }

    /** While a file is read, the properties see the build that wrote it. */
    @Test
    public void oldBuildLeavesOutNewerFields() throws Exception {
        WobModel m = insert("Number");
        NumberProperties.setPushAtStartup((NumberProperties) m.getWobProperties(), true);
        File f = File.createTempFile("project", ".wfp");
        f.deleteOnExit();
        WF.project.save(f);
        RandomAccessFile r = new RandomAccessFile(f, "rw");
        // Overwrites the int at byte 6, which the load takes as the build that wrote the file,
        // with 11. The push-at-startup flag then reads false, and loadingBuild is back at
        // Project.BUILD afterwards.
        r.seek(6);
        r.writeInt(11);
        r.close();
        Project p = Project.open(f);
        assertFalse(NumberProperties.getPushAtStartup((NumberProperties) ((WobModel) p.root.getChildren().get(0)).getWobProperties()));
        assertEquals(Project.BUILD, Project.loadingBuild);
    }

    /** A record that ends early fails the load with its read error; no wob drops it. */
    @Test
    public void shortRecordsFailTheLoad() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(b);
        // The stream holds only an empty Hashtable, so any further read a type's readExternal
        // makes hits the end of the stream.
        out.writeObject(new Hashtable()); // what WobProperties writes, and no more
        out.close();
        for (String type : new String[] {"Blur", "Brightness", "Relational", "Sequencer", "Boolean operations", "Bump map", "Radio button", "Boolean", "Noise"}) {
            try {
                insert(type).getWobProperties().readExternal(new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())));
                // fail throws an AssertionError, which the EOFException catch does not swallow.
                fail(type + " took a short record");
            } catch (EOFException e) {
            }
        }
    }

    /** A write that fails fails the save, so no short file passes for a saved project. */
    @Test
    public void failedWritesFailTheSave() throws Exception {
        // Every byte written to full throws, so any write routed there fails with this message.
        OutputStream full = new OutputStream() {
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        };
        // Only writeInt, writeDouble and writeBoolean go to full; other writes, writeUTF included,
        // still land in the byte array.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream()) {
            public void writeInt(int v) throws IOException {
                full.write(v);
            }
            public void writeDouble(double v) throws IOException {
                full.write(0);
            }
            public void writeBoolean(boolean v) throws IOException {
                full.write(0);
            }
        };
        for (String type : new String[] {"RGB filter", "Progressor", "Noise", "Slider"}) {
            try {
                insert(type).getWobProperties().writeExternal(out);
                fail(type + " hid a failed write");
            } catch (IOException e) {
                assertEquals("disk full", e.getMessage());
            }
        }
        try {
            // The graph writes through a DataOutputStream straight onto full, so any write it
            // makes fails.
            new b50_Graph(new JLabel(), new JLabel()).writeData(new DataOutputStream(full));
            fail("b50_Graph hid a failed write");
        } catch (IOException e) {
        }
        WobModel radio = insert("Radio button");
        // 70000 characters encode to more than the 65535 bytes writeUTF allows, so it throws
        // UTFDataFormatException, and the save must let that error through.
        RadioButtonProperties.setLabelOf((RadioButtonProperties) radio.getWobProperties(), "x".repeat(70000));
        try {
            WF.project.save(File.createTempFile("project", ".wfp"));
            fail("saved a label writeUTF cannot write");
        } catch (UTFDataFormatException e) {
        }
    }
}
