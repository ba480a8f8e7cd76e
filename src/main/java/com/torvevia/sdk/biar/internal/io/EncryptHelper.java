package com.torvevia.sdk.biar.internal.io;

import java.security.SecureRandom;

/**
 * Keys for the encrypted data columns of the object store (AES, 128 bits).
 */
public final class EncryptHelper
{
   private EncryptHelper()
   {
   }

   public static byte[] createRandomKey()
   {
      final byte[] key = new byte[16];
      new SecureRandom().nextBytes(key);
      return key;
   }
}
