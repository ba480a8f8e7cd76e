/*
 * Holds the IV and key bytes of a file's cipher and converts them to and from one text form. The
 * string constructor splits at the first colon and Base64-decodes each side, and
 * getSerializedString joins both encodings with a colon, so a string it produces parses back to
 * the same byte contents.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.sdk.exception.SDKException;

import java.io.Serializable;
import java.util.Base64;

/**
 * The IV and key a file is encrypted with; serialized as "<base64 IV>:<base64 key>", the form kept
 * in an object's SI_CIPHER property.
 */
public class FileCipherKey implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final byte[] m_iv;
    private final byte[] m_key;

    public FileCipherKey(byte[] iv, byte[] key)
    {
        m_iv = iv;
        m_key = key;
    }

    /**
     * A null string, or one without a colon, fails with no cause.
     */
    public FileCipherKey(String serialized) throws SDKException.FileEncryptionKeyGenerationFailed
    {
        int sep = serialized == null ? -1 : serialized.indexOf(':');
        if (sep < 0)
        {
            throw new SDKException.FileEncryptionKeyGenerationFailed(null);
        }
        try
        {
            m_iv = Base64.getDecoder().decode(serialized.substring(0, sep));
            m_key = Base64.getDecoder().decode(serialized.substring(sep + 1));
        }
        catch (IllegalArgumentException e)
        {
            // Invalid Base64 on either side fails too, with the decoder error as the cause.
            throw new SDKException.FileEncryptionKeyGenerationFailed(e);
        }
    }

    /**
     * Returns the held array itself, so a caller's changes show in this key.
     */
    public byte[] getIV()
    {
        return m_iv;
    }

    public byte[] getKey()
    {
        return m_key;
    }

    public String getSerializedString()
    {
        return Base64.getEncoder().encodeToString(m_iv) + ':' + Base64.getEncoder().encodeToString(m_key);
    }
}
