package com.torvevia.sdk.core.server.internal.markup.xml;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Messages;

import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * An XML fragment stream writer.
 */
public class XmlFragmentWriter extends XmlWriter {

    private static final ILogger LOGGER = LoggerFactory.getLogger(XmlFragmentWriter.class);

    /**
     * Constructor taking underlying OutputStream and charset to use.
     */
    public XmlFragmentWriter(OutputStream os, Charset encoding, boolean allowMultipleRoots) throws XmlException {
        super(os, encoding, allowMultipleRoots);
    }

    /**
     * Constructor taking underlying Writer.
     */
    public XmlFragmentWriter(Writer writer, Charset encoding, boolean allowMultipleRoots) throws XmlException {
        super(writer, encoding, allowMultipleRoots);
    }

    /**
     * Starts a new document, should be called before writing to the stream.
     * 
     * @throws IllegalStateException When called in any state other than the initial one
     */
    @Override
    public void startDocument() throws XmlException {
        // Only a fresh writer may start a fragment. This marks startDocument as called and moves
        // to DOCUMENT; nothing is written to the output here.
        switch (writeState) {
            case INITIAL:
                calledStartDocument = true;
                writeState = WriteState.DOCUMENT;
                break;
            default:
                // Any state but INITIAL, for example a second call, is logged at DEBUG and
                // rejected with IllegalStateException rather than XmlException.
                LOGGER.log(Level.DEBUG, "Not in a valid state: " + writeState);
                throw new IllegalStateException(Messages.getString("XmlWriter.notInCorrectState", writeState));
        }
    }

    /**
     * Close the last element that was written.
     */
    @Override
    public void closeLastElement() {
        super.closeLastElement();
    }
}
