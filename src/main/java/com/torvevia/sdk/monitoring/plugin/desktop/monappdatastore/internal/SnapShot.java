package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.ISnapShot;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Internal representation of a single existing snapshot
 */
public class SnapShot implements ISnapShot
{
    /**
     * Every accessor reads and writes this bag directly, and getBag returns the same object.
     */
    private PropertyBag m_bag;

    /**
     * Wraps an existing entry bag without copying it, so the setters change that entry.
     */
    SnapShot( PropertyBag bag )
    {
        m_bag = bag;
    }

    /**
     * Creates internal representation of a single new snapshot
     * 
     * @param entityName
     * @param snapShotStartTime
     * @param snapShotEndTime
     * @param graphLevel
     * @param cause
     * @param action
     * @param snapShotName
     */
    public SnapShot( String entityName, Long snapShotStartTime, Long snapShotEndTime, Integer graphLevel, String cause, String action, String snapShotName )
    {
        // All seven keys are written, so a new snapshot has the full entry layout.
        m_bag = new PropertyBag();

        m_bag.setProperty( "SI_ENTITY_NAME", entityName );
        m_bag.setProperty( "SI_SNAPSHOT_START_TIME", snapShotStartTime );
        m_bag.setProperty( "SI_SNAPSHOT_END_TIME", snapShotEndTime );
        m_bag.setProperty( "SI_GRAPH_LEVEL", graphLevel );
        m_bag.setProperty( "SI_CAUSE", cause );
        m_bag.setProperty( "SI_ACTION", action );
        m_bag.setProperty( "SI_SNAPSHOT_NAME", snapShotName );

    }

    /**
     * Gets name of the snapshot
     */
    public String getSnapShotName()
    {
        // The name is read with getString. The other getters fetch the property first and return
        // null when the key is absent.
        return m_bag.getString( PropertyIDs.define( "SI_SNAPSHOT_NAME" ) );
    }

    /**
     * Sets name of the snapshot
     */
    public void setSnapShotName( String snapShotName )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_SNAPSHOT_NAME" ), snapShotName );
    }

    /**
     * Gets entity name for the snapshot
     */
    public String getEntityName()
    {
        return m_bag.getString( PropertyIDs.define( "SI_ENTITY_NAME" ) );
    }

    /**
     * Sets entity name for the snapshot
     */
    public void setEntityName( String entityName )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_ENTITY_NAME" ), entityName );
    }

    /**
     * Gets start time for the snapshot
     */
    public Long getSnapShotStartTime()
    {
        // Returns null when no start time is stored. A value that is not a Long fails the cast.
        Property prop = m_bag.get( PropertyIDs.define( "SI_SNAPSHOT_START_TIME" ) );
        if ( prop != null )
            return (Long)prop.getValue();
        else
            return null;
    }

    /**
     * Sets start time for the snapshot
     */
    public void setSnapShotStartTime( Long startTime )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_SNAPSHOT_START_TIME" ), startTime );
    }

    /**
     * Gets end time for the snapshot
     */
    public Long getSnapShotEndTime()
    {
        Property prop = m_bag.get( PropertyIDs.define( "SI_SNAPSHOT_END_TIME" ) );
        if ( prop != null )
            return (Long)prop.getValue();
        else
            return null;
    }

    /**
     * Sets end time for the snapshot
     */
    public void setSnapShotEndTime( Long endTime )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_SNAPSHOT_END_TIME" ), endTime );
    }

    /**
     * Gets default graph level for the snapshot
     */
    public Integer getGraphLevel()
    {
        // Returns null when no graph level is stored. SnapShots.getSnapShotsForEntity unboxes it,
        // so stored snapshots need one.
        Property prop = m_bag.get( PropertyIDs.define( "SI_GRAPH_LEVEL" ) );
        if ( prop != null )
            return (Integer)prop.getValue();
        else
            return null;
    }

    /**
     * sets default graph level for the snapshot
     */
    public void setGraphLevel( Integer graphLevel )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_GRAPH_LEVEL" ), graphLevel );
    }

    /**
     * Gets cause for the snapshot
     */
    public String getCause()
    {
        // Returns null when no cause is stored.
        Property prop = m_bag.get( PropertyIDs.define( "SI_CAUSE" ) );
        if ( prop != null )
            return (String)prop.getValue();
        else
            return null;
    }

    /**
     * sets cause for the snapshot
     */
    public void setCause( String cause )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_CAUSE" ), cause );
    }

    /**
     * Gets action for the snapshot
     */
    public String getAction()
    {
        // Returns null when no action is stored.
        Property prop = m_bag.get( PropertyIDs.define( "SI_ACTION" ) );
        if ( prop != null )
            return (String)prop.getValue();
        else
            return null;

    }

    /**
     * sets action for the snapshot
     */
    public void setAction( String action )
    {
        m_bag.setProperty( PropertyIDs.define( "SI_ACTION" ), action );
    }

    /**
     * Gets value bag for the snapshot property
     */
    public PropertyBag getBag()
    {
        return m_bag;
    }

}
