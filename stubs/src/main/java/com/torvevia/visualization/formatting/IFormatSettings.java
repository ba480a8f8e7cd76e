// Stand-in for the format settings interface of the visualization chart library.
package com.torvevia.visualization.formatting;

import java.util.Locale;

public interface IFormatSettings {
    Locale getLocale();

    IFormatPreferences getPreferences();
}
