// Stand-in for the report engine SDK (another product), which no registry serves: only the members
// the project calls.
package com.dranetor.sdk.occa.report.reportsource;

/**
 * The state a report is viewed in: logons, parameter values, formulas and sorts.
 */
public interface IReportStateInfo
{
    com.dranetor.sdk.occa.report.data.ConnectionInfos getDatabaseLogOnInfos();
    void setDatabaseLogOnInfos(com.dranetor.sdk.occa.report.data.ConnectionInfos infos);
    com.dranetor.sdk.occa.report.data.Fields getParameterFields();
    void setParameterFields(com.dranetor.sdk.occa.report.data.Fields fields);
    String getSelectionFormula();
    void setSelectionFormula(String formula);
    String getGroupSelectionFormula();
    String getViewTimeSelectionFormula();
    SortInfos getInteractiveSortInfos();
    boolean getClientSupportsCaching();
}
