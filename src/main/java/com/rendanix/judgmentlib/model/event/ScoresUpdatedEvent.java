/*
 * Empty marker event that finishRound posts on EventBus after saving scores.
 */
package com.rendanix.judgmentlib.model.event;

public final class ScoresUpdatedEvent {
}
