/*
 * Provides the YAX operations with Y64 encoding and decoding done in Java by Y64. Login smashing,
 * YUID encoding, weeks conversion, hashing, partitioning, base-32, RKT data and profile decoding
 * still go to native YCORE, just as in YAXJNI. YAXProvider picks this class when the
 * syrenia.ycore.yax.YAXImpl property names it, then takes the shared object from getImpl. Edge
 * cases differ from YAXJNI: an empty string encodes to "", an empty byte array is rejected, and a
 * null date gives YAXException.
 */
package syrenia.ycore.yax;

import java.math.BigInteger;
import java.util.Date;

import syrenia.ycore.internal.YCORE;
import syrenia.ycore.yax.internal.Y64;

/**
 * Implementation of the YAX interface that does the Y64 encoding in Java.
 */
public class YAXJava extends YAXProvider implements YAX {

    public String smashPrimaryKey(String inLogin) throws YAXException {
        // Passes YAX_MAX_PRIMARY_KEY_LENGTH (127) to the two-argument overload.
        return smashPrimaryKey(inLogin, YAX_MAX_PRIMARY_KEY_LENGTH);
    }

    public String smashPrimaryKey(String inLogin, long length) throws YAXException {
        if (inLogin == null) {
            throw new YAXException("login must not be null");
        }
        StringBuffer login = new StringBuffer(inLogin.length());
        // Native status 0 means the buffer holds the key; any other status is quoted in a
        // YAXException.
        int result = YCORE.yax_smash_primary_key(inLogin, login, length);
        if (0 == result) {
            return login.toString();
        }
        throw new YAXException("Error calling smash login: " + result);
    }

    public String smashLogin(String inLogin) throws YAXException {
        if (inLogin == null) {
            throw new YAXException("login must not be null");
        }
        StringBuffer login = new StringBuffer(inLogin.length());
        // Handles status as smashPrimaryKey does: 0 returns the buffer, any other code is quoted
        // in the exception.
        int result = YCORE.yax_smash_login(inLogin, login);
        if (0 == result) {
            return login.toString();
        }
        throw new YAXException("Error calling smash login: " + result);
    }

    public String yuidEncode(String inLogin, String inGeneration) throws YUIDException {
        if (inLogin == null) {
            // The flag word 1 | 16 = 17 reports a null login as an error plus a bad YUID.
            throw new YUIDException(YAX_YUID_ERROR | YAX_YUID_BAD_YUID);
        }
        StringBuffer login = new StringBuffer(inLogin.length());
        int result = YCORE.yax_yuid_encode(login, inLogin, inGeneration);
        if (0 == result) {
            return login.toString();
        }
        // A nonzero native result is handed over as the flag word.
        throw new YUIDException(result);
    }

    public String regToWeeks(Date regtime) throws YAXException {
        if (regtime == null) {
            // A null date raises YAXException here rather than the NullPointerException used by
            // YAXJNI.
            throw new YAXException("regtime must not be null");
        }
        StringBuffer buf = new StringBuffer(4);
        return YCORE.yax_reg_to_weeks_r(buf.toString(), regtime);
    }

    public Date weeksToReg(String weeks) throws YAXException {
        // No null check here; the string goes straight to native code.
        return YCORE.yax_weeks_to_reg(weeks);
    }


    public String toY64(byte[] input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // An empty array is rejected with a YAXException quoting code -2, whereas toY64(String)
        // returns "" for empty input.
        if (input.length == 0) {
            throw new YAXException("unknown return code: " + -2);
        }
        byte[] result = Y64.yax_toY64Bin(input);
        // Leaves out the last byte of the encoded array and decodes the rest with the platform
        // default charset.
        return new String(result, 0, result.length - 1);
    }

    public String toY64(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // An empty string returns "" without calling Y64.
        if (input.length() == 0) {
            return "";
        }
        return Y64.yax_toY64(input);
    }

    public String fromY64(String input) throws YAXException {
        // This method and the Bin variants below hand input straight to Y64 and do no null or
        // empty checks of their own.
        return Y64.yax_fromY64(input);
    }

    public byte[] toY64Bin(byte[] input) throws YAXException {
        return Y64.yax_toY64Bin(input);
    }

    public byte[] fromY64Bin(String input) throws YAXException {
        // Uses the platform default charset and appends no zero byte, unlike YAXJNI. A null input
        // throws NullPointerException from getBytes().
        return Y64.yax_fromY64Bin(input.getBytes());
    }

    public byte[] fromY64Bin(byte[] input) throws YAXException {
        return Y64.yax_fromY64Bin(input);
    }

