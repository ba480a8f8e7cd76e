package com.torvevia.sdk.plugin.desktop.pquery;

import com.torvevia.sdk.plugin.desktop.MDAClientPropertyIDs;

/**
 *
 * Field ID's for a persistence query.<br>
 * Access these fields using
 * the following syntax :<br>
 * <code>
 * <br>
 * IProperties query =  (IProperties)(persistenceQuery.properties().getProperty(<b>MDAClientPropertyIDs.SI_QUERIES</b>).getValue());<br>
 * <br>
 * </code>
 */
public class PQueryIDs extends MDAClientPropertyIDs {
}
