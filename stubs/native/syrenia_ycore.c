/*
 * Stand-in for the YCore native library, libsyrenia_ycore, which can't be had here. It holds the
 * natives that syrenia.ycore.internal.YCOREJNI declares and does their work from the caller's
 * input, written from what the Java callers need. The build compiles it with gcc into
 * target/native/libsyrenia_ycore.so.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define YJNI(type, name) JNIEXPORT type JNICALL Java_syrenia_ycore_internal_YCOREJNI_##name

/* The values of the constants of syrenia.ycore.yax.YAX. */
#define YAX_YUID_ERROR 1
#define YAX_YUID_BUFFER_TOO_SMALL 2
#define YAX_YUID_BAD_LOGIN 4
#define YAX_YUID_BAD_GENERATION 8
#define YAX_YUID_BAD_YUID 16
#define YAX_YUID_LONG_LOGIN 64
#define YAX_YUID_LONG_GENERATION 128
#define YAX_CLASSIC_LOGIN_LENGTH 32
#define YAX_MAX_UDB_LOGIN_LENGTH 120
#define YAX_MAX_PRIMARY_KEY_LENGTH 127
#define YAX_YUID_MAX_GEN_LENGTH 3
#define YAX_LOGIN_MY_EPOCH 836175600
#define WEEK_IN_MS 604800000LL

#define CONSTANT(name) YJNI(jint, name##_1get)(JNIEnv *env, jclass cls) { return name; }
#define YAX_1YUID_1ERROR YAX_YUID_ERROR
#define YAX_1YUID_1BUFFER_1TOO_1SMALL YAX_YUID_BUFFER_TOO_SMALL
#define YAX_1YUID_1BAD_1LOGIN YAX_YUID_BAD_LOGIN
#define YAX_1YUID_1BAD_1GENERATION YAX_YUID_BAD_GENERATION
#define YAX_1YUID_1BAD_1YUID YAX_YUID_BAD_YUID
#define YAX_1YUID_1LONG_1LOGIN YAX_YUID_LONG_LOGIN
#define YAX_1YUID_1LONG_1GENERATION YAX_YUID_LONG_GENERATION
#define YAX_1CLASSIC_1LOGIN_1LENGTH YAX_CLASSIC_LOGIN_LENGTH
#define YAX_1MAX_1UDB_1LOGIN_1LENGTH YAX_MAX_UDB_LOGIN_LENGTH
#define YAX_1MAX_1PRIMARY_1KEY_1LENGTH YAX_MAX_PRIMARY_KEY_LENGTH
#define YAX_1YUID_1MAX_1GEN_1LENGTH YAX_YUID_MAX_GEN_LENGTH
#define YAX_1LOGIN_1MY_1EPOCH YAX_LOGIN_MY_EPOCH
CONSTANT(YAX_1YUID_1ERROR)
CONSTANT(YAX_1YUID_1BUFFER_1TOO_1SMALL)
CONSTANT(YAX_1YUID_1BAD_1LOGIN)
CONSTANT(YAX_1YUID_1BAD_1GENERATION)
CONSTANT(YAX_1YUID_1BAD_1YUID)
CONSTANT(YAX_1YUID_1LONG_1LOGIN)
CONSTANT(YAX_1YUID_1LONG_1GENERATION)
CONSTANT(YAX_1CLASSIC_1LOGIN_1LENGTH)
CONSTANT(YAX_1MAX_1UDB_1LOGIN_1LENGTH)
CONSTANT(YAX_1MAX_1PRIMARY_1KEY_1LENGTH)
CONSTANT(YAX_1YUID_1MAX_1GEN_1LENGTH)
CONSTANT(YAX_1LOGIN_1MY_1EPOCH)

/* ---- Helpers ---- */

static void *throw_new(JNIEnv *env, const char *cls, const char *msg) {
    jclass c = (*env)->FindClass(env, cls);
    if (c) (*env)->ThrowNew(env, c, msg);
    return NULL;
}

#define NPE(env, msg) throw_new(env, "java/lang/NullPointerException", msg)
#define YAX_EXCEPTION(env, msg) throw_new(env, "syrenia/ycore/yax/YAXException", msg)

