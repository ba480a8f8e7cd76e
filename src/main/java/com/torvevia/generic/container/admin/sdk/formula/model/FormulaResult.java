/*
 * Pairs a Formula with a message string and a boolean outcome; the three values are set only by
 * the constructor and exposed through getters.
 */
package com.torvevia.generic.container.admin.sdk.formula.model;

public class FormulaResult
{	
  private Formula _formula = null;
  private String _message = null;
  private boolean _result = false;
  
  public FormulaResult(Formula formula, String message, boolean result)
  {
    _formula = formula;
    _message = message;
    _result = result;
  }

  public Formula getFormula()
  {
    return _formula;
  }
  
  public String getMessage()
  {
    return _message;
  }
  
  public boolean getResult()
  {
    return _result;
  }

}
