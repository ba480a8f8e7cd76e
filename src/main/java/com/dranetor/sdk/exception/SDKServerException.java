package com.dranetor.sdk.exception;

import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * An error reported by a server: its number and the server's own text. The message is the
 * server message of that number when the bundle holds one, else the server's text.
 */
public class SDKServerException extends SDKException
{
    private static final long serialVersionUID = 1L;

    private final int m_errCode;
    private final String m_details;

    public SDKServerException(int errCode, String details, Throwable cause)
    {
        super(new Object[] {details}, cause);
        m_errCode = errCode;
        m_details = details;
    }

    /**
     * The SDKServerException for a server error, read from its public fields errCode and details.
     */
    public static SDKServerException map(Throwable abuse)
    {
        Integer code = errCode(abuse);
        Object details = field(abuse, "details");
        return new SDKServerException(code == null ? 0 : code, details == null ? abuse.getMessage() : details.toString(), abuse);
    }

    /**
     * The server error number that an exception carries, or null when it carries none.
     */
    static Integer errCode(Throwable t)
    {
        Object code = field(t, "errCode");
        return code instanceof Integer ? (Integer) code : null;
    }

    private static Object field(Throwable t, String name)
    {
        if (t == null)
            return null;
        try
        {
            Field f = t.getClass().getField(name);
            return f.get(t);
        }
        catch (NoSuchFieldException | IllegalAccessException e)
        {
            return null;
        }
    }

    public int getErrorCode()
    {
        return m_errCode;
    }

    public int getExceptionCode()
    {
        return m_errCode;
    }

    public String getErrorCodeString()
    {
        return String.format("FWB %05d", m_errCode);
    }

    public String getMessage(Locale locale)
    {
        String msg = ServerMsgResourcesBundle.getString(String.valueOf(m_errCode), locale);
        if (msg == null)
            return m_details;
        return m_details == null || m_details.length() == 0 ? msg : msg + " " + m_details;
    }
}
