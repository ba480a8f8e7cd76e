/*
 * Wraps an HttpServletResponse so that a 403, whether from sendError or setStatus, only sets a
 * flag the filter reads afterwards. Other codes go through to the real response. When an error
 * page is set, a 401 first has its buffer replaced by a small HTML page whose script redirects the
 * browser to that page. While a 403 is flagged, flushBuffer is held back, so the response stays
 * uncommitted and the filter can still forward.
 */
package com.torvevia.sdk.credential;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.IOException;

import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class WrappedServletResponse
                 extends HttpServletResponseWrapper
{   
    /**
     * Set only by a 403 and never cleared, so one wrapper serves one request.
     */
    protected boolean m_errorOccurred = false ;
    /**
     * Empty means no redirect page; customizeError then does nothing.
     */
    protected String  m_errorPage = "";
    private static final ILogger s_logger = LoggerManager.getLogger(WrappedServletResponse.class.getName());
    
    public WrappedServletResponse(HttpServletResponse response)
    {
        super(response);
    }
    public void sendError(int sc, String msg)
        throws IOException
    {
        // Runs before the 403 check, so a 401 can have its redirect body written first.
        customizeError(sc);
        if (sc == HttpServletResponse.SC_FORBIDDEN){
            m_errorOccurred = true ;
        }
        else {
            // After customizeError has written and closed the body, this check stops the container
            // from adding its own error page.
            if (!isCommitted())
                super.sendError(sc, msg);
        }
            
    }

    public void sendError(int sc)
        throws IOException
    {
        customizeError(sc);
        if (sc == HttpServletResponse.SC_FORBIDDEN){
            m_errorOccurred = true ;
        }
        else {
            if (!isCommitted())
                super.sendError(sc);
        }
    }

    public void setStatus(int sc)
    {
        if (sc == HttpServletResponse.SC_FORBIDDEN)
            m_errorOccurred = true ;
        else
            super.setStatus(sc) ;
    }

    public void setStatus(int sc, String sm)
    {
        if (sc == HttpServletResponse.SC_FORBIDDEN)
            m_errorOccurred = true ;
        else
            super.setStatus(sc, sm) ;
    }

    public void flushBuffer() throws IOException
    {
        // Holding back the flush after a 403 keeps the response uncommitted, which the filter's
        // later forward depends on.
        if (!errorOccurred()) 
            super.flushBuffer() ;
    }

    public boolean errorOccurred()
    {
        return m_errorOccurred ;
    }

    public void setErrorPage(String page)
    {
        m_errorPage = page ;
    }
    
    protected void customizeError(int sc)
    {
        if("".equalsIgnoreCase(m_errorPage)) { 
        	return;
        }
        if(sc ==HttpServletResponse.SC_UNAUTHORIZED && !isCommitted()){
            resetBuffer();
            try {
                // Goes through this class's own setStatus; 401 is not 403, so it reaches the real
                // response.
                this.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
                // Keeps the Negotiate challenge on the response while the body redirects the
                // browser.
                this.addHeader("WWW-Authenticate", "Negotiate");
                ServletResponse realResponse = this.getResponse();
                // Escape the page so it stays inside the JavaScript string literal
                String safePage = m_errorPage.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C");
                realResponse.getWriter().write("<html><head>");
                realResponse.getWriter().write("<SCRIPT>location.replace ( '" + safePage + "');</SCRIPT>");
                realResponse.getWriter().write("</head><body></body></html>");
                realResponse.getWriter().close();
            } catch (IOException e) {
                s_logger.error(e.getLocalizedMessage(),e);
            }
        }
    }
}
