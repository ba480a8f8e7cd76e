package com.torvevia.sdk.core.internal.logging;

import com.torvevia.sdk.core.contract.Check;
import com.torvevia.sdk.core.logging.ILogger;
import com.torvevia.sdk.core.logging.ITableBuilder;

import java.io.Serializable;

/**
 * Helper class used by internal logger implementation.
 * 
 * @threadsafety immutable
 * 
 */
public class LoggerSupport implements Serializable {

    /**
     * Version identifier for serialization.
     */
    private static final long serialVersionUID = 1L;

    /** the actual logger on which operations will be forwarded */
    private final ILogger logger;

    /**
     * the name of the class that instantiates the <code>LoggerSupport</code>
     * object
     */
    private final String clazzName;

    /**
     * @param aLogger
     *            the logger on which opertions will be forwarded
     * 
     * @param aClazzName
     *            the name of the class that uses this
     *            <code>LoggerSupport</code> object
     */
    public LoggerSupport(ILogger aLogger, String aClazzName) {
        Check.isNotNull(aLogger, "logger"); //$NON-NLS-1$
        Check.isNotNull(aClazzName, "clazzName"); //$NON-NLS-1$
        this.logger = aLogger;
        // clazzName is serialized together with the logger reference, so getName keeps its value
        // after deserialization.
        this.clazzName = aClazzName;
    }

    /**
     * @return the class name given at construction
     */
    public String getName() {
        return this.clazzName;
    }

    /**
     * @param headers
     *            the headers of the table
     * @return a table builder writing to the wrapped logger
     */
    public ITableBuilder createTable(String... headers) {
        // Each call makes a new TableBuilder writing to the wrapped logger. The headers become its
        // first row.
        return new TableBuilder(this.logger, headers);
    }

}
