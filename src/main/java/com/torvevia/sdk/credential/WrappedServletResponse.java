/*
 * Lets a caller detect and hold back 403 responses. The filter sets an error page, passes this
 * wrapper down the chain, then checks errorOccurred to forward elsewhere. With an error page set,
 * a 401 instead becomes a Negotiate challenge whose body is a script that sends the browser to
 * that page.
 */
package com.torvevia.sdk.credential;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class WrappedServletResponse extends HttpServletResponseWrapper
{

    /**
     * Set by any sendError or setStatus call with 403; once true, flushBuffer does nothing, so the
     * response stays uncommitted for a later forward.
     */
    protected boolean m_errorOccurred = false;
    /**
     * An empty value turns off the 401 script page in customizeError.
     */
    protected String m_errorPage = "";

    public WrappedServletResponse(HttpServletResponse response)
    {
	super(response);
    }

    public void sendError(int errorCode, String errMsg) throws IOException
    {

	customizeError(errorCode);
	// A 403 never reaches the wrapped response, so the caller alone decides what to send.
	if (errorCode == HttpServletResponse.SC_FORBIDDEN)
	    m_errorOccurred = true;
	// The 401 page written by customizeError commits the response; the container then sends nothing more.
	else if (!isCommitted())
	    super.sendError(errorCode, errMsg);
    }

    public void sendError(int errorCode) throws IOException
    {

	customizeError(errorCode);
	if (errorCode == HttpServletResponse.SC_FORBIDDEN)
	    m_errorOccurred = true;
	else if (!isCommitted())
	    super.sendError(errorCode);
    }

    public void setStatus(int errorCode)
    {

	if (errorCode == HttpServletResponse.SC_FORBIDDEN)
	    m_errorOccurred = true;
	else
	    super.setStatus(errorCode);
    }

    public void setStatus(int errorCode, String errMsg)
    {

	if (errorCode == HttpServletResponse.SC_FORBIDDEN)
	    m_errorOccurred = true;
	else
	    super.setStatus(errorCode, errMsg);
    }

    public void flushBuffer() throws IOException
    {

	if (!errorOccurred())
	    super.flushBuffer();
    }

    public boolean errorOccurred()
    {

	return m_errorOccurred;
    }

    public void setErrorPage(String page)
    {

	m_errorPage = page;
    }

    protected void customizeError(int errorCode)
    {

	if (!"".equalsIgnoreCase(m_errorPage))
	{
	    // resetBuffer would throw once the response is committed, so this runs only on an
	    // uncommitted response.
	    if ((errorCode == HttpServletResponse.SC_UNAUTHORIZED) && (!isCommitted()))
	    {
		resetBuffer();
		try
		{
		    // This goes through the overridden setStatus, which passes 401 on because only 403 is
		    // held back.
		    setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		    addHeader("WWW-Authenticate", "Negotiate");
		    
		    // output a simple script to page to error page
		    getResponse().getWriter().write("<html><head>");
		    
		    getResponse().getWriter().write("<SCRIPT>location.replace ( '"+escapeScriptString(m_errorPage)+"');</SCRIPT>");
		    // output a minimal body
		    getResponse().getWriter().write("</head><body></body></html>");
		    getResponse().getWriter().close();
		}
		catch (IOException e)
		{
		    // simply allow standard behavior
		}
	    }
	    // for other errors, allow standard behavior
	}
    }

    private static String escapeScriptString(String s)
    {
	StringBuffer sb = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++)
	{
	    char c = s.charAt(i);
	    if ((c < 0x20) || (c == '\\') || (c == '\'') || (c == '"')
		    || (c == '<') || (c == '>') || (c == '&')
		    || (c == '\u2028') || (c == '\u2029'))
	    {
		String hex = Integer.toHexString(c);
		sb.append("\\u");
		for (int j = hex.length(); j < 4; j++)
		    sb.append('0');
		sb.append(hex);
	    }
	    else
		sb.append(c);
	}
	return sb.toString();
    }
}
