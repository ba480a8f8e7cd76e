// Stand-in for the page server (the report processing server that the page-server report source
// talks to over CORBA), which is another product's server: an in-process server that answers each
// request type from small in-memory reports. It renders nothing: pages and exports are the report's
// page texts.
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.prompting.DiscreteValue;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.IRangeValue;
import com.dranetor.sdk.prompting.IValue;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.sdk.prompting.ParameterValueType;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.RangeValue;
import com.dranetor.sdk.prompting.RangeValueBoundType;
import com.dranetor.sdk.prompting.Values;
import com.dranetor.sdk.prompting.report.Parameter;
import com.dranetor.sdk.prompting.report.ParameterInstance;
import com.dranetor.sdk.prompting.report.ParameterInstances;
import com.dranetor.sdk.prompting.report.PromptingInfoProvider;
import com.dranetor.sdk.prompting.report.Util;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * A named page server holding reports by ID; a report ID it does not hold it reads from the CMS of
 * the caller's logon token (see fromCms). Each open report keeps its own state: parameter
 * values, logons, sorts and selection formula, as the requests set them. The server is its own
 * CORBA object, so its reference survives a report source written out and read back.
 */
public class PageServer implements com.dranetor.thirdparty.org.omg.CORBA.Object
{
    private static final Map<String, PageServer> SERVERS = new HashMap<String, PageServer>();

    private final Map<Object, Report> reports = new HashMap<Object, Report>();
    private final Map<String, OpenReport> openReports = new HashMap<String, OpenReport>();
    private int nextKey = 1;

    /**
     * The page server of this name, started on first use.
     */
    public static synchronized PageServer start(String name)
    {
        return SERVERS.computeIfAbsent(name, n -> new PageServer());
    }

    static synchronized PageServer find(String name)
    {
        return SERVERS.get(name);
    }

    public synchronized void addReport(Object reportId, Report report)
    {
        reports.put(reportId, report);
    }

    /**
     * A report of pages, groups, parts, parameters, connections and sorts.
     */
    public static class Report
    {
        /** The text of each page. */
        public final List<String> pages = new ArrayList<String>();
        /** Group name by group path ("0", "1", "1-0"...), with the page it starts on. */
        public final Map<String, String> groupNames = new LinkedHashMap<String, String>();
        public final Map<String, Integer> groupPages = new HashMap<String, Integer>();
        /** Report part text by part name, with the page it is on. */
        public final Map<String, String> parts = new LinkedHashMap<String, String>();
        public final Map<String, Integer> partPages = new HashMap<String, Integer>();
        public String dataContext = "";
        public final List<ParameterEntry> parameters = new ArrayList<ParameterEntry>();
        public final List<ConnectionEntry> connections = new ArrayList<ConnectionEntry>();
        /** The password each connection needs, by server name; a connection not listed needs none. */
        public final Map<String, String> passwords = new HashMap<String, String>();
        public final List<SortEntry> sorts = new ArrayList<SortEntry>();
        public String selectionFormula = "";
    }

    /**
     * The outcome of a prompting step: the units still to answer, or the values given on the page.
     */
    public static class PromptingStep implements IPromptingResult, IXMLSerializable
    {
        private String units;
        private String values;

        public String getUnits()
        {
            return units;
        }

        public void setUnits(String units)
        {
            this.units = units;
        }

        public String getValues()
        {
            return values;
        }

        public void setValues(String values)
        {
            this.values = values;
        }
    }

    private static class OpenReport
    {
        Report report;
        Object reportId;
        Map<String, List> values = new HashMap<String, List>();
        Map<String, ConnectionInfoRequest> logons = new HashMap<String, ConnectionInfoRequest>();
        List<SortEntry> sorts = new ArrayList<SortEntry>();
        String selectionFormula;
    }

