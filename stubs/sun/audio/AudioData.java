/* Stand-in for the JDK's removed sun.audio.AudioData: the bytes of a sound file. */
package sun.audio;

public class AudioData
{
	byte[] bytes;

	public AudioData(byte[] bytes)
	{
		this.bytes = bytes;
	}
}
