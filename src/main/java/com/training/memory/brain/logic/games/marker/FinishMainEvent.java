package com.training.memory.brain.logic.games.marker;

/**
 * EventBus event on which the main screens finish; it carries no data.
 */
public final class FinishMainEvent {
}