    synchronized IPageServerRequester open(String state, Object reportId, String logonToken) throws SDKException
    {
        OpenReport open = state == null ? null : openReports.get(state);
        String key = state;
        if (open == null)
        {
            Report report = reports.containsKey(reportId) ? reports.get(reportId) : fromCms(reportId, logonToken);
            if (report == null)
            {
                throw new SDKException.ObjectNotFound(String.valueOf(reportId));
            }
            open = new OpenReport();
            open.report = report;
            open.reportId = reportId;
            open.sorts.addAll(report.sorts);
            open.selectionFormula = report.selectionFormula;
            key = "report:" + reportId + ":" + nextKey++;
            openReports.put(key, open);
        }
        return new Requester(key, open);
    }

    /**
     * The plainest report of a CrystalEnterprise.Report in the CMS: the text of its first file, each
     * form feed starting a new page, with no groups, parts or parameters; null when the ID names no
     * report.
     */
    private static Report fromCms(Object reportId, String logonToken) throws SDKException
    {
        if (!(reportId instanceof Integer) || logonToken == null)
        {
            return null;
        }
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logonWithToken(logonToken);
        try
        {
            IInfoObjects found = ((IInfoStore)session.getService("InfoStore")).query("SELECT SI_ID, SI_FILES FROM CI_INFOOBJECTS"
                    + " WHERE SI_KIND='CrystalReport' AND SI_ID=" + reportId);
            if (found.size() == 0)
            {
                return null;
            }
            IRemoteFile file = (IRemoteFile)((IInfoObject)found.get(0)).getFiles().get(0);
            byte[] text = new byte[(int)file.getSize()];
            file.download(text);
            file.commit();
            Report report = new Report();
            report.pages.addAll(Arrays.asList(new String(text, StandardCharsets.UTF_8).split("\f", -1)));
            return report;
        }
        finally
        {
            session.logoff();
        }
    }

    private class Requester implements IPageServerRequester
    {
        private final String key;
        private final OpenReport open;
        private String cookie;

        Requester(String key, OpenReport open)
        {
            this.key = key;
            this.open = open;
        }

        public ServerResponse handleRequest(ServerRequest request) throws SDKException
        {
            synchronized (PageServer.this)
            {
                ServerResponse response = new ServerResponse();
                try
                {
                    answer(open, request, response);
                }
                catch (RuntimeException e)
                {
                    throw new SDKException.ServiceFailure("page server", key, e);
                }
                return response;
            }
        }

        public String getKey()
        {
            return key;
        }

        public String getPageServerCookie()
        {
            return cookie;
        }

        public void setPageServerCookie(String cookie)
        {
            this.cookie = cookie;
        }

        public void setRequestTracingID(int id)
        {
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService()
        {
            return PageServer.this;
        }
    }

    /**
     * Always false here, even for this object's own interface, whereas a CORBA object answers true
     * for the repository ID of its own interface or of any interface it inherits.
     */
    public boolean _is_a(String repositoryId)
    {
        return false;
    }

    /**
     * Always false without any check, whereas the CORBA operation reports whether the referenced
     * object has been destroyed.
     */
    public boolean _non_existent()
    {
        return false;
    }

    /**
     * Ignores both arguments and returns this same object, whereas CORBA returns a new reference
     * that carries the given policy overrides, set or added according to setAdd.
     */
    public com.dranetor.thirdparty.org.omg.CORBA.Object _set_policy_override(com.dranetor.thirdparty.org.omg.CORBA.Policy[] policies,
            com.dranetor.thirdparty.org.omg.CORBA.SetOverrideType setAdd)
    {
        return this;
    }

