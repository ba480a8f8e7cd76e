package com.torvevia.sdk.framework.xsd.pluginmetadata.internal;

import com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperty;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the xsd text of each plugin kind from the repository and the parsed files built from it.
 */
public class XSDManager
{
    /**
     *  This field , if not null , will be used to find our local xsd
     */
    private static String defaultLocation = null;

    /**
     *  We map the kind name of a plugin to the text of its xsd
     */
    private HashMap xsdNamesByKind = new HashMap();


    /**
     * Maps the kind name of a plugin to its parsed XSDFile
     */
    private HashMap xsdMap = new HashMap();

    static String getXSDFileNameForKind(String kindName)
    {

        // e.g. CrystalEnterprise.Report gives BusinessObjects_CrystalEnterprise_Report.xsd.
        return "BusinessObjects_" + kindName.replace('.','_') + ".xsd";
    }

    private static String getXSDPath(String kindName)
    {
        return defaultLocation + "/" + getXSDFileNameForKind(kindName);
    }
    /**
     *  If non <code>null</code> , it will be used to search for our local xsds.
     *  @param defaultLoc the directory searched for local xsds.
     */
    public static void setDefaultLocation(String defaultLoc)
    {
        // The location is static, so it applies to every manager in the process.
        defaultLocation = defaultLoc;
    }

    /**
     *  This method will return a string representing the filename for an xsd.
     */
    static String getNthLocalFilename(String origFilename, int n)
    {
        // n is zero padded to three digits, e.g. 7 gives name.007 and 42 gives name.042. From 1000
        // on only the last three digits are kept, so 1234 gives name.234.
        String nStr = "00" + Integer.toString(n);
        nStr = nStr.substring(nStr.length()-3, nStr.length());
        return origFilename + "." + nStr;
    }

    XSDManager(IInfoStore infostore) throws XSDException
    {
        try
        {


            /**
             *  Query the repository for plugin objects.
             */
            final String query = "SELECT SI_KIND,SI_PLUGIN_XSD FROM CI_SYSTEMOBJECTS "
            + "WHERE SI_PLUGIN_OBJECT=1 AND SI_PLUGIN_XSD!=''";


            // Only plugin objects with a non-empty xsd are returned. Objects missing either
            // property are skipped below.
            IInfoObjects infoObjects = infostore.query(query);

            /**
             *  Save the results in a map.
             */
            Iterator i = infoObjects.iterator();

            while(i.hasNext())
            {
                IInfoObject io = (IInfoObject)(i.next());

                IProperty kinds = io.properties().getProperty("SI_KIND");
                IProperty xsd = io.properties().getProperty("SI_PLUGIN_XSD");
                if (kinds != null && xsd != null)
                {
                    String kind = (String)kinds.getValue();
                    String xsdStr = (String)xsd.getValue();
                    xsdNamesByKind.put(kind, xsdStr);
                }
            }
        }
        catch(SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }

    void loadXSDs(IInfoObjects objects)
    {

        Iterator i = objects.iterator();
        while(i.hasNext())
        {
            IInfoObject obj = (IInfoObject)i.next();

            String kind = null;
            try
            {
                kind = obj.getKind();
            } catch (SDKException e1)
            {
                // An object whose kind cannot be read is reported and skipped.
                System.err.println("Warning: No Plugin for "+obj.getID()+"-"+obj.getTitle());
            }
            if (kind != null)
            {
                try
                {
                    // An XSDException for one kind is dropped, so the remaining kinds still load.
                    getPluginObjectMetaDataInfo(kind);
                } catch(XSDException e)
                {

                }
            }
        }
    }

    Map getXSDMap()
    {
        return xsdMap;
    }

    PluginObjectMetaDataInfo getPluginObjectMetaDataInfo(String kind) throws XSDException
    {
        /**
         *  If the XSDMap already contains the PluginObjectMetaDataInfo object
         *  then return it. Otherwise, create it.
         */
        if (!(xsdMap.containsKey(kind)))
        {
            /**
             * Get the XSD doc for this kind and put it in the xsdMAP
             */
            XSDDOMParser parser = new XSDDOMParser(kind, this);
            // The line below reads the entry for kind, so it has to be present once
            // CreateMetadataInfo returns.
            parser.CreateMetadataInfo();
        }

        return ((XSDFile)(xsdMap.get(kind))).getPluginObjectMetaData();
    }

    void addToXSDMap(String kind, XSDFile file)
    {
        // Only puts the file when containsKey reports no entry, so the first file added for a kind
        // stays.
        if (!(xsdMap.containsKey(kind)))
        {
            xsdMap.put(kind, file);
        }
    }

    Reader getCommonXSD(String inputKind) throws com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException.XSDNotFound
    {
        // The kind is the text between the first underscore and the last dot, e.g.
        // BusinessObjects_InfoObject.xsd gives InfoObject. Without a dot, substring throws.
        String kind = inputKind.substring(inputKind.indexOf('_')+1, inputKind.lastIndexOf('.'));
        return getXSD(kind);
    }

    Reader getXSD(String kind) throws com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException.XSDNotFound
    {
        if (defaultLocation != null)
        {
            try
            {
                // A local file, when found, is used instead of the repository text. A missing file
                // falls back to that text.
                return new InputStreamReader(new FileInputStream(getXSDPath(kind)));
            } catch (FileNotFoundException e)
            {
            }
        }

        String strXSD = (String)xsdNamesByKind.get(kind);

        if (strXSD == null)
            throw new com.torvevia.sdk.framework.xsd.pluginmetadata.exception.XSDException.XSDNotFound(kind);

        return new StringReader(strXSD);
    }

    boolean isSupportedKind(String kind)
    {
        // With a local location set, every kind counts as supported, even one that getXSD later
        // reports as XSDNotFound.
        if (defaultLocation != null)
            return true;

        return xsdNamesByKind.containsKey(kind);
    }
}