/* The first len bytes of a and a 0 byte, in memory the caller frees. */
static char *bytes(JNIEnv *env, jbyteArray a, jlong len) {
    if (!a) return NPE(env, "input must not be null");
    if (len < 0 || len > (*env)->GetArrayLength(env, a))
        return throw_new(env, "java/lang/ArrayIndexOutOfBoundsException", "length out of range");
    char *b = malloc(len + 1);
    (*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) b);
    b[len] = 0;
    return b;
}

static jlong length(JNIEnv *env, jbyteArray a) {
    return a ? (*env)->GetArrayLength(env, a) : 0;
}

/* The UTF-8 bytes of s and a 0 byte, in memory the caller frees; their count in *n. */
static char *utf8(JNIEnv *env, jstring s, size_t *n) {
    if (!s) return NPE(env, "text must not be null");
    jmethodID getBytes = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, s), "getBytes",
                                             "(Ljava/lang/String;)[B");
    jbyteArray a = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    *n = length(env, a);
    return a ? bytes(env, a, *n) : NULL;
}

/* A Java String of the n UTF-8 bytes at s. */
static jstring jstr(JNIEnv *env, const char *s, size_t n) {
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (!a) return NULL;
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, string, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, string, init, a, (*env)->NewStringUTF(env, "UTF-8"));
}

/* Replaces the contents of the StringBuffer buf with s, and returns s. */
static jstring put(JNIEnv *env, jobject buf, jstring s) {
    if (!s) return NULL;
    if (!buf) return NPE(env, "output buffer must not be null");
    jclass c = (*env)->GetObjectClass(env, buf);
    (*env)->CallVoidMethod(env, buf, (*env)->GetMethodID(env, c, "setLength", "(I)V"), 0);
    (*env)->CallObjectMethod(env, buf, (*env)->GetMethodID(env, c, "append",
                             "(Ljava/lang/String;)Ljava/lang/StringBuffer;"), s);
    return s;
}

/* ---- Logins ---- */

/* Drops the white space around the n bytes at s and lower-cases their ASCII letters, in place. */
#define SPACE(c) ((c) == ' ' || ((c) >= '\t' && (c) <= '\r'))

static char *smash(char *s, size_t *n) {
    while (*n && SPACE(*s)) s++, (*n)--;
    while (*n && SPACE(s[*n - 1])) (*n)--;
    for (size_t i = 0; i < *n; i++)
        if (s[i] >= 'A' && s[i] <= 'Z') s[i] += 'a' - 'A';
    s[*n] = 0;
    return s;
}

YJNI(jint, yax_1smash_1login)(JNIEnv *env, jclass cls, jstring login, jobject smashed) {
    size_t n;
    char *b = utf8(env, login, &n);
    if (!b) return 0;
    char *s = smash(b, &n);
    jint rc = n == 0 ? YAX_YUID_ERROR | YAX_YUID_BAD_LOGIN
        : n > YAX_MAX_UDB_LOGIN_LENGTH ? YAX_YUID_ERROR | YAX_YUID_LONG_LOGIN : 0;
    if (!rc) put(env, smashed, jstr(env, s, n));
    free(b);
    return rc;
}

YJNI(jint, yax_1smash_1primary_1key)(JNIEnv *env, jclass cls, jstring login, jobject smashed,
                                     jlong maxlen) {
    size_t n;
    char *b = utf8(env, login, &n);
    if (!b) return 0;
    char *s = smash(b, &n);
    jint rc = n == 0 ? YAX_YUID_ERROR | YAX_YUID_BAD_LOGIN
        : maxlen < 1 ? YAX_YUID_ERROR | YAX_YUID_BUFFER_TOO_SMALL : 0;
    if (!rc) {
        /* Cut to maxlen bytes, not inside a UTF-8 sequence. */
        if (n > (size_t) maxlen) n = maxlen;
        while (n && (s[n] & 0xC0) == 0x80) n--;
        put(env, smashed, jstr(env, s, n));
    }
    free(b);
    return rc;
}

/* 1 to YAX_YUID_MAX_GEN_LENGTH ASCII letters or digits. */
static int valid_generation(const char *g, size_t n) {
    if (n < 1 || n > YAX_YUID_MAX_GEN_LENGTH) return 0;
    for (size_t i = 0; i < n; i++)
        if (!((g[i] >= '0' && g[i] <= '9') || (g[i] >= 'a' && g[i] <= 'z') || (g[i] >= 'A' && g[i] <= 'Z')))
            return 0;
    return 1;
}

