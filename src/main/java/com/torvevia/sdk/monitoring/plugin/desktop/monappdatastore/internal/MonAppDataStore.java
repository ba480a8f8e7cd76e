package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.internal;

import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.IMonAppDataStore;
import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.ISnapShot;
import com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore.ISnapShots;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;

/**
 * MonAppDataStore is where we will store any necessary data related to the monitoring application
 */
public class MonAppDataStore extends AbstractInfoObject implements IMonAppDataStore
{

    /**
     * Get the class name associated with a metric name
     * 
     * @param metricName
     * @return the class name stored for the metric
     */
    public String getDrillDownClass( String metricName )
    {
        // Layout: the SI_DRILLDOWN_DATA bag holds SI_TOTAL and entries under keys "1".."N". Each
        // entry has SI_METRIC_NAME and SI_CLASS_NAME. Returns null when the property or the metric
        // is absent.
        IProperty property = properties().getProperty( PropertyIDs.define( "SI_DRILLDOWN_DATA" ) );
        if ( property == null )
        {
            return null;
        }

        PropertyBag drilldownBag = (PropertyBag)property.getValue();
        int siTotal = drilldownBag.getInt( "SI_TOTAL" );

        // Entry keys are 1-based, so SI_TOTAL 3 reads entries 1, 2 and 3.
        for ( int i = 0; i < siTotal; i++ )
        {
            PropertyBag drillDown = drilldownBag.getPropertyBag( i + 1 );
            // metricName must be non-null. The first entry with that name wins.
            if ( metricName.equals( drillDown.getString( "SI_METRIC_NAME" ) ) )
            {
                return drillDown.getString( "SI_CLASS_NAME" );
            }
        }
        return null;
    }

    /**
     * 
     * Store the class name associated with a metric name
     * 
     * @param metricName
     * @param className
     */
    public void setDrillDownClass( String metricName, String className )
    {

        IProperty property = properties().getProperty( PropertyIDs.define( "SI_DRILLDOWN_DATA" ) );

        if ( property == null )
        {
            // Create SI_DRILLDOWN_DATA property bag
            PropertyBag drilldownDataBag = new PropertyBag();
            // The first call creates the bag. The stored bag is then fetched again, so the writes
            // below land in the stored property.
            properties().add( PropertyIDs.define( "SI_DRILLDOWN_DATA" ), drilldownDataBag, Property.CONTAINER );

            // Use the bag as stored in the properties
            drilldownDataBag = (PropertyBag)properties().getProperty( "SI_DRILLDOWN_DATA" ).getValue();

            // Add SI_METRIC_NAME and SI_CLASS_NAME property bag
            PropertyBag drillDown = new PropertyBag();
            drillDown.setProperty( "SI_METRIC_NAME", metricName );
            drillDown.setProperty( "SI_CLASS_NAME", className );

            // The first entry goes under key 1 with SI_TOTAL 1, which keeps the layout read by
            // getDrillDownClass.
            drilldownDataBag.setProperty( "SI_TOTAL", new Integer( 1 ) );
            drilldownDataBag.setProperty( PropertyIDs.define( String.valueOf( 1 ) ), drillDown );
            return;
        }

        // Get all the drill-downs
        PropertyBag drilldownDataBag = (PropertyBag)property.getValue();
        int total = drilldownDataBag.getInt( "SI_TOTAL" );

        /*
         * Check to see if the drill-down already exists
         */
        for ( int i = 0; i < total; i++ )
        {
            PropertyBag drillDown = drilldownDataBag.getPropertyBag( i + 1 );

            // An existing metric is updated in place, so its position and SI_TOTAL stay unchanged.
            if ( metricName.equals( drillDown.getString( "SI_METRIC_NAME" ) ) )
            {
                // If it does, update the class name and return
                drillDown.setProperty( "SI_CLASS_NAME", className );
                return;
            }
        }

        // If it doesn't exist, then add it
        total++;
        // Add SI_METRIC_NAME and SI_CLASS_NAME property bag
        PropertyBag drillDown = new PropertyBag();
        drillDown.setProperty( "SI_METRIC_NAME", metricName );
        drillDown.setProperty( "SI_CLASS_NAME", className );

        // SI_TOTAL and the new key must move together. E.g. with SI_TOTAL 2 the entry is stored
        // under "3" and SI_TOTAL becomes 3. Otherwise the lookup loop misses the entry.
        drilldownDataBag.setProperty( "SI_TOTAL", new Integer( total ) );
        drilldownDataBag.setProperty( PropertyIDs.define( String.valueOf( total ) ), drillDown );
    }

    /**
     * Stores an array of format: ArrayList of SnapShots
     * 
     * @param snapShotsArray
     * @throws SDKException
     */
    public void setSnapShotInfo( ArrayList<ISnapShot> snapShotsArray ) throws SDKException
    {
        // Add the SI_SNAPSHOT_CONFIG property bag
        PropertyBag snapShotConfig = new PropertyBag();
        // The whole SI_SNAPSHOT_CONFIG is rebuilt from the list, so snapshots not in the list are
        // dropped. An empty list stores only SI_TOTAL 0. A null list throws NullPointerException.
        snapShotConfig.setProperty( PropertyIDs.SI_TOTAL, snapShotsArray.size() );

        for ( int i = 0; i < snapShotsArray.size(); i++ )
        {
            ISnapShot snapShot = snapShotsArray.get( i );

            // Each snapshot's bag is stored under its 1-based position, matching the layout that
            // SnapShots reads.
            snapShotConfig.setProperty( PropertyIDs.define( String.valueOf( i + 1 ) ), snapShot.getBag() );
        }

        this.properties().setProperty( PropertyIDs.define( "SI_SNAPSHOT_CONFIG" ), snapShotConfig );
    }

