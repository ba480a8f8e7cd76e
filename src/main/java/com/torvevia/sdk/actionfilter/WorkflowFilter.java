package com.torvevia.sdk.actionfilter;

import com.torvevia.sdk.utils.internal.ActionIDUtil;
import com.sap.tracelog.Context;
import com.sap.tracelog.Scope;
import com.sap.tracelog.TraceLog;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This filter opens a trace scope per request and sets the ActionID and
 * SAP passport into the trace context while the request is processed.
 * 
 */
public class WorkflowFilter implements Filter {

	/**
	 * Scope names are this prefix plus the request URI, as in "HttpServletRequest - /app/list".
	 */
	private static final String WEB_APP_SCOPE_NAME = "HttpServletRequest - ";

	public void init(FilterConfig filterConfig) throws ServletException {

	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {

		// Once request enters servlet container: Access to request object
		HttpServletRequest request = (HttpServletRequest) servletRequest;

		// Read SAP Passport transmitted with request
		String passport = request.getHeader("SAP-PASSPORT");

		// Start scope
		Scope.PolicyScoper scoper = TraceLog.XS.scope(WEB_APP_SCOPE_NAME + request.getRequestURI());
		// The scope closes even if setting the context fails.
		try {

			// Create and set ActionID into context
			Context.Updater.get().setContextVar("ActionID", ActionIDUtil.generateActionID());
			// if request is passporized, configure trace context
			if (passport != null) {
				Context.Updater.get().setPassport(passport);
			}

			// The inner finally clears ActionID and passport even if the chain throws, before the
			// outer finally closes the scope.
			try {
				filterChain.doFilter(servletRequest, servletResponse);
			} finally {
				// clear trace context
				Context.Updater.get().setContextVar("ActionID", null);
				// Only a passport set above is reset; requests without the header leave it
				// untouched.
				if (passport != null) {
					Context.Updater.get().setPassport(null);
				}
			}
		} finally {
			((Scope.Scoper) scoper).close();
		}
	}
	@Override
	public void destroy() {

	}
}
