/*
 * Starts the editor and keeps its state in static fields: the project, its file, the selected wob,
 * the scene canvas and the wob list. main loads the wob-type table and then builds the window on
 * the event thread, and the Insert menu is made from that table. Every change to the project ends
 * in refresh, which rebuilds the list from the project tree and restores the selection through
 * select. setProject resets the file, title, selection and shown scene, so New, Open and Save all
 * pass through it.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The editor. Its main window has the scene canvas and the list of the wobs; Insert makes a wob
 * of any type of the wob-type table, Edit opens its properties, deletes it or wires its ports,
 * File keeps the project, exports it and runs it in the player. Start it from the install folder:
 * java WF [-demicron]
 */
public class WF {
    public static JFrame mainFrame;
    public static File installFolder = new File(".");
    public static File programFolder = new File("program");
    public static boolean demicronMode = false;

    static Project project = new Project();
    static File projectFile;
    static WobModel selected;
    static SceneView canvas = new SceneView();
    static JList list = new JList();

    public static void main(String[] args) throws Exception {
        // The flag is set only when the exact argument "-demicron" is given.
        demicronMode = Arrays.asList(args).contains("-demicron");
        new File("tmpfiles").mkdirs();
        // The table must be loaded before open runs, because the Insert menu has one item per
        // loaded type; the path is relative to the working folder.
        WobType.load(new File(programFolder, "wobtypes.txt"));
        // The window is built on the event dispatch thread, and main waits until open returns.
        SwingUtilities.invokeAndWait(WF::open);
    }

