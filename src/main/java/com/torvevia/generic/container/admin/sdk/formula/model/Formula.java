package com.torvevia.generic.container.admin.sdk.formula.model;

import java.util.Collection;
import java.util.HashMap;

/**
 * This class represents a living formula. This means a running formula which
 * can be executed several consecutive times according to the state of its
 * operands. It contains a formula parsed version : a tree composed with its
 * operators.
 * 
 * 
 */
public class Formula implements ILogicalOperator {

  /**
   * This inner class represents an entry in the operand registry.
   * 
   * 
   */
  public static class OperandRegistryEntry {

    /**
     * The value lives in the entry, not in the operand. Every operand with this name reads it, and
     * it starts at 0.
     */
    private MutableOperand _left = null;
    private double _value = 0;

    public OperandRegistryEntry(MutableOperand o) {
      _left = o;
    }

    public MutableOperand getOperand() {
      return _left;
    }

    public double getValue() {
      return _value;
    }

    public void setValue(double value) {
      _value = value;
    }

  }

  private String _name = null;
  private ILogicalOperator _op = null;
  /**
   * Keyed by operand name, with one entry per distinct name however often it appears in the
   * formula.
   */
  private HashMap<String, OperandRegistryEntry> _operandRegistry = new HashMap<String, OperandRegistryEntry>();

  public Formula(String name) {
    _name = name;
  }
  
  public String getName() {
    return _name;
  }

  public void setOperator(ILogicalOperator op) {
    _op = op;
  }

  public ILogicalOperator getOperator() {
    return _op;
  }

  /**
   * Execute the formula and return true or false.
   */
  public boolean process() throws Exception {
    // Requires setOperator first; otherwise _op is null. Operand values are reread on every call.
    return _op.process();
  }

  /**
   * @return the syntactical representation of the formula
   */
  public String getFormulaString() {
    return _op.toString();
  }

  /**
   * @return the alphanumerical representation of the running formula.
   */
  public String toString() {
    return getFormulaString();
  }

  /**
   * @return the syntactical representation of the running formula.
   * @throws Exception 
   */
  public String toStringWithValues() throws Exception {
    return _op.toStringWithValues();
  }

  public HashMap<String, OperandRegistryEntry> getOperandRegistry() {
    // Returns the live map, not a copy, so callers can change the registry directly.
    return _operandRegistry;
  }

  /**
   * Add a new mutable operand to the operand registry. If this operand is
   * already registered the operation has no effect.
   * 
   * @param f
   */
  public void addOperandEntry(MutableOperand f) {
    // The first operand registered under a name stays as the entry's operand.
    if (!_operandRegistry.containsKey(f.getName()))
      _operandRegistry.put(f.getName(), new OperandRegistryEntry(f));
  }

  /**
   * Get an entry in the operand registry according to its name.
   * 
   * @param name
   *          the operand name
   * @return the entry in the registry
   * @throws Exception
   */
  public OperandRegistryEntry getOperandEntry(String name) throws Exception {
    OperandRegistryEntry entry = _operandRegistry.get(name);
    if (entry == null)
      throw new Exception("Unknown mutable operand : " + name);
    return entry;
  }

  /**
   * @return a collection of entries of the operand registry. These entries wrap
   *         the operands contained in the running formula (i.e. the mutable
   *         operands).
   * @throws Exception
   */
  public Collection<OperandRegistryEntry> getOperandEntries() throws Exception {
    // HashMap.values is a live view, so later registrations show up in it.
    return _operandRegistry.values();
  }

  /**
   * @return a collection of operand names
   */
  public Collection<String> getMutableOperandName() {
    // A live key view, like getOperandEntries.
    return _operandRegistry.keySet();
  }

  /**
   * Set the value of an operand in the operand registry.
   * 
   * @param name
   *          the operand name
   * @param value
   *          the value
   * @throws Exception
   */
  public void setMutableOperandValue(String name, double value) throws Exception {
    // Only names registered during parsing can be set. An unknown name is rejected, not added.
    OperandRegistryEntry op = _operandRegistry.get(name);
    if (op == null)
      throw new Exception("Unknown mutable operand : " + name);
    op.setValue(value);
  }

  /**
   * @param name
   *          the operand name
   * @return the value for the operand with name
   * @throws Exception
   */
  public double getMutableOperandValue(String name) throws Exception {
    OperandRegistryEntry op = _operandRegistry.get(name);
    // A registered operand that was never set reads as 0, the entry's initial value.
    if (op != null)
      return op.getValue();
    throw new Exception("Mismatch : unable to find value for operand " + name);
  }
}
