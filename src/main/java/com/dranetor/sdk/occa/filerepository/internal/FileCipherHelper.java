/*
 * Creates random AES-128 CFB128 keys and stream transformers that encrypt or decrypt file contents
 * chunk by chunk. generateKey draws a random IV and key sized for the algorithm. The stream
 * factories build an encrypting or decrypting stream from a FileCipherKey, given directly or built
 * from a string, or a pass-through stream that returns data unchanged. Callers pass chunks through
 * update in order, because one cipher object keeps its CFB state between calls, and call close
 * when finished.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.Cipher;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.exception.SDKException;

public class FileCipherHelper
{
    /**
     * The IV and key lengths come from this algorithm through BCM, so changing it also changes the
     * sizes that generateKey produces and that streams expect.
     */
    private final static CipherAlg ENCR_ALG = CipherAlg.AES_128_CFB128;
    private final static ILogger LOG = LoggerManager.getLogger(FileCipherHelper.class);
    
    public static FileCipherKey generateKey()
            throws SDKException.FileEncryptionKeyGenerationFailed
    {
        byte[] curIV, key;
        
        try {
            curIV = BCM.random(BCM.getCipherIVSize(ENCR_ALG));
            key = BCM.random(BCM.getCipherKeySize(ENCR_ALG));
        }
        catch (BCMException e) {
            throw new SDKException.FileEncryptionKeyGenerationFailed(e);
        }
        
        // return a key class containing both the iv and the key
        return new FileCipherKey(curIV, key);
    }
    
    /**
     * The declared FileEncryptionKeyGenerationFailed can come only from building the FileCipherKey
     * out of the string.
     */
    public static FileCipherStream generateEncryptionStream(String fString)
            throws SDKException.FileEncryptionStreamFailure, 
            SDKException.FileEncryptionKeyGenerationFailed
    {
        return generateEncryptionStream(new FileCipherKey(fString));
    }
    
    public static FileCipherStream generateNoProcessingStream()
    {
        return new NoProcessingStream();
    }
    
    public static FileCipherStream generateEncryptionStream(FileCipherKey fKey)
            throws SDKException.FileEncryptionStreamFailure
    {
        return new EncryptorDecryptorFileStream(fKey,true);
    }
    
    public static FileCipherStream generateDecryptionStream(String fString)
            throws SDKException.FileEncryptionStreamFailure,
            SDKException.FileEncryptionKeyGenerationFailed
    {
        return generateDecryptionStream(new FileCipherKey(fString));
    }
    
    public static FileCipherStream generateDecryptionStream(FileCipherKey fKey)
            throws SDKException.FileEncryptionStreamFailure
    {
        return new EncryptorDecryptorFileStream(fKey,false);
    }

    
    private static class NoProcessingStream
            implements FileCipherStream
    {
        public byte[] update(byte[] input) {
            return input;
        }
        /**
         * Returns the caller's own array when inputSize is at least its length; otherwise it
         * copies inputSize bytes starting at begin into a new array, e.g. a 4096-byte buffer
         * holding 100 bytes yields a new 100-byte array.
         */
        public byte[] update(byte[] input, int begin, int inputSize) {
            byte[] retArray = input;
            if (inputSize < input.length) {
                retArray = new byte[inputSize];
                System.arraycopy(input, begin, retArray, 0, inputSize);
            }
            return retArray;
        }
        public void close(){
        };
    }
    
    private static class EncryptorDecryptorFileStream
        implements FileCipherStream
    {
        /**
         * Holds either an encrypter or a decrypter, chosen by the constructor flag and initialised
         * once; its state carries over from one update to the next.
         */
        Cipher _encrypter;
        
        public EncryptorDecryptorFileStream(FileCipherKey key, boolean encrypt)
                throws SDKException.FileEncryptionStreamFailure
        {
            byte[] curIV = key.getIV(), bKey = key.getKey();
            
            // The whole IV array, from offset 0, is passed as the cipher's IV.
            CipherOptions co = new CipherOptions(ENCR_ALG, curIV, 0, curIV.length);

            try {
                _encrypter = (encrypt ? BCM.createEncrypter(bKey, 0, bKey.length, co)
                                      : BCM.createDecrypter(bKey, 0, bKey.length, co));
                // init must run before any update; if creation or init fails, the BCMException is
                // wrapped so that no half-built stream is returned.
                _encrypter.init();
            }
            catch (BCMException ex) {
                LOG.debug("BCMException while creating encrypter/decrypter: ", ex);
                throw new SDKException.FileEncryptionStreamFailure(ex);
            }
        }

        public byte[] update(byte[] input) 
                throws SDKException.FileEncryptionStreamFailure 
        {
            // A null input is passed on with size 0 and returned as null below.
            return update(input, 0, input == null ? 0 : input.length);
        }
        
        public byte[] update(byte[] input, int begin, int inputSize) 
                throws SDKException.FileEncryptionStreamFailure 
        {
            try {
                if (input == null) {
                    //in the case of null, just bounce back the input
                    return input;
                }
                // Sizes the output buffer from the cipher's own estimate for this many input
                // bytes.
                int expectedOutputSize = _encrypter.getNextUpdateOutputSize(inputSize);
                byte[] encryptedData = new byte[expectedOutputSize];
                int numOfBytesWritten = _encrypter.update(encryptedData,0,expectedOutputSize,input,begin,inputSize);
                // If fewer bytes were written, the result is trimmed: an estimate of 112 with 100
                // written returns a new 100-byte array.
                if (numOfBytesWritten != expectedOutputSize) {
                    LOG.debug("BCM encryption didn't match the number of bytes; expected "+
                              expectedOutputSize+", got "+numOfBytesWritten);
                    byte[] newEncryptedData = new byte[numOfBytesWritten];
                    System.arraycopy(encryptedData,0,newEncryptedData,0,numOfBytesWritten);
                    encryptedData = newEncryptedData;
                }
                return encryptedData;
            }
            catch (BCMException e) {
                throw new SDKException.FileEncryptionStreamFailure(e);
            }
        }

        public void close() { 
            // Clears the cipher's sensitive data, such as key material; close must come after the
            // last update.
            _encrypter.clearSensitiveData();
        }
    }
}
