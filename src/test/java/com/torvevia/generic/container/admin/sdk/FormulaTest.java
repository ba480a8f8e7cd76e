/*
 * Checks FormulaParser. Its main prints a formula, the result of running it, and the formula again
 * with operand values filled in. Parsed formulas are evaluated after operand values are set by
 * name, and an unknown operator makes parsing fail.
 */
package com.torvevia.generic.container.admin.sdk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.torvevia.generic.container.admin.sdk.formula.model.Formula;
import com.torvevia.generic.container.admin.sdk.formula.model.FormulaParser;

class FormulaTest {

  @Test
  void mainPrintsFormulaResultAndValues() {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try {
      FormulaParser.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // op1 shows as '2', so 2 + 2 = 4 differs from 3 and 4 differs from 5, giving false. Carriage
    // returns are removed so line ends compare the same on any platform.
    assertEquals("((op1 + 2) == (3)) OR ((4) == (5))\nFormula exection result : false\n"
        + "((op1='2' + 2) == (3)) OR ((4) == (5))\n", buf.toString().replace("\r", ""));
  }

  @Test
  void formulaEvaluatedOverOperands() throws Exception {
    // With cpu 90 > 80 and mem 5 <= 10 the AND is true, and mem 11 makes it false.
    Formula f = new FormulaParser().parse("f", "(cpu > 80) AND (mem <= 10)");
    f.setMutableOperandValue("cpu", 90);
    f.setMutableOperandValue("mem", 5);
    assertTrue(f.process());
    f.setMutableOperandValue("mem", 11);
    assertFalse(f.process());
    assertThrows(Exception.class, () -> new FormulaParser().parse("g", "(a ?? 1) OR (b == 2)"));

    // operand names as the alert editor builds them, with blanks and brackets
    Formula g = new FormulaParser().parse("g", "([S1].Metric[svc@Memory (MB)] > 10) OR ([S1].Param[svc@a/b] == 1)");
    g.setMutableOperandValue("[S1].Metric[svc@Memory (MB)]", 11);
    assertTrue(g.process());
  }

  @Test
  void formulaWithOneSideInBrackets() throws Exception {
    // Here the right side has no brackets. It must evaluate as in the bracketed case: true, then
    // false with mem 11.
    Formula f = new FormulaParser().parse("f", "(cpu > 80) AND mem <= 10");
    f.setMutableOperandValue("cpu", 90);
    f.setMutableOperandValue("mem", 5);
    assertTrue(f.process());
    f.setMutableOperandValue("mem", 11);
    assertFalse(f.process());
  }
}