    private void answer(OpenReport open, ServerRequest request, ServerResponse response) throws SDKException
    {
        Report report = open.report;
        applyState(open, request);
        int type = request.getRequestType();
        switch (type)
        {
        case 1:
            if (needsInput(open, response))
            {
                return;
            }
            int page = Math.min(Math.max(intField(request, "PageNumber", 1), 1), report.pages.size());
            response.setPageNumber(page);
            text(response, report.pages.get(page - 1), "text/plain");
            break;
        case 2:
            StringBuilder tree = new StringBuilder();
            String root = (String)request.get("RootGroupPath");
            for (Map.Entry<String, String> group : report.groupNames.entrySet())
            {
                if (root == null || root.length() == 0 || group.getKey().startsWith(root + "-"))
                {
                    tree.append(group.getKey()).append('\t').append(group.getValue()).append('\n');
                }
            }
            text(response, tree.toString(), "text/plain");
            break;
        case 3:
            Integer groupPage = report.groupPages.get(request.get("SearchText"));
            response.setFoundPageNumber(groupPage == null ? 0 : groupPage.intValue());
            break;
        case 4:
            response.setFoundPageNumber(findText(report, request));
            break;
        case 5:
        case 6:
        case 15:
            drill(report, request, response);
            break;
        case 8:
            export(report, request, response);
            break;
        case 10:
            needsInput(open, response);
            break;
        case 11:
            response.setLastPageNumber(report.pages.size());
            break;
        case 12:
            StringBuilder parts = new StringBuilder();
            for (String name : String.valueOf(request.get("ReportPartNames")).split(";"))
            {
                if (report.parts.containsKey(name))
                {
                    parts.append(report.parts.get(name)).append('\n');
                }
            }
            text(response, parts.toString(), "text/plain");
            break;
        case 13:
            response.setReportPartNames(String.join(";", report.parts.keySet()));
            response.setDataContext(report.dataContext);
            break;
        case 14:
            Integer partPage = report.partPages.get(request.get("ReportPartNames"));
            if (partPage == null)
            {
                response.setErrorCode(61);
                response.setErrorMessage("no report part " + request.get("ReportPartNames"));
                return;
            }
            response.setPageNumber(partPage.intValue());
            response.setSectionNumber(1);
            break;
        case 16:
            response.setSelectionFormula(open.selectionFormula);
            break;
        case 17:
            response.setConnections(connections(report, request));
            break;
        case 18:
            response.setParameters(parameters(open));
            break;
        case 20:
            response.setPromptUnits(unitsRequest(promptingUnits(open, null)));
            InfoProviderRequest provider = new InfoProviderRequest();
            provider.setXml(xml(new PromptingInfoProvider()));
            response.setInfoProvider(provider);
            break;
        case 21:
            resolve(open, request, response);
            break;
        case 22:
            PromptingStep start = new PromptingStep();
            start.setUnits(((PromptUnitsRequest)request.get("PromptUnits")).getXml());
            response.setData(xml(start).getBytes(StandardCharsets.UTF_8));
            break;
        case 23:
            PromptingStep step = new PromptingStep();
            step.setValues((String)request.get("FeedbackValues"));
            response.setData(xml(step).getBytes(StandardCharsets.UTF_8));
            break;
        case 25:
            response.setSortEntries(new ArrayList(open.sorts));
            break;
        case 26:
            List names = new ArrayList();
            for (Object parameter : (List)request.get("PromptParameters"))
            {
                names.add(((ParameterFieldRequest)parameter).getName());
            }
            PropertyBag bag = new PropertyBag();
            bag.put("1", promptingUnits(open, names));
            bag.put("2", new PromptingInfoProvider());
            response.setData(xml(bag).getBytes(StandardCharsets.UTF_8));
            break;
        case 27:
            response.setExportInfo("ContentType=" + contentType(String.valueOf(request.get("ExportFormatName"))));
            break;
        default:
            response.setErrorCode(1);
            response.setErrorMessage("request type " + type + " is not supported");
        }
    }

