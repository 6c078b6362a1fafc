/*
 * Stand-in for the JDK's removed sun.audio.AudioPlayer: AudioPlayer.player plays an
 * AudioDataStream (looping a ContinuousAudioDataStream) through a javax.sound Clip until stopped.
 */
package sun.audio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class AudioPlayer
{
	public static final AudioPlayer player = new AudioPlayer();
	private Hashtable clips = new Hashtable();

	public synchronized void start(InputStream in)
	{
		try
		{
			// Only an AudioDataStream is accepted here; any other stream, such as the AudioStream
			// the JDK player would play directly, fails the cast and is just printed.
			AudioInputStream ais = AudioSystem.getAudioInputStream(new ByteArrayInputStream(((AudioDataStream) in).data.bytes));
			AudioFormat f = ais.getFormat();
			if (f.getEncoding() != AudioFormat.Encoding.PCM_SIGNED)
				ais = AudioSystem.getAudioInputStream(new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, true), ais);
			Clip clip = AudioSystem.getClip();
			clip.open(ais);
			if (in instanceof ContinuousAudioDataStream)
				clip.loop(Clip.LOOP_CONTINUOUSLY);
			else
				clip.start();
			clips.put(in, clip);
		}
		catch (Exception e)
		{
			System.out.println("Cannot play sound: " + e);
		}
	}

	public synchronized void stop(InputStream in)
	{
		Clip clip = (Clip) clips.remove(in);
		if (clip != null)
			clip.close();
	}
}
