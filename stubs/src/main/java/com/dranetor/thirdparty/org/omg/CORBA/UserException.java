// Stand-in for the vendor's repackaged ORB: base of the checked exceptions declared in IDL.
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public abstract class UserException extends Exception implements IDLEntity {
    protected UserException() {
    }

    protected UserException(String reason) {
        super(reason);
    }
}
