/*
 * Serves pages, exports, searches, drill-downs, group trees, parameter prompting and sort state
 * for a report held on a remote page server. Each caller request becomes a numbered ServerRequest,
 * and each ServerResponse becomes report SDK objects again. Every public operation first calls
 * ensureRequester to create the shared requester lazily, then adds report state, subreport context
 * and group context before sending through sendRequest2, which turns server errors into report SDK
 * exceptions. Fields keep the last applied report state, a cached copy of the server's sortable
 * groups and the accumulated prompting answers, and later calls reuse them. The object serializes
 * itself as a Hashtable of keys, so a fresh instance can rebuild its requester from the saved key,
 * cookie and CORBA reference.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKServerException;
import com.dranetor.sdk.occa.report.application.reportsourcefactory.PSReportSourceFactory;
import com.dranetor.sdk.occa.report.data.Alerts;
import com.dranetor.sdk.occa.report.data.ConnectionInfo;
import com.dranetor.sdk.occa.report.data.ConnectionInfoKind;
import com.dranetor.sdk.occa.report.data.ConnectionInfos;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.IConnectionInfo;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IParameterField;
import com.dranetor.sdk.occa.report.data.IParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.IParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterDefaultValueDisplayType;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.ParameterFieldRangeValue;
import com.dranetor.sdk.occa.report.data.ParameterValueRangeKind;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.data.SortDirection;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.IReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartID;
import com.dranetor.sdk.occa.report.definition.ReportPartIDs;
import com.dranetor.sdk.occa.report.exportoptions.IExportOptions;
import com.dranetor.sdk.occa.report.exportoptions.IPageBasedExportFormatOptions;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKLogonException;
import com.dranetor.sdk.occa.report.lib.ReportSDKParameterFieldException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.reportsource.DestinationPageInfo;
import com.dranetor.sdk.occa.report.reportsource.IAdvancedReportSource;
import com.dranetor.sdk.occa.report.reportsource.IDrillDownRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IDrillReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindGroupRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IFindTextRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IGetExportInfoRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPageRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IPromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.IReportPartRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;
import com.dranetor.sdk.occa.report.reportsource.IReportSourceFactory2;
import com.dranetor.sdk.occa.report.reportsource.IReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.IRequestContext;
import com.dranetor.sdk.occa.report.reportsource.IRequestContextBase;
import com.dranetor.sdk.occa.report.reportsource.ISortInfo;
import com.dranetor.sdk.occa.report.reportsource.ISubreportRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ITotallerNodeID;
import com.dranetor.sdk.occa.report.reportsource.ITotallerRequestContext;
import com.dranetor.sdk.occa.report.reportsource.ParameterShowOnPanelOption;
import com.dranetor.sdk.occa.report.reportsource.PromptingRequestInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportInfo;
import com.dranetor.sdk.occa.report.reportsource.ReportPartNavigationResult;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.sdk.occa.report.reportsource.SearchMode;
import com.dranetor.sdk.occa.report.reportsource.SortInfo;
import com.dranetor.sdk.occa.report.reportsource.SortInfos;
import com.dranetor.sdk.occa.report.reportsource.TotallerNodeID;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.prompting.IPromptEngine;
import com.dranetor.sdk.prompting.IPromptingFeedback;
import com.dranetor.sdk.prompting.IPromptingHTMLFeedback;
import com.dranetor.sdk.prompting.IPromptingHTMLRenderOption;
import com.dranetor.sdk.prompting.IPromptingInfoProvider;
import com.dranetor.sdk.prompting.IPromptingOption;
import com.dranetor.sdk.prompting.IPromptingRenderOption;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingResult;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.PromptingException;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.report.PromptingInfoProvider;
import com.dranetor.sdk.prompting.report.PromptingInfoProviderFactory;
import com.dranetor.sdk.prompting.report.Util;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Time;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Implements the report source, advanced source, prompt engine and tracing interfaces on one
 * object, so viewing and prompting calls share one requester and one stored report state.
 */
