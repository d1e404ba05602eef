/*
 * Static pass-through layer over YCOREJNI. Each public method forwards its arguments to the
 * matching native method and returns that method's result unchanged; where a pointer holder is
 * passed, it is first unwrapped to a raw address. Methods that take a StringBuffer hand the
 * caller's buffer to the native side, which can write into it, and they also return a value.
 * Nothing here checks arguments, so null, empty or oversized inputs reach native code as given.
 */
package syrenia.ycore.internal;

import java.math.BigInteger;
import java.util.Date;

import syrenia.ycore.yax.YaxProfile;

/**
 * The native library interface from YCore, which this package is an API wrapper for. Native
 * functions from the YCore SWIG Java interface are exposed here and are the native JNI interface.
 */
public class YCORE implements YCOREConstants {

    public static int yax_smash_login(String login, StringBuffer smashed) {
        return YCOREJNI.yax_smash_login(login, smashed);
    }

    public static int yax_smash_primary_key(String login,
            StringBuffer smashed, long maxlen) {
        return YCOREJNI.yax_smash_primary_key(login, smashed, maxlen);
    }

    /**
     * The Date argument here, and the Date result of yax_weeks_to_reg, are read and built by the
     * native side.
     */
    public static String yax_reg_to_weeks_r(String encodeBuf, Date regtime) {
        return YCOREJNI.yax_reg_to_weeks_r(encodeBuf, regtime);
    }

    public static Date yax_weeks_to_reg(String weeks) {
        return YCOREJNI.yax_weeks_to_reg(weeks);
    }

    public static int yax_yuid_encode(StringBuffer dst, String login,
            String generation) {
        return YCOREJNI.yax_yuid_encode(dst, login, generation);
    }

    public static String yax_fromY64(String in, StringBuffer out) {
        return YCOREJNI.yax_fromY64(in, out);
    }

    public static String yax_toY64(String in, StringBuffer out) {
        return YCOREJNI.yax_toY64(in, out);
    }

    public static String yax_encryptRocketmailData(String in, StringBuffer out) {
        return YCOREJNI.yax_encryptRocketmailData(in, out);
    }

    public static String yax_decryptRocketmailData(String in, StringBuffer out) {
        return YCOREJNI.yax_decryptRocketmailData(in, out);
    }

    public static String yax_encryptRocketmailDataNoEscape(String in,
            StringBuffer out) {
        return YCOREJNI.yax_encryptRocketmailDataNoEscape(in, out);
    }

    /**
     * Fills the caller's out array and returns an int. The overload further down returns an array
     * instead, and the two map to the distinct native names yax_fromY64Bin__SWIG_0 and __SWIG_1.
     */
    public static int yax_fromY64Bin(byte[] in, byte[] out) {
        return YCOREJNI.yax_fromY64Bin__SWIG_0(in, out);
    }

    /**
     * len is passed separately from the arrays, and nothing here checks that it fits within in or
     * out.
     */
    public static int yax_toY64Bin(byte[] in, byte[] out, long len) {
        return YCOREJNI.yax_toY64Bin(in, out, len);
    }

    public static long yax_y64decode_len(byte[] bufcoded) {
        return YCOREJNI.yax_y64decode_len(bufcoded);
    }

    public static long yax_y64encode_len(long len) {
        return YCOREJNI.yax_y64encode_len(len);
    }

    public static String yax_loginToWidePath_r(StringBuffer buf, String login,
            String domain) {
        return YCOREJNI.yax_loginToWidePath_r(buf, login, domain);
    }

    /**
     * The hashes come in a long form, and the 64-bit ones also in a BigInteger form; a Java long
     * is signed, so a result with its top bit set shows as negative in the long form, while
     * BigInteger can hold it as a positive number.
     */
    public static long yax_hash_fnv64(String s) {
        return YCOREJNI.yax_hash_fnv64(s);
    }

    public static BigInteger yax_hash_fnv64_bi(String s) {
        return YCOREJNI.yax_hash_fnv64_bi(s);
    }

    public static long yax_hash_fnv64_buf(byte[] buf, long len) {
        return YCOREJNI.yax_hash_fnv64_buf(buf, len);
    }

