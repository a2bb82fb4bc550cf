/*
 * Stand-in for libicamera, the camera box maker's driver, which is not served anywhere.
 * JNI for com.zennora.icamera.ICameraOperation, with only the natives that the app calls. It plays
 * the box's side:
 *  - picture: iCameraGetFrame hands out the JPEG files of the folder named by the environment
 *    variable ICAMERA_FRAMES, in name order, starting again at the end, at 15 frames a second
 *    (the rate the app records at);
 *    with no folder or no frame it gives null, as a box that sends nothing;
 *  - recording: the frames it is given are written as a Motion-JPEG AVI;
 *  - settings: each call says whether the box takes the value (> 0) or refuses it (0);
 *  - command pass-through: the box echoes back what it is sent.
 * Built by build.sh with gcc; the README names it.
 */
#include <jni.h>
#include <dirent.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define FN(name) Java_com_zennora_icamera_ICameraOperation_##name
#define FRAME_RATE 15

/* ---- picture ---- */

static pthread_mutex_t frame_lock = PTHREAD_MUTEX_INITIALIZER;
static char **frames;
static int frame_count, next_frame, serving;
static struct timespec next_due;

static int by_name(const void *a, const void *b)
{
	return strcmp(*(char *const *)a, *(char *const *)b);
}

static int is_jpeg(const char *name)
{
	size_t n = strlen(name);
	return (n > 4 && strcasecmp(name + n - 4, ".jpg") == 0) || (n > 5 && strcasecmp(name + n - 5, ".jpeg") == 0);
}

/* Reads the folder's JPEG names again; called with frame_lock held. */
static void scan_frames(void)
{
	for (int i = 0; i < frame_count; i++)
		free(frames[i]);
	free(frames);
	frames = NULL;
	frame_count = 0;
	next_frame = 0;
	const char *dir = getenv("ICAMERA_FRAMES");
	DIR *d = dir ? opendir(dir) : NULL;
	if (!d)
		return;
	struct dirent *e;
	while ((e = readdir(d)) != NULL) {
		if (!is_jpeg(e->d_name))
			continue;
		frames = realloc(frames, (frame_count + 1) * sizeof(char *));
		frames[frame_count] = malloc(strlen(dir) + strlen(e->d_name) + 2);
		sprintf(frames[frame_count++], "%s/%s", dir, e->d_name);
	}
	closedir(d);
	qsort(frames, frame_count, sizeof(char *), by_name);
}

JNIEXPORT jint JNICALL FN(iCameraServerStart)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&frame_lock);
	scan_frames();
	clock_gettime(CLOCK_MONOTONIC, &next_due);
	serving = 1;
	pthread_mutex_unlock(&frame_lock);
	return 1;
}

JNIEXPORT void JNICALL FN(iCameraServerStop)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&frame_lock);
	serving = 0;
	pthread_mutex_unlock(&frame_lock);
}

JNIEXPORT jbyteArray JNICALL FN(iCameraGetFrame)(JNIEnv *env, jobject self)
{
	char path[4096];
	struct timespec due;
	pthread_mutex_lock(&frame_lock);
	if (!serving || frame_count == 0) {
		pthread_mutex_unlock(&frame_lock);
		return NULL;
	}
	snprintf(path, sizeof path, "%s", frames[next_frame]);
	if (++next_frame == frame_count)
		scan_frames();
	due = next_due;
	next_due.tv_nsec += 1000000000L / FRAME_RATE;
	if (next_due.tv_nsec >= 1000000000L) {
		next_due.tv_sec++;
		next_due.tv_nsec -= 1000000000L;
	}
	pthread_mutex_unlock(&frame_lock);
	/* one frame each 1/15 s; a reader that fell behind gets the next one at once */
	clock_nanosleep(CLOCK_MONOTONIC, TIMER_ABSTIME, &due, NULL);

	FILE *f = fopen(path, "rb");
	if (!f)
		return NULL;
	fseek(f, 0, SEEK_END);
	long size = ftell(f);
	fseek(f, 0, SEEK_SET);
	jbyteArray result = NULL;
	char *data = size > 0 ? malloc(size) : NULL;
	if (data && fread(data, 1, size, f) == (size_t)size) {
		result = (*env)->NewByteArray(env, size);
		(*env)->SetByteArrayRegion(env, result, 0, size, (jbyte *)data);
	}
	free(data);
	fclose(f);
	return result;
}

/* ---- recording: Motion-JPEG AVI ---- */

