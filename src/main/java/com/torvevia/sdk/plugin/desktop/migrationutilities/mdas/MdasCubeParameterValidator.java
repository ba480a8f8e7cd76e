package com.torvevia.sdk.plugin.desktop.migrationutilities.mdas;

import com.torvevia.multidimensional.services.CubeParameterMetaData;
import com.torvevia.multidimensional.services.client.Cube;
import com.torvevia.multidimensional.services.client.CubeParameters;

/**
 * Utility Class to help with the common Cube parameter tasks.
 */
public class MdasCubeParameterValidator {

	/**
	 * The cursor is shared by all checks. Each check walks it and then resets it, so the next
	 * check starts again from the first parameter.
	 */
	private CubeParameters parameters;

	private MdasCubeParameterValidator(Cube mdasCube) {
		this.parameters = mdasCube.getParameters();
	}

	/**
	 * Returns a new instance of MdasCubeParameterValidator. You can call this
	 * method many times and access many different Cubes.
	 */
	public static MdasCubeParameterValidator getInstance(Cube mdasCube) {
		return new MdasCubeParameterValidator(mdasCube);
	}

	/**
	 * Indicates whether there are some parameters defined on the Cube.
	 */
	public boolean hasParameters() {
		// This only peeks and does not advance the cursor, so it needs no reset.
		return this.parameters != null && this.parameters.hasNext();
	}

	/**
	 * Indicates whether the Cube has some required parameters or not. Note: a
	 * required parameter doesn't have to be undefined, it just has to have a
	 * value so that the Cube can be queried.
	 */
	public boolean hasMandatoryParameters() {
		boolean valueToReturn = false;
		if (this.parameters == null) {
			return valueToReturn;
		}
		while (this.parameters.hasNext()) {
			CubeParameterMetaData parameter = this.parameters.next();
			if (parameter.isRequired()) {
				valueToReturn = true;
				break;
			}
		}
		// Reset runs after a break too, so an early hit still leaves the cursor at the start.
		this.parameters.reset();
		return valueToReturn;
	}

	/**
	 * Indicates whether a Cube has any parameters that are both required and
	 * without default values.
	 */
	public boolean hasUndefinedMandatoryParameters() {
		boolean valueToReturn = false;
		if (this.parameters == null) {
			return valueToReturn;
		}
		while (this.parameters.hasNext()) {
			CubeParameterMetaData parameter = this.parameters.next();
			// A required parameter whose default-value array is empty counts as undefined. One
			// such parameter is enough for true.
			if (parameter.isRequired() && parameter.getDefaultValues().length == 0) {
				valueToReturn = true;
			}
		}
		this.parameters.reset();
		return valueToReturn;
	}

}
