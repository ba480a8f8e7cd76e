package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.digest.Digest;
import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.exception.SILibException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A string based writer for XML output
 * 
 * This class maintains a single java.lang.StringBuffer internally and provides
 * methods to append various parts of an XML element that are commonly used
 * 
 */
class XMLStringWriter
{

    private static final ILogger LOG = LoggerManager.getLogger(XMLStringWriter.class);

    private StringBuffer m_buffer;

    private boolean m_writeToDigest = false;

    // Streams used to write to the digest if required
    private ByteArrayOutputStream m_digestOutput = null;

    private OutputStreamWriter m_digestWriter = null;

    // used to mark where a buffer should be rolled back to, in case
    // something goes wrong with an obj that's being represented.
    // -1 means no mark is set
    private int m_markPosition = -1;

    public XMLStringWriter()
    {
        m_buffer = new StringBuffer();
    }

    /**
     * The digest is taken over the UTF-8 bytes of the text passed to it, not over the buffer.
     */
    public XMLStringWriter(boolean writeDigest) throws UnsupportedEncodingException
    {
        this();
        m_writeToDigest = writeDigest;
        if (m_writeToDigest)
        {
            m_digestOutput = new ByteArrayOutputStream();
            m_digestWriter = new OutputStreamWriter(m_digestOutput, "UTF8");
        }
    }

    private void write(String text)
    {
        m_buffer.append(text);
    }

    /**
     * Flushes any receivers.
     * 
     * @throws IOException
     */
    public void flush() throws IOException
    {
        if (m_digestWriter != null)
        {
            m_digestWriter.flush();
        }
    }

    /**
     * Closes any receivers.
     * 
     * @throws IOException
     */
    public void close() throws IOException
    {
        if (m_digestWriter != null)
        {
            // After close, any later write that reaches the digest fails with IOException.
            m_digestWriter.close();
        }
    }

    public String toString()
    {
        return m_buffer.toString();
    }

    /**
     * Writes a start element with attributes e.g.
     * <element1 attr1="one">
     * 
     * @param name
     * @param attributes
     */
    public void writeStart(String name, List attributes) throws XSDException.InvalidXMLCharacterException
    {
        boolean writeAttr = true;
        if (attributes == null)
        {
            writeAttr = false;
        }
        // Unlike writeValue, element names and attribute values are appended with no escaping and
        // no character check. Start tags never reach the digest.
        write("<" + name);
        if (writeAttr)
        {
            Iterator it = attributes.iterator();
            AttributePair attr;
            while (it.hasNext())
            {
                attr = (AttributePair) it.next();
                write(" " + attr.getName() + "=\"" + attr.getValue() + "\"");
            }
        }
        write(">");
    }

    /**
     * Writes a start element to the buffer
     * 
     * @param name
     */
    public void writeStart(String name) throws XSDException.InvalidXMLCharacterException
    {
        writeStart(name, null);
    }

    /**
     * Writes a start element with a newline to the buffer
     * 
     * @param name
     */
    public void writeStartNL(String name) throws XSDException.InvalidXMLCharacterException
    {
        writeStart(name);
        write("\n");
    }

    /**
     * Writes an end element to this buffer
     * 
     * @param name
     */
    public void writeEnd(String name) throws IOException, XSDException.InvalidXMLCharacterException
    {
        // Only the bare end element name goes to the digest, without brackets or newline.
        write("</" + name + ">\n");
        if (m_writeToDigest)
        {
            m_digestWriter.write(name);
        }
    }

    /**
     * Writes an empty element to this buffer e.g. <empty/>
     * 
     * @param name
     */
    public void writeEmptyElement(String name) throws XSDException.InvalidXMLCharacterException
    {
        // Empty elements add nothing to the digest and no newline.
        write("<" + name + "/>");
    }

    /**
     * Writes an object's string representation to this writer.
     * 
     * This method ensures that the value is Unicode compatible.
     * 
     * @param val
     */
    public void writeValue(Object val) throws IOException, XSDException.InvalidXMLCharacterException
    {
        writeValue(val.toString());
    }

    /**
     * Writes an object's string representation and its hash value to this
     * writer.
     * 
     * This method is targetted at cases where the textual output of the object
     * is more verbose than that required by the digest hashing algorithm. If
     * this is the case the hashPropVal will represent the terse value.
     * 
     * This method will traverse the passed value and ensure that it is Unicode
     * compatible.
     * 
     * @param val
     *            the value of the object
     * @param hashPropVal
     *            the equivalent terse hash value for the object
     * @throws IOException
     */
    public void writeValue(Object val, Object hashPropVal) throws IOException,
            XSDException.InvalidXMLCharacterException
    {
        String strVal = val.toString();
        if (hashPropVal == null)
        {
            // With no terse value, the digest receives the same text as the buffer, taken before
            // escaping.
            writeValue(strVal, strVal);
        }
        else
        {
            writeValue(strVal, hashPropVal.toString());
        }
    }

    /**
     * Writes a string representation to this writer.
     * 
     * This method ensures that the value is Unicode compatible.
     * 
     * @param val
     */
    public void writeValue(String val) throws IOException, XSDException.InvalidXMLCharacterException
    {
        writeValue(val, val);
    }

