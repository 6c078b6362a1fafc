import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.zip.CRC32;

/**
 * One file a wob depends on: its copy in tmpfiles/, which export packs into the presentation.
 * It is saved with the project, bytes and all, and written back into tmpfiles/ when the project
 * is opened again.
 */
public class FileDependency implements Serializable {
    static final long serialVersionUID = 1L;
    static final File TMP = new File("tmpfiles");
    private transient File file;

    /**
     * Copies src into tmpfiles/, under its own name or, when checksumName is set, under a name
     * tagged with the checksum of its bytes. A src that already is that copy is not copied again.
     */
    public FileDependency(File src, boolean checksumName) throws IOException {
        byte[] data = Files.readAllBytes(src.toPath());
        String name = src.getName();
        if (checksumName && name.equals(removeCheckSum(name))) {
            CRC32 crc = new CRC32();
            crc.update(data);
            int dot = name.lastIndexOf('.');
            if (dot < 0)
                dot = name.length();
            name = name.substring(0, dot) + "~" + String.format("%08x", crc.getValue()) + name.substring(dot);
        }
        file = new File(TMP, name);
        if (!file.getCanonicalFile().equals(src.getCanonicalFile()))
            store(data);
    }

    public File getFile() {
        return file;
    }

    /** The name the user knows: the checksum tag of a dependency copy taken out. */
    public static String removeCheckSum(String fileName) {
        return fileName.replaceFirst("~[0-9a-f]{8}(\\.[^.~]*)?$", "$1");
    }

    private void store(byte[] data) throws IOException {
        TMP.mkdirs();
        Files.write(file.toPath(), data);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeUTF(file.getName());
        out.writeObject(Files.readAllBytes(file.toPath()));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        file = new File(TMP, in.readUTF());
        store((byte[]) in.readObject());
    }
}
