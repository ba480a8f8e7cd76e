/*
 * Describes one snapshot record: name, entity, start and end times, graph level, cause and action.
 * SnapShot keeps each value in one PropertyBag, and getBag hands that bag to setSnapShotInfo for
 * storage.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore;

import com.dranetor.celib.properties.PropertyBag;

public interface ISnapShot
{

    public String getSnapShotName();

    public void setSnapShotName( String SnapShotName );

    public String getEntityName();

    public void setEntityName( String EntityName );

    public Long getSnapShotStartTime();

    public void setSnapShotStartTime( Long StartTime );

    public Long getSnapShotEndTime();

    public void setSnapShotEndTime( Long EndTime );

    public Integer getGraphLevel();

    public void setGraphLevel( Integer GraphLevel );

    public String getCause();

    public void setCause( String Cause );

    public String getAction();

    public void setAction( String Action );

    public PropertyBag getBag();

}
