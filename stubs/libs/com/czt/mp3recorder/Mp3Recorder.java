// Stand-in for the mp3recorder library's Mp3Recorder: records the microphone through android.media.AudioRecord into the given file
// (16 kHz mono 16-bit PCM in a WAV container, as there is no MP3 encoder here), with pause/resume, a time limit and callbacks on the main thread.
package com.czt.mp3recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp3Recorder {
    private static final int RATE = 16000, IDLE = 0, RECORDING = 1, PAUSED = 2, STOPPED = 3;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int state = IDLE;
    private String outputFile;
    private int maxDuration;
    private Callback callback;
    private Thread worker;

    public void setOutputFile(String path) {
        outputFile = path;
    }

    /** In seconds; 0 = no limit. */
    public void setMaxDuration(int seconds) {
        maxDuration = seconds;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** While paused, carries on recording into the same file (as resume). */
    public void start() {
        if (state == PAUSED) {
            resume();
            return;
        }
        if (state == RECORDING || outputFile == null) return;
        state = RECORDING;
        worker = new Thread(this::record, "mp3-recorder");
        worker.start();
        post(c -> c.onStart());
    }

    public void pause() {
        if (state != RECORDING) return;
        state = PAUSED;
        post(c -> c.onPause());
    }

    public void resume() {
        if (state != PAUSED) return;
        state = RECORDING;
        post(c -> c.onResume());
    }

    public void stop(int reason) {
        if (state != RECORDING && state != PAUSED) return;
        state = STOPPED;
        join();
        post(c -> c.onStop(reason));
    }

    public void reset() {
        state = IDLE;
        join();
        post(c -> c.onReset());
    }

    private void join() {
        try {
            if (worker != null && worker != Thread.currentThread()) worker.join(2000);
        } catch (InterruptedException ignored) {
        }
    }

    private void post(final Action action) {
        main.post(() -> {
            if (callback != null) action.run(callback);
        });
    }

    private void record() {
        int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
        short[] buf = new short[size / 2];
        long samples = 0;
        AudioRecord ar = null;
        try (RandomAccessFile out = new RandomAccessFile(outputFile, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            ar = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            ar.startRecording();
            byte[] bytes = new byte[buf.length * 2];
            long last = System.nanoTime(), wall = 0;
            while (state == RECORDING || state == PAUSED) {
                int n = ar.read(buf, 0, buf.length);
                long now = System.nanoTime();
                if (state == RECORDING) wall += now - last;
                last = now;
                if (n <= 0 || state != RECORDING) continue;
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    bytes[2 * i] = (byte) buf[i];
                    bytes[2 * i + 1] = (byte) (buf[i] >> 8);
                    sum += (double) buf[i] * buf[i];
                }
                out.write(bytes, 0, 2 * n);
                samples += n;
                final double ms = samples * 1000.0 / RATE, db = sum > 0 ? 10 * Math.log10(sum / n) : 0;
                post(c -> c.onRecording(ms, db));
                long ahead = (long) ms - wall / 1000000;
                if (ahead > 0) Thread.sleep(ahead);
                if (maxDuration > 0 && ms >= maxDuration * 1000L) {
                    state = STOPPED;
                    writeHeader(out, samples);
                    post(c -> c.onStop(2));
                    post(c -> c.onMaxDurationReached());
                    return;
                }
            }
            writeHeader(out, samples);
        } catch (IOException | InterruptedException | RuntimeException e) {
            state = IDLE;
            post(c -> c.onStop(-1));
        } finally {
            if (ar != null) {
                try {
                    ar.stop();
                } catch (RuntimeException ignored) {
                }
                ar.release();
            }
        }
    }

    private static void writeHeader(RandomAccessFile out, long samples) throws IOException {
        int data = (int) (samples * 2);
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + data));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(RATE));
        out.writeInt(Integer.reverseBytes(RATE * 2));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(data));
    }

    private interface Action {
        void run(Callback c);
    }

    public interface Callback {
        void onStart();

        void onPause();

        void onResume();

        void onStop(int reason);

        void onReset();

        void onRecording(double duration, double volume);

        void onMaxDurationReached();
    }
}
