/*
 * Encrypts a byte array with a freshly generated key, then decrypts it through a stream built only
 * from the key's serialized string. The test checks that the ciphertext differs from the plain
 * bytes and that decryption gives them back unchanged.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** File content is encrypted and decrypted with the key kept in the object's SI_CIPHER property. */
class FileCipherTest
{
    @Test
    void contentRoundTripsThroughTheSerializedKey() throws Exception
    {
        FileCipherKey key = FileCipherHelper.generateKey();
        byte[] plain = "the content of a file".getBytes("UTF-8");
        FileCipherStream enc = FileCipherHelper.generateEncryptionStream(key);
        byte[] secret = enc.update(plain);
        enc.close();
        assertFalse(java.util.Arrays.equals(plain, secret));
        FileCipherStream dec = FileCipherHelper.generateDecryptionStream(key.getSerializedString());
        assertArrayEquals(plain, dec.update(secret));
        dec.close();
    }
}
