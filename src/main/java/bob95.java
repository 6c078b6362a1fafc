/*
 * Combines two boolean inputs: events 1 and 2 latch the left and right values and mark them set,
 * and mode decides when to fire (0 both set, 1 left, 2 right, 3 either). Firing clears the set
 * flags and emits NOT left, OR, AND and XOR on outputs 1 to 4.
 */
import java.io.DataInputStream;

public class bob95 extends bob {
    private int mode;
    private boolean leftSet;
    private boolean rightSet;
    private boolean leftValue;
    private boolean rightValue;

    public void rd(DataInputStream di) {
        try {
            mode = di.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleEv(bob wob, int ev) {
        switch (ev) {
            case 1:
                leftSet = true;
                leftValue = ((bob11) wob).value;
                break;
            case 2:
                rightSet = true;
                rightValue = ((bob11) wob).value;
                break;
        }
        boolean fire = false;
        switch (mode) {
            case 0:
                fire = (leftSet && rightSet);
                break;
            case 1:
                fire = leftSet;
                break;
            case 2:
                fire = rightSet;
                break;
            case 3:
                fire = (leftSet || rightSet);
                break;
        }
        if (fire) {
            // The values stay latched, so an input that is not sent again keeps its last value for
            // the next firing.
            rightSet = false;
            leftSet = false;
            createBooleanEv(!leftValue, 1);
            createBooleanEv(leftValue || rightValue, 2);
            createBooleanEv(leftValue && rightValue, 3);
            createBooleanEv(leftValue ^ rightValue, 4); // Exclusive OR (xor)
        }
    }
}
