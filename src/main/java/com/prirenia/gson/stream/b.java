package com.prirenia.gson.stream;

import com.prirenia.gson.internal.JsonReaderInternalAccess;
import com.prirenia.gson.internal.bind.JsonTreeReader;

final class b extends JsonReaderInternalAccess {
    /**
     * Converts a pending object name into the matching string value, so a map key can be read with
     * the value-reading methods.
     */
    @Override
    public void promoteNameToValue(JsonReader reader) {
        // Tree readers keep no peeked code here and do the promotion themselves.
        if (reader instanceof JsonTreeReader) {
            ((JsonTreeReader) reader).promoteNameToValue();
            return;
        }
        int p = reader.peeked;
        // Zero means nothing is peeked yet, so doPeek fills it first.
        if (p == 0) {
            p = reader.doPeek();
        }
        // Only these three codes count as a name; each becomes its matching value code.
        if (p == 13) {
            reader.peeked = 9;
        } else if (p == 12) {
            reader.peeked = 8;
        } else if (p == 14) {
            reader.peeked = 10;
        } else {
            throw new IllegalStateException("Expected a name but was " + reader.peek() + " " + " at line " + reader.getLineNumber() + " column " + reader.getColumnNumber() + " path " + reader.getPath());
        }
    }
}
