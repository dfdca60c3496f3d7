package com.training.memory.brain.logic.games.base;

/**
 * Has no members or constructor of its own.
 */
public final class GameUtils {
}
