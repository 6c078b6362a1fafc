/*
 * Compares two numbers: events 1 and 2 latch the left and right values, and mode decides when to
 * fire (0 both set, 1 left, 2 right, 3 either). Firing clears the set flags and emits <, >, <=,
 * >=, == and != of left against right on outputs 1 to 6.
 */
import java.io.DataInputStream;

public class bob96 extends bob {
    private int mode;
    private boolean leftSet;
    private boolean rightSet;
    private double leftValue;
    private double rightValue;

    public void rd(DataInputStream di) {
        try {
            mode = di.readInt();
            // The starting right value lets mode 1 compare each left input against a fixed number.
            rightValue = di.readDouble();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleEv(bob wob, int ev) {
        switch (ev) {
            case 1:
                leftSet = true;
                leftValue = ((bob10) wob).value;
                break;
            case 2:
                rightSet = true;
                rightValue = ((bob10) wob).value;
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
            rightSet = false;
            leftSet = false;
            // With NaN on either side, every output below is false except 6.
            createBooleanEv(leftValue < rightValue, 1);
            createBooleanEv(leftValue > rightValue, 2);
            createBooleanEv(leftValue <= rightValue, 3);
            createBooleanEv(leftValue >= rightValue, 4);
            createBooleanEv(leftValue == rightValue, 5);
            createBooleanEv(leftValue != rightValue, 6);
        }
    }
}
