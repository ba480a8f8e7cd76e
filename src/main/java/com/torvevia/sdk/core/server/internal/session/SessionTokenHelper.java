/*
 * Moves a SessionToken's two fields to and from an IServerContext. getSessionToken reads the
 * configuration name and token value from two context keys and encodes them with Converter.
 * setSessionToken decodes them back into the same keys. The private constructor keeps the class
 * from being instantiated.
 */
package com.torvevia.sdk.core.server.internal.session;

import com.torvevia.common.CdzClusterMgmt.SessionToken;
import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.common.Converter;

public final class SessionTokenHelper {

    private SessionTokenHelper() {
    }

    static SessionToken getSessionToken(final IServerContext ctx) {
        Check.isNotNull(ctx, "ctx");

        String configName = (String) ctx.getValue("session.token.configname");
        String tokenValue = (String) ctx.getValue("session.token.value");

        return new SessionToken(Converter.encode(configName), Converter.encode(tokenValue));
    }

    static void setSessionToken(final IServerContext ctx, final SessionToken sessionToken) {
        Check.isNotNull(ctx, "ctx");
        Check.isNotNull(sessionToken, "sessionToken");

        // A null field is skipped, so a partial token leaves the existing context value in place.
        if (sessionToken.configName != null) {
            ctx.setValue("session.token.configname", Converter.decode(sessionToken.configName));
        }

        if (sessionToken.sessToken != null) {
            ctx.setValue("session.token.value", Converter.decode(sessionToken.sessToken));
        }
    }
}
