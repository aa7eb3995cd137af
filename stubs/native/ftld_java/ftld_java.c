/*
 * Stand-in for the live data server's native library ftld_java (a Windows library, served by no
 * registry): the native methods of com.talvaria.livedata (FTLDPath, FTLDServer, FTLDBrowser,
 * FTLDGroup) over one in-memory live data server in this process.
 *
 * The root path "RNA://" is the server. Its items are those written once, and those named in the
 * setting ftld.items (system property, else environment variable FTLD_ITEMS; names separated by
 * commas), for example "Line1.Temperature,Line1.Speed". A '.' in an item id makes a branch when
 * browsing. A write keeps the value with its time and good quality; reads give the last value
 * written. Data changes of active items of active groups, and the completions of asynchronous
 * reads, writes, refreshes and cancels, reach the groups' listeners from the library's own thread.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define PKG "com/talvaria/livedata/"

/* FTException codes and OPC values (FTException, FTLDConstants) */
#define ERR_NOT_CONNECTED 3
#define ERR_ADD_ITEM 8
#define ERR_REMOVE_ITEM 9
#define ERR_READ 10
#define ERR_WRITE 11
#define ERR_NOT_FOUND 18
#define ERR_SET_GROUP_NAME 20
#define ERR_SET_ITEM_NAME 21
#define ERR_WRITE_NULL 22
#define QUALITY_GOOD 0xC0
#define QUALITY_WAITING 0x20
#define ACCESS_READ_WRITE 3
#define BROWSE_BRANCH 1
#define BROWSE_LEAF 2
#define BROWSE_FLAT 3

static JavaVM *vm;
static pthread_mutex_t lock;
static pthread_cond_t queued = PTHREAD_COND_INITIALIZER;
static int worker_started;

static jclass cPath, cGroup, cItem, cState, cTagData, cException, cProperty, cDate, cLinkedList, cString,
	cSystem, cShort, cInteger, cFloat;
static jfieldID fPathObject, fServerObject, fServerCookie, fServerPath, fGroupName, fGroupServer, fGroupObject,
	fGroupCookie, fGroupServerHandle, fGroupClientHandle, fItemGroup, fItemName, fItemCanonical,
	fItemAccess, fItemServerHandle, fItemClientHandle, fStateRate, fStateActive, fStateName, fStateBias,
	fStateDeadband, fStateLcid, fExFile, fExLine, fBrowserServer, fBrowserPath;
static jmethodID mPathInit, mGroupInit, mItemInit, mStateInit, mTagData, mTagDataError, mException, mProperty,
	mDate, mDateTime, mListInit, mListAdd, mListSize, mListGet, mGetProperty, mGetClass, mClassName, mShort,
	mInteger, mFloat, mNotifyData, mNotifyRead, mNotifyWrite, mNotifyCancel;

/* ---- the server's items ---- */

typedef struct Item {
	char *name;
	jobject value;      /* global reference, NULL until written */
	jlong time;         /* ms since 1970 */
	int quality;
	int listed;         /* written once, or named in the setting */
	struct Item *next;
} Item;

typedef struct GroupItem {
	jobject item;       /* global reference to the FTLDItem */
	Item *data;
	int active;
	jlong handle;
	struct GroupItem *next;
} GroupItem;

typedef struct Group {
	jlong handle;
	jlong server;
	jobject group;      /* global reference to the FTLDGroup */
	int active, updateRate, timeBias, lcid, listening;
	double deadband;
	GroupItem *items;
	struct Group *next;
} Group;

static Item *items;
static Group *groups;
static jlong nextHandle = 1;

/* ---- callbacks waiting for the library's thread ---- */

enum { DATA_CHANGE, READ_COMPLETE, WRITE_COMPLETE, CANCEL_COMPLETE };

typedef struct Callback {
	int kind;
	jobject group, tx, items, results;  /* global references */
	struct Callback *next;
} Callback;

static Callback *first, *last;

