/*
 * Runs a report source the way a viewer would and checks each answer. The first test registers a
 * report under ID 42 on the page server named ps-test, with three pages, two group nodes, one
 * discrete parameter and one sort. It then logs on, gets a report source from the session's
 * page-server factory, and checks paging, parameter prompting, export, text search, drill-down and
 * interactive sorting. The second test commits a report with a file through the InfoStore and
 * reads its pages back through the same factory. Request contexts come from a dynamic-proxy
 * helper, so each call supplies only the getters it needs.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.exportoptions.ExportFormatType;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.plugin.desktop.report.IReport;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A viewer's report source over the page-server stand-in: pages, export, find, drill, parameters, sort. */
class PageServerReportSourceTest
{
    /** A request context answering the named getters; any other getter gives null, 0 or false. */
    @SuppressWarnings("unchecked")
    private static <T> T context(Class<T> type, Map<String, Object> values)
    {
        // Every call on the proxy lands in this handler and is answered by method name alone,
        // including toString, equals and hashCode, so overloads that share a name also share one
        // value.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            Object v = values.get(m.getName());
            // A stored value is returned as it is, so it must fit the getter's return type: an
            // Integer for an int page number, for example. A missing value for an object return
            // type comes back as null.
            if (v != null || !m.getReturnType().isPrimitive())
                return v;
            // Returning null from a primitive getter would make the proxy throw
            // NullPointerException, so missing primitives get a boxed default: FALSE for boolean,
            // and Integer 0 otherwise, which suits int getters such as the page number.
            return m.getReturnType() == boolean.class ? Boolean.FALSE : (Object) 0;
        });
    }

    private static String text(java.io.InputStream in) throws Exception
    {
        // Reads the whole stream and decodes it as UTF-8, so page and export output can be
        // compared as plain strings.
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void viewerCallsAreAnsweredFromThePageServer() throws Exception
    {
        PageServer.Report report = new PageServer.Report();
        // Page numbers are 1-based against this list: page 1 is "North 2020", page 2 is "South
        // 2021" and page 3 is "Totals".
        report.pages.addAll(Arrays.asList("North 2020", "South 2021", "Totals"));
        // Group keys "0" and "1" each map to a name and to the page their node sits on; the
        // drill-down checks below rely on South being on page 2 and on no group being on page 3.
        report.groupNames.put("0", "North");
        report.groupPages.put("0", 1);
        report.groupNames.put("1", "South");
        report.groupPages.put("1", 2);
        ParameterEntry region = new ParameterEntry();
        region.setName("Region");
        region.setReportName("");
        region.setPromptText("Region?");
        region.setValueType(4);
        region.setDiscrete(true);
        region.setInUse(true);
        // The parameter is discrete and in use, so page requests below fail until a current value
        // for it is supplied through the report state.
        report.parameters.add(region);
        SortEntry sort = new SortEntry();
        sort.setGroupNumber(1);
        sort.setSortFieldName("Sales");
        report.sorts.add(sort);
        // The factory looks the report up by this ID; ID 99 is never registered, which the failure
        // check below relies on.
        PageServer.start("ps-test").addReport(42, report);

        IEnterpriseSession logon = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "pagesrv:6400", "secEnterprise");
        try
        {
            IReportSourceFactory2 factory = (IReportSourceFactory2) logon.getService("ps-test", "PSReportSourceFactory");
            CacheReportSource source = (CacheReportSource) factory.createReportSource(42, Locale.ENGLISH);
            IRequestContext plain = context(IRequestContext.class, Map.of());
            // Three pages were registered, so the last page number is 3.
            assertEquals(3, source.getLastPageNumber(plain));
            // ID 99 has no report, so creating a source for it or reading its page count throws
            // ReportSDKException.
            assertThrows(ReportSDKException.class, () -> ((CacheReportSource) factory.createReportSource(99, Locale.ENGLISH)).getLastPageNumber(plain));
            // This context carries no report state, so Region has no current value and the page
            // request throws.
            assertThrows(ReportSDKException.class, () -> source.getPage(context(IPageRequestContext.class, Map.of("getPageNumber", 2))));

            // The prompt fields list the registered parameters; Region is the only one and comes
            // first.
            Fields fields = source.getPromptParameterFields(new PromptingRequestInfo());
            ParameterField field = (ParameterField) fields.get(0);
            assertEquals("Region", field.getName());
            ParameterFieldDiscreteValue north = new ParameterFieldDiscreteValue();
            north.setValue("North");
            Values values = new Values();
            values.add(north);
            // The value is set on the field object itself, and that same Fields collection is then
            // placed in the report state.
            field.setCurrentValues(values);
            ReportStateInfo state = new ReportStateInfo();
            state.setParameterFields(fields);
            // Once Region has a value, page 2 returns the second registered page.
            assertEquals("South 2021", text(source.getPage(context(IPageRequestContext.class,
                    Map.of("getPageNumber", 2, "getReportStateInfo", state)))));

            // A PDF export through the plain context, which has no report state, is expected to
            // give every page in order, each followed by a newline.
            assertEquals("North 2020\nSouth 2021\nTotals\n", text(source.export(
                    context(IExportOptions.class, Map.of("getExportFormatType", ExportFormatType.pdf)), plain)));
            // The HTML format is refused with ReportSDKException.
            assertThrows(ReportSDKException.class, () -> source.export(
                    context(IExportOptions.class, Map.of("getExportFormatType", ExportFormatType.html)), plain));
            // A forward search from page 1 for "2021" returns 2, the page whose text holds it.
            assertEquals(2, source.findText(context(IFindTextRequestContext.class,
                    Map.of("getPageNumber", 1, "getText", "2021", "getSearchDirection", SearchMode.forward))));

            // Page 2 is the page recorded for group key "1", so the node returned carries that
            // group's name.
            ITotallerNodeID node = source.drillDown(context(IDrillDownRequestContext.class, Map.of("getPageNumber", 2)));
            assertEquals("South", ((TotallerNodeID) node).getGroupName());
            // No group was recorded for page 3, so drilling there throws.
            assertThrows(ReportSDKException.class, () -> source.drillDown(context(IDrillDownRequestContext.class, Map.of("getPageNumber", 3))));

            SortInfo descending = new SortInfo();
            descending.setGroupNumber(1);
            descending.setSortFieldName("Sales");
            descending.setSortDirection(SortDirection.descendingOrder);
            SortInfos sorts = new SortInfos();
            sorts.add(descending);
            // The state still holds the Region value, so the only change for the next request is
            // the sort.
            state.setInteractiveSortInfos(sorts);
            // A descending sort on group 1 by Sales matches the registered sort entry, so this
            // page request succeeds without an exception.
            source.getPage(context(IPageRequestContext.class, Map.of("getPageNumber", 1, "getReportStateInfo", state)));
            SortInfo unknownGroup = new SortInfo();
            unknownGroup.setGroupNumber(7);
            unknownGroup.setSortFieldName("Sales");
            unknownGroup.setSortDirection(SortDirection.ascendingOrder);
            // The collection is changed in place, so the state now points at a sort on group 7,
            // for which no sort entry exists.
            sorts.set(0, unknownGroup);
            // A sort on an unregistered group makes the page request throw.
            assertThrows(ReportSDKException.class, () -> source.getPage(context(IPageRequestContext.class,
                    Map.of("getPageNumber", 1, "getReportStateInfo", state))));
        }
        finally
        {
            // Logging off in finally releases the session even when an assertion fails.
            logon.logoff();
        }
    }

    @Test
    void reportCommittedWithAFileIsReadFromTheCms(@TempDir Path dir) throws Exception
    {
        // No report is registered on the page server here, so the source must find the report
        // through the objects committed to the CMS.
        PageServer.start("ps-test");
        // the tests that move files share one CMS (see ReportAddJobsTest)
        IEnterpriseSession logon = CrystalEnterprise.getSessionMgr().logon("Administrator", "", "infostore:6400", "secEnterprise");
        try
        {
            IInfoStore store = (IInfoStore) logon.getService("InfoStore");
            IInfoObjects objs = store.newInfoObjectCollection();
            IReport report = (IReport) objs.add("CrystalEnterprise.Report");
            report.setTitle("Stock");
            // The form feed splits the file text into two pages, which the page count and the
            // page-2 check below assume.
            report.getFiles().addFile(Files.writeString(dir.resolve("stock.rpt"), "Stock 2026\fTotals").toString(), false);
            // The commit gives the report the ID the factory is then asked for.
            store.commit(objs);

            IReportSourceFactory2 factory = (IReportSourceFactory2) logon.getService("ps-test", "PSReportSourceFactory");
            CacheReportSource source = (CacheReportSource) factory.createReportSource(report.getID(), Locale.ENGLISH);
            // The file's two form-feed-separated parts make two pages.
            assertEquals(2, source.getLastPageNumber(context(IRequestContext.class, Map.of())));
            // Page 2 is the text after the form feed.
            assertEquals("Totals", text(source.getPage(context(IPageRequestContext.class, Map.of("getPageNumber", 2)))));
        }
        finally
        {
            // Logging off in finally releases the session even when an assertion fails.
            logon.logoff();
        }
    }
}
