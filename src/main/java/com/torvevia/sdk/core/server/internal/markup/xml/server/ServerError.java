/*
 * Turns one ERROR element into a value object, reading it from an XmlReader that must sit on that
 * element's start tag. The constructor reads the required ERRORTYPE, COMPONENT and MESSAGE
 * attributes, an optional numeric ERRORCODE, and optional integer POSITION and LENGTH attributes.
 * It then consumes the element and leaves the reader on its end tag. The getters only return what
 * was read. isUserError lets ServerResponseXmlReader sort user errors apart from the others.
 */
package com.torvevia.sdk.core.server.internal.markup.xml.server;

import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlEventType;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlReader;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlUtilities;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlValidationException;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Messages;
import com.torvevia.sdk.core.server.internal.markup.xml.impl.Strings;

/**
 * Server errors.
 *
 */
public final class ServerError {
   private static final ILogger LOGGER = LoggerFactory.getLogger(ServerError.class);

   // strings
   private final String type;

   private final String component;

   private final String message;

   // int
   private int errorCode;

   // integer
   private final Integer position;

   private final Integer length;

   public ServerError(final XmlReader reader) {
      reader.require(XmlEventType.START_ELEMENT, null, "ERROR");

      this.type = XmlUtilities.getRequiredAttribute(reader, null, "ERRORTYPE");

      final String sErrorCode = reader.getAttributeValue("ERRORCODE");
      // A missing or empty ERRORCODE becomes 0, so a code of 0 looks the same as no code at all.
      if (Strings.isEmpty(sErrorCode)) {
         this.errorCode = 0;
      } else {
         try {
            this.errorCode = Integer.parseInt(sErrorCode);
         } catch (final NumberFormatException e) {
            LOGGER.log(Level.ERROR, "Invalid number: " + sErrorCode);
            // For example, "12a" fails to parse; it is logged and rethrown as a validation error
            // that names the bad text.
            throw new XmlValidationException(Messages.getString("ServerError.invalidNumber") + sErrorCode, reader, e);
         }
      }

      this.component = XmlUtilities.getRequiredAttribute(reader, null, "COMPONENT");

      this.message = XmlUtilities.getRequiredAttribute(reader, null, "MESSAGE");
      this.position = XmlUtilities.getIntOptionalAttribute(reader, null, "POSITION");
      this.length = XmlUtilities.getIntOptionalAttribute(reader, null, "LENGTH");

      // Moves past any content of the element, so the next check can confirm that the reader
      // landed on the matching end tag.
      reader.skip();

      reader.require(XmlEventType.END_ELEMENT, null, "ERROR");
   }

   public String getType() {
      return this.type;
   }

   public int getErrorCode() {
      return this.errorCode;
   }

   public String getComponent() {
      return this.component;
   }

   public Integer getPosition() {
      return this.position;
   }

   public Integer getLength() {
      return this.length;
   }

   public String getMessage() {
      return this.message;
   }

   /**
    * Exact, case-sensitive match: a type of "user" is not treated as a user error.
    */
   public boolean isUserError() {
      return "USER".equals(this.type);
   }

   @Override
   public String toString() {
      // For example, "USER: Bad value (42)".
      return this.type + ": " + this.message + " (" + this.errorCode + ')';
   }
}
