package com.torvevia.generic.container.admin.sdk;

import com.torvevia.generic.container.admin.sdk.formula.Message;
import com.torvevia.generic.container.admin.sdk.formula.model.Formula;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaResult;

import java.util.Collection;
import java.util.HashMap;

/**
 *  Formula engine
 */
public interface IFormulaEngine{

	/**
	 * Execute all formulas given as a key/value map where key is a formula and value is the formula parameter as returned by IFormula.createMessage()
	 * @param formulas Map of <formula, parameter>
	 * @return Collection of FormulaResult
	 * @throws Exception
	 */
	Collection<FormulaResult> executeFormulas(HashMap<Formula, Message> formulas) throws Exception;
	
	/**
	 * Factory method to instantiate a new formula 
	 * @param formulaText Text of the formula
	 * @return Formula
	 * @throws Exception
	 */
	Formula createFormula(String formulaText) throws Exception;
	
}
