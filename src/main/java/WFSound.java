import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * Plays the bytes of a res resource through a Java Sound Clip.
 */
public class WFSound
{

    public WFSound(res res)
    {
        resource = res;
    }

    /**
     * Any clip already playing is stopped first, so only one plays per instance.
     */
    public void start(boolean looping)
    {
        stop();
        try
        {
            AudioInputStream audioinputstream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(resource.getData()));
            AudioFormat audioformat = audioinputstream.getFormat();
            // Convert anything that is not signed PCM so that a clip can play it
            if(audioformat.getEncoding() != javax.sound.sampled.AudioFormat.Encoding.PCM_SIGNED)
            {
                // Converts to big-endian signed PCM with twice the sample and frame size. An 8-bit
                // mono frame of 1 byte becomes 16 bits and 2 bytes.
                audioformat = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, audioformat.getSampleRate(), audioformat.getSampleSizeInBits() * 2, audioformat.getChannels(), audioformat.getFrameSize() * 2, audioformat.getFrameRate(), true);
                audioinputstream = AudioSystem.getAudioInputStream(audioformat, audioinputstream);
            }
            // The Clip class is looked up once and kept in clipClass.
            Class class1 = clipClass;
            if(class1 == null)
            {
                try
                {
                    class1 = Class.forName("javax.sound.sampled.Clip");
                }
                catch(ClassNotFoundException classnotfoundexception)
                {
                    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                }
                clipClass = class1;
            }
            // The buffer size is the frame length times the frame size of the format the clip
            // plays.
            clip = (Clip)AudioSystem.getLine(new DataLine.Info(class1, audioinputstream.getFormat(), (int)audioinputstream.getFrameLength() * audioformat.getFrameSize()));
            clip.open(audioinputstream);
            if(looping)
            {
                // Repeats 100,000,000 extra times, which keeps the sound going for as long as it
                // is needed.
                clip.loop(0x5f5e100);
            } else
            {
                clip.start();
            }
        }
        catch(Exception exception)
        {
            // A failure is printed, and nothing plays.
            exception.printStackTrace();
        }
    }

    public void stop()
    {
        // This does nothing when no clip has been created. The clip is closed so that its line is
        // released; start opens a new one.
        if(clip != null)
        {
            clip.stop();
            clip.close();
        }
    }

    private Clip clip;
    res resource;
    static Class clipClass;
}
