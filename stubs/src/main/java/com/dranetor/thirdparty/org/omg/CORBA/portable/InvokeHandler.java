// Stand-in for the vendor's repackaged ORB: a servant skeleton that dispatches one request by name.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public interface InvokeHandler {
    OutputStream _invoke(String method, InputStream input, ResponseHandler handler);
}
