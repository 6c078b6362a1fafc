/*
 * Plays sound data held by a resource as a javax.sound Clip, once or repeated, with at most one
 * clip per object. start first stops and closes any previous clip, decodes the bytes through
 * AudioSystem, converts non-signed-PCM data to signed PCM, and then opens a new clip on the
 * result.
 */
import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

public class WFSound
{

    public WFSound(res res)
    {
        resource = res;
    }

    public void start(boolean looping)
    {
        stop();
        try
        {
            AudioInputStream audioStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(resource.getData()));
            AudioFormat format = audioStream.getFormat();
            // Convert anything that is not signed PCM so that a clip can play it
            if(format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED)
            {
                // The conversion doubles sample and frame size and uses big-endian byte order,
                // e.g. 8-bit samples become 16-bit.
                format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), format.getSampleSizeInBits() * 2, format.getChannels(), format.getFrameSize() * 2, format.getFrameRate(), true);
                audioStream = AudioSystem.getAudioInputStream(format, audioStream);
            }
            // The Clip class is looked up once and kept in a static field shared by all instances.
            Class lineClass = clipClass;
            if(lineClass == null)
            {
                try
                {
                    lineClass = Class.forName("javax.sound.sampled.Clip");
                }
                catch(ClassNotFoundException e)
                {
                    throw new NoClassDefFoundError(e.getMessage());
                }
                clipClass = lineClass;
            }
            // The buffer size is the frame count times the frame size in bytes.
            clip = (Clip)AudioSystem.getLine(new DataLine.Info(lineClass, audioStream.getFormat(), (int)audioStream.getFrameLength() * format.getFrameSize()));
            clip.open(audioStream);
            if(looping)
            {
                // Looping passes a fixed repeat count to loop; errors anywhere in start are only
                // printed.
                clip.loop(0x5f5e100);
            } else
            {
                clip.start();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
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
