package com.torvevia.sdk.monitoring.plugin.desktop.probe;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

/**
 * IInfoObject that represents a Probe Info object.
 */
public interface IProbeInfoObject extends IInfoObject, IProbeInfoObjectBase, ISchedulable
{

}
