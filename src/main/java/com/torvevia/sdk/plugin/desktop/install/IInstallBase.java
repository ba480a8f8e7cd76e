package com.torvevia.sdk.plugin.desktop.install;

import com.torvevia.sdk.plugin.desktop.common.IInstalledObjects;
import com.torvevia.sdk.plugin.desktop.common.INameValuePairs;
import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * Information about an installation profile.
 */
public interface IInstallBase 
{
    /**
     * Install.initialize writes this value as SI_PARENTID, so changing it changes the parent of
     * every initialized Install.
     */
    static final int TYPEID  = 53;
	static final String KIND = "Install";
	static final String PROGID = "CrystalEnterprise.Install";

    /**
     * Returns the container nodes that will be created/influenced by this installation.
     * 
     * @return The container nodes that will be created/influenced by this installation.
     * @throws SDKException
     */
    public IInstalledObjects getInstalledContainers() throws SDKException;

    /**
     * Returns the services that will be created/influenced
     * by this installation.
     * 
     * @return The services that will be created/influenced by this installation.
     * @throws SDKException
     */
    public IInstalledObjects getInstalledServices() throws SDKException;

    /**
     * Returns the enterprise nodes affiliated with this installation.
     * 
     * @return The enterprise nodes affiliated with this installation.
     * @throws SDKException
     */
    public Set getEnterpriseNodes() throws SDKException;

    /**
     * Returns the placeholders specific to this installation.
     * 
     * @return The placeholders specific to this installation.
     */
    public INameValuePairs getPlaceholders();
}
