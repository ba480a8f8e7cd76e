package com.dranetor.sdk.plugin.destination.streamwork;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

/**
 * The IStreamWork plugin API, as its implementation offers.
 */
public interface IStreamWork extends IInfoObject
{
	public void initialize(ISecuritySession session, IInfoObjects collection, ObjectID_Ex id, short type) throws SDKException;
	public void unpack(ISecuritySession session, IInfoObjects collection, info_wire_ob3 obj);
	public Object getScheduleOptions();
}
