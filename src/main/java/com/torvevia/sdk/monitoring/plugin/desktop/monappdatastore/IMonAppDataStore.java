package com.torvevia.sdk.monitoring.plugin.desktop.monappdatastore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.ArrayList;

/**
 * Info object holding monitoring application data: a class name per metric for drill-down, the
 * snapshot list, and an ordered list of top KPI cuids. The getters return null when nothing has
 * been stored yet.
 */
public interface IMonAppDataStore extends IInfoObject
{

    /**
     * Stores the class name associated with a metric
     * 
     * @param metricName
     * @param className
     */
    public void setDrillDownClass( String metricName, String className );

    /**
     * Gets the class name associated with a metric
     * 
     * @param metricName
     * @return the class name stored for the metric
     */
    public String getDrillDownClass( String metricName );

    /**
     * Stores snapshot info for all snapshots
     * 
     * @param snapShotsArray
     * @throws SDKException
     */
    public void setSnapShotInfo( ArrayList<ISnapShot> snapShotsArray ) throws SDKException;

    /**
     * Gets snapshot info for all snapshots
     * 
     * @return all stored snapshots
     */
    public ISnapShots getSnapShotInfo();

    /**
     * Stores a list of the top kpis cuids.
     * 
     * @param topKPIs
     */
    public void setTopKPIs( ArrayList<String> topKPIs );

    /**
     * Gets a list of the top kpis
     * 
     * @return an ArrayList of the cuids for each kpi, in stored order
     */
    public ArrayList<String> getTopKPIs();

    /**
     * Remove the kpi if it is stored in the top kpis list
     * 
     * @param kpiCuid
     */
    public void removeFromTopKPIs( String kpiCuid );
}
