// Stand-in for the vendor's repackaged ORB: the object adapter (only named as a type in-process).
package com.dranetor.thirdparty.org.omg.PortableServer;

public interface POA extends com.dranetor.thirdparty.org.omg.CORBA.Object {
}
