// Stand-in for the vendor's WSTK marshalling library: the marshalled sizes of the values that
// WSTKDataOutputStream writes (an int is 4 bytes, a string its 4-byte length and UTF-8 bytes, a struct its
// objectSize, a struct array a 4-byte count and its structs).
package com.bo.wstk.streams;

import java.nio.charset.StandardCharsets;

public class WSTKDataTypedStream {
    public int size_int() {
        return 4;
    }

    public int size_utf8string(String value) {
        return 4 + (value == null ? 0 : value.getBytes(StandardCharsets.UTF_8).length);
    }

    public int size_struct(WSTKSerializable value) {
        return value.objectSize(this);
    }

    public int size_structs(WSTKSerializable[] values) {
        int size = 4;
        for (WSTKSerializable value : values)
            size += size_struct(value);
        return size;
    }
}
