// Stand-in for the number formatter interface of the visualization chart library: format a value, then read
// the text with out().
package com.torvevia.visualization.formatting;

public interface INumericFormatter {
    boolean format(double value);

    boolean format(long value);

    String out();
}