public class CacheReportSource
  implements IReportSource, IAdvancedReportSource, IPromptEngine, IRequestTracing, Externalizable
{
  private static final ILogger log = LoggerManager.getLogger("com.dranetor.sdk.occa.managedreports.ps.internal.CacheReportSource");
  /**
   * Joins report-part names into the single string sent to the server and splits the server's list
   * back apart; getInitialReportPartEx and applyReportPartContext must use the same character.
   */
  private static final char PART_SEPARATOR = ';';

  /**
   * Serves as both the product locale and the locale for error messages. getLocale and
   * getProductLocale return it, and both setters overwrite it. The requester receives it only when
   * it is first created.
   */
  private Locale locale = Locale.getDefault();
  /**
   * Created on first use by ensureRequester and then kept; every request in this class goes
   * through it.
   */
  private IPageServerRequester requester = null;
  /**
   * Zero means no tracing ID has been set; only positive values are handed to a newly created
   * requester.
   */
  private int requestTracingId = 0;
  /**
   * Key of the server-side report. loadState and readExternal set it, and saveState replaces it
   * with the live requester's key.
   */
  private String state = null;
  /**
   * Holds either an Integer id or a String URI, depending on the constructor, and is passed
   * unchanged to the requester factory.
   */
  private Object reportId = null;
  private String serverName = null;
  private ISecuritySession session = null;
  private IReportSourceFactory2 reportSourceFactory = null;
  private com.dranetor.thirdparty.org.omg.CORBA.Object corbaService = null;
  /**
   * Cookie restored by readExternal; it is handed to the requester when one is created, and
   * written back out only while no requester exists.
   */
  private String pageServerCookie = null;
  /**
   * Last report state stored by a validating applyReportState call. Calls that skip validation
   * reuse it, as do getReportInfo and writeExternal.
   */
  private IReportStateInfo reportStateInfo = null;
  /**
   * Sort list fetched once from the server and then edited in place by toSortRequests; it stays
   * null until the first successful fetch.
   */
  private SortInfos interactiveSortInfos = null;
  /**
   * Prompting answers merged in by resolveParamPromptingResult and applied as previous values by
   * both getParamPromptingInfo overloads; it is created lazily.
   */
  private IPromptingUnits promptingUnits = null;

  /**
   * No-argument constructor that Externalizable requires; readExternal fills the fields
   * afterwards.
   */
  public CacheReportSource()
  {
  }

  public CacheReportSource(int reportId, String server, ISecuritySession securityInfo)
    throws SDKException
  {
    // The int is boxed so that reportId can hold either this or a URI string.
    this.reportId = new Integer(reportId);
    this.serverName = server;
    this.session = securityInfo;
  }

  public CacheReportSource(String psUri, String server, ISecuritySession securityInfo)
    throws SDKException
  {
    this.reportId = psUri;
    this.serverName = server;
    this.session = securityInfo;
  }

  /**
   * Builds the serializer used by the prompting helpers, set to leave out null objects and not to
   * write an identical object twice. readExternal and writeExternal build a plain serializer
   * without these options.
   */
  private XMLObjectSerializer createSerializer()
  {
    XMLObjectSerializer serializer = new XMLObjectSerializer();
    SaveOption saveOption = serializer.getSaveOption();
    saveOption.setExcludeNullObjects(true);
    saveOption.setSkipWritingIdenticalObject(true);

    return serializer;
  }

  /**
   * Shared by drillGraph and drillDown, which pass request types 5 and 6. Report state goes in
   * first so the stored state is current, followed by the group path, page, click position and
   * subreport path. sendRequest2 passes code 61 back inside the response instead of throwing, so
   * it is raised here. The only other code it passes back, 52, yields a node with an empty group
   * name and an empty path from toTotallerNodeID.
   */
  protected ITotallerNodeID drill(IDrillDownRequestContext context, int drillType)
    throws NullPointerException, ReportSDKException
  {
    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(drillType);
    applyReportState(context.getReportStateInfo(), request);
    applyTotallerContext(context, request);
    request.setPageNumber(context.getPageNumber());
    request.setPosition(context.getXPosition(), context.getYPosition());
    applySubreportContext(context, request);

    ServerResponse sresponse = sendRequest2(request);
    if (sresponse.getErrorCode() == 61)
    {
      ReportSDKException.throwReportSDKException(ErrorMapper.toReportErrorCode(61), 
        ErrorMapper.getMessage(sresponse, this.locale));
    }
    return toTotallerNodeID(sresponse);
  }

  /**
   * Unlike drill's own check, the requester is created before the context is tested, so a null
   * context still creates it before the NullPointerException.
   */
  public ITotallerNodeID drillGraph(IDrillDownRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();
    return drill(context, 5);
  }

  public ITotallerNodeID drillDown(IDrillDownRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();
    return drill(context, 6);
  }

  /**
   * Sends request type 15 with the report-part names, page data and the part's X and Y offsets.
   * Code 61 is raised here because sendRequest2 does not throw for it. The node gets the
   * response's group name path only when the server sends one; otherwise that path is left unset.
   */
  public ITotallerNodeID drillReportPart(IDrillReportPartRequestContext context)
    throws ReportSDKException
  {
    ensureRequester();
    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(15);
    applyReportState(context.getReportStateInfo(), request);
    applyDrillPartContext(context, request);

    ServerResponse response = sendRequest2(request);
    if (response.getErrorCode() == 61)
    {
      ReportSDKException.throwReportSDKException(ErrorMapper.toReportErrorCode(61), 
        ErrorMapper.getMessage(response, this.locale));
    }
    ITotallerNodeID nodeID = toTotallerNodeID(response);
    String reportPart = response.getGroupNamePath();
    if (reportPart != null)
    {
      nodeID.setGroupNamePath(reportPart);
    }
    return nodeID;
  }

  /**
   * Returns the raw response bytes for request type 12 as a stream; applyReportPartContext has
   * already joined the part names into the request.
   */
  public InputStream getReportParts(IReportPartRequestContext context)
    throws ReportSDKException
  {
    ensureRequester();
    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(12);
    applyReportState(context.getReportStateInfo(), request);
    applyReportPartContext(context, request);

    ServerResponse sresponse = sendRequest2(request);

    return new ByteArrayInputStream(sresponse.getData());
  }

  /**
   * Builds report info from three round trips: logon infos (request 17), parameter fields (request
   * 18) and the selection formula (request 16). The page size is fixed at 9000 by 7500 rather than
   * read from the server. The prompting request asks for all parameters and passes the stored
   * reportStateInfo, so each of the first two calls re-applies that state and stores it again.
   */
  public ReportInfo getReportInfo(IRequestContextBase context)
    throws ReportSDKException
  {
    ensureRequester();
    // This local state object becomes part of the result. It shadows the field of the same name,
    // which is read here only through requestInfo.
    IReportStateInfo reportStateInfo = new ReportStateInfo();
    ReportInfo reportInfo = new ReportInfo();
    reportInfo.setPageWidth(9000);
    reportInfo.setPageHeight(7500);
    IPromptingRequestInfo requestInfo = new PromptingRequestInfo();
    requestInfo.setAll(true);
    requestInfo.setIncludeOndemandSubreport(true);
    requestInfo.setReportName("");
    requestInfo.setReportStateInfo(this.reportStateInfo);
    // A parameter-required error while fetching logons is ignored so the parameter list below can
    // still be fetched; in that case the result gets no logon infos set.
    try
    {
      reportStateInfo.setDatabaseLogOnInfos(getPromptDatabaseLogOnInfos(requestInfo));
    }
    catch (ReportSDKParameterFieldException exceParam)
    {
    }
    reportStateInfo.setParameterFields(getPromptParameterFields(requestInfo));

    // The selection-formula request gets no report state applied, so no logons, parameters or
    // sorts travel with it.
    ServerRequest request = new ServerRequest();
    request.setRequestType(16);

    ServerResponse response = sendRequest2(request);
    reportStateInfo.setSelectionFormula(response.getSelectionFormula());
    reportInfo.setReportStateInfo(reportStateInfo);
    return reportInfo;
  }

  public String getClassFactoryName()
  {
    // Names the factory class that can recreate this kind of source; readExternal builds the same
    // factory type directly.
    return "com.dranetor.sdk.occa.report.application.reportsourcefactory.PSReportSourceFactory";
  }

  /**
   * Looks up where a named report part lives using request type 14; the page number and page size
   * are fixed at 1 rather than taken from the context. Code 61 is raised here because sendRequest2
   * returns it without throwing. Otherwise the page, section and drill context all come from the
   * response.
   */
  public IReportPartNavigationResult navigateToReportPart(IReportPartNavigationRequestContext context)
    throws ReportSDKException
  {
    ensureRequester();
    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(14);
    applyReportState(context.getReportStateInfo(), request);
    request.setReportPart(context.getReportPart().getName(), 
      context.getReportPart().getDataContext(), 1, 
      1);

    ServerResponse sresponse = sendRequest2(request);
    if (sresponse.getErrorCode() == 61)
    {
      ReportSDKException.throwReportSDKException(ErrorMapper.toReportErrorCode(61), 
        ErrorMapper.getMessage(sresponse, this.locale));
    }

    IReportPartNavigationResult navigationResult = new ReportPartNavigationResult();
    navigationResult.setPageNumber(sresponse.getPageNumber());
    navigationResult.setSectionNumber(sresponse.getSectionNumber());
    navigationResult.setDrillDownContext(toTotallerNodeID(sresponse));
    return navigationResult;
  }

  /**
   * Maps the SDK export format type to a format name and sub-format number, sends request type 8
   * and returns the response bytes. Several types share a name and differ only by sub-format:
   * types 2 and 6 use one name with sub-formats 9 and 10, types 7 and 9 share one with 0 and 1,
   * and types 3 and 10 share one with 0 and 1. Type 4 and any unlisted value throw an
   * invalid-argument error naming ExportFormat.
   */
  public InputStream export(IExportOptions exportOptions, IRequestContext context)
    throws ReportSDKException
  {
    ensureRequester();
    int et = exportOptions.getExportFormatType().value();
    String exportFormat = null;
    int exportSubFormat = 0;
    switch (et)
    {
    case 11:
      exportFormat = "u2fxml2";
      break;
    case 3:
      exportFormat = "u2frtf";
      break;
    case 6:
      exportSubFormat = 10;
      exportFormat = "crxf_xls";
      break;
    case 7:
      exportFormat = "u2ftext";
      break;
    case 9:
      exportSubFormat = 1;
      exportFormat = "u2ftext";
      break;
    case 10:
      exportFormat = "u2frtf";
      exportSubFormat = 1;
      break;
    case 0:
      exportFormat = "u2fcr";
      break;
    case 1:
      exportFormat = "u2fwordw";
      break;
    case 2:
      exportSubFormat = 9;
      exportFormat = "crxf_xls";
      break;
    case 8:
      exportFormat = "u2fsepv";
      exportSubFormat = 3;
      break;
    case 5:
      exportFormat = "u2fpdf";
      break;
    case 4:
    default:
      ReportSDKException.throwReportSDKException(-2147352565, 
        MessageFormat.format(
        PSResources.getString(PSResources.INVALID_ARGUMENT, getProductLocale()), new String[] {
        "ExportFormat" }));
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(8);
    // The third and fourth arguments are fixed strings that are passed to the server as written.
    request.setExportFormat(exportFormat, exportSubFormat, "cri", "garbageURL");

    // Only page-based format options carry a page range; any other options, or a start and end of
    // 0, export every page. Otherwise a range is encoded with both ends inclusive, so start 2 and
    // end 5 send the values "2" and "5".
    Object exportFormatOptions = exportOptions.getFormatOptions();
    if ((exportFormatOptions == null) || 
      (!(exportFormatOptions instanceof IPageBasedExportFormatOptions)))
    {
      request.setPageRange(true, false, null);
    }
    else
    {
      IPageBasedExportFormatOptions pbOptions = (IPageBasedExportFormatOptions)exportFormatOptions;
      int startPage = pbOptions.getStartPageNumber();
      int endPage = pbOptions.getEndPageNumber();
      if ((startPage == 0) && (endPage == 0))
      {
        request.setPageRange(true, false, null);
      }
      else
      {
        PromptValueRequest pvReq = new PromptValueRequest();
        pvReq.setStartValue(Integer.toString(startPage));
        pvReq.setEndValue(Integer.toString(endPage));
        pvReq.setRange(true);
        pvReq.setLowerInclusive(true);
        pvReq.setUpperInclusive(true);
        request.setPageRange(true, true, pvReq.encode());
      }
    }

    applyTotallerContext(context, request);
    applyReportState(context.getReportStateInfo(), request);
    applySubreportContext(context, request);

    ServerResponse response = sendRequest2(request);

    // A missing content type, or one that contains none of application, text/plain or text/xml, is
    // treated as a failed export. Only responses of those kinds are returned as export data.
    String contentType = response.getContentType();
    if ((contentType == null) || 
      ((contentType.indexOf("application") < 0) && 
      (contentType.indexOf("text/plain") < 0) && 
      (contentType.indexOf("text/xml") < 0)))
    {
      ReportSDKException.throwReportSDKException(-2147467259, 
        PSResources.getString(PSResources.EXPORT_FAILED, getProductLocale()));
    }

    return new ByteArrayInputStream(response.getData());
  }

  /**
   * Asks the server, with request type 3, for the page that holds a group; the group path's string
   * form is sent as the search text, and the found page number is returned.
   */
  public int findGroup(IFindGroupRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();
    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest sreq = new ServerRequest();
    sreq.setRequestType(3);
    applyReportState(context.getReportStateInfo(), sreq);
    applySubreportContext(context, sreq);
    applyTotallerContext(context, sreq);

    sreq.setSearchText(context.getGroupPath().toString());

    ServerResponse sresponse = sendRequest2(sreq);

    return sresponse.getFoundPageNumber();
  }

  /**
   * Searches for text starting from the given page using request type 4. The forward flag is true
   * only for SearchMode.forward; every other mode sends false.
   */
  public int findText(IFindTextRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();
    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest sreq = new ServerRequest();
    sreq.setRequestType(4);
    applyReportState(context.getReportStateInfo(), sreq);
    applySubreportContext(context, sreq);
    applyTotallerContext(context, sreq);

    sreq.setPageNumber(context.getPageNumber());
    sreq.setSearchText(context.getText());
    sreq.setSearchForward(context.getSearchDirection() == SearchMode.forward);

    ServerResponse sresponse = sendRequest2(sreq);

    return sresponse.getFoundPageNumber();
  }

  public ReportPartIDs getInitialReportPart()
    throws ReportSDKException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Gets the initial report parts with request type 13 and splits the server's name list on
   * PART_SEPARATOR; every ID gets the same data context from the response. For "A;B;C" the loop
   * adds A and B and the tail check adds C. "A;" gives only A, "A;;B" gives A, an empty name and
   * B, and an empty list gives no IDs.
   */
  public ReportPartIDs getInitialReportPartEx(IRequestContextBase context)
    throws ReportSDKException
  {
    ensureRequester();

    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest sreq = new ServerRequest();
    sreq.setRequestType(13);
    applyReportState(context.getReportStateInfo(), sreq);

    ServerResponse sresponse = sendRequest2(sreq);

    ReportPartIDs ids = new ReportPartIDs();

    String dColon = sresponse.getReportPartNames();
    String pbcContext = sresponse.getDataContext();
    int offset = dColon.indexOf(PART_SEPARATOR);
    int lastPos = 0;
    while (offset >= 0)
    {
      String lastRPName = dColon.substring(lastPos, offset);
      ReportPartID id = new ReportPartID();
      id.setName(lastRPName);
      id.setDataContext(pbcContext);
      ids.add(id);

      lastPos = offset + 1;
      offset = dColon.indexOf(PART_SEPARATOR, lastPos);
    }

    // Adds the text after the last separator; this is skipped when the list ends with a separator
    // or is empty.
    if (lastPos < dColon.length())
    {
      ReportPartID lastRReportPartID = new ReportPartID();
      lastRReportPartID.setName(dColon.substring(lastPos));
      lastRReportPartID.setDataContext(pbcContext);
      ids.add(lastRReportPartID);
    }

    return ids;
  }

  /**
   * Returns the server's last page number for request type 11, with report state, group path and
   * subreport path taken into account.
   */
  public int getLastPageNumber(IRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();

    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(11);
    applyReportState(context.getReportStateInfo(), request);
    applyTotallerContext(context, request);
    applySubreportContext(context, request);

    ServerResponse sresponse = sendRequest2(request);

    return sresponse.getLastPageNumber();
  }

  public Locale getLocale()
  {
    return this.locale;
  }

  public Locale getProductLocale() {
    return this.locale;
  }

  /**
   * Prefers the session's effective viewing locale and falls back to the product locale when the
   * session returns null or throws an SDKException.
   */
  public Locale getPreferredViewingLocale()
  {
    Locale viewingLocale = this.locale;
    try
    {
      viewingLocale = this.session.getEffectivePreferredViewingLocale();
      if (viewingLocale == null)
      {
        viewingLocale = this.locale;
      }

    }
    catch (SDKException sdkexcept)
    {
      viewingLocale = this.locale;
    }
    return viewingLocale;
  }

  /**
   * Fetches one page with request type 1; a page number of zero or below is sent as page 1. The
   * incomplete-page flags are taken from the context as given.
   */
  public InputStream getPage(IPageRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();

    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(1);
    int pageNum = context.getPageNumber();
    request.setPageNumber(pageNum > 0 ? pageNum : 1);

    applyReportState(context.getReportStateInfo(), request);
    applySubreportContext(context, request);
    applyTotallerContext(context, request);
    request.setAllowIncompletePage(context.IsAllowIncompletePage());
    request.setAllowIncompletePageCount(context.IsAllowIncompletePageCount());

    // A client capability ImageFormat equal to 1 turns the image format off for this request; a
    // missing bag or key leaves the request's default in place.
    PropertyBag bag = context.getClientCapability();
    if ((bag != null) && (bag.containsKey("ImageFormat")) && 
      (bag.getIntValue("ImageFormat") == 1))
    {
      request.setUseImageFormat(false);
    }

    ServerResponse sresponse = sendRequest2(request);

    return new ByteArrayInputStream(sresponse.getData());
  }

  /**
   * Lists the report's database logons with request type 17, one SQL ConnectionInfo per server
   * entry. Each carries Server Name, plus Database Name when present and ReportName when
   * non-empty; no user name or password is filled in.
   */
  public ConnectionInfos getPromptDatabaseLogOnInfos(IPromptingRequestInfo context)
    throws ReportSDKException
  {
    ensureRequester();

    ServerRequest request = new ServerRequest();
    request.setRequestType(17);
    applyReportState(context.getReportStateInfo(), request);

    String s = context.getReportName();
    // A report name targets a subreport. The path keeps the colon-separated layout of
    // applySubreportContext with only the name slot filled, so "Sub" becomes ":Sub:::".
    if ((s != null) && (s.length() > 0))
    {
      request.setSubreportPath(":" + s + ":::");
    }
    ServerResponse sresponse = sendRequest2(request);

    if (sresponse == null)
    {
      ReportSDKException.throwReportSDKException(-2147213267, 
        PSResources.getString(PSResources.LOGON_INFO_FAILED, this.locale));
    }

    ConnectionInfos connectionInfos = new ConnectionInfos();
    List connectionEntries = sresponse.getConnections();
    for (int i = 0; i < connectionEntries.size(); i++)
    {
      ConnectionEntry entry = (ConnectionEntry)connectionEntries.get(i);
      ConnectionInfo connectionInfo = new ConnectionInfo();
      connectionInfo.setKind(ConnectionInfoKind.SQL);

      PropertyBag pBag = new PropertyBag();
      pBag.put("Server Name", entry.getServerName());
      if (entry.getDatabaseName() != null)
      {
        pBag.put("Database Name", entry.getDatabaseName());
      }

      if ((entry.getReportName() != null) && 
        (entry.getReportName().length() > 0))
      {
        pBag.put("ReportName", entry.getReportName());
      }

      connectionInfo.setAttributes(pBag);
      connectionInfos.add(connectionInfo);
    }
    return connectionInfos;
  }

  /**
   * Maps the server's value-type number to a FieldValueType. Numbers 4 and 7 both become
   * stringField, and any unlisted number becomes unknownField. convertValue and the bound parsing
   * in getPromptParameterFields use the same numbering.
   */
  private FieldValueType toFieldValueType(int type)
  {
    FieldValueType result;
    switch (type)
    {
    case 0:
      result = FieldValueType.numberField;
      break;
    case 1:
      result = FieldValueType.currencyField;
      break;
    case 2:
      result = FieldValueType.booleanField;
      break;
    case 3:
      result = FieldValueType.dateField;
      break;
    case 4:
      result = FieldValueType.stringField;
      break;
    case 6:
      result = FieldValueType.timeField;
      break;
    case 5:
      result = FieldValueType.dateTimeField;
      break;
    case 7:
      result = FieldValueType.stringField;
      break;
    default:
      result = FieldValueType.unknownField;
    }
    return result;
  }

  /**
   * Reads parameter definitions with request type 18 and builds one ParameterField per server
   * entry, including its current and default values, bounds, usage bits and attributes. A null
   * context sends the request without report state or options. A parameter-required error while
   * applying state is ignored so the definitions can still be read.
   */
  public Fields getPromptParameterFields(IPromptingRequestInfo context)
    throws ReportSDKException
  {
    ensureRequester();

    ServerRequest request = new ServerRequest();
    request.setRequestType(18);
    if (context != null)
    {
      request.setAllParameters(context.getAll());

      try
      {
        applyReportState(context.getReportStateInfo(), request);
      }
      catch (ReportSDKParameterFieldException exceParam)
      {
      }

      PropertyBag requestOptions = context.getRequestOptions();
      if (requestOptions != null)
      {
        // MaxDefaultValues is applied only when it is a Number; a value of any other type is
        // ignored. intValue truncates, so 2.9 is sent as 2.
        Object v = requestOptions.get("MaxDefaultValues");
        if ((v != null) && (v instanceof Number))
        {
          int numDefaultValues = ((Number)v).intValue();
          request.setMaxDefaultValues(numDefaultValues);
        }
      }

    }

    ServerResponse sresponse = sendRequest2(request);

    if (sresponse == null)
    {
      ReportSDKException.throwReportSDKException(-2147213268, 
        PSResources.getString(PSResources.PARAMETER_INFO_FAILED, this.locale));
    }

    Fields result = new Fields();
    List parameters = sresponse.getParameters();
    for (int i = 0; i < parameters.size(); i++)
    {
      ParameterField parameterField = new ParameterField();
      ParameterEntry entry = (ParameterEntry)parameters.get(i);
      parameterField.setName(entry.getName());

      int nType = entry.getValueType();
      parameterField.setType(toFieldValueType(nType));

      parameterField.setAllowMultiValue(entry.allowsMultiValue());
      parameterField.setAllowNullValue(entry.allowsNullValue());

      boolean isOptional = entry.isOptionalPrompt();
      parameterField.setIsOptionalPrompt(isOptional);

      boolean allowsCustomCurrentValues = entry.allowsCustomCurrentValues();
      parameterField.setAllowCustomCurrentValues(allowsCustomCurrentValues);

      String promptText = entry.getPromptText();
      parameterField.setDescription(promptText);

      boolean sendsDescriptions = entry.sendsDescriptions();
      // Entries that send descriptions get description-and-value display; all others get
      // description only.
      if (sendsDescriptions)
      {
        parameterField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionAndValue);
      }
      else
      {
        parameterField.setDefaultValueDisplayType(ParameterDefaultValueDisplayType.displayDescriptionOnly);
      }

      String editMask = entry.getEditMask();
      if ((editMask != null) && (editMask.length() > 0))
      {
        parameterField.setEditMask(editMask);
      }
      String reportName = entry.getReportName();
      if ((reportName != null) && (reportName.length() > 0))
      {
        parameterField.setReportName(entry.getReportName());
      }

      // Both flags give discreteAndRange and range alone gives range. Every other case, including
      // neither flag, is treated as discrete.
      boolean isRange = entry.isRange();
      boolean isDiscrete = entry.isDiscrete();
      if ((isRange) && (isDiscrete))
      {
        parameterField.setValueRangeKind(ParameterValueRangeKind.discreteAndRange);
      }
      else if (isRange)
      {
        parameterField.setValueRangeKind(ParameterValueRangeKind.range);
      }
      else
      {
        parameterField.setValueRangeKind(ParameterValueRangeKind.discrete);
      }

      // An empty current-value list leaves the field's current values untouched.
      List currentEntries = entry.getCurrentValues();
      applyCurrentValues(currentEntries, nType, parameterField);

      Values defaults = null;
      String[] defaultValues = entry.getDefaultValues();
      String[] defaultDesc = entry.getDefaultDescriptions();
      // Descriptions are attached only when there is exactly one per default value; otherwise
      // every default is added without a description.
      if ((defaultValues != null) && (defaultValues.length > 0))
      {
        boolean hasDesc = (defaultDesc != null) && 
          (defaultDesc.length == defaultValues.length);
        defaults = new Values();
        for (int k = 0; k < defaultValues.length; k++)
        {
          ParameterFieldDiscreteValue value = new ParameterFieldDiscreteValue();
          if (hasDesc) {
            value.setDescription(defaultDesc[k]);
          }
          value.setValue(convertValue(defaultValues[k], nType));
          defaults.add(value);
        }
        parameterField.setDefaultValues(defaults);
      }

      String boundBegin = entry.getMinimumValue();
      String boundEnd = entry.getMaximumValue();
      // Bounds are set only when both ends are non-empty; an empty end on either side drops both.
      if ((boundBegin != null) && (boundEnd != null) && 
        (boundBegin.length() > 0) && (boundEnd.length() > 0))
      {
        boolean isValid = true;
        ParameterFieldDiscreteValue begin = new ParameterFieldDiscreteValue();
        ParameterFieldDiscreteValue end = new ParameterFieldDiscreteValue();

        // String parameters carry numeric bounds
        if ((nType == 4) || (nType == 7))
        {
          try
          {
            begin.setValue(new Double(boundBegin));
            end.setValue(new Double(boundEnd));
          }
          catch (NumberFormatException e) {
            // One unparseable bound cancels both, so the field gets no minimum or maximum rather
            // than half a range.
            isValid = false;
          }
        }
        else
        {
          // Other types parse their bounds with convertValue; a number that fails to parse becomes
          // null and is still set as the bound.
          begin.setValue(convertValue(boundBegin, nType));
          end.setValue(convertValue(boundEnd, nType));
        }

        if (isValid)
        {
          parameterField.setMinimumValue(begin);
          parameterField.setMaximumValue(end);
        }
      }

      // Usage is a bit set: 0x1 when in use, otherwise 0x2. Read-only adds 8, editable adds 24 (8
      // and 16), data fetching adds 32 and dynamic adds 64. An in-use, editable, dynamic parameter
      // therefore gets 1 + 24 + 64 = 89.
      int parameterFlags = 0;
      if (entry.isInUse())
      {
        parameterFlags |= 0x1;
      }
      else
      {
        parameterFlags |= 0x2;
      }
      ParameterShowOnPanelOption usage = entry.getShowOnPanelOption();
      if (usage == ParameterShowOnPanelOption.readOnly)
      {
        parameterFlags |= 8;
      }
      else if (usage == ParameterShowOnPanelOption.editable)
      {
        parameterFlags |= 24;
      }
      if (entry.isDataFetching())
      {
        parameterFlags |= 32;
      }
      if (entry.isDynamic())
      {
        parameterFlags |= 64;
      }
      parameterField.setUsage(parameterFlags);

      // Written into the field's own attribute bag; PGURI is added only when the prompt-group URI
      // is non-empty.
      PropertyBag atrBag = parameterField.getAttributes();
      atrBag.putBooleanValue("IsDCP", entry.isDcp());
      String dcpUri = entry.getPromptGroupUri();
      if ((dcpUri != null) && (dcpUri.length() > 0))
      {
        atrBag.put("PGURI", dcpUri);
      }
      result.add(parameterField);
    }

    return result;
  }

  /**
   * Turns a server string into a typed value. Numbers and currency become Double, or null if
   * unparseable. Dates, date-times and times are read from a parenthesised comma list, starting at
   * the first '('; for type 5 that is six numbers matching "(yyyy,M,d,H,m,s)". Types 2, 4, 7 and
   * any unknown type return the string unchanged.
   */
  private Object convertValue(String value, int type)
  {
    if (value == null)
    {
      return null;
    }
    switch (type)
    {
    case 0:
    case 1:
      try
      {
        return new Double(value);
      }
      catch (NumberFormatException nfe) {
        return null;
      }
    case 3:
      return new SimpleDateFormat("(yyyy,M,d)").parse(value, new ParsePosition(value.indexOf('(')));
    case 5:
      return new SimpleDateFormat("(yyyy,M,d,H,m,s)").parse(value, new ParsePosition(value.indexOf('(')));
    case 6:
      Date td = new SimpleDateFormat("(H,m,s)").parse(value, new ParsePosition(value.indexOf('(')));
      // The parsed Date is wrapped as java.sql.Time with the same millisecond value.
      return new Time(td.getTime());
    case 2:
    case 4:
    case 7:
    }
    return value;
  }

  /**
   * Reads the server's sortable groups with request type 25. State is applied without validation
   * and without sort checking: the stored reportStateInfo is used as it is, and skipping the sort
   * check keeps this call from re-entering ensureSortInfos. A failure while sending is printed and
   * yields null, so the next ensureSortInfos call tries again.
   */
  private SortInfos fetchSortInfos() throws ReportSDKException {
    ensureRequester();

    ServerRequest request = new ServerRequest();
    request.setRequestType(25);
    applyReportState(this.reportStateInfo, request, false, false);

    ServerResponse sresponse = null;
    try
    {
      sresponse = sendRequest2(request);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    if (sresponse == null)
    {
      return null;
    }

    SortInfos sortinfos = new SortInfos();

    List sortEntries = sresponse.getSortEntries();
    for (int i = 0; i < sortEntries.size(); i++)
    {
      SortEntry se = (SortEntry)sortEntries.get(i);
      SortInfo s = new SortInfo();
      s.setGroupNumber(se.getGroupNumber());
      s.setSortFieldName(se.getSortFieldName());
      s.setSortDirection(SortDirection.from_int(se.getSortDirection()));
      sortinfos.add(s);
    }
    return sortinfos;
  }

  /**
   * Fetches the sort list once; after a non-null result the cached list is kept and edited, and it
   * is never fetched again here.
   */
  private void ensureSortInfos() throws ReportSDKException {
    if (this.interactiveSortInfos == null)
      this.interactiveSortInfos = fetchSortInfos();
  }

  /**
   * Fetches the group tree with request type 2. Paging options are sent only when at least one of
   * these is given: levels past the root, a starting child, per-level node limits or a root path.
   * In that case incomplete pages are also allowed. Node limits are collected into a GroupPath and
   * sent in its string form.
   */
  public InputStream getTotaller(ITotallerRequestContext context)
    throws NullPointerException, ReportSDKException
  {
    ensureRequester();

    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(2);
    applyReportState(context.getReportStateInfo(), request);
    applySubreportContext(context, request);
    applyTotallerContext(context, request);

    int levelsPast = context.getNumberLevelsPastRoot();
    IGroupPath rootPath = context.getRootGroupPath();
    String maxNodes = "";
    ArrayList maxCounts = context.getMaxNodeCounts();
    IGroupPath gpath = null;
    if ((maxCounts != null) && (maxCounts.size() > 0))
    {
      gpath = new GroupPath();
      int size = maxCounts.size();
      for (int i = 0; i < size; i++)
      {
        gpath.add((Number)maxCounts.get(i));
      }
    }

    if (gpath != null)
    {
      maxNodes = gpath.toString();
    }

    int startChildsAt = context.getStartingChildNumber();

    if ((levelsPast > 0) || (startChildsAt > 0) || (maxNodes.length() > 0) || 
      (rootPath != null))
    {
      request.setAllowIncompletePage(true);
      if (rootPath != null)
      {
        request.setRootGroupPath(rootPath.toString());
      }
      request.setTotallerOptions(levelsPast, startChildsAt, maxNodes);
    }

    ServerResponse sresponse = sendRequest2(request);

    return new ByteArrayInputStream(sresponse.getData());
  }

  /**
   * This source provides no alerts; callers get null.
   */
  public Alerts getTriggeredAlerts(IRequestContext context)
    throws ReportSDKException
  {
    return null;
  }

  /**
   * Asks the server to refresh using request type 10, with no report state applied. Logon-required
   * and parameter-required errors are ignored, so refresh returns normally in those cases; all
   * other errors still propagate.
   */
  public void refresh()
    throws ReportSDKException
  {
    ensureRequester();

    ServerRequest request = new ServerRequest();
    request.setRequestType(10);
    request.setRefresh(true);

    try
    {
      sendRequest2(request);
    }
    catch (ReportSDKLogonException reportsdklogonexception)
    {
    }
    catch (ReportSDKParameterFieldException reportsdkparameterfieldexception)
    {
    }
  }

  /**
   * Also changes the locale used for messages. An already created requester keeps the locale it
   * was made with, because ensureRequester passes it only at creation.
   */
  public void setLocale(Locale locale)
  {
    this.locale = locale;
  }

  public void setProductLocale(Locale locale) {
    this.locale = locale;
  }

  /**
   * Sends a request and turns failures into report SDK exceptions. Transport errors carry the
   * server's mapped code when they are server exceptions and a fixed code otherwise, with a
   * localized message when a locale is set. Codes 52 and 61 reach callers such as drill inside the
   * response. Code 55 becomes a server exception, and 54 becomes a logon or parameter exception
   * depending on the response flags. Any other code, including 54 with neither flag, becomes a
   * plain exception with the mapped code.
   */
  protected ServerResponse sendRequest2(ServerRequest request) throws ReportSDKException
  {
    ServerResponse response = null;
    try
    {
      response = this.requester.handleRequest(request);
    }
    catch (SDKException e)
    {
      if (log.isWarnEnabled())
      {
        log.warn("sendRequest(): request=" + request.describe(), e);
      }
      if ((e instanceof SDKServerException))
      {
        SDKServerException se = (SDKServerException)e;
        ReportSDKException.throwReportSDKException(
          ErrorMapper.toReportErrorCode(se.getErrorCode()), 
          errorMessage(se));
      }
      ReportSDKException.throwReportSDKException(
        -2147215357, errorMessage(e));
    }
    if (response.hasError())
    {
      int errorCode = response.getErrorCode();
      // Responses with these codes are handed back to the caller as they are
      if ((errorCode == 52) || 
        (response.getErrorCode() == 61))
      {
        return response;
      }
      String errorMessage = ErrorMapper.getMessage(response, this.locale);
      if (errorCode == 55)
      {
        if (log.isInfoEnabled())
        {
          log.info("sendRequest(): Got ReportClosed error");
        }
        ReportSDKServerException.throwReportSDKServerException(
          -2147217380, errorMessage);
      }
      if (errorCode == 54)
      {
        if (response.isLogonRequired())
        {
          ReportSDKLogonException.throwReportSDKLogonException(
            -2147217393, errorMessage);
        }
        if (response.isParameterRequired())
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(
            -2147213303, errorMessage);
        }

      }

      ReportSDKException.throwReportSDKException(
        ErrorMapper.toReportErrorCode(errorCode), errorMessage);
    }

    return response;
  }

  /**
   * Uses the locale-aware message when a locale is set; with a null locale the exception's default
   * message is used.
   */
  private String errorMessage(SDKException exception)
  {
    return this.locale != null ? exception.getMessage(this.locale) : 
      exception.getMessage();
  }

  /**
   * Validating form: replaces the stored state with the caller's state and checks interactive
   * sorts.
   */
  protected void applyReportState(IReportStateInfo reportStateInfo, ServerRequest request)
    throws NullPointerException, ReportSDKException
  {
    applyReportState(reportStateInfo, request, true, true);
  }

  /**
   * Converts logon infos into connection requests, one per info, copying the user name and
   * password and replacing a missing Server Type, Database Name or ReportName with an empty
   * string. Null or empty input returns null, so the caller leaves the request's connections
   * unset.
   */
  protected List toConnectionRequests(ConnectionInfos connectionInfos)
  {
    if ((connectionInfos == null) || (connectionInfos.size() == 0))
    {
      return null;
    }

    List connections = new ArrayList();
    for (int i = 0; i < connectionInfos.size(); i++)
    {
      IConnectionInfo connectionInfo = connectionInfos.getConnectionInfo(i);
      PropertyBag attrs = connectionInfo.getAttributes();
      String server = (String)attrs.get("Server Name");
      String driver = (String)attrs.get("Server Type");
      String dbName = (String)attrs.get("Database Name");
      String rptPath = (String)attrs.get("ReportName");
      ConnectionInfoRequest cir = new ConnectionInfoRequest();
      cir.setUserName(connectionInfo.getUserName());
      cir.setPassword(connectionInfo.getPassword());
      cir.setConnectionType(0);
      cir.setApplyCredentials(true);
      cir.setServerName(server);

      if (driver != null)
        cir.setServerType(driver);
      else {
        cir.setServerType("");
      }
      if (dbName != null)
        cir.setDatabaseName(dbName);
      else {
        cir.setDatabaseName("");
      }
      if (rptPath != null)
        cir.setReportName(rptPath);
      else {
        cir.setReportName("");
      }
      connections.add(cir);
    }

    return connections;
  }

  /**
   * Converts parameter fields into requests, one per field. A field marked no-value sends a single
   * no-value entry and ignores any values it holds. A field with null values, or an empty list not
   * marked no-value, is still sent but with no values set. Null or empty input returns null.
   */
  protected List toParameterRequests(Fields fields)
    throws ReportSDKException
  {
    if ((fields == null) || (fields.size() == 0))
    {
      return null;
    }

    List parameterRequests = new ArrayList();
    for (int i = 0; i < fields.size(); i++)
    {
      IParameterField field = (IParameterField)fields.getField(i);
      ParameterFieldRequest parameterFieldRequest = new ParameterFieldRequest();
      parameterFieldRequest.setName(field.getName());
      parameterFieldRequest.setReportName(field.getReportName());
      Values values = field.getCurrentValues();
      if ((values != null) && ((values.size() > 0) || (values.getIsNoValue())))
      {
        List valueList = new ArrayList();
        if (values.getIsNoValue())
        {
          PromptValueRequest promptValueRequest = new PromptValueRequest();
          promptValueRequest.setNoValue(true);
          valueList.add(promptValueRequest);
        }
        else
        {
          for (int j = 0; j < values.size(); j++)
          {
            PromptValueRequest promptValueRequest = new PromptValueRequest();
            if ((values.getValue(j) instanceof IParameterFieldRangeValue))
            {
              IParameterFieldRangeValue paramFieldRangeValue = (IParameterFieldRangeValue)values.getValue(j);
              promptValueRequest.setRange(true);
              promptValueRequest.setLowerInclusive(paramFieldRangeValue.getLowerBoundType() == RangeValueBoundType.inclusive);
              promptValueRequest.setUpperInclusive(paramFieldRangeValue.getUpperBoundType() == RangeValueBoundType.inclusive);
              // A noBound end sets the open flag and skips its value. Inclusive is true only for
              // RangeValueBoundType.inclusive, so exclusive and noBound both send false.
              boolean isBeginValue = paramFieldRangeValue.getLowerBoundType() != RangeValueBoundType.noBound;
              promptValueRequest.setNoLowerBound(!isBeginValue);
              boolean isEndValue = paramFieldRangeValue.getUpperBoundType() != RangeValueBoundType.noBound;
              promptValueRequest.setNoUpperBound(!isEndValue);
              if (isBeginValue)
              {
                String stringValue = formatValue(paramFieldRangeValue.getBeginValue(), field.getType());
                promptValueRequest.setStartValue(stringValue);
              }
              if (isEndValue)
              {
                String stringValue = formatValue(paramFieldRangeValue.getEndValue(), field.getType());
                promptValueRequest.setEndValue(stringValue);
              }
            }
            else
            {
              IParameterFieldDiscreteValue paramFieldDiscreteValue = (IParameterFieldDiscreteValue)values.getValue(j);
              if (paramFieldDiscreteValue.getValue() == null)
              {
                // A discrete value of null is sent as a null flag rather than formatted, so
                // formatValue never sees it from here.
                promptValueRequest.setNullValue(true);
              }
              else
              {
                String stringValue = formatValue(paramFieldDiscreteValue.getValue(), field.getType());
                promptValueRequest.setStartValue(stringValue);
              }
            }
            valueList.add(promptValueRequest);
          }

        }

        parameterFieldRequest.setValues(valueList);
      }
      parameterRequests.add(parameterFieldRequest);
    }

    return parameterRequests;
  }

  /**
   * Merges the caller's sort changes into the cached server sort list and returns the whole list
   * as requests. Each incoming entry replaces the cached entry with the same group number, so the
   * changes carry into later requests. With cached groups 1 and 2 and an incoming descending sort
   * on 2, the result lists group 1 unchanged and then group 2 descending. Returns null when there
   * are no incoming sorts or no cached list.
   */
  protected List toSortRequests(SortInfos sortinfos)
    throws ReportSDKException
  {
    if ((sortinfos == null) || (sortinfos.size() == 0))
    {
      return null;
    }

    // applyReportState runs isValidInteractiveSort first, which also calls ensureSortInfos, so
    // this call normally finds the cache already filled.
    ensureSortInfos();

    if ((this.interactiveSortInfos == null) || (this.interactiveSortInfos.size() == 0))
    {
      return null;
    }

    int sortSize = sortinfos.size();
    if ((sortinfos != null) && (sortSize > 0))
    {
      for (int i = 0; i < sortSize; i++)
      {
        ISortInfo sortinfo = sortinfos.getSortInfo(i);
        int groupNumber = sortinfo.getGroupNumber();
        int index = this.interactiveSortInfos.find(groupNumber);
        if (index < 0)
        {
          // A group missing from the cached list fails the whole conversion.
          throw new ReportSDKException(-2147213309, "");
        }
        this.interactiveSortInfos.set(index, sortinfo);
      }
    }

    List sortRequests = new ArrayList();
    for (int j = 0; j < this.interactiveSortInfos.size(); j++)
    {
      ISortInfo sortinfo = this.interactiveSortInfos.getSortInfo(j);
      SortRequest sortRequest = new SortRequest();
      sortRequest.setGroupNumber(sortinfo.getGroupNumber());
      sortRequest.setSortFieldName(sortinfo.getSortFieldName());
      sortRequest.setSortDirection(sortinfo.getSortDirection().value());
      sortRequests.add(sortRequest);
    }

    return sortRequests;
  }

  /**
   * Copies the report state onto a request. With validate set, the stored state is replaced first
   * by clone(true) of the argument, or by null, so a null argument clears it and no state is
   * applied. Without validate the argument is ignored and the stored state is used; startPrompting
   * and processPrompting rely on this. Connections, parameters and the three formulas are set only
   * when present.
   */
  protected void applyReportState(IReportStateInfo reportStateInfo, ServerRequest request, boolean validate, boolean verifySort)
    throws NullPointerException, ReportSDKException
  {
    if (validate)
      if (reportStateInfo == null)
        this.reportStateInfo = null;
      else
        this.reportStateInfo = 
          ((IReportStateInfo)((ReportStateInfo)reportStateInfo).clone(true));
    if (this.reportStateInfo == null)
    {
      return;
    }

    List connectionRequests = toConnectionRequests(this.reportStateInfo.getDatabaseLogOnInfos());
    if (connectionRequests != null)
    {
      request.setConnections(connectionRequests);
    }

    List parameterRequests = toParameterRequests(this.reportStateInfo.getParameterFields());
    if (parameterRequests != null)
    {
      request.setParameters(parameterRequests);
    }

    String viewTimeSelectionFormula = this.reportStateInfo.getViewTimeSelectionFormula();
    if (viewTimeSelectionFormula != null)
    {
      request.setViewTimeSelectionFormula(viewTimeSelectionFormula);
    }

    String selectionFormula = this.reportStateInfo.getSelectionFormula();
    if (selectionFormula != null)
    {
      request.setSelectionFormula(selectionFormula);
    }

    String groupSelectionFormula = this.reportStateInfo.getGroupSelectionFormula();
    if (groupSelectionFormula != null)
    {
      request.setGroupSelectionFormula(groupSelectionFormula);
    }

    if (verifySort)
    {
      SortInfos sortinfos = this.reportStateInfo.getInteractiveSortInfos();

      // An invalid sort list fails the request before anything is sent.
      if (!isValidInteractiveSort(sortinfos))
      {
        ReportSDKException.throwReportSDKException(-2147213300, 
          SDKResourceManager.getString("Error_InvalidInteractiveSort", this.locale));
      }

      List sortRequests = toSortRequests(sortinfos);
      if (sortRequests != null)
      {
        request.setSortRequests(sortRequests);
      }
    }

    // The no-cache flag is the inverse of the client-caching flag, so a client that supports
    // caching lets the server use its cache.
    request.setNoCache(!this.reportStateInfo.getClientSupportsCaching());
  }

  /**
   * Checks a requested sort list against the server's list. Null or empty is valid. The list is
   * invalid if it has more entries than the server's, a direction other than ascending or
   * descending, a group the server lacks, or a group number repeated later in the list. Groups [3,
   * 1] pass when the server has groups 1 and 3, but [3, 3] fails.
   */
  private boolean isValidInteractiveSort(SortInfos newInteractiveSort)
    throws ReportSDKException
  {
    if ((newInteractiveSort == null) || (newInteractiveSort.size() == 0))
    {
      return true;
    }

    ensureSortInfos();

    // A failed fetch leaves the cache null, so every non-empty sort list is rejected then.
    if ((this.interactiveSortInfos == null) || (this.interactiveSortInfos.size() < newInteractiveSort.size()))
    {
      return false;
    }

    int newSortSize = newInteractiveSort.size();
    for (int i = 0; i < newSortSize; i++)
    {
      ISortInfo newSortInfo = newInteractiveSort.getSortInfo(i);

      if ((newSortInfo.getSortDirection() != SortDirection.ascendingOrder) && 
        (newSortInfo.getSortDirection() != SortDirection.descendingOrder))
      {
        return false;
      }int gn = newSortInfo.getGroupNumber();
      boolean foundGroup = false;
      int c = this.interactiveSortInfos.size();
      for (int j = 0; j < c; j++)
      {
        if (gn == this.interactiveSortInfos.getSortInfo(j).getGroupNumber())
        {
          foundGroup = true;
          break;
        }

      }

      if (!foundGroup)
      {
        return false;
      }
      // The last entry has nothing after it to compare against, so the list is valid once that
      // entry passes the group check.
      if (i == newSortSize - 1)
      {
        return true;
      }

      for (int j = i + 1; j < newSortSize; j++)
      {
        if (gn == newInteractiveSort.getSortInfo(j).getGroupNumber())
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Formats a value in the text form the server parses; null becomes NULL. For date, time and
   * date-time fields, a string already starting with date, time or datetime (in any case) passes
   * through. A Date is split into calendar fields in the default time zone, and any other value
   * throws a parameter-field exception. Numbers and currency go through formatNumber; all other
   * types use toString.
   */
  private String formatValue(Object value, FieldValueType valueType)
    throws ReportSDKException
  {
    String formattedValue = "";

    if (value == null)
    {
      formattedValue = "NULL";
    }
    else if (valueType == FieldValueType.dateField)
    {
      // A string starting with datetime also starts with date, so it passes through unchanged for
      // date fields too.
      if (((value instanceof String)) && 
        (((String)value).toLowerCase().startsWith("date")))
      {
        formattedValue = (String)value;
      }
      else
      {
        if ((value instanceof Date))
        {
          Date date = (Date)value;
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          // Calendar months are zero-based, hence the +1. The result has the form Date (year,
          // month, day), so month index 2 prints as 3.
          formattedValue = "Date (" + calendar.get(1) + ", " + 
            (calendar.get(2) + 1) + ", " + calendar.get(5) + 
            ')';
        }
        else
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, 
            null);
        }
      }
    }
    else if (valueType == FieldValueType.timeField)
    {
      if (((value instanceof String)) && 
        (((String)value).toLowerCase().startsWith("time")))
      {
        formattedValue = (String)value;
      }
      else
      {
        if ((value instanceof Date))
        {
          Date date = (Date)value;
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          // Uses the 24-hour field, so an afternoon hour of 3 prints as 15; minutes and seconds
          // are printed without padding.
          formattedValue = "Time (" + calendar.get(11) + ", " + 
            calendar.get(12) + ", " + calendar.get(13) + 
            ')';
        }
        else
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, 
            null);
        }
      }
    }
    else if (valueType == FieldValueType.dateTimeField)
    {
      // Only strings starting with datetime pass through here; a string starting with date alone
      // falls to the Date check and is rejected.
      if (((value instanceof String)) && 
        (((String)value).toLowerCase().startsWith("datetime")))
      {
        formattedValue = (String)value;
      }
      else
      {
        if ((value instanceof Date))
        {
          Date date = (Date)value;
          Calendar calendar = Calendar.getInstance();
          calendar.setTime(date);
          String retval = "DateTime (" + calendar.get(1) + ", " + 
            (calendar.get(2) + 1) + ", " + 
            calendar.get(5) + ", ";

          retval = retval + calendar.get(11) + ", " + calendar.get(12) + ", " + 
            calendar.get(13) + ')';

          formattedValue = retval;
        }
        else
        {
          ReportSDKParameterFieldException.throwReportSDKParameterFieldException(-2147213303, 
            null);
        }
      }
    }
    else if ((valueType == FieldValueType.currencyField) || 
      (valueType == FieldValueType.numberField))
    {
      formattedValue = formatNumber(value);
    }
    else
    {
      formattedValue = value.toString();
    }
    return formattedValue;
  }

  /**
   * Formats Double, Float, Integer, Long and Short in US style, with no grouping and at least 16
   * fraction digits, then trims the zeros. Integer 42 formats as 42.0000000000000000 and trims to
   * 42, and Double 0.25 gives 0.25. Other Number types and non-numbers give null.
   */
  private String formatNumber(Object number)
  {
    String formatedNumberString = null;
    if ((number instanceof Number))
    {
      NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.US);
      numberFormat.setGroupingUsed(false);
      numberFormat.setMinimumFractionDigits(16);
      if (((number instanceof Double)) || ((number instanceof Float)))
      {
        double doubleValue = ((Number)number).doubleValue();
        formatedNumberString = numberFormat.format(doubleValue);
      }
      else if (((number instanceof Integer)) || 
        ((number instanceof Long)) || ((number instanceof Short)))
      {
        long longValue = ((Number)number).longValue();
        formatedNumberString = numberFormat.format(longValue);
      }
    }

    return trimTrailingZeros(formatedNumberString);
  }

  /**
   * Removes trailing zeros after the decimal point, and the point itself when only zeros follow.
   * 1.5000 becomes 1.5 and 3.000 becomes 3. 12 has no point and is returned as it is. Null and
   * empty strings are returned unchanged.
   */
  private String trimTrailingZeros(String numberString)
  {
    if ((numberString == null) || (numberString.length() == 0))
    {
      return numberString;
    }

    String decimalPoint = ".";
    int firstZeroIndex = numberString.indexOf(decimalPoint);

    if (firstZeroIndex == -1)
    {
      return numberString;
    }

    boolean onlyZeros = true;
    // Tracks the last non-zero digit after the point; it starts at the point so that an all-zero
    // tail is cut there.
    int lastNotZeroIndex = firstZeroIndex;
    for (int i = firstZeroIndex + 1; i < numberString.length(); i++)
    {
      if (numberString.charAt(i) != '0')
      {
        onlyZeros = false;
        lastNotZeroIndex = i;
      }
    }
    if (onlyZeros)
    {
      numberString = numberString.substring(0, firstZeroIndex);
    }
    else
    {
      numberString = numberString.substring(0, lastNotZeroIndex + 1);
    }

    return numberString;
  }

  /**
   * Applies the report-part names, page data and bookmark, then overwrites the request position
   * with the context's X and Y offsets.
   */
  protected void applyDrillPartContext(IDrillReportPartRequestContext context, ServerRequest request)
  {
    if (context == null)
    {
      throw new NullPointerException();
    }

    if (!(context instanceof IDrillReportPartRequestContext))
    {
      throw new ClassCastException();
    }

    applyReportPartContext((IReportPartRequestContext)context, request);
    request.setPosition(context.getXOffset(), 
      context.getYOffset());
  }

  /**
   * Sends the first ID's data context and joins the names with PART_SEPARATOR, skipping empty
   * names after the first; IDs A, an empty name and C give A;C. Page number, page size and the
   * bookmark with its search direction come from the context, and the bookmark's third argument is
   * fixed at 0. With no IDs, empty strings are sent.
   */
  protected void applyReportPartContext(IReportPartRequestContext context, ServerRequest request)
  {
    if (context == null)
    {
      throw new NullPointerException();
    }

    if (!(context instanceof IReportPartRequestContext))
    {
      throw new ClassCastException();
    }
    ReportPartIDs ids = context.getReportPartIDs();

    String reportPartName = "";
    String dataContext = "";
    if (ids != null)
    {
      int size = ids.size();
      if (size > 0)
      {
        IReportPartID lrID = ids.getReportPartID(0);
        dataContext = lrID.getDataContext();
        reportPartName = lrID.getName();
        for (int i = 1; i < size; i++)
        {
          String lastRPName = ids.getReportPartID(i).getName();
          if (lastRPName.length() > 0)
          {
            String dColon = reportPartName + PART_SEPARATOR;
            reportPartName = dColon + lastRPName;
          }
        }
      }

    }

    request.setReportPart(reportPartName, dataContext, context.getPageNumber(), 
      context.getPageSize());

    request.setBookmark(context.getBookmark(), 
      context.getIsSearchForward(), 0);
  }

  /**
   * Encodes the subreport as Y-X:name:groupPath:page:X-Y, with the offsets repeated at both ends.
   * X offset 10, Y offset 20, name Sub, group path 0-1 and page 3 give 20-10:Sub:0-1:3:10-20.
   * Without a subreport context the request's subreport path is left unset.
   */
  protected void applySubreportContext(IRequestContext context, ServerRequest request)
  {
    ISubreportRequestContext subContext = context.getSubreportRequestContext();

    if (subContext != null)
    {
      int subPage = subContext.getPageNumber();
      String nodePath = "";

      ITotallerNodeID node = subContext.getTotallerNodeID();
      if (node != null)
      {
        IGroupPath path = node.getGroupPath();
        if (path != null)
        {
          nodePath = path.toString();
        }
      }
      String reportName = subContext.getSubreportName();
      int displayedX = subContext.getXOffset();
      int displayedY = subContext.getYOffset();

      String messageURI = "" + displayedY + '-' + displayedX + ':' + reportName + ':' + nodePath + 
        ':' + subPage + ':' + displayedX + '-' + displayedY;
      request.setSubreportPath(messageURI);
    }
  }

  /**
   * No resources are released here; the requester stays as it is.
   */
  public void dispose()
  {
  }

  /**
   * Always sets a group path, using the empty string when there is no totaller node or the node
   * has no path.
   */
  private void applyTotallerContext(IRequestContext context, ServerRequest request)
  {
    ITotallerNodeID totallerNodeID = context.getTotallerNodeID();

    if (totallerNodeID != null)
    {
      IGroupPath groupPath;
      if ((groupPath = totallerNodeID.getGroupPath()) != null)
      {
        request.setGroupPath(groupPath.toString());
      }
      else
      {
        request.setGroupPath("");
      }
    }
    else
    {
      request.setGroupPath("");
    }
  }

  /**
   * Builds a node ID from a response. A response flagged with an error gives an empty group name
   * and an empty GroupPath. Otherwise a server path such as g0=1&g1=3 becomes 1-3, which
   * GroupPath.fromString then reads. A null server path leaves the path empty.
   */
  private TotallerNodeID toTotallerNodeID(ServerResponse sresponse)
  {
    TotallerNodeID nodeID = new TotallerNodeID();
    GroupPath groupPath = new GroupPath();
    if (sresponse.hasError())
    {
      nodeID.setGroupName("");
    }
    else
    {
      nodeID.setGroupName(sresponse.getGroupName());

      String serverGroupPath = sresponse.getGroupPath();
      if (serverGroupPath != null)
      {
        // "name=value&name=value..." becomes "value-value..."
        StringBuffer gpString = new StringBuffer();
        int index;
        while ((index = serverGroupPath.indexOf('&')) >= 0)
        {
          String n = serverGroupPath.substring(0, index);
          String value = n.substring(n.indexOf('=') + 1);
          gpString.append(value + '-');
          serverGroupPath = serverGroupPath.substring(index + 1);
        }
        // A pair without = keeps its whole text, because indexOf returns -1 and substring then
        // starts at 0.
        String finalValue = serverGroupPath.substring(
          serverGroupPath.indexOf('=') + 1);
        gpString.append(finalValue);
        groupPath.fromString(gpString.toString());
      }
    }
    nodeID.setGroupPath(groupPath);

    return nodeID;
  }

  /**
   * Creates the requester once, from the saved key, report id, server, session, locale and CORBA
   * reference. It is synchronized, and the requester is assigned nowhere else, so concurrent first
   * calls create only one. Later changes to these fields do not reach an existing requester,
   * except through setRequestTracingID. Factory errors become a report SDK exception with a fixed
   * code and the cause attached.
   */
  private synchronized void ensureRequester()
    throws ReportSDKException
  {
    try
    {
      if (this.requester == null)
      {
        this.requester = PageServerRequesterFactory.getFactory().makePageServerRequester(this.state, 
          this.reportId, 
          this.serverName, this.session, 
          this.locale, 
          this.corbaService);
        if (this.requestTracingId > 0)
        {
          this.requester.setRequestTracingID(this.requestTracingId);
        }
        if (this.pageServerCookie != null)
        {
          this.requester.setPageServerCookie(this.pageServerCookie);
        }
      }
    }
    catch (SDKException e)
    {
      ReportSDKException.throwReportSDKException(-2147215357, 
        errorMessage(e), e);
    }
  }

  /**
   * Only stores the key; it takes effect when ensureRequester next creates a requester, and has no
   * effect once one exists.
   */
  public void loadState(String s)
  {
    this.state = s;
  }

  /**
   * Returns the live requester's key when there is one; otherwise it returns the loaded key, which
   * may be null.
   */
  public String saveState()
  {
    if (this.requester != null)
    {
      this.state = this.requester.getKey();
    }
    return this.state;
  }

  public DestinationPageInfo mapRecordToPage(IGroupPath groupPath, int sectionNumber, IGroupPath groupNamePath, String url)
    throws ReportSDKException
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Parses the ID as an int; null, empty and non-numeric values are ignored. A live requester gets
   * the new ID at once; otherwise ensureRequester passes it on later, and only if it is positive.
   */
  public void setRequestTracingID(String newValue)
  {
    if ((newValue != null) && (newValue.length() > 0))
    {
      try
      {
        this.requestTracingId = Integer.parseInt(newValue);
        if (this.requester != null)
        {
          this.requester.setRequestTracingID(this.requestTracingId);
        }
      }
      catch (NumberFormatException nfe)
      {
      }
    }
  }

  public Object getDocument()
  {
    throw new UnsupportedOperationException();
  }

  /**
   * Creates another report source through the factory set by setReportSourceFactory or
   * readExternal; with no factory it returns null. Factory errors are rethrown with a fixed code
   * and the original message.
   */
  public Object newReportSource(Object psURL, Locale locale)
    throws ReportSDKException
  {
    if (this.reportSourceFactory == null)
    {
      return null;
    }

    try
    {
      return this.reportSourceFactory.createReportSource(
        psURL, locale);
    }
    catch (ReportSDKException exception)
    {
      ReportSDKException.throwReportSDKException(-2147215357, 
        exception.getMessage());
    }
    return null;
  }

  /**
   * Accepts only an IReportSourceFactory2; any other object, including null, leaves the current
   * factory in place.
   */
  public void setReportSourceFactory(Object newRSFactory)
  {
    if ((newRSFactory instanceof IReportSourceFactory2))
    {
      this.reportSourceFactory = ((IReportSourceFactory2)newRSFactory);
    }
  }

  /**
   * Restores the fields from the Hashtable written by writeExternal; a null or empty table leaves
   * the defaults. The CORBA reference is rebuilt from its string form through the service
   * manager's ORB, and the report state from XML. The requester itself is not restored; it is
   * recreated on first use from the restored key, cookie and reference. A new report-source
   * factory is built when both server and session are present.
   */
  public void readExternal(ObjectInput is)
    throws IOException, ClassNotFoundException
  {
    Hashtable loadBag = (Hashtable)is.readObject();
    if ((loadBag == null) || (loadBag.isEmpty()))
    {
      return;
    }

    if (loadBag.containsKey("ProductLocale"))
      this.locale = ((Locale)loadBag.get("ProductLocale"));
    if (loadBag.containsKey("State"))
      this.state = ((String)loadBag.get("State"));
    if (loadBag.containsKey("ReportID"))
      this.reportId = loadBag.get("ReportID");
    if (loadBag.containsKey("Server"))
      this.serverName = ((String)loadBag.get("Server"));
    if (loadBag.containsKey("Session"))
      this.session = ((ISecuritySession)loadBag.get("Session"));
    if (loadBag.containsKey("PSCookie"))
      this.pageServerCookie = ((String)loadBag.get("PSCookie"));
    if (loadBag.containsKey("CORBAIOR"))
    {
      String ior = (String)loadBag.get("CORBAIOR");
      this.corbaService = ServiceMgrFactory.getServiceMgr().getORB().string_to_object(ior);
    }
    if (loadBag.containsKey("ReportStateInfo"))
    {
      XMLObjectSerializer serializer = new XMLObjectSerializer();
      try
      {
        String stateString = (String)loadBag.get("ReportStateInfo");
        this.reportStateInfo = 
          ((IReportStateInfo)serializer.load(new StringReader(stateString)));
      }
      catch (Exception serEx)
      {
        String text = PSResources.getString(PSResources.STATE_LOAD_FAILED, 
          getProductLocale());

        // Any XML load error becomes an IOException with a localized message; the cause is not
        // attached.
        throw new IOException(text);
      }

    }

    if ((this.serverName != null) && (this.session != null))
    {
      try
      {
        this.reportSourceFactory = new PSReportSourceFactory(
          this.serverName, this.session);
      }
      catch (SDKException e)
      {
        throw new SDKException.Serialization(e);
      }
    }
  }

  /**
   * Writes only non-null fields, because Hashtable rejects null values. The cookie and CORBA
   * reference come from the live requester when there is one; without a requester the restored
   * values are written back. The sort cache and prompting units are not saved.
   */
  public void writeExternal(ObjectOutput os)
    throws IOException
  {
    Hashtable saveBag = new Hashtable(10);
    if (this.locale != null)
    {
      saveBag.put("ProductLocale", this.locale);
    }
    if (this.state != null)
    {
      saveBag.put("State", this.state);
    }
    if (this.reportId != null)
    {
      saveBag.put("ReportID", this.reportId);
    }
    if (this.serverName != null)
    {
      saveBag.put("Server", this.serverName);
    }
    if (this.session != null)
    {
      saveBag.put("Session", this.session);
    }
    if ((this.requester != null) && 
      (this.requester.getPageServerCookie() != null))
    {
      saveBag.put("PSCookie", this.requester.getPageServerCookie());
    }
    else if ((this.requester == null) && (this.pageServerCookie != null))
    {
      saveBag.put("PSCookie", this.pageServerCookie);
    }
    // With a requester, its CORBA service is saved even when corbaService is also set; the ORB
    // turns it into a string form that readExternal converts back.
    if ((this.requester != null) || (this.corbaService != null))
    {
      String ior = ServiceMgrFactory.getServiceMgr().getORB().object_to_string(
        this.requester != null ? this.requester.getCORBAService() : this.corbaService);

      if (ior != null)
      {
        saveBag.put("CORBAIOR", ior);
      }
    }

    if (this.reportStateInfo != null)
    {
      XMLObjectSerializer serializer = new XMLObjectSerializer();
      StringWriter writer = new StringWriter();
      serializer.save((IXMLSerializable)this.reportStateInfo, writer);
      if (writer.toString() != null)
      {
        saveBag.put("ReportStateInfo", writer.toString());
      }

    }

    os.writeObject(saveBag);
  }

  /**
   * This source reports no capabilities; callers get null.
   */
  public PropertyBag getServerCapabilities()
    throws ReportSDKException
  {
    return null;
  }

  /**
   * Loads an object from XML text with createSerializer; any failure is logged and rethrown as a
   * report SDK exception with the cause attached.
   */
  private Object deserializeString(String xml)
    throws ReportSDKException
  {
    Object object = null;
    try
    {
      XMLObjectSerializer serializer = createSerializer();
      if (serializer == null)
      {
        log.error("deserializeObject(): Unexpected error - serializer is null!");
        ReportSDKException.throwReportSDKException(-2147467259, 
          PSResources.getString(PSResources.SERIALIZER_NULL, this.locale));
      }
      StringReader stringReader = new StringReader(xml);
      object = serializer.load(stringReader);
    }
    catch (Exception e)
    {
      log.error("deserializeObject(): XMLObjectSerializer.load() failed", e);
      ReportSDKException.throwReportSDKException(-2147467259, 
        PSResources.getString(PSResources.DESERIALIZE_FAILED, this.locale), e);
      log.warn("deserializeObject(): we should never get here!");
    }
    return object;
  }

  /**
   * Works like deserializeString, but reads the serialized object from a byte array, such as the
   * data carried in a server response.
   */
  private Object deserializeBytes(byte[] bytes)
    throws ReportSDKException
  {
    Object object = null;
    try
    {
      XMLObjectSerializer serializer = createSerializer();
      if (serializer == null)
      {
        log.error("deserializeObject(): Unexpected error - serializer is null!");
        ReportSDKException.throwReportSDKException(-2147467259, 
          PSResources.getString(PSResources.SERIALIZER_NULL, this.locale));
      }
      object = serializer.load(new ByteArrayInputStream(bytes));
    }
    catch (Exception e)
    {
      log.error("deserializeObject(): XMLObjectSerializer.load() failed", e);
      ReportSDKException.throwReportSDKException(-2147467259, 
        PSResources.getString(PSResources.DESERIALIZE_FAILED, this.locale), e);
      log.warn("deserializeObject(): we should never get here!");
    }
    return object;
  }

  /**
   * Saves an IXMLSerializable to XML text; any other object, including null, throws before
   * serializing. Save failures are logged and rethrown with the cause attached.
   */
  private String serializeObject2(Object object)
    throws ReportSDKException
  {
    String xml = null;

    if (!(object instanceof IXMLSerializable))
    {
      log.error("serializeObject(): Unexpected error - object is not serializable!");
      ReportSDKException.throwReportSDKException(-2147467259, 
        PSResources.getString(PSResources.NOT_SERIALIZABLE, this.locale));
    }
    try
    {
      XMLObjectSerializer serializer = createSerializer();
      if (serializer == null)
      {
        log.error("serializeObject(): Unexpected error - serializer is null!");
        ReportSDKException.throwReportSDKException(-2147467259, 
          PSResources.getString(PSResources.SERIALIZER_NULL, this.locale));
      }
      StringWriter writer = new StringWriter();
      serializer.save((IXMLSerializable)object, writer);

      xml = writer.toString();
    }
    catch (Exception e)
    {
      log.error("serializeObject(): XMLObjectSerializer.save() failed", e);
      ReportSDKException.throwReportSDKException(-2147467259, 
        PSResources.getString(PSResources.SERIALIZE_FAILED, this.locale), e);
      log.warn("serializeObject(): we should never get here!");
    }

    return xml;
  }

  /**
   * Gets prompting units and an info provider as XML with request type 20 and deserializes both.
   * The provider is given the session's logon token, and earlier answers held in promptingUnits
   * are applied to the units. Returns null when both deserialize to null. Every failure, including
   * a null context, is logged and replaced by one prompting-info failure code.
   */
  public PropertyBag getParamPromptingInfo(IPromptingRequestInfo context)
    throws ReportSDKException
  {
    try
    {
      ensureRequester();

      ServerRequest request = new ServerRequest();
      request.setRequestType(20);

      try
      {
        applyReportState(context.getReportStateInfo(), request);
      }
      catch (ReportSDKParameterFieldException exceParam)
      {
      }

      ServerResponse sresponse = sendRequest2(request);

      if (sresponse == null)
      {
        ReportSDKException.throwReportSDKException(-2147213266, 
          PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      }

      PromptUnitsRequest unitsReq = sresponse.getPromptUnits();
      InfoProviderRequest providerReq = sresponse.getInfoProvider();
      if ((unitsReq == null) || (providerReq == null))
      {
        ReportSDKException.throwReportSDKException(-2147213266, 
          PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      }

      PropertyBag propertyBag = new PropertyBag();

      String unitsStr = unitsReq.getXml();
      // Units are put into the bag before the null check, so a bag is returned only when at least
      // one of the two objects is non-null.
      Object units = deserializeString(unitsStr);
      propertyBag.put("Units", units);

      String infoProviderStr = providerReq.getXml();
      Object infoProvider = deserializeString(infoProviderStr);

      if ((units == null) && (infoProvider == null))
      {
        return null;
      }

      PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)infoProvider, 
        this.session.getLogonToken());
      propertyBag.put("InfoProvider", infoProvider);

      // Answers exist here only after resolveParamPromptingResult has run; before that,
      // promptingUnits is null and is passed on as it is.
      Util.applyPreviousPromptingValues(this.promptingUnits, (IPromptingUnits)units);

      return propertyBag;
    }
    catch (Exception ex)
    {
      log.error("getParamPromptingInfo(): get prompting info failed.", ex);
      ReportSDKException.throwReportSDKException(-2147213266, 
        PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      log.warn("getParamPromptingInfo(): we should never get here!");
    }return null;
  }

  /**
   * Asks the server, with request type 26, to build prompting info for the given fields; the
   * Format key in abag sets the format, which defaults to 0. The response data must deserialize to
   * a PropertyBag with the units under key "1" and the info provider under key "2". These are
   * repackaged under Units and InfoProvider, the same keys the other overload uses. An empty field
   * list, missing data or any other failure raises the prompting-info failure code.
   */
  public PropertyBag getParamPromptingInfo(IReportStateInfo reportStateInfo, Fields parameterFields, PropertyBag abag)
    throws ReportSDKException
  {
    String FORM_PROP = "Format";

    int format = 0;

    String dspProdUnit = "1";
    String dspProdIP = "2";
    try
    {
      if ((parameterFields == null) || (parameterFields.size() == 0))
      {
        log.error("getParamPromptingInfo(): Cannot handle empty field list.");
        ReportSDKException.throwReportSDKException(-2147213266, 
          PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      }

      if ((abag != null) && (abag.containsKey("Format")))
      {
        format = abag.getIntValue("Format");
      }

      ensureRequester();

      ServerRequest request = new ServerRequest();
      request.setRequestType(26);

      try
      {
        applyReportState(reportStateInfo, request);
      }
      catch (ReportSDKParameterFieldException exceParam)
      {
      }

      // The fields are sent as prompt parameters, separately from any parameters in the report
      // state applied above.
      request.setPromptParameters(toParameterRequests(parameterFields), format);

      ServerResponse sresponse = sendRequest2(request);
      if (sresponse == null)
      {
        ReportSDKException.throwReportSDKException(-2147213266, 
          PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      }

      byte[] bytes = sresponse.getData();
      if (bytes == null)
      {
        log.error("getParamPromptingInfo(): No data returned from server.");
        ReportSDKException.throwReportSDKException(-2147213266, 
          PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      }

      PropertyBag dspPropertyBag = (PropertyBag)deserializeBytes(bytes);

      Object dspUnits = dspPropertyBag.get(dspProdUnit);
      Object dspIP = dspPropertyBag.get(dspProdIP);
      if ((dspUnits == null) && (dspIP == null))
      {
        return null;
      }

      PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)dspIP, 
        this.session.getLogonToken());

      PropertyBag dotnetPropertyBag = new PropertyBag();
      dotnetPropertyBag.put("Units", dspUnits);
      dotnetPropertyBag.put("InfoProvider", dspIP);

      PromptingInfoProviderFactory.setEnterpriseToken((PromptingInfoProvider)dspIP, 
        this.session.getLogonToken());

      Util.applyPreviousPromptingValues(this.promptingUnits, (IPromptingUnits)dspUnits);

      return dotnetPropertyBag;
    }
    catch (Exception ex)
    {
      log.error("getParamPromptingInfo(): get prompting info failed.", ex);
      ReportSDKException.throwReportSDKException(-2147213266, 
        PSResources.getString(PSResources.PROMPTING_INFO_FAILED, this.locale));
      log.warn("getParamPromptingInfo(): we should never get here!");
    }return null;
  }

  /**
   * Sends the user's prompting result with request type 21 and reads back the resolved parameters
   * and connections. Resolve-units results are first merged into promptingUnits so that later
   * getParamPromptingInfo calls can apply them. The returned bag holds Parameters and DBConns only
   * when each is non-empty, so an empty result gives an empty bag.
   */
  public PropertyBag resolveParamPromptingResult(IPromptingRequestInfo context, Object unitsResult)
    throws ReportSDKException
  {
    try
    {
      ensureRequester();

      ServerRequest request = new ServerRequest();
      request.setRequestType(21);
      String promptResultStr = null;
      try
      {
        applyReportState(context.getReportStateInfo(), request);
      }
      catch (ReportSDKParameterFieldException exceParam)
      {
      }
      if ((unitsResult instanceof IPromptingResolveUnits))
      {
        if (this.promptingUnits == null)
          this.promptingUnits = new PromptingUnits();
        Util.buildPromptingUnits((IPromptingResolveUnits)unitsResult, this.promptingUnits);
      }
      // The whole result object is serialized whether or not it was merged above; a result that is
      // not serializable fails here.
      promptResultStr = serializeObject2(unitsResult);

      PromptResultRequest promptResultRequest = new PromptResultRequest();
      promptResultRequest.setXml(promptResultStr);
      request.setPromptResult(promptResultRequest);

      ServerResponse sresponse = sendRequest2(request);
      if (sresponse == null)
      {
        ReportSDKException.throwReportSDKException(-2147213265, 
          PSResources.getString(PSResources.RESOLVE_PROMPTING_FAILED, this.locale));
      }

      // Resolved fields get usage 1, the in-use bit set by getPromptParameterFields; null entries
      // in the list are skipped.
      Fields fields = new Fields();
      List fieldResList = sresponse.getResolvedParameters();
      for (int i = 0; i < fieldResList.size(); i++)
      {
        ParameterResponse fieldRes = (ParameterResponse)fieldResList.get(i);
        if (fieldRes != null)
        {
          ParameterField field = new ParameterField();
          field.setUsage(1);
          field.setName(fieldRes.getName());

          String reportName = fieldRes.getReportName();
          if ((reportName != null) && (reportName.length() > 0))
          {
            field.setReportName(reportName);
          }
          field.setIsOptionalPrompt(fieldRes.isOptionalPrompt());

          List vals = fieldRes.getValues();
          int nType = fieldRes.getValueType();
          field.setType(toFieldValueType(nType));
          applyCurrentValues(vals, nType, field);

          fields.add(field);
        }
      }

      // Unlike getPromptDatabaseLogOnInfos, resolved connections carry the user name, password and
      // server type.
      ConnectionInfos connectionInfos = new ConnectionInfos();
      List connectionResList = sresponse.getResolvedConnections();
      for (int i = 0; i < connectionResList.size(); i++)
      {
        ConnectionResponse res = (ConnectionResponse)connectionResList.get(i);

        ConnectionInfo connectionInfo = new ConnectionInfo();
        connectionInfo.setKind(ConnectionInfoKind.SQL);

        connectionInfo.setUserName(res.getUserName());
        connectionInfo.setPassword(res.getPassword());

        PropertyBag pBag = new PropertyBag();
        pBag.put("Server Name", res.getServerName());

        if (res.getServerType() != null)
        {
          pBag.put("Server Type", res.getServerType());
        }
        if (res.getDatabaseName() != null)
        {
          pBag.put("Database Name", res.getDatabaseName());
        }

        if ((res.getReportName() != null) && 
          (res.getReportName().length() > 0))
        {
          pBag.put("ReportName", res.getReportName());
        }

        connectionInfo.setAttributes(pBag);
        connectionInfos.add(connectionInfo);
      }

      PropertyBag propertyBag = new PropertyBag();
      if (fields.size() > 0)
      {
        propertyBag.put("Parameters", fields);
      }
      if (connectionInfos.size() > 0)
      {
        propertyBag.put("DBConns", connectionInfos);
      }
      return propertyBag;
    }
    catch (Exception ex)
    {
      log.error("resolveParamPromptingResult(): resolve prompting result failed.", ex);
      ReportSDKException.throwReportSDKException(-2147213265, 
        PSResources.getString(PSResources.RESOLVE_PROMPTING_FAILED, this.locale));
      log.warn("resolveParamPromptingResult(): we should never get here!");
    }return null;
  }

  /**
   * Converts the server's value entries into current values on the field. A no-value entry only
   * sets the no-value flag, and a discrete entry becomes a discrete value, null when flagged. A
   * range entry sets each end either to noBound or to its value with an inclusive or exclusive
   * bound. An empty list leaves the field unchanged.
   */
  private void applyCurrentValues(List currentEntries, int nType, ParameterField field)
  {
    if (currentEntries.size() > 0)
    {
      Values currentValues = new Values();
      for (int j = 0; j < currentEntries.size(); j++)
      {
        PromptValueRequest request = (PromptValueRequest)currentEntries.get(j);
        if (request.isNoValue())
        {
          currentValues.setIsNoValue(true);
        }
        else if (!request.isRange())
        {
          ParameterFieldDiscreteValue value = new ParameterFieldDiscreteValue();
          if (request.isNullValue())
          {
            value.setValue(null);
            currentValues.add(value);
          }
          else
          {
            value.setValue(convertValue(request.getStartValue(), nType));
            currentValues.add(value);
          }
        }
        else
        {
          ParameterFieldRangeValue value = new ParameterFieldRangeValue();
          if (request.hasNoLowerBound())
          {
            value.setLowerBoundType(RangeValueBoundType.noBound);
          }
          else
          {
            value.setBeginValue(convertValue(request.getStartValue(), nType));
            if (request.isLowerInclusive())
            {
              value.setLowerBoundType(RangeValueBoundType.inclusive);
            }
            else
            {
              value.setLowerBoundType(RangeValueBoundType.exclusive);
            }
          }
          if (request.hasNoUpperBound())
          {
            value.setUpperBoundType(RangeValueBoundType.noBound);
          }
          else
          {
            value.setEndValue(convertValue(request.getEndValue(), nType));
            if (request.isUpperInclusive())
            {
              value.setUpperBoundType(RangeValueBoundType.inclusive);
            }
            else
            {
              value.setUpperBoundType(RangeValueBoundType.exclusive);
            }
          }

          currentValues.add(value);
        }
      }
      field.setCurrentValues(currentValues);
    }
  }

  /**
   * Starts a prompting session with request type 22 using the stored report state. The units, info
   * provider and options are serialized to XML and sent, and the response data is deserialized
   * into the prompting result. Any failure becomes a PromptingException with code 15001, carrying
   * the underlying message or a default message when that is empty.
   */
  public IPromptingResult startPrompting(IPromptingUnits units, IPromptingInfoProvider infoProvider, IPromptingOption options)
    throws PromptingException
  {
    try
    {
      ensureRequester();

      ServerRequest request = new ServerRequest();
      request.setRequestType(22);

      try
      {
        // Null with validate off uses the stored reportStateInfo rather than clearing it; a
        // parameter-required error while applying it is ignored.
        applyReportState(null, request, false, true);
      }
      catch (ReportSDKParameterFieldException exceParam)
      {
      }

      if (options != null)
      {
        IPromptingRenderOption renderOption = options.getRenderOption();

        if ((renderOption instanceof IPromptingHTMLRenderOption))
        {
          IPromptingHTMLRenderOption htmlRenderOption = (IPromptingHTMLRenderOption)renderOption;
          // Clears the context handle on the caller's HTML render option before serializing, so
          // the options sent carry no handle; the caller's object stays changed afterwards.
          htmlRenderOption.setContextHandleID(null);
        }
      }

      String unitsStr = serializeObject2(units);
      String infoProviderStr = serializeObject2(infoProvider);
      String optionsStr = serializeObject2(options);
      if ((unitsStr == null) || (infoProviderStr == null) || (optionsStr == null))
      {
        PromptingException.throwPromptingException(15001, 
          PSResources.getString(PSResources.START_PROMPTING_FAILED, this.locale));
      }

      PromptUnitsRequest unitsRequest = new PromptUnitsRequest();
      unitsRequest.setXml(unitsStr);

      InfoProviderRequest infoProviderRequest = new InfoProviderRequest();
      infoProviderRequest.setXml(infoProviderStr);

      RenderOptionRequest renderOptionRequest = new RenderOptionRequest();
      renderOptionRequest.setXml(optionsStr);

      request.setPromptingInput(unitsRequest, infoProviderRequest, renderOptionRequest);

      ServerResponse sresponse = sendRequest2(request);
      if (sresponse == null)
      {
        PromptingException.throwPromptingException(15001, 
          PSResources.getString(PSResources.START_PROMPTING_FAILED, this.locale));
      }

      byte[] bytes = sresponse.getData();
      if (bytes == null)
      {
        PromptingException.throwPromptingException(15001, 
          PSResources.getString(PSResources.START_PROMPTING_FAILED, this.locale));
      }

      return (IPromptingResult)deserializeBytes(bytes);
    }
    catch (Exception ex)
    {
      log.error("startPrompting(): startPrompting failed.", ex);
      String errorMsg = ex.getLocalizedMessage();
      if ((errorMsg == null) || (errorMsg.length() == 0))
      {
        errorMsg = PSResources.getString(PSResources.START_PROMPTING_FAILED, this.locale);
      }
      PromptingException.throwPromptingException(15001, 
        errorMsg, ex);
      log.warn("startPrompting(): we should never get here!");
    }return null;
  }

  /**
   * Sends prompting feedback with request type 23 under the stored report state and returns the
   * deserialized result. Values from HTML feedback are also sent as a separate field. Failures
   * become code 15002 with the underlying message, or a default message when that is empty.
   */
  public IPromptingResult processPrompting(IPromptingFeedback feedback)
    throws PromptingException
  {
    try
    {
      ensureRequester();

      ServerRequest request = new ServerRequest();
      request.setRequestType(23);

      try
      {
        applyReportState(null, request, false, true);
      }
      catch (ReportSDKParameterFieldException exceParam)
      {
      }

      String feedbackStr = serializeObject2(feedback);
      if (feedbackStr == null)
      {
        PromptingException.throwPromptingException(15002, 
          PSResources.getString(PSResources.PROCESS_PROMPTING_FAILED, this.locale));
      }

      PromptFeedbackRequest feedbackRequest = new PromptFeedbackRequest();
      feedbackRequest.setXml(feedbackStr);

      request.setPromptFeedback(feedbackRequest);

      if ((feedback instanceof IPromptingHTMLFeedback))
      {
        IPromptingHTMLFeedback htmlFeedback = (IPromptingHTMLFeedback)feedback;
        String values = htmlFeedback.getValues();
        if (values != null)
        {
          request.setFeedbackValues(values);
        }
      }

      ServerResponse sresponse = sendRequest2(request);
      if (sresponse == null)
      {
        PromptingException.throwPromptingException(15002, 
          PSResources.getString(PSResources.PROCESS_PROMPTING_FAILED, this.locale));
      }

      byte[] bytes = sresponse.getData();
      if (bytes == null)
      {
        PromptingException.throwPromptingException(15002, 
          PSResources.getString(PSResources.PROCESS_PROMPTING_FAILED, this.locale));
      }

      return (IPromptingResult)deserializeBytes(bytes);
    }
    catch (Exception ex)
    {
      log.error("processPrompting(): processPrompting failed.", ex);
      String errorMsg = ex.getLocalizedMessage();
      if ((errorMsg == null) || (errorMsg.length() == 0))
      {
        errorMsg = PSResources.getString(PSResources.PROCESS_PROMPTING_FAILED, this.locale);
      }
      PromptingException.throwPromptingException(15002, 
        errorMsg, ex);
      log.warn("processPrompting(): we should never get here!");
    }return null;
  }

  /**
   * Asks for export information with request type 27, for the named format and info type under the
   * caller's report state, and returns the server's string.
   */
  public String getExportInfo(IGetExportInfoRequestContext context)
    throws ReportSDKException
  {
    ensureRequester();

    if (context == null)
    {
      throw new NullPointerException();
    }

    ServerRequest request = new ServerRequest();
    request.setRequestType(27);
    applyReportState(context.getReportStateInfo(), request);
    request.setExportFormatName(context.getExportFormatName());
    request.setExportInfoType(context.getExportInfoType());
    ServerResponse sresponse = sendRequest2(request);

    return sresponse.getExportInfo();
  }
}
