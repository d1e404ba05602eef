/*
 * Exposes constants defined in native code as interface fields, each read once from YCOREJNI when
 * the interface is initialized, so the first access loads the native library and fails if the load
 * fails. Because the values come from method calls, they are not compile-time constants: callers
 * cannot use them as switch case labels, and the compiler does not inline them.
 */
package syrenia.ycore.internal;

public interface YCOREConstants {
    final static int YAX_YUID_ERROR = YCOREJNI.YAX_YUID_ERROR_get();

    final static int  YAX_YUID_BUFFER_TOO_SMALL = YCOREJNI.YAX_YUID_BUFFER_TOO_SMALL_get(); 

    final static int  YAX_YUID_BAD_LOGIN = YCOREJNI.YAX_YUID_BAD_LOGIN_get();

    final static int  YAX_YUID_BAD_GENERATION = YCOREJNI.YAX_YUID_BAD_GENERATION_get();

    final static int YAX_YUID_BAD_YUID =YCOREJNI.YAX_YUID_BAD_YUID_get();

    final static int  YAX_YUID_LONG_LOGIN = YCOREJNI.YAX_YUID_LONG_LOGIN_get();

    final static int  YAX_YUID_LONG_GENERATION = YCOREJNI.YAX_YUID_LONG_GENERATION_get();

    final static int  YAX_CLASSIC_LOGIN_LENGTH = YCOREJNI.YAX_CLASSIC_LOGIN_LENGTH_get();

    final static int  YAX_MAX_UDB_LOGIN_LENGTH = YCOREJNI.YAX_MAX_UDB_LOGIN_LENGTH_get();

    final static int  YAX_MAX_PRIMARY_KEY_LENGTH = YCOREJNI.YAX_MAX_PRIMARY_KEY_LENGTH_get();

    final static int  YAX_YUID_MAX_GEN_LENGTH = YCOREJNI.YAX_YUID_MAX_GEN_LENGTH_get();

    final static int  YAX_LOGIN_MY_EPOCH = YCOREJNI.YAX_LOGIN_MY_EPOCH_get();

}
