/*
 * Authenticates requests through AuthFilter, but when an "error.page" init parameter is set, a 403
 * from authentication becomes a server-side forward to that page instead. init refuses to start if
 * restricted IDM parameters are configured, then stores the error page and hands the config to
 * AuthFilter. For each request, doFilter builds the target URL by appending every "vint_" request
 * parameter to the error page. It then runs AuthFilter against a WrappedServletResponse that
 * records a 403 rather than sending it. If a 403 was recorded, doFilter forwards to the page,
 * rewriting a leading "/" into a path relative to the request.
 */
package com.torvevia.sdk.credential;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.URLEncoder;
import com.wedgetail.idm.sso.AuthFilter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WrappedResponseAuthFilter extends AuthFilter
{
    //IDM parameters
    private final String Config_IDM_Access_Policy = "idm.access.policy";
    private final String Config_IDM_AllowNTLM = "idm.allowNTLM";
    // Resource Bundle
    private static ResourceBundle m_resources = ResourceBundle.getBundle("com.torvevia.sdk.credential.CredentialResources");
    private final String Exception_Restricted_Parameter = "filter.exception.parameter.restricted";
    private final String PARENT_FOLDER = "/..";
    /**
     * Stays null when "error.page" is not configured; null or empty makes doFilter call AuthFilter
     * directly with the unwrapped response.
     */
    private String m_errorPage = null;
    public static final String PARAM_PREFIX = "vint_";
    private static final ILogger s_logger = LoggerManager.getLogger(WrappedResponseAuthFilter.class.getName());

    private final String Exception_DoFilter = "filter.exception.doFilter";
    
    public void init(FilterConfig filterConfig) throws ServletException
    {
        // Any value here, even an empty one, stops the filter from loading; the NTLM flag below is
        // refused only when it equals "true", ignoring case.
        String accessPolicyParameter = filterConfig.getInitParameter(Config_IDM_Access_Policy);
        
        if (accessPolicyParameter != null)
        {
            throw createRestrictedParameterException(Config_IDM_Access_Policy);
        }
        
        String allowNTLMParameter = filterConfig.getInitParameter(Config_IDM_AllowNTLM);
        
        if ((allowNTLMParameter != null) && allowNTLMParameter.equalsIgnoreCase(Boolean.TRUE.toString()))
        {
            throw createRestrictedParameterException(Config_IDM_AllowNTLM);
        }
        m_errorPage = filterConfig.getInitParameter("error.page");
        // Runs after the checks, so AuthFilter is never initialised with a restricted parameter.
        super.init(filterConfig);
    }
    
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws IOException, ServletException 
    {	   
        if (m_errorPage!=null && m_errorPage.length()>0){
            // Wrap the response to remove the 403 Forbidden error.
            WrappedServletResponse wrappedResponse = new WrappedServletResponse((HttpServletResponse) response);
            // Now pass down the chain, BUT using our wrapped response
            Enumeration<String> paramNames = request.getParameterNames();
    	
            String errorPage = m_errorPage;
            while (paramNames.hasMoreElements()) {
                String param = paramNames.nextElement();
                if( param.startsWith(PARAM_PREFIX)) {
                    String value = request.getParameter(param);
                    // Example: error page "err.jsp" with vint_a=x and vint_b=y gives
                    // "err.jsp?vint_a=x&vint_b=y", with each value URL-encoded.
                    errorPage +=(getQueryStrSep(errorPage) + param + "=" + URLEncoder.encode(value)) ;
                }
            }
            
            wrappedResponse.setErrorPage(errorPage);
            try {
                super.doFilter(request ,wrappedResponse, chain);
            }
            catch(Throwable t){
                String preErrorMsg = m_resources.getString(Exception_DoFilter);
                if(preErrorMsg==null||preErrorMsg.length()==0) {
                    preErrorMsg = "An error occurs while authentication filtering. ";
                }
                s_logger.error(preErrorMsg + t.getLocalizedMessage(), t);
                // Rethrows only when no 403 was recorded, keeping checked types and wrapping any
                // other Throwable in a ServletException; after a 403, the forward below replaces
                // the exception.
                if (!wrappedResponse.errorOccurred()) {
                    if (t instanceof IOException) throw (IOException) t;
                    if (t instanceof ServletException) throw (ServletException) t;
                    if (t instanceof RuntimeException) throw (RuntimeException) t;
                    if (t instanceof Error) throw (Error) t;
                    throw new ServletException(preErrorMsg, t);
                }
            }
            if (wrappedResponse.errorOccurred()){
                // forward to the error page.
                
                if (errorPage.charAt(0) == '/'){
                    // A leading "/" is made relative to the current request, so the dispatcher
                    // path does not use the application root.
                    errorPage = getContextPath((HttpServletRequest) request) + errorPage;
                }
                ((HttpServletRequest) request).getRequestDispatcher(errorPage).forward(request, response);              
            }
        }
        else{
            super.doFilter(request, response, chain);
        }
    }

    /**
     * Uses the bundle text when it exists, otherwise the built-in message; MessageFormat fills {0}
     * with the parameter name.
     */
    private ServletException createRestrictedParameterException(String parameterName)
    {
        String message = "WrappedResponseAuthFilter: Use of parameter " + parameterName + " is restricted.  Filter will not load.";
        
        if (m_resources != null)
        {
            try
            {
                message = m_resources.getString(Exception_Restricted_Parameter);
            }
            catch (MissingResourceException e)
            {
                // do nothing
            }
        }
        return new ServletException(MessageFormat.format(message, new String[]{parameterName}));
    }
    
    
    private String[] split(String source,String delim) {
        // StringTokenizer drops empty tokens, so a leading or doubled "/" adds no empty entry to
        // the result.
        StringTokenizer st = new StringTokenizer(source,delim);
        String [] dt = new String[st.countTokens()];
        int index=0;
        while (st.hasMoreTokens()) {
            dt[index] = st.nextToken();
            index++;
        }
        return dt;
    }
    
    private String getContextPath ( HttpServletRequest req) {
        // Walks up from the request path; for example, path "/a/b/page" has 3 parts, the loop runs
        // once and gives "../..", so "/err.jsp" becomes "../../err.jsp".
        String result =PARENT_FOLDER.substring(1); 
        String realContext = req.getContextPath();
        String realURI = req.getRequestURI();
        String path = realURI.substring(realURI.indexOf(realContext) + realContext.length());
        
        String [] parts = split(path,"/");
        // A request at the top level (zero or one segment) needs no prefix.
        if (parts.length <=1 ){
            return "";
        }        
        for ( int i =0 ; i < parts.length -2; i ++){
            result += PARENT_FOLDER;
        }
        return result;
    }
    
    /**
     * Internal helper to tell whether we need to use '?' or '&' to
     * separate this query string from the appended params.
     */
    private static String getQueryStrSep(String inQueryStr)
    {
        // doFilter always passes a non-empty page, so the null and empty cases do not arise there.
        if (null == inQueryStr) {
            return null ;
        }
        if (inQueryStr.length() == 0) {
            return "?" ;
        }
        if (-1 == inQueryStr.indexOf('?')) {
            return "?" ;
        }
        // Example: "err.jsp?a=1" gets "&", while "err.jsp?a=1&" gets "", so no separator is
        // doubled.
        if ('&' != inQueryStr.charAt(inQueryStr.length()-1)) {
            return "&" ;
        }
        return "" ;
    }

} // END: class WrappedResponseAuthFilter
