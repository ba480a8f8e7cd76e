package com.torvevia.sdk.core.server.common;

import com.torvevia.sdk.core.Core;
import com.torvevia.sdk.core.CoreException;
import com.torvevia.sdk.core.exception.ExceptionBuilder;
import com.torvevia.sdk.core.exception.IBaseException;
import com.torvevia.sdk.core.exception.IExceptionInfo;
import com.torvevia.sdk.core.internal.exception.ExceptionInfoImpl;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.Level;
import com.torvevia.sdk.core.logging.LoggerFactory;
import com.torvevia.sdk.core.model.Instanciable;
import com.torvevia.sdk.core.model.Qualifiers;
import com.torvevia.sdk.core.server.CommunicationException;
import com.torvevia.sdk.core.server.IServerContext;
import com.torvevia.sdk.core.server.IServerRequest;
import com.torvevia.sdk.core.server.IServerRequestHandler;
import com.torvevia.sdk.core.server.IServerResponse;
import com.torvevia.sdk.core.server.ITechnicalResponse;
import com.torvevia.sdk.core.server.ServerException;
import com.torvevia.sdk.core.server.internal.TechnicalResponseImpl;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlException;
import com.torvevia.sdk.core.server.internal.markup.xml.XmlValidationException;
import com.torvevia.sdk.core.server.internal.markup.xml.server.ServerCallContext;
import com.torvevia.sdk.core.server.internal.markup.xml.server.ServerError;
import com.torvevia.sdk.core.server.internal.markup.xml.server.ServerResponseXmlReader;
import com.google.inject.Singleton;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * This class provides facilities to process outgoing request & ingoing response.
 */
@Singleton
public final class CommonRequestHandler implements Instanciable, IServerRequestHandler {

	/**
	 * The logger.
	 */
	private static final ILogger LOGGER = LoggerFactory.getLogger(CommonRequestHandler.class);

	/**
	 * Server-context key under which the resolved StateMode is cached, so lookup happens at most
	 * once per context.
	 */
	public static final String STATE_MODE = "state.mode";

