/*
 * Contract for extra per-type settings: build an editor panel, write a compact binary form, and
 * save and restore state in matching order.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ExternalTypeProperties {

    public abstract ExternalTypePropertiesPanel createTypePropertiesPanel();

    public abstract void writeData(DataOutputStream dos);

    public abstract void saveState(ObjectOutputStream os) throws IOException;

    public abstract void loadState(ObjectInputStream is) throws IOException;
}
