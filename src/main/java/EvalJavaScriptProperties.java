import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EvalJavaScriptProperties extends ExternalTypeProperties {
    /**
     * Starts empty rather than null, so writeUTF always has a string to write.
     */
    private String script = "";

    public ExternalTypePropertiesPanel createTypePropertiesPanel() {
        return new EvalJavaScriptProperties$EvalJavaScriptPropertiesPanel(this);
    }

    /**
     * Older saved data kept the whole script as a single extended-property string.
     */
    public void oldVersionInit(String extendedProps_value) {
        script = extendedProps_value;
    }

    /**
     * writeUTF writes a 2-byte length prefix, so the script must encode to at most 65535 bytes.
     */
    public void writeData(DataOutputStream os) {
        try {
            os.writeUTF(script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveState(ObjectOutputStream os) throws IOException {
        try {
            os.writeUTF(script);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Reads the single UTF string that saveState wrote.
     */
    public void loadState(ObjectInputStream is) throws IOException {
        try {
            script = is.readUTF();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    // package-level getter methods

    String getScript() {
        return script;
    }

    // package-level setter methods

    void setScript(String s) {
        script = s;
    }
}
