import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * A text field for a number: type 0 (the default) a decimal number, type 1 a whole number,
 * optionally between a minimum and a maximum (both allowed).
 */
public class NumberTextField extends JTextField {
    private int type = 0;
    private double min = Double.NEGATIVE_INFINITY;
    private double max = Double.POSITIVE_INFINITY;

    public NumberTextField() {
    }

    public NumberTextField(int columns) {
        super(columns);
    }

    public NumberTextField(String text, int columns) {
        super(text, columns);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    /** True if the text is a number of the field's type within its range; else tells the user. */
    public boolean check() {
        try {
            double d = type == 1 ? Integer.parseInt(getText()) : Double.parseDouble(getText());
            if (d >= min && d <= max)
                return true;
        } catch (NumberFormatException e) {
        }
        String range = "";
        if (min != Double.NEGATIVE_INFINITY)
            range += " not less than " + format(min);
        if (max != Double.POSITIVE_INFINITY)
            range += (range.length() > 0 ? " and" : "") + " not more than " + format(max);
        JOptionPane.showMessageDialog(this, "\"" + getText() + "\" is not valid here. Please enter a "
                + (type == 1 ? "whole number" : "number") + range + ".", "Invalid number", JOptionPane.ERROR_MESSAGE);
        requestFocus();
        return false;
    }

    private static String format(double d) {
        return d == (long) d ? String.valueOf((long) d) : String.valueOf(d);
    }

    /** The value, or 0 where the text is no number. */
    public double getDouble() {
        try {
            return Double.parseDouble(getText());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getInteger() {
        return (int) getDouble();
    }
}
