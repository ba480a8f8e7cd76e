// Stand-in for the vendor's repackaged ORB: makes the reply stream of a dispatched request.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public interface ResponseHandler {
    OutputStream createReply();

    OutputStream createExceptionReply();
}
