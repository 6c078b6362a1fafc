import java.io.OutputStream;
import java.io.PrintStream;

/**
 * The editor's console output: System.err, where javac prints its messages, goes to the stream
 * set here.
 */
public class LogOutput {
    public static OutputStream getConsoleOutputStream() {
        return System.err;
    }

    public static void setConsoleOutputStream(OutputStream out) {
        System.setErr(out instanceof PrintStream ? (PrintStream) out : new PrintStream(out, true));
    }
}
