/*
 * native-lib: the protected book container behind ndk/Decryption (called through utils/PwdUtils).
 *
 * Container file (integers little endian):
 *   0   "ISBK"        magic
 *   4   u32 1         version
 *   8   16 bytes      salt, random per file
 *   24  72 bytes      binding block, encrypted: i64 works/product id (0 = none), u8 uuid length,
 *                     63 bytes uuid (device uuid, or the maker's member id, or empty)
 *   96  u32 n         header length
 *   100 n bytes       header, encrypted: "key\0value\0" pairs, keys named as the Works fields
 *                     (title, fileName, preview_url, limiteTime, limiteDate, openTimes,
 *                     countopenTimes, pwd, pwdErrorTimes, custome, readType)
 *   100+n ...         the original file, encrypted
 * Cipher: ChaCha20. The file key is a ChaCha20 block of the compiled-in app secret keyed by the
 * salt; binding block, header and payload each use their own nonce. Binding rewrites only the
 * fixed-size binding block, in place.
 *
 * Every native returns a HashMap<String,String> with "resultcode":
 *   "0" ok, "1" file missing or unreadable, "2" not a container, "3" bound to another device uuid,
 *   "4" bound to another product id, "5" cannot write the output, "6" uuid too long (over 63 bytes).
 *
 * makeencryption(title, srcUrl, outSrcUrl = out folder, previewUrl, limiteTime, limiteDate,
 *   openTimes, countOpenTimes, pwderrortimes): container for an uploaded product, no binding.
 * encryption(title, srcUrl, outSrcUrl = out folder, previewUrl, previewpicUrl = the password
 *   (the native has no pwd parameter; see-assistant files have no preview picture), limiteTime,
 *   limiteDate, openTimes, countopentimes, custome, uuid = maker's member id, pwderrortimes,
 *   fileid = works id or "" for a new one (current time in ms), isShowSelect = readType).
 *   Both write <out folder>/<source name without extension>_<ms>.dat and return "outSrcFile".
 * downloadencryption(fileid = container path, key = device uuid, itime = product id): binds in
 *   place; refused (file unchanged) when bound to another uuid of 10 or more chars (a shorter one
 *   is a member id) or to another non-zero product id.
 * decryption(key = container path, fileid = out folder): writes <out folder>/<original name> and
 *   returns "worksId", "uuid", "outSrcFile", every header pair, and "createDate" (= limiteDate,
 *   the expiry day MyBookFragment3 reads).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>
#include <unistd.h>

#define HEAD_SIZE 100
#define BIND_OFF 24
#define BIND_SIZE 72
#define UUID_MAX 63
#define HEADER_MAX (1 << 20)

static const uint8_t APP_SECRET[32] = "pellavia.istore/native-lib/v1 ky";
static const uint8_t MAGIC[4] = {'I', 'S', 'B', 'K'};

/* ---- ChaCha20 ---- */

typedef struct {
    uint32_t st[16];
    uint8_t buf[64];
    int pos;
} Stream;

#define ROTL(a, b) (((a) << (b)) | ((a) >> (32 - (b))))
#define QR(a, b, c, d) \
    a += b; d ^= a; d = ROTL(d, 16); c += d; b ^= c; b = ROTL(b, 12); \
    a += b; d ^= a; d = ROTL(d, 8); c += d; b ^= c; b = ROTL(b, 7)

static uint32_t rd32(const uint8_t *p) {
    return (uint32_t) p[0] | ((uint32_t) p[1] << 8) | ((uint32_t) p[2] << 16) | ((uint32_t) p[3] << 24);
}

static void wr32(uint8_t *p, uint32_t v) {
    p[0] = (uint8_t) v;
    p[1] = (uint8_t) (v >> 8);
    p[2] = (uint8_t) (v >> 16);
    p[3] = (uint8_t) (v >> 24);
}

static void chacha_block(const uint32_t in[16], uint8_t out[64]) {
    uint32_t x[16];
    int i;
    memcpy(x, in, sizeof(x));
    for (i = 0; i < 10; i++) {
        QR(x[0], x[4], x[8], x[12]);
        QR(x[1], x[5], x[9], x[13]);
        QR(x[2], x[6], x[10], x[14]);
        QR(x[3], x[7], x[11], x[15]);
        QR(x[0], x[5], x[10], x[15]);
        QR(x[1], x[6], x[11], x[12]);
        QR(x[2], x[7], x[8], x[13]);
        QR(x[3], x[4], x[9], x[14]);
    }
    for (i = 0; i < 16; i++) {
        wr32(out + 4 * i, x[i] + in[i]);
    }
}

