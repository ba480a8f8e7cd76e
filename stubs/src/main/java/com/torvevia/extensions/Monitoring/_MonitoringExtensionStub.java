// Stand-in for the generated client stub of the MonitoringExtension IDL interface.
package com.torvevia.extensions.Monitoring;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;

/**
 * Stand-in for the generated client stub of the MonitoringExtension IDL interface: each call goes
 * to the in-process servant its delegate holds (the stand-in ORB has no transport).
 */
public class _MonitoringExtensionStub extends ObjectImpl implements MonitoringExtension {

    public String[] _ids() {
        return new String[] { MonitoringExtensionHelper.id(), "IDL:WICDZExtensions/Extension:1.0" };
    }

    private MonitoringExtensionOperations servant() {
        checkAlive();
        return (MonitoringExtensionOperations) _get_delegate().servant();
    }

    public ExtensionDescriptor getDescriptor() throws ExtensionMgmtException {
        return servant().getDescriptor();
    }

    public void remove() throws ExtensionMgmtException {
        servant().remove();
    }

    public boolean pingExtensions(ExtensionClientInfo[] clients) throws ExtensionMgmtException {
        return servant().pingExtensions(clients);
    }

    public ResourceInfo[] getLifeCycleResourceInfoList() throws ExtensionMgmtException {
        return servant().getLifeCycleResourceInfoList();
    }

    public PJSServiceProfilingServiceInfo[] getServiceProfilingInfoList() throws ExtensionMgmtException {
        return servant().getServiceProfilingInfoList();
    }

    public void clearServiceProfilingInfoList() throws ExtensionMgmtException {
        servant().clearServiceProfilingInfoList();
    }

    public double[] getElapsedTimeHistory(String serviceName) throws ExtensionMgmtException {
        return servant().getElapsedTimeHistory(serviceName);
    }

    public PJSServiceActivityInfo[] getCurrentActivityInfoList() throws ExtensionMgmtException {
        return servant().getCurrentActivityInfoList();
    }
}
