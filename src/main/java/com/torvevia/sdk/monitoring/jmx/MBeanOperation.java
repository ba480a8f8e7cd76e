package com.torvevia.sdk.monitoring.jmx;

import java.util.ArrayList;
import java.util.Collection;

/**
 * One operation of an MBean: its name, return type and parameter type names in signature order.
 */
public class MBeanOperation {

	private String operationName;
	private String returnType;
	private ArrayList parameterType = new ArrayList();

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public Collection getParameterType() {
		return parameterType;
	}

	public void setParameterType(ArrayList parameterType) {
		this.parameterType = parameterType;
	}
}
