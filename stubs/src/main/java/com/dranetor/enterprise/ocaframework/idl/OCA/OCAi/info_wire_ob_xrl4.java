// Stand-in for the vendor's IDL client types: one repository object on the confidential wire (bags as encrypted bytes).
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class info_wire_ob_xrl4 implements IDLEntity {
    public int uid;
    public int parentId;
    public String name;
    public short objType;
    public int options;
    public int lastTimeStamp;
    public byte[] propBag;
    public byte[] scheduleInfo;
    public byte[] processingInfo;

    public info_wire_ob_xrl4() {
    }

    public info_wire_ob_xrl4(int uid, int parentId, String name, short objType, int options, int lastTimeStamp,
                             byte[] propBag, byte[] scheduleInfo, byte[] processingInfo) {
        this.uid = uid;
        this.parentId = parentId;
        this.name = name;
        this.objType = objType;
        this.options = options;
        this.lastTimeStamp = lastTimeStamp;
        this.propBag = propBag;
        this.scheduleInfo = scheduleInfo;
        this.processingInfo = processingInfo;
    }
}
