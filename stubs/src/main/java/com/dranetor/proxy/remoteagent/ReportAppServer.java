// Stand-in for the report application server (another product's server, a report engine): a plain
// in-process server that lets the report-add helper run. It renders nothing.
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Answers report-add requests in process. The request bag carries the report's InfoObject delta,
 * its title and the ID of the file-transfer object that holds the uploaded report file. The report
 * is taken as it is: the result carries the same delta and title, the uploaded file stays in the
 * transfer object as the report file (HasReportFile when the transfer object holds a file, which the
 * server reads from the CMS in the request's user session), and no thumbnail is made.
 */
public class ReportAppServer
{
    public ResultInfo sendOneRequest(int requestID, GenericRequest request)
    {
        if (request == null || !(request.getObject() instanceof PropertyBag))
        {
            return new ResultInfo(1, "request " + requestID + " carries no property bag", null);
        }
        PropertyBag in = (PropertyBag)request.getObject();
        if (!in.containsKey("InfoObjectDelta"))
        {
            return new ResultInfo(2, "request " + requestID + " carries no InfoObject delta", null);
        }
        PropertyBag out = new PropertyBag();
        out.putStringValue("InfoObjectDelta", in.getStringValue("InfoObjectDelta"));
        out.putStringValue("ReportTitle", in.getStringValue("ReportTitle"));
        try
        {
            IInfoStore store = (IInfoStore)CrystalEnterprise.getSessionMgr().getSession(in.getStringValue("UserSession")).getService("InfoStore");
            out.putBooleanValue("HasReportFile", store.query("SELECT SI_ID FROM CI_INFOOBJECTS WHERE SI_ID="
                    + in.getIntValue("FileTransferObjectID") + " AND SI_FILES.SI_NUM_FILES > 0").size() > 0);
        }
        catch (SDKException e)
        {
            return new ResultInfo(3, "request " + requestID + ": " + e.getMessage(), null);
        }
        out.putBooleanValue("HasThumbnailFile", false);
        return new ResultInfo(0, null, out);
    }
}
