package com.torvevia.sdk.core.server.internal.requests;

import com.torvevia.sdk.core.model.Qualified;
import com.torvevia.sdk.core.server.IServerRequest;

import java.util.Locale;

/**
 * A request used when the server must return CMSQuery results.
 * 
 * 
 */
@Qualified(SelectDataFromCMSRequest.QNAME)
public class SelectDataFromCMSRequest implements IServerRequest
{
    private static final long serialVersionUID = 1L;
    /** The qualified name. */
    public static final String QNAME = "core.SelectDataFromCMSRequest";
    /**
     * The query is held as four separate clauses. Nothing in this class joins, parses or checks
     * them, and each stays null until its setter runs.
     */
    private String selectStatement;
    private String fromStatement;
    private String whereStatement;
    private String orderByStatement;
    /**
     * The locale is carried alongside the query and is independent of its clauses.
     */
    private Locale locale;

    /**
     * Returns the locale.
     * 
     * @return the locale.
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Sets the locale.
     * 
     * @param aLocale the locale.
     */
    public void setLocale(final Locale aLocale)
    {
        this.locale = aLocale;
    }

    /**
     * Gets the select part of the query.
     * 
     * @return The select part of the query.
     */
    public String getSelectStatement()
    {
        return selectStatement;
    }

    /**
     * Sets the select part of the query.
     * 
     * @param aSelectStatement The select part of the query.
     */
    public void setSelectStatement(final String aSelectStatement)
    {
        // The clause is stored exactly as given, and an empty or null clause is not rejected here.
        this.selectStatement = aSelectStatement;
    }

    /**
     * Gets the from part of the query.
     * 
     * @return The from part of the query.
     */
    public String getFromStatement()
    {
        return fromStatement;
    }

    /**
     * Sets the from part of the query.
     * 
     * @param aFromStatement The from part of the query.
     */
    public void setFromStatement(final String aFromStatement)
    {
        this.fromStatement = aFromStatement;
    }

    /**
     * Gets the where part of the query.
     * 
     * @return The where part of the query.
     */
    public String getWhereStatement()
    {
        return whereStatement;
    }

    /**
     * Sets the where part of the query.
     * 
     * @param aWhereStatement The where part of the query.
     */
    public void setWhereStatement(final String aWhereStatement)
    {
        this.whereStatement = aWhereStatement;
    }

    /**
     * Gets the orderby part of the query.
     * 
     * @return The orderby part of the query.
     */
    public String getOrderByStatement()
    {
        return orderByStatement;
    }

    /**
     * Sets the order by part of the query.
     * 
     * @param aOrderByStatement The order by part of the query.
     */
    public void setOrderByStatement(final String aOrderByStatement)
    {
        this.orderByStatement = aOrderByStatement;
    }
}
