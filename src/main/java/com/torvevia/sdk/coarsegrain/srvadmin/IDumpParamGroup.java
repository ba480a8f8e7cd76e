package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.Collection;

/**
 * A group of parameters.
 */
public interface IDumpParamGroup extends IDumpParam
{
    Collection<IDumpParam> getParams();
}
