// Stand-in for the report engine's XML serializer (another product's SDK), which no registry serves:
// only the members the project calls. Objects are written and read with java.beans.XMLEncoder/XMLDecoder.
package com.dranetor.xml.serialization;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import org.xml.sax.SAXException;

/**
 * Writes an object graph as XML and reads it back.
 */
public class XMLObjectSerializer
{
    private final SaveOption saveOption = new SaveOption();

    public SaveOption getSaveOption()
    {
        return saveOption;
    }

    public void save(IXMLSerializable object, Writer writer) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Exception[] failure = new Exception[1];
        XMLEncoder encoder = new XMLEncoder(out, "UTF-8", true, 0);
        encoder.setExceptionListener(e -> { if (failure[0] == null) failure[0] = e; });
        encoder.writeObject(object);
        encoder.close();
        if (failure[0] != null)
        {
            throw new IOException(failure[0]);
        }
        writer.write(new String(out.toByteArray(), StandardCharsets.UTF_8));
        writer.flush();
    }

    public Object load(Reader reader) throws IOException, SAXException
    {
        StringWriter text = new StringWriter();
        reader.transferTo(text);
        return load(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    public Object load(InputStream input) throws IOException, SAXException
    {
        Exception[] failure = new Exception[1];
        Object object = null;
        try (XMLDecoder decoder = new XMLDecoder(input, null, e -> { if (failure[0] == null) failure[0] = e; },
                Thread.currentThread().getContextClassLoader()))
        {
            object = decoder.readObject();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            if (failure[0] == null) failure[0] = e;
        }
        if (failure[0] != null)
        {
            throw new SAXException("not a serialized object", failure[0]);
        }
        return object;
    }
}
