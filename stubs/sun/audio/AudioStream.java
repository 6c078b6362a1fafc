/* Stand-in for the JDK's removed sun.audio.AudioStream: a sound file read into AudioData. */
package sun.audio;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AudioStream extends FilterInputStream
{
	public AudioStream(InputStream in) throws IOException
	{
		super(in);
	}

	public AudioData getData() throws IOException
	{
		return new AudioData(in.readAllBytes());
	}
}
