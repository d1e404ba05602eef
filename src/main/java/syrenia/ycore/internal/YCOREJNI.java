/*
 * Declares the JNI entry points behind this package: constant getters, the static yax functions,
 * and field accessors, constructors and destructors for the YAXProfile and ByteReturn native
 * records. The static initializer loads the native library before any of these can be called, and
 * a failed load is reported on standard error and rethrown. Accessors take the raw pointer first
 * and the Java wrapper second, constructors return a new raw pointer, and the delete_ methods take
 * only a pointer, which lets the deallocators call them without a wrapper.
 */
package syrenia.ycore.internal;

import java.math.BigInteger;
import java.util.Date;

import syrenia.ycore.yax.YaxProfile;

public class YCOREJNI {
  static {
    // UnsatisfiedLinkError is an Error, so rethrowing it ends class initialization with that same
    // error; later uses of this class then get NoClassDefFoundError instead of a retry of the
    // load.
    try {
        // The name is mapped to a platform file name, for example libsyrenia_ycore.so on Linux.
        System.loadLibrary("syrenia_ycore");
    } catch (UnsatisfiedLinkError e) {
      System.err.println("**********************************************************************************************************************\n" +
        "**********************************************************************************************************************\n" +
        "***                                                                                                                ***\n" +
        "***                                                                                                                ***\n" +
        "***    Cannot load syrenia_ycore native library appears to already have been loaded.                                 ***\n" +
        "***    Please see: http://wiki.corp.example/view/JavaPlatform/JavaPlatformFAQ#Why_am_I_getting_an_UnsatisfiedL     ***\n" + 
        "***                                                                                                                ***\n" +
        "***                                                                                                                ***\n" +
        "**********************************************************************************************************************\n" +
        "**********************************************************************************************************************\n");
      throw e;
    }
  }

