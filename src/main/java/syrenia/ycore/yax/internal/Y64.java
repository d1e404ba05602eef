package syrenia.ycore.yax.internal;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import syrenia.ycore.yax.YAXException;

/**
 * Y64 in Java: Base64 with '.' and '_' in place of '+' and '/', and '-' as the pad. Coded output
 * ends with one 0 byte, and decoding stops at a 0 byte, as in the native library.
 */
public class Y64 {

    public static String yax_toY64(String in) {
        byte[] coded = yax_toY64Bin(in.getBytes(StandardCharsets.UTF_8));
        return new String(coded, 0, coded.length - 1, StandardCharsets.US_ASCII);
    }

    public static String yax_fromY64(String in) throws YAXException {
        return new String(yax_fromY64Bin(in.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    /**
     * Returns the coded bytes followed by one 0 byte.
     */
    public static byte[] yax_toY64Bin(byte[] in) {
        byte[] coded = Base64.getEncoder().encode(in);
        byte[] out = Arrays.copyOf(coded, coded.length + 1);
        for (int i = 0; i < coded.length; i++) {
            out[i] = coded[i] == '+' ? (byte) '.' : coded[i] == '/' ? (byte) '_' : coded[i] == '=' ? (byte) '-' : coded[i];
        }
        return out;
    }

    /**
     * Decodes the coded bytes up to the first 0 byte or the end of the array.
     */
    public static byte[] yax_fromY64Bin(byte[] in) throws YAXException {
        byte[] coded = Arrays.copyOf(in, codedLength(in, (byte) 0));
        for (int i = 0; i < coded.length; i++) {
            byte c = coded[i];
            if (c == '.' || c == '_' || c == '-') {
                coded[i] = c == '.' ? (byte) '+' : c == '_' ? (byte) '/' : (byte) '=';
            } else if (!(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9')) {
                throw new YAXException("Not a Y64 character at " + i + ": " + (char) (c & 0xff));
            }
        }
        try {
            return Base64.getDecoder().decode(coded);
        } catch (IllegalArgumentException e) {
            throw new YAXException("Malformed Y64 input", e);
        }
    }

    /**
     * 4 chars for every 3 bytes begun, plus the trailing 0 byte.
     */
    public static int yax_y64encode_len(int len) {
        return (len + 2) / 3 * 4 + 1;
    }

    /**
     * The exact decoded size of the coded text, up to its pad, a 0 byte or its end, plus one.
     */
    public static int yax_y64decode_len(byte[] bufcoded) {
        int n = Math.min(codedLength(bufcoded, (byte) 0), codedLength(bufcoded, (byte) '-'));
        return n / 4 * 3 + Math.max(n % 4 - 1, 0) + 1;
    }

    public static int yax_y64decode_len(String bufcoded) {
        return yax_y64decode_len(bufcoded.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * An upper bound on what len coded chars decode to, plus one.
     */
    public static int yax_y64decode_len(int len) {
        return (len + 3) / 4 * 3 + 1;
    }

    private static int codedLength(byte[] in, byte end) {
        int n = 0;
        while (n < in.length && in[n] != end) {
            n++;
        }
        return n;
    }
}
