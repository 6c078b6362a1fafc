public class EventRelay extends Widget {
	/**
	 * Passes every event on unchanged, with the same sender and tag.
	 */
	public void handleEv(Widget sender, int tag) {
		createEv(sender, tag);
	}
}
