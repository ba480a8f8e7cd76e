/*
 * Static helpers that move data between files and memory: Java serialization of one object to or
 * from a file, UTF-8 text to or from a file, and decoding a byte array as UTF-8 text. Each method
 * opens its own streams and closes them in finally blocks, and the private constructor keeps the
 * class from being instantiated.
 */
package com.torvevia.sdk.core.server.internal.debug;

import com.torvevia.sdk.core.contract.Check;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class IOStuff
{
    private IOStuff()
    {

    }

    public static Object readObject(final File file) throws IOException, ClassNotFoundException
    {
        FileInputStream objectFIS = new FileInputStream(file);
        ObjectInputStream objectOIS = null;
        Object object = null;
        try
        {
            // The object stream is built inside the try because its constructor already reads the
            // stream header, so a header failure still reaches the finally that closes the file
            // stream.
            objectOIS = new ObjectInputStream(objectFIS);
            object = objectOIS.readObject();
        }
        finally
        {
            // The nested try/finally closes the file stream even when closing the object stream
            // throws.
            try
            {
                if (objectOIS != null)
                {
                    objectOIS.close();
                }
            }
            finally
            {
                objectFIS.close();
            }
        }
        return object;
    }

    public static void writeObject(final File file, final Object object) throws IOException
    {
        FileOutputStream serFOS = new FileOutputStream(file);
        ObjectOutputStream serOOS = new ObjectOutputStream(serFOS);
        try
        {
            serOOS.writeObject(object);
            serOOS.flush();
        }
        finally
        {
            try
            {
                serOOS.close();
            }
            finally
            {
                serFOS.close();
            }
        }
    }

    public static void writeString(final File file, final String str) throws IOException
    {
        Writer writer = null;
        try
        {
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.append(str);
            // Closing inside the try flushes the encoder's buffered characters so a write failure
            // surfaces from this method; the close in finally covers the path where append throws.
            writer.close();
        }
        finally
        {
            if (writer != null)
            {
                writer.close();
            }
        }
    }

    public static String readString(final File file) throws IOException
    {
        Reader reader = null;
        StringWriter writer = new StringWriter();
        try
        {
            reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            char[] buf = new char[4096];
            int size = 0;
            // Reads in 4096-character chunks until read returns -1 at end of file, so an empty
            // file yields an empty string.
            for (int n = 0; -1 != (n = reader.read(buf));)
            {
                writer.write(buf, 0, n);
                size += n;
            }

            return writer.toString();
        }
        finally
        {
            if (reader != null)
            {
                reader.close();
            }
        }
    }

    public static String dump(final byte[] response) throws IOException
    {
        Check.isNotNull(response, "response");
        StringBuilder sb = new StringBuilder();
        ByteArrayInputStream bis = new ByteArrayInputStream(response);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int lus;
        // Copies the whole array through a 4096-byte buffer and then decodes all bytes at once as
        // UTF-8, so a multi-byte character split across chunks is still decoded whole; an empty
        // array gives an empty string.
        while ((lus = bis.read(buffer)) != -1)
        {
            bos.write(buffer, 0, lus);
        }
        bis.close();
        sb.append(bos.toString("UTF-8"));
        return sb.toString();
    }
}
