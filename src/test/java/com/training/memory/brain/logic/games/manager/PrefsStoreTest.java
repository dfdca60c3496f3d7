/*
 * Checks PrefsStore's defaults and its list round trips. getInt gives -1 and getLong gives the
 * passed default for absent keys. getList gives null for an absent list or one written as null.
 * putList then getList keeps element order for both Long and GameMode arrays.
 */
package com.training.memory.brain.logic.games.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.training.memory.brain.logic.games.base.modes.GameMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void absentKeysGiveDefaultsAndListsRoundTrip() {
        assertEquals(-1, PrefsStore.getInt("absent"));
        assertEquals(7L, PrefsStore.getLong("absent", 7L));
        assertNull(PrefsStore.getList("times", Long[].class));

        PrefsStore.putList("times", Arrays.asList(3L, 1L));
        List<Long> times = PrefsStore.getList("times", Long[].class);
        assertEquals(Arrays.asList(3L, 1L), times);
        // A list callers may change.
        times.add(5L);
        PrefsStore.putList("modes", Arrays.asList(GameMode.COLORS, GameMode.CALCULATOR));
        assertEquals(Arrays.asList(GameMode.COLORS, GameMode.CALCULATOR), PrefsStore.getList("modes", GameMode[].class));

        // Writing null clears the list, so it reads back as null, just like an absent key.
        PrefsStore.putList("times", null);
        assertNull(PrefsStore.getList("times", Long[].class));
    }
}
