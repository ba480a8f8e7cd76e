/*
 * Serializable holder for the Vector of Object arrays returned after deleting alerts; it stores
 * and returns the same reference it is given.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import java.io.Serializable;
import java.util.Vector;

public class DeleteAlertResponse implements Serializable {

    private static final long serialVersionUID = 3573588509566595970L;

    private Vector<Object[]> result;

    public Vector<Object[]> getResult() {
        return this.result;
    }

    public void setResult(Vector<Object[]> result) {
        this.result = result;
    }
}
