package com.torvevia.sdk.monitoring.common.utils;

/**
 * A utility class to validate user inputs
 */
public class InputParamsValidator
{
	/**
	 * Validate the given cuid value
	 * @param cuid
	 * @return if the input cuid is valid, then return true; otherwise, return false.
	 */
	
	public static boolean isValidCuid(String cuid) {
		// A cuid is rejected only when it is null or contains a space, so an empty string passes.
		if ((cuid == null) || (cuid != null && cuid.contains(" ")))
			return false;
		return true; 		
	}
	
	/***
	 * validate the given message key 
	 * @param messageKey
	 * @return false if looking up the key throws; otherwise, returns true.
	 */
	
	public static boolean isValidMessageKey(String messageKey) {
		// A null key counts as valid without any lookup.
		if(messageKey == null)
			return true;
		try{
			SDKLocHandler.label(messageKey, null);				
		}catch(Exception e){
			return false;
		}
		return true;
	}
}
