/* Stand-in for ExoPlayer (com.google.android.exoplayer:exoplayer-core 2.8), which is not served: only the members the app calls. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player without sound: prepare reads the media's header over HTTP (a WAV file) for the
 * duration, then the position runs with the clock while playWhenReady is set in READY state, and
 * ENDED follows at the duration. Listeners are called on the thread that made the player.
 */
public class SimpleExoPlayer {

    private final Handler handler;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private int state = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = -9223372036854775807L; // C.TIME_UNSET
    private long basePositionMs;
    private long baseClockMs;
    private float speed = 1f;
    private int loadId;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            if (state == Player.STATE_READY && playWhenReady) {
                long position = getCurrentPosition();
                if (position >= durationMs) {
                    basePositionMs = durationMs;
                    setState(Player.STATE_ENDED);
                } else {
                    scheduleEnd();
                }
            }
        }
    };

    SimpleExoPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(final ExtractorMediaSource source) {
        final int id = ++loadId;
        basePositionMs = 0;
        durationMs = -9223372036854775807L;
        setState(Player.STATE_BUFFERING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = -1;
                String error = null;
                try {
                    duration = readDurationMs(source);
                } catch (IOException e) {
                    error = e.getClass().getSimpleName() + ": " + e.getMessage();
                }
                final long loaded = duration;
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id != loadId || state != Player.STATE_BUFFERING) {
                            return;
                        }
                        if (failure != null) {
                            state = Player.STATE_IDLE;
                            for (Player.EventListener l : listeners) {
                                l.onPlayerError(new ExoPlaybackException(failure));
                            }
                            return;
                        }
                        durationMs = loaded;
                        baseClockMs = SystemClock.elapsedRealtime();
                        setState(Player.STATE_READY);
                    }
                });
            }
        }, "StandInExoPlayerLoader").start();
    }

    /** Reads the RIFF/WAVE header: duration = data chunk size / byte rate. */
    private static long readDurationMs(ExtractorMediaSource source) throws IOException {
        // Unlike ExoPlayer, whose default extractors also read MP3, MP4, Ogg and other containers,
        // this player gets a duration only from a RIFF/WAVE stream; any other input fails prepare
        // with "Unrecognized input format", which reaches listeners through onPlayerError.
        DefaultHttpDataSourceFactory http = source.dataSourceFactory.baseFactory;
        // a downloaded audio is a local file (file://), the others come over HTTP
        URLConnection connection = new URL(source.uri.toString()).openConnection();
        // The factory's allowCrossProtocolRedirects flag is not applied here: HttpURLConnection
        // follows a redirect only within one protocol, while ExoPlayer's HTTP source with that
        // flag set also follows http to https and back.
        connection.setConnectTimeout(http.connectTimeoutMillis);
        connection.setReadTimeout(http.readTimeoutMillis);
        connection.setRequestProperty("User-Agent", http.userAgent);
        for (Map.Entry<String, String> e : http.getDefaultRequestProperties().getSnapshot().entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
        InputStream in = null;
        try {
            int code = connection instanceof HttpURLConnection ? ((HttpURLConnection) connection).getResponseCode() : 200;
            if (code / 100 != 2) {
                throw new IOException("Response code: " + code);
            }
            in = connection.getInputStream();
            DataInputStream data = new DataInputStream(in);
            byte[] head = new byte[12];
            data.readFully(head);
            if (!"RIFF".equals(new String(head, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(head, 8, 4, "US-ASCII"))) {
                throw new IOException("Unrecognized input format");
            }
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (true) {
                data.readFully(chunk);
                String name = new String(chunk, 0, 4, "US-ASCII");
                long size = le(chunk, 4);
                if ("fmt ".equals(name)) {
                    byte[] fmt = new byte[(int) size];
                    data.readFully(fmt);
                    byteRate = le(fmt, 8);
                } else if ("data".equals(name)) {
                    if (byteRate <= 0) {
                        throw new IOException("Missing fmt chunk");
                    }
                    return size * 1000L / byteRate;
                } else {
                    data.skipBytes((int) size);
                }
            }
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            } else if (in != null) {
                in.close();
            }
        }
    }

    private static long le(byte[] b, int off) {
        return (b[off] & 0xffL) | (b[off + 1] & 0xffL) << 8 | (b[off + 2] & 0xffL) << 16 | (b[off + 3] & 0xffL) << 24;
    }

    public void stop() {
        loadId++;
        handler.removeCallbacks(endTask);
        basePositionMs = 0;
        if (state != Player.STATE_IDLE) {
            setState(Player.STATE_IDLE);
        }
    }

    public void release() {
        stop();
        listeners.clear();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        basePositionMs = getCurrentPosition();
        baseClockMs = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        long position = Math.max(0, positionMs);
        if (durationMs > 0) {
            position = Math.min(position, durationMs);
        }
        basePositionMs = position;
        baseClockMs = SystemClock.elapsedRealtime();
        if (state == Player.STATE_ENDED && position < durationMs) {
            state = Player.STATE_READY;
            notifyState();
        }
        scheduleEnd();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Player.EventListener l : listeners) {
                    l.onSeekProcessed();
                }
            }
        });
    }

    public void setPlaybackParameters(PlaybackParameters parameters) {
        basePositionMs = getCurrentPosition();
        baseClockMs = SystemClock.elapsedRealtime();
        speed = parameters == null ? 1f : parameters.speed;
        scheduleEnd();
    }

    /**
     * Only 0 or 100 here, while ExoPlayer reports how much of the media is actually buffered.
     */
    public int getBufferedPercentage() {
        return state == Player.STATE_READY || state == Player.STATE_ENDED ? 100 : 0;
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (state == Player.STATE_READY && playWhenReady) {
            position += (long) ((SystemClock.elapsedRealtime() - baseClockMs) * speed);
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDuration() {
        return durationMs;
    }

    /**
     * Always 0 here, the unset value, while ExoPlayer returns the session id of its audio output
     * once one exists.
     */
    public int getAudioSessionId() {
        return 0;
    }

    private void setState(int newState) {
        state = newState;
        notifyState();
    }

    private void notifyState() {
        scheduleEnd();
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (state == Player.STATE_READY && playWhenReady && durationMs >= 0) {
            long left = (long) ((durationMs - getCurrentPosition()) / speed);
            handler.postDelayed(endTask, Math.max(0, left));
        }
    }
}
