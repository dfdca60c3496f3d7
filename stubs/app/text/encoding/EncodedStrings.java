package app.text.encoding;

/**
 * Stands in for app.memory's hidden strings (its prefs file, database, table and column names).
 * Their encoded values and the decoder are not available, so the fields hold nothing and
 * decodeCodes refuses to decode: app.memory cannot run (see the README).
 */
public final class EncodedStrings {
    public static String codesA, codesU, codesUpperK, codesUpperL, codesUpperU, codesUpperV,
            codesAm, codesAn, codesAo, codesAp, codesAq, codesAr, codesAs, codesAt, codesAu,
            codesAv, codesAw;

    public static String decodeCodes(String codes) {
        throw new UnsupportedOperationException("app.memory's strings are hidden and cannot be decoded");
    }
}
