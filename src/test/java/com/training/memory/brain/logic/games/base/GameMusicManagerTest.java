/*
 * Checks that the music singleton plays only once music is enabled, loops while playing, resumes
 * from where it was paused, and builds a new player after being stopped. Robolectric's create
 * listener records each MediaPlayer as it is made, so the test can reach the one the manager
 * holds. The main looper's clock drives the shadow player's position.
 */
package com.training.memory.brain.logic.games.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameMusicManagerTest {

    @Test
    public void playsOnlyWhenEnabledAndResumesWhereItPaused() throws Exception {
        // The singleton outlives a test; this one needs it bound to this test's application.
        Field instance = GameMusicManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field sends the following getInstance call to an empty slot, so no
        // instance built for an earlier test is reused here.
        instance.set(null, null);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Each source reports a 60000 ms length with no preparation delay, so the player is ready
        // at once and 500 ms of playback stays inside the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        GameMusicManager music = GameMusicManager.getInstance();
        assertFalse(music.isMusicEnabled());
        music.playMusic();
        // While disabled, playMusic creates no player at all, not even a silent one.
        assertTrue(players.isEmpty());

        music.setMusicEnabled(true);
        music.playMusic();
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // The shadow player's position follows the looper clock, so idling 500 ms moves playback
        // at least that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        music.pauseMusic();
        assertFalse(player.isPlaying());
        int position = player.getCurrentPosition();
        assertTrue(position >= 500);
        music.playMusic();
        assertTrue(player.isPlaying());
        // An equal position shows the second playMusic resumes the paused player rather than
        // seeking back to 0.
        assertEquals(position, player.getCurrentPosition());

        music.stopMusic();
        // END means the player was released, so it cannot be started again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        music.playMusic();
        // Playing after a stop must therefore create a second player, which makes the count 2.
        assertEquals(2, players.size());
    }
}
