package com.training.memory.brain.logic.games.memory.memoryGrid.b;

/**
 * Declared final with no members, so it cannot be subclassed or used for anything.
 */
public final class GameConstants {
}
