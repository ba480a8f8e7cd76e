package com.dranetor.sdk.plugin.desktop.internal;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;

/**
 * The groups a principal belongs to: the relation bag and the admin properties that carry the
 * groups joined and left to the CMS.
 */
public class UserGroupAssociates extends ObjectRelatives
{
    public UserGroupAssociates(Integer relationID, Integer addID, Integer delID, IProperties props, boolean isNew)
            throws SDKException
    {
        initialize(props, IDHelper.idToName(relationID), IDHelper.idToName(addID), IDHelper.idToName(delID), null,
                null, false, false, false, isNew);
    }
}
