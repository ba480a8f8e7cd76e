/*
 * Exposes the SI_SNAPSHOT_CONFIG bag written by MonAppDataStore.setSnapShotInfo as a list of
 * SnapShot views, counted by SI_TOTAL. Each query or removal walks the base list's iterator, which
 * builds elements through createCollectionObject.
 */
package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.ISnapShot;
import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.ISnapShots;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents SnapShots property collection
 */
public class SnapShots extends AbstractSDKList implements ISnapShots
{
    public SnapShots( PropertyBag bag )
    {
        // The count key matches the SI_TOTAL that setSnapShotInfo writes alongside the 1-based
        // item keys.
        super( bag, PropertyIDs.SI_TOTAL, PropertyIDs.define( "SI_SNAPSHOT_NAME" ), true, false );
    }

    protected Object createCollectionObject( int index )
    {
        // Wraps the nested bag itself without copying, so setters on the returned SnapShot change
        // the stored entry.
        return new SnapShot( (PropertyBag)m_bag.get( index ) );
    }

    /**
     * Gets all snapshots in the "collection"
     */
    public ArrayList<ISnapShot> getAllSnapShots()
    {
        ArrayList<ISnapShot> allSnapShots = new ArrayList<ISnapShot>();
        Iterator<SnapShot> iter = iterator();

        while ( iter.hasNext() )
        {
            SnapShot snapShot = iter.next();

            allSnapShots.add( snapShot );
        }

        return allSnapShots;
    }

    /**
     * Gets all the snapshots for a given entity
     */
    public ArrayList<ISnapShot> getSnapShotsForEntity( String entityName, Integer graphLevel )
    {
        ArrayList<ISnapShot> snapShots = new ArrayList<ISnapShot>();
        Iterator<SnapShot> iter = iterator();

        while ( iter.hasNext() )
        {
            SnapShot snapShot = iter.next();

            // find the snapshots for entity
            if ( entityName.equalsIgnoreCase( snapShot.getEntityName() ) )
            {
                // Add snapshot if it matches the graph level
                if ( snapShot.getGraphLevel().intValue() == graphLevel.intValue() )
                {
                    // Entity names match ignoring case and graph levels by int value; a null
                    // graphLevel argument, or a matching snapshot with no SI_GRAPH_LEVEL, throws
                    // NullPointerException.
                    snapShots.add( snapShot );
                }
            }
        }

        return snapShots;
    }

    /**
     * Removes an existing snapshot
     */
    public void removeSnapShot( String snapShotName )
    {
        Iterator<SnapShot> iter = iterator();

        while ( iter.hasNext() )
        {
            SnapShot snapShot = iter.next();

            // Names match ignoring case; only the first match is removed, so a second snapshot
            // with the same name stays.
            if ( snapShot.getSnapShotName().equalsIgnoreCase( snapShotName ) )
            {
                iter.remove();
                break;
            }
        }
    }

    /**
     * Removes any snapshot older than oldestTime
     */
    public void removeOldSnapShots( long oldestTime )
    {
        Iterator<SnapShot> iter = iterator();

        while ( iter.hasNext() )
        {
            SnapShot snapShot = iter.next();

            // Start time unboxes to long, so a snapshot with no SI_SNAPSHOT_START_TIME throws
            // NullPointerException; with oldestTime 1000, a start of 999 is removed and 1000 is
            // kept.
            if ( snapShot.getSnapShotStartTime() < oldestTime )
            {
                iter.remove();
            }
        }
    }
}
