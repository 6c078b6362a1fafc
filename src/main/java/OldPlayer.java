/*
 * Plays the bytes of widget.get(filename) through the sun.audio player, once or in a loop, and
 * keeps the started stream in in so that stop() can halt it.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import sun.audio.AudioData;
import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;
import sun.audio.AudioStream;
import sun.audio.ContinuousAudioDataStream;

public class OldPlayer {
	InputStream in;
	public OldPlayer(bob widget, String filename, boolean loop) {
		try {
			stop();
			ByteArrayInputStream ais = new ByteArrayInputStream(widget.get(filename).getData());
			AudioStream as = new AudioStream(ais);
			AudioData data = as.getData(); 
			in = loop ?  new ContinuousAudioDataStream(data) : new AudioDataStream(data);
			AudioPlayer.player.start(in); 
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void stop() {
		if (in!=null) AudioPlayer.player.stop(in); 
	}
	
}
