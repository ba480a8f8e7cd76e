package com.dranetor.sdk.occamgr.internal;

/**
 * Gives the one OCCA manager of the process.
 */
public class OCCAMgrFactory
{
    private static final OCCAMgr s_mgr = new OCCAMgr();

    public static OCCAMgr getOCCAMgr()
    {
        return s_mgr;
    }
}
