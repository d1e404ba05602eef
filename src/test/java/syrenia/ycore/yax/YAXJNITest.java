/*
 * Checks the default YAX from YAXProvider against fixed expected values for each of its jobs, and
 * the exceptions it raises on bad input. Y64 results are also compared with the Java
 * implementation's, so the two must code alike.
 */
package syrenia.ycore.yax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;

/**
 * The jobs of the default YAX, which runs through YCORE to the native library.
 */
public class YAXJNITest {

    /**
     * Long, so products such as (133 * 7 + 2) * DAY_IN_MS, about 8e10, don't overflow int.
     */
    private static final long DAY_IN_MS = 24L * 60 * 60 * 1000;

    private final YAX yax = YAXProvider.createYax();

    private static String repeat(char c, int n) {
        // A new char array is all '\0', so this gives n copies of c.
        return new String(new char[n]).replace('\0', c);
    }

    @Test
    public void smashesLogins() throws YAXException {
        // Expects whitespace trimmed and letters lowercased; below, 130 chars are cut to the
        // maximum, and a limit of 3 gives "ali".
        assertEquals("alice.smith", yax.smashLogin(" Alice.Smith\t"));
        assertEquals(repeat('a', YAX.YAX_MAX_PRIMARY_KEY_LENGTH), yax.smashPrimaryKey(repeat('A', 130)));
        assertEquals("ali", yax.smashPrimaryKey(" ALICE", 3));
    }

    @Test
    public void encodesYuid() throws YAXException {
        // The Y64 of the smashed login plus the generation: Base64 of "alice1a" is "YWxpY2UxYQ==",
        // with '=' turned to '-'.
        assertEquals("YWxpY2UxYQ--", yax.yuidEncode(" Alice", "1a"));
    }

    @Test
    public void convertsRegistrationWeeks() throws YAXException {
        // 133 whole weeks and two days after the epoch: 133 = 2 * 64 + 5.
        Date date = new Date(YAX.YAX_LOGIN_MY_EPOCH_IN_MS + (133 * 7 + 2) * DAY_IN_MS);
        // Base64-alphabet digit values, most significant first: A=0, C=2, F=5. The two extra days
        // are dropped, so the next line gets the week's start.
        assertEquals("ACF", yax.regToWeeks(date));
        assertEquals(YAX.YAX_LOGIN_MY_EPOCH_IN_MS + 133 * 7 * DAY_IN_MS, yax.weeksToReg("ACF").getTime());
    }

    @Test
    public void codesY64AsTheJavaImplementationDoes() throws YAXException {
        YAX java = YAXProvider.internalCreateJavaYax();
        String text = "\u00e9?\u00e9~>";
        // Base64 of these UTF-8 bytes is "w6k/w6l+Pg==", so all three substituted chars are
        // exercised.
        assertEquals("w6k_w6l.Pg--", yax.toY64(text));
        assertEquals(text, yax.fromY64(yax.toY64(text)));

        // The 0 byte inside must be coded, not taken as an end.
        byte[] bin = {(byte) 0xfb, (byte) 0xff, 0, 0x3e};
        assertArrayEquals(java.toY64Bin(bin), yax.toY64Bin(bin));
        assertEquals(java.toY64(bin), yax.toY64(bin));
        assertArrayEquals(bin, yax.fromY64Bin(yax.toY64Bin(bin)));
        assertArrayEquals(bin, yax.fromY64Bin("._8APg--"));
    }

    @Test
    public void roundTripsRocketmailData() throws YAXException {
        // 'T' and 'U' encrypt to '%' and '&'.
        assertEquals("%25%26I J", yax.encryptRocketmailData("TUx y"));
        // The unescaped form leaves '%' and '&' raw; decryption accepts either form.
        assertEquals("%&I J", yax.encryptRocketmailDataNoEscape("TUx y"));
        assertEquals("TUx y", yax.decryptRocketmailData(yax.encryptRocketmailData("TUx y")));
        assertEquals("TUx y", yax.decryptRocketmailData(yax.encryptRocketmailDataNoEscape("TUx y")));
    }

    /**
     * Expects the smashed login under two hex directories: the hash's low byte e7, then 13.
     */
    @Test
    public void buildsWidePath() {
        // The 32-bit FNV-1a hash of "alice" is 0x872213e7.
        assertEquals("example.com/e7/13/alice", yax.loginToWidePath(" Alice", "example.com"));
    }

