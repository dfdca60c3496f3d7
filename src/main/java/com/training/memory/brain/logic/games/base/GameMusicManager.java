/*
 * Plays looping background music from three bundled asset files through one MediaPlayer. Playback
 * is allowed only while a boolean in private SharedPreferences is true, and it is off by default.
 * The constructor reads GameEnvironment's context, so that context must be set before getInstance
 * is first called. playMusic either resumes a paused player or starts a random track. pauseMusic
 * and stopMusic move the player into the paused or released state, which the paused flag records.
 */
package com.training.memory.brain.logic.games.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GameMusicManager {

    private static GameMusicManager instance;

    private MediaPlayer player;
    private boolean paused;
    private List<AssetFileDescriptor> tracks = new ArrayList<>();
    private Context context;
    private SharedPreferences prefs;
    private final AssetManager assets;

    private GameMusicManager() {
        this.context = GameEnvironment.getInstance().context;
        this.prefs = context.getSharedPreferences("GameMusicManager_android_music_share_file", Context.MODE_PRIVATE);
        assets = context.getAssets();
        // Track descriptors are opened here. Later loadTracks calls return early while the list is
        // non-empty.
        loadTracks();
    }

    private AssetFileDescriptor pickTrack(int index) {
        if (tracks == null || tracks.size() <= 0) {
            return null;
        }
        // The modulo wraps any index into range. For example, index 4 with three tracks gives 4 %
        // 3 = 1, the second track.
        return tracks.get(index % tracks.size());
    }

    public static GameMusicManager getInstance() {
        synchronized (GameMusicManager.class) {
            if (instance == null) {
                instance = new GameMusicManager();
            }
            return instance;
        }
    }


    private void startMusic() {
        if (tracks == null || tracks.size() <= 0) {
            return;
        }
        // The index falls in 0..size-1, so pickTrack's modulo never wraps on this path.
        int index = new Random().nextInt(tracks.size());
        AssetFileDescriptor fileDescriptor = pickTrack(index);
        if (fileDescriptor == null) {
            return;
        }
        try {
            // The player is created only once. Later starts reset it to the idle state so that
            // setDataSource is accepted again.
            if (player == null) {
                player = new MediaPlayer();
            } else {
                player.reset();
            }
            // The offset and length select only this asset's bytes inside the shared APK file
            // descriptor.
            player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            player.setLooping(true);
            player.prepare();
            player.start();
            paused = false;
        } catch (Exception e) {
        }
    }

    private void resumeMusic() {
        if (player == null) {
            startMusic();
            return;
        }

        if (!player.isPlaying()) {
            // Seeking to the current position before start continues the track from where
            // pauseMusic stopped it.
            player.seekTo(player.getCurrentPosition());
            player.start();
        }
    }

    public final void loadTracks() {

        // A non-empty list means the descriptors are already open, so loading happens only once.
        if (tracks != null && tracks.size() > 0) {
            return;
        }

        try {

            if (tracks == null) {
                tracks = new ArrayList<>();
            } else {
                tracks.clear();
            }
            // If one openFd fails, the tracks opened before it stay in the list and the later ones
            // are not added.
            tracks.add(assets.openFd("m1.mp3"));
            tracks.add(assets.openFd("m2.mp3"));
            tracks.add(assets.openFd("m4_zip.mp3"));
        } catch (Exception e) {
        }
    }

    public final boolean isMusicEnabled() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("GameMusicManager_android_music_share_file", Context.MODE_PRIVATE);
        }
        // Music stays off until setMusicEnabled(true) has been stored.
        return prefs.getBoolean("android_is_game_music_enable", false);
    }

    public final void setMusicEnabled(boolean enable) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("GameMusicManager_android_music_share_file", Context.MODE_PRIVATE);
        }
        prefs.edit().putBoolean("android_is_game_music_enable", enable).apply();
    }

    public final void playMusic() {
        if (!isMusicEnabled()) {
            return;
        }
        // A player that is already playing is left alone, so repeated calls don't restart the
        // track.
        if (player != null && player.isPlaying()) {
            return;
        }
        // After pauseMusic, playback continues the same track instead of picking a new random one.
        if (paused) {
            resumeMusic();
            paused = false;
            return;
        }
        startMusic();
    }

    public final void pauseMusic() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public final void stopMusic() {
        if (player != null) {
            // A released player can't be reused. Nulling it makes the next playMusic build a new
            // player and pick a random track.
            player.stop();
            player.release();
            player = null;
            paused = false;
        }
    }
}