YJNI(jint, yax_1is_1valid_1generation_1id)(JNIEnv *env, jclass cls, jstring generation) {
    size_t n;
    char *g = generation ? utf8(env, generation, &n) : NULL;
    int valid = g && valid_generation(g, n);
    free(g);
    return valid;
}

/* ---- Y64: Base64 with '.', '_' and the pad '-' ---- */

static const char Y64[] = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789._";

#define Y64_ENCODE_LEN(n) (((n) + 2) / 3 * 4 + 1)

/* Writes the Y64 text of the n bytes at in and a 0 byte to out; returns the text's length. */
static size_t y64_encode(const unsigned char *in, size_t n, char *out) {
    size_t o = 0;
    for (size_t i = 0; i < n; i += 3) {
        unsigned long v = (unsigned long) in[i] << 16 | (i + 1 < n ? in[i + 1] << 8 : 0)
            | (i + 2 < n ? in[i + 2] : 0);
        out[o++] = Y64[v >> 18 & 63];
        out[o++] = Y64[v >> 12 & 63];
        out[o++] = i + 1 < n ? Y64[v >> 6 & 63] : '-';
        out[o++] = i + 2 < n ? Y64[v & 63] : '-';
    }
    out[o] = 0;
    return o;
}

static int y64_digit(char c) {
    const char *p = c ? strchr(Y64, c) : NULL;
    return p ? (int) (p - Y64) : -1;
}

/* The count of coded chars at in, up to its pad, a 0 byte or n. */
static size_t y64_coded(const char *in, size_t n) {
    size_t k = 0;
    while (k < n && in[k] && in[k] != '-') k++;
    return k;
}

/* The exact decoded size of the coded text at in, plus one. */
static jlong y64_decode_len(const char *in, size_t n) {
    size_t k = y64_coded(in, n);
    return k / 4 * 3 + (k % 4 > 1 ? k % 4 - 1 : 0) + 1;
}

/*
 * Decodes the coded text at in into out, which holds y64_decode_len bytes; returns the decoded
 * count, or -1 with YAXException pending for a char outside the alphabet.
 */
static long y64_decode(JNIEnv *env, const char *in, size_t n, unsigned char *out) {
    size_t k = y64_coded(in, n), o = 0;
    unsigned long v = 0;
    for (size_t i = 0; i < k; i++) {
        int d = y64_digit(in[i]);
        if (d < 0) return YAX_EXCEPTION(env, "Not a Y64 character"), -1;
        v = v << 6 | d;
        if (i % 4 == 3) out[o++] = v >> 16, out[o++] = v >> 8, out[o++] = v, v = 0;
    }
    if (k % 4 == 1) return YAX_EXCEPTION(env, "Malformed Y64 input"), -1;
    if (k % 4 == 2) out[o++] = v >> 4;
    if (k % 4 == 3) out[o++] = v >> 10, out[o++] = v >> 2;
    return o;
}

YJNI(jstring, yax_1toY64)(JNIEnv *env, jclass cls, jstring in, jobject out) {
    size_t n;
    char *b = utf8(env, in, &n);
    if (!b) return NULL;
    char *coded = malloc(Y64_ENCODE_LEN(n));
    size_t m = y64_encode((unsigned char *) b, n, coded);
    jstring s = put(env, out, jstr(env, coded, m));
    free(coded);
    free(b);
    return s;
}

YJNI(jstring, yax_1fromY64)(JNIEnv *env, jclass cls, jstring in, jobject out) {
    size_t n;
    char *b = utf8(env, in, &n);
    if (!b) return NULL;
    char *plain = malloc(y64_decode_len(b, n));
    long m = y64_decode(env, b, n, (unsigned char *) plain);
    jstring s = m < 0 ? NULL : put(env, out, jstr(env, plain, m));
    free(plain);
    free(b);
    return s;
}

YJNI(jint, yax_1toY64Bin)(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out, jlong len) {
    char *b = bytes(env, in, len);
    if (!b) return 0;
    jint rc = len == 0 ? -2 : length(env, out) < Y64_ENCODE_LEN(len) ? -1 : 0;
    if (rc == 0) {
        char *coded = malloc(Y64_ENCODE_LEN(len));
        y64_encode((unsigned char *) b, len, coded);
        (*env)->SetByteArrayRegion(env, out, 0, Y64_ENCODE_LEN(len), (jbyte *) coded);
        free(coded);
    }
    free(b);
    return rc;
}

