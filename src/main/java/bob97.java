/*
 * Applies one arithmetic or math operation, chosen by operation, to a left and sometimes a right
 * operand, and emits the result as number output 1. Operands arrive as events 1 and 2 and fire by
 * mode (0 both set, 1 left, 2 right, 3 either). rd also supplies starting operands, and
 * calculateOnStart requests system event 1 so that compute also runs on it.
 */
import java.awt.Event;
import java.io.DataInputStream;

public class bob97 extends bob {
    private int operation;
    private int mode;
    private boolean leftSet;
    private boolean rightSet;
    private double leftOperand;
    private double rightOperand;
    /**
     * Trigonometric inputs and outputs are in degrees; these factors convert to and from the
     * radians that Math uses.
     */
    private final static double degToRad = Math.PI / 180.0;
    private final static double radToDeg = 180.0 / Math.PI;
    private boolean calculateOnStart;

    public void rd(DataInputStream di) {
        try {
            operation = di.readInt();
            mode = di.readInt();
            leftOperand = di.readDouble();
            rightOperand = di.readDouble();
            calculateOnStart = di.readBoolean();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void i() {
        if (calculateOnStart) {
            enableSysEv(1);
        }
    }

    public void handleSysEv(Event ev) {
        compute();
    }

    private void compute() {
        // Every computation clears both set flags, including one started by the system event.
        rightSet = false;
        leftSet = false;
        switch (operation) {
            case 0:
                createNumberEv(-1 * leftOperand, 1);
                break;
            case 1:
                // Operations 0 to 14 use only the left operand; 1 / 0.0 gives Infinity rather than
                // an exception.
                createNumberEv((1 / leftOperand), 1);
                break;
            case 2:
                createNumberEv(Math.sqrt(leftOperand), 1);
                break;
            case 3:
                createNumberEv(leftOperand >= 0 ? leftOperand : -leftOperand, 1);
                break;
            case 4:
                createNumberEv(Math.ceil(leftOperand), 1);
                break;
            case 5:
                createNumberEv(Math.floor(leftOperand), 1);
                break;
            case 6:
                // Math.round returns a long here, widened back to double; 2.5 gives 3 and -2.5
                // gives -2.
                createNumberEv(Math.round(leftOperand), 1);
                break;
            case 7:
                // The input is in degrees: 30 gives about 0.5.
                createNumberEv(Math.sin(leftOperand * degToRad), 1);
                break;
            case 8:
                createNumberEv(Math.cos(leftOperand * degToRad), 1);
                break;
            case 9:
                createNumberEv(Math.tan(leftOperand * degToRad), 1);
                break;
            case 10:
                // Results come back in degrees: an input of 1 gives 90, and inputs outside -1 to 1
                // give NaN.
                createNumberEv(Math.asin(leftOperand) * radToDeg, 1);
                break;
            case 11:
                createNumberEv(Math.acos(leftOperand) * radToDeg, 1);
                break;
            case 12:
                createNumberEv(Math.atan(leftOperand) * radToDeg, 1);
                break;
            case 13:
                createNumberEv(Math.exp(leftOperand), 1);
                break;
            case 14:
                // Natural logarithm; 0 gives -Infinity and negative inputs give NaN.
                createNumberEv(Math.log(leftOperand), 1);
                break;
            case 15:
                createNumberEv(leftOperand + rightOperand, 1);
                break;
            case 16:
                createNumberEv(leftOperand - rightOperand, 1);
                break;
            case 17:
                createNumberEv(leftOperand * rightOperand, 1);
                break;
            case 18:
                createNumberEv(leftOperand / rightOperand, 1);
                break;
            case 19:
                // Operation 19 emits the larger operand, and operation 20 emits the smaller.
                createNumberEv(leftOperand <= rightOperand ? rightOperand : leftOperand, 1);
                break;
            case 20:
                createNumberEv(leftOperand >= rightOperand ? rightOperand : leftOperand, 1);
                break;
            case 21:
                createNumberEv(Math.pow(leftOperand, rightOperand), 1);
                break;
            case 22:
                // The Java remainder keeps the sign of the left operand: -7 % 3 is -1.
                createNumberEv(leftOperand % rightOperand, 1);
                break;
            case 23:
                // A random value from left up to but not including right; when right is below
                // left, it lies in (right, left].
                createNumberEv(leftOperand + Math.random() * (rightOperand - leftOperand), 1);
                break;
        }
    }

    public void handleEv(bob wob, int ev) {
        switch (ev) {
            case 1:
                leftSet = true;
                leftOperand = ((bob10) wob).value;
                break;
            case 2:
                rightSet = true;
                rightOperand = ((bob10) wob).value;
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
            compute();
        }
    }
}
