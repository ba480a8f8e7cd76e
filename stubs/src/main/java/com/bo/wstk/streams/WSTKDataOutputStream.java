// Stand-in for the vendor's WSTK marshalling library: writes ints (big-endian), UTF-8 strings (length, -1 for
// null, then bytes), structs (their writeObject) and struct arrays (count, then structs) into a byte array.
package com.bo.wstk.streams;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class WSTKDataOutputStream extends WSTKOutputStream {
    private final ByteArrayOutputStream m_bytes = new ByteArrayOutputStream();
    private final DataOutputStream m_out = new DataOutputStream(m_bytes);

    public void writeInt(int value) {
        try {
            m_out.writeInt(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeUTF8String(String value) {
        try {
            if (value == null) {
                m_out.writeInt(-1);
                return;
            }
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            m_out.writeInt(bytes.length);
            m_out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeStruct(WSTKSerializable value) {
        value.writeObject(this);
    }

    public void writeStructs(WSTKSerializable[] values) {
        writeInt(values.length);
        for (WSTKSerializable value : values)
            writeStruct(value);
    }

    public byte[] toByteArray() {
        return m_bytes.toByteArray();
    }
}
