package com.training.memory.brain.logic.games.marker;

/**
 * Final class with no members, so it carries no state or behaviour.
 */
public final class EmptyMarker {
}
