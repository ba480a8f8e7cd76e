package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage.BatchErrorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKServerException;

/**
 * A CMS error of an InfoStore call; a batch error also names the objects that failed.
 */
public class InfoStoreException extends SDKServerException
{
    private static final long serialVersionUID = 1L;

    private final int[] m_batchErrorIDs;

    InfoStoreException(oca_abuse abuse, int[] batchErrorIDs)
    {
        super(abuse.errCode, abuse.details, abuse);
        m_batchErrorIDs = batchErrorIDs;
    }

    public static InfoStoreException map(oca_abuse abuse)
    {
        int[] ids = new int[0];
        if (abuse.supplErrInfo != null)
        {
            try
            {
                ids = BatchErrorHelper.extract(abuse.supplErrInfo).failedItems;
            }
            catch (RuntimeException e)
            {
                // the supplement holds no batch error
            }
        }
        return new InfoStoreException(abuse, ids);
    }

    public int[] getBatchErrorIDs()
    {
        return m_batchErrorIDs;
    }
}
