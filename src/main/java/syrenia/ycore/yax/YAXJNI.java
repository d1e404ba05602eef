/*
 * Provides the YAX operations by passing each call to the native routines in YCORE. Java code only
 * checks arguments, sizes buffers and turns native status codes into exceptions. The Y64 length
 * helpers are the exception: they are computed in Java by Y64, not by native code. YAXProvider
 * builds this class by reflection when the syrenia.ycore.yax.YAXImpl property is unset or names
 * it, and then takes the shared object from getImpl.
 */
package syrenia.ycore.yax;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;

import syrenia.ycore.internal.YCORE;
import syrenia.ycore.yax.internal.Y64;

/**
 * JNI interface to the yax interface.
 */
public class YAXJNI extends YAXProvider implements YAX {

    /**
     * Passes YAX_MAX_PRIMARY_KEY_LENGTH (127) as the truncation length to the two-argument form.
     */
    public String smashPrimaryKey(String inLogin) throws YAXException {
        return smashPrimaryKey(inLogin, YAX_MAX_PRIMARY_KEY_LENGTH);
    }

    /**
     * The native routine writes the key into the StringBuffer and returns a status. Only 0 counts
     * as success; any other status goes into the YAXException message. The capacity
     * inLogin.length() is only a sizing hint, because a StringBuffer grows as needed. A null login
     * raises YAXException, not NullPointerException.
     */
    public String smashPrimaryKey(String inLogin, long length) throws YAXException {
        if (inLogin == null) {
            throw new YAXException("login must not be null");
        }
        StringBuffer login = new StringBuffer(inLogin.length());
        int result = YCORE.yax_smash_primary_key(inLogin, login, length);
        if (0 == result) {
            return login.toString();
        }
        throw new YAXException("Error calling smash login: " + result);
    }

    /**
     * Handles status the same way as smashPrimaryKey: the native code fills the buffer, 0 is
     * success, and any other code is quoted in the exception.
     */
    public String smashLogin(String inLogin) throws YAXException {
        if (inLogin == null) {
            throw new YAXException("login must not be null");
        }
        StringBuffer login = new StringBuffer(inLogin.length());
        int result = YCORE.yax_smash_login(inLogin, login);
        if (0 == result) {
            return login.toString();
        }
        throw new YAXException("Error calling smash login: " + result);
    }

    /**
     * Failures come back as YUIDException so that callers can test single flag bits instead of
     * parsing a message.
     */
    public String yuidEncode(String inLogin, String inGeneration) throws YUIDException {
        if (inLogin == null) {
            // A null login has no native status, so the flag word is built here: 1 | 16 = 17,
            // which YUIDException reports as YAX_YUID_BAD_YUID&YAX_YUID_ERROR.
            throw new YUIDException(YAX_YUID_ERROR | YAX_YUID_BAD_YUID);
        }
        StringBuffer login = new StringBuffer(inLogin.length());
        int result = YCORE.yax_yuid_encode(login, inLogin, inGeneration);
        if (0 == result) {
            return login.toString();
        }
        // A nonzero native result is used as the flag word itself and decoded by YUIDException.
        throw new YUIDException(result);
    }

    /**
     * A null date raises NullPointerException here, whereas YAXJava raises YAXException for the
     * same input. The native call returns the weeks string directly.
     */
    public String regToWeeks(Date regtime) throws YAXException {
        if (regtime == null) {
            throw new NullPointerException("regtime must not be null");
        }
        StringBuffer buf = new StringBuffer(4);
        return YCORE.yax_reg_to_weeks_r(buf.toString(), regtime);
    }

    public Date weeksToReg(String weeks) throws YAXException {
        if (weeks == null) {
            throw new NullPointerException("regtime must not be null");
        }
        // The Date comes straight from the native routine, with no further checks on the Java
        // side.
        return YCORE.yax_weeks_to_reg(weeks);
    }

    public String toY64(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // Capacity comes from y64encode_len of the character count. The native routine appends the
        // text, and its return value is not examined.
        StringBuffer buf = new StringBuffer(y64encode_len(input.length()));
        YCORE.yax_toY64(input, buf);
        return buf.toString();
    }

    public String fromY64(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // Works like toY64(String), with the capacity taken from y64decode_len instead.
        StringBuffer buf = new StringBuffer(y64decode_len(input.length()));
        YCORE.yax_fromY64(input, buf);
        return buf.toString();
    }

