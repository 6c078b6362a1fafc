/*
 * Compiles a string of Java source with the in-process javac entry point and collects the class
 * files it produces. build resets the earlier result and, unless the owner is null, builds a modal
 * dialog with a message label and a Cancel button. It then starts a CodeBuildTask thread and waits
 * on the dialog or on a join. On that thread, compileSource empties the output directory, writes
 * the source as cwob<classID>.java, assembles a classpath and compiles while capturing console
 * output. It then sets buildSuccessfull and the classes list and disposes the dialog, which lets
 * build return. The buildSuccessfull, classes and buildDialog fields are shared by the calling
 * thread and the worker.
 */
import com.sun.tools.javac.Main;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class CodeBuilder implements ActionListener {
  /**
   * Class files from the last successful build, as File objects; cleared when a build starts and
   * refilled only when javac returns 0.
   */
  private Vector classes = new Vector();
  private boolean buildSuccessfull;
  private CustomCodePropertiesPanel codePanel;
  private JDialog buildDialog;
  private Process javacProcess;
  private Window owner;
  /**
   * Number appended to the source file name, so a public top-level class in the code must be named
   * cwob<classID> for javac to accept it.
   */
  private int classID;
  /**
   * When false, the Cancel button is still shown but clicking it does nothing.
   */
  private boolean allowCancel;
  private String compilerMessage;

  /**
   * Closes the dialog on Cancel when cancelling is allowed, so the waiting build call can go on
   * and return buildSuccessfull, which is still false unless the worker has already finished.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getActionCommand().equals("cancel")) {
      if (allowCancel) {
        if (javacProcess != null) javacProcess.destroy();
        if (buildDialog != null) buildDialog.dispose();
      }
    }
  }

  /**
   * The owner decides the dialog: a Dialog owner gets a dialog parented to it, a null owner gets
   * none and build joins the worker, and any other window is treated as a Frame.
   */
  public CodeBuilder(Window owner, CustomCodePropertiesPanel codePanel, int classID, boolean allowCancel, String compilerMessage) {
    this.owner = owner;
    this.codePanel = codePanel;
    this.classID = classID;
    this.allowCancel = allowCancel;
    this.compilerMessage = compilerMessage;
  }

  /**
   * Returns the live vector, not a copy; it is emptied at the start of the next build.
   */
  public Vector getClasses() {
    return classes;
  }

  /**
   * Compiles the code on a worker thread while a modal "Build" dialog blocks this call (without an
   * owner, the call waits for the worker). The result is read only after the dialog closes.
   */
  public boolean build(final String code) {
    // Clears the class files and the result of any earlier build before starting.
    classes.removeAllElements();
    buildSuccessfull = false;
    // The dialog is modal, so showing it below holds this thread until compileSource or Cancel
    // disposes it.
    if (owner instanceof Dialog) {
      buildDialog = new JDialog((Dialog) owner, "Build", true);
    } else if (owner == null) {
      buildDialog = null;
    } else {
      buildDialog = new JDialog((Frame) owner, "Build", true);
    }
    if (buildDialog != null) {
      buildDialog.getContentPane().setLayout(new FlowLayout());
      JLabel label = new JLabel(compilerMessage);
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setVerticalAlignment(JLabel.CENTER);
      label.setPreferredSize(new Dimension(100, 40));
      buildDialog.getContentPane().add(label);
      JButton cancelButton = new JButton("Cancel");
      cancelButton.setActionCommand("cancel");
      cancelButton.addActionListener(this);
      buildDialog.getContentPane().add(cancelButton);
    }
    // Started before the wait below so compiling runs while this thread is held by the dialog or
    // the join.
    Thread builder = new Thread(new CodeBuildTask(this, code));
    builder.start();
    try {
      if (buildDialog != null) {
        WF.showCenteredWindow(buildDialog);
      } else {
        // Without a dialog the thread waits for the worker directly, so buildSuccessfull is final
        // when returned.
        builder.join();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return buildSuccessfull;
  }

  /**
   * Static bridge so CodeBuildTask can reach the private compileSource.
   */
  static void runBuild(CodeBuilder c, String code) {
    c.compileSource(code);
  }

  private void compileSource(String code) {
    // Resolved against the working directory and reused by every build.
    File dir = new File("tmpfiles" + File.separator + "buildoutput");
    // we need to cleanup contents of dir here
    boolean dirExists = !dir.mkdir();
    if (dirExists) {
      File[] files = dir.listFiles();
      if (files != null) {
        for (int i=0; i<files.length; i++) {
          files[i].delete();
        }
      }
    }
    // tabs are replaced by spaces before compiling
    code = code.replaceAll("\t", " ");
    // For example, classID 7 gives cwob7.java inside the output directory.
    File f = new File(dir, "cwob" + classID + ".java");
    try {
      // If writing fails the error is only printed, and javac still runs on whatever file is at
      // that path.
      PrintWriter dw = new PrintWriter(new BufferedWriter(new FileWriter(f)));
      dw.print(code);
      dw.flush();
      dw.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    File wobsDir = new File("wobs");
    String classPath = wobsDir.getAbsolutePath() + File.separator + "wob53";
    // Entries are joined with a semicolon on Windows and a colon elsewhere, matching the
    // platform's classpath separator.
    String pathSeparator = ":";
    String os = System.getProperty("os.name");
    if (os.startsWith("Win")) pathSeparator = ";";
    String binDir = WF.programFolder.getAbsolutePath() + File.separator + "bengine";
    // Classpath order is wob53, the bengine folder, wob10 to wob13, then Nodes.jar and wob1000
    // when present; earlier entries win when the same class appears twice.
    classPath = classPath + pathSeparator + binDir;
    File wob10Dir = new File(wobsDir.getAbsolutePath() + File.separator + "wob10");
    File wob11Dir = new File(wobsDir.getAbsolutePath() + File.separator + "wob11");
    File wob12Dir = new File(wobsDir.getAbsolutePath() + File.separator + "wob12");
    File wob13Dir = new File(wobsDir.getAbsolutePath() + File.separator + "wob13");
    classPath = classPath + pathSeparator + wob10Dir.getAbsolutePath();
    classPath = classPath + pathSeparator + wob11Dir.getAbsolutePath();
    classPath = classPath + pathSeparator + wob12Dir.getAbsolutePath();
    classPath = classPath + pathSeparator + wob13Dir.getAbsolutePath();
    String nodesJarPath = WF.installFolder + File.separator + "wobs" + File.separator +
        "wob1000" + File.separator + "Nodes.jar";
    File nodesJar = new File(nodesJarPath);
    // Nodes.jar is added only if it exists under the install folder.
    if (nodesJar.exists()) {
      classPath = classPath + pathSeparator + nodesJar.getAbsolutePath();
    }


    File wob1000Dir = new File(WF.installFolder, "wobs" + File.separator + "wob1000");
    // The check looks under the install folder, while the entry added is the wob1000 folder inside
    // the wobs directory resolved from the working directory.
    if (wob1000Dir.exists())
      classPath = classPath + pathSeparator + wobsDir.getAbsolutePath() + File.separator + "wob1000";

    try {
      // Console output sent through LogOutput during the compile goes into errorStream; the
      // finally block restores the previous stream even when compile throws.
      OutputStream oldOutputStream = LogOutput.getConsoleOutputStream();
      ByteArrayOutputStream errorStream = new ByteArrayOutputStream();
      LogOutput.setConsoleOutputStream(errorStream);
      int result = 0;
      try {
        // Returns 0 on success; the options target release 17, drop warnings, request debug
        // information and write classes into the output directory.
        result = Main.compile(new String[]{
          "-target",
          "17",
          "-nowarn",
          "-g:lines,vars",
          "-g",
          "-d",
          dir.getAbsolutePath(),
          "-classpath",
          classPath,
          f.getAbsolutePath()
        });
      } catch (Exception e) {
        e.printStackTrace();
        // Any exception from the compiler counts as a failed build.
        result = 1;
      } finally {

        LogOutput.setConsoleOutputStream(oldOutputStream);
      }

      if (result == 0) {
        // Old files were deleted above, so the .class files listed come from this compile, e.g.
        // cwob7.class plus any cwob7$Inner.class.
        File[] files = dir.listFiles();
        classes.removeAllElements();
        for (int i = 0; i < files.length; i++) {
          File file = files[i];
          if (file.getName().endsWith(".class")) {
            classes.addElement(file);
          }
        }
        buildSuccessfull = true;
        if (codePanel != null) codePanel.showMessagesPane(false);
      } else {
        if (codePanel != null) {
          // On failure the captured text becomes the panel's error list and the messages pane is
          // shown; on success the pane is hidden.
          codePanel.setErrors(errorStream.toString());
          codePanel.showMessagesPane(true);
        }
        buildSuccessfull = false;
      }
      // Disposing the dialog releases the build call waiting on it; clearing the field makes a
      // later Cancel click do nothing.
      if (buildDialog != null) {
        buildDialog.dispose();
        buildDialog = null;
      }
    } catch (Exception e) {
      // Unexpected errors still close the dialog so build is not left waiting, and the build
      // reports failure.
      e.printStackTrace();
      if (buildDialog != null) buildDialog.dispose();
      buildSuccessfull = false;
    }
  }
}
