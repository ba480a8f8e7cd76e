// Stand-in for the session-spec serializer of the cluster-management client library.
package com.torvevia.common.CdzClusterMgmt;

import java.util.Base64;

/**
 * Stand-in for the session-spec serializer of the cluster-management client library: writes a
 * SessionSpec as "name=value" lines, the octet fields in Base64, so that the session can be
 * opened again from it.
 */
public final class SessionSpecSerializer {

    public SessionSpecSerializer() {
    }

    private static void write(StringBuilder out, String name, byte[] value) {
        out.append(name).append('=').append(value == null ? "" : Base64.getEncoder().encodeToString(value)).append('\n');
    }

    public String toString(SessionSpec spec) {
        StringBuilder out = new StringBuilder();
        out.append("openingType=").append(spec.openingType == null ? "" : spec.openingType.name()).append('\n');
        out.append("connMode=").append(spec.connMode == null ? "" : spec.connMode.name()).append('\n');
        write(out, "configName", spec.configName);
        write(out, "userName", spec.userName);
        write(out, "userPass", spec.userPass);
        write(out, "authMode", spec.authMode);
        write(out, "connectionCache", spec.connectionCache);
        write(out, "serializedSession", spec.serializedSession);
        write(out, "logonToken", spec.logonToken);
        write(out, "locale", spec.locale);
        write(out, "pvLocale", spec.pvLocale);
        out.append("userSettingsKeys=").append(spec.userSettingsKeys == null ? 0 : spec.userSettingsKeys.length).append('\n');
        out.append("appSettingsKeys=").append(spec.appSettingsKeys == null ? 0 : spec.appSettingsKeys.length).append('\n');
        return out.toString();
    }
}
