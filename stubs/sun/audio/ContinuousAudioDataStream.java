package sun.audio;

/** Stand-in for the JDK's removed sun.audio.ContinuousAudioDataStream: AudioData that AudioPlayer loops. */
public class ContinuousAudioDataStream extends AudioDataStream
{
	public ContinuousAudioDataStream(AudioData data)
	{
		super(data);
	}
}
