package com.torvevia.sdk.credential;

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

/**
 * Servlet filter that rejects restricted settings at startup and, when an error page is
 * configured, turns a 403 from the chain into a forward to that page.
 */
public class WrappedResponseAuthFilter extends AuthFilter
{

    private final String Config_IDM_Access_Policy = "idm.access.policy";
    private final String Config_IDM_AllowNTLM = "idm.allowNTLM";
    private static ResourceBundle m_resources = ResourceBundle.getBundle("com.torvevia.sdk.credential.CredentialResources");
    private final String Exception_Restricted_Parameter = "filter.exception.parameter.restricted";
    private final String PARENT_FOLDER = "/..";
    private String m_errorPage = null;
    
    public static final String PARAM_PREFIX = "vint_";

    /**
     * Override to confirm that we're not trying to use any forbidden
     * parameters
     * 
     * @param filterConfig
     *        The configuration information for this filter
     * @throws ServletException
     *         The configuration is not valid.
     */
    public void init(FilterConfig filterConfig) throws ServletException
    {

	String restrictedParameter = filterConfig
		.getInitParameter(Config_IDM_Access_Policy);

	// Any value for the access policy is rejected, and the exception stops the filter before the
	// base filter is initialized.
	if (restrictedParameter != null)
	{
	    throw createRestrictedParameterException(Config_IDM_Access_Policy);
	}

	restrictedParameter = filterConfig
		.getInitParameter(Config_IDM_AllowNTLM);

	// NTLM is rejected only when the value is "true" in any case; other values pass.
	if ((restrictedParameter != null)
		&& (restrictedParameter.equalsIgnoreCase("true")))
	{
	    throw createRestrictedParameterException(Config_IDM_AllowNTLM);
	}

	m_errorPage = filterConfig.getInitParameter("error.page");

	super.init(filterConfig);
    } // end public void init(FilterConfig) throws ServletException

    /**
     * Forwards the request through the filter chain. When an error page is
     * configured, the response is wrapped and a forbidden response is
     * forwarded to the error page, carrying along the prefixed parameters.
     * 
     * @param request
     *        the servlet request object
     * @param response
     *        the servlet response object
     * @param chain
     *        the servlet filter chain
     * @exception ServletException
     *            if the filter throws a servlet exception
     * @exception IOException
     *            if the filter throws an IOException
     */
    public void doFilter(ServletRequest request, ServletResponse response,
	    FilterChain chain) throws IOException, ServletException
    {
	// With no error page, or an empty one, the response is not wrapped and a 403 reaches the
	// client unchanged.
	if ((m_errorPage == null) || (m_errorPage.length() <= 0))
	{
	    super.doFilter(request, response, chain);
	}
	else
	{
	    String param;
	    WrappedServletResponse wrappedResponse = new WrappedServletResponse(
		    (HttpServletResponse) response);
	    Enumeration paramNames = request.getParameterNames();
	    String errorPage = m_errorPage;
	    while (paramNames.hasMoreElements())
	    {
		param = (String) paramNames.nextElement();
		// Only "vint_" parameters are carried to the error page, using the first value of each.
		// For example, "/err.jsp" plus vint_a=1 becomes "/err.jsp?vint_a=1".
		if (param.startsWith(PARAM_PREFIX))
		{
		    String value = request.getParameter(param);
		    errorPage += getQueryStrSep(errorPage) + URLEncoder.encode(param) + "="
			    + URLEncoder.encode(value);
		}
	    }
	    wrappedResponse.setErrorPage(errorPage);
	    super.doFilter(request, wrappedResponse, chain);
	    // A 403 was held back by the wrapper, so the real response is still uncommitted and can be
	    // forwarded.
	    if (wrappedResponse.errorOccurred())
	    {
		// The earlier length check ensures charAt(0) exists.
		if (errorPage.charAt(0) == '/')
		{
		    errorPage = getContextPath((HttpServletRequest) request)
			    + errorPage;
		}
		((HttpServletRequest) request).getRequestDispatcher(errorPage)
			.forward(request, response);
	    }
	}
    } //doFilter

    /**
     * Create a ServletException with an appropriate message
     * for the case in which a parameter passed to the WebSDK
     * tries to set some restricted parameter
     * @param parameterName The name of the parameter
     * @return the created exception
     */
    private ServletException createRestrictedParameterException(
	    String parameterName)
    {

	String message = "WrappedResponseAuthFilter: Use of parameter "
		+ parameterName + " is restricted.  Filter will not load.";

	if (m_resources != null)
	{
	    try
	    {
		message = m_resources
			.getString(Exception_Restricted_Parameter);
	    } catch (MissingResourceException mre)
	    {
		// Do nothing
	    }
	}

	// The bundle text may hold {0}, which is filled with the parameter name.
	return new ServletException(MessageFormat.format(message, new String[]
	{parameterName }));
    } //end createRestrictedParameterException

    //
    // UTILITY METHODS
    //

    /**
     * Splits the input string on the specified delimiter
     * @param source
     * @param dlim
     * @return
     */
    private String[] split(String source, String dlim)
    {
	StringTokenizer st = new StringTokenizer(source, dlim);
	String dt[] = new String[st.countTokens()];
	int i = 0;
	while (st.hasMoreTokens())
	{
	    dt[i] = st.nextToken();
	    i++;
	}
	return dt;
    }

    /**
     * Returns the relative path from the current request back to the root
     * of the web application.
     * @param request
     * @return context path 
     */
    private String getContextPath(HttpServletRequest request)
    {
	// For context "/app" and URI "/app/a/b/c.jsp" there are three segments, so the result is
	// "../..". Two segments give "..", and one or none gives "".
	String retValue = "..";
	String realContext = request.getContextPath();
	String realURI = request.getRequestURI();
	realURI = realURI.substring(realURI.indexOf(realContext)
			+ realContext.length());
	String[] splits = split(realURI, "/");
	if (splits.length <= 1)
	    return "";
	for (int i = 0; i < (splits.length - 2); i++)
	{
	    retValue += PARENT_FOLDER;
	}
	return retValue;
    }

    /**
     * This method is used to correctly formulate a URL's query string. E.g., in
     * building a full URL out of a query string, this method returns a ? or a
     * &, depending on whether the specified URL already contains a query string
     * or not.
     * 
     * @param u
     * @return
     */
    private static String getQueryStrSep(String u)
    {
	// Returns "?" when there is no query yet, "&" after existing parameters, and "" when the URL
	// already ends in "&".
	if (null == u)
	    return null;
	if (u.length() == 0)
	{
	    return "?";
	}
	else if (-1 == u.indexOf('?'))
	{
	    return "?";
	}
	else if ('&' != u.charAt(u.length() - 1))
	{
	    return "&";
	}
	return "";
    }
}
