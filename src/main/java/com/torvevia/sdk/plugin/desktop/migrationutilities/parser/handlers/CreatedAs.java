package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

/**
 * This enum class handles the valid values of the CreatedAs attribute.
 * Therefore I considered the same notion as the sdk for CreateSet. I do consider valid values :
 * all, base, no_parents, user_calc, server_calc, calc, default, from expression, server_provided and empty
 * Corresponding to CreatedAs xml property:
 * <br> <code>CreatedAs property of the historic query's member set. Possible values:
 * <ul>
 * <li>CreateAll
 * <li>CreateBase
 * <li>CreateNoParents
 * <li>CreateUserCalc
 * <li>CreateServerCalc
 * <li>CreateCalc
 * <li>CreateDefault
 * <li>CreateEmpty
 * <li>CreateFromExpression
 * <li>CreateServerProvided
 * </ul></code>
 *
 */
public enum CreatedAs{

	CREATEALL, 
	CREATEBASE,
	CREATENOPARENTS, 
	CREATEUSERCALC,
	CREATESERVERCALC, 
	CREATECALC, 
	CREATEDEFAULT, 
	CREATEFROMEXPRESSION, 
	CREATESERVERPROVIDED,
	CREATEEMPTY;
	
	/**
	 * equivalent of the field name to search in the node
	 */
	public static String ATTRIBUTE_CREATEDAS = "CreatedAs";

	/**
	 * static method to ensure that case is more relaxed
	 * @param value: should be one of the member of the enum CreatedAs to be parsed : 
	 * 1st : Compare it if possible (ignore case) to the value
	 * 2nd : if it fails, force conversion
	 * @return the corresponding enum value; an invalid value makes {@link #valueOf(String)} throw
	 */
	public static CreatedAs valueOfIgnoreCase(String value){
		CreatedAs createdAs = null ;
		for( CreatedAs val : CreatedAs.values()){
			// The constant's name is compared without case, so "CreateAll" matches CREATEALL.
			// "Create_All" matches nothing.
			if( val.toString().equalsIgnoreCase(value)){
				createdAs = val ;
				break ;
			}
		}
		if( createdAs == null ){
			// Only reached when nothing matched ignoring case. valueOf is case-sensitive, so it
			// throws IllegalArgumentException here, or NullPointerException for a null value.
			createdAs = CreatedAs.valueOf(value) ; //else we do it according to forced values
		}
		return createdAs ;
	}
}
