// Stand-in for the SSO filter library's AuthFilter (Kerberos/SPNEGO sign-in filter) that the credential filters
// extend. It signs no one in against a Kerberos server: a request without "Authorization: Negotiate <token>" is
// challenged with 401 and "WWW-Authenticate: Negotiate"; a token that is not the Base64 form of a principal
// "name@REALM" is refused with 403; otherwise the chain runs with that principal as the request's remote user.
package com.wedgetail.idm.sso;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

public class AuthFilter implements Filter
{
    private static final String NEGOTIATE = "Negotiate";

    public void init(FilterConfig config) throws ServletException
    {
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
        throws IOException, ServletException
    {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) res;
        String auth = request.getHeader("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, NEGOTIATE + " ", 0, NEGOTIATE.length() + 1))
        {
            response.setHeader("WWW-Authenticate", NEGOTIATE);
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        final String principal = principal(auth.substring(NEGOTIATE.length() + 1).trim());
        if (principal == null)
        {
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        chain.doFilter(new HttpServletRequestWrapper(request)
        {
            public String getRemoteUser()
            {
                return principal;
            }
        }, res);
    }

    public void destroy()
    {
    }

    private static String principal(String token)
    {
        try
        {
            String name = new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
            int at = name.indexOf('@');
            return at > 0 && at < name.length() - 1 && name.indexOf('@', at + 1) < 0 ? name : null;
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}
