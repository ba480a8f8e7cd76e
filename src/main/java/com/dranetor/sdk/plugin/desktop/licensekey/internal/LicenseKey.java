/*
 * Represents a license-key info object, made up mostly of accessors that read typed values from
 * its property set. Some values come from the top level and others from the nested SI_LICENSE_INFO
 * bag. Initialization uses the same trace-scope pattern as the hyperlink object: the public
 * initialize checks the logging aspect's control-flow counter and opens a scope only at the
 * outermost call. The body runs the base initialization and then marks the object as a system
 * object under parent id 24. Because the class and its constructor are package-private, instances
 * come from the package's factory.
 */
package com.dranetor.sdk.plugin.desktop.licensekey.internal;

import com.torvevia.sdk.aspect.LoggingContextAspect;
import com.torvevia.sdk.utils.internal.TraceHelper;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.holder.BooleanHolder;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.tracelog.Scope;

import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class LicenseKey extends AbstractInfoObject
    implements ILicenseKey
{

    /**
     * Maps the integer SI_LANGUAGE property to a Locale by array index. It is assigned at the end
     * of the static initializer with twelve entries.
     */
    private static final Locale s_Languages[];
    /**
     * Parent id given to each license key during initialize.
     */
    public static final Integer SEC_ID_LICENSES = new Integer(24);

    // Opens a trace scope only when not already inside a traced SDK call
    @Override
    public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short infoStoreTypeId)
        throws SDKException
    {
        // Enters the traced advice only when no counted initialize body is already running in this
        // control flow.
        if (LoggingContextAspect.ajc$cflowCounter$0.isValid())
            initializeBody(session, collection, id, infoStoreTypeId);
        else
            initializeAdvice(session, collection, id, infoStoreTypeId, LoggingContextAspect.aspectOf(), null, ajc$tjp_0);
    }

    public String getLicenseKey()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_LICENSE_KEY);
        return prop.getString();
    }

    public void setLicenseKey(String licenseKey)
    {
        setProperty(PropertyIDs.SI_LICENSE_KEY, licenseKey);
        // The name is overwritten as well, so after this call the object's SI_NAME equals the key.
        setProperty(PropertyIDs.SI_NAME, licenseKey);
    }

    public int getProductName()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_PRODUCT_NAME);
        return prop.getInt();
    }

    public String getMultilingualProductName(Locale locale)
    {
        // The public form always requests fallback, so a locale with no translation resolves
        // through getFallbackLocale().
        return getMultilingualProductName(locale, true);
    }

    private String getMultilingualProductName(Locale locale, boolean fallback)
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_PRODUCT_ML_NAME);
        // Returns null when the property is absent, is not a container, or holds no bag.
        if(prop != null && prop.isContainer())
        {
            PropertyBag pb = prop.getPropertyBag();
            if(pb != null)
                if(fallback)
                    return pb.getString(locale, getFallbackLocale(), null);
                else
                    return pb.getStringNoFallback(locale);
        }
        return null;
    }

    public int getProductLevel()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_PRODUCT_LEVEL);
        return prop.getInt();
    }

    public int getProductVersion()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_PRODUCT_VERSION);
        return prop.getInt();
    }

    public int getUserLicenseType()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_LICENSE_TYPE);
        return prop.getInt();
    }

    public int getLicenseCount()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_LICENSE_COUNT);
        return prop.getInt();
    }

    public Date getExpiryDate()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_EXPIRY_DATE);
        Date result = prop.getDate();
        // A stored date equal to the conversion of variant date 0.0 is reported as null rather
        // than as that date.
        if(result.equals(DateConversion.convertVariantDate(0.0D, null)))
            result = null;
        return result;
    }

    public Locale getLanguage()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_LANGUAGE);
        int languageID = prop.getInt();
        Locale result = null;
        // The range check guards the lookup: id 2 gives Locale.GERMAN, while -1 or 12 (one past
        // the last entry) give null.
        if(0 <= languageID && languageID < s_Languages.length)
            result = s_Languages[languageID];
        return result;
    }

    public boolean isRoleBased()
    {
        Property prop = (Property)getProperty(PropertyIDs.SI_ROLE_BASED);
        // An absent property reads as false.
        return prop == null ? false : prop.getBoolean();
    }

    public boolean isPublishingEnabled()
    {
        // Reads from the nested license-info bag, not from the top-level properties.
        PropertyBag licenseInfo = properties().getProperties(PropertyIDs.SI_LICENSE_INFO);
        return licenseInfo.getBoolean(PropertyIDs.SI_ENABLE_PUBLISHING);
    }

    public int getPublicationRecipientLimit()
    {
        PropertyBag licenseInfo = properties().getProperties(PropertyIDs.SI_LICENSE_INFO);
        Object val = licenseInfo.get(PropertyIDs.SI_PUBLICATION_RECIPIENT_LIMIT);
        // When no explicit limit is stored, the result follows the publishing flag: 0 when
        // publishing is disabled, otherwise Integer.MAX_VALUE (2147483647).
        if(val == null)
            return !isPublishingEnabled() ? 0 : 0x7fffffff;
        else
            return ((Property)val).getInt();
    }

    public int getNumBIViewers()
    {
        PropertyBag licenseInfo = properties().getProperties(PropertyIDs.SI_LICENSE_INFO);
        return licenseInfo.getInt(PropertyIDs.SI_BI_VIEWER_USERS);
    }

    public int getNumBIAnalysts()
    {
        PropertyBag licenseInfo = properties().getProperties(PropertyIDs.SI_LICENSE_INFO);
        return licenseInfo.getInt(PropertyIDs.SI_BI_ANALYST_USERS);
    }




    LicenseKey()
    {
    }

    /**
     * The base initialize runs before the system-object flag and parent id are set. The counter
     * stays raised across all three steps and is lowered in finally, even when one of them throws.
     */
    private void initializeBody(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short infoStoreTypeId)
        throws SDKException
    {
        LoggingContextAspect.ajc$cflowCounter$0.inc();
        try
        {
            super.initialize(session, collection, id, infoStoreTypeId);
            setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
            setProperty(PropertyIDs.SI_PARENTID, SEC_ID_LICENSES);
        }
        finally
        {
            LoggingContextAspect.ajc$cflowCounter$0.dec();
        }
    }

    /**
     * Opens a scope named from the join point, for example "LicenseKey" and "initialize", and runs
     * the body. The scope is popped in finally even if initialization throws.
     */
    private void initializeAdvice(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short infoStoreTypeId,
            LoggingContextAspect aspect, AroundClosure closure, JoinPoint.StaticPart staticPart)
        throws SDKException
    {
        String className = staticPart.getSignature().getDeclaringTypeName();
        int lastIndex = className.lastIndexOf('.');
        if(lastIndex != -1)
            className = className.substring(lastIndex + 1);
        String methodName = staticPart.getSignature().getName();
        BooleanHolder setBySDK = new BooleanHolder();
        Scope.Scoper scoper = TraceHelper.push(className, methodName, setBySDK);
        try
        {
            initializeBody(session, collection, id, infoStoreTypeId);
        }
        finally
        {
            TraceHelper.pop(scoper, setBySDK);
        }
    }

    private static final JoinPoint.StaticPart ajc$tjp_0;

    static 
    {
        try
        {
            // A ClassNotFoundException becomes ExceptionInInitializerError, which stops class
            // initialization before s_Languages is assigned.
            Factory factory = new Factory("LicenseKey.java", Class.forName("com.dranetor.sdk.plugin.desktop.licensekey.internal.LicenseKey"));
            ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "initialize", "com.dranetor.sdk.plugin.desktop.licensekey.internal.LicenseKey", "com.dranetor.sdk.occa.security.internal.ISecuritySession:com.dranetor.sdk.occa.infostore.IInfoObjects:com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex:short:", "session:collection:id:type:", "com.dranetor.sdk.exception.SDKException", "void"), 109);
        }
        catch(ClassNotFoundException e)
        {
            throw new ExceptionInInitializerError(e);
        }
        
        // The index order defines the language ids: 0 English, 1 French, 2 German, 3 "es", 4
        // Italian, and so on up to 11 "da".
        s_Languages = (new Locale[] {
            Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, new Locale("es", ""), Locale.ITALIAN, Locale.JAPANESE, new Locale("pt", ""), Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, Locale.KOREAN, 
            new Locale("nl", ""), new Locale("da", "")
        });
    }
}
