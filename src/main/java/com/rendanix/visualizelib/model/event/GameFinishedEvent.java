package com.rendanix.visualizelib.model.event;

/**
 * Posted on the default EventBus after a finished game has stored its scores; it carries no data.
 */
public final class GameFinishedEvent {
}
