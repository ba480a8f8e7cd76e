package com.torvevia.sdk.monitoring.kpi.drilldown;

/**
 * The KPI meta data and parameters handed to an IKPIDrillDown implementation.
 */
public class DrillDownParamsBean {
}
