/*
 * Evaluates a map of formulas against live server values when the connection is an
 * AdminConnectionImpl, and pairs each result with its message text. executeFormulas fills every
 * mutable operand of a formula through getOperandValue, then calls process on that formula.
 * getOperandValue parses the operand name with OPERAND, looks up the server by name and reads
 * either a metric or a nested configuration property, turning a number or a boolean into a double.
 * The values are set on the formula objects themselves, so they stay set after the call.
 */
package com.torvevia.generic.container.admin.sdk.formula;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.torvevia.generic.container.admin.sdk.IAdminConnection;
import com.torvevia.generic.container.admin.sdk.IFormulaEngine;
import com.torvevia.generic.container.admin.sdk.formula.model.Formula;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaParser;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaResult;
import com.torvevia.generic.container.admin.sdk.internal.AdminConnectionImpl;
import com.torvevia.generic.container.admin.sdk.model.common.ServiceInfo;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IMetric;

/**
 * Evaluates formulas whose mutable operands name server values read from the CMS:
 * [server].Metric[service interface@metric] or [server].Param[service@group/.../param].
 * Without a connection the operands keep the values set on the formula.
 */
public class FormulaEngine implements IFormulaEngine
{
  /**
   * Groups: 1 is the server name, 2 is Metric or Param, 3 is the service interface or service
   * name, 4 is the metric name or a slash path. The .* groups are greedy, so with two @ signs the
   * split falls at the last one: [s1].Param[svc@a@b] gives group 3 "svc@a" and group 4 "b".
   */
  private static final Pattern OPERAND = Pattern.compile("\\[(.*)\\]\\.(Metric|Param)\\[(.*)@(.*)\\]");

  private IAdminConnection _conn = null;

  public FormulaEngine(IAdminConnection conn)
  {
    _conn = conn;
  }

  public Formula createFormula(String formulaText) throws Exception
  {
    return new FormulaParser().parse(formulaText, formulaText);
  }

  public Collection<FormulaResult> executeFormulas(HashMap<Formula, Message> formulas) throws Exception
  {
    // Results follow the HashMap's iteration order, which need not be the order the formulas were
    // put in.
    Collection<FormulaResult> results = new Vector<FormulaResult>();
    for (Map.Entry<Formula, Message> entry : formulas.entrySet())
    {
      Formula formula = entry.getKey();
      // With any other connection type the operands are left untouched, so process works on the
      // values already set on the formula.
      if (_conn instanceof AdminConnectionImpl)
      {
        for (String name : formula.getMutableOperandName())
          formula.setMutableOperandValue(name, getOperandValue((AdminConnectionImpl) _conn, name));
      }
      // A null Message gives a null message text; process runs only after every operand of this
      // formula has been set.
      results.add(new FormulaResult(formula, entry.getValue() == null ? null : entry.getValue().getText(),
          formula.process()));
    }
    return results;
  }

  private double getOperandValue(AdminConnectionImpl conn, String name) throws Exception
  {
    Matcher m = OPERAND.matcher(name);
    // A name that does not match the whole pattern makes executeFormulas throw, since nothing
    // there catches it, and later formulas are not evaluated.
    if (!m.matches())
      throw new Exception("unknown operand : " + name);
    // Only the first object the lookup returns is used.
    IServer server = (IServer) conn.getInfoObjectByName(m.group(1), "Server").get(0);
    Object value = null;
    if (m.group(2).equals("Metric"))
    {
      // Every metric of the interface named by group 3 is checked; when several share the metric
      // name, the last one wins.
      for (Iterator it = server.getMetrics().getMetrics(m.group(3)).iterator(); it.hasNext();)
      {
        IMetric metric = (IMetric) it.next();
        if (metric.getName().equals(m.group(4)))
          value = metric.getValue();
      }
    }
    else
    {
      HashMap<String, ServiceInfo> services = conn.getServiceInfoList();
      for (Iterator it = server.getHostedServices().iterator(); it.hasNext();)
      {
        IConfiguredService service = (IConfiguredService) it.next();
        // Hosted services are matched through their CUID to a ServiceInfo whose name equals group
        // 3; those without one, or without config properties, are skipped.
        ServiceInfo info = services.get(service.getCUID());
        if (info == null || !info.getName().equals(m.group(3)) || service.getConfigProps() == null)
          continue;
        value = service.getConfigProps();
        // Walks the slash path one step at a time: for "a/b/c" the value becomes
        // getProp("a").getValue(), then its "b", then its "c". If a step is missing or the value
        // is not an IConfigProperties, it becomes null and stays null. A later matching service
        // overwrites an earlier one's value, even with null.
        for (String token : m.group(4).split("/"))
          value = value instanceof IConfigProperties && ((IConfigProperties) value).getProp(token) != null
              ? ((IConfigProperties) value).getProp(token).getValue() : null;
      }
    }
    // Numbers become doubles and true gives 1, false 0; anything else, including null when nothing
    // matched, throws.
    if (value instanceof Number)
      return ((Number) value).doubleValue();
    if (value instanceof Boolean)
      return ((Boolean) value).booleanValue() ? 1 : 0;
    throw new Exception("no numeric value for " + name);
  }
}