    private static void open() {
        mainFrame = new JFrame("WF");
        mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        // The null file clears the title's file name and makes the next Save ask for a file.
        item(file, "New", KeyEvent.VK_N, () -> setProject(new Project(), null));
        item(file, "Open...", KeyEvent.VK_O, WF::openProject);
        item(file, "Save", KeyEvent.VK_S, () -> save(projectFile));
        item(file, "Export...", 0, WF::export);
        item(file, "Run", KeyEvent.VK_R, WF::run);
        JMenu edit = new JMenu("Edit");
        item(edit, "Properties...", KeyEvent.VK_E, () -> {
            if (selected != null)
                PropertiesDialog.open(selected);
        });
        // The scene is read before delete, so the canvas goes on showing the scene the wob was in.
        item(edit, "Delete", KeyEvent.VK_DELETE, () -> {
            if (selected != null) {
                WobModel scene = selected.getParent();
                selected.delete();
                // Clearing selected first makes refresh's select(null) clear the list selection.
                selected = null;
                canvas.setScene(scene);
                refresh();
            }
        });
        item(edit, "Connect...", KeyEvent.VK_K, () -> {
            if (selected != null)
                ConnectDialog.open(selected);
        });
        JMenu insert = new JMenu("Insert");
        for (Enumeration e = WobType.types.elements(); e.hasMoreElements(); ) {
            WobType t = (WobType) e.nextElement();
            // Each item captures its own t, so every item inserts its own type.
            item(insert, t.name, 0, () -> insert(t));
        }
        bar.add(file);
        bar.add(edit);
        bar.add(insert);
        mainFrame.setJMenuBar(bar);

        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // select itself calls setSelectedValue, which fires this listener again; the check
                // against selected stops that loop, and null is ignored when the list is emptied.
                if (list.getSelectedValue() != null && list.getSelectedValue() != selected)
                    select((WobModel) list.getSelectedValue());
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && selected != null)
                    PropertiesDialog.open(selected);
            }
        });
        // A left FlowLayout keeps the canvas at its preferred size instead of stretching it over
        // the pane.
        JPanel canvasPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        canvasPanel.add(canvas);
        mainFrame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                new JScrollPane(canvasPanel), new JScrollPane(list)), BorderLayout.CENTER);
        // This must run after mainFrame exists, because setProject sets its title.
        setProject(project, null);
        mainFrame.setSize(800, 500);
        mainFrame.setLocationRelativeTo(null);
        mainFrame.setVisible(true);
    }

    private static void item(JMenu menu, String text, int key, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        if (key != 0)
            item.setAccelerator(KeyStroke.getKeyStroke(key, key == KeyEvent.VK_DELETE ? 0 : KeyEvent.CTRL_DOWN_MASK));
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    /** Inserts a wob of the type into the selected SubScene wob's scene, else the shown scene. */
    static WobModel insert(WobType t) {
        // A wob with children is a scene, so it receives the new wob; for any other selection, or
        // none, the shown scene does. For example, with a text wob selected, the new wob goes into
        // canvas.scene.
        WobModel scene = selected != null && selected.getChildren() != null ? selected : canvas.scene;
        try {
            WobModel m = t.create();
            // The wob joins the scene before dropped() is asked; when dropped() returns false,
            // delete takes it out again with any wires.
            m.add(scene);
            if (m.getWobProperties() != null && !m.getWobProperties().dropped()) {
                m.delete();
                return null;
            }
            if (m.getWobProperties() != null)
                m.getWobProperties().init();
            selected = m;
            refresh();
            return m;
        } catch (Throwable e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(mainFrame, "Cannot insert " + t.name + ": " + e, "Insert", JOptionPane.ERROR_MESSAGE);
            return null;
        }
    }

    /** Selects the wob (or none) and shows its scene. */
    static void select(WobModel m) {
        selected = m;
        // The canvas changes scene only when the wob lies in another scene; null keeps the shown
        // scene.
        if (m != null && m.getParent() != canvas.scene)
            canvas.setScene(m.getParent());
        list.setSelectedValue(m, true);
        canvas.repaint();
    }

    /** Shows the wobs and the canvas again after a change. */
    static void refresh() {
        // flatten lists the tree in pre-order with the root first, so dropping index 0 leaves only
        // wobs: root{A, S{B}} gives [root, A, S, B], and the list shows [A, S, B].
        Vector v = project.root.flatten(new Vector());
        v.removeElementAt(0);
        list.setListData(v);
        canvas.setScene(canvas.scene);
        // This re-selects the current wob (possibly null) so the list and canvas match the new
        // data.
        select(selected);
    }

    static void setProject(Project p, File f) {
        project = p;
        projectFile = f;
        // The title is "WF" for an unsaved project, else "WF - " and the file name.
        mainFrame.setTitle("WF" + (f == null ? "" : " - " + f.getName()));
        selected = null;
        canvas.setScene(p.root);
        refresh();
    }

    private static void openProject() {
        // With no project file yet, the chooser starts in its default folder.
        JFileChooser fc = new JFileChooser(projectFile);
        if (fc.showOpenDialog(mainFrame) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            setProject(Project.open(fc.getSelectedFile()), fc.getSelectedFile());
        } catch (Exception e) {
            e.printStackTrace();
            // An exception whose message is "progress" is only printed, with no dialog.
            if (!"progress".equals(e.getMessage()))
                JOptionPane.showMessageDialog(mainFrame, "Cannot open " + fc.getSelectedFile() + ": " + e, "Open", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Saves the project into f, or into a file the user chooses when f is null (a new project). */
    static void save(File f) {
        if (f == null) {
            JFileChooser fc = new JFileChooser(projectFile);
            if (fc.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION)
                return;
            f = fc.getSelectedFile();
        }
        try {
            project.save(f);
            // setProject records f as the project file and updates the title; it also clears the
            // selection.
            setProject(project, f);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(mainFrame, "Cannot save " + f + ": " + e, "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Exports the presentation into a file the user chooses, with its HTML page beside it. */
    static void export() {
        JFileChooser fc = new JFileChooser(projectFile);
        if (fc.showSaveDialog(mainFrame) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            Export.write(project.root, fc.getSelectedFile());
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(mainFrame, "Cannot export " + fc.getSelectedFile() + ": " + e, "Export", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Exports the presentation into tmpfiles/ and plays it in the player's window. */
    static void run() {
        // The last extension of the project's name is swapped for ".wfp", so "show.wf" becomes
        // tmpfiles/show.wfp and an unsaved project uses presentation.wfp.
        File f = new File("tmpfiles", (projectFile == null ? "presentation" : projectFile.getName().replaceFirst("\\.[^.]*$", "")) + ".wfp");
        try {
            Export.write(project.root, f);
            // Each Run opens a new player window for the exported file.
            WFPlayerComponent.play(f);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(mainFrame, "Cannot run " + f + ": " + e, "Run", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Packs the window, centres it on its owner and shows it; a modal one returns when closed. */
    public static void showCenteredWindow(Window w) {
        w.pack();
        // A window with no owner is centred on the screen.
        w.setLocationRelativeTo(w.getOwner());
        w.setVisible(true);
    }

    public static void setRollover(JToolBar t) {
        t.setRollover(true);
    }
}
