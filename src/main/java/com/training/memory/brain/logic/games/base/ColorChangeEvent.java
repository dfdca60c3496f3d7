package com.training.memory.brain.logic.games.base;

/**
 * EventBus event on which the game screens apply their transparent status bar again; it carries no
 * data.
 */
public final class ColorChangeEvent {
}