/*
 * Decodes the first len bytes of in, up to a 0 byte, into memory the caller frees; the decoded
 * count in *m. NULL with an exception pending.
 */
static char *y64_decode_array(JNIEnv *env, jbyteArray in, jlong len, long *m) {
    char *b = bytes(env, in, len);
    if (!b) return NULL;
    char *plain = malloc(y64_decode_len(b, len));
    *m = y64_decode(env, b, len, (unsigned char *) plain);
    free(b);
    if (*m < 0) free(plain), plain = NULL;
    return plain;
}

YJNI(jint, yax_1fromY64Bin_1_1SWIG_10)(JNIEnv *env, jclass cls, jbyteArray in, jbyteArray out) {
    long m;
    char *plain = y64_decode_array(env, in, length(env, in), &m);
    if (!plain) return 0;
    jint rc = !out ? (NPE(env, "out must not be null"), 0) : m > length(env, out) ? -1 : m;
    if (rc > 0) (*env)->SetByteArrayRegion(env, out, 0, m, (jbyte *) plain);
    free(plain);
    return rc;
}

YJNI(jbyteArray, yax_1fromY64Bin_1_1SWIG_11)(JNIEnv *env, jclass cls, jbyteArray in, jint len) {
    long m;
    char *plain = y64_decode_array(env, in, len, &m);
    jbyteArray a = plain ? (*env)->NewByteArray(env, m) : NULL;
    if (a) (*env)->SetByteArrayRegion(env, a, 0, m, (jbyte *) plain);
    free(plain);
    return a;
}

YJNI(jlong, yax_1y64encode_1len)(JNIEnv *env, jclass cls, jlong len) {
    return Y64_ENCODE_LEN(len);
}

YJNI(jlong, yax_1y64decode_1len)(JNIEnv *env, jclass cls, jbyteArray coded) {
    char *b = bytes(env, coded, length(env, coded));
    jlong n = b ? y64_decode_len(b, length(env, coded)) : 0;
    free(b);
    return n;
}

/* ---- YUIDs and registration weeks ---- */

YJNI(jint, yax_1yuid_1encode)(JNIEnv *env, jclass cls, jobject dst, jstring login, jstring generation) {
    size_t n, gn = 0;
    char *b = utf8(env, login, &n);
    if (!b) return 0;
    char *g = generation ? utf8(env, generation, &gn) : NULL;
    char *s = smash(b, &n);
    jint rc = (n == 0 ? YAX_YUID_BAD_LOGIN : 0) | (n > YAX_MAX_UDB_LOGIN_LENGTH ? YAX_YUID_LONG_LOGIN : 0)
        | (gn > YAX_YUID_MAX_GEN_LENGTH ? YAX_YUID_LONG_GENERATION : 0)
        | (!g || !valid_generation(g, gn) ? YAX_YUID_BAD_GENERATION : 0);
    if (rc) {
        rc |= YAX_YUID_ERROR;
    } else {
        char *plain = malloc(n + gn + 1), *coded = malloc(Y64_ENCODE_LEN(n + gn));
        memcpy(plain, s, n);
        memcpy(plain + n, g, gn);
        put(env, dst, jstr(env, coded, y64_encode((unsigned char *) plain, n + gn, coded)));
        free(plain);
        free(coded);
    }
    free(g);
    free(b);
    return rc;
}

YJNI(jstring, yax_1reg_1to_1weeks_1r)(JNIEnv *env, jclass cls, jstring encodeBuf, jobject date) {
    if (!date) return NPE(env, "date must not be null");
    jmethodID getTime = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, date), "getTime", "()J");
    jlong since = (*env)->CallLongMethod(env, date, getTime) - YAX_LOGIN_MY_EPOCH * 1000LL;
    if (since < 0 || since / WEEK_IN_MS >= 64 * 64 * 64)
        return YAX_EXCEPTION(env, "Date out of the range of registration weeks");
    jlong w = since / WEEK_IN_MS;
    char weeks[4] = {Y64[w >> 12 & 63], Y64[w >> 6 & 63], Y64[w & 63], 0};
    return (*env)->NewStringUTF(env, weeks);
}

