/*
 * Builds an XML document as text in an in-memory buffer and, when the digest is enabled, also
 * writes the element names passed to writeEnd and the values passed to writeValue as UTF-8 bytes
 * that are later hashed with MD5. Callers write start tags, values and end tags in document order.
 * Each value is escaped by encodeXML, which replaces the four XML markup characters and sends
 * every other character through encodeInvalidXML; that method escapes characters outside the
 * allowed XML range, and decodeXML reverses it. Once the body is complete, writeHeader hashes the
 * digest bytes and prepends a start tag carrying the hash as the key attribute.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.digest.Digest;
import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.exception.SILibException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.LinkedList;

class XMLStringWriter
{
    private static final ILogger LOG = LoggerManager.getLogger(XMLStringWriter.class);

    /**
     * Marks the start of an escaped character; because encodeInvalidXML escapes this character
     * too, a literal occurrence in the input survives a round trip through decodeXML.
     */
    private static final char UNICODE_ESCAPE_CHAR = 167;
    /**
     * Ends the hexadecimal code that follows the escape char, so codes of any length can be read
     * back.
     */
    private static final char UNICODE_END_CHAR = ';';

    /**
     * Holds the XML text; writeHeader inserts at index 0, so the body must be complete before it
     * is called.
     */
    private final StringBuffer m_buffer = new StringBuffer();

    /**
     * True only through the boolean constructor; when true, m_digestWriter is non-null and
     * writeEnd and writeValue copy text into it.
     */
    private final boolean m_writeToDigest;

    private final ByteArrayOutputStream m_digestOutput;

    /**
     * Encodes digest text as UTF-8 into m_digestOutput; it buffers text, so writeHeader flushes it
     * before reading the bytes.
     */
    private final OutputStreamWriter m_digestWriter;

    /**
     * Default constructor that does not generate digest output.
     */
    public XMLStringWriter()
    {
        m_writeToDigest = false;
        m_digestOutput = null;
        m_digestWriter = null;
    }

    /**
     * Constructor that allows access to digest output.
     * 
     * @param writeDigest
     *            whether written names and values are also fed into the digest
     * @throws UnsupportedEncodingException
     */
    public XMLStringWriter(boolean writeDigest) throws UnsupportedEncodingException
    {
        m_writeToDigest = writeDigest;

        if (m_writeToDigest)
        {
            m_digestOutput = new ByteArrayOutputStream();
            m_digestWriter = new OutputStreamWriter(m_digestOutput, "UTF-8");
        }
        else
        {
            m_digestOutput = null;
            m_digestWriter = null;
        }

    }

    /**
     * Appends raw text without escaping; values are escaped by their callers before they reach
     * here.
     */
    private void write(String str)
    {
        m_buffer.append(str);
    }

    public void flush() throws IOException
    {
        if (m_digestWriter != null)
        {
            m_digestWriter.flush();
        }

    }

    public void close() throws IOException
    {
        if (m_digestWriter != null)
        {
            m_digestWriter.close();
        }

    }

    public String toString()
    {
        return m_buffer.toString();
    }

    /**
     * Attribute values are escaped with encodeXML but names are not, and start tags never reach
     * the digest; name a with attribute x="1<2" writes <a x="1&lt;2">.
     */
    public void writeStart(String name, Collection<AttributePair> attributes)
    {
        write("<" + name);
        if (null != attributes)
        {
            for (AttributePair attr : attributes)
            {
                write(" " + attr.getName() + "=\"" + encodeXML(attr.getValue()) + "\"");
            }
        }
        write(">");
    }

    public void writeStart(String name)
    {
        writeStart(name, null);
    }

    public void writeStartNL(String name)
    {
        writeStart(name);
        write("\n");
    }

    /**
     * Only end tags add the element name to the digest, so each element name counts once;
     * writeEmptyElement adds nothing.
     */
    public void writeEnd(String name) throws IOException
    {
        write("</" + name + ">\n");
        if (m_writeToDigest)
        {
            m_digestWriter.write(name);
        }
    }

    public void writeEmptyElement(String name)
    {
        write("<" + name + "/>");
    }

    public void writeValue(Object val) throws IOException
    {
        writeValue(val.toString());

    }

    /**
     * A null hashPropVal makes the digest receive the same text as the XML; otherwise the digest
     * receives hashPropVal's string while the XML shows val.
     */
    public void writeValue(Object val, Object hashPropVal) throws IOException
    {

        String strVal = val.toString();
        if (hashPropVal == null)
        {
            writeValue(strVal, strVal);
        }
        else
        {
            writeValue(strVal, hashPropVal.toString());
        }
    }

    public void writeValue(String val) throws IOException
    {
        writeValue(val, val);
    }

    /**
     * The XML gets the escaped val while the digest gets valForHash unescaped, so the key depends
     * on raw values and not on their XML form.
     */
    public void writeValue(String val, String valForHash) throws IOException
    {
        StringBuffer strBuffer = encodeXML(val);
        write(strBuffer.toString());
        if (m_writeToDigest)
        {
            m_digestWriter.write(valForHash);
        }
    }

    static StringBuffer encodeXML(String val)
    {
        // A capacity of twice the input length leaves room for some entity expansion; the buffer
        // grows further if needed.
        StringBuffer strBuffer = new StringBuffer(val.length() * 2);
        for (int i = 0; i < val.length(); i++)
        {
            char c = val.charAt(i);
            if (c == '&')
            {
                strBuffer.append("&amp;");
            }
            else if (c == '<')
            {
                strBuffer.append("&lt;");
            }
            else if (c == '>')
            {
                strBuffer.append("&gt;");
            }
            else if (c == '\"')
            {
                strBuffer.append("&quot;");
            }
            else
            {
                // Other characters go through encodeInvalidXML, which leaves valid XML characters
                // unchanged; for example "a<b" becomes "a&lt;b".
                strBuffer.append(encodeInvalidXML(c));
            }
        }
        return strBuffer;
    }

    /*
     * This method puts the header element, carrying the key attribute, at the
     * front of the document. This method must be called after all the xml is
     * build up, presumably just before retrieving the xml string via
     * 'toString'.
     */
    public void writeHeader(String elementName, String fullTypeName) throws IOException
    {

        // Stays null when no digest is kept or hashing fails, in which case no key attribute is
        // written.
        String hash = null;
        // A separate writer without a digest builds the start tag, so this writer's buffer and
        // digest are not touched.
        XMLStringWriter newWriter = new XMLStringWriter();

        LinkedList<AttributePair> attributes = new LinkedList<AttributePair>();

        if (m_writeToDigest)
        {
            // Flushing first makes sure text still held in the writer is included in the hashed
            // bytes.
            m_digestWriter.flush();

            byte[] digBytes = m_digestOutput.toByteArray();

            try
            {
                hash = hash(digBytes);
            }
            catch (SILibException e)
            {
                LOG.error("writeHeader() - SILibException when digest hash", e);
            }
        }

        if (fullTypeName != null)
        {
            attributes.add(new AttributePair("xsi:type", fullTypeName));
        }

        if (hash != null)
        {
            attributes.add(new AttributePair("key", hash));
        }

        newWriter.writeStart(elementName, attributes);
        newWriter.write("\n");

        // Prepending makes the header element the first text; no end tag for it is written here.
        m_buffer.insert(0, newWriter.toString());

    }

    static String hash(byte[] content) throws SILibException
    {

        // Hashes every byte of content with MD5; the result string becomes the key attribute.
        Digest dg = MD5.digest(content, content.length);

        return dg.toString();

    }

    // public API
    public static String encodeInvalidXML(String str)
    {
        StringBuffer result = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++)
        {
            result.append(encodeInvalidXML(str.charAt(i)));
        }
        return result.toString();
    }

    /**
     * Returns the character itself when it is allowed; tab and newline pass through, while
     * carriage return and other codes below 0x20 are escaped.
     */
    private static String encodeInvalidXML(char c)
    {
        StringBuffer result = new StringBuffer();
        int intC = (int) c;
        // Characters outside the valid XML range, and the escape char itself, are written as escape + hex + end char
        if (intC == UNICODE_ESCAPE_CHAR || (intC != 9 && intC != 10 && (intC < 0x0020 || (intC > 0xd7ff && intC < 0xe000)
                || (intC > 0xfffd && intC < 0x10000) || (intC > 0x10ffff))))
        {
            // For example, character 0x01 is written as the escape char, then "1", then ';', and
            // the escape char itself becomes the escape char, "a7", ';'.
            result.append(UNICODE_ESCAPE_CHAR);
            result.append(Integer.toHexString(intC));
            result.append(UNICODE_END_CHAR);
        }
        else
        {
            result.append(c);
        }
        return result.toString();
    }

    /**
     * Decodes any instances of UNICODE_ESCAPE_CHAR.
     * 
     * @param encodedStr
     *            the encoded text
     * @return the decoded text
     */
    public static String decodeXML(CharSequence encodedStr)
    {
        // Reverses only encodeInvalidXML; XML entities such as &amp; are left as they are.
        StringBuffer dest = new StringBuffer(encodedStr.length());
        for (int i = 0; i < encodedStr.length(); i++)
        {
            char c = encodedStr.charAt(i);
            if (c == UNICODE_ESCAPE_CHAR)
            {
                StringBuffer hexStr = new StringBuffer();
                int intC;
                try
                {
                    // Reads hex digits up to the end char; a missing end char runs past the input,
                    // and that or a non-hex digit is reported as IllegalArgumentException.
                    while ((c = encodedStr.charAt(++i)) != UNICODE_END_CHAR)
                    {
                        hexStr.append(c);
                    }
                    intC = Integer.parseInt(hexStr.toString(), 16);
                }
                catch (IndexOutOfBoundsException e)
                {
                    throw new IllegalArgumentException();
                }
                catch (NumberFormatException e)
                {
                    throw new IllegalArgumentException();
                }
                // The cast keeps the low 16 bits of the parsed code.
                c = (char) intC;
                dest.append(c);
            }
            else
            {
                dest.append(c);
            }
        }
        return dest.toString();
    }
}
