package com.training.memory.brain.logic.games.memory.memoryGrid;

import android.content.Context;

import com.training.memory.brain.logic.games.memory.memoryGrid.model.DifficultyLevelInfo;

public final class DifficultyPrefs  {
	/**
	 * Returns the stored record's stage, or 0 when nothing is stored or the JSON fails to parse.
	 */
	public static int getDifficultyLevel(Context context) {
		final DifficultyLevelInfo info = PrefsHelper.getObject(context,
				"brain_pref_key_memory_grid_game_last_difficulty_level_info",
				DifficultyLevelInfo.class);
		if (info != null) {
			return info.stage;
		}
		return 0;
	}
}