static void stream_init(Stream *s, const uint8_t key[32], const uint8_t nonce[12], uint32_t counter) {
    int i;
    s->st[0] = 0x61707865;
    s->st[1] = 0x3320646e;
    s->st[2] = 0x79622d32;
    s->st[3] = 0x6b206574;
    for (i = 0; i < 8; i++) {
        s->st[4 + i] = rd32(key + 4 * i);
    }
    s->st[12] = counter;
    for (i = 0; i < 3; i++) {
        s->st[13 + i] = rd32(nonce + 4 * i);
    }
    s->pos = 64;
}

static void stream_xor(Stream *s, uint8_t *data, size_t n) {
    size_t i;
    for (i = 0; i < n; i++) {
        if (s->pos == 64) {
            chacha_block(s->st, s->buf);
            s->st[12]++;
            s->pos = 0;
        }
        data[i] ^= s->buf[s->pos++];
    }
}

/* File key: one block of ChaCha20 under the app secret, nonce and counter taken from the salt. */
static void file_key(const uint8_t salt[16], uint8_t key[32]) {
    Stream s;
    stream_init(&s, APP_SECRET, salt, rd32(salt + 12));
    memset(key, 0, 32);
    stream_xor(&s, key, 32);
}

/* Streams of one file: 1 header, 2 binding block, 3 payload. */
static void part_stream(Stream *s, const uint8_t key[32], uint8_t part) {
    uint8_t nonce[12];
    memset(nonce, 0, sizeof(nonce));
    nonce[0] = part;
    stream_init(s, key, nonce, 0);
}

static void make_salt(uint8_t salt[16]) {
    struct timeval tv;
    FILE *f = fopen("/dev/urandom", "rb");
    size_t got = 0;
    int i;
    if (f != NULL) {
        got = fread(salt, 1, 16, f);
        fclose(f);
    }
    if (got != 16) {
        gettimeofday(&tv, NULL);
        for (i = 0; i < 16; i++) {
            salt[i] = (uint8_t) ((tv.tv_usec >> (i % 3 * 8)) ^ (tv.tv_sec >> (i % 4 * 8)) ^ (getpid() * (i + 7)));
        }
    }
}

static int64_t now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (int64_t) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

/* ---- binding block and header ---- */

typedef struct {
    int64_t works_id;
    char uuid[UUID_MAX + 1];
} Bind;

static void bind_crypt(const uint8_t key[32], uint8_t block[BIND_SIZE]) {
    Stream s;
    part_stream(&s, key, 2);
    stream_xor(&s, block, BIND_SIZE);
}

static void bind_pack(const Bind *b, const uint8_t key[32], uint8_t block[BIND_SIZE]) {
    size_t n = strlen(b->uuid);
    memset(block, 0, BIND_SIZE);
    wr32(block, (uint32_t) ((uint64_t) b->works_id & 0xffffffffu));
    wr32(block + 4, (uint32_t) ((uint64_t) b->works_id >> 32));
    block[8] = (uint8_t) n;
    memcpy(block + 9, b->uuid, n);
    bind_crypt(key, block);
}

static int bind_unpack(uint8_t block[BIND_SIZE], const uint8_t key[32], Bind *b) {
    bind_crypt(key, block);
    b->works_id = (int64_t) ((uint64_t) rd32(block) | ((uint64_t) rd32(block + 4) << 32));
    if (block[8] > UUID_MAX) {
        return 2;
    }
    memcpy(b->uuid, block + 9, block[8]);
    b->uuid[block[8]] = '\0';
    return 0;
}

typedef struct {
    char *data;
    size_t len;
    size_t cap;
} Buf;

static void buf_add(Buf *b, const char *s) {
    size_t n = strlen(s) + 1;
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 256;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, s, n);
    b->len += n;
}

static void buf_pair(Buf *b, const char *key, const char *value) {
    buf_add(b, key);
    buf_add(b, value);
}

static void buf_pair_int(Buf *b, const char *key, long long value) {
    char num[32];
    snprintf(num, sizeof(num), "%lld", value);
    buf_pair(b, key, num);
}

/* Value of key in a parsed header, NULL when absent. */
static const char *header_get(const char *h, size_t len, const char *key) {
    size_t p = 0;
    while (p < len) {
        const char *k = h + p;
        const char *v = k + strlen(k) + 1;
        if (strcmp(k, key) == 0) {
            return v;
        }
        p = (size_t) (v - h) + strlen(v) + 1;
    }
    return NULL;
}