    public String encryptRocketmailData(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // The RKT data calls run in native code here too: a buffer sized to the input is filled
        // and returned, and no status is checked.
        StringBuffer buf = new StringBuffer(input.length());
        YCORE.yax_encryptRocketmailData(input, buf);
        return buf.toString();
    }

    public String encryptRocketmailDataNoEscape(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        StringBuffer buf = new StringBuffer(input.length());
        YCORE.yax_encryptRocketmailDataNoEscape(input, buf);
        return buf.toString();
    }

    public String decryptRocketmailData(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        StringBuffer buf = new StringBuffer(input.length());
        YCORE.yax_decryptRocketmailData(input, buf);
        return buf.toString();
    }

    /**
     * Package-private, so only this package constructs it, including YAXProvider by reflection.
     */
    YAXJava() {
    }

    private static final YAXJava instance = new YAXJava();

    /**
     * Returns the static instance, so the object YAXProvider creates by reflection is used only to
     * reach this one.
     */
    @Override
    protected YAX getImpl() {
        return instance;
    }

    public String loginToWidePath(String login, String domain) {
        if (null == login) {
            throw new NullPointerException("login must not be null");
        }
        if (null == domain) {
            throw new NullPointerException("domain must not be null");
        }
        // The 1024-capacity buffer is scratch space; the native call returns the path itself.
        StringBuffer temp = new StringBuffer(1024);
        return YCORE.yax_loginToWidePath_r(temp, login, domain);
    }

    public long hash_fnv64(String str) {
        if (null == str) {
            throw new NullPointerException("str must not be null");
        }
        return YCORE.yax_hash_fnv64(str);
    }

    public long hash_fnv64(byte[] bytes) {
        if (null == bytes) {
            throw new NullPointerException("bytes must not be null");
        }
        // The byte overloads pass the length explicitly; the _bi forms return the same hash as a
        // BigInteger.
        return YCORE.yax_hash_fnv64_buf(bytes, bytes.length);
    }

    public BigInteger hash_fnv64_bi(String str) {
        if (null == str) {
            throw new NullPointerException("str must not be null");
        }
        return YCORE.yax_hash_fnv64_bi(str);
    }

    public BigInteger hash_fnv64_bi(byte[] bytes) {
        if (null == bytes) {
            throw new NullPointerException("bytes must not be null");
        }
        return YCORE.yax_hash_fnv64_buf_bi(bytes, bytes.length);
    }

    public long magicPartInteger(long nParts, long hash) {
        // nParts is not range-checked on the Java side.
        return YCORE.yax_magicPartInteger(nParts, hash);
    }

    public long magicPartString(long nParts, String keyString) {
        if (null == keyString) {
            throw new NullPointerException("keyString must not be null");
        }
        return YCORE.yax_magicPartString(nParts, keyString);
    }

    public long magicPartBuffer(long nParts, byte[] keyBuffer) {
        if (null == keyBuffer) {
            throw new NullPointerException("keyString must not be null");
        }
        return YCORE.yax_magicPartBuffer(nParts, keyBuffer, keyBuffer.length);
    }

    public String encode32(BigInteger num) {
        // Scratch buffer of capacity 20; the result string comes back from the native call.
        StringBuffer buf = new StringBuffer(20);
        return YCORE.yax_encode32_r(num, buf);
    }

    public BigInteger decode32(String numStr) {
        // A null numStr throws NullPointerException from length() before native code runs.
        return YCORE.yax_decode32(numStr, numStr.length());
    }

    /**
     * 32bit FNV hash of the input.
     */
    public long hash_fnv32(String input) {
        return YCORE.yax_hash_fnv32(input);
    }

    public long hash_fnv32(byte[] val) {
        // A null val throws NullPointerException from val.length; the String overload passes null
        // on unchanged.
        return YCORE.yax_hash_fnv32_buf(val, val.length);
    }

    public YaxProfile decodeProfile(String pCookie) throws YAXException {
        // The native routine decodes the cookie and builds the YaxProfile.
        return YCORE.yax_decode_profile(pCookie);
    }

    public int y64decode_len(byte[] bufcoded) {
        // The length helpers match YAXJNI exactly, since both call the Java Y64 class.
        return Y64.yax_y64decode_len(bufcoded);
    }

    public int y64decode_len(String bufcoded) {
        return Y64.yax_y64decode_len(bufcoded);
    }

    public int y64encode_len(int input_buf_len) {
        return Y64.yax_y64encode_len(input_buf_len);
    }

    public int y64decode_len(int input_str_len) {
        return Y64.yax_y64decode_len(input_str_len);
    }
}
