/*
 * Static access to one private SharedPreferences file holding primitives and lists serialised as
 * JSON with Gson. Every write uses commit, so the write finishes before the method returns.
 * getList returns null when the key is absent, otherwise a new mutable ArrayList. putList with
 * null stores a null string.
 */
package com.training.memory.brain.logic.games.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.training.memory.brain.logic.games.ApplicationEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PrefsStore {
    private static final String NAME = "android_brain_memory_logic_training_mind_games";

    public static int getInt(String key) {
        // -1 is returned for a missing key.
        return ApplicationEx.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, -1);
    }

    public static void putLong(String key, long value) {
        getEditor(ApplicationEx.getInstance()).putLong(key, value).commit();
    }

    public static long getLong(String key, long defValue) {
        // Of the readers, only getLong checks for a missing application instance, returning the
        // default.
        if (ApplicationEx.getInstance() == null)
            return defValue;
        return ApplicationEx.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
    }

    public static <T> List<T> getList(String key, Class<T[]> clazz) {
        String jsonStr = ApplicationEx.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
        if (jsonStr == null) {
            return null;
        }
        final Gson gson = new Gson();
        // The element type is given as an array class because a generic List type is erased; Gson
        // builds each element from the array's component type.
        final T[] arr = gson.fromJson(jsonStr, clazz);
        // Copying into an ArrayList makes the result resizable, since Arrays.asList alone is
        // fixed-size and callers add and remove entries.
        return new ArrayList<T>(Arrays.asList(arr));
    }

    public static <T> void putList(String key, List<T> tList) {
        Context context = ApplicationEx.getInstance();
        SharedPreferences.Editor editor = getEditor(context);
        String jsonStr;
        if (tList == null) {
            // putString with null removes the key, so a later getList returns null.
            jsonStr = null;
        } else {
            jsonStr = new Gson().toJson(tList);
        }
        editor.putString(key, jsonStr).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getEditor(ApplicationEx.getInstance()).putBoolean(key, value).commit();
    }

}
