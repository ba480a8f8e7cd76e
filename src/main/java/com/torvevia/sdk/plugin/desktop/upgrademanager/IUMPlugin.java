package com.torvevia.sdk.plugin.desktop.upgrademanager;

/**
 * Describes a Plug-in object registered as an UM enhanced document.
 */
public interface IUMPlugin
{
    /**
     * Identifies the CMS Type to whom this UM app plug-in applies
     *
     * @return ID of the associated plug-in 
     */
    int getID();

    /**
     * @return the mode to use to import an object (SI_OPTION)
     */
    WriteMode getWriteMode();

    /**
     * Description of the prompts that the UM framework will fill out
     * before executing the processor.
     * 
     * @return prompts which should be filled out before import
     */
    IUMPrompts getPrompts();
    
    /**
     * @return True if the Destination content should be overwritten
     */
    Boolean getOverwriteContentUserConfigurable();

    /**
     * Keep the constants in id order, with no gaps.
     */
    static enum WriteMode
    {
        /** Writes property bag and security data into CMS **/
        IMPORT_PROPERTY_AND_SECURITY(0),
        /** Writes property bag data into CMS **/
        IMPORT_PROPERTY_ONLY(1),
        /** Writes security data into CMS **/
        IMPORT_SECURITY_ONLY(2);

        WriteMode(int id)
        {
            // SI_OPTION values are mapped back to a WriteMode by indexing values(), so each id
            // must equal its declaration position. The check runs only when assertions are
            // enabled.
            assert ordinal() == id; // Maintain consistency w/ standard enums.
        }
    }
}
