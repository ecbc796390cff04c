/*
 * Wraps one Android MediaPlayer that it creates itself, and turns its callbacks plus a 20 ms
 * progress timer into PlayerListener events. open records a start request and prepares
 * asynchronously; onPrepared then starts playback and the timer. preparePreview prepares without
 * adding a start request. pause, resume and start coordinate through the paused, startRequested
 * and prepared flags, and savedPosition carries the position across pause, preview and completion.
 * ProgressTask runs on the Timer thread, reports positions through onProgress and rising
 * percentages through onSeek, and stops itself near the end. After release, getCallback supplies a
 * default listener.
 */
package app.player.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import app.player.util.Logger;
import app.player.util.TextCodec;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器
 */
public class VideoPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, PlayerControl {
    public static final String TAG = VideoPlayer.class.getName();
    public MediaPlayer mediaPlayer;
    public int videoWidth;
    public int videoHeight;
    /**
     * Position in milliseconds, saved by pause and onCompletion. onPrepared seeks to it, so a
     * fresh prepare continues from there.
     */
    public int savedPosition;
    public PlayerListener callback;
    public Timer timer;
    /**
     * Last percentage sent to onSeek. Starting at -1 lets the first 0 through, because setProgress
     * passes only strictly larger values.
     */
    public int lastProgress = -1;
    public ProgressTask progressTask;
    /**
     * Set by ProgressTask on the Timer thread and volatile so other threads see the write. It
     * becomes true at the first positive position, when onPrepared is sent.
     */
    public volatile boolean firstFrame = false;
    /**
     * 是否已暂停
     */
    public boolean paused = false;

    /**
     * 视频尺寸变化监听
     */
    public com.pw.player.widget.VideoPlayerCallbacks.OnVideoSizeChangedListener sizeListener;

    /**
     * 是否已请求播放
     */
    public boolean startRequested = false;

    /**
     * 是否准备完成
     */
    public boolean prepared = false;

    /**
     * While true, the first positive position ProgressTask sees sends onResume and clears this
     * flag. Only setAutoStart sets it back.
     */
    public boolean autoStart = true;