static jclass global_class(JNIEnv *env, const char *name)
{
	jclass c = (*env)->FindClass(env, name);
	return c ? (jclass) (*env)->NewGlobalRef(env, c) : NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	JNIEnv *env;
	jclass cServer, cBrowser, cObject, cClass;
	pthread_mutexattr_t attr;

	vm = jvm;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	pthread_mutexattr_init(&attr);
	pthread_mutexattr_settype(&attr, PTHREAD_MUTEX_RECURSIVE);
	pthread_mutex_init(&lock, &attr);

	cPath = global_class(env, PKG "FTLDPath");
	cServer = (*env)->FindClass(env, PKG "FTLDServer");
	cBrowser = (*env)->FindClass(env, PKG "FTLDBrowser");
	cGroup = global_class(env, PKG "FTLDGroup");
	cItem = global_class(env, PKG "FTLDItem");
	cState = global_class(env, PKG "FTLDGroupState");
	cTagData = global_class(env, PKG "TagData");
	cException = global_class(env, PKG "FTException");
	cProperty = global_class(env, PKG "ItemProperty");
	cDate = global_class(env, "java/util/Date");
	cLinkedList = global_class(env, "java/util/LinkedList");
	cString = global_class(env, "java/lang/String");
	cSystem = global_class(env, "java/lang/System");
	cShort = global_class(env, "java/lang/Short");
	cInteger = global_class(env, "java/lang/Integer");
	cFloat = global_class(env, "java/lang/Float");
	cObject = (*env)->FindClass(env, "java/lang/Object");
	cClass = (*env)->FindClass(env, "java/lang/Class");
	if ((*env)->ExceptionCheck(env))
		return JNI_ERR;

	fPathObject = (*env)->GetFieldID(env, cPath, "nativeObject", "J");
	fServerObject = (*env)->GetFieldID(env, cServer, "nativeObject", "J");
	fServerCookie = (*env)->GetFieldID(env, cServer, "nativeCallbackCookie", "I");
	fServerPath = (*env)->GetFieldID(env, cServer, "ftldPath", "L" PKG "FTLDPath;");
	fGroupName = (*env)->GetFieldID(env, cGroup, "name", "Ljava/lang/String;");
	fGroupServer = (*env)->GetFieldID(env, cGroup, "server", "L" PKG "FTLDServer;");
	fGroupObject = (*env)->GetFieldID(env, cGroup, "nativeObject", "J");
	fGroupCookie = (*env)->GetFieldID(env, cGroup, "nativeCallbackCookie", "I");
	fGroupServerHandle = (*env)->GetFieldID(env, cGroup, "nativeServerHandle", "J");
	fGroupClientHandle = (*env)->GetFieldID(env, cGroup, "nativeClientHandle", "J");
	fItemGroup = (*env)->GetFieldID(env, cItem, "group", "L" PKG "FTLDGroup;");
	fItemName = (*env)->GetFieldID(env, cItem, "name", "Ljava/lang/String;");
	fItemCanonical = (*env)->GetFieldID(env, cItem, "canonicalType", "Ljava/lang/String;");
	fItemAccess = (*env)->GetFieldID(env, cItem, "access", "I");
	fItemServerHandle = (*env)->GetFieldID(env, cItem, "nativeServerHandle", "J");
	fItemClientHandle = (*env)->GetFieldID(env, cItem, "nativeClientHandle", "J");
	fStateRate = (*env)->GetFieldID(env, cState, "updateRate", "I");
	fStateActive = (*env)->GetFieldID(env, cState, "active", "Z");
	fStateName = (*env)->GetFieldID(env, cState, "name", "Ljava/lang/String;");
	fStateBias = (*env)->GetFieldID(env, cState, "timeBias", "I");
	fStateDeadband = (*env)->GetFieldID(env, cState, "percentDeadband", "D");
	fStateLcid = (*env)->GetFieldID(env, cState, "lcid", "I");
	fExFile = (*env)->GetFieldID(env, cException, "jniFilename", "Ljava/lang/String;");
	fExLine = (*env)->GetFieldID(env, cException, "jniLinenum", "I");
	fBrowserServer = (*env)->GetFieldID(env, cBrowser, "server", "L" PKG "FTLDServer;");
	fBrowserPath = (*env)->GetFieldID(env, cBrowser, "path", "Ljava/util/LinkedList;");

	mPathInit = (*env)->GetMethodID(env, cPath, "<init>", "()V");
	mGroupInit = (*env)->GetMethodID(env, cGroup, "<init>", "()V");
	mItemInit = (*env)->GetMethodID(env, cItem, "<init>", "()V");
	mStateInit = (*env)->GetMethodID(env, cState, "<init>", "()V");
	mTagData = (*env)->GetMethodID(env, cTagData, "<init>", "(Ljava/lang/Object;Ljava/util/Date;S)V");
	mTagDataError = (*env)->GetMethodID(env, cTagData, "<init>", "(L" PKG "FTException;)V");
	mException = (*env)->GetMethodID(env, cException, "<init>", "(I)V");
	mProperty = (*env)->GetMethodID(env, cProperty, "<init>", "(ILjava/lang/String;Ljava/lang/Object;)V");
	mDate = (*env)->GetMethodID(env, cDate, "<init>", "(J)V");
	mDateTime = (*env)->GetMethodID(env, cDate, "getTime", "()J");
	mListInit = (*env)->GetMethodID(env, cLinkedList, "<init>", "()V");
	mListAdd = (*env)->GetMethodID(env, cLinkedList, "add", "(Ljava/lang/Object;)Z");
	mListSize = (*env)->GetMethodID(env, cLinkedList, "size", "()I");
	mListGet = (*env)->GetMethodID(env, cLinkedList, "get", "(I)Ljava/lang/Object;");
	mGetProperty = (*env)->GetStaticMethodID(env, cSystem, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	mGetClass = (*env)->GetMethodID(env, cObject, "getClass", "()Ljava/lang/Class;");
	mClassName = (*env)->GetMethodID(env, cClass, "getName", "()Ljava/lang/String;");
	mShort = (*env)->GetStaticMethodID(env, cShort, "valueOf", "(S)Ljava/lang/Short;");
	mInteger = (*env)->GetStaticMethodID(env, cInteger, "valueOf", "(I)Ljava/lang/Integer;");
	mFloat = (*env)->GetStaticMethodID(env, cFloat, "valueOf", "(F)Ljava/lang/Float;");
	mNotifyData = (*env)->GetMethodID(env, cGroup, "notifyDataChange",
		"(L" PKG "FTLDTransaction;[L" PKG "FTLDItem;[L" PKG "TagData;)V");
	mNotifyRead = (*env)->GetMethodID(env, cGroup, "notifyReadComplete",
		"(L" PKG "FTLDTransaction;[L" PKG "FTLDItem;[L" PKG "TagData;)V");
	mNotifyWrite = (*env)->GetMethodID(env, cGroup, "notifyWriteComplete",
		"(L" PKG "FTLDTransaction;[L" PKG "FTLDItem;[L" PKG "FTException;)V");
	mNotifyCancel = (*env)->GetMethodID(env, cGroup, "notifyCancelComplete", "(L" PKG "FTLDTransaction;)V");
	if ((*env)->ExceptionCheck(env))
		return JNI_ERR;
	return JNI_VERSION_1_6;
}

/* ---- helpers ---- */

static jobject new_exception(JNIEnv *env, int code, int line)
{
	jobject e = (*env)->NewObject(env, cException, mException, code);
	if (e) {
		(*env)->SetObjectField(env, e, fExFile, (*env)->NewStringUTF(env, "ftld_java.c"));
		(*env)->SetIntField(env, e, fExLine, line);
	}
	return e;
}

#define FAIL(env, code) fail(env, code, __LINE__)

static void fail(JNIEnv *env, int code, int line)
{
	jobject e = new_exception(env, code, line);
	if (e)
		(*env)->Throw(env, (jthrowable) e);
}

static char *string_copy(JNIEnv *env, jstring s)
{
	const char *utf;
	char *copy;
	if (s == NULL)
		return NULL;
	utf = (*env)->GetStringUTFChars(env, s, NULL);
	copy = strdup(utf);
	(*env)->ReleaseStringUTFChars(env, s, utf);
	return copy;
}

static jlong now(void)
{
	struct timeval tv;
	gettimeofday(&tv, NULL);
	return (jlong) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static Item *find_item(const char *name)
{
	Item *i;
	for (i = items; i; i = i->next)
		if (strcmp(i->name, name) == 0)
			return i;
	return NULL;
}

/* The item of the name, kept by the server from now on. */
static Item *item_named(const char *name)
{
	Item *i = find_item(name);
	if (i == NULL) {
		i = calloc(1, sizeof(Item));
		i->name = strdup(name);
		i->quality = QUALITY_WAITING;
		i->next = items;
		items = i;
	}
	return i;
}

/* The items named in the setting ftld.items (system property, else environment variable FTLD_ITEMS). */
static void read_setting(JNIEnv *env)
{
	jstring key = (*env)->NewStringUTF(env, "ftld.items");
	jstring value = (jstring) (*env)->CallStaticObjectMethod(env, cSystem, mGetProperty, key);
	char *list, *name, *save;
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
	list = value ? string_copy(env, value) : (getenv("FTLD_ITEMS") ? strdup(getenv("FTLD_ITEMS")) : NULL);
	if (list == NULL)
		return;
	for (name = strtok_r(list, ", \t\r\n", &save); name; name = strtok_r(NULL, ", \t\r\n", &save))
		item_named(name)->listed = 1;
	free(list);
}

static Group *find_group(JNIEnv *env, jobject group)
{
	jlong handle = (*env)->GetLongField(env, group, fGroupObject);
	Group *g;
	for (g = groups; g && handle; g = g->next)
		if (g->handle == handle)
			return g;
	return NULL;
}

/* The group's entry for the FTLDItem, by the item's name. */
static GroupItem *find_group_item(JNIEnv *env, Group *g, jobject item)
{
	jstring name;
	const char *utf;
	GroupItem *gi;
	if (g == NULL || item == NULL)
		return NULL;
	name = (jstring) (*env)->GetObjectField(env, item, fItemName);
	if (name == NULL)
		return NULL;
	utf = (*env)->GetStringUTFChars(env, name, NULL);
	for (gi = g->items; gi; gi = gi->next)
		if (strcmp(gi->data->name, utf) == 0)
			break;
	(*env)->ReleaseStringUTFChars(env, name, utf);
	return gi;
}

static jobject tag_data(JNIEnv *env, Item *i)
{
	jobject date = i->value ? (*env)->NewObject(env, cDate, mDate, i->time) : NULL;
	return (*env)->NewObject(env, cTagData, mTagData, i->value, date, (jshort) i->quality);
}

static jobject canonical_type(JNIEnv *env, Item *i)
{
	jobject cls;
	if (i->value == NULL)
		return NULL;
	cls = (*env)->CallObjectMethod(env, i->value, mGetClass);
	return (*env)->CallObjectMethod(env, cls, mClassName);
}

/* ---- the library's thread ---- */

static void drop(JNIEnv *env, Callback *c)
{
	(*env)->DeleteGlobalRef(env, c->group);
	if (c->tx) (*env)->DeleteGlobalRef(env, c->tx);
	if (c->items) (*env)->DeleteGlobalRef(env, c->items);
	if (c->results) (*env)->DeleteGlobalRef(env, c->results);
	free(c);
}

static void *deliver(void *unused)
{
	JNIEnv *env;
	JavaVMAttachArgs args = { JNI_VERSION_1_6, (char *) "ftld_java callbacks", NULL };
	if ((*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, &args) != JNI_OK)
		return NULL;
	for (;;) {
		Callback *c;
		pthread_mutex_lock(&lock);
		while (first == NULL)
			pthread_cond_wait(&queued, &lock);
		c = first;
		first = c->next;
		if (first == NULL)
			last = NULL;
		pthread_mutex_unlock(&lock);

		switch (c->kind) {
		case DATA_CHANGE:
			(*env)->CallVoidMethod(env, c->group, mNotifyData, c->tx, c->items, c->results);
			break;
		case READ_COMPLETE:
			(*env)->CallVoidMethod(env, c->group, mNotifyRead, c->tx, c->items, c->results);
			break;
		case WRITE_COMPLETE:
			(*env)->CallVoidMethod(env, c->group, mNotifyWrite, c->tx, c->items, c->results);
			break;
		default:
			(*env)->CallVoidMethod(env, c->group, mNotifyCancel, c->tx);
		}
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionDescribe(env);
			(*env)->ExceptionClear(env);
		}
		drop(env, c);
	}
	return NULL;
}

static void post(JNIEnv *env, int kind, jobject group, jobject tx, jobject itemArray, jobject results)
{
	Callback *c = calloc(1, sizeof(Callback));
	c->kind = kind;
	c->group = (*env)->NewGlobalRef(env, group);
	c->tx = tx ? (*env)->NewGlobalRef(env, tx) : NULL;
	c->items = itemArray ? (*env)->NewGlobalRef(env, itemArray) : NULL;
	c->results = results ? (*env)->NewGlobalRef(env, results) : NULL;
	pthread_mutex_lock(&lock);
	if (!worker_started) {
		pthread_t thread;
		worker_started = pthread_create(&thread, NULL, deliver, NULL) == 0;
		if (worker_started)
			pthread_detach(thread);
	}
	if (last)
		last->next = c;
	else
		first = c;
	last = c;
	pthread_cond_signal(&queued);
	pthread_mutex_unlock(&lock);
}

/* A data change to the group of its active items (of the changed item only, when one is given). */
static void post_data_change(JNIEnv *env, Group *g, Item *changed, jobject tx, int withoutValues)
{
	GroupItem *gi;
	jobjectArray itemArray, results;
	int n = 0, k = 0;
	if (!g->listening)
		return;
	for (gi = g->items; gi; gi = gi->next)
		if (gi->active && (changed == NULL || gi->data == changed) && (withoutValues || gi->data->value))
			n++;
	if (n == 0)
		return;
	itemArray = (*env)->NewObjectArray(env, n, cItem, NULL);
	results = (*env)->NewObjectArray(env, n, cTagData, NULL);
	for (gi = g->items; gi; gi = gi->next)
		if (gi->active && (changed == NULL || gi->data == changed) && (withoutValues || gi->data->value)) {
			(*env)->SetObjectArrayElement(env, itemArray, k, gi->item);
			(*env)->SetObjectArrayElement(env, results, k++, tag_data(env, gi->data));
		}
	post(env, DATA_CHANGE, g->group, tx, itemArray, results);
}

/* Stores the value; active groups that hold the item as an active item hear of it. */
static int write_item(JNIEnv *env, Item *i, jobject value)
{
	Group *g;
	if (value == NULL)
		return ERR_WRITE_NULL;
	if (i->value)
		(*env)->DeleteGlobalRef(env, i->value);
	i->value = (*env)->NewGlobalRef(env, value);
	i->time = now();
	i->quality = QUALITY_GOOD;
	i->listed = 1;
	for (g = groups; g; g = g->next) {
		GroupItem *gi;
		for (gi = g->items; gi; gi = gi->next)
			if (gi->data == i)
				(*env)->SetObjectField(env, gi->item, fItemCanonical, canonical_type(env, i));
		if (g->active)
			post_data_change(env, g, i, NULL, 0);
	}
	return 0;
}

static void free_group(JNIEnv *env, Group *g)
{
	Group **p;
	for (p = &groups; *p; p = &(*p)->next)
		if (*p == g) {
			*p = g->next;
			break;
		}
	while (g->items) {
		GroupItem *gi = g->items;
		g->items = gi->next;
		(*env)->DeleteGlobalRef(env, gi->item);
		free(gi);
	}
	(*env)->SetLongField(env, g->group, fGroupObject, 0);
	(*env)->DeleteGlobalRef(env, g->group);
	free(g);
}

/* ---- FTLDPath ---- */

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDPath_initCOM(JNIEnv *env, jclass cls)
{
}

/* The root RNA:// is the one path, and the live data server. */
JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDPath_nativeCreate(JNIEnv *env, jclass cls, jobject context,
	jstring rnaPath)
{
	jobject path = (*env)->NewObject(env, cPath, mPathInit);
	if (path)
		(*env)->SetLongField(env, path, fPathObject, 1);
	return path;
}

JNIEXPORT jstring JNICALL Java_com_talvaria_livedata_FTLDPath_nativeGetPath(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "RNA://");
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDPath_nativeCleanup(JNIEnv *env, jobject self)
{
	(*env)->SetLongField(env, self, fPathObject, 0);
}

JNIEXPORT jobjectArray JNICALL Java_com_talvaria_livedata_FTLDPath_nativeGetSubKeys(JNIEnv *env, jobject self)
{
	return (*env)->NewObjectArray(env, 0, cString, NULL);
}

JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDPath_nativeGetSubKey(JNIEnv *env, jobject self,
	jstring name)
{
	return NULL;
}

JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDPath_nativeGetParent(JNIEnv *env, jobject self)
{
	return NULL;
}

JNIEXPORT jboolean JNICALL Java_com_talvaria_livedata_FTLDPath_nativeHasSubKey(JNIEnv *env, jobject self,
	jstring dataGuid)
{
	const char *utf = (*env)->GetStringUTFChars(env, dataGuid, NULL);
	jboolean result = strcmp(utf, "$DataItems") == 0;
	(*env)->ReleaseStringUTFChars(env, dataGuid, utf);
	return result;
}

/* ---- FTLDServer ---- */

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDServer_nativeConnect(JNIEnv *env, jobject self)
{
	jobject path = (*env)->GetObjectField(env, self, fServerPath);
	if (path == NULL || (*env)->GetLongField(env, path, fPathObject) == 0) {
		FAIL(env, ERR_NOT_CONNECTED);
		return;
	}
	pthread_mutex_lock(&lock);
	read_setting(env);
	(*env)->SetLongField(env, self, fServerObject, nextHandle++);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDServer_nativeDisconnect(JNIEnv *env, jobject self)
{
	jlong server = (*env)->GetLongField(env, self, fServerObject);
	Group *g, *next;
	pthread_mutex_lock(&lock);
	for (g = groups; g; g = next) {
		next = g->next;
		if (g->server == server)
			free_group(env, g);
	}
	(*env)->SetLongField(env, self, fServerObject, 0);
	(*env)->SetIntField(env, self, fServerCookie, 0);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDServer_nativeStartListening(JNIEnv *env, jobject self)
{
	if ((*env)->GetLongField(env, self, fServerObject) == 0)
		FAIL(env, ERR_NOT_CONNECTED);
	else
		(*env)->SetIntField(env, self, fServerCookie, 1);
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDServer_nativeStopListening(JNIEnv *env, jobject self)
{
	(*env)->SetIntField(env, self, fServerCookie, 0);
}

/* The OPC item properties: data type, value, quality, time stamp, access rights, scan rate. */
JNIEXPORT jobjectArray JNICALL Java_com_talvaria_livedata_FTLDServer_nativeGetItemProperties(JNIEnv *env,
	jobject self, jstring itemName)
{
	static const char *descriptions[] = { "Item Canonical DataType", "Item Value", "Item Quality",
		"Item Timestamp", "Item Access Rights", "Server Scan Rate" };
	jobjectArray result;
	jobject values[6];
	const char *name;
	Item *i;
	int k, vt = 0;
	if ((*env)->GetLongField(env, self, fServerObject) == 0) {
		FAIL(env, ERR_NOT_CONNECTED);
		return NULL;
	}
	pthread_mutex_lock(&lock);
	read_setting(env);
	name = (*env)->GetStringUTFChars(env, itemName, NULL);
	i = find_item(name);
	(*env)->ReleaseStringUTFChars(env, itemName, name);
	if (i == NULL || !i->listed) {
		pthread_mutex_unlock(&lock);
		FAIL(env, ERR_NOT_FOUND);
		return NULL;
	}
	if (i->value) {
		/* VARIANT types: VT_I2 2, VT_I4 3, VT_R4 4, VT_R8 5, VT_DATE 7, VT_BSTR 8, VT_BOOL 11 */
		static const char *classes[] = { "java.lang.Short", "java.lang.Integer", "java.lang.Float",
			"java.lang.Double", "java.util.Date", "java.lang.String", "java.lang.Boolean" };
		static const int types[] = { 2, 3, 4, 5, 7, 8, 11 };
		jstring cls = (jstring) canonical_type(env, i);
		const char *utf = (*env)->GetStringUTFChars(env, cls, NULL);
		vt = 8;
		for (k = 0; k < 7; k++)
			if (strcmp(utf, classes[k]) == 0)
				vt = types[k];
		(*env)->ReleaseStringUTFChars(env, cls, utf);
	}
	values[0] = (*env)->CallStaticObjectMethod(env, cShort, mShort, (jshort) vt);
	values[1] = i->value;
	values[2] = (*env)->CallStaticObjectMethod(env, cShort, mShort, (jshort) i->quality);
	values[3] = i->value ? (*env)->NewObject(env, cDate, mDate, i->time) : NULL;
	values[4] = (*env)->CallStaticObjectMethod(env, cInteger, mInteger, ACCESS_READ_WRITE);
	values[5] = (*env)->CallStaticObjectMethod(env, cFloat, mFloat, 0.0f);
	result = (*env)->NewObjectArray(env, 6, cProperty, NULL);
	for (k = 0; k < 6; k++)
		(*env)->SetObjectArrayElement(env, result, k, (*env)->NewObject(env, cProperty, mProperty, k + 1,
			(*env)->NewStringUTF(env, descriptions[k]), values[k]));
	pthread_mutex_unlock(&lock);
	return result;
}

JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDServer_nativeCreateGroup(JNIEnv *env, jobject self,
	jstring name)
{
	jlong server = (*env)->GetLongField(env, self, fServerObject);
	jobject group;
	Group *g;
	if (server == 0) {
		FAIL(env, ERR_NOT_CONNECTED);
		return NULL;
	}
	if (name == NULL || (*env)->GetStringLength(env, name) == 0) {
		FAIL(env, ERR_SET_GROUP_NAME);
		return NULL;
	}
	group = (*env)->NewObject(env, cGroup, mGroupInit);
	if (group == NULL)
		return NULL;
	g = calloc(1, sizeof(Group));
	pthread_mutex_lock(&lock);
	g->handle = nextHandle++;
	g->server = server;
	g->group = (*env)->NewGlobalRef(env, group);
	g->active = 1;
	g->updateRate = 1000;
	g->next = groups;
	groups = g;
	(*env)->SetObjectField(env, group, fGroupName, name);
	(*env)->SetObjectField(env, group, fGroupServer, self);
	(*env)->SetLongField(env, group, fGroupObject, g->handle);
	(*env)->SetLongField(env, group, fGroupServerHandle, g->handle);
	(*env)->SetLongField(env, group, fGroupClientHandle, g->handle);
	pthread_mutex_unlock(&lock);
	return group;
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDServer_nativeDeleteGroup(JNIEnv *env, jobject self,
	jobject group)
{
	Group *g;
	pthread_mutex_lock(&lock);
	g = find_group(env, group);
	if (g)
		free_group(env, g);
	pthread_mutex_unlock(&lock);
	if (g == NULL)
		FAIL(env, ERR_NOT_FOUND);
}

/* ---- FTLDBrowser ---- */

static int wildcard(const char *pattern, const char *s)
{
	if (*pattern == 0)
		return *s == 0;
	if (*pattern == '*')
		return wildcard(pattern + 1, s) || (*s && wildcard(pattern, s + 1));
	return *s && (*pattern == '?' || *pattern == *s) && wildcard(pattern + 1, s + 1);
}

static int compare_names(const void *a, const void *b)
{
	return strcmp(*(char *const *) a, *(char *const *) b);
}

/* The browser's location: the names of its path joined by '.'. */
static char *browser_prefix(JNIEnv *env, jobject self)
{
	jobject path = (*env)->GetObjectField(env, self, fBrowserPath);
	int n = path ? (*env)->CallIntMethod(env, path, mListSize) : 0, k;
	char *prefix = strdup("");
	for (k = 0; k < n; k++) {
		char *name = string_copy(env, (jstring) (*env)->CallObjectMethod(env, path, mListGet, k));
		char *joined = malloc(strlen(prefix) + strlen(name) + 2);
		strcpy(joined, prefix);
		if (k > 0)
			strcat(joined, ".");
		strcat(joined, name);
		free(prefix);
		free(name);
		prefix = joined;
	}
	return prefix;
}

JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDBrowser_nativeBrowseItemIDs(JNIEnv *env, jobject self,
	jint browseType, jstring filter)
{
	jobject server = (*env)->GetObjectField(env, self, fBrowserServer);
	jobject list;
	char *prefix, *pattern, **names;
	size_t length;
	int n = 0, count = 0, k;
	Item *i;
	if (server == NULL || (*env)->GetLongField(env, server, fServerObject) == 0) {
		FAIL(env, ERR_NOT_CONNECTED);
		return NULL;
	}
	prefix = browser_prefix(env, self);
	length = strlen(prefix);
	pattern = string_copy(env, filter);
	pthread_mutex_lock(&lock);
	read_setting(env);
	for (i = items; i; i = i->next)
		count++;
	names = calloc(count + 1, sizeof(char *));
	for (i = items; i; i = i->next) {
		const char *rest = i->name, *dot;
		char *name;
		if (!i->listed)
			continue;
		if (length > 0) {
			if (strncmp(i->name, prefix, length) != 0 || i->name[length] != '.')
				continue;
			rest = i->name + length + 1;
		}
		dot = strchr(rest, '.');
		if (browseType == BROWSE_FLAT)
			name = strdup(i->name);
		else if (browseType == BROWSE_LEAF && dot == NULL)
			name = strdup(rest);
		else if (browseType == BROWSE_BRANCH && dot != NULL)
			name = strndup(rest, dot - rest);
		else
			continue;
		for (k = 0; k < n && strcmp(names[k], name) != 0; k++)
			;
		if (k < n || (pattern && !wildcard(pattern, name)))
			free(name);
		else
			names[n++] = name;
	}
	pthread_mutex_unlock(&lock);
	qsort(names, n, sizeof(char *), compare_names);
	list = (*env)->NewObject(env, cLinkedList, mListInit);
	for (k = 0; k < n; k++) {
		(*env)->CallBooleanMethod(env, list, mListAdd, (*env)->NewStringUTF(env, names[k]));
		free(names[k]);
	}
	free(names);
	free(prefix);
	free(pattern);
	return list;
}

JNIEXPORT jstring JNICALL Java_com_talvaria_livedata_FTLDBrowser_nativeGetFullName(JNIEnv *env, jobject self,
	jstring itemID)
{
	char *prefix = browser_prefix(env, self), *id = string_copy(env, itemID), *full;
	jstring result;
	if (id == NULL)
		id = strdup("");
	full = malloc(strlen(prefix) + strlen(id) + 2);
	strcpy(full, prefix);
	if (*prefix && *id)
		strcat(full, ".");
	strcat(full, id);
	result = (*env)->NewStringUTF(env, full);
	free(prefix);
	free(id);
	free(full);
	return result;
}

/* ---- FTLDGroup ---- */

/* The group's record with the lock held, or NULL (lock released) after throwing. */
static Group *lock_group(JNIEnv *env, jobject self)
{
	Group *g;
	pthread_mutex_lock(&lock);
	g = find_group(env, self);
	if (g == NULL) {
		pthread_mutex_unlock(&lock);
		FAIL(env, ERR_NOT_CONNECTED);
	}
	return g;
}

JNIEXPORT jboolean JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeIsPublic(JNIEnv *env, jobject self)
{
	return JNI_FALSE;
}

JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeGetState(JNIEnv *env, jobject self)
{
	Group *g = lock_group(env, self);
	jobject state;
	if (g == NULL)
		return NULL;
	state = (*env)->NewObject(env, cState, mStateInit);
	(*env)->SetIntField(env, state, fStateRate, g->updateRate);
	(*env)->SetBooleanField(env, state, fStateActive, (jboolean) g->active);
	(*env)->SetObjectField(env, state, fStateName, (*env)->GetObjectField(env, self, fGroupName));
	(*env)->SetIntField(env, state, fStateBias, g->timeBias);
	(*env)->SetDoubleField(env, state, fStateDeadband, g->deadband);
	(*env)->SetIntField(env, state, fStateLcid, g->lcid);
	pthread_mutex_unlock(&lock);
	return state;
}

/* A group that becomes active sends the values of its active items. */
JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeSetState(JNIEnv *env, jobject self, jobject state)
{
	jstring name = (jstring) (*env)->GetObjectField(env, state, fStateName);
	Group *g;
	int wasActive;
	if (name != NULL && (*env)->GetStringLength(env, name) == 0) {
		FAIL(env, ERR_SET_GROUP_NAME);
		return;
	}
	if ((g = lock_group(env, self)) == NULL)
		return;
	wasActive = g->active;
	g->updateRate = (*env)->GetIntField(env, state, fStateRate);
	g->active = (*env)->GetBooleanField(env, state, fStateActive);
	g->timeBias = (*env)->GetIntField(env, state, fStateBias);
	g->deadband = (*env)->GetDoubleField(env, state, fStateDeadband);
	g->lcid = (*env)->GetIntField(env, state, fStateLcid);
	if (name != NULL)
		(*env)->SetObjectField(env, self, fGroupName, name);
	if (g->active && !wasActive)
		post_data_change(env, g, NULL, NULL, 0);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jobject JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeAddItem(JNIEnv *env, jobject self,
	jstring itemID, jstring dataType)
{
	char *name;
	Group *g;
	GroupItem *gi;
	jobject item;
	if (itemID == NULL || (*env)->GetStringLength(env, itemID) == 0) {
		FAIL(env, ERR_SET_ITEM_NAME);
		return NULL;
	}
	if ((g = lock_group(env, self)) == NULL)
		return NULL;
	name = string_copy(env, itemID);
	for (gi = g->items; gi && strcmp(gi->data->name, name) != 0; gi = gi->next)
		;
	if (gi) {
		free(name);
		item = (*env)->NewLocalRef(env, gi->item);
		pthread_mutex_unlock(&lock);
		return item;
	}
	item = (*env)->NewObject(env, cItem, mItemInit);
	if (item == NULL) {
		free(name);
		pthread_mutex_unlock(&lock);
		return NULL;
	}
	gi = calloc(1, sizeof(GroupItem));
	gi->data = item_named(name);
	gi->item = (*env)->NewGlobalRef(env, item);
	gi->handle = nextHandle++;
	gi->next = g->items;
	g->items = gi;
	free(name);
	(*env)->SetObjectField(env, item, fItemGroup, self);
	(*env)->SetObjectField(env, item, fItemName, itemID);
	(*env)->SetObjectField(env, item, fItemCanonical, canonical_type(env, gi->data));
	(*env)->SetIntField(env, item, fItemAccess, ACCESS_READ_WRITE);
	(*env)->SetLongField(env, item, fItemServerHandle, gi->handle);
	(*env)->SetLongField(env, item, fItemClientHandle, gi->handle);
	pthread_mutex_unlock(&lock);
	return item;
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeRemoveItem(JNIEnv *env, jobject self, jobject item)
{
	Group *g = lock_group(env, self);
	GroupItem **p, *gi;
	if (g == NULL)
		return;
	gi = find_group_item(env, g, item);
	for (p = &g->items; gi && *p; p = &(*p)->next)
		if (*p == gi) {
			*p = gi->next;
			break;
		}
	if (gi) {
		(*env)->DeleteGlobalRef(env, gi->item);
		free(gi);
	}
	pthread_mutex_unlock(&lock);
	if (gi == NULL)
		FAIL(env, ERR_REMOVE_ITEM);
}

static jobjectArray read_items(JNIEnv *env, Group *g, jobjectArray itemArray)
{
	jsize n = (*env)->GetArrayLength(env, itemArray), k;
	jobjectArray results = (*env)->NewObjectArray(env, n, cTagData, NULL);
	for (k = 0; k < n; k++) {
		GroupItem *gi = find_group_item(env, g, (*env)->GetObjectArrayElement(env, itemArray, k));
		jobject data = gi ? tag_data(env, gi->data)
			: (*env)->NewObject(env, cTagData, mTagDataError, new_exception(env, ERR_READ, __LINE__));
		(*env)->SetObjectArrayElement(env, results, k, data);
	}
	return results;
}

static jobjectArray write_items(JNIEnv *env, Group *g, jobjectArray itemArray, jobjectArray values)
{
	jsize n = (*env)->GetArrayLength(env, itemArray), k;
	jobjectArray errors = (*env)->NewObjectArray(env, n, cException, NULL);
	for (k = 0; k < n; k++) {
		GroupItem *gi = find_group_item(env, g, (*env)->GetObjectArrayElement(env, itemArray, k));
		int code = gi ? write_item(env, gi->data, (*env)->GetObjectArrayElement(env, values, k)) : ERR_WRITE;
		if (code)
			(*env)->SetObjectArrayElement(env, errors, k, new_exception(env, code, __LINE__));
	}
	return errors;
}

JNIEXPORT jobjectArray JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeSyncRead(JNIEnv *env, jobject self,
	jint cacheOrDevice, jobjectArray itemArray)
{
	Group *g = lock_group(env, self);
	jobjectArray results;
	if (g == NULL)
		return NULL;
	results = read_items(env, g, itemArray);
	pthread_mutex_unlock(&lock);
	return results;
}

JNIEXPORT jobjectArray JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeSyncWrite(JNIEnv *env, jobject self,
	jobjectArray itemArray, jobjectArray values)
{
	Group *g = lock_group(env, self);
	jobjectArray errors;
	if (g == NULL)
		return NULL;
	errors = write_items(env, g, itemArray, values);
	pthread_mutex_unlock(&lock);
	return errors;
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeAsyncRead(JNIEnv *env, jobject self,
	jobjectArray itemArray, jobject tx)
{
	Group *g = lock_group(env, self);
	if (g == NULL)
		return;
	post(env, READ_COMPLETE, self, tx, itemArray, read_items(env, g, itemArray));
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeAsyncWrite(JNIEnv *env, jobject self,
	jobjectArray itemArray, jobjectArray values, jobject tx)
{
	Group *g = lock_group(env, self);
	if (g == NULL)
		return;
	post(env, WRITE_COMPLETE, self, tx, itemArray, write_items(env, g, itemArray, values));
	pthread_mutex_unlock(&lock);
}

/* A refresh sends every active item of an active group, with or without a value, as a data change. */
JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeAsyncRefresh(JNIEnv *env, jobject self,
	jint cacheOrDevice, jobject tx)
{
	Group *g = lock_group(env, self);
	int active;
	if (g == NULL)
		return;
	active = g->active;
	if (active)
		post_data_change(env, g, NULL, tx, 1);
	pthread_mutex_unlock(&lock);
	if (!active)
		FAIL(env, ERR_READ);
}

/* The transaction's completions still waiting for the library's thread are taken back, then the cancel is reported. */
JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeAsyncCancel(JNIEnv *env, jobject self, jobject tx)
{
	Group *g = lock_group(env, self);
	Callback **p, *c;
	if (g == NULL)
		return;
	for (p = &first, last = NULL; (c = *p) != NULL;)
		if (tx && c->tx && (*env)->IsSameObject(env, c->tx, tx)) {
			*p = c->next;
			drop(env, c);
		} else {
			last = c;
			p = &c->next;
		}
	post(env, CANCEL_COMPLETE, self, tx, NULL, NULL);
	pthread_mutex_unlock(&lock);
}

/* Listening starts with the values of the active items, as an OPC server's advise does. */
JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeStartListening(JNIEnv *env, jobject self)
{
	Group *g = lock_group(env, self);
	if (g == NULL)
		return;
	g->listening = 1;
	(*env)->SetIntField(env, self, fGroupCookie, (jint) g->handle);
	if (g->active)
		post_data_change(env, g, NULL, NULL, 0);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeStopListening(JNIEnv *env, jobject self)
{
	Group *g;
	pthread_mutex_lock(&lock);
	g = find_group(env, self);
	if (g)
		g->listening = 0;
	(*env)->SetIntField(env, self, fGroupCookie, 0);
	pthread_mutex_unlock(&lock);
}

/* An item that becomes active in an active group sends its value. */
JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeSetItemActive(JNIEnv *env, jobject self,
	jobject item, jboolean active)
{
	Group *g = lock_group(env, self);
	GroupItem *gi;
	if (g == NULL)
		return;
	gi = find_group_item(env, g, item);
	if (gi) {
		int was = gi->active;
		gi->active = active;
		if (active && !was && g->active)
			post_data_change(env, g, gi->data, NULL, 0);
	}
	pthread_mutex_unlock(&lock);
	if (gi == NULL)
		FAIL(env, ERR_NOT_FOUND);
}

/* The requested type is kept by FTLDItem; FTLDGroup converts the values read to it; the server takes any. */
JNIEXPORT void JNICALL Java_com_talvaria_livedata_FTLDGroup_nativeRequestType(JNIEnv *env, jobject self,
	jobject item, jstring callerObject)
{
	Group *g = lock_group(env, self);
	GroupItem *gi;
	if (g == NULL)
		return;
	gi = find_group_item(env, g, item);
	pthread_mutex_unlock(&lock);
	if (gi == NULL)
		FAIL(env, ERR_NOT_FOUND);
}
