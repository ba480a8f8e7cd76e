package com.torvevia.sdk.core.server.internal.markup.xml.server;

import java.util.Map;
import java.util.Stack;

/**
 * Represents the result of a server call.
 */
public final class ServerCallContext {
   /**
    * Fields are set once here except asyncProperties, which the reader sets afterwards.
    */
   private final String newTokenValue;
   private final String newTokenType;
   private final ServerError userError;
   /**
    * This is the stack the reader built, and the getter hands out the same instance, so changes
    * made through it show here. Errors are in document order, the last one on top.
    */
   private final Stack<ServerError> nonUserError;
   private final boolean protocolMissing;
   /**
    * Stays null unless the response carried an ASYNC_REQUEST PROPERTIES block.
    */
   private Map<String, String> asyncProperties;

   /**
    * Creates an instance of this class (only to be used from ServerResponseXmlReader)
    *
    * @param newTokenValue The new token value
    * @param newTokenType the new token type
    * @param userError The user error
    * @param nonUserError Non user error(s)
    * @param protocolMissing the protocol missing
    */
   ServerCallContext(final String newTokenValue, final String newTokenType, final ServerError userError,
      final Stack<ServerError> nonUserError, final boolean protocolMissing) {
      this.newTokenValue = newTokenValue;
      this.newTokenType = newTokenType;
      this.userError = userError;
      this.nonUserError = nonUserError;
      this.protocolMissing = protocolMissing;
   }

   /**
    * @return The new token value.
    */
   public String getDocTokenValue() {
      return this.newTokenValue;
   }

   /**
    * @return The new token type.
    */
   public String getDocTokenType() {
      return this.newTokenType;
   }

   /**
    * @return The user error or null if none was found.
    */
   public ServerError getUserError() {
      return this.userError;
   }

   /**
    *
    * @return The server errors which are not business layer errors
    */
   public Stack<ServerError> getNonUserError() {
      return this.nonUserError;
   }

   /**
    * get whether the &lt;PROTOCOLS&gt; information is missing from the server response.
    *
    * @return true if &lt;PROTOCOLS&gt; is missing
    */
   public boolean isProtocolMissing() {
      return this.protocolMissing;
   }

   /**
    * Gets the async properties in case REQUEST ASYNC was executed.
    *
    * @return null if it is not found else return the async properties.
    */
   public Map<String, String> getAsyncProperties() {
      return this.asyncProperties;
   }

   /**
    * Sets the async properties.
    *
    * @param properties the properties.
    */
   public void setAsyncProperties(final Map<String, String> properties) {
      this.asyncProperties = properties;
   }
}
