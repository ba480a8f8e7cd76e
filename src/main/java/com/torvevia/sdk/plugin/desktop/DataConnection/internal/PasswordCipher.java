/*
 * Encrypts a connection string into Base64 text and decrypts it back, using one fixed AES key for
 * both directions. Because each encrypt call draws a new IV, encrypting the same input twice gives
 * different strings, and both still decrypt. Crypto and decoding failures are rethrown as
 * SDKException.EncryptionError.
 */
package com.torvevia.sdk.plugin.desktop.DataConnection.internal;

import com.dranetor.sdk.exception.SDKException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts connection strings before they are stored (AES, a fresh IV in front of the cipher text,
 * as Base64 text) and decrypts them back.
 */
final class PasswordCipher
{
  private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

  private PasswordCipher()
  {
  }

  /**
   * The key is the first 16 bytes (AES-128) of the SHA-256 digest of this class's fully qualified
   * name, so renaming or moving the class changes the key and leaves strings stored earlier
   * undecryptable.
   */
  private static SecretKeySpec key() throws GeneralSecurityException
  {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(PasswordCipher.class.getName().getBytes(StandardCharsets.UTF_8));
    return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
  }

  static String encrypt(String text) throws SDKException
  {
    try
    {
      byte[] iv = new byte[16];
      new SecureRandom().nextBytes(iv);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
      // Example: "abc" is 3 UTF-8 bytes and PKCS5 padding makes 16, so all holds 32 bytes and the
      // Base64 result is 44 characters.
      byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
      byte[] all = Arrays.copyOf(iv, iv.length + data.length);
      System.arraycopy(data, 0, all, iv.length, data.length);
      return Base64.getEncoder().encodeToString(all);
    }
    catch (GeneralSecurityException e)
    {
      throw new SDKException.EncryptionError(e);
    }
  }

  static String decrypt(String text) throws SDKException
  {
    try
    {
      // Malformed Base64, or fewer than 16 decoded bytes for the IV, raises
      // IllegalArgumentException, which the catch below wraps along with the crypto errors.
      byte[] all = Base64.getDecoder().decode(text);
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(all, 0, 16));
      return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }
    catch (GeneralSecurityException | IllegalArgumentException e)
    {
      throw new SDKException.EncryptionError(e);
    }
  }
}
