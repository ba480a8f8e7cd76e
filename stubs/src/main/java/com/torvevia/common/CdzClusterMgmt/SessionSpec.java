// Stand-in for the SessionSpec struct of the cluster-management IDL.
package com.torvevia.common.CdzClusterMgmt;

/**
 * Stand-in for the SessionSpec struct of the cluster-management IDL (its generated class is not
 * available).
 */
public final class SessionSpec {
    public SessionOpeningType openingType;
    public ConnectionMode connMode;
    public byte[] configName;
    public byte[] userName;
    public byte[] userPass;
    public byte[] authMode;
    public byte[] connectionCache;
    public byte[] serializedSession;
    public byte[] logonToken;
    public byte[] locale;
    public byte[] pvLocale;
    public Keys[] userSettingsKeys;
    public Keys[] appSettingsKeys;

    public SessionSpec() {
    }
}