    public static BigInteger yax_hash_fnv64_buf_bi(byte[] buf, long len) {
        return YCOREJNI.yax_hash_fnv64_buf_bi(buf, len);
    }

    /**
     * The magicPart methods take a part count plus a key given as a long hash, a String, or a byte
     * buffer with an explicit length; the WithFailover forms add a String argument, and the
     * WithFraction forms add a pointer holder.
     */
    public static long yax_magicPartInteger(long nParts, long hash) {
        return YCOREJNI.yax_magicPartInteger(nParts, hash);
    }

    public static long yax_magicPartString(long nParts, String keyString) {
        return YCOREJNI.yax_magicPartString(nParts, keyString);
    }

    public static long yax_magicPartBuffer(long nParts, byte[] keyBuffer,
            long keyBufferLen) {
        return YCOREJNI.yax_magicPartBuffer(nParts, keyBuffer, keyBufferLen);
    }

    public static long yax_magicPartIntegerWithFailover(long nParts, long hash,
            String live) {
        return YCOREJNI.yax_magicPartIntegerWithFailover(nParts, hash, live);
    }

    public static long yax_magicPartStringWithFailover(long nParts,
            String keyString, String live) {
        return YCOREJNI.yax_magicPartStringWithFailover(nParts, keyString,
                                                        live);
    }

    public static long yax_magicPartBufferWithFailover(long nParts,
            byte[] keyBuffer, long keyBufferLen, String live) {
        return YCOREJNI.yax_magicPartBufferWithFailover(nParts, keyBuffer,
                                                        keyBufferLen, live);
    }

    /**
     * The holder is reduced to its raw address with getCPtr, so a null live argument reaches
     * native code as address 0.
     */
    public static long yax_magicPartIntegerWithFraction(long nParts,
            long hash, SWIGTYPE_p_unsigned_int live) {
        return YCOREJNI.yax_magicPartIntegerWithFraction(nParts, hash,
                                                         SWIGTYPE_p_unsigned_int
                                                         .getCPtr(live));
    }

    public static long yax_magicPartStringWithFraction(long nParts,
            String keyString, SWIGTYPE_p_unsigned_int live) {
        return YCOREJNI.yax_magicPartStringWithFraction(nParts, keyString,
                                                        SWIGTYPE_p_unsigned_int
                                                        .getCPtr(live));
    }

    public static long yax_magicPartBufferWithFraction(long nParts,
            byte[] keyBuffer, long keyBufferLen, SWIGTYPE_p_unsigned_int live) {
        return YCOREJNI.yax_magicPartBufferWithFraction(nParts, keyBuffer,
                                                        keyBufferLen, SWIGTYPE_p_unsigned_int
                                                        .getCPtr(live));
    }

    public static String yax_encode32_r(BigInteger number, StringBuffer buf) {
        return YCOREJNI.yax_encode32_r(number, buf);
    }

    public static BigInteger yax_decode32(String encodedNum, int len) {
        return YCOREJNI.yax_decode32(encodedNum, len);
    }

    public static long yax_hash_fnv32(String s) {
        return YCOREJNI.yax_hash_fnv32(s);
    }

    public static long yax_hash_fnv32_buf(byte[] buf, long len) {
        return YCOREJNI.yax_hash_fnv32_buf(buf, len);
    }

    /**
     * Returns the YaxProfile class from syrenia.ycore.yax, not the YAXProfile wrapper in this
     * package.
     */
    public static YaxProfile yax_decode_profile(String p_subcookie) {
        // The profile object is built on the native side and returned directly, with no pointer
        // handle, cleaner or close() involved.
        return YCOREJNI.yax_decode_profile(p_subcookie);
    }

    /**
     * Returns an array from native code instead of filling one supplied by the caller.
     */
    public static byte[] yax_fromY64Bin(byte[] in, int len) {
        return YCOREJNI.yax_fromY64Bin__SWIG_1(in, len);
    }

    /**
     * The native int is returned as is; nothing here turns it into a boolean.
     */
    public static int yax_is_valid_generation_id(String generation_id) {
        return YCOREJNI.yax_is_valid_generation_id(generation_id);
    }

}
