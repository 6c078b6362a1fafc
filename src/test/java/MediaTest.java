/*
 * Checks the editor's media helpers on real files in a JUnit temporary folder. Each test builds
 * its own input, such as a generated WAV, a PNG, a text file or a small byte file, and calls the
 * helper. It then reads the result back through the standard sound, image, preference or file
 * APIs. The preference test and the FileDependency test clean up what they leave outside the
 * temporary folder.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.sound.sampled.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules the editor's media jobs rest on: sound conversion, filters, folders, images, file dependencies. */
public class MediaTest {
    /**
     * A fresh folder for each test, deleted afterwards, so file names such as beep.wav or a.png
     * can repeat across tests.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments for WFUtils.transcode: the output URL after -o, the sound spec after -a, then the
     * source URL; the first test's assertions check that this spec yields µ-law at 8000 Hz, 8
     * bits, one channel.
     */
    private static String[] transcodeArgs(File src, File dest) throws Exception {
        return new String[] {"-o", dest.toURL().toExternalForm(), "-a", "ulaw:8000:8:1", src.toURL().toExternalForm()};
    }

    @Test public void transcodeMakesEightKilohertzMonoUlaw() throws Exception {
        // Half a second at 44100 Hz is 22050 frames; a 16-bit stereo frame takes 4 bytes, so pcm
        // holds 88200 bytes.
        int frames = 44100 / 2;
        byte[] pcm = new byte[frames * 4];
        for (int i = 0; i < frames; i++) {
            // A 440 Hz sine of amplitude 10000, written low byte first into both channels to match
            // the little-endian format given below.
            short v = (short)(10000 * Math.sin(2 * Math.PI * 440 * i / 44100.0));
            pcm[4 * i] = pcm[4 * i + 2] = (byte)v;
            pcm[4 * i + 1] = pcm[4 * i + 3] = (byte)(v >> 8);
        }
        File wav = tmp.newFile("beep.wav"), au = new File(tmp.getRoot(), "beep.au");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(pcm), new AudioFormat(44100f, 16, 2, true, false), frames),
                          AudioFileFormat.Type.WAVE, wav);
        WFUtils.transcode(transcodeArgs(wav, au));
        AudioInputStream in = AudioSystem.getAudioInputStream(au);
        AudioFormat f = in.getFormat();
        assertEquals(AudioFileFormat.Type.AU, AudioSystem.getAudioFileFormat(au).getType());
        assertEquals(AudioFormat.Encoding.ULAW, f.getEncoding());
        assertEquals(8000f, f.getSampleRate(), 0);
        assertEquals(8, f.getSampleSizeInBits());
        assertEquals(1, f.getChannels());
        // Half a second at 8000 Hz is 4000 frames; the delta of 10 allows a few frames either way.
        assertEquals(4000, in.getFrameLength(), 10);
        in.close();
    }

    @Test public void transcodeOfNonSoundFailsWithMessage() throws Exception {
        // A text file with a .wav name, so only its content can make the conversion fail; the
        // message must name that source file.
        File txt = tmp.newFile("notes.wav");
        Files.write(txt.toPath(), "not a sound".getBytes());
        try {
            WFUtils.transcode(transcodeArgs(txt, new File(tmp.getRoot(), "notes.au")));
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("notes.wav"));
        }
    }

    @Test public void fileFilterAcceptsItsExtensionsAndFolders() throws Exception {
        MyFileFilter filter = new MyFileFilter("jpg", "JPG,GIF,PNG images");
        filter.addExtension("gif");
        // Extensions match regardless of case, so "a.JPG" passes; "c.png" fails although the
        // description names PNG, since only jpg and gif were added; a bare "jpg" with no dot
        // fails; a folder passes whatever its name.
        assertTrue(filter.accept(new File("a.JPG")));
        assertTrue(filter.accept(new File("b.gif")));
        assertFalse(filter.accept(new File("c.png")));
        assertFalse(filter.accept(new File("jpg")));
        assertTrue(filter.accept(tmp.newFolder("pictures.txt")));
        assertEquals("JPG,GIF,PNG images", filter.getDescription());
    }

    @Test public void defaultFolderIgnoresNullAndStaleFolders() throws Exception {
        String key = "mediatest";
        try {
            File fallback = new File("fallback"), folder = tmp.newFolder("sounds");
            // Nothing is stored under the key yet, so the fallback comes back.
            assertEquals(fallback, WFUtils.getDefaultFolder(key, fallback));
            // Saving a file stores its folder as an absolute path; saving null right after leaves
            // that folder in place.
            WFUtils.saveDefaultFolder(key, new File(folder, "beep.wav"));
            WFUtils.saveDefaultFolder(key, null);
            assertEquals(folder.getAbsoluteFile(), WFUtils.getDefaultFolder(key, fallback));
            // Once the stored folder no longer exists it is passed over and the fallback returns.
            folder.delete();
            assertEquals(fallback, WFUtils.getDefaultFolder(key, fallback));
        } finally {
            // Removes the key from the user preference node, so later runs start with nothing
            // stored.
            Preferences.userRoot().node("WF/folders").remove(key);
        }
    }

    @Test public void imagePanelReadsSizeTransparencyAndFlips() throws Exception {
        BufferedImage img = new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB);
        // Only pixel (0,0) is opaque red; the other seven stay 0, fully transparent, which
        // containsTransparency must detect.
        img.setRGB(0, 0, 0xFFFF0000);
        File png = tmp.newFile("a.png");
        ImageIO.write(img, "png", png);
        ImagePanel panel = new ImagePanel(png);
        assertEquals(new java.awt.Dimension(4, 2), panel.getImageDimension());
        assertTrue(panel.containsTransparency());
        panel.setSize(4, 2);
        // Flipped horizontally on a panel 4 wide, source x 0 is drawn at x 3 (4 - 1 - 0).
        panel.flipH(true);
        BufferedImage shown = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
        panel.paint(shown.getGraphics());
        assertEquals(0xFF0000, shown.getRGB(3, 0) & 0xFFFFFF);

        // A path relative to the working directory; the image there is 100 by 75 with no alpha.
        panel.setImageFile(new File("program/images/default.jpg"));
        assertEquals(new java.awt.Dimension(100, 75), panel.getImageDimension());
        assertFalse(panel.containsTransparency());
    }

    @Test public void fileDependencyNamesCopiesAndRestores() throws Exception {
        File src = tmp.newFile("pic.jpg");
        Files.write(src.toPath(), new byte[] {1, 2, 3});
        // With true the file is copied into tmpfiles under a name carrying a checksum;
        // removeCheckSum strips that back to pic.jpg and leaves a name without one unchanged.
        File copy = new FileDependency(src, true).getFile();
        assertEquals(new File("tmpfiles"), copy.getParentFile());
        assertNotEquals("pic.jpg", copy.getName());
        assertEquals("pic.jpg", FileDependency.removeCheckSum(copy.getName()));
        assertEquals("dummyFileName", FileDependency.removeCheckSum("dummyFileName"));
        // Wrapping the copy again keeps its name rather than adding a second checksum; with false
        // the original file is used as is.
        assertEquals(copy, new FileDependency(copy, true).getFile());
        assertEquals("pic.jpg", new FileDependency(src, false).getFile().getName());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new FileDependency(src, true));
        // The copy is deleted after serializing, so reading the object back has to recreate it
        // with the same three bytes.
        assertTrue(copy.delete());
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(copy, ((FileDependency)back).getFile());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
        copy.delete();
        // Also deletes any tmpfiles/pic.jpg so nothing from this test stays in tmpfiles.
        new File("tmpfiles", "pic.jpg").delete();
    }
}
