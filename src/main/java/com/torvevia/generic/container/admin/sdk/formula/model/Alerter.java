/*
 * Stores an alerter's name, message, formula text and integer level, and reads or writes them as
 * an XML properties document under four fixed keys. load and save use the same keys, and
 * copyAlerter builds a field-by-field duplicate that shares the same String references.
 */
package com.torvevia.generic.container.admin.sdk.formula.model;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This class gathers alerter information.
 * Its purpose is to store Strings and properly provide it
 * 
 * 
 *
 */
public class Alerter {
  
  /**
   * Levels run from 0 to 3; _level defaults to 0, the same value as CRITICAL_LEVEL, and load also
   * falls back to 0.
   */
  public static final int CRITICAL_LEVEL = 0;
  public static final int SEVERE_LEVEL = 1;
  public static final int WARNING_LEVEL = 2;
  public static final int INFO_LEVEL = 3;
  
  private static final String ALERTER_NAME = "ALERTER_NAME";
  private static final String ALERTER_MESSAGE = "ALERTER_MESSAGE";
  private static final String ALERTER_FORMULA = "ALERTER_FORMULA";
  private static final String ALERTER_LEVEL = "ALERTER_LEVEL";
  
  private String 	_name = "";
  private String 	_message = "";
  /**
   * Unlike name and message, the formula starts as null.
   */
  private String 	_formula = null;
  private int 	  _level = 0;
  
  public Alerter(){
    
  }
  
  public Alerter(String name) {
    _name = name;
  }
  
  public void setName(String name) {
    _name = name;
  }
  
  public String getName() {
    return _name;
  }
  
  public void setMessage(String message) {
    _message = message;
  }
  
  public String getMessage() {
    return _message;
  }
  
  public void setFormula(String formula) {
    _formula = formula;
  }
  
  public String getFormula() {
    return _formula;
  }
  
  public void setLevel(int level) {
    _level = level;
  }
  
  public int getLevel() {
    return _level;
  }
  
  /**
   * Load alerter from an alerter file.
   */
  public void load(InputStream stream) throws Exception {
    // create and load properties
    Properties props = new Properties();
    // Keys absent from the XML leave name, message or formula null.
    props.loadFromXML(stream);

    this._name = props.getProperty(ALERTER_NAME);
    this._message = props.getProperty(ALERTER_MESSAGE);
    this._formula = props.getProperty(ALERTER_FORMULA);
    String level = props.getProperty(ALERTER_LEVEL);
    // A missing or empty level becomes 0; other non-integer text makes parseInt throw after the
    // three string fields have already been overwritten.
    if (level == null || level.length() == 0) {
      this._level = 0;
    } else {
      this._level = Integer.parseInt(level);
    }
    
  }
  
  public void save(OutputStream stream) throws Exception {
    Properties props = new Properties();
    props.setProperty(ALERTER_NAME, _name);
    props.setProperty(ALERTER_MESSAGE, _message);
    // Properties rejects null values, so save throws NullPointerException when name, message or
    // formula is null, e.g. a new Alerter with no formula set.
    props.setProperty(ALERTER_FORMULA, _formula);
    props.setProperty(ALERTER_LEVEL, Integer.toString(_level));
    
    // Written with an empty comment and UTF-8 encoding, in the format load reads back.
    props.storeToXML(stream, "", "UTF-8");

  }
  
  
  public String toString() {
    return _name;
  }
  
  /**
   * Create and return a new alerter object and copy alerter attributes
   */
  public Alerter copyAlerter(){
    Alerter result = new Alerter();
    result.setName(this._name);
    result.setMessage(this._message);
    result.setLevel(this._level);
    result.setFormula(this._formula);    
    return result;
  }
  
}
