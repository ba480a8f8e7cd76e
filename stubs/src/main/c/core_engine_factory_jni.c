/* Stand-in for the native core engine factory library (core_engine_factory_jni) behind NativeCoreEngineFactoryFacade. */
/*
 * createCoreEngineFactory reads the marshalled CoreEngineFactoryConfig (big-endian ints; strings as a length, -1 for
 * null, then UTF-8 bytes): the config file name, the repository access config (cache path, config name, mode) and the
 * temp directory. The config file lists the engines, one a line as "id" or "id=class" ('#' starts a comment line; an
 * engine without a class gets the default engine on the Java side). The answer is the CoreEngineFactoryDescriptor:
 * the handle, the engine count, each engine's class and id, then the repository access config name.
 * executeCommand hands back the data it was given for an engine of a live handle; deleteCoreEngineFactory frees the
 * handle. A failure sets the invocation status to failed with the undefined error code and a reason.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* CoreEngineInvocationStatus.INVOCATION_FAILED and ERROR_CODE_UNDEFINED_ERROR */
#define INVOCATION_FAILED          2
#define ERROR_CODE_UNDEFINED_ERROR 1

typedef struct factory {
    int handle;
    char *repo_config_name;
    int count;
    char **ids;
    char **classes;
    struct factory *next;
} factory;

typedef struct {
    const unsigned char *p;
    size_t left;
    int ok;
} reader;

typedef struct {
    unsigned char *data;
    size_t len, cap;
} writer;

static factory *factories = NULL;
static int last_handle = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void fail(JNIEnv *env, jobject status, const char *reason)
{
    jclass cls = (*env)->GetObjectClass(env, status);
    (*env)->CallVoidMethod(env, status, (*env)->GetMethodID(env, cls, "setStatus", "(I)V"), INVOCATION_FAILED);
    (*env)->CallVoidMethod(env, status, (*env)->GetMethodID(env, cls, "setErrorCode", "(I)V"),
                           ERROR_CODE_UNDEFINED_ERROR);
    (*env)->CallVoidMethod(env, status, (*env)->GetMethodID(env, cls, "setReason", "(Ljava/lang/String;)V"),
                           (*env)->NewStringUTF(env, reason));
}

static int read_int(reader *r)
{
    if (r->left < 4) {
        r->ok = 0;
        return 0;
    }
    unsigned int v = ((unsigned int) r->p[0] << 24) | (r->p[1] << 16) | (r->p[2] << 8) | r->p[3];
    r->p += 4;
    r->left -= 4;
    return (int) v;
}

/* a malloc'd copy; "" for a null string, NULL when the data ends early */
static char *read_str(reader *r)
{
    int len = read_int(r);
    if (!r->ok || (len > 0 && (size_t) len > r->left)) {
        r->ok = 0;
        return NULL;
    }
    if (len < 0)
        len = 0;
    char *s = malloc(len + 1);
    memcpy(s, r->p, len);
    s[len] = '\0';
    r->p += len;
    r->left -= len;
    return s;
}

static void put_int(writer *w, int v)
{
    if (w->len + 4 > w->cap) {
        w->cap = 2 * w->cap + 64;
        w->data = realloc(w->data, w->cap);
    }
    w->data[w->len++] = (unsigned char) ((unsigned int) v >> 24);
    w->data[w->len++] = (unsigned char) (v >> 16);
    w->data[w->len++] = (unsigned char) (v >> 8);
    w->data[w->len++] = (unsigned char) v;
}

static void put_str(writer *w, const char *s)
{
    size_t len = strlen(s);
    put_int(w, (int) len);
    if (w->len + len > w->cap) {
        w->cap = 2 * (w->len + len);
        w->data = realloc(w->data, w->cap);
    }
    memcpy(w->data + w->len, s, len);
    w->len += len;
}

static char *trim(char *s)
{
    while (*s == ' ' || *s == '\t')
        s++;
    char *end = s + strlen(s);
    while (end > s && strchr(" \t\r\n", end[-1]))
        *--end = '\0';
    return s;
}

static void free_factory(factory *f)
{
    for (int i = 0; i < f->count; i++) {
        free(f->ids[i]);
        free(f->classes[i]);
    }
    free(f->ids);
    free(f->classes);
    free(f->repo_config_name);
    free(f);
}