YJNI(jobject, yax_1weeks_1to_1reg)(JNIEnv *env, jclass cls, jstring weeks) {
    size_t n;
    char *b = utf8(env, weeks, &n);
    if (!b) return NULL;
    unsigned long long w = 0;
    int valid = n > 0;
    for (size_t i = 0; i < n && valid; i++) {
        valid = y64_digit(b[i]) >= 0;
        w = w * 64 + y64_digit(b[i]);
    }
    free(b);
    if (!valid) return YAX_EXCEPTION(env, "Not a registration weeks value");
    jclass date = (*env)->FindClass(env, "java/util/Date");
    return (*env)->NewObject(env, date, (*env)->GetMethodID(env, date, "<init>", "(J)V"),
                             (jlong) (YAX_LOGIN_MY_EPOCH * 1000ULL + w * WEEK_IN_MS));
}

/* ---- Rocketmail data ---- */

/*
 * Each printable ASCII char (33 to 126) is rotated 47 places within that range, which undoes
 * itself; other chars are kept. Escaping then writes '%' as "%25" and '&' as "%26".
 */
enum { DECRYPT, ENCRYPT, ENCRYPT_ESCAPED };

static jstring rocketmail(JNIEnv *env, jstring in, jobject out, int mode) {
    size_t n, m = 0;
    char *b = utf8(env, in, &n);
    if (!b) return NULL;
    char *o = malloc(3 * n + 1);
    for (size_t i = 0; i < n; i++) {
        char c = b[i];
        if (mode == DECRYPT && c == '%' && b[i + 1] == '2' && (b[i + 2] == '5' || b[i + 2] == '6'))
            c = b[i += 2] == '5' ? '%' : '&';
        if (c >= 33 && c <= 126) c = 33 + (c - 33 + 47) % 94;
        if (mode == ENCRYPT_ESCAPED && (c == '%' || c == '&'))
            m += sprintf(o + m, "%%%02X", c);
        else
            o[m++] = c;
    }
    jstring s = put(env, out, jstr(env, o, m));
    free(o);
    free(b);
    return s;
}

YJNI(jstring, yax_1encryptRocketmailData)(JNIEnv *env, jclass cls, jstring in, jobject out) {
    return rocketmail(env, in, out, ENCRYPT_ESCAPED);
}

YJNI(jstring, yax_1encryptRocketmailDataNoEscape)(JNIEnv *env, jclass cls, jstring in, jobject out) {
    return rocketmail(env, in, out, ENCRYPT);
}

YJNI(jstring, yax_1decryptRocketmailData)(JNIEnv *env, jclass cls, jstring in, jobject out) {
    return rocketmail(env, in, out, DECRYPT);
}

/* ---- Hashes ---- */

/* FNV-1a over the n bytes at b, 64-bit, or 32-bit when bits is 32. */
static uint64_t fnv1a(const char *b, size_t n, int bits) {
    uint64_t h = bits == 32 ? 0x811c9dc5ULL : 0xcbf29ce484222325ULL;
    uint64_t prime = bits == 32 ? 0x01000193ULL : 0x100000001b3ULL;
    for (size_t i = 0; i < n; i++)
        h = (h ^ (unsigned char) b[i]) * prime & (bits == 32 ? 0xffffffffULL : ~0ULL);
    return h;
}

/* ---- Wide paths ---- */

YJNI(jstring, yax_1loginToWidePath_1r)(JNIEnv *env, jclass cls, jobject buf, jstring login, jstring domain) {
    size_t n, dn;
    char *b = utf8(env, login, &n);
    char *d = b ? utf8(env, domain, &dn) : NULL;
    jstring s = NULL;
    if (d) {
        char *smashed = smash(b, &n);
        if (n && dn) {
            uint64_t h = fnv1a(smashed, n, 32);
            char *path = malloc(dn + n + 8);
            int m = sprintf(path, "%s/%02x/%02x/%s", d, (unsigned) (h & 0xff), (unsigned) (h >> 8 & 0xff), smashed);
            s = put(env, buf, jstr(env, path, m));
            free(path);
        }
    }
    free(d);
    free(b);
    return s;
}

/*
 * Hashes the UTF-8 bytes of s or, when s is null, the first len bytes of a; returns 0 with an
 * exception pending when the input is null or too short.
 */
static int hash(JNIEnv *env, jstring s, jbyteArray a, jlong len, int bits, uint64_t *h) {
    size_t n = len;
    char *b = s ? utf8(env, s, &n) : bytes(env, a, len);
    if (!b) return 0;
    *h = fnv1a(b, n, bits);
    free(b);
    return 1;
}