/* A header is whole "key\0value\0" pairs. */
static int header_ok(const char *h, size_t len) {
    size_t p = 0;
    int n = 0;
    if (len == 0 || h[len - 1] != '\0') {
        return 0;
    }
    while (p < len) {
        p += strlen(h + p) + 1;
        n++;
    }
    return n % 2 == 0;
}

static const char *base_name(const char *path) {
    const char *slash = strrchr(path, '/');
    return slash != NULL ? slash + 1 : path;
}

/* dir + "/" + name, without doubling a trailing "/". */
static char *join_path(const char *dir, const char *name) {
    size_t n = strlen(dir);
    char *p = malloc(n + strlen(name) + 2);
    strcpy(p, dir);
    if (n == 0 || dir[n - 1] != '/') {
        strcat(p, "/");
    }
    strcat(p, name);
    return p;
}

/* Reads the fixed head; 0, or 1 (unreadable) / 2 (not a container). */
static int read_head(FILE *f, uint8_t head[HEAD_SIZE], uint8_t key[32], Bind *bind) {
    uint8_t block[BIND_SIZE];
    if (fread(head, 1, HEAD_SIZE, f) != HEAD_SIZE) {
        return 2;
    }
    if (memcmp(head, MAGIC, 4) != 0 || rd32(head + 4) != 1) {
        return 2;
    }
    file_key(head + 8, key);
    memcpy(block, head + BIND_OFF, BIND_SIZE);
    return bind_unpack(block, key, bind);
}

/* ---- file operations ---- */

/* Writes a container of src into out_dir; *out_path gets its (malloc'd) path. */
static int write_container(const char *src, const char *out_dir, const Bind *bind, const Buf *header, char **out_path) {
    uint8_t head[HEAD_SIZE];
    uint8_t key[32];
    uint8_t chunk[65536];
    char name[1024];
    const char *base = base_name(src);
    const char *dot = strrchr(base, '.');
    int stem = dot != NULL && dot != base ? (int) (dot - base) : (int) strlen(base);
    uint8_t *h;
    Stream s;
    size_t n;
    int bad;
    FILE *in = fopen(src, "rb");
    FILE *out;
    if (in == NULL) {
        return 1;
    }
    if (stem > 200) {
        stem = 200;
    }
    snprintf(name, sizeof(name), "%.*s_%lld.dat", stem, base, (long long) now_ms());
    *out_path = join_path(out_dir, name);
    out = fopen(*out_path, "wb");
    if (out == NULL) {
        free(*out_path);
        fclose(in);
        return 5;
    }

    memset(head, 0, sizeof(head));
    memcpy(head, MAGIC, 4);
    wr32(head + 4, 1);
    make_salt(head + 8);
    file_key(head + 8, key);
    bind_pack(bind, key, head + BIND_OFF);
    wr32(head + 96, (uint32_t) header->len);
    h = malloc(header->len);
    memcpy(h, header->data, header->len);
    part_stream(&s, key, 1);
    stream_xor(&s, h, header->len);
    bad = fwrite(head, 1, HEAD_SIZE, out) != HEAD_SIZE || fwrite(h, 1, header->len, out) != header->len;
    free(h);

    part_stream(&s, key, 3);
    while (!bad && (n = fread(chunk, 1, sizeof(chunk), in)) > 0) {
        stream_xor(&s, chunk, n);
        bad = fwrite(chunk, 1, n, out) != n;
    }
    bad = bad || ferror(in);
    fclose(in);
    if (fclose(out) != 0 || bad) {
        remove(*out_path);
        free(*out_path);
        return 5;
    }
    return 0;
}

static int bind_file(const char *path, const char *uuid, int64_t product_id) {
    uint8_t head[HEAD_SIZE];
    uint8_t key[32];
    Bind old;
    Bind now;
    int code;
    FILE *f;
    if (strlen(uuid) > UUID_MAX) {
        return 6;
    }
    f = fopen(path, "r+b");
    if (f == NULL) {
        return 1;
    }
    code = read_head(f, head, key, &old);
    if (code == 0 && strlen(old.uuid) >= 10 && strcmp(old.uuid, uuid) != 0) {
        code = 3;
    }
    if (code == 0 && old.works_id != 0 && old.works_id != product_id) {
        code = 4;
    }
    if (code == 0) {
        now.works_id = product_id;
        strcpy(now.uuid, uuid);
        bind_pack(&now, key, head + BIND_OFF);
        if (fseek(f, BIND_OFF, SEEK_SET) != 0 || fwrite(head + BIND_OFF, 1, BIND_SIZE, f) != BIND_SIZE) {
            code = 5;
        }
    }
    if (fclose(f) != 0 && code == 0) {
        code = 5;
    }
    return code;
}

