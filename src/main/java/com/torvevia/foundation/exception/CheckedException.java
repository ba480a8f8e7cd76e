package com.torvevia.foundation.exception;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A checked exception whose message is the entry strID of the bundle resourceID, formatted with
 * the given parameters.
 */
public class CheckedException extends Exception implements IException
{
    private static final long serialVersionUID = 1L;

    private final String m_resourceID;
    private final String m_strID;
    private final String[] m_params;

    public CheckedException(String resourceID, String strID, String[] params, Throwable cause)
    {
        super(strID, cause);
        m_resourceID = resourceID;
        m_strID = strID;
        m_params = params == null ? new String[0] : params;
    }

    /**
     * The locale used by getMessage() and getDetailMessage() without an argument.
     */
    public static Locale getMessageLocale()
    {
        return Locale.getDefault();
    }

    /**
     * The text of key in the bundle resourceID for the locale, formatted with params; when the
     * bundle or the key is missing, the key followed by the parameters.
     */
    public static String format(String resourceID, String key, Object[] params, Locale locale)
    {
        Object[] args = params == null ? new Object[0] : params;
        if (resourceID != null && key != null)
        {
            try
            {
                ResourceBundle bundle = ResourceBundle.getBundle(resourceID.replace('/', '.'),
                        locale == null ? Locale.getDefault() : locale);
                return new MessageFormat(bundle.getString(key), locale == null ? Locale.getDefault() : locale).format(args);
            }
            catch (MissingResourceException e)
            {
                // falls back to the plain form below
            }
        }
        StringBuilder sb = new StringBuilder(key == null ? "" : key);
        for (int i = 0; i < args.length; i++)
            sb.append(i == 0 ? ": " : ", ").append(args[i]);
        return sb.toString();
    }

    public String getMessage()
    {
        return getMessage(getMessageLocale());
    }

    public String getLocalizedMessage()
    {
        return getMessage();
    }

    public String getMessage(Locale locale)
    {
        return format(m_resourceID, m_strID, m_params, locale);
    }

    public String getDetailMessage()
    {
        return getDetailMessage(getMessageLocale());
    }

    public String getDetailMessage(Locale locale)
    {
        return withCause(getMessage(locale), getCause(), locale);
    }

    /**
     * msg, followed in brackets by the detail message of cause when there is one.
     */
    public static String withCause(String msg, Throwable cause, Locale locale)
    {
        if (cause == null)
            return msg;
        String causeMsg = cause instanceof IException ? ((IException) cause).getDetailMessage(locale) : cause.toString();
        return msg + " (" + causeMsg + ")";
    }

    /**
     * The name of the class inside its enclosing class, or else inside its package.
     */
    public static String kindOf(Class<?> c)
    {
        String name = c.getName();
        return name.substring(Math.max(name.lastIndexOf('$'), name.lastIndexOf('.')) + 1);
    }

    public String getErrorCodeString()
    {
        return m_strID;
    }

    public String serialize()
    {
        return IException.Factory.serialize(m_resourceID, m_strID, m_params);
    }
}
