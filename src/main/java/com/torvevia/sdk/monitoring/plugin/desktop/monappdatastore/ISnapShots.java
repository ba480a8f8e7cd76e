/*
 * Queries and prunes the snapshot list that getSnapShotInfo returns; SnapShots matches entity and
 * snapshot names ignoring case.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore;

import com.dranetor.sdk.properties.ISDKList;

import java.util.ArrayList;

public interface ISnapShots extends ISDKList
{

    public ArrayList<ISnapShot> getAllSnapShots();

    public ArrayList<ISnapShot> getSnapShotsForEntity( String entityName, Integer graphLevel );

    public void removeSnapShot( String SnapShotName );

    public void removeOldSnapShots( long oldestTime );
}
