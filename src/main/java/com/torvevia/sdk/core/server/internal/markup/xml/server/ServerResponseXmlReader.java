/*
 * Reads the common head of a server reply and leaves the reader at the start of the RETURNDATA
 * payload. It expects a METHODRETURN element holding ERRORS, then an optional DOCTOKEN, PROTOCOLS,
 * and optional METADATA/ASYNC_REQUEST properties. parseCommonResponse collects these into a
 * ServerCallContext and should run before the payload is read. Element names are taken from the
 * reader's name table so they can be compared by reference. next and getDepth are overridden so
 * that the closing RETURNDATA tag looks like the end of the document, which stops payload readers
 * at that boundary.
 */
package com.torvevia.sdk.core.server.internal.markup.xml.server;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.internal.markup.xml.IXmlNameTable;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlEventType;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlException;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlReader;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlReaderState;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlUtilities;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Cmp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * An XmlReader that exposes helpers to read server responses.
 *
 */
public final class ServerResponseXmlReader extends XmlReader {
   private static final ILogger LOGGER = LoggerFactory.getLogger(ServerResponseXmlReader.class);

   private final String returnData;

   /**
    * Initializes a new instance of the ServerResponseXmlReader class.
    *
    * @param stream The stream over which to initialize the reader
    * @throws XmlException if a problem occur during xml parsing
    */
   public ServerResponseXmlReader(final InputStream stream) throws XmlException {
      super(stream);

      // Name taken from the name table so it can be compared by reference.
      this.returnData = getNameTable().add("RETURNDATA");
   }

   /**
    * Parse common tokens returned by all web service calls.
    *
    * @return Context.
    * @throws XmlException if a problem occur during xml parsing
    */
   public ServerCallContext parseCommonResponse() throws XmlException {
      // Commonly used strings, cached in local variables
      // for performance reasons
      final IXmlNameTable table = getNameTable();
      // These names come from the same name table as returnData, so the reference comparisons
      // below can match the names the reader reports.
      final String nameError = table.add("ERROR");
      final String nameDocToken = table.add("DOCTOKEN");

      String sStateKey = null;
      String sStateType = null;
      final Stack<ServerError> userErrors = new Stack<ServerError>();
      final Stack<ServerError> nonUserErrors = new Stack<ServerError>();
      Map<String, String> properties = null;
      boolean isProtocolMissing = false;

      // If there is no METHODRETURN, every step is skipped. The context then has a null token, no
      // errors, protocolMissing false and no async properties.
      if (readToStartElement(null, "METHODRETURN")) {
         readStartElement(null, "METHODRETURN");

         // Errors
         require(XmlEventType.START_ELEMENT, null, "ERRORS");
         // Walks the content of ERRORS. Each ERROR start tag is consumed by ServerError, and any
         // other start tag is skipped with a log entry.
         final XmlReaderState state = new XmlReaderState(this);
         while (state.next()) {
            if (getEventType() == XmlEventType.START_ELEMENT) {
               final String name = getName();
               if (Cmp.equalsByReference(name, nameError)) {
                  final ServerError error = new ServerError(this);
                  // Every user error is pushed, with a warning from the second one on. Only the
                  // last one pushed reaches the context.
                  if (error.isUserError()) {
                     final int nbErrors = userErrors.size();
                     if (nbErrors > 0) {
                        if (LOGGER.isEnabled(Level.WARN)) {
                           LOGGER.log(Level.WARN, "Received more than one user error from server: old was "
                              + userErrors.lastElement() + ", new is " + error + ". Using the new error.");
                        }
                     }
                     userErrors.push(error);
                  } else {
                     nonUserErrors.push(error);
                  }
               } else {
                  XmlUtilities.skipUnknownElement(this, LOGGER);
               }
            }
         }
         readEndElement(null, "ERRORS");

         // DocToken
         if (Cmp.equalsByReference(nameDocToken, getName())) {
            sStateKey = getAttributeValue("VALUE");
            sStateType = getAttributeValue("TYPE");
            // An empty VALUE is turned into null so callers only have to check for null. TYPE is
            // kept as read.
            if ((sStateKey != null) && (sStateKey.length() == 0)) {
               sStateKey = null;
            }

            readToEndElement(null, nameDocToken);
         }
         // A missing PROTOCOLS section only sets the flag; parsing goes on.
         if (!readToStartElement(null, "PROTOCOLS")) {
            isProtocolMissing = true;
         } else {
            readToEndElement(null, "PROTOCOLS");
            readEndElement(null, "PROTOCOLS");
         }

         // Async request metadata
         if ("METADATA".equals(getName())) {
            readStartElement(null, "METADATA");
            if ("ASYNC_REQUEST".equals(getName())) {
               readStartElement(null, "ASYNC_REQUEST");
               if (readToStartElement(null, "PROPERTIES")) {
                  readStartElement(null, "PROPERTIES");
                  properties = new HashMap<String, String>();
                  // Repeats until no further PROPERTY start tag is found. NAME is read before
                  // readStartElement moves the reader off the start tag that holds it. A repeated
                  // name keeps the later value.
                  while (readToStartElement(null, "PROPERTY")) {
                     final String name = getAttributeValue("NAME");
                     readStartElement(null, "PROPERTY");
                     final String value = getText();
                     properties.put(name, value);
                  }
                  readToEndElement(null, "PROPERTIES");
               }
               readToEndElement(null, "ASYNC_REQUEST");
            }
         }

         // Leaves the reader at the payload start tag for the caller.
         readToStartElement(null, "RETURNDATA");
      }

      final ServerCallContext srvCallCtx =
         new ServerCallContext(sStateKey, sStateType, userErrors.isEmpty() ? null : userErrors.lastElement(),
            nonUserErrors, isProtocolMissing);
      // Properties stay null unless a PROPERTIES element was found, even when ASYNC_REQUEST is
      // present.
      if (properties != null) {
         srvCallCtx.setAsyncProperties(properties);
      }
      return srvCallCtx;
   }

   /* (non-Javadoc)
    * @see com.torvevia.sdk.core.server.internal.markup.xml.XmlReader#next()
    */
   @Override
   public XmlEventType next() throws XmlException {
      XmlEventType eventType = super.next();
      // The RETURNDATA end tag is reported as END_DOCUMENT, so readers that loop until the
      // document ends stop at the payload boundary.
      if (eventType == XmlEventType.END_ELEMENT && Cmp.equalsByReference(this.returnData, getName())) {
         eventType = XmlEventType.END_DOCUMENT;
      }
      return eventType;
   }

   @Override
   public int getDepth() {
      int depth = super.getDepth();

      if (getEventType() == XmlEventType.END_ELEMENT && Cmp.equalsByReference(this.returnData, getName())) {
         // At the RETURNDATA end tag, the depth is reported one lower than the base reader's. This
         // uses the same condition that next uses to report END_DOCUMENT.
         --depth;
      }

      return depth;
   }
}