/* h, read unsigned, as a BigInteger. */
static jobject big_integer(JNIEnv *env, uint64_t h) {
    char digits[21];
    sprintf(digits, "%llu", (unsigned long long) h);
    jclass c = (*env)->FindClass(env, "java/math/BigInteger");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;)V"),
                             (*env)->NewStringUTF(env, digits));
}

YJNI(jlong, yax_1hash_1fnv64)(JNIEnv *env, jclass cls, jstring s) {
    uint64_t h = 0;
    hash(env, s, NULL, 0, 64, &h);
    return h;
}

YJNI(jobject, yax_1hash_1fnv64_1bi)(JNIEnv *env, jclass cls, jstring s) {
    uint64_t h;
    return hash(env, s, NULL, 0, 64, &h) ? big_integer(env, h) : NULL;
}

YJNI(jlong, yax_1hash_1fnv64_1buf)(JNIEnv *env, jclass cls, jbyteArray buf, jlong len) {
    uint64_t h = 0;
    hash(env, NULL, buf, len, 64, &h);
    return h;
}

YJNI(jobject, yax_1hash_1fnv64_1buf_1bi)(JNIEnv *env, jclass cls, jbyteArray buf, jlong len) {
    uint64_t h;
    return hash(env, NULL, buf, len, 64, &h) ? big_integer(env, h) : NULL;
}

YJNI(jlong, yax_1hash_1fnv32)(JNIEnv *env, jclass cls, jstring s) {
    uint64_t h = 0;
    hash(env, s, NULL, 0, 32, &h);
    return h;
}

YJNI(jlong, yax_1hash_1fnv32_1buf)(JNIEnv *env, jclass cls, jbyteArray buf, jlong len) {
    uint64_t h = 0;
    hash(env, NULL, buf, len, 32, &h);
    return h;
}

/* ---- Partitions ---- */

/*
 * The part of nParts for hash h, read unsigned, stepping forward (wrapping) past parts that are
 * down: those with '0' in live (nLive chars; the parts past them are live), or with 0 in frac (an
 * array of nParts entries, or NULL). -1 when nParts < 1 or no part is live.
 */
static jlong part(jlong nParts, uint64_t h, const char *live, size_t nLive, const unsigned int *frac) {
    for (jlong i = 0; i < nParts; i++) {
        uint64_t p = (h % (uint64_t) nParts + i) % (uint64_t) nParts;
        if (!(live && p < nLive && live[p] == '0') && !(frac && frac[p] == 0)) return p;
    }
    return -1;
}

static jlong failover(JNIEnv *env, jlong nParts, uint64_t h, jstring live) {
    size_t n = 0;
    char *b = live ? utf8(env, live, &n) : NULL;
    jlong p = live && !b ? -1 : part(nParts, h, b, n, NULL);
    free(b);
    return p;
}

#define FRACTION(live) ((const unsigned int *) (intptr_t) (live))

YJNI(jlong, yax_1magicPartInteger)(JNIEnv *env, jclass cls, jlong nParts, jlong h) {
    return part(nParts, h, NULL, 0, NULL);
}

YJNI(jlong, yax_1magicPartString)(JNIEnv *env, jclass cls, jlong nParts, jstring key) {
    uint64_t h;
    return hash(env, key, NULL, 0, 64, &h) ? part(nParts, h, NULL, 0, NULL) : -1;
}

YJNI(jlong, yax_1magicPartBuffer)(JNIEnv *env, jclass cls, jlong nParts, jbyteArray key, jlong len) {
    uint64_t h;
    return hash(env, NULL, key, len, 64, &h) ? part(nParts, h, NULL, 0, NULL) : -1;
}

YJNI(jlong, yax_1magicPartIntegerWithFailover)(JNIEnv *env, jclass cls, jlong nParts, jlong h, jstring live) {
    return failover(env, nParts, h, live);
}

YJNI(jlong, yax_1magicPartStringWithFailover)(JNIEnv *env, jclass cls, jlong nParts, jstring key, jstring live) {
    uint64_t h;
    return hash(env, key, NULL, 0, 64, &h) ? failover(env, nParts, h, live) : -1;
}

