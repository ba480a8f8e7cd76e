/*
 * Server-side skeleton: a concrete servant subclasses it and implements the operations, including
 * getDescriptor and remove from the base interface. The ORB calls _invoke with an operation name.
 * _invoke finds the name by binary search in a sorted table and hands off to a private method per
 * operation. Each of these reads its arguments from the request stream and calls the abstract
 * operation. It then returns either a normal reply holding the result or an exception reply
 * holding the ExtensionMgmtException. _this turns the servant's object reference into a typed
 * MonitoringExtension through the helper's narrow.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfoListHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptor;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionDescriptorHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtException;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionMgmtExceptionHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class MonitoringExtensionPOA
						extends Servant implements InvokeHandler,
																			MonitoringExtensionOperations {
	/**
	 * Repository ids reported for this servant: the interface itself first, then the base
	 * Extension interface.
	 */
	final static String[] _ob_ids_ = {"IDL:Monitoring/MonitoringExtension:1.0", "IDL:WICDZExtensions/Extension:1.0"};

	public com.torvevia.extensions.Monitoring.MonitoringExtension _this() {
		// narrow returns the reference directly if it implements the interface; otherwise it wraps
		// the reference's delegate in a stub.
		return com.torvevia.extensions.Monitoring.MonitoringExtensionHelper.narrow(_this_object());
	}

	public com.torvevia.extensions.Monitoring.MonitoringExtension _this(
			final ORB orb) {
		return com.torvevia.extensions.Monitoring.MonitoringExtensionHelper.narrow(_this_object(orb));
	}

	public String[] _all_interfaces(
			final POA poa, final byte[] objectId) {
		return _ob_ids_;
	}

	public OutputStream _invoke(final String operationName,
			final InputStream inputStream,
			final ResponseHandler responseHandler) {
		// The table must stay in ascending String.compareTo order, and each index must match its
		// case in the switch below. A new operation has to be inserted at its sorted place and the
		// later cases renumbered.
		final String[] JIDL_opnames = {"clearServiceProfilingInfoList",
										"getCurrentActivityInfoList",
										"getDescriptor",
										"getElapsedTimeHistory",
										"getLifeCycleResourceInfoList",
										"getServiceProfilingInfoList",
										"pingExtensions",
										"remove"};

		// Binary search for the operation name in the sorted table
		int _left = 0;
		// _right is exclusive, so the live search range is [_left, _right).
		int _right = JIDL_opnames.length;
		int _pos = -1;
		while (_left < _right) {
			// Trace for "getElapsedTimeHistory": mid 4 holds "getLifeCycleResourceInfoList", which
			// compares greater ('L' > 'E'), so _right becomes 4. Mid 2 holds "getDescriptor",
			// which compares less, so _left becomes 3. Mid 3 matches and _pos is 3.
			final int _mid = (_left + _right) / 2;
			final int _cmp = JIDL_opnames[_mid].compareTo(operationName);
			if (_cmp == 0) {
				_pos = _mid;
				break;
			}
			else if (_cmp > 0)
				_right = _mid;
			else
				_left = _mid + 1;
		}
		// A name not in the table leaves _pos at -1, which falls to BAD_OPERATION.
		switch (_pos) {
		case 0:
			return _OB_op_clearServiceProfilingInfoList(inputStream, responseHandler);
		case 1:
			return _OB_op_getCurrentActivityInfoList(inputStream, responseHandler);
		case 2:
			return _OB_op_getDescriptor(inputStream, responseHandler);
		case 3:
			return _OB_op_getElapsedTimeHistory(inputStream, responseHandler);
		case 4:
			return _OB_op_getLifeCycleResourceInfoList(inputStream, responseHandler);
		case 5:
			return _OB_op_getServiceProfilingInfoList(inputStream, responseHandler);
		case 6:
			return _OB_op_pingExtensions(inputStream, responseHandler);
		case 7:
			return _OB_op_remove(inputStream, responseHandler);
		default:
			throw new BAD_OPERATION();
		}
	}

	private OutputStream _OB_op_clearServiceProfilingInfoList(final InputStream inputStream,
													final ResponseHandler responseHandler) {
		final OutputStream out = null;
		try {
			// A void operation with no arguments; success sends an empty normal reply.
			clearServiceProfilingInfoList();
		} catch (final ExtensionMgmtException e) {
			// Only ExtensionMgmtException becomes an exception reply here. Any other exception
			// propagates out of _invoke to the ORB.
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		return outputStream;
	}

	private OutputStream _OB_op_getCurrentActivityInfoList(final InputStream inputStream,
											final ResponseHandler responseHandler) {
		final OutputStream out = null;
		final PJSServiceActivityInfo[] _result;
		try {
			// The list is written through PJSServiceActivityInfoListHelper as a length followed by
			// each record.
			_result = getCurrentActivityInfoList();
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		PJSServiceActivityInfoListHelper.write(outputStream, _result);
		return outputStream;
	}

	private OutputStream _OB_op_getDescriptor(final InputStream inputStream,
										final ResponseHandler responseHandler) {
		final OutputStream out = null;
		final ExtensionDescriptor _result;
		try {
			// getDescriptor comes from the base Extension interface, not from
			// MonitoringExtensionOperations.
			_result = getDescriptor();
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		ExtensionDescriptorHelper.write(outputStream, _result);
		return outputStream;
	}

	private OutputStream _OB_op_getElapsedTimeHistory(final InputStream inputStream,
									final ResponseHandler responseHandler) {
		final OutputStream out = null;
		// The argument is read before the call. If the read fails, no operation runs and no reply
		// stream is created.
		final String serviceName = inputStream.read_string();
		final double[] _result;
		try {
			_result = getElapsedTimeHistory(serviceName);
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		// Marshalled as a ulong count followed by that many doubles.
		ElapsedTimeHistoryHelper.write(outputStream, _result);
		return outputStream;
	}

	private OutputStream _OB_op_getLifeCycleResourceInfoList(final InputStream inputStream,
											final ResponseHandler responseHandler) {
		final OutputStream out = null;
		final ResourceInfo[] _result;
		try {
			_result = getLifeCycleResourceInfoList();
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		// ResourceInfoListHelper sets the wire format of the reply.
		ResourceInfoListHelper.write(outputStream, _result);
		return outputStream;
	}

	private OutputStream _OB_op_getServiceProfilingInfoList(final InputStream inputStream,
									final ResponseHandler responseHandler) {
		final OutputStream out = null;
		final PJSServiceProfilingServiceInfo[] _result;
		try {
			_result = getServiceProfilingInfoList();
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		// The reply layout is set by PJSServiceProfilingServiceInfoListHelper.
		PJSServiceProfilingServiceInfoListHelper.write(outputStream, _result);
		return outputStream;
	}

	private OutputStream _OB_op_pingExtensions(final InputStream inputStream,
									final ResponseHandler responseHandler) {
		final OutputStream out = null;
		// The client list is fully decoded before pingExtensions is called.
		final com.dranetor.enterprise.ocaframework.idl.OCA.OCAcdz.WICDZExtensions.ExtensionClientInfo[] pExtensionClientInfoList = ExtensionClientInfoListHelper.read(inputStream);
		final boolean _result;
		try {
			_result = pingExtensions(pExtensionClientInfoList);
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		// The boolean result is the whole reply body.
		outputStream.write_boolean(_result);
		return outputStream;
	}

	private OutputStream _OB_op_remove(final InputStream inputStream,
									final ResponseHandler responseHandler) {
		final OutputStream out = null;
		try {
			// remove comes from the base Extension interface; success sends an empty reply.
			remove();
		} catch (final ExtensionMgmtException e) {
			final OutputStream outputStream = responseHandler.createExceptionReply();
			ExtensionMgmtExceptionHelper.write(outputStream, e);
			return outputStream;
		}
		final OutputStream outputStream = responseHandler.createReply();
		return outputStream;
	}
}
