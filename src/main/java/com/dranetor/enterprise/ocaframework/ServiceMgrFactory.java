package com.dranetor.enterprise.ocaframework;

/**
 * Makes the one service manager of the process and starts its background work.
 */
public class ServiceMgrFactory
{
    private static ServiceMgr s_serviceMgr;

    public static synchronized IServiceMgr getServiceMgr()
    {
        if (s_serviceMgr == null)
        {
            ServiceMgr mgr = new ServiceMgr();
            mgr.initialize();
            s_serviceMgr = mgr;
        }
        return s_serviceMgr;
    }
}