static pthread_mutex_t rec_lock = PTHREAD_MUTEX_INITIALIZER;
static FILE *rec;
static int rec_width = 640, rec_height = 480, rec_fps = 15;
static uint32_t *index_offset, *index_size;
static uint32_t rec_frames, index_capacity, largest_frame;

/* offsets in the file that are filled in when the recording stops */
#define RIFF_SIZE_AT 4
#define AVIH_TOTAL_FRAMES_AT 48
#define AVIH_BUFFER_AT 60
#define STRH_LENGTH_AT 140
#define STRH_BUFFER_AT 144
#define MOVI_SIZE_AT 216
#define MOVI_AT 220

static void put32(uint32_t v)
{
	unsigned char b[4] = { v, v >> 8, v >> 16, v >> 24 };
	fwrite(b, 1, 4, rec);
}

static void put16(uint16_t v)
{
	unsigned char b[2] = { v, v >> 8 };
	fwrite(b, 1, 2, rec);
}

static void put4cc(const char *s)
{
	fwrite(s, 1, 4, rec);
}

static void patch32(long at, uint32_t v)
{
	fseek(rec, at, SEEK_SET);
	put32(v);
}

JNIEXPORT void JNICALL FN(iCameraRecSetParams)(JNIEnv *env, jobject self, jint width, jint height, jint fps)
{
	pthread_mutex_lock(&rec_lock);
	rec_width = width;
	rec_height = height;
	rec_fps = fps > 0 ? fps : 15;
	pthread_mutex_unlock(&rec_lock);
}

JNIEXPORT void JNICALL FN(iCameraRecStart)(JNIEnv *env, jobject self, jstring filename)
{
	const char *path = (*env)->GetStringUTFChars(env, filename, NULL);
	pthread_mutex_lock(&rec_lock);
	if (rec)
		fclose(rec);
	rec = fopen(path, "wb");
	rec_frames = 0;
	largest_frame = 0;
	if (rec) {
		put4cc("RIFF"); put32(0); put4cc("AVI ");
		put4cc("LIST"); put32(184); put4cc("hdrl");
		put4cc("avih"); put32(56);
		put32(1000000 / rec_fps);       /* microseconds a frame */
		put32(0);                       /* max bytes a second */
		put32(0);                       /* padding */
		put32(0x10);                    /* AVIF_HASINDEX */
		put32(0);                       /* total frames, filled in at the end */
		put32(0);                       /* initial frames */
		put32(1);                       /* streams */
		put32(0);                       /* suggested buffer, filled in at the end */
		put32(rec_width); put32(rec_height);
		put32(0); put32(0); put32(0); put32(0);
		put4cc("LIST"); put32(116); put4cc("strl");
		put4cc("strh"); put32(56);
		put4cc("vids"); put4cc("MJPG");
		put32(0); put16(0); put16(0); put32(0);
		put32(1); put32(rec_fps);       /* scale, rate: rec_fps frames a second */
		put32(0);                       /* start */
		put32(0);                       /* length, filled in at the end */
		put32(0);                       /* suggested buffer, filled in at the end */
		put32(0xFFFFFFFF); put32(0);    /* quality, sample size */
		put16(0); put16(0); put16(rec_width); put16(rec_height);
		put4cc("strf"); put32(40);
		put32(40); put32(rec_width); put32(rec_height);
		put16(1); put16(24); put4cc("MJPG");
		put32(rec_width * rec_height * 3);
		put32(0); put32(0); put32(0); put32(0);
		put4cc("LIST"); put32(0); put4cc("movi");
	}
	pthread_mutex_unlock(&rec_lock);
	(*env)->ReleaseStringUTFChars(env, filename, path);
}

JNIEXPORT void JNICALL FN(iCameraRecInsertData)(JNIEnv *env, jobject self, jbyteArray data, jint length)
{
	pthread_mutex_lock(&rec_lock);
	if (rec && length > 0) {
		if (rec_frames == index_capacity) {
			index_capacity = index_capacity ? index_capacity * 2 : 256;
			index_offset = realloc(index_offset, index_capacity * sizeof(uint32_t));
			index_size = realloc(index_size, index_capacity * sizeof(uint32_t));
		}
		jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
		index_offset[rec_frames] = ftell(rec) - MOVI_AT;
		index_size[rec_frames] = length;
		put4cc("00dc");
		put32(length);
		fwrite(bytes, 1, length, rec);
		if (length & 1)
			fputc(0, rec);
		(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
		if ((uint32_t)length > largest_frame)
			largest_frame = length;
		rec_frames++;
	}
	pthread_mutex_unlock(&rec_lock);
}

JNIEXPORT void JNICALL FN(iCameraRecStop)(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&rec_lock);
	if (rec) {
		long movi_end = ftell(rec);
		put4cc("idx1");
		put32(rec_frames * 16);
		for (uint32_t i = 0; i < rec_frames; i++) {
			put4cc("00dc");
			put32(0x10);                /* AVIIF_KEYFRAME */
			put32(index_offset[i]);
			put32(index_size[i]);
		}
		long end = ftell(rec);
		patch32(RIFF_SIZE_AT, end - 8);
		patch32(AVIH_TOTAL_FRAMES_AT, rec_frames);
		patch32(AVIH_BUFFER_AT, largest_frame + 8);
		patch32(STRH_LENGTH_AT, rec_frames);
		patch32(STRH_BUFFER_AT, largest_frame + 8);
		patch32(MOVI_SIZE_AT, movi_end - MOVI_AT);
		fclose(rec);
		rec = NULL;
	}
	pthread_mutex_unlock(&rec_lock);
}

