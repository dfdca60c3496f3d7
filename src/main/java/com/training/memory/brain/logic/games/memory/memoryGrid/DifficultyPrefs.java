package com.training.memory.brain.logic.games.memory.memoryGrid;

import android.content.Context;

import com.training.memory.brain.logic.games.memory.memoryGrid.a.Cell;

public final class DifficultyPrefs  {
	/**
	 * Returns the stored Cell's column, or 0 when nothing is stored or the JSON fails to parse.
	 */
	public static int getDifficultyLevel(Context context) {
		final Cell cell = PrefsHelper.getObject(context,
				"brain_pref_key_memory_grid_game_last_difficulty_level_info",
				Cell.class);
		if (cell != null) {
			return cell.column;
		}
		return 0;
	}
}
