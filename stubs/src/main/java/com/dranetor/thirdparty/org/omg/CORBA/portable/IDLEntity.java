// Stand-in for the vendor's repackaged ORB: marker of the types generated from IDL.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public interface IDLEntity extends java.io.Serializable {
}