/* ---- settings ---- */

static const int modes[][3] = { { 1920, 1080, 25 }, { 1280, 720, 25 }, { 640, 480, 25 } };
#define MODE_COUNT ((int)(sizeof modes / sizeof modes[0]))

JNIEXPORT jint JNICALL FN(iCameraInitSocket)(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT jint JNICALL FN(iCameraCloseSocket)(JNIEnv *env, jobject self)
{
	return 1;
}

/* the box takes a WiFi name of 1 to 32 bytes */
JNIEXPORT jint JNICALL FN(sendChangeName)(JNIEnv *env, jobject self, jstring name)
{
	if (name == NULL)
		return 0;
	jsize bytes = (*env)->GetStringUTFLength(env, name);
	return bytes >= 1 && bytes <= 32;
}

/* and a WPA password of 8 to 63 characters */
JNIEXPORT jint JNICALL FN(sendChangePassword)(JNIEnv *env, jobject self, jstring password)
{
	if (password == NULL)
		return 0;
	jsize chars = (*env)->GetStringLength(env, password);
	return chars >= 8 && chars <= 63;
}

JNIEXPORT jint JNICALL FN(sendClearPassword)(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT jint JNICALL FN(sendReboot)(JNIEnv *env, jobject self)
{
	return 1;
}

JNIEXPORT jint JNICALL FN(sendChangeResolution)(JNIEnv *env, jobject self, jint width, jint height, jint fps)
{
	for (int i = 0; i < MODE_COUNT; i++)
		if (modes[i][0] == width && modes[i][1] == height && modes[i][2] == fps)
			return 1;
	return 0;
}

/* a count, then for each mode: width low, width high, height low, height high, fps */
JNIEXPORT jbyteArray JNICALL FN(getResolution)(JNIEnv *env, jobject self)
{
	jbyte buf[1 + 5 * MODE_COUNT];
	buf[0] = MODE_COUNT;
	for (int i = 0; i < MODE_COUNT; i++) {
		buf[1 + 5 * i] = modes[i][0] & 0xFF;
		buf[2 + 5 * i] = modes[i][0] >> 8;
		buf[3 + 5 * i] = modes[i][1] & 0xFF;
		buf[4 + 5 * i] = modes[i][1] >> 8;
		buf[5 + 5 * i] = modes[i][2];
	}
	jbyteArray result = (*env)->NewByteArray(env, sizeof buf);
	(*env)->SetByteArrayRegion(env, result, 0, sizeof buf, buf);
	return result;
}

/* ---- command pass-through: the box echoes back what it is sent ---- */

static pthread_mutex_t cmd_lock = PTHREAD_MUTEX_INITIALIZER;
static jbyte *echo;
static jsize echo_length;

JNIEXPORT void JNICALL FN(iCameraInsertCmdData)(JNIEnv *env, jobject self, jbyteArray data, jint length, jint protocol, jbyte cmd)
{
	pthread_mutex_lock(&cmd_lock);
	free(echo);
	echo = malloc(length > 0 ? length : 1);
	echo_length = length > 0 ? length : 0;
	(*env)->GetByteArrayRegion(env, data, 0, echo_length, echo);
	pthread_mutex_unlock(&cmd_lock);
}

JNIEXPORT jbyteArray JNICALL FN(iCameraGetCmdData)(JNIEnv *env, jobject self)
{
	jbyteArray result = NULL;
	pthread_mutex_lock(&cmd_lock);
	if (echo) {
		result = (*env)->NewByteArray(env, echo_length);
		(*env)->SetByteArrayRegion(env, result, 0, echo_length, echo);
		free(echo);
		echo = NULL;
	}
	pthread_mutex_unlock(&cmd_lock);
	return result;
}