    public String url;
    /**
     * Set when ProgressTask's final-second check fires, so the forced 100 percent and onPause are
     * sent once unless setEndReached clears it.
     */
    public boolean endReached;
    public VideoPlayer() {
        // All MediaPlayer callbacks are routed to this object before any data source is set, so
        // prepare, error, completion, size and buffering events reach the methods below.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnBufferingUpdateListener(this);
    }
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }
    @Override
    public void start() {
        // Ignored until onPrepared sets prepared; when a start was requested, onPrepared starts
        // playback itself.
        if (!prepared) {
            return;
        }
        // A paused player is left alone here; resume is the way out of pause because it also
        // clears paused.
        if (!paused) {
            Logger.infoWithDetail(TAG, TextCodec.decode("")
                    + System.currentTimeMillis());
            getCallback().onStart();
            mediaPlayer.start();
            startTimer();
        }
    }

    /**
     * 设置数据源并异步准备，准备完成后开始播放
     */
    @Override
    public void open(SurfaceHolder surfaceHolder){
        Logger.infoWithDetail(TAG, TextCodec.decode(""));
        // Set before preparing so that onPrepared starts playback rather than taking the preview
        // or onComplete branch.
        startRequested = true;
        try {
            if (TextUtils.isEmpty(this.url))
                getCallback().onError(TextCodec.decode(""));
            else if (!mediaPlayer.isPlaying()) {
                // reset returns the MediaPlayer to idle, which setDataSource requires; nothing is
                // re-prepared while it is already playing.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.url);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
            }
        } catch (Throwable t) {
            // Any failure, such as a bad url or a wrong player state, is logged and passed to
            // onError with the exception message, which may be null.
            Logger.infoWithDetail(TAG, TextCodec.decode("")
                    + t.getMessage());
            getCallback().onError(t.getMessage());
        }
    }

    @Override
    public PlayerControl setDisplay(SurfaceHolder surfaceHolder) {
        this.mediaPlayer.setDisplay(surfaceHolder);
        return this;
    }

    @Override
    public PlayerControl setMuted(boolean mute) {
     setVolume(!mute);
        return this;
    }

    /**
     * 设置音量：true 为正常音量，false 为静音
     */
    public VideoPlayer setVolume(boolean audible) {
        try {

            if (audible) {
                mediaPlayer.setVolume(1.0f, 1.0f);
            } else {
                mediaPlayer.setVolume(0.0f, 0.0f);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public PlayerControl setSpeed(int speed) {
        return this;
    }

    /**
     * 获取当前进度
     */
    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * 视频总长度
     */
    @Override
    public int getDuration() {
        // Returns 0 until onPrepared sets prepared, which a preview-only prepare never does.
        return prepared ? mediaPlayer.getDuration() : 0;
    }


    public void preparePreview(SurfaceHolder surfaceHolder) {
        try {
            Logger.infoWithDetail(TAG, TextCodec.decode(""));
            // Marks the prepare as preview-only. If no start was requested, onPrepared then only
            // seeks to savedPosition and leaves prepared false. Failures here are only logged, not
            // sent to onError.
            isOnlySurface = true;
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this.url);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.prepareAsync();
            }
        } catch (Throwable t) {
            Logger.infoWithDetail(TAG, TextCodec.decode("")
                    + t.toString());
        }
    }

    /**
     * Never cleared in this class, so once preparePreview has run, every later prepare without a
     * start request takes the seek-only branch.
     */
    public boolean isOnlySurface = false;

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(final MediaPlayer mp) {
        Logger.infoWithDetail(VideoPlayer.class.getName(), TextCodec.decode(""));
        // Records where playback ended in savedPosition and seeks the player to that same spot.
        savedPosition = mediaPlayer.getCurrentPosition();
        mediaPlayer.seekTo(savedPosition);
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        Logger.infoWithDetail(VideoPlayer.class.getName(), TextCodec.decode(""));
        try {
            getCallback()
                    .onError(
                            String.format(
                                    TextCodec.decode(""),
                                    what, extra));
        } catch (final Throwable t) {
        }
        // Exceptions thrown by the callback are swallowed. Returning false tells MediaPlayer the
        // error was not handled, so it goes on to call onCompletion.
        return false;
    }

    /**
     * 播放前准备完成
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        Logger.infoWithDetail(VideoPlayer.class.getName(), TextCodec.decode(""));
        // A prepare that finishes after release finds mediaPlayer null and is dropped.
        if (mediaPlayer == null)
            return;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        Logger.infoWithDetail(TAG, "" + videoWidth + TextCodec.decode("")
                + videoHeight);
        // Three outcomes. A requested start sets prepared, seeks, starts and begins progress. A
        // preview only seeks. Otherwise prepared is set and onComplete is sent without playing.
        if (startRequested) {
            prepared = true;
            mediaPlayer.seekTo(savedPosition);
            mediaPlayer.start();
            startTimer();
            getCallback().onReady();
        } else {
            if (isOnlySurface) {
                mediaPlayer.seekTo(savedPosition);
            } else {
                prepared = true;
                getCallback().onComplete();
            }
        }
    }

    /**
     * 视频尺寸改变
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        Logger.infoWithDetail(VideoPlayer.class.getName(), TextCodec.decode(""));
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(mediaPlayer, i, i1);
        }
    }

    /**
     * 从暂停恢复
     */
    @Override
    public void resume() {

        Logger.infoWithDetail(VideoPlayer.class.getName(), TextCodec.decode(""));
        // Proceeds only when paused, prepared and with no start pending. pause clears
        // startRequested, so pause followed by resume passes. A second resume returns early
        // because the first one set startRequested again.
        if (!paused || startRequested || !prepared) {
            return;
        }
        paused = false;
        startRequested = true;
        mediaPlayer.start();
        startTimer();
    }

    @Override
    public void pause() {
        // The flags change even when nothing is playing, so a pause before preparation finishes
        // makes onPrepared skip starting, and start stays blocked until resume.
        paused = true;
        startRequested = false;
        try {
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                cancelTimer();
                savedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        } catch (Throwable t) {
            Logger.infoWithDetail(TAG, TextCodec.decode("")
                    + t.toString());
        }
    }
    @Override
    public void release() {
        try {

            // Only the first call does any work, since it nulls mediaPlayer; stop is called only
            // when the player is playing.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
                // A tick that runs after this point reads a null player; ProgressTask.run catches
                // the resulting exception.
                cancelTimer();
                timer = null;
                progressTask = null;
                // Once callback is null, the next getCallback builds a fresh default listener
                // instead of reusing the caller's listener.
                callback = null;
            }
        } catch (Throwable t) {
            Logger.infoWithDetail(TAG, TextCodec.decode("")
                    + t.toString());
        }
    }
    @Override
    public boolean isPlaying() {
        boolean ret = false;
        try {
            if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
                ret = true;
            }
        } catch (Throwable t) {
            Logger.infoWithDetail(TAG, TextCodec.decode("")
                    + t.toString());
        }
        return ret;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    public final PlayerListener getCallback() {
        if (callback == null) {
            callback = new com.pw.player.widget.VideoPlayerCallbacks.DefaultPlayerListener();

        }
        return callback;
    }
    /*
    ******************************************************************************
    * 以下为播放进度条相关
    ******************************************************************************
    */

    public final void startTimer() {
        cancelTimer();

        // A new Timer and a new task are needed because a cancelled Timer or TimerTask cannot be
        // scheduled again.
        timer = new Timer();
        progressTask = new ProgressTask();
        Logger.infoWithDetail(TAG, TextCodec.decode("")
                + mediaPlayer.getDuration());
        // Runs with no initial delay at a 20 ms fixed rate, about 50 ticks a second, on the
        // Timer's own thread, so listener calls from the task arrive on that thread.
        timer.scheduleAtFixedRate(progressTask, 0, 20);
    }

    /**
     * 进度
     */
    public class ProgressTask extends TimerTask {
        /**
         * Captured once per task directly from the MediaPlayer, bypassing the prepared check in
         * getDuration.
         */
        public int duration = VideoPlayer.getPlayer(VideoPlayer.this).getDuration();

        @Override
        public void run() {

            try {
                int currentPosition = VideoPlayer.getPlayer(VideoPlayer.this)
                        .getCurrentPosition();

                if (currentPosition >= 0 && currentPosition <= duration) {
                    if (autoStart) {
                        // Only the first positive position sends onResume, because autoStart is
                        // cleared here.
                        if (currentPosition > 0) {
                            autoStart = false;
                            VideoPlayer.getListener(VideoPlayer.this).onResume();
                        }
                    }
                    VideoPlayer.getListener(VideoPlayer.this).onProgress(currentPosition);

                    // The first positive position sends onPrepared and a 0 percent update instead
                    // of a computed percentage; computed percentages start on the next tick.
                    if (currentPosition > 0 && !firstFrame) {
                        VideoPlayer.getListener(VideoPlayer.this).onPrepared();
                        firstFrame = true;
                        Logger.infoWithDetail(getTag(), TextCodec.decode(""));
                        setProgress(0);
                    } else {
                        // Integer percentage: position 2500 of 10000 gives 25. A duration of 0
                        // passes the range check only at position 0, where this division throws
                        // and the catch below drops the tick.
                        int progress = (currentPosition * 100) / duration;
                        // Matches within the last whole second before the floored duration. With
                        // duration 10500, duration/1000 is 10, so positions 9000 to 9999 match,
                        // while 10000 and above give 11 and do not.
                        if (((currentPosition / 1000) + 1) == (duration / 1000)
                                && !endReached) {
                            Logger.infoWithDetail(getTag(), TextCodec.decode(""));
                            endReached = true;
                            setProgress(100);
                            // Timer.cancel called from the task's own thread lets this run finish
                            // and schedules no further runs.
                            VideoPlayer.stopProgress(VideoPlayer.this);
                            VideoPlayer.getListener(VideoPlayer.this).onPause();
                        } else {
                            setProgress(progress);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public final void setProgress(int progress) {
        // Passes only strictly rising values: after 25, a later 25 or 20 is dropped, and after 100
        // nothing up to 100 passes.
        if (progress <= lastProgress) {
            return;
        }
        lastProgress = progress;

        getCallback().onSeek(progress);
    }

    public final void cancelTimer() {
        // Either field may be null before the first startTimer or after release; any failure is
        // logged by its message.
        try {
            if (timer != null)
                timer.cancel();
            if (progressTask != null)
                progressTask.cancel();
        } catch (Throwable t) {
            Logger.info(t.getMessage());
        }
    }

    public static String getTag() {
        return TAG;
    }

    public static MediaPlayer getPlayer(VideoPlayer controller) {
        return controller.mediaPlayer;
    }

    public static PlayerListener getListener(VideoPlayer controller) {
        return controller.getCallback();
    }

    public static boolean isAutoStart(VideoPlayer controller) {
        return controller.autoStart;
    }

    public static boolean setAutoStart(VideoPlayer controller, boolean b) {
        controller.autoStart = b;
        return b;
    }

    public static boolean isFirstFrame(VideoPlayer controller) {
        return controller.firstFrame;
    }

    public static boolean setFirstFrame(VideoPlayer controller, boolean b) {
        controller.firstFrame = b;
        return b;
    }

    public static boolean isEndReached(VideoPlayer controller) {
        return controller.endReached;
    }

    public static boolean setEndReached(VideoPlayer controller, boolean b) {
        controller.endReached = b;
        return b;
    }

    /**
     * 更新进度
     */
    public static void setProgress(VideoPlayer player, int progress) {
        player.setProgress(progress);
    }

    /**
     * 停止进度定时任务
     */
    public static void stopProgress(VideoPlayer player) {
        player.cancelTimer();
    }

}