YJNI(jlong, yax_1magicPartBufferWithFailover)(JNIEnv *env, jclass cls, jlong nParts, jbyteArray key,
                                              jlong len, jstring live) {
    uint64_t h;
    return hash(env, NULL, key, len, 64, &h) ? failover(env, nParts, h, live) : -1;
}

YJNI(jlong, yax_1magicPartIntegerWithFraction)(JNIEnv *env, jclass cls, jlong nParts, jlong h, jlong live) {
    return part(nParts, h, NULL, 0, FRACTION(live));
}

YJNI(jlong, yax_1magicPartStringWithFraction)(JNIEnv *env, jclass cls, jlong nParts, jstring key, jlong live) {
    uint64_t h;
    return hash(env, key, NULL, 0, 64, &h) ? part(nParts, h, NULL, 0, FRACTION(live)) : -1;
}

YJNI(jlong, yax_1magicPartBufferWithFraction)(JNIEnv *env, jclass cls, jlong nParts, jbyteArray key,
                                              jlong len, jlong live) {
    uint64_t h;
    return hash(env, NULL, key, len, 64, &h) ? part(nParts, h, NULL, 0, FRACTION(live)) : -1;
}

/* ---- Base 32: 0-9 then a-v ---- */

YJNI(jstring, yax_1encode32_1r)(JNIEnv *env, jclass cls, jobject number, jobject buf) {
    if (!number) return NPE(env, "number must not be null");
    jmethodID toString = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, number), "toString",
                                             "(I)Ljava/lang/String;");
    return put(env, buf, (*env)->CallObjectMethod(env, number, toString, 32));
}

YJNI(jobject, yax_1decode32)(JNIEnv *env, jclass cls, jstring s, jint len) {
    if (!s) return NPE(env, "encodedNum must not be null");
    if (len < 0 || len > (*env)->GetStringLength(env, s))
        return throw_new(env, "java/lang/StringIndexOutOfBoundsException", "length out of range");
    /* A char past ASCII ends the check at its first byte, so the bytes up to it are its chars. */
    const char *u = (*env)->GetStringUTFChars(env, s, NULL);
    char *digits = strndup(u, len);
    (*env)->ReleaseStringUTFChars(env, s, u);
    int valid = len > 0;
    for (jint i = 0; i < len && valid; i++)
        valid = (digits[i] >= '0' && digits[i] <= '9') || (digits[i] >= 'a' && digits[i] <= 'v');
    jclass c = (*env)->FindClass(env, "java/math/BigInteger");
    jobject n = valid ? (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(Ljava/lang/String;I)V"),
                                          (*env)->NewStringUTF(env, digits), 32) : NULL;
    free(digits);
    return n;
}

/* ---- Profile cookies ---- */

/* The codes of YaxProfile's yaxProfileJob and yaxProfileIndustry, whose bit values follow their order. */
static const char *JOBS[] = {"st", "ac", "p", "t", "ad", "sa", "h", "r", "n", "o", "m", "ot", "cs",
                             "tc", "ks", "se", NULL};
static const char *INDUSTRIES[] = {"bnk", "ci", "chw", "csw", "edu", "eng", "mfg", "biz", "hea", "ent",
                                   "tra", "rtl", "org", "gov", "leg", "oth", "uem", NULL};

static jlong code(const char **names, const char *name) {
    for (int i = 0; names[i]; i++)
        if (!strcmp(names[i], name)) return 1L << i;
    return 0;
}

/*
 * The cookie is '&'-separated name=value pairs: b year of birth less 1900, g gender, j job code,
 * i industry code, z postal code, c country.
 */