    /**
     * Keeps the parameter values, logons, sorts and selection formula that the request carries.
     */
    private void applyState(OpenReport open, ServerRequest request)
    {
        List parameters = (List)request.get("Parameters");
        if (parameters != null)
        {
            for (Object element : parameters)
            {
                ParameterFieldRequest parameter = (ParameterFieldRequest)element;
                if (parameter.getValues() != null)
                {
                    open.values.put(parameter.getName(), parameter.getValues());
                }
            }
        }
        List connections = (List)request.get("Connections");
        if (connections != null)
        {
            for (Object element : connections)
            {
                ConnectionInfoRequest logon = (ConnectionInfoRequest)element;
                open.logons.put(logon.getServerName(), logon);
            }
        }
        List sorts = (List)request.get("SortRequests");
        if (sorts != null)
        {
            open.sorts.clear();
            for (Object element : sorts)
            {
                SortRequest sort = (SortRequest)element;
                SortEntry entry = new SortEntry();
                entry.setGroupNumber(sort.getGroupNumber());
                entry.setSortFieldName(sort.getSortFieldName());
                entry.setSortDirection(sort.getSortDirection());
                open.sorts.add(entry);
            }
        }
        if (request.get("SelectionFormula") != null)
        {
            open.selectionFormula = (String)request.get("SelectionFormula");
        }
    }

    /**
     * Error 54 when a connection lacks its password or a parameter in use lacks a value.
     */
    private boolean needsInput(OpenReport open, ServerResponse response)
    {
        for (Map.Entry<String, String> password : open.report.passwords.entrySet())
        {
            ConnectionInfoRequest logon = open.logons.get(password.getKey());
            if (logon == null || !Objects.equals(logon.getPassword(), password.getValue()))
            {
                response.setErrorCode(54);
                response.setLogonRequired(true);
                response.setErrorMessage("logon needed for " + password.getKey());
                return true;
            }
        }
        for (ParameterEntry parameter : open.report.parameters)
        {
            List current = currentValues(open, parameter);
            if (parameter.isInUse() && !parameter.isOptionalPrompt() && (current == null || current.isEmpty()))
            {
                response.setErrorCode(54);
                response.setParameterRequired(true);
                response.setErrorMessage("value needed for " + parameter.getName());
                return true;
            }
        }
        return false;
    }

    private List currentValues(OpenReport open, ParameterEntry parameter)
    {
        List values = open.values.get(parameter.getName());
        return values != null ? values : parameter.getCurrentValues();
    }

    private int findText(Report report, ServerRequest request)
    {
        String text = String.valueOf(request.get("SearchText"));
        boolean forward = !Boolean.FALSE.equals(request.get("SearchForward"));
        int from = intField(request, "PageNumber", 1);
        for (int page = from; page >= 1 && page <= report.pages.size(); page += forward ? 1 : -1)
        {
            if (report.pages.get(page - 1).contains(text))
            {
                return page;
            }
        }
        return 0;
    }

    /**
     * Drills into the first group below the current group path that starts on the requested page;
     * error 61 when there is none.
     */
    private void drill(Report report, ServerRequest request, ServerResponse response)
    {
        String current = (String)request.get("GroupPath");
        int page = intField(request, "PageNumber", 1);
        for (Map.Entry<String, String> group : report.groupNames.entrySet())
        {
            String path = group.getKey();
            boolean below = current == null || current.length() == 0 ? path.indexOf('-') < 0 : path.startsWith(current + "-");
            Integer groupPage = report.groupPages.get(path);
            if (below && groupPage != null && groupPage.intValue() == page)
            {
                response.setGroupName(group.getValue());
                StringBuilder serverPath = new StringBuilder();
                for (String level : path.split("-"))
                {
                    serverPath.append(serverPath.length() > 0 ? "&" : "").append("g=").append(level);
                }
                response.setGroupPath(serverPath.toString());
                response.setGroupNamePath(group.getValue());
                response.setPageNumber(page);
                return;
            }
        }
        response.setErrorCode(61);
        response.setErrorMessage("nothing to drill into on page " + page);
    }

    private void export(Report report, ServerRequest request, ServerResponse response)
    {
        int first = 1;
        int last = report.pages.size();
        if (Boolean.TRUE.equals(request.get("HasPageRange")))
        {
            PromptValueRequest range = PromptValueRequest.decode((String)request.get("PageRange"));
            first = Math.max(first, Integer.parseInt(range.getStartValue()));
            last = Math.min(last, Integer.parseInt(range.getEndValue()));
        }
        StringBuilder pages = new StringBuilder();
        for (int page = first; page <= last; page++)
        {
            pages.append(report.pages.get(page - 1)).append('\n');
        }
        text(response, pages.toString(), contentType((String)request.get("ExportFormat")));
    }

