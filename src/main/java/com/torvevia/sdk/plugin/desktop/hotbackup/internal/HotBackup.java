/*
 * Exposes an info object's hot backup settings as typed accessors over its property bag: a window
 * duration, a hot backup flag and a legacy support flag. Every getter reads straight from
 * properties() and every setter writes through setProperty, so nothing is cached here and the
 * object's property store is the only shared state. Only the duration setter checks its input
 * before writing.
 */
package com.torvevia.sdk.plugin.desktop.hotbackup.internal;

import com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * Hot Backup needed to allow the SDK to generate it.
 */
public class HotBackup extends AbstractInfoObject implements IHotBackup
{
    /** Minimum duration of the window. */
    private static final int MINIMUM_VALID_DURATION = 1;
    
    /** Maximum duration of the window. */
    private static final int MAXIMUM_VALID_DURATION = 1008000;

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup#getMaxDuration()
     */
    public int getMaxDuration() throws SDKException
    {
        return properties().getInt(PropertyIDs.SI_HOT_BACKUP_WINDOW);
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup#setMaxDuration(int)
     */
    public void setMaxDuration(int maxDuration) throws SDKException
    {
        // Both bounds are inclusive: 1 and 1008000 are stored, while 0, negative values and
        // 1008001 throw before any property is written, which leaves the previous window
        // unchanged.
        if( maxDuration > MAXIMUM_VALID_DURATION || maxDuration < MINIMUM_VALID_DURATION )
        {
            // The exception receives the bounds as decimal strings, "1" and "1008000", so it can
            // report the accepted range.
            throw new SDKException.HotBackupInvalidValue(
                Integer.toString( MINIMUM_VALID_DURATION ),
                Integer.toString( MAXIMUM_VALID_DURATION ) );
        }
        
        setProperty( PropertyIDs.SI_HOT_BACKUP_WINDOW, maxDuration );
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup#isHotBackupEnabled()
     */
    public boolean isHotBackupEnabled() throws SDKException
    {
        return properties().getBoolean( PropertyIDs.SI_ENABLE_HOT_BACKUP );
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup#setHotBackupEnabled(boolean)
     */
    public void setHotBackupEnabled(boolean enableHotBackup) throws SDKException
    {
        // The flag is written without any check and does not touch the window duration or the
        // legacy support flag.
        setProperty( PropertyIDs.SI_ENABLE_HOT_BACKUP, enableHotBackup );
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup#setLegacySupportEnabled(boolean)
     */
    public void setLegacySupportEnabled(boolean enableLegacySupport) throws SDKException
    {
        setProperty( PropertyIDs.SI_HOT_BACKUP_LEGACY_SUPPORT, enableLegacySupport );
    }

    /* (non-Javadoc)
     * @see com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup#isLegacySupportEnabled()
     */
    public boolean isLegacySupportEnabled() throws SDKException
    {
        return properties().getBoolean( PropertyIDs.SI_HOT_BACKUP_LEGACY_SUPPORT );
    }
    

}
