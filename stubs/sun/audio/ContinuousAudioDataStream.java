/* Stand-in for the JDK's removed sun.audio.ContinuousAudioDataStream: AudioData that AudioPlayer loops. */
package sun.audio;

public class ContinuousAudioDataStream extends AudioDataStream
{
	public ContinuousAudioDataStream(AudioData data)
	{
		super(data);
	}
}
