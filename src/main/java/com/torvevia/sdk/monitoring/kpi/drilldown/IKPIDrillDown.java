package com.torvevia.sdk.monitoring.kpi.drilldown;

import com.torvevia.sdk.monitoring.exception.MonitoringException;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Interface definition for KPI Value API. This denotes the contract between SDK
 * customer and the component which has implemented this API.
 */
public interface IKPIDrillDown
{

    /**
     * This method is responsible for accepting the KPI meta data and the
     * parameters and return values of the KPI corresponding to the given KPI.
     * 
     * @param session
     * @param bean
     * @return {@link ITable}
     * @throws MonitoringException
     */
    public ITable retriveKPIValues(IEnterpriseSession session,
            DrillDownParamsBean bean) throws MonitoringException;

}
