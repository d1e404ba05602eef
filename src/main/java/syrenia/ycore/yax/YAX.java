package syrenia.ycore.yax;

import java.math.BigInteger;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * YAX is a utility class that is designed to contain many of the
 * common methods that are used on YCM pages, though additional methods
 * are to be expected as software development requires.
 */

public interface YAX {
    int	YAX_CLASSIC_LOGIN_LENGTH =		32;
    int	YAX_MAX_UDB_LOGIN_LENGTH =		120;
    /**
     * Both implementations use this as the truncation length for the one-argument smashPrimaryKey.
     */
    int	YAX_MAX_PRIMARY_KEY_LENGTH =		127;

    int YAX_YUID_MAX_GEN_LENGTH =		3;
    /**
     * Each YUID flag is its own bit, so one result code can carry several at once. YUIDException
     * tests each one with &.
     */
    int YAX_YUID_ERROR =			(1<<0);
    int YAX_YUID_BUFFER_TOO_SMALL = 		(1<<1);
    int YAX_YUID_BAD_LOGIN =			(1<<2);
    int YAX_YUID_BAD_GENERATION =		(1<<3);
    int YAX_YUID_BAD_YUID =			(1<<4);
    int YAX_YUID_LONG_LOGIN =		(1<<6);
    int YAX_YUID_LONG_GENERATION =		(1<<7);
    /**
     * (1<<5)-1 is 0x1F, so the mask covers bits 0 to 4 (YAX_YUID_ERROR through YAX_YUID_BAD_YUID)
     * and leaves out the LONG_LOGIN and LONG_GENERATION bits.
     */
    int YAX_ERROR_MASK =			(1<<5)-1;

	/** Private epoch, in seconds. */
    int YAX_LOGIN_MY_EPOCH =			(836175600);

	/**
	 * YAX_LOGIN_MY_EPOCH converted to milliseconds, so we can completely avoid
	 * any multiplcations and rounding errors when converting between java.util.Date and the YCM time
	 * representation. (date.getTime() returns milliseconds, not seconds)
	 */
    long YAX_LOGIN_MY_EPOCH_IN_MS =	TimeUnit.MILLISECONDS.convert(YAX_LOGIN_MY_EPOCH, TimeUnit.SECONDS);

	/***********************************************************************************/
	// PUBLIC STRING SUBROUTINES AND MACROS                                            //
	/***********************************************************************************/
	/**
	 * given a full login, smashPrimaryKey will return the string for
	 * the primary key of this login, truncated to at most
	 * {@link #YAX_MAX_PRIMARY_KEY_LENGTH} characters.
	 * @return the primary key of the login.
	 */
	String smashPrimaryKey(String inLogin) throws YAXException;

	/**
	 * same as #smashPrimaryKey, except that the truncation length is given by the caller.
	 * @return the primary key of the login.
	 */
	String smashPrimaryKey(String inLogin, long inLength) throws YAXException;

	/**
	 * @return the smashed form of the given login.
	 */
	String smashLogin(String inLogin) throws YAXException;

	/** return the YUID encoded from the login and generation chars */
	String yuidEncode(String inLogin, String inGeneration) throws YUIDException;

	/***********************************************************************************/
	// YCM REGISTRATION TIME FUNCTIONS                                                 //
	/***********************************************************************************/

	/**
	 * converts a java date/time to our weeks format.
	 * @return the weeks as a (roughly) base64 string
	 * @throws YAXException
	 */
	public String regToWeeks(Date value) throws YAXException;

	/**
	 * converts a (roughly) Base64 YCM registration string into a java {@link Date} value.
	 * @param weeksStr roughly Base64 YCM registration time.
	 * @return the timestamp for the registration time
	 */
	public Date weeksToReg(String weeksStr) throws YAXException;

	/***********************************************************************************/
	// Y64 ENCODE ROUTINES                                                             //
	/***********************************************************************************/
	int y64decode_len(byte[] bufcoded);

	int y64decode_len(String bufcoded);

	int y64decode_len(int input_str_len);

	/**
	 * Both toY64(byte[]) implementations drop the last byte of a buffer sized by this count. The
	 * count therefore includes one byte past the encoded text.
	 */
	int y64encode_len(int input_buf_len);

	/**
	 * Converts an arbitrary <code>String</code> into a Y64 string. If the input <code>String</code> contains non-printable ascii characters,
	 * such as 0x00 or '\n' (code 10) to '\r' (13), then it is recommended that {@link #toY64(byte[])} is used for the encoding.
	 *
	 * @param input the string to encode.
	 */
	String toY64(String input) throws YAXException;

	/**
	 * Converts a Y64 string into a regular <code>String</code>. If the contents of the output <code>String</code> contain non-printable ascii
	 * characters, such as 0x00 or '\n' (code 10) to '\r' (13), then it is recommended that {@link #fromY64Bin(String)} is used for the encoding.
	 *
	 * @param input the string to encode.
	 */
	String fromY64(String input) throws YAXException;

	/**
	 * YAXJNI appends a zero byte to the input when it does not already end in one. YAXJava passes
	 * the array through unchanged.
	 */
	byte[] fromY64Bin(byte[] input) throws YAXException;

	byte[] fromY64Bin(String input) throws YAXException;

	/**
	 * Converts an arbitrary <code>byte[]</code> into a Y64 string.
	 *
	 * @param input a <code>byte[]</code> of data.
	 * @return Y64 representation of the input.
	 * @throws YAXException
	 */
	String toY64(byte[] input) throws YAXException;

	/**
	 * The returned array ends with one extra byte, which toY64(byte[]) strips.
	 */
	@Deprecated
	byte[] toY64Bin(byte[] input) throws YAXException;

	/**
	 * Encrypt input per RKT data tool spec, escaping the % and &amp; chars.
	 */
	@Deprecated
	String encryptRocketmailData(String inuserID) throws YAXException;

	/**
	 * Encrypt input per RKT data tool spec, not escaping the % and &amp; chars.
	 */
	@Deprecated
	String encryptRocketmailDataNoEscape(String inMainBuffer) throws YAXException;

	/**
	 * Decrypt input per RKT data tool spec.
	 */
	@Deprecated
	String decryptRocketmailData(String inAlpha) throws YAXException;

	/**
	 * loginToWidePath converts the login and domain into a path segment.
	 */
	String loginToWidePath(String inLogin, String inDomain);

	/**
	 * A 64-bit hash with its top bit set reads as a negative long. The _bi overloads return a
	 * BigInteger instead.
	 */
	long hash_fnv64(String val);

	BigInteger hash_fnv64_bi(String val);

	long hash_fnv64(byte[] val);

	BigInteger hash_fnv64_bi(byte[] val);

	long magicPartInteger(long partCount, long hash);

	long magicPartString(long partCount, String key);

	long magicPartBuffer(long partCount, byte[] buffer);

	String encode32(BigInteger num);

	BigInteger decode32(String numStr);

	/**
	 * 32bit FNV hash of the input.
	 */
	long hash_fnv32(String input);

	long hash_fnv32(byte[] val);

	/**
	 * Decodes the profile data of the given cookie into a Java object.
	 */
	YaxProfile decodeProfile(String pCookie) throws YAXException;
}
