import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.StyleConstants;

/**
 * The Java code editor of the custom-code wob: the code without its generated port code, buttons
 * that insert in- and out-port code, and the compiler's messages when a build fails.
 */
public class CustomCodePropertiesPanel extends WobPropertiesPanel {
    private CustomCodeProperties properties;
    private JTextPane codePane = new JTextPane();
    private JTextArea messages = new JTextArea(8, 60);
    private JScrollPane messagesPane = new JScrollPane(messages);

    public CustomCodePropertiesPanel(CustomCodeProperties p) {
        properties = p;
        setLayout(new BorderLayout());
        StyleConstants.setFontFamily(codePane.getStyle("default"), "Monospaced");
        codePane.setText(p.getCodeWithoutPortCode());
        codePane.setCaretPosition(0);
        JScrollPane code = new JScrollPane(codePane);
        code.setPreferredSize(new Dimension(560, 360));

        JButton in = new JButton("Insert in-port...");
        in.addActionListener(e -> WF.showCenteredWindow(new InportInsertDialog(propertiesDialog, codePane, this)));
        JButton out = new JButton("Insert out-port...");
        out.addActionListener(e -> WF.showCenteredWindow(new OutportInsertDialog(propertiesDialog, codePane, this)));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(in);
        buttons.add(out);

        messages.setEditable(false);
        messages.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        messagesPane.setVisible(false);
        add(buttons, BorderLayout.NORTH);
        add(code, BorderLayout.CENTER);
        add(messagesPane, BorderLayout.SOUTH);
    }

    /** The ID in the class name of the code being edited (cwob<ID>). */
    public int getClassID() {
        return properties.getClassID();
    }

    /** Shows the compiler's messages; called from the build thread. */
    public void setErrors(String errors) {
        SwingUtilities.invokeLater(() -> {
            messages.setText(errors);
            messages.setCaretPosition(0);
        });
    }

    /** Shows or hides the messages; called from the build thread. */
    public void showMessagesPane(boolean show) {
        SwingUtilities.invokeLater(() -> {
            messagesPane.setVisible(show);
            if (propertiesDialog != null && propertiesDialog.isShowing())
                propertiesDialog.pack();
        });
    }

    /**
     * Builds the edited code with its port code, as apply() will; on failure the dialog stays open
     * with the compiler's messages.
     */
    public boolean validateInput() {
        String code = codePane.getText();
        return new CodeBuilder(propertiesDialog, this, getClassID(), true, "Compiling")
            .build(properties.addInportCode(properties.findInportInfos(code), code));
    }

    /** The code goes in under a fresh class ID; its in- and out-ports follow it. */
    public void apply() {
        int newID = properties.generateClassID();
        properties.setNewCode(properties.changeClassName(codePane.getText(), getClassID(), newID), newID);
    }
}
