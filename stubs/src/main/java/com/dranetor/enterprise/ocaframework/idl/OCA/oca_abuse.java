// Stand-in for the vendor's IDL client types: the error every CMS and server operation raises.
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

public final class oca_abuse extends UserException {
    public int errCode;
    public String details;
    public Any supplErrInfo;

    public oca_abuse() {
    }

    public oca_abuse(int errCode, String details, Any supplErrInfo) {
        super(details);
        this.errCode = errCode;
        this.details = details;
        this.supplErrInfo = supplErrInfo;
    }

    public String getMessage() {
        return "oca_abuse " + errCode + ": " + details;
    }
}
