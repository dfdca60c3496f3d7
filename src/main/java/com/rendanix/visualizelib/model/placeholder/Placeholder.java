package com.rendanix.visualizelib.model.placeholder;

/**
 * It has no members, so it holds no state, and it cannot be subclassed.
 */
public final class Placeholder {
}
