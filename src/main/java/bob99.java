/*
 * Forwards key events: a press emits the key as one-character text on output 1 and as a number on
 * output 2, a release uses outputs 3 and 4, and key values 0 and 0xFFFF send only the number.
 */
import java.awt.Event;

public class bob99 extends bob {
    public void i() {
        enableSysEv(3);
    }

    public void handleSysEv(Event ev) {
        if (ev.id == Event.KEY_PRESS) {
            String toSend = String.valueOf((char) ev.key);
            if (ev.key != 0xFFFF && ev.key != 0x00) {
                createTextEv(toSend, 1);
            }
            createNumberEv(ev.key, 2);
        } else if (ev.id == Event.KEY_RELEASE) {
            String toSend = String.valueOf((char) ev.key);
            if (ev.key != 0xFFFF && ev.key != 0x00) {
                createTextEv(toSend, 3);
            }
            createNumberEv(ev.key, 4);
        }
    }
}