    @Test
    public void hashesWithFnv() {
        // The 64-bit FNV-1a hash of "foobar" has its top bit set.
        byte[] foobar = "foobar".getBytes(StandardCharsets.UTF_8);
        // The signed long is negative here; the _bi form gives the same bits as a non-negative
        // BigInteger, and the 32-bit hash comes back unsigned.
        assertEquals(0x85944171f73967e8L, yax.hash_fnv64("foobar"));
        assertEquals(0x85944171f73967e8L, yax.hash_fnv64(foobar));
        assertEquals(new BigInteger("85944171f73967e8", 16), yax.hash_fnv64_bi("foobar"));
        assertEquals(yax.hash_fnv64_bi("foobar"), yax.hash_fnv64_bi(foobar));
        assertEquals(0xbf9cf968L, yax.hash_fnv32("foobar"));
        assertEquals(0xbf9cf968L, yax.hash_fnv32(foobar));
    }

    @Test
    public void choosesPartFromTheUnsignedHash() {
        // 0x85944171f73967e8, read unsigned, is 6 modulo 7.
        assertEquals(6, yax.magicPartString(7, "foobar"));
        // Java's % on that negative long would be negative, so 6 shows unsigned reduction, for
        // strings and bytes alike.
        assertEquals(6, yax.magicPartBuffer(7, "foobar".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void codesBase32() {
        BigInteger n = new BigInteger("1000000000000123");
        assertEquals("sdfqicd03r", yax.encode32(n));
        assertEquals(n, yax.decode32("sdfqicd03r"));
        // Changing only the last char of the coding gives null, not a number.
        assertNull(yax.decode32("sdfqicd03w"));
    }

    @Test
    public void decodesProfileCookies() throws YAXException {
        // Expects b=85 as 1985, z=2134 padded to five digits, and cc "us" for this cookie, which
        // has a zip; the next one, without a zip, keeps "uk" and maps job "xx" to unknown.
        YaxProfile p = yax.decodeProfile("b=85&g=f&j=ac&i=ci&z=2134&c=uk");
        assertEquals(1985, p.yob);
        assertEquals("f", p.gender);
        assertEquals(YaxProfile.yaxProfileJob.yax_profile_ac, p.job);
        assertEquals(YaxProfile.yaxProfileIndustry.yax_profile_ind_ci, p.industry);
        assertEquals("ci", p.industryString);
        assertEquals("02134", p.zip);
        assertEquals("us", p.cc);

        p = yax.decodeProfile("j=xx&c=uk");
        assertEquals(YaxProfile.yaxProfileJob.yax_profile_job_unk, p.job);
        assertNull(p.zip);
        assertEquals("uk", p.cc);
        try {
            yax.decodeProfile("b=85&g");
            fail();
        } catch (YAXException expected) {
        }
    }

    @Test
    public void reportsBadInput() throws YAXException {
        try {
            // Set flags are joined by '&' in the message; below, a 121-char login and a four-char
            // generation set long-login and bad-generation together.
            yax.yuidEncode(" ", "1a");
            fail();
        } catch (YUIDException e) {
            assertTrue(e.isYUIDError() && e.isBadLogin());
            assertFalse(e.isLongLogin() || e.isBadGeneration());
            assertEquals("YAX_YUID_BAD_LOGIN&YAX_YUID_ERROR", e.getMessage());
        }
        try {
            yax.yuidEncode(repeat('a', 121), "abcd");
            fail();
        } catch (YUIDException e) {
            assertTrue(e.isYUIDError() && e.isLongLogin() && e.isBadGeneration());
            assertFalse(e.isBadLogin());
            assertEquals("YAX_BAD_GENERATION&YAX_YUID_ERROR&YAX_YUID_LONG_LOGIN", e.getMessage());
        }
        try {
            yax.smashLogin(" ");
            fail();
        } catch (YAXException e) {
            assertEquals("Error calling smash login: 5", e.getMessage());
        }
        // Empty input fails with code -2 in both implementations.
        for (YAX impl : new YAX[] {yax, YAXProvider.internalCreateJavaYax()}) {
            try {
                impl.toY64(new byte[0]);
                fail();
            } catch (YAXException e) {
                assertEquals("unknown return code: -2", e.getMessage());
            }
        }
        try {
            // Standard Base64 '/' and '+' lie outside the Y64 alphabet.
            yax.fromY64("w6k/w6l+");
            fail();
        } catch (YAXException expected) {
        }
    }
}
