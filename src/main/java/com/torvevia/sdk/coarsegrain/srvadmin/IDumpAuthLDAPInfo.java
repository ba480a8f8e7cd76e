package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The settings of an authentication plugin.
 */
public interface IDumpAuthLDAPInfo
{
}