/* reads the engine list of the config file into f; 0 when the file cannot be read */
static int read_engines(factory *f, const char *file_name)
{
    FILE *in = fopen(file_name, "r");
    if (in == NULL)
        return 0;
    char line[1024];
    while (fgets(line, sizeof line, in) != NULL) {
        char *id = trim(line);
        if (*id == '\0' || *id == '#')
            continue;
        char *eq = strchr(id, '=');
        char *cls = "";
        if (eq != NULL) {
            *eq = '\0';
            cls = trim(eq + 1);
            id = trim(id);
        }
        f->ids = realloc(f->ids, (f->count + 1) * sizeof(char *));
        f->classes = realloc(f->classes, (f->count + 1) * sizeof(char *));
        f->ids[f->count] = strdup(id);
        f->classes[f->count] = strdup(cls);
        f->count++;
    }
    fclose(in);
    return 1;
}

static factory *find_factory(int handle)
{
    factory *f = factories;
    while (f != NULL && f->handle != handle)
        f = f->next;
    return f;
}

JNIEXPORT jbyteArray JNICALL
Java_com_torvevia_generic_container_core_1engine_1factory_internal_NativeCoreEngineFactoryFacade_createCoreEngineFactory(
        JNIEnv *env, jobject self, jbyteArray data, jobject status)
{
    char reason[1200];
    jsize size = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
    unsigned char *bytes = malloc(size + 1);
    if (size > 0)
        (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) bytes);

    reader r = { bytes, (size_t) size, 1 };
    char *file_name = read_str(&r);
    char *cache_path = read_str(&r);
    char *repo_config_name = read_str(&r);
    read_int(&r);   /* repository access mode */
    char *temp_dir = read_str(&r);
    free(bytes);
    free(cache_path);
    free(temp_dir);

    factory *f = calloc(1, sizeof(factory));
    f->repo_config_name = repo_config_name != NULL ? repo_config_name : strdup("");
    if (!r.ok) {
        fail(env, status, "malformed core engine factory config");
    } else if (!read_engines(f, file_name)) {
        snprintf(reason, sizeof reason, "cannot read the core engine config file '%s'", file_name);
        fail(env, status, reason);
    } else if (f->count == 0) {
        snprintf(reason, sizeof reason, "no core engine in the config file '%s'", file_name);
        fail(env, status, reason);
    } else {
        free(file_name);
        pthread_mutex_lock(&lock);
        f->handle = ++last_handle;
        f->next = factories;
        factories = f;
        pthread_mutex_unlock(&lock);

        writer w = { NULL, 0, 0 };
        put_int(&w, f->handle);
        put_int(&w, f->count);
        for (int i = 0; i < f->count; i++) {
            put_str(&w, f->classes[i]);
            put_str(&w, f->ids[i]);
        }
        put_str(&w, f->repo_config_name);
        jbyteArray result = (*env)->NewByteArray(env, (jsize) w.len);
        (*env)->SetByteArrayRegion(env, result, 0, (jsize) w.len, (const jbyte *) w.data);
        free(w.data);
        return result;
    }
    free(file_name);
    free_factory(f);
    return NULL;
}

JNIEXPORT void JNICALL
Java_com_torvevia_generic_container_core_1engine_1factory_internal_NativeCoreEngineFactoryFacade_deleteCoreEngineFactory(
        JNIEnv *env, jobject self, jint handle, jobject status)
{
    pthread_mutex_lock(&lock);
    factory **link = &factories;
    while (*link != NULL && (*link)->handle != handle)
        link = &(*link)->next;
    factory *f = *link;
    if (f != NULL)
        *link = f->next;
    pthread_mutex_unlock(&lock);

    if (f == NULL) {
        char reason[64];
        snprintf(reason, sizeof reason, "unknown core engine factory handle %d", (int) handle);
        fail(env, status, reason);
        return;
    }
    free_factory(f);
}

JNIEXPORT jbyteArray JNICALL
Java_com_torvevia_generic_container_core_1engine_1factory_internal_NativeCoreEngineFactoryFacade_executeCommand(
        JNIEnv *env, jobject self, jint handle, jstring engine_id, jstring command, jbyteArray data_in, jobject status)
{
    char reason[1200];
    const char *id = (*env)->GetStringUTFChars(env, engine_id, NULL);
    int known = 0;

    pthread_mutex_lock(&lock);
    factory *f = find_factory(handle);
    for (int i = 0; f != NULL && i < f->count && !known; i++)
        known = strcmp(f->ids[i], id) == 0;
    pthread_mutex_unlock(&lock);

    if (f == NULL)
        snprintf(reason, sizeof reason, "unknown core engine factory handle %d", (int) handle);
    else if (!known)
        snprintf(reason, sizeof reason, "unknown core engine '%s'", id);
    (*env)->ReleaseStringUTFChars(env, engine_id, id);
    if (!known) {
        fail(env, status, reason);
        return NULL;
    }
    return data_in != NULL ? data_in : (*env)->NewByteArray(env, 0);
}
