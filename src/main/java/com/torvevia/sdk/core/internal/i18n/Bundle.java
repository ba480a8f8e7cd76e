/*
 * Supplies the default message texts of the core SDK as key/pattern pairs that ListResourceBundle
 * reads through getContents. Keys.getResourceBundle loads this class by name for a given locale.
 */
package com.torvevia.sdk.core.internal.i18n;

import java.util.ListResourceBundle;

public class Bundle extends ListResourceBundle {
    /**
     * Each key is a Keys constant's bundle key, and each value is a MessageFormat pattern; doubled
     * single quotes print one literal quote, so for a {0} of user the missing-parameter entry
     * reads The 'user' context parameter is missing.
     */
    private static final Object[][] CONTENTS = new Object[][] {

            /* sdk.core.general */
            { Keys.ErrorMessagePattern.getBundleKey(), "{0} (Error: {1})" },
            { Keys.ArgumentNull.getBundleKey(), "Argument cannot be null." },
            { Keys.IllegalArgument.getBundleKey(), "Illegal value: {0}." },
            { Keys.ArgumentOutofRangeWithValues.getBundleKey(), "The argument is out of range: {0} < {1} or {0} >= {2}." },
            { Keys.NotImplementedException.getBundleKey(), "This feature is not implemented." },
            { Keys.BugException.getBundleKey(), "An unexpected error has occurred." },
            { Keys.UnsupportedFeature.getBundleKey(), "{0} feature is not supported." },

            /* sdk.core.xml */
            { Keys.XmlValidationException.getBundleKey(), "Invalid XML document." },

            /* sdk.core.storage */
            { Keys.StorageException.getBundleKey(), "Internal storage error." },
            { Keys.MisssingUtf8Encoding.getBundleKey(), "JRE does not support UTF-8 encoding." },

            /* CoreContext validation */
            { Keys.ContextValidationException.getBundleKey(), "All provided context parameters are not correct, please use validate() method to check." },
            { Keys.MissingParameterException.getBundleKey(), "The ''{0}'' context parameter is missing." },
            { Keys.TooMuchParametersException.getBundleKey(), "The ''{0}'' context parameter is confusing." } };

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object[][] getContents() {
        // Returns the shared array itself, and ListResourceBundle builds its key lookup from it.
        return CONTENTS;
    }

}
