/*
 * Declares read access to one audit event: its type, its session, user and object (by ID and
 * CUID), start time, duration, status, action, sequence, error code and details. Every getter may
 * throw SDKException.
 */
package com.dranetor.sdk.occa.audit;

import com.dranetor.sdk.exception.SDKException;

/**
 * An audit event.
 */
public interface IEventObject
{
    int getEventTypeID() throws SDKException;

    String getSessionCUID() throws SDKException;

    int getUserID() throws SDKException;

    String getUserCUID() throws SDKException;

    int getObjectID() throws SDKException;

    String getObjectCUID() throws SDKException;

    long getStartTime() throws SDKException;

    int getDuration() throws SDKException;

    int getStatus() throws SDKException;

    String getActionID() throws SDKException;

    int getSequence() throws SDKException;

    int getErrCode() throws SDKException;

    IEventDetails getEventDetails() throws SDKException;
}
