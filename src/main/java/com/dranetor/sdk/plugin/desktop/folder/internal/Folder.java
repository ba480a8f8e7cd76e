/*
 * A container object that reads its folder path from a nested SI_PATH property bag. It takes part
 * in migration by having the migration store update its top-level rights. getPath returns the
 * names in the order of consecutive property IDs, and returns null whenever the path is absent or
 * empty.
 */
package com.dranetor.sdk.plugin.desktop.folder.internal;

import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractContainer;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.plugin.desktop.folder.IFolder;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Locale;

public class Folder extends AbstractContainer implements IFolder
{
    public String[] getPath()
    {
        IProperty ip = this.getProperty(PropertyIDs.SI_PATH);
        if (ip == null)
        {
            return null;
        }
        IProperties bag = (IProperties) ip.getValue();
        if (bag == null)
        {
            return null;
        }
        Integer nFolders = ((Integer) bag.getProperty(PropertyIDs.SI_NUM_FOLDERS).getValue());
        // Null is returned rather than an empty array when the count is missing, zero or negative.
        if (nFolders == null || nFolders.intValue() <= 0)
        {
            return null;
        }
        int numFolders = nFolders.intValue();
        String[] path = new String[numFolders];

        // folder names follow SI_FOLDER_NAME0 in consecutive property IDs
        int pathIdx = PropertyIDs.SI_FOLDER_NAME0.intValue()+1;
        // For example, with a count of 3 the names are read from IDs base+1, base+2 and base+3,
        // where base is the value of SI_FOLDER_NAME0, and they fill path[0] to path[2].
        for (int i=0; i<numFolders; i++)
        {
            path[i] =
                     ((String) bag.getProperty((new Integer(pathIdx+i))).getValue());
        }

        return path;
    }

    public IMigrationUpdateResult updateInfoObject(int targetVersion,
                     IMigrationSource migrationSourceAPI,
                     IMigrationDestination migrationDestAPI,
                     IMigrationStore migrationStoreAPI,
                     Locale userLocale) throws SDKException
    {
        // A new result from the store collects whatever updateTopLevelRights reports.
        // targetVersion and userLocale are passed through unchanged, together with this folder and
        // its info store.
        IMigrationUpdateResult uResult = migrationStoreAPI.newUpdateResultInstance();
        IInternalInfoStore is = getInfoStore();
        migrationStoreAPI.updateTopLevelRights(uResult, targetVersion, is,
                                               userLocale, this);
        return uResult;
    }
}
