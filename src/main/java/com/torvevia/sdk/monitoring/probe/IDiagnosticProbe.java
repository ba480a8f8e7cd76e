/*
 * Contract for probes run by DiagnosticProbeManager, returning their own result object.
 */
package com.torvevia.sdk.monitoring.probe;

import com.dranetor.sdk.framework.IEnterpriseSession;

public interface IDiagnosticProbe extends IProbe
{
    public IDiagnosticProbeResult executeDiagnosticProbe(IEnterpriseSession entSession);
}