    /**
     * Returns an ISnapShots object
     */
    public ISnapShots getSnapShotInfo()
    {
        // Returns null when no snapshot list has been stored. Otherwise the collection wraps the
        // stored property set.
        IProperties props = this.properties().getProperties( PropertyIDs.define( "SI_SNAPSHOT_CONFIG" ), true );

        if ( props == null )
        {
            return null;
        }

        return new SnapShots( (PropertyBag)props );
    }

    /**
     * Returns null when never set. Otherwise it returns a new list in stored order; editing that
     * list does not change what is stored until setTopKPIs is called.
     */
    public ArrayList<String> getTopKPIs()
    {
        IProperties props = properties();
        IProperty topKPIs = props.getProperty( PropertyIDs.define( "SI_TOP_KPIS" ) );

        if ( topKPIs == null )
            return null;

        ArrayList<String> topKPINames = new ArrayList<String>();
        PropertyBag topKPIsBag = (PropertyBag)topKPIs.getValue();

        // Entries are read from keys 1 to SI_TOTAL.
        Integer totalKpis = topKPIsBag.getInt( "SI_TOTAL" );

        for ( int i = 0; i < totalKpis; i++ )
        {
            topKPINames.add( topKPIsBag.getString( Integer.valueOf( i + 1 ) ) );
        }

        return topKPINames;
    }

    /**
     * Replaces the stored list wholesale. The first call creates the bag, and later calls clear
     * and refill it. topKPIs must be non-null, and an empty list stores SI_TOTAL 0.
     */
    public void setTopKPIs( ArrayList<String> topKPIs )
    {
        IProperty property = properties().getProperty( PropertyIDs.define( "SI_TOP_KPIS" ) );

        if ( property == null )
        {
            // Create SI_TOP_KPIS property bag
            PropertyBag topKPIsBag = new PropertyBag();
            properties().add( PropertyIDs.define( "SI_TOP_KPIS" ), topKPIsBag, Property.CONTAINER );

            // Use the bag as stored in the properties
            topKPIsBag = (PropertyBag)properties().getProperty( "SI_TOP_KPIS" ).getValue();

            for ( int i = 0; i < topKPIs.size(); i++ )
            {
                // Store each kpi cuid under its 1-based position
                topKPIsBag.setProperty( PropertyIDs.define( String.valueOf( i + 1 ) ), topKPIs.get( i ) );
            }

            // SI_TOTAL is written after the entries and always equals the list size.
            topKPIsBag.setProperty( "SI_TOTAL", new Integer( topKPIs.size() ) );

            return;
        }

        // Get all the stored top kpis
        PropertyBag topKPIsBag = (PropertyBag)property.getValue();

        // Remove them
        topKPIsBag.removeAllLocal();

        // Add the updated list
        for ( int i = 0; i < topKPIs.size(); i++ )
        {
            // Store each kpi cuid under its 1-based position
            topKPIsBag.setProperty( PropertyIDs.define( String.valueOf( i + 1 ) ), topKPIs.get( i ) );
        }

        // The bag was cleared first, so a shorter list leaves no stale keys. E.g. storing 3 cuids
        // over 5 leaves keys 1 to 3 and SI_TOTAL 3.
        topKPIsBag.setProperty( "SI_TOTAL", new Integer( topKPIs.size() ) );
    }

    /**
     * Does nothing when no top KPI list is stored or the cuid is not in it. It works on the copy
     * from getTopKPIs and writes back only after a removal.
     */
    public void removeFromTopKPIs( String kpiCuid )
    {
        IProperty property = properties().getProperty( PropertyIDs.define( "SI_TOP_KPIS" ) );

        if ( property == null )
            return;

        boolean kpiInList = false;

        ArrayList<String> topKpis = getTopKPIs();

        for ( int i = 0; i < topKpis.size(); i++ )
        {
            String cuid = topKpis.get( i );

            // kpiCuid must be non-null.
            if ( kpiCuid.equals( cuid ) )
            {
                topKpis.remove( i );
                i--;
                kpiInList = true;
            }
        }

        // The bag is rewritten from the reduced list, using the same 1-based layout as setTopKPIs.
        if ( kpiInList )
        {
            // Get all the topKpi
            PropertyBag topKPIsBag = (PropertyBag)property.getValue();

            // Remove them
            topKPIsBag.removeAllLocal();

            // Add the updated list
            for ( int i = 0; i < topKpis.size(); i++ )
            {
                // Store each kpi cuid under its 1-based position
                topKPIsBag.setProperty( PropertyIDs.define( String.valueOf( i + 1 ) ), topKpis.get( i ) );
            }

            topKPIsBag.setProperty( "SI_TOTAL", new Integer( topKpis.size() ) );
        }
    }
}
