package com.training.memory.brain.logic.games.computing.prefs;

/**
 * Event posted once compute results have been stored.
 */
public final class ComputeRecordEvent {
}
