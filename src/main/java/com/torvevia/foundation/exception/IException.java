/*
 * Declares exceptions whose message is looked up by bundle name and message id and formatted with
 * parameters, plus a string form carrying those values. Factory.serialize writes the prefix and
 * URL-encoded fields joined by '&', and deserialize splits and decodes them into a
 * CheckedException.
 */
package com.torvevia.foundation.exception;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * An exception whose text comes from a resource bundle and that can travel as a string.
 */
public interface IException
{
    String getDetailMessage();

    String getDetailMessage(Locale locale);

    String getErrorCodeString();

    String getMessage();

    String getMessage(Locale locale);

    /**
     * The form that {@link Factory#deserialize(String)} reads back.
     */
    String serialize();

    /**
     * Reads the string form written by serialize(): "IException:" followed by the URL-encoded
     * bundle name, message id and parameters, separated by '&'.
     */
    class Factory
    {
        static final String PREFIX = "IException:";

        public static Throwable deserialize(String serialized)
        {
            if (serialized == null || !serialized.startsWith(PREFIX))
                throw new IllegalArgumentException("not a serialized exception: " + serialized);
            // The -1 limit keeps trailing empty fields, so "IException:a&b&" yields three parts
            // and one empty parameter.
            String[] parts = serialized.substring(PREFIX.length()).split("&", -1);
            // At least the bundle name and the message id must be present; any further parts are
            // parameters.
            if (parts.length < 2)
                throw new IllegalArgumentException("not a serialized exception: " + serialized);
            String[] params = new String[parts.length - 2];
            for (int i = 0; i < params.length; i++)
                params[i] = decode(parts[i + 2]);
            // The cause is never restored, and every parameter comes back as a String.
            return new CheckedException(decode(parts[0]), decode(parts[1]), params, null);
        }

        static String serialize(String resourceID, String strID, Object[] params)
        {
            // A null bundle name or message id is written as an empty field, so it reads back as
            // "" rather than null.
            StringBuilder sb = new StringBuilder(PREFIX).append(encode(resourceID)).append('&').append(encode(strID));
            if (params != null)
                for (Object p : params)
                    sb.append('&').append(encode(p == null ? "" : p.toString()));
            return sb.toString();
        }

        private static String encode(String s)
        {
            try
            {
                // URL encoding turns '&' inside a value into %26, so values can never add
                // separators.
                return URLEncoder.encode(s == null ? "" : s, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
        }

        private static String decode(String s)
        {
            try
            {
                return URLDecoder.decode(s, "UTF-8");
            }
            catch (UnsupportedEncodingException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }
}
