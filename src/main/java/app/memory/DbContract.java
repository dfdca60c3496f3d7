/*
 * Holds the table, column and type-tag names shared by DatabaseHelper, RecordProvider and
 * RecordStore, each computed once when the class loads, plus the URI that RecordStore sends every
 * request to.
 */
package app.memory;

import app.text.encoding.EncodedStrings;

/**
 * Contract that defines table definitions and content provider metadata.
 */
@SuppressWarnings("unused")
public final class DbContract {
    /**
     * The table and its id, key, value and type columns carry a 188 suffix, while the send, param
     * and timing names below do not.
     */
    public final static String eventTable = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAm)) + "188";
    public final static String keyColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAo)) + "188";
    public final static String valueColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAp)) + "188";
    public final static String typeColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesU)) + "188";
    /**
     * These four tags are written into typeColumn on each put and compared by RecordStore's
     * getters, so changing one makes existing rows fail the type check.
     */
    public final static String stringType = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAq));
    public final static String longType = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAr));
    public final static String booleanType = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAs));
    public final static String integerType = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAt));
    public final static String idColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAn)) + "188";
    public final static String sendColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAu)) ;
    public final static String paramColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAv));
    public final static String timingColumn = EncodedStrings.decodeCodes(EncodedStrings.decodeCodes(EncodedStrings.codesAw));

    /**
     * The authority is a fixed prefix plus RecordProvider's fully qualified class name, and
     * RecordProvider appends row ids to this URI when it sends change notifications.
     */
    public final static String contentUri = "content://com.training.memory.brain.logic.games." + RecordProvider.class.getName() + "/" + eventTable;
}