/* Restores the original file; on 0, *header (malloc'd, *header_len bytes), *bind, *out_path set. */
static int restore_file(const char *path, const char *out_dir, char **header, size_t *header_len, Bind *bind, char **out_path) {
    uint8_t head[HEAD_SIZE];
    uint8_t key[32];
    uint8_t chunk[65536];
    const char *file_name;
    uint32_t len;
    Stream s;
    size_t n;
    int bad = 0;
    int code;
    FILE *out;
    FILE *in = fopen(path, "rb");
    if (in == NULL) {
        return 1;
    }
    code = read_head(in, head, key, bind);
    len = code == 0 ? rd32(head + 96) : 0;
    if (code == 0 && (len == 0 || len > HEADER_MAX)) {
        code = 2;
    }
    if (code != 0) {
        fclose(in);
        return code;
    }
    *header = malloc(len);
    *header_len = len;
    if (fread(*header, 1, len, in) != len) {
        code = 2;
    } else {
        part_stream(&s, key, 1);
        stream_xor(&s, (uint8_t *) *header, len);
        file_name = header_ok(*header, len) ? header_get(*header, len, "fileName") : NULL;
        if (file_name == NULL || base_name(file_name)[0] == '\0') {
            code = 2;
        }
    }
    if (code != 0) {
        free(*header);
        fclose(in);
        return code;
    }

    *out_path = join_path(out_dir, base_name(file_name));
    out = fopen(*out_path, "wb");
    if (out == NULL) {
        free(*header);
        free(*out_path);
        fclose(in);
        return 5;
    }
    part_stream(&s, key, 3);
    while (!bad && (n = fread(chunk, 1, sizeof(chunk), in)) > 0) {
        stream_xor(&s, chunk, n);
        bad = fwrite(chunk, 1, n, out) != n;
    }
    bad = bad || ferror(in);
    fclose(in);
    if (fclose(out) != 0 || bad) {
        remove(*out_path);
        free(*header);
        free(*out_path);
        return 5;
    }
    return 0;
}

/* ---- JNI ---- */

/* Copy of a Java string (modified UTF-8), "" for null; free() it. */
static char *jstr(JNIEnv *env, jstring s) {
    const char *c;
    char *copy;
    if (s == NULL) {
        return strdup("");
    }
    c = (*env)->GetStringUTFChars(env, s, NULL);
    copy = strdup(c != NULL ? c : "");
    if (c != NULL) {
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return copy;
}

static jobject new_map(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/util/HashMap");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    jobject map = (*env)->NewObject(env, cls, init);
    (*env)->DeleteLocalRef(env, cls);
    return map;
}

static void put(JNIEnv *env, jobject map, const char *key, const char *value) {
    jclass cls = (*env)->GetObjectClass(env, map);
    jmethodID m = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    jstring k = (*env)->NewStringUTF(env, key);
    jstring v = (*env)->NewStringUTF(env, value);
    jobject old = (*env)->CallObjectMethod(env, map, m, k, v);
    if (old != NULL) {
        (*env)->DeleteLocalRef(env, old);
    }
    (*env)->DeleteLocalRef(env, k);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, cls);
}

static jobject code_map(JNIEnv *env, int code) {
    char num[16];
    jobject map = new_map(env);
    snprintf(num, sizeof(num), "%d", code);
    put(env, map, "resultcode", num);
    return map;
}

static jobject make_result(JNIEnv *env, int code, char *out_path) {
    jobject map = code_map(env, code);
    if (code == 0) {
        put(env, map, "outSrcFile", out_path);
        free(out_path);
    }
    return map;
}

JNIEXPORT jobject JNICALL
Java_com_pellavia_istore_ndk_Decryption_makeencryption(JNIEnv *env, jobject thiz, jstring title, jstring srcUrl,
        jstring outSrcUrl, jstring previewUrl, jint limiteTime, jstring limiteDate, jint openTimes,
        jint countOpenTimes, jint pwderrortimes) {
    char *t = jstr(env, title);
    char *src = jstr(env, srcUrl);
    char *out = jstr(env, outSrcUrl);
    char *preview = jstr(env, previewUrl);
    char *date = jstr(env, limiteDate);
    char *out_path = NULL;
    Buf h = {NULL, 0, 0};
    Bind b;
    int code;
    (void) thiz;
    memset(&b, 0, sizeof(b));
    buf_pair(&h, "title", t);
    buf_pair(&h, "fileName", base_name(src));
    buf_pair(&h, "preview_url", preview);
    buf_pair_int(&h, "limiteTime", limiteTime);
    buf_pair(&h, "limiteDate", date);
    buf_pair_int(&h, "openTimes", openTimes);
    buf_pair_int(&h, "countopenTimes", countOpenTimes);
    buf_pair(&h, "pwd", "");
    buf_pair_int(&h, "pwdErrorTimes", pwderrortimes);
    buf_pair(&h, "custome", "");
    buf_pair_int(&h, "readType", 0);
    code = write_container(src, out, &b, &h, &out_path);
    free(h.data);
    free(t);
    free(src);
    free(out);
    free(preview);
    free(date);
    return make_result(env, code, out_path);
}

