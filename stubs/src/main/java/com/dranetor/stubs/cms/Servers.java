// Stand-in for the network of servers the SDK reaches through the ORB: finds the in-process servant of an
// address ("host:port" of a CMS) and object key.
package com.dranetor.stubs.cms;

public final class Servers {
    private Servers() {
    }

    public static com.dranetor.thirdparty.org.omg.CORBA.Object resolve(String address, String key) {
        return null;
    }
}
