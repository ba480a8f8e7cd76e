// Stand-in for the vendor's IDL client types: the supplementary data of a failed commit (ids of the failed objects).
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.InfoStorePackage;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class BatchError implements IDLEntity {
    public int[] failedItems;

    public BatchError() {
    }

    public BatchError(int[] failedItems) {
        this.failedItems = failedItems;
    }
}
