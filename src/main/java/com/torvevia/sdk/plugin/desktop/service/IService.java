package com.torvevia.sdk.plugin.desktop.service;

import java.util.Set;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A service (InfoObject kind Service); its parent services are the ids of the services it depends on
 * (SI_SERVICE_DEPENDENCIES).
 */
public interface IService extends IInfoObject
{
    String KIND = "Service";

    Set<Integer> getParentService() throws SDKException;
}
