/*
 * Forwards a Request to the MonitoringServer found for the endpoint given at construction and
 * returns its Response. The constructor only stores the endpoint and keeps nothing of the
 * configuration context. Request pairs an int ID with the request bytes as HexBinary, and Response
 * pairs a boolean status with the answer bytes.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monitoringservice.internal;

import com.dranetor.stubs.monitoring.MonitoringServer;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.databinding.types.HexBinary;

/**
 * Client stub of the monitoring web service. Its one operation, execute, sends a region token and a
 * serialized request to the service at the target endpoint and returns the service's status and
 * serialized answer.
 */
public class MonitoringServiceStub {

    private final String targetEndpoint;

    public MonitoringServiceStub(ConfigurationContext configurationContext, String targetEndpoint)
            throws AxisFault {
        this.targetEndpoint = targetEndpoint;
    }

    public Response execute(Request request) throws RemoteException {
        // A null endpoint is accepted at construction and fails here on each call; AxisFault is a
        // RemoteException, so it fits the declared throws.
        if (this.targetEndpoint == null) {
            throw new AxisFault("No endpoint for the monitoring service");
        }
        // The server is looked up again for every call, not cached in the stub.
        return MonitoringServer.forEndpoint(this.targetEndpoint).execute(request);
    }

    public static class Request {
        private int ID;
        private HexBinary request;

        public int getID() {
            return this.ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public HexBinary getRequest() {
            return this.request;
        }

        public void setRequest(HexBinary request) {
            this.request = request;
        }
    }

    public static class Response {
        private boolean status;
        private HexBinary response;

        public boolean getStatus() {
            return this.status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public HexBinary getResponse() {
            return this.response;
        }

        public void setResponse(HexBinary response) {
            this.response = response;
        }
    }
}
