package com.dranetor.sdk.occa.pluginmgr.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.exception.UnexpectedPropertyValueRuntimeException;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.URLUnpacker;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginSecurityInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Read-only view of a plugin's properties, unpacked once from a URL-encoded string. Equality is by
 * kind, ignoring case.
 */
public class PluginInfo implements IPluginInfo, IInternalPluginInfo
{
    
    /**
     * The top-level bag is URL-encoded, but any nested bag inside it is unpacked with
     * WireOb3Unpacker.
     */
    private static class PluginUnpacker extends URLUnpacker
    {
        private static final IBagUnpacker.IBagUnpackerFactory s_unpackerFactory = new WireOb3UnpackerFactory();
        
        public IBagUnpacker.IBagUnpackerFactory getNestedUnpackerFactory()
        {
            return s_unpackerFactory;
        }

        private static class WireOb3UnpackerFactory implements IBagUnpacker.IBagUnpackerFactory
        {
            public IBagUnpacker makeUnpacker()
            {
                return new WireOb3Unpacker();
            }
        }
        
    }
    
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.pluginmgr.internal.PluginInfo");
    
    private PropertyBag m_properties;    
    private IPluginSecurityInfo m_securityInfo;
    
    private static final PropertyBag EMPTY_BAG = new PropertyBag();
    
    private static final String IDS_INVALID = "invalid";
    private static final String IDS_APPLICATION = "application";
    private static final String IDS_CONTENT = "content";
    private static final String IDS_SYSTEM = "system";
    private static final String IDS_UNKNOWN = "unknown";
    
    /**
     * resourceid is used to get the resource bundle for i18n plugins
     * 
     */
    private String m_resourceid;
    
    /**
     * Delegate to use to get the plugin factory.
     * If this is not set, or it returns no factory, the default resolver is used.
     */
    private static IPluginFactoryResolver s_pluginFactoryResolver = null;
    
    /**
     * Each PluginInfo gets its own resolver, so that resolver's per-loader cache and resource id
     * belong to this plugin alone.
     */
    private IPluginFactoryResolver m_defaultFactoryResolver;
    
    public PluginInfo(String url)
    {
        m_properties = new PropertyBag();
        PluginUnpacker unpacker = new PluginUnpacker();
        unpacker.initialize(url);
        m_properties.unpack(unpacker);
        m_defaultFactoryResolver = new DefaultPluginFactoryResolver();
    }
    
    /**
     * Static, so it changes factory lookup for every PluginInfo. Passing null leaves only the
     * default resolver.
     */
    public static void setPluginFactoryResolver(IPluginFactoryResolver factoryDelegate){
        s_pluginFactoryResolver = factoryDelegate;
    }
    
    public static IPluginFactoryResolver getPluginFactoryResolver(){
        return s_pluginFactoryResolver;
    }
    
    public String getCategory()
    {
        int cat = m_properties.getInt(PropertyIDs.SI_PLUGIN_CAT);
        // Only 1 to 4 have names. Any other value, including a missing property, gives "unknown".
        switch (cat)
        {
        case 1:
            return "desktop";
        case 2:
            return "admin";
        case 3:
            return "auth";
        case 4:
            return "dest";
        default:
            return "unknown";
        }
    }
    
