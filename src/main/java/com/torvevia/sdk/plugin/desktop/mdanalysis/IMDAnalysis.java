package com.torvevia.sdk.plugin.desktop.mdanalysis;

import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.dranetor.sdk.occa.infostore.ICategoryContent;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Set;

/**
 * The <code>IMDAnalysis</code> object represents a MDAnalysis object (the repository correspondent of the desktop AMW).
 * <p>
 * Note: Use the <code>InfoStore</code> to create the <code>IMDAnalysis</code> object.<br>
 * 
 * Example:<br>
 * <code>MDAnalysis mda = infoStore.newInfoObject("CrystalEnterprise.MDAnalysis", "myObject");</code>
 */
public interface IMDAnalysis extends IInfoObject, ICategoryContent, IMigrationPlugin {

	/**
     * Gets the connections that can be used by the query panels in this MDAnalysis object.
     * <p>
     * @return A <code>Set</code> of <code>IConnection</code> objects.
     * 
     * @see IConnection
     */
	public Set getConnections();

    /** 
     * Sets the connections that can be used by the query panels from this MDAnalysis object.
     * <p>
     * @param connections A <code>Set</code> of <code>IConnection</code> objects.
     * 
     * @see #getConnections()
     * @see IConnection
     */
	public void setConnections(Set connections);

}
