/*
 * Splits a URI into its scheme, authority and decoded parameters, all filled in by the
 * constructor. Malformed input throws SILibException. Both OcaURI and ObURL read their URIs
 * through it.
 */
package com.dranetor.celib.uri;

import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLDecoder;

/**
 * Reads "scheme://authority[;|?]name=value..." text: the authority, and the URL-encoded
 * name=value pairs (separated by ';' or '&amp;') as a bag.
 */
final class UriParts
{
    final String scheme;
    final String authority;
    final PropertyBag properties = new PropertyBag();

    UriParts(String uri) throws SILibException
    {
        if (uri == null)
            throw new SILibException("no URI", null);
        int colon = uri.indexOf(':');
        if (colon <= 0)
            throw new SILibException("no scheme in URI " + uri, null);
        scheme = uri.substring(0, colon);
        String rest = uri.substring(colon + 1);
        int slashes = rest.indexOf("//");
        // A "//" is skipped only when no ';' or '?' comes before it, so a "//" inside the
        // parameters is not taken as the start of the authority.
        if (slashes >= 0 && rest.substring(0, slashes).indexOf(';') < 0 && rest.substring(0, slashes).indexOf('?') < 0)
            rest = rest.substring(slashes + 2);
        int end = rest.length();
        // The authority ends at whichever of ';' or '?' comes first, or at the end of the text.
        for (char c : new char[] {';', '?'})
        {
            int at = rest.indexOf(c);
            if (at >= 0 && at < end)
                end = at;
        }
        authority = rest.substring(0, end);
        if (end < rest.length())
        {
            // After that one separator, the pairs are split on ';' or '&', so a later '?' stays
            // inside a value; empty pairs from doubled or trailing separators are skipped.
            for (String pair : rest.substring(end + 1).split("[;&]"))
            {
                if (pair.length() == 0)
                    continue;
                int eq = pair.indexOf('=');
                // A pair with no '=' or with an empty name, such as "=v", throws.
                if (eq <= 0)
                    throw new SILibException("malformed parameter '" + pair + "' in URI " + uri, null);
                properties.setProperty(URLDecoder.decode(pair.substring(0, eq)), URLDecoder.decode(pair.substring(eq + 1)));
            }
        }
        properties.cleanupChanges();
    }
}