    int getCategoryInt()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_CAT);
    }
    
    public String getDescription()
    {
        return getDescription(null);
    }
    
    /**
     * Get a description of this plugin in the given locale.
     *
     * Description String is looked up in the following order
     * <ul>
     * <li> From the property bag SI_ML_DESCRIPTION. </li>
     * <li> From the factory creating this plugin. </li>
     * <li> empty string </li>
     * </ul>
     *
     * @param locale Locale to be searched. Pass in <code>null</code> if the preferred locale is to be used.
     */
    public String getDescription(Locale locale)
    {
        String localizedDesc = null;
        String defaultDesc = null;
        // The factory text is fetched first because it is the fallback handed to the multilingual
        // bag lookup.
        IPluginFactory factory = getPluginFactory();
        
        if ( factory != null )
        {
            defaultDesc = factory.getLocalizedDescription(locale);        
        }
        
        // Any failure reading SI_ML_DESCRIPTION is ignored, so the factory text, or else "", is
        // used instead.
        try
        {
            PropertyBag bag = m_properties.getPropertyBag(PropertyIDs.SI_ML_DESCRIPTION);
            if(bag !=null)
                localizedDesc = bag.getString(locale, null, defaultDesc);
        }
        catch (Exception e)
        {
        }
        
        if ( localizedDesc == null )
        {
            localizedDesc = defaultDesc;
        }
        
        if ( localizedDesc != null )
        {
            return localizedDesc;
        }
        
        // Never returns null.
        return "";
    }

    public IPluginFactory getFactory()
    {
        return getPluginFactory();
    }

    public String getName()
    {
        return getName(null);
    }
    
    /**
     * Get the name of this plugin in the given locale.
     *
     * Name lookup is done as follows:
     * <ul>
     * <li> From the property bag SI_ML_DISPLAY_NAME. </li>
     * <li> From the factory creating this plugin. </li>
     * <li> kind </li>
     * </ul>
     *
     * @param locale Locale to be used.
     */
    public String getName(Locale locale)
    {
        String localizedName = null;
        String defaultName = null;
        IPluginFactory factory = getPluginFactory();
        
        if ( factory != null )
        {
            defaultName = factory.getLocalizedName(locale);        
        }
        
        try
        {
            // Failures reading SI_ML_DISPLAY_NAME are ignored, like the description lookup.
            PropertyBag bag = m_properties.getPropertyBag(PropertyIDs.SI_ML_DISPLAY_NAME);
            if(bag != null)
                localizedName = bag.getString(locale, null, defaultName);
        }
        catch (Exception e)
        {
        } 

        if ( localizedName == null )
        {
            localizedName = defaultName;
        }
        
        if ( localizedName != null )
        {
            return localizedName;
        }
        
        // Last fallback is the kind, which is null if SI_PLUGIN_KIND is absent.
        return getKind();
    }

    public String getObjectTypeName()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_OBJECTTYPENAME);
    }

    public String getProgID()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_PROGID);
    }

    public String getParentProgID()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_PARENT_PROGID);
    }

    public String getPropertyIndex()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_PROPINDEX);
    }

    public short getType()
    {
        return (short)m_properties.getInt(PropertyIDs.SI_PLUGIN_TYPE);
    }

    public String getKind()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_KIND);
    }

    public String getParentKind()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_PARENT_KIND);
    }
    
    public String getVersion()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_VERSION);
    }

    public int getTypeCollectionID()
    {
        return m_properties.getInt(PropertyIDs.SI_RIGHTS_COLLECTION);
    }

    public String getTypeCollection(Locale locale)
    {
        int collection = getTypeCollectionID();
        
        String resID = IDS_UNKNOWN;
        
        // Unlisted IDs, for example 1, keep the "unknown" resource id.
        switch( collection ){
            case 2:
                resID = IDS_APPLICATION;
                break;                
            case 4:
                resID = IDS_CONTENT;
                break;                
            case 0:
                resID = IDS_INVALID;
                break;                
            case 3:
                resID = IDS_SYSTEM;
                break;      
            default:
                break;
        }
        
        return PluginMgrResourceBundle.getString(resID, locale);
    }
    
    /**
     * Get the default Plugin Factory for this plugin.
     *
     * At first we check if the User has provided a Plugin Factory Resolver to get a plugin factory.
     * If that returns a <code>null</code> value, then the default plugin factory resolver is used which loads the Plugin Factory
     * from the class named by the "factory" entry of the plugin's properties file.
     */
    private synchronized IPluginFactory getPluginFactory(){
        
        // A factory from the custom resolver is returned without touching m_resourceid. Only the
        // default resolver sets it, and getStringDescription depends on that.
        IPluginFactory factory = null;
        if(s_pluginFactoryResolver != null){
            factory = s_pluginFactoryResolver.getPluginFactory(getProgID(), getKind());
            if(factory != null)
                return factory;
        }        
        
        if (factory == null){
            factory = m_defaultFactoryResolver.getPluginFactory(getProgID(), getKind());
            if(factory != null){
                // The cast holds because the constructor always assigns a
                // DefaultPluginFactoryResolver.
                m_resourceid = ((DefaultPluginFactoryResolver)m_defaultFactoryResolver).getResourceID();
                return factory;
            }
        }
        return null;
    }
    
    public synchronized IPluginSecurityInfo getSecurityInfo()
    {
        // Built once and cached. Missing bags are replaced by one shared empty bag, so
        // PluginSecurityInfo never receives null.
        if (m_securityInfo == null)
        {
            PropertyBag rolesBag = m_properties.getPropertyBag(PropertyIDs.SI_PLUGIN_ROLES);
            rolesBag = (rolesBag == null) ? EMPTY_BAG : rolesBag;
            
            PropertyBag rightsBag = m_properties.getPropertyBag(PropertyIDs.SI_PLUGIN_RIGHTS);
            rightsBag = (rightsBag == null) ? EMPTY_BAG : rightsBag;
            
            PropertyBag limitsBag = m_properties.getPropertyBag(PropertyIDs.SI_PLUGIN_LIMITS);
            limitsBag = (limitsBag == null) ? EMPTY_BAG : limitsBag;
            
            // MetaPlugins get special treatment, so see if the root folders
            // include root folder 30
            boolean isMetaPlugin = false;
            
            int[] rootFolders = getRootFolderIDs();
            for(int i=0; i<rootFolders.length; i++)
            {
                if(30 == rootFolders[i])
                {                                            
                    isMetaPlugin = true;
                    break;
                }
            }        
            
            m_securityInfo = new PluginSecurityInfo(rolesBag, rightsBag, limitsBag, getType(), isMetaPlugin, this);
        }        
        return m_securityInfo;
    }
    
    public int getRootFolderID()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_ROOTFOLDERID);
    }
    
    public int[] getRootFolderIDs(){
        // SI_PLUGIN_ROOTFOLDERIDS holds a URL-encoded bag of decimal strings. An empty bag yields
        // an empty array.
        String ids = m_properties.getString(PropertyIDs.SI_PLUGIN_ROOTFOLDERIDS);              
        
        IBagUnpacker unpacker = new URLUnpacker();
        unpacker.initialize(ids);
        
        PropertyBag idBag = new PropertyBag();
        idBag.unpack(unpacker);
        
        PropertyArrayHelper<String> helper = new PropertyArrayHelper<String>(idBag);
        int[] ret = new int[helper.size()];
        int i=0;
        
        Iterator<String> iter = helper.iterator();
        while(iter.hasNext())
        {
            String id = iter.next();
            // Integer.parseInt throws NumberFormatException on a non-numeric entry, and nothing
            // here catches it.
            ret[i++]=Integer.parseInt(id);
        }
        
        return ret;
    }
    
    public boolean isWebAppContent()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_IS_WEBAPP_CONTENT) != 0;
    }
    
    public boolean isSupportRecentDocs()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_SUPPORT_RECENT_DOCS) !=0;
    }
    
    public boolean isSchedulable()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED) !=0;
    }
    
    public boolean isSchedulableInPublications()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SCHEDULED_IN_PUBLICATIONS) != 0;
    }
    
    public String getDefaultPSSServiceCUID()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_OBJECTS_DEFAULT_PSS_SERVICE);
    }
    
    public boolean isSendable()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_CAN_BE_SENT_TO_DEST) != 0;
    }
    
    public boolean hasPlugin()
    {
        return m_properties.getInt(PropertyIDs.SI_HAS_JAVA_PLUGIN) !=0;
    }

    public boolean isManagedDestination()
    {
        return m_properties.getInt(PropertyIDs.SI_MANAGED_DEST) != 0;
    }
    
    public boolean isUseOnlyOwnRights()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_USEONLYOWNRIGHTS) != 0;    
    }
    
    public boolean hasTypeSpecificRights()
    {
        return m_properties.getBoolean(PropertyIDs.SI_PLUGIN_CAN_USE_TYPE_SPECIFIC_RIGHTS);
    }
    
    public String toString()
    {
        return "PluginInfo[m_properties=" + m_properties + "]";
    }
    
    InputStream getPictureFromCMS(final int pid)
    {
        // The property is looked up by its numeric ID. Its value is base64 text, and an empty
        // value means no picture.
        String stringValue = m_properties.getString(new Integer(pid));
        
        if(stringValue == null || stringValue.length() == 0)
        {
            return null;
        }
        
        byte decoded[] = EncodeUtils.base64DecodeCxlib(stringValue);
        return new ByteArrayInputStream(decoded);        
    }
    
    
    /**
     * Retrieves a picture corresponding to the name provided. The possible names are: SI_PLUGIN_ICON_1, 
     * SI_PLUGIN_ICON_1_A, SI_PLUGIN_ICON_2, SI_PLUGIN_ICON_2_A, SI_PLUGIN_ICON_3, SI_PLUGIN_ICON_3_A.
     *
     * @param pictureName
     * @return InputStream it will return null if there's no such picture for the plugin
     */
    public InputStream getPicture(String pictureName)
    {
        InputStream result = null;
        // Matching ignores case, and each name with or without "_A" reads the same "_A" property.
        // A null pictureName throws NullPointerException.
        if (pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_1") == 0 || pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_1_A") == 0)
            result = getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_1_A);
        else if (pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_2") == 0 || pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_2_A") == 0)
            result = getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_2_A);
        else if (pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_3") == 0 || pictureName.compareToIgnoreCase("SI_PLUGIN_ICON_3_A") == 0)
            result = getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_3_A);
        else
        {
            // let's see if we have such a property name in this plugin's resource file
            // that specifies the actual resource file name. if we find the property name in the resource file
            // we'll use the resource file name to search in the plugin jar file for the resource
            Properties infoProperties = null;
            // The custom resolver's properties win. The default resolver is asked only when that
            // gives null.
            if (s_pluginFactoryResolver != null) {
                infoProperties = s_pluginFactoryResolver.getInfoProperties(getProgID());
            }
            
            if(infoProperties == null && m_defaultFactoryResolver != null)
                infoProperties = m_defaultFactoryResolver.getInfoProperties(getProgID());
            
            // A factory is required because the mapped file name is resolved through the factory's
            // class. A relative name resolves against that class's package, and a name starting
            // with "/" resolves from the loader root.
            IPluginFactory factory = getPluginFactory();
            if ( (infoProperties != null) && (factory != null) )
            {
                String realPictureName = null;
                realPictureName = infoProperties.getProperty(pictureName);
                if ( (realPictureName != null) && (realPictureName.length() > 0) )
                {
                    // now find that resource file in the plugin jar file
                    result = factory.getClass().getResourceAsStream(realPictureName);
                }
            }            
        }    
        return result;
    }

    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginInfo#getPicture()
     */
    public InputStream getPicture()
    {
        return getPictureFromCMS(PropertyIDs.SI_PLUGIN_ICON_1_A);
    }

    /**
     * Gets a list of file extensions
     *
     * @return a List of extensions (strings).
     */
    public List<String> getFileExtensions()
    {
        
        PropertyBag bag = m_properties.getPropertyBag(PropertyIDs.SI_PLUGIN_FILE_EXTS);
        // Returns null, not an empty list, when the plugin has no extension bag.
        if ( bag == null )
        {
            return(null);
        }
        
        return new PropertyArrayHelper<String>(bag,PropertyIDs.SI_TOTAL);
    }

    public boolean isSupportCategoryContent()
    {
        return m_properties.getInt(PropertyIDs.SI_PLUGIN_OBJECTS_SUPPORT_CATEGORY) != 0;
    }
    
    /*
     * Get the string corresponding to the ID in the given locale.
     *
     * First looks for the resourcebundle m_resourceid + "_"+ locale
     * If it cannot be found or fails, the bundle simply using m_resourceid is looked up next.
     *
     * @return null on error.
     */
    public String getStringDescription(String descID, Locale locale)
    {
        if ( locale == null )
        {
            locale = Locale.getDefault();
        }
        
        // Called only for its side effect. It sets m_resourceid when the default resolver supplies
        // the factory.
        getPluginFactory();
        try
        {
            // m_resourceid = pluginPackage+kind+Resources
        	
        	if((m_resourceid == null) || (m_resourceid.length() == 0))
                return null;

            // Loaded through the context class loader. ResourceBundle falls back from the
            // locale-specific bundle to the base name, and a missing bundle or key lands in the
            // catch and returns null.
            ResourceBundle bundle = ResourceBundle.getBundle(m_resourceid, locale, Thread.currentThread().getContextClassLoader());
            return bundle.getString(descID);
        }
        catch (Exception e)
        {
            if(LOG.isDebugEnabled()){
                LOG.debug("PluginInfo getStringDescription couldn't load resource bundle m_resourceid =" +m_resourceid, e);
            }                
            return null;
        }
    }

    public String getLocalizedString(PropertyBag path, Locale locale)
    {
    	PropertyBag p = getMLBag(path);
    	if(p == null)
    		return null;
    	
    	return p.getString(locale);
    }

    public boolean isTranslatable()
    {
        return m_properties.getBoolean(PropertyIDs.SI_PLUGIN_TRANSLATABLE);
    }

    public boolean canSubscribeDirectly()
    {
        return m_properties.getBoolean(PropertyIDs.SI_PLUGIN_CAN_SUBSCRIBE_DIRECTLY);
    }
    
    public String getCUID()
    {
        return m_properties.getString(PropertyIDs.SI_PLUGIN_CUID);
    }
    
    /**
     * Gets an multi language bag under this {@link PluginInfo}. This
     * can be used to retrieve multi language plugin information.
     * @param path Path to the SI_ML_BAG property
     * @return a bag that uses locales as keys to locale values.
     */
    private PropertyBag getMLBag(PropertyBag path)
    {
    	// Walks the path one level at a time. The first property at each level gives the child ID
    	// to enter in target, and its own bag is the rest of the path. An empty path returns the
    	// current target.
    	PropertyBag target = m_properties;
    	while(true)
    	{    		
    		Iterator<Property> itr = path.allIterator();
    		if(!itr.hasNext())
        		return target;
    		
    		Property pathPart = itr.next();
    		Property prop = target.getItem(pathPart.getID());
    		// A missing step, or a step whose value is not a bag, yields null rather than an
    		// exception.
    		if(prop == null)
    			return null;
    		try
    		{
    			target = prop.getPropertyBag();
    		}
    		catch(UnexpectedPropertyValueRuntimeException e)
    		{
    			return null;
    		}
    		
    		path = pathPart.getPropertyBag();
    	}
    }

    /**
     * Overriden equals, which looks for case-insensitive equality in kinds.
     *
     * @param obj
     * @return boolean
     */
    public boolean equals(Object obj) {
        if(obj instanceof PluginInfo)
            return String.valueOf(((PluginInfo)obj).getKind()).equalsIgnoreCase(String.valueOf(getKind()));
        return false;
    }

    public int hashCode() {        
        return String.valueOf(getKind()).toLowerCase(Locale.ENGLISH).hashCode();        
    }
}
