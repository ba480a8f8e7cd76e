/*
 * Static helpers that move file content between server readers or writers and local files, streams
 * or arrays. Reads run through getStream(OutputStream): the file and byte-array variants wrap it.
 * Each chunk passes through a cipher stream, which decrypts when a key is given and passes data
 * through otherwise, and that stream is closed when the loop ends. Writes slice content into
 * CHUNK_SIZE pieces and encrypt each one when a cipher stream is given. Server errors of type
 * oca_abuse become SDKException.
 */
package com.dranetor.sdk.occa.filerepository.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqReader;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAftp.FileSeqWriter;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Moves the content of a file between the readers/writers of a file repository server and local
 * files or streams, decrypting with the file's key when it has one.
 */
class FileTxHelper
{
    /** Largest chunk a reader hands back at once. */
    static final short CHUNK_SIZE = 32000;

    static FileSeqReader setReaderPolicies(FileSeqReader reader)
    {
        reader.setPartialMaxLength(CHUNK_SIZE);
        return reader;
    }

    static FileSeqWriter setWriterPolicies(FileSeqWriter writer)
    {
        return writer;
    }

    static void releaseTx(FileSeqReader reader)
    {
        reader.free();
    }

    static void releaseTx(FileSeqWriter writer)
    {
        writer.free();
    }

    static void cleanupTx(FileSeqReader reader)
    {
        reader.free();
    }

    static void getFile(File file, FileSeqReader reader, FileCipherKey key) throws IOException, SDKException
    {
        // The file is closed even when the read fails, and a partly written file is left in place.
        OutputStream out = new FileOutputStream(file);
        try
        {
            getStream(out, reader, key);
        }
        finally
        {
            out.close();
        }
    }

    static long getStream(OutputStream out, FileSeqReader reader, FileCipherKey key) throws IOException,
            SDKException
    {
        FileCipherStream cipher = key == null ? FileCipherHelper.generateNoProcessingStream()
                : FileCipherHelper.generateDecryptionStream(key);
        long total = 0;
        try
        {
            SeqOctetHolder chunk = new SeqOctetHolder();
            boolean more = true;
            while (more)
            {
                // Cleared before each read so that a read leaving it unset counts as empty instead
                // of repeating the previous chunk.
                chunk.value = null;
                more = reader.read(chunk);
                if (chunk.value != null && chunk.value.length > 0)
                {
                    byte[] data = cipher.update(chunk.value);
                    out.write(data);
                    // Counts bytes after decryption, that is, what was written to out.
                    total += data.length;
                }
                else
                {
                    // An empty or missing chunk ends the loop even if the reader reports more.
                    more = false;
                }
            }
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        finally
        {
            cipher.close();
        }
        return total;
    }

    static void getStream(byte[] dest, FileSeqReader reader, FileCipherKey key) throws SDKException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(dest.length);
        try
        {
            getStream(out, reader, key);
        }
        catch (IOException e)
        {
            throw new SDKException.ExceptionWrapper(e);
        }
        byte[] data = out.toByteArray();
        // Only dest.length bytes fit: with a 10-byte dest and 25 bytes read, the first 10 are
        // copied. Shorter content leaves the tail of dest untouched.
        System.arraycopy(data, 0, dest, 0, Math.min(data.length, dest.length));
    }

    /** Writes the content to the writer in chunks, encrypted when a cipher stream is given. */
    static long write(FileSeqWriter writer, byte[] content, int offset, int length, FileCipherStream cipher)
            throws SDKException
    {
        try
        {
            for (int pos = offset; pos < offset + length; pos += CHUNK_SIZE)
            {
                // Example: offset 0 and length 70000 give pieces of 32000, 32000 and 6000. Without
                // a cipher, each piece is copied into its own array.
                int n = Math.min(CHUNK_SIZE, offset + length - pos);
                writer.write(cipher == null ? java.util.Arrays.copyOfRange(content, pos, pos + n)
                        : cipher.update(content, pos, n));
            }
        }
        catch (oca_abuse e)
        {
            throw SDKException.map(e);
        }
        // Returns the length asked for, not the byte count after encryption.
        return length;
    }
}