    private static String contentType(String format)
    {
        switch (format)
        {
        case "u2fpdf":
            return "application/pdf";
        case "crxf_xls":
            return "application/vnd.ms-excel";
        case "u2fwordw":
            return "application/msword";
        case "u2frtf":
            return "application/rtf";
        case "u2fxml2":
            return "text/xml";
        case "u2ftext":
        case "u2fsepv":
            return "text/plain";
        default:
            return "application/octet-stream";
        }
    }

    private List connections(Report report, ServerRequest request)
    {
        String path = (String)request.get("SubreportPath");
        String subreport = path == null ? null : path.split(":", -1)[1];
        List result = new ArrayList();
        for (ConnectionEntry connection : report.connections)
        {
            if (subreport == null || subreport.equals(connection.getReportName()))
            {
                result.add(connection);
            }
        }
        return result;
    }

    /**
     * The report's parameters with the values given so far as current values.
     */
    private List parameters(OpenReport open)
    {
        List result = new ArrayList();
        for (ParameterEntry parameter : open.report.parameters)
        {
            ParameterEntry copy = copy(parameter);
            copy.setCurrentValues(currentValues(open, parameter) == null ? new ArrayList() : currentValues(open, parameter));
            result.add(copy);
        }
        return result;
    }

    private static ParameterEntry copy(ParameterEntry source)
    {
        try
        {
            ParameterEntry copy = new ParameterEntry();
            for (java.lang.reflect.Field field : ParameterEntry.class.getDeclaredFields())
            {
                field.setAccessible(true);
                field.set(copy, field.get(source));
            }
            return copy;
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One prompting unit per parameter (only the named ones when names is given), with a prompt
     * group that asks for it.
     */
    private PromptingUnits promptingUnits(OpenReport open, List names)
    {
        ParameterInstances instances = new ParameterInstances();
        List<com.dranetor.sdk.prompting.IPromptGroup> groups = new ArrayList<com.dranetor.sdk.prompting.IPromptGroup>();
        for (ParameterEntry entry : open.report.parameters)
        {
            if (names != null && !names.contains(entry.getName()))
            {
                continue;
            }
            ParameterValueType valueType = valueType(entry.getValueType());
            Parameter definition = new Parameter();
            definition.setName(entry.getName());
            definition.setValueType(valueType);
            definition.setPromptGroupReference(entry.getName());
            ParameterInstance instance = new ParameterInstance();
            instance.setDefinition(definition);
            instance.setOwner(entry.getReportName());
            instances.add(instance);
            com.dranetor.sdk.prompting.IPromptGroup group = Util.createStaticPromptGroup(entry.getName(), entry.getPromptText(), null, valueType);
            String[] defaults = entry.getDefaultValues();
            for (int i = 0; defaults != null && i < defaults.length; i++)
            {
                Values row = new Values();
                row.add(new DiscreteValue(defaults[i]));
                String[] descriptions = entry.getDefaultDescriptions();
                row.add(new DiscreteValue(descriptions != null && i < descriptions.length ? descriptions[i] : ""));
                ((com.dranetor.sdk.prompting.IPrompt)group.getPrompts().get(0)).getPickList().addRow(row);
            }
            groups.add(group);
        }
        PromptingUnits units = (PromptingUnits)Util.createParameterPromptingUnits(instances);
        for (int i = 0; i < units.size(); i++)
        {
            ((com.dranetor.sdk.prompting.IPromptingUnit)units.get(i)).setPromptGroup(groups.get(i));
        }
        return units;
    }

    /**
     * Takes the values chosen in the prompting units as the parameters' values and answers the
     * resolved parameters and the logons given so far.
     */
    private void resolve(OpenReport open, ServerRequest request, ServerResponse response) throws SDKException
    {
        Object units = Util.createObject(((PromptResultRequest)request.get("PromptResult")).getXml().getBytes(StandardCharsets.UTF_8));
        ParameterInstances instances = Util.resolveParameterPromptingUnits((com.dranetor.sdk.prompting.IPromptingResolveUnits)units, new Object[1]);
        for (Object element : instances)
        {
            ParameterInstance instance = (ParameterInstance)element;
            List values = new ArrayList();
            IValues chosen = instance.getValues();
            for (int i = 0; chosen != null && i < chosen.size(); i++)
            {
                values.add(toRequest((IValue)chosen.get(i)));
            }
            open.values.put(instance.getDefinition().getName(), values);
            ParameterResponse parameter = new ParameterResponse();
            parameter.setName(instance.getDefinition().getName());
            parameter.setReportName(instance.getOwner());
            parameter.setValueType(instance.getDefinition().getValueType().value());
            parameter.setValues(values);
            response.getResolvedParameters().add(parameter);
        }
        for (ConnectionInfoRequest logon : open.logons.values())
        {
            ConnectionResponse connection = new ConnectionResponse();
            connection.setServerName(logon.getServerName());
            connection.setServerType(logon.getServerType());
            connection.setDatabaseName(logon.getDatabaseName());
            connection.setReportName(logon.getReportName());
            connection.setUserName(logon.getUserName());
            connection.setPassword(logon.getPassword());
            response.getResolvedConnections().add(connection);
        }
    }

    private static PromptValueRequest toRequest(IValue value)
    {
        PromptValueRequest request = new PromptValueRequest();
        if (value.getIsNull())
        {
            request.setNullValue(true);
        }
        else if (value instanceof IRangeValue)
        {
            IRangeValue range = (IRangeValue)value;
            request.setRange(true);
            request.setNoLowerBound(range.getLowerBoundType() == RangeValueBoundType.noBound);
            request.setNoUpperBound(range.getUpperBoundType() == RangeValueBoundType.noBound);
            request.setLowerInclusive(range.getLowerBoundType() == RangeValueBoundType.inclusive);
            request.setUpperInclusive(range.getUpperBoundType() == RangeValueBoundType.inclusive);
            request.setStartValue(range.getLowerBound());
            request.setEndValue(range.getUpperBound());
        }
        else
        {
            request.setStartValue(((DiscreteValue)value).getValue());
        }
        return request;
    }

    /**
     * Page-server value type codes (0 number, 1 currency, 2 boolean, 3 date, 4 and 7 string, 5
     * date-time, 6 time) as prompting value types.
     */
    private static ParameterValueType valueType(int code)
    {
        switch (code)
        {
        case 0:
            return ParameterValueType.number;
        case 1:
            return ParameterValueType.currency;
        case 2:
            return ParameterValueType.bool;
        case 3:
            return ParameterValueType.date;
        case 5:
            return ParameterValueType.dateTime;
        case 6:
            return ParameterValueType.time;
        default:
            return ParameterValueType.string;
        }
    }

    private static PromptUnitsRequest unitsRequest(IPromptingUnits units) throws SDKException
    {
        PromptUnitsRequest request = new PromptUnitsRequest();
        request.setXml(xml((IXMLSerializable)units));
        return request;
    }

    private static String xml(IXMLSerializable object) throws SDKException
    {
        try
        {
            StringWriter writer = new StringWriter();
            new XMLObjectSerializer().save(object, writer);
            return writer.toString();
        }
        catch (java.io.IOException e)
        {
            throw new SDKException.SerializationError(e);
        }
    }

    private static void text(ServerResponse response, String text, String contentType)
    {
        response.setData(text.getBytes(StandardCharsets.UTF_8));
        response.setContentType(contentType);
    }

    private static int intField(ServerRequest request, String field, int defaultValue)
    {
        Object value = request.get(field);
        return value instanceof Integer ? ((Integer)value).intValue() : defaultValue;
    }
}
