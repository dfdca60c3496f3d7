package com.training.memory.brain.logic.games.analyze.data;

/**
 * Event posted once the pyramid level record has been stored.
 */
public final class PyramidRecordEvent {
}
