package com.dranetor.sdk.occa.managedreports.ps.internal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the page server: a request type and named fields. Request types: 1 page, 2 group
 * tree, 3 find group, 4 find text, 5 drill graph, 6 drill down, 8 export, 10 refresh, 11 last page
 * number, 12 report parts, 13 initial report part, 14 navigate to report part, 15 drill report
 * part, 16 selection formula, 17 logon infos, 18 parameter fields, 20 prompting info, 21 resolve
 * prompting result, 22 start prompting, 23 process prompting, 25 interactive sorts, 26 prompting
 * info for given parameters, 27 export info.
 */
class ServerRequest
{
    private int requestType;
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

    int getRequestType()
    {
        return requestType;
    }

    /**
     * The value of a field, or null when it was not set.
     */
    Object get(String field)
    {
        return fields.get(field);
    }

    /**
     * The request type and its fields, for log messages.
     */
    String describe()
    {
        return "type=" + requestType + " " + fields;
    }

    void setRequestType(int requestType)
    {
        this.requestType = requestType;
    }

    void setPageNumber(int pageNumber)
    {
        fields.put("PageNumber", Integer.valueOf(pageNumber));
    }

    void setPosition(int x, int y)
    {
        fields.put("X", Integer.valueOf(x));
        fields.put("Y", Integer.valueOf(y));
    }

    void setGroupPath(String groupPath)
    {
        fields.put("GroupPath", groupPath);
    }

    void setRootGroupPath(String rootGroupPath)
    {
        fields.put("RootGroupPath", rootGroupPath);
    }

    void setSubreportPath(String subreportPath)
    {
        fields.put("SubreportPath", subreportPath);
    }

    void setAllowIncompletePage(boolean allow)
    {
        fields.put("AllowIncompletePage", Boolean.valueOf(allow));
    }

    void setAllowIncompletePageCount(boolean allow)
    {
        fields.put("AllowIncompletePageCount", Boolean.valueOf(allow));
    }

    void setUseImageFormat(boolean useImageFormat)
    {
        fields.put("UseImageFormat", Boolean.valueOf(useImageFormat));
    }

    void setSearchText(String text)
    {
        fields.put("SearchText", text);
    }

    void setSearchForward(boolean forward)
    {
        fields.put("SearchForward", Boolean.valueOf(forward));
    }

    void setExportFormat(String format, int subFormat, String extension, String url)
    {
        fields.put("ExportFormat", format);
        fields.put("ExportSubFormat", Integer.valueOf(subFormat));
        fields.put("ExportExtension", extension);
        fields.put("ExportURL", url);
    }

    /**
     * all=true with no range exports every page; with a range, range is the text form of an
     * inclusive page range (PromptValueRequest.encode).
     */
    void setPageRange(boolean all, boolean hasRange, String range)
    {
        fields.put("AllPages", Boolean.valueOf(all));
        fields.put("HasPageRange", Boolean.valueOf(hasRange));
        fields.put("PageRange", range);
    }

    void setExportFormatName(String name)
    {
        fields.put("ExportFormatName", name);
    }

    void setExportInfoType(int type)
    {
        fields.put("ExportInfoType", Integer.valueOf(type));
    }

    void setRefresh(boolean refresh)
    {
        fields.put("Refresh", Boolean.valueOf(refresh));
    }

    void setNoCache(boolean noCache)
    {
        fields.put("NoCache", Boolean.valueOf(noCache));
    }

    void setReportPart(String names, String dataContext, int pageNumber, int pageSize)
    {
        fields.put("ReportPartNames", names);
        fields.put("DataContext", dataContext);
        fields.put("PageNumber", Integer.valueOf(pageNumber));
        fields.put("PageSize", Integer.valueOf(pageSize));
    }

    void setBookmark(String bookmark, boolean forward, int offset)
    {
        fields.put("Bookmark", bookmark);
        fields.put("SearchForward", Boolean.valueOf(forward));
        fields.put("BookmarkOffset", Integer.valueOf(offset));
    }

    void setTotallerOptions(int levelsPastRoot, int startingChild, String maxNodeCounts)
    {
        fields.put("LevelsPastRoot", Integer.valueOf(levelsPastRoot));
        fields.put("StartingChild", Integer.valueOf(startingChild));
        fields.put("MaxNodeCounts", maxNodeCounts);
    }

    void setAllParameters(boolean all)
    {
        fields.put("AllParameters", Boolean.valueOf(all));
    }

    void setMaxDefaultValues(int max)
    {
        fields.put("MaxDefaultValues", Integer.valueOf(max));
    }

    /** ConnectionInfoRequest entries. */
    void setConnections(List connections)
    {
        fields.put("Connections", connections);
    }

    /** ParameterFieldRequest entries. */
    void setParameters(List parameters)
    {
        fields.put("Parameters", parameters);
    }

    /** SortRequest entries. */
    void setSortRequests(List sortRequests)
    {
        fields.put("SortRequests", sortRequests);
    }

    void setSelectionFormula(String formula)
    {
        fields.put("SelectionFormula", formula);
    }

    void setGroupSelectionFormula(String formula)
    {
        fields.put("GroupSelectionFormula", formula);
    }

    void setViewTimeSelectionFormula(String formula)
    {
        fields.put("ViewTimeSelectionFormula", formula);
    }

    void setPromptParameters(List parameters, int format)
    {
        fields.put("PromptParameters", parameters);
        fields.put("PromptFormat", Integer.valueOf(format));
    }

    void setPromptingInput(PromptUnitsRequest units, InfoProviderRequest infoProvider, RenderOptionRequest renderOption)
    {
        fields.put("PromptUnits", units);
        fields.put("InfoProvider", infoProvider);
        fields.put("RenderOption", renderOption);
    }

    void setPromptResult(PromptResultRequest result)
    {
        fields.put("PromptResult", result);
    }

    void setPromptFeedback(PromptFeedbackRequest feedback)
    {
        fields.put("PromptFeedback", feedback);
    }

    void setFeedbackValues(String values)
    {
        fields.put("FeedbackValues", values);
    }
}
