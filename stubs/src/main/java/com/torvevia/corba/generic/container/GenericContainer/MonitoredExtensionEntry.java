// Stand-in for the MonitoredExtensionEntry struct of the generic-container IDL.
package com.torvevia.corba.generic.container.GenericContainer;

/**
 * Stand-in for the MonitoredExtensionEntry struct of the generic-container IDL (its generated class is not
 * available): public fields, no-arg constructor.
 */
public final class MonitoredExtensionEntry {
    public byte[] serverName;
    public byte[] sessionId;
    public byte[] entityType;
    public byte[] extensionType;
    public byte[] extensionId;
    public byte[] serviceKind;
    public byte[] userName;
    public byte[] sessionName;

    public MonitoredExtensionEntry() {
    }
}
