/*
 * Checks the Java Y64 coding, which needs no native library, with fixed values: text and binary
 * round trips, the trailing 0 byte of binary output, the size helpers, and rejection of a standard
 * Base64 char.
 */
package syrenia.ycore.yax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The Y64 job of the Java implementation, which needs no native library.
 */
public class YAXJavaY64Test {

    private final YAX yax = YAXProvider.internalCreateJavaYax();

    @Test
    public void roundTripsTextAndBinary() throws YAXException {
        String text = "\u00e9?\u00e9~>";
        assertEquals("w6k_w6l.Pg--", yax.toY64(text));
        assertEquals(text, yax.fromY64("w6k_w6l.Pg--"));

        byte[] bin = {(byte) 0xfb, (byte) 0xff, 0, 0x3e};
        assertEquals("._8APg--", yax.toY64(bin));
        assertArrayEquals("._8APg--\0".getBytes(StandardCharsets.US_ASCII), yax.toY64Bin(bin));
        assertArrayEquals(bin, yax.fromY64Bin(yax.toY64Bin(bin)));
        assertArrayEquals(bin, yax.fromY64Bin("._8APg--"));

        // (7+2)/3*4+1 = 13. Decoding stops at the first '-' or 0 byte, after 10 chars: 10/4*3 +
        // (10%4-1) + 1 = 8. For 12 chars: (12+3)/4*3+1 = 10.
        assertEquals(13, yax.y64encode_len(7));
        assertEquals(8, yax.y64decode_len("w6k_w6l.Pg--"));
        assertEquals(8, yax.y64decode_len("w6k_w6l.Pg\0xx".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(10, yax.y64decode_len(12));
    }

    @Test(expected = YAXException.class)
    public void rejectsACharOutsideTheAlphabet() throws YAXException {
        yax.fromY64("w6k/w6l+");
    }
}
