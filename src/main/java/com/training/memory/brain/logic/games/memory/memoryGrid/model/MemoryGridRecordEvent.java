package com.training.memory.brain.logic.games.memory.memoryGrid.model;

/**
 * Posted on the default EventBus once a finished memory grid game has stored its level and score
 * records; it carries no data.
 */
public final class MemoryGridRecordEvent {
}
