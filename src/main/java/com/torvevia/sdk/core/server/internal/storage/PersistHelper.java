/*
 * Converts objects to and from Java-serialized byte arrays, moves raw bytes to and from files, and
 * maps a name to a file-name-friendly string. The storage strategies keep objects as byte arrays
 * and call bytesToObject to rebuild them. readBytesFromFile combines getBytesFromFile with the
 * same kind of deserialization. Every stream opened here is closed in a finally block.
 */
package com.torvevia.sdk.core.server.internal.storage;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.common.storage.StorageException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class PersistHelper
{
    private static final ILogger LOGGER = LoggerFactory.getLogger(PersistHelper.class);

	private PersistHelper()
	{
		// Not instanciable
	}

    /**
     * Java-serializes arg; the 50000-byte buffer is only an initial size and grows as needed. A
     * failure from writeObject propagates after the stream is closed, while a failure from close
     * itself is only logged at debug level.
     */
    static byte[] objectToBytes(Object arg) throws IOException
    {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        
        try
        {
        	// Set up the stream to write to a byte array
			baos = new ByteArrayOutputStream(50000);
			oos = new ObjectOutputStream(baos);

			// Serialize the object to the byte array
			oos.writeObject(arg);
			oos.flush();
        }
        finally
        {
        	// Close the stream
        	try
        	{
		        if (oos != null)
		        {
		            oos.close();
		        }
        	}
        	catch(Throwable t)
        	{
        		LOGGER.log(Level.DEBUG, "Exception closing stream to write object to bytes.", t);
        	}
        }
        
        // Reading the buffer after close works, because closing a ByteArrayOutputStream does not
        // discard its contents.
        return baos.toByteArray();
    }

    /**
     * Rebuilds an object from bytes made by objectToBytes. A missing class becomes a
     * StorageException, other read errors propagate as IOException, and close failures are only
     * logged.
     */
    static Object bytesToObject(byte[] bytes) throws IOException
    {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        Object o = null;
        
        try
        {
	        // Set up the stream to read the byte array
			bais = new ByteArrayInputStream(bytes);
			ois = new ObjectInputStream(bais);
			
        	// Deserialize the byte array to an object
	        o = ois.readObject();
        }
        catch(ClassNotFoundException cnfe)
        {
        	  LOGGER.log(Level.ERROR, "Could not find a class when deserializing a token. This is probably a configuration problem on this application server / Java runtime.");
              throw new StorageException(Messages.getString("PersistHelper.classNotFound"), cnfe);
        }
        finally
        {
        	// Close the stream
        	try
        	{
		        if (ois != null)
		        {
		            ois.close();
		        }
        	}
        	catch(Throwable t)
        	{
        		LOGGER.log(Level.DEBUG, "Exception closing stream to read object from bytes.", t);
        	}
        }
        
        return o;
    }

    /**
     * Lower-cases each character, keeps letters and digits, and replaces anything else with its
     * decimal char code, e.g. "Ab-1" becomes "ab451" because '-' is 45.
     */
    static String convertToFileName(String name)
    {
        StringBuffer buf = new StringBuffer(name.length());
        char[] chs = name.toCharArray();
        for (int i = 0; i < chs.length; i++)
        {
            char ch = Character.toLowerCase(chs[i]);
            if (Character.isLetterOrDigit(ch))
            {
                buf.append(ch);
            }
            else
            {
                buf.append((int)ch);
            }
        }
        return buf.toString();
    }

    /**
     * Creates or truncates the file, then writes all of arg.
     */
    static void writeBytesToFile(byte[] arg, File file) throws FileNotFoundException, IOException
    {
        FileOutputStream fos = null;

		try
		{
			fos = new FileOutputStream(file);
			fos.write(arg);
			fos.flush();    

		}
		finally
		{
		   if (fos != null)
		   {
		       fos.close();
		   }
		}
    }
    
    /**
     * Reads the whole file into one array sized from File.length(); a file larger than
     * Integer.MAX_VALUE bytes is rejected before any reading.
     */
    static byte[] getBytesFromFile(File file) throws IOException
    {
        long length = file.length();

        // You cannot create an array using a long type.  It needs to be an int type.  Before converting to an int
        // type, check to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE)
        {
            throw new RuntimeException("Unable to read file");
        }

        // Create the array
        byte[] bytes = new byte[(int)length];

        // Read in the bytes
        FileInputStream is = null;
        try
        {
            is = new FileInputStream(file);
            int offset = 0;
            int numRead;
            // read may return fewer bytes than requested, so the loop advances offset until the
            // array is full or read returns -1 at end of file. For example, a file that shrank
            // from 100 to 60 bytes stops at offset 60 and fails below.
            while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
            {
                offset += numRead;
            }
            if (offset < bytes.length)
            {
                throw new IOException("Could not completely read file " + file.getName());
            }
        }
        finally
        {
            if (is != null)
            {
                is.close();
            }
        }

        return bytes;
    }
    
    /**
     * Unlike bytesToObject, this passes a ClassNotFoundException through unchanged.
     */
    static Object readBytesFromFile(File file) throws IOException, ClassNotFoundException
    {
        ObjectInputStream ois = null;
        ByteArrayInputStream bStream = null;
        
        try
        {
        	byte[] bytes = getBytesFromFile(file);
            bStream = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bStream);
            return ois.readObject();
        }
        finally
        {
	        if (ois != null)
	        {
	            ois.close();
	        }
			if (bStream != null)
			{
				bStream.close();
			}
        }
    }
 
}
