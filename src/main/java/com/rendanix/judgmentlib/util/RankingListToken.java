/*
 * Carries the generic type List<GameOverInfo> so Gson can decode the ranking list.
 */
package com.rendanix.judgmentlib.util;

import com.rendanix.judgmentlib.model.GameOverInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RankingListToken extends TypeToken<List<GameOverInfo>> {
}
