/*
 * Holds the sound file name for a sound wob and lets the user pick, convert and preview a new
 * sound. Picking a file in the panel starts a ConversionJob on a new thread; the job transcodes
 * the file into the tmpfiles folder as an .au file and stores the result in the panel's soundFile
 * while a modal "Converting" dialog is shown. apply then hands soundFile to setSound, which keeps
 * the name of the file that createFileDep returns. The name is externalized with writeObject, and
 * writeData emits it with writeUTF.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SoundProperties extends WobProperties implements Externalizable
{
   /**
    * <code>serialVersionUID</code> of serialized instances of this class.
    */
   final static long serialVersionUID = 8560439599735277890L;

   /**
    * A bare file name that the panel resolves under tmpfiles; the constructor's "dummyFileName"
    * marks an instance with no chosen sound.
    */
   private String soundFileName;



   public SoundProperties()
   {
      super();
      soundFileName = "dummyFileName";
   }



   public WobPropertiesPanel createWobPropertiesPanel()
   {
      return new SoundPropertiesPanel(this);
   }



   public void writeExternal(ObjectOutput undercastOut) throws IOException
   {
      try
      {
         ObjectOutputStream out = (ObjectOutputStream) undercastOut;
         super.writeExternal(out);
         // Stored as an object rather than with writeUTF, so readExternal must read it back with
         // readObject.
         out.writeObject(soundFileName);
      }
      catch (Exception e)
      {
         System.out.println("SoundDialog: " + e);
         throw e;
      }
   }



   public void readExternal(ObjectInput undercastIn) throws IOException, ClassNotFoundException
   {
      try
      {
         ObjectInputStream in = (ObjectInputStream) undercastIn;
         super.readExternal(in);
         soundFileName = (String) in.readObject();

         // On read, the constructor's marker name is replaced by the bundled default.au from the
         // program folder, passed through createFileDep with the same id 1 that setSound uses.
         if (soundFileName.equals("dummyFileName"))
         {
            soundFileName = createFileDep(new File(WF.programFolder,
               "sound" + File.separator + "default.au"),
               1,
               true).getName();
         }
      }
      catch (Exception e)
      {
         System.out.println("SoundDialog: " + e);

         if (!"progress".equals(e.getMessage()))
         {
            e.printStackTrace();
         }
         throw e;
      }
   }



   public void setSound(File soundFile)
   {
      // Keeps only the name of the file that createFileDep returns for id 1, not the path given.
      soundFileName = createFileDep(soundFile,
         1, true).getName();
   }



   public void writeData(DataOutputStream out)
   {
      try
      {
         // Write errors are printed and swallowed rather than passed on.
         out.writeUTF(soundFileName);
      }
      catch (IOException e)
      {
         System.out.println(e);
      }
   }



   // Accessor used by SoundPropertiesPanel.
   static String getSoundFileName(SoundProperties properties)
   {
      return properties.soundFileName;
   }

    /**
     * Runs on its own thread: it transcodes one chosen file, hands the result to the panel and
     * then disposes the waiting dialog.
     */
    static final class ConversionJob implements Runnable
    {
        final SoundPropertiesPanel panel;
        private final File sourceFile;
        private final JDialog dialog;

        ConversionJob(final SoundPropertiesPanel panel, final File sourceFile, final JDialog dialog) {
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
            // The output goes to tmpfiles under the adjusted name, for example tmpfiles/beep.au.
            final File destinationFile = new File("tmpfiles" + File.separator + sourceName);
            try {
                // Arguments in command-line form: -o names the output URL, -a gives the ulaw
                // 8000/8/1 format that matches the "8 kHz, 8 bit mono" wording of the working
                // label, and the last entry is the source URL.
                final String[] arguments = { "-o", destinationFile.toURL().toExternalForm(), "-a", "ulaw:8000:8:1", this.sourceFile.toURL().toExternalForm() };
                WFUtils.transcode(arguments);
                // Only a converted file is handed to the panel; when transcoding threw, it keeps its sound.
                SoundPropertiesPanel.setSoundFile(this.panel, destinationFile);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // If possible, wait at least a second so the text can be read.
            final long duration = System.currentTimeMillis() - this.panel.conversionStart;
            if (duration < 1000L) {
                try {
                    Thread.sleep(1000L - duration);
                }
                catch (Exception we) {
                    we.printStackTrace();
                }
            }
            // Reached whether or not transcoding threw, so a failed conversion also closes the
            // dialog.
            this.dialog.dispose();
        }
    }

    static class SoundPropertiesPanel extends WobPropertiesPanel implements ActionListener {

       private JButton changeButton, playButton, stopButton;

       private JLabel fileLabel;

       /**
        * Preview clip for the current soundFile; stays null when loading it fails.
        */
       private AudioClip audioClip;

       private File soundFile;

       long conversionStart;

       final SoundProperties properties;

       public SoundPropertiesPanel(final SoundProperties properties) {
          this.properties = properties;
          audioClip = null;
          // Starts at the stored name under tmpfiles and changes only when a ConversionJob calls
          // setSoundFile.
          soundFile = new File("tmpfiles" + File.separator + SoundProperties.getSoundFileName(properties));

          try {
             audioClip = Applet.newAudioClip(soundFile.toURL());
          } catch (final Exception e) {
             e.printStackTrace();
          }

          final Container soundPanel = new JPanel();
          setLayout(new FlowLayout());
          add(soundPanel);

          final GridBagLayout gridLayout = new GridBagLayout();
          final GridBagConstraints gridConstraints = new GridBagConstraints();

          soundPanel.setLayout(gridLayout);

          gridConstraints.weightx = 1;
          gridConstraints.weighty = 1;
          gridConstraints.insets = new Insets(5, 5, 5, 5);

          final JLabel nameLabel = new JLabel("Sound: ");
          nameLabel.setForeground(Color.black);
          gridConstraints.anchor = GridBagConstraints.EAST;
          gridConstraints.gridy = 0;
          gridConstraints.gridx = 0;

          soundPanel.add(nameLabel, gridConstraints);

          // The label text is the file name passed through the properties' removeCheckSum;
          // updateFileLabel refreshes it the same way.
          fileLabel = new JLabel(properties.removeCheckSum(soundFile.getName()));

          gridConstraints.anchor = GridBagConstraints.WEST;
          gridConstraints.gridy = 0;
          gridConstraints.gridx = 1;
          gridConstraints.gridwidth = 2;

          soundPanel.add(fileLabel, gridConstraints);

          gridConstraints.gridwidth = 1;

          changeButton = new JButton("Change...");
          changeButton.addActionListener(this);
          gridConstraints.insets = new Insets(20, 2, 5, 2);
          gridConstraints.gridx = 0;
          gridConstraints.gridy = 1;

          soundPanel.add(changeButton, gridConstraints);

          playButton = new JButton("Play", new ImageIcon("wobs" + File.separator + "wob16" + File.separator + "play.gif"));

          playButton.addActionListener(this);
          gridConstraints.gridwidth = 1;
          gridConstraints.anchor = GridBagConstraints.EAST;
          gridConstraints.gridy = 1;
          gridConstraints.gridx = 1;

          soundPanel.add(playButton, gridConstraints);

          stopButton = new JButton("Stop", new ImageIcon("wobs" + File.separator + "wob16" + File.separator + "stop.gif"));

          stopButton.addActionListener(this);
          gridConstraints.anchor = GridBagConstraints.EAST;
          gridConstraints.gridy = 1;
          gridConstraints.gridx = 2;

          soundPanel.add(stopButton, gridConstraints);
       }

       private void updateFileLabel() {
          final String name = properties.removeCheckSum(soundFile.getName());
          fileLabel.setText(name);
       }

       @Override
       public void actionPerformed(final ActionEvent e) {
          if (e.getSource() == changeButton) {
             final File directory = WFUtils.getDefaultFolder("sound", new File(WF.installFolder, "resources" + File.separator + "sound"));

             final JFileChooser fc = new JFileChooser(directory);
             final MyFileFilter soundFilter = new MyFileFilter("au", "Sound");
             File newSoundFile;

             soundFilter.addExtension("wav");
             soundFilter.addExtension("aiff");
             soundFilter.addExtension("gsm");
             soundFilter.addExtension("mp2");

             fc.setFileFilter(soundFilter);

             final int action = fc.showOpenDialog(properties.getPropertiesDialog());

             // A cancelled chooser returns before the folder is remembered or any conversion
             // starts.
             if (action != JFileChooser.APPROVE_OPTION) {
                return;
             }

             WFUtils.saveDefaultFolder("sound", fc.getSelectedFile());
             newSoundFile = fc.getSelectedFile();

             final JDialog workingDialog = new JDialog(propertiesDialog, "Converting", true);
             workingDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
             workingDialog.getContentPane().setLayout(new FlowLayout());

             final JLabel workingLabel = new JLabel("Converting to 8 kHz, 8 bit mono sound...");
             workingLabel.setBorder(new EmptyBorder(20, 20, 20, 20));
             workingDialog.getContentPane().add(workingLabel);

             final ConversionJob work = new ConversionJob(this, newSoundFile, workingDialog);

             // Must be set before the thread starts, because the job reads it to decide how long
             // to keep the dialog up.
             conversionStart = System.currentTimeMillis();
             new Thread(work).start();
             // The job disposes this modal dialog only after it has set soundFile; when showing
             // the dialog blocks until then, the label and clip refreshed below reflect the
             // converted file.
             WF.showCenteredWindow(workingDialog);

             updateFileLabel();

             try {
                audioClip = Applet.newAudioClip(soundFile.toURL());
             } catch (final Exception we2) {
                we2.printStackTrace();
             }
          } else if (e.getSource() == playButton) {
             try {
                // Stops any playback already running before the clip is started again.
                if (audioClip != null) {
                   audioClip.stop();
                }

                audioClip.play();
             } catch (final Exception eu) {
                System.out.println("Sound: " + eu);
             }
          } else if (e.getSource() == stopButton) {
             if (audioClip != null) {
                audioClip.stop();
             }
          }
       }

       @Override
       public void apply() {
          properties.setSound(soundFile);
       }

       @Override
       public void closed() {
          // Stops playback when the panel is closed.
          if (audioClip != null) {
             audioClip.stop();
          }
       }

       /**
        * Static setter through which ConversionJob, a separate class, replaces the panel's private
        * soundFile.
        */
       static void setSoundFile(final SoundPropertiesPanel panel, final File soundFile) {
          panel.soundFile = soundFile;
       }
    } // End SoundPropertiesPanel.
}
