/*
 * Renders a TypeProperties text string in a chosen font, colour and alignment as an image that
 * fills its view. paint is the entry point: it compares the properties and view size with cached
 * copies, reloads the font through load when the text object, font file or antialias flag changes,
 * maps each character to a glyph index, lays the text out with draw into a per-pixel coverage
 * mask, and combines that mask with the colour into a cached ARGB image. load fills the glyph
 * tables that measure, glyphIndexOf and draw read, and draw uses measure to find where each line
 * wraps.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TypeOperatorArea extends OperatorAreaModel
{
    static final long serialVersionUID = -7819087166788988378L;
    private Image image;
    private MemoryImageSource imageSource;
    /**
     * ARGB layout: alpha in the top byte, then red, green and blue, matching how paint packs
     * pixels.
     */
    private ColorModel colorModel = new DirectColorModel(32, 0xff0000, 65280, 255, 0xff000000);
    private int pixels[];
    /**
     * Coverage per view pixel, 0 to 255 in the low byte, written by draw.
     */
    private int alphaMask[];
    private Dimension size = null;
    /**
     * Bit reader state that readBits keeps between calls: the current byte and how many of its
     * bits are still unread, so fields can cross byte boundaries.
     */
    private int bitBuffer;
    private int bitsLeft;
    /**
     * Alignment bits combined in alignFlags; RIGHT takes precedence over CENTER and CENTER over
     * LEFT, while BOTTOM works independently of them.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 4;
    public static final int TOP = 8;
    public static final int BOTTOM = 16;
    private final int kindOne = 1;
    private final int kindTwo = 2;
    private final int kindThree = 3;
    private final int kindFour = 4;
    private final int kindFive = 5;
    private boolean antialias = true;
    private String fileName;
    private int maxAdvance;
    private int lineHeight;
    private int topSpacing;
    /**
     * With a system font, lineHeight + lineSpacing equals ascent plus descent, the step between
     * lines that draw uses.
     */
    private int lineSpacing;
    // Per glyph: character code, width, height, x offset, y offset, advance
    private int glyphMetrics[][];
    /**
     * Coverage per glyph, row by row, width × height entries: 0 or 255 for bitmap fonts, whole
     * grabbed pixels for system fonts.
     */
    private int glyphBitmaps[][];
    private int colorRgb;
    private int alignFlags;
    /**
     * Cached copy of the properties' text; null until the first paint, which forces the first
     * load.
     */
    private String text;
    // Glyph index per text character; -1 for an unknown character, -2 for a line break
    private int glyphIndices[];
    private int viewWidth;
    private int viewHeight;

    public TypeOperatorArea()
    {
        text = null;
        colorRgb = 0;
        glyphIndices = new int[0];
        viewWidth = 0;
        viewHeight = 0;
    }

    private void resetBits()
    {
        bitBuffer = 0;
        bitsLeft = 0;
    }

    // Reads bitCount bits, most significant first; if signed, the first bit is the sign
    private int readBits(int bitCount, boolean signed, InputStream in)
    {
        try
        {
            int sign = 1;
            int value = 0;
            for(; bitCount > 0; bitCount--)
            {
                if(bitsLeft == 0)
                {
                    // At end of stream read() returns -1, which the mask turns into 255, so bits
                    // past the end read as ones.
                    bitBuffer = 255 & in.read();
                    bitsLeft = 8;
                }
                int bit = 1 & bitBuffer >>> bitsLeft - 1;
                if(signed)
                {
                    signed = false;
                    if(bit == 1)
                    {
                        sign = -1;
                    }
                } else
                {
                    value = (value << 1) + bit;
                }
                bitsLeft--;
            }

            // Sign-magnitude: the first bit only sets the sign and the rest form the magnitude,
            // e.g. 7 signed bits 1000011 give -3, so the range is -63 to 63.
            return sign * value;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Any read error is printed and gives 0.
        return 0;
    }

    public void paint(Graphics g, OperatorAreaView view)
    {
        TypeProperties properties = (TypeProperties)getWobModel().getWobProperties();
        // Text is compared by content here but by reference for textReplaced, so a new String with
        // the same content triggers no reload unless another property changed.
        boolean propertiesChanged = text == null || !text.equals(properties.initialText) || antialias != properties.aa || alignFlags != properties.adjustment || colorRgb != properties.color.getRGB() || !properties.fileName.equals(fileName);
        boolean sizeChanged = size == null || size.width != view.getSize().width || size.height != view.getSize().height;
        if(sizeChanged)
        {
            size = new Dimension(view.getSize());
            pixels = new int[size.width * size.height];
        }
        // Must be computed before text is overwritten; a system font holds glyphs only for the
        // characters of its text, so new text needs a reload.
        boolean textReplaced = text != properties.initialText;
        if(propertiesChanged)
        {
            try
            {
                alignFlags = properties.adjustment;
                colorRgb = properties.color.getRGB();
                // text must be set before load, which builds its glyph set and glyphIndices from
                // this field.
                text = properties.initialText;
                if(textReplaced || !properties.fileName.equals(fileName) || antialias != properties.aa)
                {
                    fileName = properties.fileName;
                    antialias = properties.aa;
                    // Fonts are read from a fonts folder relative to the working directory; a name
                    // containing "(wff)" is read as a packed bitmap font, and any other name as a
                    // three-line system font description.
                    FileInputStream fileIn = new FileInputStream(new File("fonts" + File.separator + fileName));
                    BufferedInputStream bufferedIn = new BufferedInputStream(fileIn);
                    load(bufferedIn, fileName.indexOf("(wff)") != -1);
                    bufferedIn.close();
                    fileIn.close();
                }
                char chars[] = text.toCharArray();
                glyphIndices = new int[chars.length];
                for(int i = 0; i < glyphIndices.length; i++)
                {
                    glyphIndices[i] = glyphIndexOf(chars[i]);
                }

            }
            catch(IOException e)
            {
                // A missing or unreadable font file is only printed, and the glyph indices from
                // before stay in place.
                e.printStackTrace();
            }
        }
        if(propertiesChanged || sizeChanged)
        {
            // A fresh zeroed mask each time, because draw writes only glyph pixels and leaves the
            // rest untouched.
            alphaMask = new int[pixels.length];
            draw(alphaMask, size.width, size.height, false);
            for(int j = 0; j < size.width * size.height; j++)
            {
                // The low byte of each mask entry becomes alpha and the colour supplies RGB, e.g.
                // coverage 255 with colour 0x336699 gives 0xFF336699; grabbed system-font pixels
                // are white on black, so their low byte is the coverage.
                pixels[j] = (alphaMask[j] & 0xff) << 24 | colorRgb & 0xffffff;
            }

            // The image is rebuilt only when something changed; otherwise the cached image is
            // drawn again.
            imageSource = new MemoryImageSource(size.width, size.height, colorModel, pixels, 0, size.width);
            image = Toolkit.getDefaultToolkit().createImage(imageSource);
        }
        g.drawImage(image, 0, 0, view);
    }

    // Returns the width of the glyphs from start up to end or the next line break, and the index where it stopped
    final int[] measure(int start, int end)
    {
        int width = 0;
        int limit = Math.min(end, glyphIndices.length);
        for(; start < limit; start++)
        {
            int glyph = glyphIndices[start];
            if(glyph == -1)
            {
                // An unknown character counts as a quarter of maxAdvance, e.g. 5 px for maxAdvance
                // 20, the same gap draw leaves for it.
                width += maxAdvance >> 2;
                continue;
            }
            if(glyph == -2)
            {
                // start stays on the break, so callers get the break's index as the line end.
                break;
            }
            width += glyphMetrics[glyph][5];
        }

        return new int[] {
            width, start
        };
    }

    /**
     * 10 is the newline code and always maps to -2; otherwise the first glyph with a matching code
     * wins, and -1 means the font has no glyph for it.
     */
    final int glyphIndexOf(int ch)
    {
        if(ch == 10)
        {
            return -2;
        }
        for(int j = 0; j < glyphMetrics.length; j++)
        {
            if(ch == glyphMetrics[j][0])
            {
                return j;
            }
        }

        return -1;
    }

    // Lays out the text with word wrapping into target and returns the vertical offset of the last line;
    // with measureOnly set nothing is written
    public int draw(int target[], int width, int height, boolean measureOnly)
    {
        viewWidth = width;
        viewHeight = height;
        int lineY = 0;
        if(!measureOnly)
        {
            int offset;
            if((alignFlags & BOTTOM) != 0)
            {
                // For bottom alignment a measuring pass first finds the last line's offset, e.g.
                // height 100, lineHeight 20 and a last line at 40 give a start of 40, which puts
                // the last line's box at 80 to 100.
                offset = height - lineHeight - draw(target, width, height, true);
            } else
            {
                offset = 0;
            }
            lineY = offset;
        }
        // First line: measure up to the first break, then shrink to the last space that fits, or
        // drop one character at a time when there is no space.
        int extent[] = measure(0, text.length());
        int remaining = extent[1];
        int lineWidth = extent[0];
        int lineStart = 0;
        String line = new String(text);
        while(lineWidth > width)
        {
            int spaceIndex = line.lastIndexOf(" ");
            if(spaceIndex != -1)
            {
                int shorter[] = measure(lineStart, lineStart + spaceIndex);
                lineWidth = shorter[0];
                remaining = shorter[1];
                line = line.substring(0, spaceIndex);
                continue;
            }
            line = line.substring(0, line.length() - 1);
            int trimmed[] = measure(lineStart, lineStart + line.length());
            lineWidth = trimmed[0];
            remaining = trimmed[1];
        }
        // position is the text index where the next line begins and rest is the text from there;
        // both move together so that indexes into rest stay relative to position.
        int position = remaining;
        String rest = text.substring(position);
        // remaining counts down once per glyph; the extra one makes it reach 0 exactly on the
        // first glyph past the line, e.g. a 5-glyph line sets 6, indexes 0 to 4 leave 1, and index
        // 5 wraps.
        remaining++;
        int penX = 0;
        if((alignFlags & RIGHT) != 0)
        {
            penX = width - lineWidth;
        } else
        if((alignFlags & CENTER) != 0)
        {
            // Centring example: width 200 and lineWidth 80 give 100 - 40 = 60.
            penX = width / 2 - lineWidth / 2;
        }
        for(int index = 0; index < glyphIndices.length; index++)
        {
            int glyph = glyphIndices[index];
            if(glyph < 0)
            {
                if(glyph == -1)
                {
                    penX += maxAdvance >> 2;
                } else
                if(glyph == -2)
                {
                    // The break is stepped over, and each further consecutive break adds one empty
                    // line here; the line step for the first break comes when the next glyph
                    // wraps.
                    position++;
                    while(index + 1 < glyphIndices.length && glyphIndices[index + 1] == -2)
                    {
                        index++;
                        lineY += lineHeight + lineSpacing;
                        position++;
                        rest = rest.substring(1);
                    }
                    rest = rest.substring(1);
                }
                // Unknown characters and breaks also count against remaining but never wrap
                // themselves, so the wrap happens on the next real glyph.
                remaining--;
                continue;
            }
            remaining--;
            if(remaining <= 0)
            {
                // Start a new line, skipping a leading space
                if(index > 0 && glyphIndices[index] >= 0 && glyphMetrics[glyphIndices[index]][0] == 32 && glyphIndices[index - 1] != -2)
                {
                    position++;
                    rest = rest.substring(1);
                    // A space at the end, or before a break or an unknown character, is only
                    // skipped, and the next glyph starts the line.
                    if(index + 1 == glyphIndices.length || glyphIndices[index + 1] < 0)
                    {
                        continue;
                    }
                    index++;
                    glyph = glyphIndices[index];
                }
                // Next line: the same shrinking as for the first line, measured from position.
                int next[] = measure(position, text.length());
                int nextWidth = next[0];
                int nextEnd = next[1];
                while(nextWidth > width)
                {
                    int spaceIndex = rest.lastIndexOf(" ");
                    if(spaceIndex != -1)
                    {
                        // The only space is at the start of rest, so cutting there would give an
                        // empty line; instead the span grows until it reaches width and backs off
                        // by one, e.g. 12 px glyphs and width 50 stop at 5 (60 px) and keep 4 (48
                        // px).
                        if(spaceIndex == 0)
                        {
                            do
                            {
                                spaceIndex++;
                            } while(measure(position, position + spaceIndex)[0] < width);
                            spaceIndex--;
                            int fitted[] = measure(position, position + spaceIndex);
                            nextWidth = fitted[0];
                            nextEnd = fitted[1];
                            continue;
                        }
                        int cut[] = measure(position, position + spaceIndex);
                        nextWidth = cut[0];
                        nextEnd = cut[1];
                        rest = rest.substring(0, spaceIndex);
                        continue;
                    }
                    rest = rest.substring(0, rest.length() - 1);
                    int trimmed[] = measure(position, position + rest.length());
                    nextWidth = trimmed[0];
                    nextEnd = trimmed[1];
                }

                // remaining becomes the glyph count of the new line; the current glyph is its
                // first and is not counted down again, which keeps the next wrap on the glyph
                // after the line's last.
                remaining = nextEnd - position;
                position += remaining;
                rest = text.substring(position);
                // Same alignment choice as for the first line, using the new line's width.
                if((alignFlags & RIGHT) != 0)
                {
                    penX = width - nextWidth;
                } else
                if((alignFlags & CENTER) != 0)
                {
                    penX = width / 2 - nextWidth / 2;
                } else
                if((alignFlags & LEFT) != 0)
                {
                    penX = 0;
                }
                lineY += lineHeight + lineSpacing;
            }
            if(!measureOnly)
            {
                // The glyph's bottom sits at the line's lower edge, raised by its y offset, e.g.
                // lineY 0, lineHeight 20, lineSpacing 0, glyph height 14 and y offset 3 give a top
                // of 3.
                int glyphTop = (lineY + lineHeight + lineSpacing) - glyphMetrics[glyph][2] - glyphMetrics[glyph][4];
                if(glyphTop >= height)
                {
                    // Later glyphs lie on this line or below it, so drawing stops at the first
                    // glyph whose top is below the view.
                    break;
                }
                int offset = glyphTop * width + penX + glyphMetrics[glyph][3];
                int source = 0;
                for(int row = 0; row < glyphMetrics[glyph][2]; row++)
                {
                    // Rows above the view are skipped, but offset and source still advance so they
                    // stay in step.
                    if(glyphTop + row < 0)
                    {
                        offset += width;
                        source += glyphMetrics[glyph][1];
                        continue;
                    }
                    if(glyphTop + row >= height)
                    {
                        break;
                    }
                    // Columns outside the view are clipped; source moves on by a whole row.
                    for(int col = 0; col < glyphMetrics[glyph][1] && penX + glyphMetrics[glyph][3] + col < width; col++)
                    {
                        if(penX + glyphMetrics[glyph][3] + col >= 0)
                        {
                            // Coverage is copied, not blended, so an overlapping glyph overwrites
                            // the pixels of the one before it.
                            target[offset + col] = glyphBitmaps[glyph][source + col];
                        }
                    }
                    source += glyphMetrics[glyph][1];

                    offset += width;
                }

            }
            penX += glyphMetrics[glyph][5];
        }

        // Returns the offset of the last line reached; bottom alignment uses this value from the
        // measuring pass.
        return lineY;
    }

    // Loads either a packed bitmap font or a system font described by name, style and size lines
    public synchronized void load(InputStream in, boolean bitmapFont)
    {
        try
        {
            int codes[] = null;
            if(!bitmapFont)
            {
                // For a system font the glyph set is the distinct characters of the text in
                // first-appearance order, skipping codes below space such as newline, e.g. "abba"
                // gives a and b.
                char chars[] = text.toCharArray();
                // A copy of the text serves as storage for the distinct characters, since there
                // can be no more of them than characters.
                char unique[] = text.toCharArray();
                int count = 0;
                for(int j = 0; j < chars.length; j++)
                {
                    boolean isNew = true;
                    char ch = chars[j];
                    if(ch < ' ')
                    {
                        continue;
                    }
                    for(int k = 0; k < count; k++)
                    {
                        if(ch == unique[k])
                        {
                            isNew = false;
                        }
                    }

                    if(isNew)
                    {
                        unique[count++] = ch;
                    }
                }

                codes = new int[count];
                for(int k = 0; k < count; k++)
                {
                    codes[k] = unique[k];
                }

            }
            if(bitmapFont)
            {
                // The first three bits of a bitmap font are read and discarded so that the fields
                // after them line up.
                readBits(3, false, in);
            }
            Font font = null;
            FontMetrics metrics = null;
            if(!bitmapFont)
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                // A system font file holds three lines: font name, style number and point size; a
                // non-numeric line makes parseInt throw, which the outer catch prints.
                font = new Font(reader.readLine(), Integer.parseInt(reader.readLine()), Integer.parseInt(reader.readLine()));
                metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
            }
            if(bitmapFont)
            {
                // Header field widths: 10 bits unsigned for maxAdvance and lineHeight (0 to 1023),
                // 11 bits sign-magnitude for the two spacings, then 15 bits for the glyph count.
                maxAdvance = readBits(10, false, in);
                lineHeight = readBits(10, false, in);
                topSpacing = readBits(11, true, in);
                lineSpacing = readBits(11, true, in);
            } else
            {
                maxAdvance = metrics.getMaxAdvance();
                lineHeight = metrics.getMaxAscent() + metrics.getMaxDescent() + metrics.getLeading();
                topSpacing = 0;
                // lineSpacing is minus the leading, so lineHeight + lineSpacing is ascent plus
                // descent.
                lineSpacing = -metrics.getLeading();
            }
            int glyphCount = bitmapFont ? readBits(15, false, in) : codes.length;
            glyphMetrics = new int[glyphCount][];
            glyphBitmaps = new int[glyphCount][];
            Image image = null;
            if(!bitmapFont)
            {
                // One offscreen image of maxAdvance × lineHeight is reused for every glyph, so
                // each glyph is cleared to black before drawing.
                image = WF.mainFrame.createImage(maxAdvance, lineHeight);
            }
            for(int index = 0; index < glyphCount; index++)
            {
                // Per-glyph record: 16-bit code, 6-bit width and height (0 to 63), 7-bit signed
                // offsets, 8-bit advance, then one bit per pixel, row by row.
                int code = bitmapFont ? readBits(16, false, in) : codes[index];
                char ch = (char)code;
                int glyphWidth = bitmapFont ? readBits(6, false, in) : metrics.charWidth(ch);
                int glyphHeight = bitmapFont ? readBits(6, false, in) : metrics.getMaxAscent() + metrics.getMaxDescent();
                int offsetX = bitmapFont ? readBits(7, true, in) : 0;
                int offsetY = bitmapFont ? readBits(7, true, in) : 0;
                int advance = bitmapFont ? readBits(8, false, in) : glyphWidth;
                glyphMetrics[index] = (new int[] {
                    code, glyphWidth, glyphHeight, offsetX, offsetY, advance
                });
                int pixelCount = glyphWidth * glyphHeight;
                glyphBitmaps[index] = new int[pixelCount];
                if(bitmapFont)
                {
                    for(int bit = 0; bit < pixelCount; bit++)
                    {
                        if(readBits(1, false, in) == 1)
                        {
                            // A set bit is full coverage, 255; clear bits stay 0 from the new
                            // array.
                            glyphBitmaps[index][bit] = 255;
                        }
                    }

                } else
                {
                    Graphics g = image.getGraphics();
                    g.setFont(font);
                    g.setColor(Color.black);
                    g.fillRect(0, 0, 500, 500);
                    g.setColor(Color.white);
                    // White on black at the ascent baseline, so the low byte of each grabbed
                    // default-RGB pixel is the coverage that paint uses.
                    g.drawString("" + ch, 0, metrics.getMaxAscent());
                    try
                    {
                        (new PixelGrabber(image, 0, 0, glyphWidth, glyphHeight, glyphBitmaps[index], 0, glyphWidth)).grabPixels();
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }

            if(bitmapFont)
            {
                // Clears the bit reader so that a later bitmap load starts on a fresh byte instead
                // of reusing leftover bits.
                resetBits();
            }
            // Indexes depend on glyph order, so they are rebuilt after every load.
            char textChars[] = text.toCharArray();
            glyphIndices = new int[textChars.length];
            for(int i = 0; i < glyphIndices.length; i++)
            {
                glyphIndices[i] = glyphIndexOf(textChars[i]);
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
