/*
 * Builds the message on demand: getMessage loads the bundle named by getResourceID, looks up the
 * key from getKey and formats the parameters with MessageFormat in the asked locale. When the
 * bundle or key is missing it falls back to CheckedException.format. A loader given to the
 * constructor is the one the bundle is searched through. getDetailMessage joins that message with
 * the cause through CheckedException.withCause, and serialize hands the same resource ID, key and
 * parameters to a CheckedException.
 */
package com.dranetor.celib.exception;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A checked exception whose text is the entry of its key in a resource bundle, formatted with
 * its parameters. The bundle is getResourceID() (by default the one given, else the class name
 * followed by "Resources"); the key is the one given, else the name of the class without its
 * outer classes.
 */
public class AbstractException extends Exception implements IException
{
    private static final long serialVersionUID = 1L;

    private final String m_resourceID;
    private final String m_key;
    private final String[] m_params;
    /**
     * Transient, so a deserialized exception has a null loader and finds its bundle the default
     * way.
     */
    private final transient ClassLoader m_loader;

    public AbstractException(String[] params, Exception cause)
    {
        this(null, null, params, cause, null);
    }

    public AbstractException(String[] params, Exception cause, ClassLoader loader)
    {
        this(null, null, params, cause, loader);
    }

    public AbstractException(String resourceID, String key, String[] params, Exception cause)
    {
        this(resourceID, key, params, cause, null);
    }

    public AbstractException(String resourceID, String key, String[] params, Exception cause, ClassLoader loader)
    {
        super(cause);
        m_resourceID = resourceID;
        m_key = key;
        // A null parameter array becomes empty, so MessageFormat and callers always get an array.
        m_params = params == null ? new String[0] : params;
        m_loader = loader;
    }

    protected static ClassLoader getClassLoader()
    {
        return AbstractException.class.getClassLoader();
    }

    protected String getResourceID()
    {
        if (m_resourceID != null)
            return m_resourceID;
        String name = getClass().getName();
        int nested = name.indexOf('$');
        // Only the outermost class counts: for a.b.Outer$Inner the bundle is a/b/OuterResources,
        // which getMessage turns back into a.b.OuterResources.
        return (nested < 0 ? name : name.substring(0, nested)).replace('.', '/') + "Resources";
    }

    private String getKey()
    {
        if (m_key != null)
            return m_key;
        return CheckedException.kindOf(getClass());
    }

    /**
     * The parameters of the message; changes to the array show in the message.
     */
    public String[] getMessageParams()
    {
        return m_params;
    }

    public Object[] getCheckedExceptionMessageParams()
    {
        return m_params;
    }

    public String getMessage()
    {
        return getMessage(CheckedException.getMessageLocale());
    }

    public String getLocalizedMessage()
    {
        return getMessage();
    }

    public String getMessage(Locale locale)
    {
        Locale l = locale == null ? Locale.getDefault() : locale;
        try
        {
            String bundleName = getResourceID().replace('/', '.');
            // With no loader, getBundle searches through the caller's loader; otherwise only the
            // given loader is used.
            ResourceBundle bundle = m_loader == null ? ResourceBundle.getBundle(bundleName, l)
                    : ResourceBundle.getBundle(bundleName, l, m_loader);
            return new MessageFormat(bundle.getString(getKey()), l).format(m_params);
        }
        catch (MissingResourceException e)
        {
            // A missing bundle and a missing key both land here, since getString throws the same
            // exception for an absent key.
            return CheckedException.format(null, getKey(), m_params, l);
        }
    }

    public String getDetailMessage()
    {
        return getDetailMessage(CheckedException.getMessageLocale());
    }

    public String getDetailMessage(Locale locale)
    {
        return CheckedException.withCause(getMessage(locale), getCause(), locale);
    }

    public String getErrorCodeString()
    {
        return getKey();
    }

    public String serialize()
    {
        // Only the resource ID, key and parameters are passed on; null stands in the cause's
        // place.
        return new CheckedException(getResourceID(), getKey(), m_params, null).serialize();
    }
}
