// Stand-in for the report application server (another product's server, a report engine): a plain
// in-process server that lets the report-add helper run. It renders nothing.
package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.lib.PropertyBag;

/**
 * Answers report-add requests in process. The request bag carries the report's InfoObject delta,
 * its title and the ID of the file-transfer object that holds the uploaded report file. The report
 * is taken as it is: the result carries the same delta and title, the uploaded file stays in the
 * transfer object as the report file (HasReportFile when a transfer object was given), and no
 * thumbnail is made.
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
        out.putBooleanValue("HasReportFile", in.getIntValue("FileTransferObjectID") != 0);
        out.putBooleanValue("HasThumbnailFile", false);
        return new ResultInfo(0, null, out);
    }
}
