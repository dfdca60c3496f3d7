package app.memory;

/**
 * Simple container for a pair of strings.
 */
public final class TextPair {
    /**
     * Both fields are public and mutable, and stay null until assigned.
     */
    public String first;
    public String second;
}