	/**
	 * Process the request provided before sending it to server.
	 * 
	 * @param ctx
	 *            the server context.
	 * @param request
	 *            the request to process.
	 */
	public void beforeProcessing(final IServerContext ctx, final IServerRequest request) {
		// Only resolves when no mode is cached yet; later requests on the same context reuse the
		// stored value.
		if (null == ctx.getValue(STATE_MODE)) {
			// Fallback used when no StateMode is bound for the deployment type; the swallowed
			// CoreException leaves it in place.
			StateMode mode = StateMode.PERSISTENT;
			try {
				String deploymentType;
				// A context with no deployment type is looked up under the qualifier "DEFAULT".
				if (ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName()) == null) {
					deploymentType = "DEFAULT";
				} else {
					deploymentType = (String) ctx.getValue(IServerContext.DEPLOYMENT_TYPE.getName());
				}

				mode = Core.create(StateMode.class, Qualifiers.named(deploymentType));
			} catch (CoreException e) {
				// Ignore
			}
			// Stored even when the lookup failed, so a failed lookup is not retried for this
			// context.
			ctx.setValue(STATE_MODE, mode);
		}
	}

	/**
	 * Process the response got from the server.
	 * 
	 * @param srvCtx
	 *            the current server context.
	 * @param request
	 *            the request sent to the server.
	 * @param response
	 *            the response got from the server.
	 */
	public void afterProcessing(final IServerContext srvCtx, final IServerRequest request, final IServerResponse response) {
		// A missing response or empty body skips everything: no token update and no error checks.
		if (response != null && response.getData() != null) {
			ServerResponseXmlReader xmlReader = null;
			try {
				InputStream stream = new ByteArrayInputStream(response.getData());
				xmlReader = new ServerResponseXmlReader(stream);

				ServerCallContext callCtx = xmlReader.parseCommonResponse();

				String newTokenValue = callCtx.getDocTokenValue();
				String

				newTokenType = callCtx.getDocTokenType();
				// The token is updated before any error checks, so a new token is kept even when
				// this response then throws.
				updateServerToken(newTokenValue, newTokenType, srvCtx, response);

				int returnCode = response.getTechnicalResponse().getStatus().getCode();

				// Check protocol is OK
				if (callCtx.isProtocolMissing()) {
					Throwable cause = new XmlValidationException("The PROTOCOLS element is missing", xmlReader, null);
					throw ExceptionBuilder.make(CommunicationException.InvalidServerProtocolVersionException.class, cause);
				}

				// Check error if some
				ServerException serverException = createAllServerExceptions(
						callCtx.getUserError(), callCtx.getNonUserError());
				if (serverException != null) {
					throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class, serverException);
				}

				// Retrieve the minors errors if some
				if (callCtx.getNonUserError() != null && !callCtx.getNonUserError().isEmpty()) {
					List<IBaseException> minorsExceptions = new ArrayList<IBaseException>(callCtx.getNonUserError().size());
					// Popping drains the stack, so the list is in pop order, top of stack first,
					// and the stack is empty afterwards.
					while (!callCtx.getNonUserError().isEmpty()) {
						ServerError error = callCtx.getNonUserError().pop();
						ServerException minorException = newServerException(error, null);
						minorsExceptions.add(minorException);
					}
					// Store the list
					if (response.getTechnicalResponse() instanceof TechnicalResponseImpl) {
						((TechnicalResponseImpl) response.getTechnicalResponse()).setValue(
								"SERVER_MESSAGE_LIST",
								Collections.unmodifiableList(minorsExceptions));
					}
				}

				boolean canceled = false;
				String cancelationPerformed = "";
				String cancelationRequested = "";
				if (callCtx.getAsyncProperties() != null) {
					cancelationPerformed = callCtx.getAsyncProperties().get(
							"CANCELATION_PERFORMED");
					cancelationRequested = callCtx.getAsyncProperties().get(
							"CANCELATION_REQUESTED");
					// Any value other than the literal "NULL" counts as canceled, including a
					// missing key, since get then returns null.
					if (!"NULL".equals(cancelationPerformed)) {
						canceled = true;
					}
				}

				// If the execution was canceled, a non-zero return code is
				// expected and is not treated as an error.
				if (canceled) {
					LOGGER.log(Level.DEBUG, "A request has been canceled: " + request.getClass());

					ITechnicalResponse techResponse = response.getTechnicalResponse();
					if (techResponse instanceof TechnicalResponseImpl) {
						((TechnicalResponseImpl) techResponse).setValue(
								"ITechnicalResponse.CANCELATION_REQUESTED", cancelationRequested);
						((TechnicalResponseImpl) techResponse).setValue(
								"ITechnicalResponse.CANCELATION_PERFORMED", cancelationPerformed);
					}
				}

				// Process the exception
				if (returnCode != 0 && !canceled) {
					LOGGER.log(Level.ERROR, "ServerCaller returned numeric error but nothing in XML: " + returnCode);
					// Only reached with no USER error in the XML, so nothing richer than the
					// numeric code is available.
					throw ExceptionBuilder.make(CommunicationException.UnexpectedServerException.class);
				}
			} catch (XmlException e) {
				// XmlException from parsing is reported as InvalidServerResponseException;
				// exceptions built above pass through.
				throw ExceptionBuilder.make(CommunicationException.InvalidServerResponseException.class, e);
			}
		}
	}

	/**
	 * Update server token given.
	 * 
	 * @param newTokenValue
	 *            the new token value got from the server.
	 * @param newTokenType
	 *            the token type to indicate if it is persistent or not.
	 * @param srvCtx
	 *            the current context
	 * @param response
	 *            used to store the token in the response.
	 */
	public void updateServerToken(final String newTokenValue, final String newTokenType, final IServerContext srvCtx,
			final IServerResponse response) {
		// A null or empty token leaves the previously stored token in place.
		if (newTokenValue != null && newTokenValue.length() > 0) {
			srvCtx.setValue("ITechnicalResponse.server.token", newTokenValue);

			((TechnicalResponseImpl) response.getTechnicalResponse()).setValue(
					"ITechnicalResponse.server.token", newTokenValue);

			// Any type starting with "persistent" also records the token as the last persistent
			// one.
			if (newTokenType != null && newTokenType.startsWith("persistent")) {
				srvCtx.setValue("ITechnicalResponse.lastpersistent.server.token", newTokenValue);
			}
		}
	}

	/**
	 * Create all server exceptions.
	 * 
	 * @param userError
	 *            the user error to create.
	 * @param nonUserErrors
	 *            all other error to create.
	 * @return the exception.
	 */
	private ServerException createAllServerExceptions(final ServerError userError,
			final Stack<ServerError> nonUserErrors) {
		// Stays null when there is no USER error; the non-user errors are then only logged and not
		// consumed.
		ServerException serverException = null;
		if (userError == null) {
			if (!nonUserErrors.isEmpty() && LOGGER.isEnabled(Level.WARN)) {
				LOGGER.log(Level.WARN, "Server returned at least one error but no USER error.");
			}
		} else {
			ServerException exception = null;
			// Each popped error becomes the cause of the next, so with A on top of B the chain is
			// USER, then B, then A.
			while (!nonUserErrors.isEmpty()) {
				ServerError error = nonUserErrors.pop();
				exception = newServerException(error, exception);
			}
			serverException = newServerException(userError, exception);
		}
		return serverException;
	}

	/**
	 * Create a server exception from a Server error.
	 * 
	 * @param error
	 *            the xml server error representation.
	 * @param cause
	 *            the cause of this exception.
	 * @return a new server exception
	 */
	private ServerException newServerException(final ServerError error, final ServerException cause) {
		IExceptionInfo info = new ExceptionInfoImpl(error.getComponent(),
				error.getErrorCode(), error.getType(), ServerException.class);
		ServerException sException = new ServerException(error
				.getMessage(), info, cause);
		// Position and length are set only when present; otherwise the exception keeps its
		// defaults.
		if (error.getPosition() != null) {
			sException.setPosition(error.getPosition());
		}
		if (error.getLength() != null) {
			sException.setLength(error.getLength());
		}
		return sException;
	}

}
