/* Stand-in for the JDK's removed sun.audio.AudioDataStream: AudioData that AudioPlayer plays once. */
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream
{
	AudioData data;

	public AudioDataStream(AudioData data)
	{
		super(data.bytes);
		this.data = data;
	}
}