  /**
   * Each getter returns a value defined in native code; YCOREConstants reads every one of them
   * once into its fields.
   */
  public final native static int YAX_YUID_ERROR_get();
  public final native static int YAX_YUID_BUFFER_TOO_SMALL_get();
  public final native static int YAX_YUID_BAD_LOGIN_get();
  public final native static int YAX_YUID_BAD_GENERATION_get();
  public final native static int YAX_YUID_BAD_YUID_get();
  public final native static int YAX_YUID_LONG_LOGIN_get();
  public final native static int YAX_YUID_LONG_GENERATION_get();
  public final native static int YAX_CLASSIC_LOGIN_LENGTH_get();
  public final native static int YAX_MAX_UDB_LOGIN_LENGTH_get();
  public final native static int YAX_MAX_PRIMARY_KEY_LENGTH_get();
  public final native static int YAX_YUID_MAX_GEN_LENGTH_get();
  public final native static int YAX_LOGIN_MY_EPOCH_get();
  /**
   * Mirrors the static functions forwarded by YCORE, whose only extra Java-side step is unwrapping
   * pointer holders.
   */
  public final native static int yax_smash_login(String login, StringBuffer smashed);
  public final native static int yax_smash_primary_key(String login, StringBuffer smashed, long maxlen);
  public final native static String yax_reg_to_weeks_r(String encodeBuf, Date regtime);
  public final native static Date yax_weeks_to_reg(String weeks);
  public final native static int yax_yuid_encode(StringBuffer dst, String login, String generation);
  public final native static String yax_fromY64(String in, StringBuffer out);
  public final native static String yax_toY64(String in, StringBuffer out);
  public final native static String yax_encryptRocketmailData(String in, StringBuffer out);
  public final native static String yax_decryptRocketmailData(String in, StringBuffer out);
  public final native static String yax_encryptRocketmailDataNoEscape(String in, StringBuffer out);
  /**
   * The __SWIG_0 and __SWIG_1 suffixes give the two yax_fromY64Bin overloads distinct native
   * names: this one fills a caller's array, while the later one returns an array.
   */
  public final native static int yax_fromY64Bin__SWIG_0(byte[] in, byte[] out);
  public final native static int yax_toY64Bin(byte[] in, byte[] out, long len);
  public final native static long yax_y64decode_len(byte[] bufcoded);
  public final native static long yax_y64encode_len(long len);
  public final native static String yax_loginToWidePath_r(StringBuffer buf, String login, String domain);
  public final native static long yax_hash_fnv64(String s);
  public final native static BigInteger yax_hash_fnv64_bi(String s);
  public final native static long yax_hash_fnv64_buf(byte[] buf, long len);
  public final native static BigInteger yax_hash_fnv64_buf_bi(byte[] buf, long len);
  public final native static long yax_magicPartInteger(long nParts, long hash);
  public final native static long yax_magicPartString(long nParts, String keyString);
  public final native static long yax_magicPartBuffer(long nParts, byte[] keyBuffer, long keyBufferLen);
  public final native static long yax_magicPartIntegerWithFailover(long nParts, long hash, String live);
  public final native static long yax_magicPartStringWithFailover(long nParts, String keyString, String live);
  public final native static long yax_magicPartBufferWithFailover(long nParts, byte[] keyBuffer, long keyBufferLen, String live);
  /**
   * Here live is a raw address, which YCORE derives from a SWIGTYPE_p_unsigned_int with getCPtr,
   * giving 0 for null.
   */
  public final native static long yax_magicPartIntegerWithFraction(long nParts, long hash, long live);
  public final native static long yax_magicPartStringWithFraction(long nParts, String keyString, long live);
  public final native static long yax_magicPartBufferWithFraction(long nParts, byte[] keyBuffer, long keyBufferLen, long live);
  public final native static String yax_encode32_r(BigInteger number, StringBuffer buf);
  public final native static BigInteger yax_decode32(String encodedNum, int len);
  public final native static long yax_hash_fnv32(String s);
  public final native static long yax_hash_fnv32_buf(byte[] buf, long len);
  /**
   * In the YAXProfile accessors, jarg1 is the native pointer and jarg1_ the Java wrapper, passed
   * so the wrapper stays reachable during the call; jarg2 is the value to store.
   */
  public final native static void YAXProfile__opaque_set(long jarg1, YAXProfile jarg1_, long jarg2);
  public final native static long YAXProfile__opaque_get(long jarg1, YAXProfile jarg1_);
  public final native static void YAXProfile_rc_set(long jarg1, YAXProfile jarg1_, int jarg2);
  public final native static int YAXProfile_rc_get(long jarg1, YAXProfile jarg1_);
  public final native static void YAXProfile_error_set(long jarg1, YAXProfile jarg1_, String jarg2);
  public final native static String YAXProfile_error_get(long jarg1, YAXProfile jarg1_);
  /**
   * Returns the address of a newly allocated native record, which the no-argument YAXProfile
   * constructor wraps with ownership set.
   */
  public final native static long new_YAXProfile();
  /**
   * Called with the raw address from YAXProfile.release(), delete() and its Dealloc; each of these
   * Java callers skips the call for address 0.
   */
  public final native static void delete_YAXProfile(long jarg1);
  public final native static void YAXProfile_destroy(long jarg1, YAXProfile jarg1_);
  /**
   * Unlike the record types, this returns a ready Java object instead of an address.
   */
  public final native static YaxProfile yax_decode_profile(String subcookie);
  /**
   * The ByteReturn accessors follow the same pointer-then-wrapper argument order, but here the
   * opaque field is a String rather than a pointer.
   */
  public final native static void ByteReturn__opaque_set(long jarg1, ByteReturn jarg1_, String jarg2);
  public final native static String ByteReturn__opaque_get(long jarg1, ByteReturn jarg1_);
  public final native static void ByteReturn_rc_set(long jarg1, ByteReturn jarg1_, int jarg2);
  public final native static int ByteReturn_rc_get(long jarg1, ByteReturn jarg1_);
  public final native static void ByteReturn_outlen_set(long jarg1, ByteReturn jarg1_, int jarg2);
  public final native static int ByteReturn_outlen_get(long jarg1, ByteReturn jarg1_);
  /**
   * The returned address is wrapped with ownership by ByteReturn's no-argument constructor and is
   * later freed through delete_ByteReturn by release(), delete() or the Dealloc.
   */
  public final native static long new_ByteReturn();
  public final native static void delete_ByteReturn(long jarg1);
  /**
   * Called by ByteReturn.destroy(), which leaves the Java-side pointer and ownership flag
   * untouched.
   */
  public final native static void ByteReturn_destroy(long jarg1, ByteReturn jarg1_);
  public final native static byte[] yax_fromY64Bin__SWIG_1(byte[] in, int len);
  public final native static int yax_is_valid_generation_id(String generation_id);
  
}