JNIEXPORT jobject JNICALL
Java_com_pellavia_istore_ndk_Decryption_encryption(JNIEnv *env, jobject thiz, jstring title, jstring srcUrl,
        jstring outSrcUrl, jstring previewUrl, jstring previewpicUrl, jint limiteTime, jstring limiteDate,
        jint openTimes, jint countopentimes, jstring custome, jstring uuid, jint pwderrortimes, jstring fileid,
        jint isShowSelect) {
    char *t = jstr(env, title);
    char *src = jstr(env, srcUrl);
    char *out = jstr(env, outSrcUrl);
    char *preview = jstr(env, previewUrl);
    char *pwd = jstr(env, previewpicUrl);
    char *date = jstr(env, limiteDate);
    char *cus = jstr(env, custome);
    char *member = jstr(env, uuid);
    char *id = jstr(env, fileid);
    char *out_path = NULL;
    Buf h = {NULL, 0, 0};
    Bind b;
    int code = 0;
    (void) thiz;
    memset(&b, 0, sizeof(b));
    b.works_id = id[0] != '\0' ? strtoll(id, NULL, 10) : now_ms();
    if (strlen(member) > UUID_MAX) {
        code = 6;
    } else {
        strcpy(b.uuid, member);
    }
    buf_pair(&h, "title", t);
    buf_pair(&h, "fileName", base_name(src));
    buf_pair(&h, "preview_url", preview);
    buf_pair_int(&h, "limiteTime", limiteTime);
    buf_pair(&h, "limiteDate", date);
    buf_pair_int(&h, "openTimes", openTimes);
    buf_pair_int(&h, "countopenTimes", countopentimes);
    buf_pair(&h, "pwd", pwd);
    buf_pair_int(&h, "pwdErrorTimes", pwderrortimes);
    buf_pair(&h, "custome", cus);
    buf_pair_int(&h, "readType", isShowSelect);
    if (code == 0) {
        code = write_container(src, out, &b, &h, &out_path);
    }
    free(h.data);
    free(t);
    free(src);
    free(out);
    free(preview);
    free(pwd);
    free(date);
    free(cus);
    free(member);
    free(id);
    return make_result(env, code, out_path);
}

JNIEXPORT jobject JNICALL
Java_com_pellavia_istore_ndk_Decryption_downloadencryption(JNIEnv *env, jobject thiz, jstring fileid, jstring key,
        jlong itime) {
    char *path = jstr(env, fileid);
    char *uuid = jstr(env, key);
    int code = bind_file(path, uuid, (int64_t) itime);
    (void) thiz;
    free(path);
    free(uuid);
    return code_map(env, code);
}

JNIEXPORT jobject JNICALL
Java_com_pellavia_istore_ndk_Decryption_decryption(JNIEnv *env, jobject thiz, jstring key, jstring fileid) {
    char *path = jstr(env, key);
    char *out = jstr(env, fileid);
    char *header = NULL;
    char *out_path = NULL;
    char num[32];
    size_t len = 0;
    size_t p = 0;
    Bind b;
    int code = restore_file(path, out, &header, &len, &b, &out_path);
    jobject map = code_map(env, code);
    (void) thiz;
    if (code == 0) {
        while (p < len) {
            const char *k = header + p;
            const char *v = k + strlen(k) + 1;
            put(env, map, k, v);
            p = (size_t) (v - header) + strlen(v) + 1;
        }
        put(env, map, "createDate", header_get(header, len, "limiteDate") != NULL ? header_get(header, len, "limiteDate") : "");
        snprintf(num, sizeof(num), "%lld", (long long) b.works_id);
        put(env, map, "worksId", num);
        put(env, map, "uuid", b.uuid);
        put(env, map, "outSrcFile", out_path);
        free(header);
        free(out_path);
    }
    free(path);
    free(out);
    return map;
}
