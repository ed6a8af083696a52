/*
 * Keeps one shared audio player and sends its callbacks to whichever list item view is bound at
 * the moment, so a recycled row can show the state of the item it now displays. playVoice or
 * initViewByTag binds a view and a tag together. The update methods rebind a new view only when
 * the tag matches, and the delete and stop methods act only on a matching tag. The hash of the
 * context that started playback decides which context can pause, resume or release.
 */
package com.prirotia.breakpattern.utils;

import android.content.Context;

import com.prirotia.breakpattern.ui.play.ListVoice;
import com.prirotia.breakpattern.ui.play.music.ListMusic;
import com.prirotia.module_lib.utils.Debuger;
import com.prirotia.player.voice.connector.PlayerCallback;
import com.prirotia.player.voice.manager.AudioPlayerManager;

import org.jetbrains.annotations.NotNull;

/**
 * 音频播放工具类
 */
public class ListAudioManager<T extends ListVoice> implements PlayerCallback {

    /**
     * Built lazily by getInstance and cleared by releaseInside, so the first getInstance after a
     * release builds a new instance, which registers itself with the player again.
     */
    private static ListAudioManager listAudioManager;
    /**
     * Hash of the context passed to the last playVoice. It is static, so releaseByContext can read
     * it without an instance.
     */
    private static int flagHashCode;
    private ListVoice playVoiceView;
    private AudioPlayerManager playerManager;
    private Object tag = "";
    /**
     * Set when this class pauses or stops the player, and cleared by onPlaying or by a resume.
     * Resume only acts while it is set, so audio that the user paused is not restarted.
     */
    private boolean pauseOnPlaying = false;

    public static ListAudioManager getInstance() {
        if (listAudioManager == null) {
            synchronized (ListAudioManager.class) {
                if (listAudioManager == null) {
                    listAudioManager = new ListAudioManager();
                }
            }
        }
        return listAudioManager;
    }

    /**
     * Only the context that started playback can pause it; calls from any other context are
     * ignored.
     */
    public void onVoicePauseByContext(Context context) {
        int hashCode = context.hashCode();
        if (flagHashCode == hashCode) {
            if (playerManager != null && playerManager.getState() == 4) {
                pauseOnPlaying = true;
                playerManager.pause();
            }
        }
    }

    public void onVoicePauseAll() {
        if (playerManager != null && playerManager.getState() == 4) {
            pauseOnPlaying = true;
            playerManager.pause();
        }
    }

    public void onVoiceStopAll() {
        if (playerManager != null && (playerManager.getState() == 4 || playerManager.getState() == 5)) {
            pauseOnPlaying = true;
            playerManager.stop();
        }
    }

    public void onVoiceResumeByContext(Context context) {
        int hashCode = context.hashCode();
        // The owning context must match, the flag must be set and the player must be in state 5,
        // so a second resume does nothing once the flag has been cleared.
        if (flagHashCode == hashCode && pauseOnPlaying) {
            if (playerManager != null && playerManager.getState() == 5) {
                pauseOnPlaying = false;
                playerManager.resume();
            }
        }
    }

    private ListAudioManager() {
        // Registers this instance as the shared player's callback, so every player event below
        // reaches the bound view.
        playerManager = AudioPlayerManager.get();
        playerManager.setCallback(this);
    }

    /**
     * Calling again with the same view and tag only calls the no-argument start(). Any other pair
     * first stops the old view and the player, then binds the new pair and starts its voice data.
     * If that data is null, the view gets an error but stays bound, so a repeat call takes the
     * first branch.
     */
    public void playVoice(Context context, @NotNull T playVoiceView, @NotNull Object tag) {
        Debuger.printfLog("playVoice", "playVoiceView=" + playVoiceView + "\ntag=" + tag);
        if (playVoiceView.equals(this.playVoiceView) && tag.equals(this.tag)) {
            playerManager.start();
        } else {
            if (this.playVoiceView != null) {
                this.playVoiceView.onVoiceStop();
                playerManager.stop();
            }

            this.playVoiceView = playVoiceView;
            this.flagHashCode = context.hashCode();
            this.tag = tag;

            if (playVoiceView.getVoiceData() == null) {
                playVoiceView.onVoiceError("音频资源不存在");
                return;
            }
            playerManager.start(playVoiceView.getVoiceData(), false, true);
        }

    }

    /**
     * Rebinds a new view instance only when the tag matches and either no view is bound or it is
     * the same view. It then passes the player state to the view so it can redraw.
     */
    public void updateViewByTag(@NotNull ListVoice playVoiceView, @NotNull Object playTag) {
        if ((this.playVoiceView == null || this.playVoiceView.equals(playVoiceView))
                && playTag.equals(this.tag)) {
            this.playVoiceView = playVoiceView;
            this.playVoiceView.onVoiceViewResume(playerManager.getState());
        }
    }

    /**
     * A matching pair is rebound the same way as in updateViewByTag. A non-matching pair binds the
     * view and prepares playTag as the data source instead.
     */
    public void updateViewAndPrepare(@NotNull ListVoice playVoiceView, @NotNull Object playTag) {
        if ((this.playVoiceView == null || this.playVoiceView.equals(playVoiceView))
                && playTag.equals(this.tag)) {
            this.playVoiceView = playVoiceView;
            this.playVoiceView.onVoiceViewResume(playerManager.getState());
        } else {
            // 正在播放、暂停或准备中时不重新准备
            if (playerManager != null && playerManager.getState() != 4
                    && playerManager.getState() != 5
                    && playerManager.getState() != 2) {
                this.playVoiceView = playVoiceView;
                playerManager.setDataSource(playTag);
                playerManager.prepareAsync();
            }
        }
    }

