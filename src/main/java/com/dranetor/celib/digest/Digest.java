package com.dranetor.celib.digest;

/**
 * A digest value; toString() gives it as lower-case hex.
 */
public class Digest
{
    private final byte[] m_bytes;

    Digest(byte[] bytes)
    {
        m_bytes = bytes;
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(m_bytes.length * 2);
        for (byte b : m_bytes)
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        return sb.toString();
    }
}
