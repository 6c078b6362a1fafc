import java.io.File;

import javax.swing.JDialog;

/**
 * Background job that converts a chosen sound to an .au file in "tmpfiles", hands that file to the
 * panel, then closes the modal progress dialog.
 */
final class SoundProperties$1 implements Runnable
{
    final SoundProperties$SoundPropertiesPanel panel;
    private final File sourceFile;
    private final JDialog dialog;

    SoundProperties$1(final SoundProperties$SoundPropertiesPanel panel, final File sourceFile, final JDialog dialog) {
        this.panel = panel;
        this.sourceFile = sourceFile;
        this.dialog = dialog;
    }

    public void run() {
        String sourceName = this.sourceFile.getName();
        if (!sourceName.endsWith(".au")) {
            // Swaps the last extension for ".au", or adds it; for example, "beep.wav" becomes "beep.au".
            sourceName = sourceName.replaceFirst("\\.[^.]*$", "") + ".au";
        }
        final File destinationFile = new File("tmpfiles" + File.separator + sourceName);
        try {
            // The format string matches what the dialog announces: 8 kHz, 8 bit, mono.
            final String[] arguments = { "-o", destinationFile.toURL().toExternalForm(), "-a", "ulaw:8000:8:1", this.sourceFile.toURL().toExternalForm() };
            WFUtils.transcode(arguments);
            // Only a converted file is handed to the panel; when transcoding threw, it keeps its sound.
            SoundProperties$SoundPropertiesPanel.setSoundFile(this.panel, destinationFile);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // If possible, wait at least a second so the text can be read.
        final long duration = System.currentTimeMillis() - this.panel.conversionStart;
        // For example, if conversion took 300 ms, the job sleeps 700 ms before closing.
        if (duration < 1000L) {
            try {
                Thread.sleep(1000L - duration);
            }
            catch (Exception we) {
                we.printStackTrace();
            }
        }
        // The panel's handler waits on this modal dialog, and disposing it lets the handler
        // continue.
        this.dialog.dispose();
    }
}