    /**
     * Writes a string value and its hash compatible value to this writer.
     * 
     * This method is targetted at cases where the textual output of the object
     * is more verbose than that required by the digest hashing algorithm. If
     * this is the case the hashPropVal will represent the terse value.
     * 
     * This method will traverse the passed value and ensure that it is Unicode
     * compatible.
     * 
     * @param val
     *            the value of the object
     * @param valForHash
     *            the equivalent terse hash value for the string val
     */
    public void writeValue(String val, String valForHash) throws IOException,
            XSDException.InvalidXMLCharacterException
    {
        StringBuffer strBuffer = new StringBuffer(val);

        // The length is read again on each pass because replacements grow the buffer. Each skip
        // lands i on the last character of the entity, so the loop's increment moves past it and
        // the inserted '&' is not escaped again. For "a&b", i goes from 1 to 5, then 6 reaches
        // 'b'. Only one branch can match, since c keeps the original character. Single quotes are
        // left as is.
        for (int i = 0; i < strBuffer.length(); i++)
        {
            char c = strBuffer.charAt(i);
            // A well-formed surrogate pair encodes a supplementary character, which is valid XML,
            // so both units are passed over together.
            if (Character.isHighSurrogate(c) && i + 1 < strBuffer.length()
                    && Character.isLowSurrogate(strBuffer.charAt(i + 1)))
            {
                i++;
                continue;
            }
            // Checks single UTF-16 units, so a lone surrogate half falls outside the accepted
            // ranges and is rejected.
            if (!isValidUnicodeChar(c))
            {
                // Escaping works on a local copy, so on this exception neither the buffer nor the
                // digest has received any part of the value.
                throw new XSDException.InvalidXMLCharacterException(val, c);
            }
            if (c == '&')
            {
                strBuffer.replace(i, i + 1, "&amp;");
                i += 4;
            }
            if (c == '<')
            {
                strBuffer.replace(i, i + 1, "&lt;");
                i += 3;
            }
            if (c == '>')
            {
                strBuffer.replace(i, i + 1, "&gt;");
                i += 3;
            }
            if (c == '"')
            {
                strBuffer.replace(i, i + 1, "&quot;");
                i += 5;
            }
        }

        write(strBuffer.toString());
        if (m_writeToDigest)
        {
            // The digest gets valForHash unescaped, so the key depends on the raw values, not on
            // their XML form.
            m_digestWriter.write(valForHash);
        }
    }

    /**
     * Writes an XML header start element e.g.
     * <b1:Folder xsi:type="B1:Folder" key="...">
     * Prepends it to the buffer
     * 
     * @param elementName
     * @param fullTypeName
     */
    public void writeHeader(String elementName, String fullTypeName) throws IOException,
            XSDException.InvalidXMLCharacterException
    {
        String hash = null;
        // A separate writer without a digest builds the header, so the header text itself never
        // enters the digest.
        XMLStringWriter newWriter = new XMLStringWriter();
        LinkedList attributes = new LinkedList();
        if (m_writeToDigest)
        {
            // OutputStreamWriter holds encoded bytes until flushed. Without this, the byte array
            // may miss the latest text.
            m_digestWriter.flush();
            byte[] digBytes = m_digestOutput.toByteArray();
            try
            {
                // The digest is never reset, so a later call hashes everything written since
                // construction. On failure the key attribute is left out.
                Digest dg = MD5.digest(digBytes, digBytes.length);
                hash = dg.toString();
            }
            catch (SILibException e)
            {
                // simply leave out the hash
                LOG.error("writeHeader() - SILibException when digest hash", e);
            }
        }
        attributes.add(new AttributePair("xsi:type", fullTypeName));
        if (hash != null)
        {
            attributes.add(new AttributePair("key", hash));
        }
        newWriter.writeStart(elementName, attributes);
        newWriter.write("\n");
        // The header goes in front of all text already written. A mark set earlier is not moved
        // and now points into shifted content.
        m_buffer.insert(0, newWriter.toString());
    }

    /**
     * Checks the UTF-16 character against the definition of valid XML 1.0
     * characters.
     * 
     * @param c
     *            character to check
     * @return true if the character is valid, otherwise false
     */
    public boolean isValidUnicodeChar(char c)
    {
        int intC = (int) c;
        if (intC == 0x9 || intC == 0xA || intC == 0xD || (intC >= 0x20 && intC <= 0xD7FF) || (intC >= 0xE000 && intC <= 0xFFFD)
                || (intC >= 0x10000 && intC <= 0x10FFFF))
        {
            return true;
        }
        return false;
    }

    /**
     * Rollback to the position indicated by a previously set mark.
     * 
     * If no mark is set, nothing will be deleted.
     */
    public void rollbackToMark()
    {
        if (m_markPosition > -1)
        {
            // Only the buffer is cut back; text already sent to the digest stays. The mark is
            // kept, so rolling back again removes whatever followed it since.
            m_buffer.delete(m_markPosition, m_buffer.length());
        }
    }

    /**
     * Mark the current position of the buffer to allow rollback later. Calling
     * <code>mark()</code> again after having previously set it is valid, however
     * the <code>rollbackToMark()</code> will only rollback to the current mark.
     */
    public void mark()
    {
        // The mark is a buffer length, so rollback removes exactly what was appended after this
        // call.
        m_markPosition = m_buffer.length();
    }

    /**
     * Tests if a mark has been set
     * @return true only if a mark has been set
     */
    public boolean isMarkSet()
    {
        return m_markPosition > -1;
    }

    /**
     * Removes any previously set marks.
     */
    public void removeMark()
    {
        m_markPosition = -1;
    }
}
