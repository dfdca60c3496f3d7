/*
 * Looks up strings and colors through the GameEnvironment singleton's context, which must be set
 * first; colors use the theme-less Resources.getColor call.
 */
package com.training.memory.brain.logic.games.base.util;

import com.training.memory.brain.logic.games.base.GameEnvironment;

public final class ResourceUtils {

    public static String getString(int resourceId) {
        return GameEnvironment.getInstance().context.getResources().getString(resourceId);
    }

    public static int getColor(int resourceId) {
        return GameEnvironment.getInstance().context.getResources().getColor(resourceId);
    }

}
