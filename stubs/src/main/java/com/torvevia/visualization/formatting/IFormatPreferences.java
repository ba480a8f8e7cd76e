// Stand-in for the format preferences interface of the visualization chart library.
package com.torvevia.visualization.formatting;

public interface IFormatPreferences {
}
