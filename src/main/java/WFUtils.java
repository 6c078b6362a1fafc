import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.prefs.Preferences;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Helpers of the editor panels: the folders the file choosers start in, and sound conversion.
 */
public class WFUtils
{
    /** The last folder of each chooser, kept in the user's preferences across runs. */
    private static final Preferences folders = Preferences.userRoot().node("WF/folders");

    /** The folder remembered under key, or fallback when none is or it no longer exists. */
    public static File getDefaultFolder(String key, File fallback)
    {
        String path = folders.get(key, null);
        if (path != null && new File(path).isDirectory())
            return new File(path);
        return fallback;
    }

    /** Remembers the folder of selected (or selected itself if it is a folder); null is ignored. */
    public static void saveDefaultFolder(String key, File selected)
    {
        if (selected == null)
            return;
        File folder = selected.isDirectory() ? selected : selected.getAbsoluteFile().getParentFile();
        if (folder != null && folder.isDirectory())
            folders.put(key, folder.getAbsolutePath());
    }

    /**
     * Converts a sound file. The arguments are "-o" and the destination URL, "-a" and the format
     * "ulaw:rate:8:1", then the source URL. Any sound javax.sound reads is written as a mono
     * 8 bit µ-law .au file at that rate; other files throw an exception that names them.
     */
    public static void transcode(String[] args) throws Exception
    {
        File destination = null, source = null;
        String[] format = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-o"))
                destination = new File(new URI(args[++i]));
            else if (args[i].equals("-a"))
                format = args[++i].split(":");
            else
                source = new File(new URI(args[i]));
        }
        if (destination == null || source == null || format == null || format.length != 4
            || !format[0].equals("ulaw") || !format[2].equals("8") || !format[3].equals("1"))
            throw new IllegalArgumentException("transcode: expected -o <url> -a ulaw:<rate>:8:1 <url>");
        float rate = Float.parseFloat(format[1]);

        AudioInputStream in;
        try {
            in = AudioSystem.getAudioInputStream(source);
        } catch (UnsupportedAudioFileException e) {
            throw new IOException("Cannot convert " + source.getName() + ": not a sound format that can be read", e);
        }
        try {
            // javax.sound converts one step at a time: to 16 bit PCM, then to the rate in mono
            // (channels are mixed), then to µ-law.
            AudioFormat f = in.getFormat();
            AudioInputStream pcm = AudioSystem.getAudioInputStream(
                new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, f.isBigEndian()), in);
            AudioInputStream mono = AudioSystem.getAudioInputStream(
                new AudioFormat(rate, 16, 1, true, f.isBigEndian()), pcm);
            AudioSystem.write(AudioSystem.getAudioInputStream(AudioFormat.Encoding.ULAW, mono),
                              AudioFileFormat.Type.AU, destination);
        } catch (IllegalArgumentException e) {
            throw new IOException("Cannot convert " + source.getName() + ": " + e.getMessage(), e);
        } finally {
            in.close();
        }
    }
}
