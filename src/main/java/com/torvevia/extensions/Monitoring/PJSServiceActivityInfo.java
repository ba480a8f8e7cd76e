/*
 * A plain data record for one service activity: an id, the service, class and method names, an
 * elapsed time and a property list, held in public fields with no checks.
 */
package com.torvevia.extensions.Monitoring;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class PJSServiceActivityInfo
						implements IDLEntity {
	public int id;
	public String serviceName;
	public String className;
	public String methodName;
	public double elapsedTime;
	public PJSServiceActivityProperty[] propertyList;

	public PJSServiceActivityInfo() {
	}

	/**
	 * The property array is stored by reference, not copied.
	 */
	public PJSServiceActivityInfo(
			final int newId,
			final String newServiceName,
			final String newClassName,
			final String newMethodName,
			final double newElapsedTime,
			final PJSServiceActivityProperty[] newPropertyList) {
		id = newId;
		serviceName = newServiceName;
		className = newClassName;
		methodName = newMethodName;
		elapsedTime = newElapsedTime;
		propertyList = newPropertyList;
	}
}
