/*
 * Copies an ActivityLogInfo from a container into a serializable entry, decoding the activity,
 * session and user names from UTF-8 bytes while the entity type and id are taken as strings.
 */
package com.torvevia.generic.container.admin.sdk.model.activities;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import com.torvevia.corba.generic.container.GenericContainer.ActivityLogInfo;

/**
 * An entry of a container's activity log: which activity ran on which entity, for which session
 * and user, and when.
 */
public class ActivityLog implements Serializable {
    private String _activityName = null;
    private String _entityType = null;
    private String _entityId = null;
    private String _sessionName = null;
    private String _userName = null;
    private double _timeStamp = 0;

    public ActivityLog(ActivityLogInfo info) throws UnsupportedEncodingException {
        // Each byte array is decoded as UTF-8; a null array makes the String constructor throw a
        // NullPointerException.
        _activityName = new String(info.activityName, "UTF-8");
        _entityType = info.entityType;
        _entityId = info.entityId;
        _sessionName = new String(info.sessionName, "UTF-8");
        _userName = new String(info.userName, "UTF-8");
        // Kept as the double the container sent, without conversion.
        _timeStamp = info.timeStamp;
    }

    public String getActivityName() {
        return _activityName;
    }

    public String getEntityType() {
        return _entityType;
    }

    public String getEntityId() {
        return _entityId;
    }

    public String getSessionName() {
        return _sessionName;
    }

    public String getUserName() {
        return _userName;
    }

    public double getTimeStamp() {
        return _timeStamp;
    }
}