YJNI(jobject, yax_1decode_1profile)(JNIEnv *env, jclass cls, jstring subcookie) {
    size_t n = 0;
    char *b = subcookie ? utf8(env, subcookie, &n) : NULL;
    const char *yob = "", *gender = "", *job = "", *industry = "", *zip = "", *country = "";
    int valid = b && n;
    for (char *p = valid ? b : NULL, *next; p && valid; p = next) {
        if ((next = strchr(p, '&'))) *next++ = 0;
        char *value = strchr(p, '=');
        if (!(valid = value != NULL)) break;
        *value++ = 0;
        if (!strcmp(p, "b")) yob = value;
        else if (!strcmp(p, "g")) gender = value;
        else if (!strcmp(p, "j")) job = value;
        else if (!strcmp(p, "i")) industry = value;
        else if (!strcmp(p, "z")) zip = value;
        else if (!strcmp(p, "c")) country = value;
    }
    jobject profile = NULL;
    if (!valid) {
        YAX_EXCEPTION(env, "Malformed profile cookie");
    } else {
        jclass c = (*env)->FindClass(env, "syrenia/ycore/yax/YaxProfile");
        jmethodID init = (*env)->GetMethodID(env, c, "<init>",
            "(JJJLjava/lang/String;Ljava/lang/String;Ljava/lang/String;JLjava/lang/String;)V");
        profile = (*env)->NewObject(env, c, init, (jlong) atoll(yob), code(JOBS, job),
                                    code(INDUSTRIES, industry), jstr(env, gender, strlen(gender)),
                                    jstr(env, job, strlen(job)), jstr(env, industry, strlen(industry)),
                                    (jlong) atoll(zip), jstr(env, country, strlen(country)));
    }
    free(b);
    return profile;
}

/* ---- The YAXProfile and ByteReturn structs ---- */

struct yax_profile {
    void *opaque;
    int rc;
    char *error;
};

struct byte_return {
    char *opaque;
    int rc;
    int outlen;
};

/* The struct at address p; NULL with NullPointerException pending for address 0. */
static void *at(JNIEnv *env, jlong p) {
    return p ? (void *) (intptr_t) p : NPE(env, "the struct is closed");
}

static void set_text(JNIEnv *env, char **text, jstring value) {
    size_t n;
    char *b = value ? utf8(env, value, &n) : NULL;
    if (value && !b) return;
    free(*text);
    *text = b;
}

static jstring get_text(JNIEnv *env, const char *text) {
    return text ? jstr(env, text, strlen(text)) : NULL;
}

#define FIELD_SET(Struct, struct_name, field, type, store) \
    YJNI(void, Struct##_1##field##_1set)(JNIEnv *env, jclass cls, jlong p, jobject proxy, type value) { \
        struct struct_name *s = at(env, p); \
        if (s) store; \
    }
#define FIELD_GET(Struct, struct_name, field, type, load) \
    YJNI(type, Struct##_1##field##_1get)(JNIEnv *env, jclass cls, jlong p, jobject proxy) { \
        struct struct_name *s = at(env, p); \
        return s ? load : 0; \
    }

FIELD_SET(YAXProfile, yax_profile, _1opaque, jlong, s->opaque = (void *) (intptr_t) value)
FIELD_GET(YAXProfile, yax_profile, _1opaque, jlong, (jlong) (intptr_t) s->opaque)
FIELD_SET(YAXProfile, yax_profile, rc, jint, s->rc = value)
FIELD_GET(YAXProfile, yax_profile, rc, jint, s->rc)
FIELD_SET(YAXProfile, yax_profile, error, jstring, set_text(env, &s->error, value))
FIELD_GET(YAXProfile, yax_profile, error, jstring, get_text(env, s->error))
FIELD_SET(ByteReturn, byte_return, _1opaque, jstring, set_text(env, &s->opaque, value))
FIELD_GET(ByteReturn, byte_return, _1opaque, jstring, get_text(env, s->opaque))
FIELD_SET(ByteReturn, byte_return, rc, jint, s->rc = value)
FIELD_GET(ByteReturn, byte_return, rc, jint, s->rc)
FIELD_SET(ByteReturn, byte_return, outlen, jint, s->outlen = value)
FIELD_GET(ByteReturn, byte_return, outlen, jint, s->outlen)

/* new_ allocates a zeroed struct, _destroy frees the text it holds, delete_ that and the struct. */
#define LIFETIME(Struct, struct_name, text) \
    YJNI(jlong, new_1##Struct)(JNIEnv *env, jclass cls) { \
        return (jlong) (intptr_t) calloc(1, sizeof(struct struct_name)); \
    } \
    YJNI(void, Struct##_1destroy)(JNIEnv *env, jclass cls, jlong p, jobject proxy) { \
        struct struct_name *s = at(env, p); \
        if (s) free(s->text), s->text = NULL; \
    } \
    YJNI(void, delete_1##Struct)(JNIEnv *env, jclass cls, jlong p) { \
        struct struct_name *s = at(env, p); \
        if (s) free(s->text), free(s); \
    }

LIFETIME(YAXProfile, yax_profile, error)
LIFETIME(ByteReturn, byte_return, opaque)
