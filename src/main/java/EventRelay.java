/**
 * Passes each incoming event to createEv with the same sender and tag.
 */
public class EventRelay extends bob {
	public void handleEv(bob sender, int tag) {
		createEv(sender, tag);
	}
}