    /**
     * When resume is false, the view is rebound silently and gets no state callback.
     */
    public void updateViewByTag(@NotNull ListVoice playVoiceView, @NotNull Object playTag, boolean resume) {
        if ((this.playVoiceView == null || this.playVoiceView.equals(playVoiceView))
                && playTag.equals(this.tag)) {
            this.playVoiceView = playVoiceView;
            if (resume) {
                this.playVoiceView.onVoiceViewResume(playerManager.getState());
            }
        }
    }

    /**
     * Binds the view and tag unconditionally. If a different view was bound before, stopByDelete
     * runs first with the old tag, which stops and releases the player. The prepare flag only
     * calls prepareAsync on the data source the player already has.
     */
    public void initViewByTag(@NotNull ListVoice playVoiceView, @NotNull Object tag, boolean prepare) {
        if (this.playVoiceView != null && !this.playVoiceView.equals(playVoiceView)) {
            stopByDelete(this.tag);
        }
        this.playVoiceView = playVoiceView;
        this.tag = tag;

        if (prepare) {
            playerManager.prepareAsync();
        }
    }

    public void prepareAsync() {

    }


    /**
     * Stops the player and unbinds the view only when both the view and the tag match; unlike
     * stopByDelete, it does not release the player.
     */
    public void deleteViewByTag(@NotNull ListVoice playVoiceView, @NotNull Object playTag) {
        if (this.playVoiceView != null && this.playVoiceView.equals(playVoiceView)) {
            if (playTag.equals(this.tag)) {
                if (playerManager != null) {
                    playerManager.stop();
                }
                this.playVoiceView = null;
            }
        }
    }

    /**
     * Matches on the tag alone, whatever view is bound, then stops, releases and unbinds.
     */
    public void stopByDelete(@NotNull Object playTag) {
        if (tag != null && tag.equals(playTag)) {
            playerManager.stop();
            playerManager.release();
            playVoiceView = null;
        }
    }

    /**
     * Stops the player without unbinding, so the bound view still gets the stop callback.
     */
    public void stopVoiceByTag(@NotNull Object playTag) {
        if (tag != null && tag.equals(playTag)) {
            playerManager.stop();
        }
    }

    @Override
    public void onPreparing(Object playTag, AudioPlayerManager manager) {
        if (playVoiceView != null) {
            playVoiceView.onVoicePreparing();
        }

    }

    @Override
    public void onPlaying(Object playTag, AudioPlayerManager manager) {
        pauseOnPlaying = false;
        if (playVoiceView != null) {
            playVoiceView.onVoicePlaying();
        }
    }

    @Override
    public void onPause(Object playTag, AudioPlayerManager manager) {
        if (playVoiceView != null) {
            playVoiceView.onVoicePause();
        }
    }

    @Override
    public void onFinished(Object playTag, AudioPlayerManager manager) {
        // A ListMusic view gets the full finish event before the common onVoiceStop. instanceof is
        // false for null, so the else branch has to check for null itself.
        if (playVoiceView instanceof ListMusic) {
            ((ListMusic) playVoiceView).onFinished(playTag, manager);
            playVoiceView.onVoiceStop();
        } else {
            if (playVoiceView != null) {
                playVoiceView.onVoiceStop();
            }
        }
    }

    @Override
    public void onStop(Object playTag, AudioPlayerManager manager) {
        if (playVoiceView != null) {
            playVoiceView.onVoiceStop();
        }
    }

    @Override
    public void onError(Object playTag, AudioPlayerManager manager, Exception e) {
        if (playVoiceView != null && e != null) {
            playVoiceView.onVoiceError(e.getMessage());
        }
    }

    @Override
    public void onProgress(long currentPosition, Object playTag, AudioPlayerManager manager) {
        if (playVoiceView != null) {
            playVoiceView.updateProgress(currentPosition);
        }
    }

    @Override
    public void onSeeking(Object playTag, AudioPlayerManager manager) {
        // Seek, buffering and duration events are passed only to ListMusic views and are dropped
        // otherwise.
        if (playVoiceView instanceof ListMusic) {
            ((ListMusic) playVoiceView).onSeeking(playTag, manager);
        }
    }

    @Override
    public void onBufferingUpdate(int percent, AudioPlayerManager manager) {
        if (playVoiceView instanceof ListMusic) {
            ((ListMusic) playVoiceView).onBufferingUpdate(percent, manager);
        }
    }

    @Override
    public void onGetMaxDuration(long maxDuration) {
        if (playVoiceView instanceof ListMusic) {
            ((ListMusic) playVoiceView).onGetMaxDuration(maxDuration);
        }
    }

    public static void release() {
        if (listAudioManager != null) {
            listAudioManager.releaseInside();
        }
    }

    public static void releaseByContext(Context context) {
        // Releases only when the context that started the last playVoice asks for it.
        if (flagHashCode == context.hashCode()) {
            if (listAudioManager != null) {
                listAudioManager.releaseInside();
            }
        }
    }

    /**
     * Releases the shared player first, then drops the singleton reference.
     */
    public void releaseInside() {
        if (playerManager != null) {
            playerManager.release();
        }
        if (listAudioManager != null) {
            listAudioManager = null;
        }
    }
}
