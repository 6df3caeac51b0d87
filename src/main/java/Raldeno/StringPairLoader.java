/*
 * Reads a count of key and value string pairs from a stream and stores them in entries as
 * Placeholder objects.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class StringPairLoader {

    private Vector entries = new Vector(3, 2);

    /**
     * Each string is an int length followed by that many bytes, and each byte is cast to one char,
     * so every character takes exactly one byte.
     */
    public final void load(DataInputStream stream) throws IOException {
        final int count = stream.readInt();
        for (int i = 0; i < count; i++) {
            char[] keyChars = new char[stream.readInt()];
            for (int j = 0; j < keyChars.length; j++) {
                keyChars[j] = (char) stream.readByte();
            }
            String key = new String(keyChars);
            char[] valueChars = new char[stream.readInt()];
            for (int j = 0; j < valueChars.length; j++) {
                valueChars[j] = (char) stream.readByte();
            }
            String value = new String(valueChars);
            entries.addElement(new Placeholder(key, value));
        }
    }
}
