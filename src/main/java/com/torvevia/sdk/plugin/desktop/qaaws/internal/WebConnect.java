/*
 * Sends form-encoded parameters to one URL over HTTP and returns the response body as text. The
 * URL is fixed at construction. Each send builds the query or the body with getURLParameters,
 * opens a fresh connection, reads the reply as UTF-8 and disconnects in finally. address and
 * connection are instance fields that every call overwrites, so one instance must not serve
 * concurrent sends.
 */
package com.torvevia.sdk.plugin.desktop.qaaws.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public class WebConnect 
{
	private static final ILogger logger = LoggerManager.getLogger("com.torvevia.sdk.plugin.desktop.qaaws.internal.WebConnect");
	
	private String url;
	private URL address;
	private HttpURLConnection connection;
	
	/**
	 * A URL must be given, since this no-argument constructor is private.
	 */
	@SuppressWarnings("unused")
	private WebConnect()
	{}
	
	public WebConnect(String sUrl)
	{
		url = sUrl;
	}
	
	public String sendGET(Map<String, String> param) throws IOException
	{
		// The entry is logged at info level, but only when debug logging is enabled.
		if(logger.isDebugEnabled())
		{
			logger.info("WebConnect.sendGET");
		}
		
		// A null URL skips the request and returns null.
		if (url != null)
		{
			// A malformed URL throws here, before the try. Other failures are logged and rethrown.
			address = new URL(url + "?" + getURLParameters(param));
			connection = null;
			try
			{
				connection = (HttpURLConnection) address.openConnection();
				connection.setRequestMethod("GET");

				InputStream is = connection.getInputStream();
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuffer response = new StringBuffer();
				String line;
				// readLine drops line terminators and each line gets a carriage return, so a body
				// "a\nb" becomes "a\rb\r".
				while ((line = buffReader.readLine()) != null) {
					response.append(line);
					response.append('\r');
				}
				buffReader.close();
				return response.toString();
			} 
			catch (Exception e) 
			{
				if(logger.isDebugEnabled())
				{
					logger.info("WebConnect.sendGET: Exception e =" + e);
				}
				// Rethrowing lets the caller see GET failures, and the finally block still
				// disconnects.
				throw e;
			}
			finally 
			{
				if (connection != null)
				{
					connection.disconnect();
				}
			}
		}
		return null;
	}
	
	public String sendPOST(Map<String, String> param) throws IOException
	{
		if(logger.isDebugEnabled())
		{
			logger.info("WebConnect.sendPOST");
		}
		
		if (url != null)
		{
			address = new URL(url);
			
			connection = null;
			
			try
			{
				connection = (HttpURLConnection) address.openConnection();
				connection.setRequestMethod("POST");
				connection.setUseCaches(false);
				connection.setDoInput(true);
				connection.setDoOutput(true);
				
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				// Parameters are sent in the request body, not in the URL.
				out.writeBytes(getURLParameters(param));
				out.flush();
				out.close();
				
				InputStream is = connection.getInputStream();
				BufferedReader buffReader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuffer response = new StringBuffer();
				String line;
				while ((line = buffReader.readLine()) != null) 
				{
					response.append(line);
					response.append('\r');
				}
				buffReader.close();
				return response.toString();
			} 
			catch (Exception e) 
			{
				// Unlike sendGET, failures here are only logged, and the method then returns null.
				if(logger.isDebugEnabled())
				{
					logger.info("WebConnect.sendPOST: Exception e =" + e);
				}
			}
			finally 
			{
				if (connection != null)
				{
					connection.disconnect();
				}
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	private String getURLParameters(Map<String, String> param)
	{
		// Builds key=value pairs joined by "&" in the map's iteration order, and only the values
		// are URL-encoded. For example, {a: "x y", b: "1"} gives "a=x+y&b=1". A null map gives an
		// empty string, and if encoding throws, the pairs built so far are returned.
		String urlParameters = "";
		try 
		{
			if(param != null)
			{
				Iterator iterator = param.keySet().iterator();
				int i = 0;
				while(iterator.hasNext())
			    {
			    	String key = (String)iterator.next();
			    	if(i == 0)
			    	{
			    		urlParameters += key + "=" + URLEncoder.encode(param.get(key),"UTF-8");
			    	}
			    	else
			    	{
			    		urlParameters += "&" + key + "=" + URLEncoder.encode(param.get(key),"UTF-8");
			    	}
			    	i++;
			    }
			}
		} 
		catch (Exception e) 
		{
			if(logger.isDebugEnabled())
			{
				logger.info("WebConnect: Exception e =" + e);
			}
		}
		return urlParameters;
	}
	
}
