/*
 * Checks JudgmentPresenter at two points: the end of a round, which ranks and stores the score,
 * and the drawing of a tile when the presenter has no context to draw with.
 */
package com.rendanix.judgmentlib.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.rendanix.judgmentlib.model.GameOverInfo;
import com.rendanix.judgmentlib.model.Tile;
import com.rendanix.judgmentlib.util.PrefsStore;
import com.rendanix.judgmentlib.util.RankingListToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JudgmentPresenterTest {

    /**
     * Reads the ranking back from the JSON list that finishing a round stores.
     */
    private static List<GameOverInfo> ranking() {
        String json = PrefsStore.getPrefs().getString("brain_judgment_data_list_of_ranking", "");
        return PrefsStore.gson.fromJson(json, new RankingListToken().getType());
    }

    /**
     * Each round uses a new presenter, so only its correct count shapes the score; the test
     * expects 50 points for each right answer.
     */
    private static void finishRound(int correct) {
        JudgmentPresenter presenter = new JudgmentPresenter();
        presenter.correctCount.set(correct);
        presenter.finishRound();
    }

    @Test
    public void rankingKeepsTheTopTenHighestFirst() {
        // Twelve rounds score 50, 100, … 600. Only the ten best stay, highest first, so index 0
        // holds 600 and index 9 holds 3 × 50 = 150.
        for (int correct = 1; correct <= 12; correct++) {
            finishRound(correct);
        }
        List<GameOverInfo> ranking = ranking();
        assertEquals(10, ranking.size());
        for (int i = 0; i < 10; i++) {
            assertEquals((12 - i) * 50, ranking.get(i).score);
        }

        // A score below the tenth stays out of the ranking but enters the score list.
        finishRound(2);
        assertEquals(150, ranking().get(9).score);
        // The full score list is never trimmed, so all 13 rounds are in it.
        assertEquals(13, PrefsStore.getAllScores().size());
    }

    /** Without a context nothing can be drawn: the presenter keeps what it has instead of failing. */
    @Test
    public void aFailedDrawKeepsTheTilesItHas() {
        JudgmentPresenter presenter = new JudgmentPresenter();
        // A draw with no context sets no tile and adds none.
        presenter.pickNextTile();
        assertNull(presenter.currentTile);
        assertEquals(0, presenter.tiles.size());

        presenter.setContext(RuntimeEnvironment.getApplication());
        presenter.pickNextTile();
        Tile current = presenter.currentTile;
        // Once one tile is drawn and the context is taken away, every later draw keeps that same
        // tile and the list stays at one.
        presenter.setContext(null);
        for (int pick = 0; pick < 20; pick++) {
            presenter.pickNextTile();
            assertSame(current, presenter.currentTile);
            assertEquals(1, presenter.tiles.size());
        }
    }
}
