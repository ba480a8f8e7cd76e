/*
 * Immutable holder that pairs a session id with an epoch number, both fixed at construction.
 */
package com.torvevia.sdk.core.server.internal.storage;

final class StorageContext {

    private final String sessionID;
    private final int epoch;
    
    StorageContext(final String sessionID, final int epoch) {
        this.sessionID = sessionID;
        this.epoch = epoch;
    }
    
    public String getSessionID() {
        return sessionID;
    }
    
    public int getEpoch() {
        return epoch;
    }
    
}
