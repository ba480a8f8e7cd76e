package com.torvevia.sdk.credential;

import com.wedgetail.idm.sso.AuthFilter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * KerberosFilter is a wrapper for the IDM filter.  The IDM filter is only run
 * if the http request contains a BO-PerformKerberosAuth header that is 
 * set to true.  If the header is not set or not true, the filter will function
 * as a passthrough and do nothing.
 * 
 * Important notes:
 *    The filter refuses to load if the idm.access.policy parameter is set
 *    or if the idm.allowNTLM parameter is set to true.
 * 
 */
public class KerberosFilter extends AuthFilter
{
	private final String Kerberos_Enabled_Header	= "BO-PerformKerberosAuth";
	private final String Kerberos_Enabled_Value		= "true"; 
	
	private final String Config_IDM_Access_Policy	= "idm.access.policy"; //IDM internal name for the access policy
	private final String Config_IDM_AllowNTLM		= "idm.allowNTLM"; 
	
	
	private static ResourceBundle m_resources = 
		ResourceBundle.getBundle("com.torvevia.sdk.credential.CredentialResources");
	private final String Exception_Restricted_Parameter = "filter.exception.parameter.restricted";
	
	
	/**
	 * init overriden to generate an exception if the "idm.access.policy" parameter is
	 * specified or the "idm.allowNTLM" parameter is set to true.
	 * 
	 * See FilterConfig for details on how this method is invoked by the servlet container.
	 */
	public void init(FilterConfig config) throws ServletException
	{
		//Ensure that the idm.access.policy option is not set.
		String accessPolicy = config.getInitParameter(Config_IDM_Access_Policy);
		if(accessPolicy != null)
			throw createRestrictedParameterException(Config_IDM_Access_Policy);
		
		//Ensure that idm.allowNTLM is not set to true
		String allowNTLMValue = config.getInitParameter(Config_IDM_AllowNTLM);
		if(allowNTLMValue != null && allowNTLMValue.equalsIgnoreCase("true"))
			throw createRestrictedParameterException(Config_IDM_AllowNTLM);
		
		super.init(config);
	}
	
	/**
	 * Overriden so that the filtering behavior can be determined by the HTTP header specified in 
	 * Kerberos_Enabled_Header being present and set to Kerberos_Enabled_Value.  
	 * 
	 * If the header is present and set to true, the IDM filter is executed; otherwise, the request
	 * is passed on to the rest of the chain. See FilterChain for details on how this method is
	 * invoked by the servlet container.
	 */
	public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
		throws IOException, ServletException 
	{
		String value = ((HttpServletRequest)req).getHeader(Kerberos_Enabled_Header);
		if(value != null && value.equalsIgnoreCase(Kerberos_Enabled_Value))
			super.doFilter(req, res, chain);
		else
			chain.doFilter(req, res);
	}
	
	/**
	 * Generates an exception for use of a restricted parameter.  This method attempts to
	 * load the message from resources, falling back to a generic message in the event that
	 * the resource cannot be found, and formats it with the parameter name.
	 * 
	 * @param param		The parameter that caused the exception
	 * @return			The ServletException to throw
	 */
	private ServletException createRestrictedParameterException(String param)
	{
		String message = "KerberosFilter: Use of parameter " + param + 
							" is restricted.  Filter will not load.";
		
		if(m_resources != null)
		{	
			try
			{
				message = m_resources.getString(Exception_Restricted_Parameter);
			}
			catch(MissingResourceException e) {}
		}
		
		return new ServletException(MessageFormat.format(message, 
				new String[]{param}));
	}
	
}
