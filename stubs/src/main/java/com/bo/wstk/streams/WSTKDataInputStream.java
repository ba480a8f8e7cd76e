// Stand-in for the vendor's WSTK marshalling library: reads what WSTKDataOutputStream writes; a struct is made
// with its class's no-argument constructor, then reads itself.
package com.bo.wstk.streams;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

public class WSTKDataInputStream extends WSTKInputStream {
    private final DataInputStream m_in;

    public WSTKDataInputStream(byte[] data) {
        m_in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public int readInt() {
        try {
            return m_in.readInt();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String readUTF8String() {
        int length = readInt();
        if (length < 0)
            return null;
        byte[] bytes = new byte[length];
        try {
            m_in.readFully(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public Object readStruct(Class type) {
        try {
            WSTKSerializable value = (WSTKSerializable) type.getDeclaredConstructor().newInstance();
            value.readObject(this);
            return value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make a " + type.getName(), e);
        }
    }

    public Collection readStructs(Class type) {
        int count = readInt();
        Collection values = new ArrayList();
        for (int i = 0; i < count; i++)
            values.add(readStruct(type));
        return values;
    }
}