    public String toY64(byte[] input) throws YAXException {
        // The byte array from toY64Bin holds one more byte than the string this method returns.
        byte[] result = toY64Bin(input);
        // Leaves out the final byte of the encoded buffer and decodes the rest with the platform
        // default charset.
        return new String(result, 0, result.length - 1);
    }

    public byte[] toY64Bin(byte[] input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // The output buffer is sized by y64encode_len before the native call, which fills it in
        // place.
        byte[] output = new byte[y64encode_len(input.length)];
        int returnCode = YCORE.yax_toY64Bin(input, output, input.length);
        // Only return code 0 hands back the buffer; any other code becomes a YAXException that
        // quotes the code.
        switch (returnCode) {
            case 0:
                return output;
            default:
                throw new YAXException("unknown return code: " + returnCode);
        }
    }

    public byte[] fromY64Bin(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // getBytes() uses the platform default charset. As in the byte[] overload, a terminating
        // zero byte is appended, since the native decoder expects a NUL-terminated buffer.
        byte[] inputBytes = input.getBytes();
        // Unlike the byte[] overload, the zero is appended every time, even when the string
        // already ends in a zero character.
        inputBytes = Arrays.copyOf(inputBytes, inputBytes.length + 1);
        return YCORE.yax_fromY64Bin(inputBytes, inputBytes.length);

    }

    public byte[] fromY64Bin(byte[] input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // the native decoder expects a NUL-terminated buffer
        if (input.length == 0 || input[input.length - 1] != 0) {
            // Arrays.copyOf fills the new slot with 0. For example, {'a','b'} becomes {'a','b',0}
            // and an empty array becomes {0}, while {'a',0} is passed on as it is.
            input = Arrays.copyOf(input, input.length + 1);
        }
        return YCORE.yax_fromY64Bin(input, input.length);

    }

    public String encryptRocketmailData(String input) throws YAXException {
        if (input == null) {
            throw new NullPointerException("input must not be null");
        }
        // All three RKT data methods follow the same steps: null check, a buffer sized to the
        // input, a native call that fills it, and the buffer returned; no status is checked.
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
     * Package-private, so YAXProvider can construct it by reflection while code outside the
     * package cannot.
     */
    YAXJNI() {
    }

    private static final YAXJNI instance = new YAXJNI();

    /**
     * YAXProvider creates an object reflectively and then calls getImpl, so the static instance,
     * not that object, becomes the shared YAX.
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
        // The 1024-capacity buffer is scratch space for the native routine, which returns the path
        // string itself.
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
        // The byte overloads pass the array length explicitly; the _bi variants get the same hash
        // as a BigInteger from native code.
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
        // nParts is passed on as given, with no range check on the Java side.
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
        // Scratch buffer of capacity 20; the native call returns the encoded string.
        StringBuffer buf = new StringBuffer(20);
        return YCORE.yax_encode32_r(num, buf);
    }

    public BigInteger decode32(String numStr) {
        // A null numStr throws NullPointerException from numStr.length() before native code is
        // reached.
        return YCORE.yax_decode32(numStr, numStr.length());
    }

    /**
     * 32bit FNV hash of the input.
     */
    public long hash_fnv32(String input) {
        return YCORE.yax_hash_fnv32(input);
    }

    public long hash_fnv32(byte[] val) {
        // A null val throws NullPointerException from val.length. The String overload above passes
        // null on unchanged.
        return YCORE.yax_hash_fnv32_buf(val, val.length);
    }

    public YaxProfile decodeProfile(String pCookie) throws YAXException {
        // The cookie is passed on unchecked, and the native routine builds the YaxProfile.
        return YCORE.yax_decode_profile(pCookie);
    }

    public int y64decode_len(byte[] bufcoded) {
        // The length helpers use the Java Y64 class, so they give the same sizes as in YAXJava.
        return Y64.yax_y64decode_len(bufcoded);
    }

    public int y64decode_len(String bufcoded) {
        return Y64.yax_y64decode_len(bufcoded);
    }

    public int y64decode_len(int input_str_len) {
        return Y64.yax_y64decode_len(input_str_len);
    }

    public int y64encode_len(int input_buf_len) {
        return Y64.yax_y64encode_len(input_buf_len);
    }
}
