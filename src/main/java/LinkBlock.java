/*
 * On tag 1, resolves url against a.getDocumentBase() and passes the result with targetFrame to
 * a.showDocument. Other tags are ignored, and failures are printed.
 */
import java.io.DataInputStream;
import java.net.URL;

public class LinkBlock extends bob {
	private String url;
	private String targetFrame;

	@Override
	public void rd(DataInputStream dis) {
		try {
			url = dis.readUTF();
			targetFrame = dis.readUTF();
		} catch (Exception e) {
		}
	}

	@Override
	public void handleEv(bob sender, int tag) {
		if (tag == 1) {
			try {
				URL u = new URL(a.getDocumentBase(), url);
				a.showDocument(u, targetFrame);
			} catch (Exception e) {
				System.out.println(e);
			}
		}
	}
}
