// Stand-in for the request protocol of the report application server (another product), which no
// registry serves: only the members the project calls.
package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.IXMLSerializable;

/**
 * The answer of the report application server: a result code (0 for success), an error message
 * and a result object.
 */
public class ResultInfo
{
    private final int resultCode;
    private final String errorMsg;
    private final IXMLSerializable resultObj;

    public ResultInfo(int resultCode, String errorMsg, IXMLSerializable resultObj)
    {
        this.resultCode = resultCode;
        this.errorMsg = errorMsg;
        this.resultObj = resultObj;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    /**
     * The server's message; with withCode, prefixed by the result code.
     */
    public String getErrorMsg(boolean withCode)
    {
        return withCode ? "[" + resultCode + "] " + errorMsg : errorMsg;
    }

    public IXMLSerializable getResultObj()
    {
        return resultObj;
    }
}
