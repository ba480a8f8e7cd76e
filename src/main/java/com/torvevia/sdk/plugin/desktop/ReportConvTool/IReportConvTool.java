package com.torvevia.sdk.plugin.desktop.ReportConvTool;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The report conversion tool application object: whether the "powered by" logo is shown, and the
 * connection type.
 */
public interface IReportConvTool extends IInfoObject
{
    public boolean isPoweredByLogoShown() throws SDKException;

    public void setPoweredByLogoShown(boolean bUsePwrBy);

    public int getConnection() throws SDKException;

    public void setConnection(int connection) throws SDKException;
}
