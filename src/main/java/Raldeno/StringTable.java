/*
 * Loads one language section of a binary string resource and looks its strings up by key. load()
 * opens the resource, and parse() reads the key list, then walks every section, keeping the values
 * and extra strings of the requested one only. get() searches the keys linearly. The static
 * buffers are shared by all reads, so each string is copied into a new String before the next
 * read.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class StringTable {
    private int entryCount;
    private int[] keyCodes = null;
    private int[] valueOffsets = null;
    private int sectionCount;
    private String[] sectionNames;
    private Vector values;
    private Vector extraValues;
    private Vector keys;
    /**
     * Set to the requested section index only after a successful load; a failed load leaves it
     * unchanged.
     */
    public static int currentLanguage = -1;
    /**
     * A read longer than 1024 characters or bytes overflows these buffers, which makes load()
     * return null.
     */
    private static char[] charBuffer = new char[1024];
    private static byte[] byteBuffer = new byte[1024];
    private static byte[] pairBuffer = new byte[2048];

    public final int getSectionCount() {
        return this.sectionCount;
    }

    /**
     * Returns null on any failure, such as a missing resource or malformed data. Once parsing
     * starts, the stream is closed either way.
     */
    public static StringTable load(String resourcePath, int sectionIndex) {
        StringTable stringTable = new StringTable();

        try {
            InputStream inputStream = Application_kart.getInstance().getClass().getResourceAsStream(resourcePath);
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            try {
                stringTable.parse(dataInputStream, sectionIndex);
            } finally {
                dataInputStream.close();
            }
            currentLanguage = sectionIndex;
        } catch(Exception e) {
            stringTable = null;
        }

        return stringTable;
    }

    public final String get(String key) {
        for(int i = 0; i < this.keys.size(); ++i) {
            if(((String)this.keys.elementAt(i)).compareTo(key) == 0) {
                return (String)this.values.elementAt(i);
            }
        }

        // A missing key returns this marker text rather than null, and with duplicate keys the
        // first one wins.
        return "NO_STRING_FOUND";
    }

    private void parse(DataInputStream dataInputStream, int targetSection) throws IOException {
        this.entryCount = dataInputStream.readInt();
        this.keyCodes = new int[this.entryCount];
        this.keys = new Vector();
        this.valueOffsets = new int[this.entryCount];

        int i;
        for(i = 0; i < this.entryCount; ++i) {
            this.keyCodes[i] = dataInputStream.readInt();
            this.keys.addElement(readAsciiString(dataInputStream));
            this.valueOffsets[i] = dataInputStream.readInt();
        }

        this.sectionCount = dataInputStream.readInt();
        this.sectionNames = new String[this.sectionCount];
        this.values = null;
        this.extraValues = null;

        // Only the target section is kept; the other sections are skipped
        for(i = 0; i < this.sectionCount; ++i) {
            String sectionName = readUnicodeString(dataInputStream);
            this.sectionNames[i] = sectionName;
            if(targetSection == i) {
                this.values = new Vector();
            }

            int s;
            for(s = 0; s < this.entryCount; ++s) {
                if(targetSection == i) {
                    String value = readEncodedString(dataInputStream);
                    this.values.addElement(value);
                } else {
                    // Skipped values are stored as a count of 2-byte codes, so the count is
                    // doubled into bytes. Skipped extra strings below use a plain byte count.
                    dataInputStream.skipBytes(dataInputStream.readInt() << 1);
                }
            }

            int extraCount = dataInputStream.readInt();
            if(targetSection == i) {
                this.extraValues = new Vector();
            }

            for(s = 0; s < extraCount; ++s) {
                if(targetSection == i) {
                    String extraValue = readAsciiString(dataInputStream);
                    this.extraValues.addElement(extraValue);
                } else {
                    dataInputStream.skipBytes(dataInputStream.readInt());
                }
            }
        }

    }

    private static String readAsciiString(DataInputStream dataInputStream) throws IOException {
        int length = dataInputStream.readInt();
        dataInputStream.readFully(byteBuffer, 0, length);
        return new String(byteBuffer, 0, length);
    }

    private static String readUnicodeString(DataInputStream dataInputStream) throws IOException {
        int length = dataInputStream.readInt();
        dataInputStream.readFully(pairBuffer, 0, length << 1);

        for(int i = 0; i < length; ++i) {
            // Only the second byte of each pair is kept, so a name stored as UTF-16BE keeps just
            // its low byte.
            byteBuffer[i] = pairBuffer[(i << 1) + 1];
        }

        return new String(byteBuffer, 0, length);
    }

    private static String readEncodedString(DataInputStream dataInputStream) throws IOException {
        int length = dataInputStream.readInt();

        for(int i = 0; i < length; ++i) {
            short code = dataInputStream.readShort();
            // Each stored code becomes the index returned by fontRegular.indexOfGlyph, so values
            // hold glyph indices for that font rather than the raw codes.
            charBuffer[i] = (char)Application_kart.fontRegular.indexOfGlyph(code);
        }

        return new String(charBuffer, 0, length);
    }
}
