/*
 * Reads and writes values in a single private SharedPreferences file, storing lists and objects as
 * JSON through Gson. Writes use commit and so finish before returning. For missing keys, getLong
 * returns 0 (also for a null context), getBoolean returns true, and getList returns null.
 * getObject returns null for missing, empty or unparsable JSON.
 */
package com.training.memory.brain.logic.games.memory.memoryGrid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrefsHelper {

	public static long getLong(Context context, String key) {
		if (context == null) {
			return 0;
		}
		return context.getSharedPreferences(
				"android_brain_memory_logic_training_mind_games_memory", Context.MODE_PRIVATE)
				.getLong(key, 0);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return context.getSharedPreferences(
				"android_brain_memory_logic_training_mind_games_memory", Context.MODE_PRIVATE)
				.edit();
	}

	public static <T> List<T> getList(Context context, String key,
			Class<T[]> cls) {
		String json = context.getSharedPreferences(
				"android_brain_memory_logic_training_mind_games_memory", Context.MODE_PRIVATE)
				.getString(key, null);
		if (json == null) {
			return null;
		}
		// Unlike getObject, this call has no try around it, so a parse failure propagates to the
		// caller.
		T[] array = new Gson().fromJson(json, cls);
		// The values are copied into an ArrayList because Arrays.asList is fixed-size and callers
		// may add or remove items.
		return new ArrayList<>(Arrays.asList(array));
	}

	public static <T> void putList(Context context, String key,
			List<T> list) {
		SharedPreferences.Editor edit = getEditor(context);
		// Writing null for a null list removes the key, so getList then returns null.
		edit.putString(key, list == null ? null : new Gson().toJson(list));
		edit.commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences(
				"android_brain_memory_logic_training_mind_games_memory", Context.MODE_PRIVATE)
				.getBoolean(key, true);
	}

	public static <T> T getObject(Context context, String key, Class<T> cls) {
		String json = context.getSharedPreferences(
				"android_brain_memory_logic_training_mind_games_memory", Context.MODE_PRIVATE)
				.getString(key, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception unused) {
			return null;
		}
	}

	public static void putLong(Context context, String key, long value) {
		getEditor(context).putLong(key, value).commit();
	}
}
