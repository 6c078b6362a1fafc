import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The modal dialog that edits one wob's properties through the panel the properties make.
 */
public class PropertiesDialog extends JDialog {
    WobProperties properties;
    WobPropertiesPanel panel;

    PropertiesDialog(WobModel m) {
        super(WF.mainFrame, m.getName() + " Properties", true);
        properties = m.getWobProperties();
        // The panel may use the dialog while it is being made.
        properties.propertiesDialog = this;
    }

    /** Shows the wob's dialog, unless the wob has none; returns when it is closed. */
    static void open(WobModel m) {
        WobProperties p = m.getWobProperties();
        if (p == null || !p.isPropertiesDialogEnabled())
            return;
        PropertiesDialog d = new PropertiesDialog(m);
        d.panel = p.createWobPropertiesPanel();
        if (d.panel == null) {
            d.close();
            return;
        }
        d.panel.propertiesDialog = d;
        d.panel.wobModel = m;
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> d.ok());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> d.cancel());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        d.getContentPane().add(d.panel, BorderLayout.CENTER);
        d.getContentPane().add(buttons, BorderLayout.SOUTH);
        d.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                d.cancel();
            }
        });
        // A panel may have packed the dialog while it was empty; a new peer takes the packed size.
        d.dispose();
        d.getRootPane().setDefaultButton(ok);
        WF.showCenteredWindow(d);
    }

    void ok() {
        if (!panel.validateInput())
            return;
        panel.apply();
        WF.refresh();
        close();
        panel.closed();
    }

    void cancel() {
        panel.cancel();
        close();
        panel.closed();
    }

    private void close() {
        properties.propertiesDialog = null;
        dispose();
    }
}
