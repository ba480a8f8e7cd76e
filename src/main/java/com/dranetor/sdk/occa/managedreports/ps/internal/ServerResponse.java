/*
 * Carries the page server's answer to one request as plain fields. The constructor gives all five
 * lists empty ArrayLists, so their getters return an empty list rather than null until a setter
 * replaces them. hasError derives success from the error code alone. ErrorMapper reads the code
 * and message to build report errors. Getters return stored lists and arrays themselves, so
 * callers share them with this object.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * The answer of the page server to one request. An error code of 0 means success.
 */
class ServerResponse
{
    /**
     * 0 means success. ErrorMapper.toReportErrorCode gives 54 and 55 their own report codes and
     * maps every other value to a general server failure code.
     */
    private int errorCode;
    /**
     * When this is null or empty, ErrorMapper.getMessage builds a localized text from the error
     * code instead.
     */
    private String errorMessage;
    private boolean logonRequired;
    private boolean parameterRequired;
    /**
     * The bytes are stored and returned without copying; contentType is kept separately and not
     * checked against them.
     */
    private byte[] data;
    private String contentType;
    /**
     * These page numbers default to 0 when the server leaves them unset.
     */
    private int pageNumber;
    private int sectionNumber;
    private int lastPageNumber;
    private int foundPageNumber;
    private String groupName;
    private String groupPath;
    private String groupNamePath;
    private String dataContext;
    private String reportPartNames;
    private String selectionFormula;
    private String exportInfo;
    /**
     * Raw lists; this class places no rule on their element types.
     */
    private java.util.List connections;
    private java.util.List parameters;
    private java.util.List resolvedParameters;
    private java.util.List resolvedConnections;
    private java.util.List sortEntries;
    /**
     * The prompting request classes are reused as XML holders in the answer; both fields stay null
     * until set.
     */
    private PromptUnitsRequest promptUnits;
    private InfoProviderRequest infoProvider;

    int getErrorCode()
    {
        return errorCode;
    }

    /**
     * Any nonzero value makes hasError return true, including negative codes.
     */
    void setErrorCode(int errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Returned as set, possibly null; see getMessage in ErrorMapper for the fallback.
     */
    String getErrorMessage()
    {
        return errorMessage;
    }

    void setErrorMessage(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    boolean isLogonRequired()
    {
        return logonRequired;
    }

    void setLogonRequired(boolean logonRequired)
    {
        this.logonRequired = logonRequired;
    }

    boolean isParameterRequired()
    {
        return parameterRequired;
    }

    void setParameterRequired(boolean parameterRequired)
    {
        this.parameterRequired = parameterRequired;
    }

    /**
     * Returns the stored array itself, or null if none was set.
     */
    byte[] getData()
    {
        return data;
    }

    void setData(byte[] data)
    {
        this.data = data;
    }

    String getContentType()
    {
        return contentType;
    }

    void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    int getPageNumber()
    {
        return pageNumber;
    }

    void setPageNumber(int pageNumber)
    {
        this.pageNumber = pageNumber;
    }

    int getSectionNumber()
    {
        return sectionNumber;
    }

    void setSectionNumber(int sectionNumber)
    {
        this.sectionNumber = sectionNumber;
    }

    int getLastPageNumber()
    {
        return lastPageNumber;
    }

    void setLastPageNumber(int lastPageNumber)
    {
        this.lastPageNumber = lastPageNumber;
    }

    int getFoundPageNumber()
    {
        return foundPageNumber;
    }

    void setFoundPageNumber(int foundPageNumber)
    {
        this.foundPageNumber = foundPageNumber;
    }

    String getGroupName()
    {
        return groupName;
    }

    void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }

    String getGroupPath()
    {
        return groupPath;
    }

    void setGroupPath(String groupPath)
    {
        this.groupPath = groupPath;
    }

    String getGroupNamePath()
    {
        return groupNamePath;
    }

    void setGroupNamePath(String groupNamePath)
    {
        this.groupNamePath = groupNamePath;
    }

    String getDataContext()
    {
        return dataContext;
    }

    void setDataContext(String dataContext)
    {
        this.dataContext = dataContext;
    }

    String getReportPartNames()
    {
        return reportPartNames;
    }

    void setReportPartNames(String reportPartNames)
    {
        this.reportPartNames = reportPartNames;
    }

    String getSelectionFormula()
    {
        return selectionFormula;
    }

    void setSelectionFormula(String selectionFormula)
    {
        this.selectionFormula = selectionFormula;
    }

    String getExportInfo()
    {
        return exportInfo;
    }

    void setExportInfo(String exportInfo)
    {
        this.exportInfo = exportInfo;
    }

    java.util.List getConnections()
    {
        return connections;
    }

    /**
     * Replaces the list created in the constructor; passing null makes getConnections return null
     * again.
     */
    void setConnections(java.util.List connections)
    {
        this.connections = connections;
    }

    java.util.List getParameters()
    {
        return parameters;
    }

    void setParameters(java.util.List parameters)
    {
        this.parameters = parameters;
    }

    /**
     * No setter exists for this list, so the ArrayList made in the constructor is the one it
     * always holds. Entries can enter only through the reference this getter returns.
     */
    java.util.List getResolvedParameters()
    {
        return resolvedParameters;
    }

    /**
     * Same rule as resolved parameters: a single list made at construction, filled only through
     * this returned reference.
     */
    java.util.List getResolvedConnections()
    {
        return resolvedConnections;
    }

    java.util.List getSortEntries()
    {
        return sortEntries;
    }

    void setSortEntries(java.util.List sortEntries)
    {
        this.sortEntries = sortEntries;
    }

    PromptUnitsRequest getPromptUnits()
    {
        return promptUnits;
    }

    void setPromptUnits(PromptUnitsRequest promptUnits)
    {
        this.promptUnits = promptUnits;
    }

    InfoProviderRequest getInfoProvider()
    {
        return infoProvider;
    }

    void setInfoProvider(InfoProviderRequest infoProvider)
    {
        this.infoProvider = infoProvider;
    }

    /**
     * Package-private; the primitive fields, strings and prompting holders keep their Java
     * defaults (0, false, null).
     */
    ServerResponse()
    {
        // Starting with empty lists lets callers iterate a response without null checks until a
        // setter installs another list.
        this.connections = new java.util.ArrayList();
        this.parameters = new java.util.ArrayList();
        this.resolvedParameters = new java.util.ArrayList();
        this.resolvedConnections = new java.util.ArrayList();
        this.sortEntries = new java.util.ArrayList();
    }

    /**
     * A response with the default error code of 0 counts as success even if no other field was
     * set.
     */
    boolean hasError()
    {
        return errorCode != 0;
    }
}
