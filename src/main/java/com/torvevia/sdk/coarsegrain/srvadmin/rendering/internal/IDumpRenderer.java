package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

/**
 * Writes a dump as nested groups of entries. Each group and entry has a strict key and a friendly
 * label; when isName is set the label is a name taken from the data (a server, a metric...)
 * rather than a fixed label.
 */
public interface IDumpRenderer
{
    void startSubGroup(String strictName, String friendlyName);

    void startSubGroup(String strictName, String friendlyName, boolean isName);

    void writeEntry(String strictName, String friendlyName, String value);

    void writeEntry(String strictName, String friendlyName, String value, boolean isName);

    void endSubGroup();

    /** Ends the dump; nothing is written after it. */
    void close();

    /** @return what was written so far */
    String toString();
}
