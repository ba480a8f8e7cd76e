/*
 * Models one Webi prompt: locale, ID, question, response kind, value type, three yes/no options,
 * order, origin, and the IDs of the data providers that use it. Response kind, value type and
 * origin are kept as ints and translated to and from words by the small nested lookup classes,
 * where an unknown word becomes -1 and an unknown int becomes "". toString writes everything as a
 * WEBI_PROMPT element with one DPID child per data provider. WebiDocPrompts parses that form back
 * and fills the optional fields through the setters.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helper class implementing IWebiDocPrompt.
 */
class WebiDocPrompt implements IWebiDocPrompt
{
        /**
         * Attribute names used in the XML form
         */
        interface Fields
        {
                /**
                 * These attribute names are also read, as literal strings, by WebiDocPrompts.init,
                 * so the spellings must stay in step.
                 */
                static final String INDEXAWARE                = "INDEXAWARE";
                static final String LOCALE                    = "LOCALE";
                static final String OPTIONAL                = "OPTIONAL";
                static final String ORDER                       = "ORDER";
                static final String ORIGIN                        = "ORIGIN";
                static final String PERSISTENT        = "PERSISTENT";
                static final String PID                        = "PID";
                static final String QUESTION                = "QUESTION";
                static final String RESPONSE                = "RESPONSE";
                static final String TYPE                        = "TYPE";
        }
       
        /**
         * Helper class to parse the response of a prompt
         */
        static class ResponseType
        {
                /**
                 * A word's list position is its int code: "list" is 0 and "unique" is 1. Both
                 * parseType overloads translate through this one list, so reordering it changes
                 * stored codes.
                 */
                private static final List values = new ArrayList();

                static
                {
                        values.add( 0, "list");
                        values.add( 1, "unique");
                }

                static int parseType(String s)
                {
                        // contains is checked first, so any word that is not in the list gives -1
                        // rather than a valid code; matching is case-sensitive.
                        return (values.contains(s))?values.indexOf(s):-1;
                }

                static String parseType(int i)
                {
                        // Codes outside the list give an empty string, so the -1 produced for an
                        // unknown word is written back as "".
                        return (String)((i >= 0 && i < values.size())?values.get( i ):"");
                }                      
        }
       
        /**
         * Helper class to parse the origin of a prompt
         */
        static class ResponseOrigin
        {
                private static final List values = new ArrayList();

                static
                {
                        // Codes are "universe" 0 and "user" 1. Since origin defaults to 0, an
                        // unset origin is written as "universe".
                        values.add( 0, "universe");
                        values.add( 1, "user");
                }

                static int parseType(String s)
                {
                        return (values.contains(s))?values.indexOf(s):-1;
                }

                static String parseType(int i)
                {
                        return (String)((i >= 0 && i < values.size())?values.get( i ):"");
                }                      
        }
       
        /**
         * Helper class to parse the type of a prompt
         */
        static class ResponseValueType
        {
                private static final List values = new ArrayList();

                static
                {
                        // Codes are "date" 0, "number" 1 and "text" 2.
                        values.add( 0, "date");
                        values.add( 1, "number");
                        values.add( 2, "text");
                }

                static int parseType(String s)
                {
                        return (values.contains(s))?values.indexOf(s):-1;
                }

                static String parseType(int i)
                {
                        return (String)((i >= 0 && i < values.size())?values.get( i ):"");
                }                      
        }
       
        /**
         * Helper class to format the yes/no values of a prompt
         */
        static class YesNoType
        {
                /**
                 * Only true maps to "yes"; WebiDocPrompts reads options back by comparing with
                 * exactly "yes".
                 */
                static String parseType(boolean b)
                {
                        return (b?"yes":"no");
                }                      
        }
       
    /**
    * Locale of the prompt
    */
    private Locale locale;

    /**
    * Identifier of this prompt
    */
    private String pid;

    /**
    * The question displayed for this prompt
    */
    private String question;

    /**
    * The response type of this prompt, see ResponseType
    */
        private int response;
    /**
    * The value type of this prompt, see ResponseValueType
    */
        private int type;

    /**
    * Prompt options
    */
    boolean indexAware;
    /**
     * These fields default to false and 0 and keep those values unless a setter is called.
     */
    boolean optional;
    boolean persistent;

    /**
    * Order and origin of the prompt
    */
    int order;
    int origin;

    /**
    * The IDs of the data providers using this prompt
    */
    private List    dpids = new ArrayList();

        WebiDocPrompt()
        {}
       
        /**
         * Only the ID is set; locale, question and the coded fields keep their defaults, which is
         * how WebiDocPrompts.add creates prompts.
         */
        WebiDocPrompt(String pid)
        {
                this();
                this.pid = pid;
        }
       
        /**
         * @throws NullPointerException if any argument is null
         */
        WebiDocPrompt(String locale, String pid, String question, String response, String type)
        {
                this();
                // All five values are required. Optional attributes are applied afterwards through
                // the setters.
                if (locale==null||pid==null||question==null||response==null||type==null)
                        throw new NullPointerException();
               
                // The whole string becomes the language part of the Locale, which lowercases it,
                // so "FR" is stored and later returned as "fr".
                this.locale = new Locale(locale);
                this.pid = pid;
                this.question = question;
                // The response word is lowercased before lookup, so "LIST" gives 0. The type word
                // on the next line is matched as given, so "Text" gives -1 while "text" gives 2.
                this.response = ResponseType.parseType(response.toLowerCase(Locale.ROOT));
                this.type = ResponseValueType.parseType(type);
        }
       
    /**
     * {@inheritDoc}
     */
    public String getDataProvider(int index)
    {
        return (String)dpids.get(index);
    }

    /**
     * {@inheritDoc}
     */
    public int getDataProviderCount()
    {
        return dpids.size();
    }

    /**
     * {@inheritDoc}
     */
    public String getID()
    {
        return pid;
    }

    /**
     * {@inheritDoc}
     */
    public String getLocale()
    {
        return locale.toString();
    }

    /**
     * {@inheritDoc}
     */
    public int getOrder()
    {
        return order;
    }

    /**
     * {@inheritDoc}
     */
    public int getOrigin()
    {
        return origin;
    }

    /**
     * {@inheritDoc}
     */
    public String getQuestion()
    {
        return question;
    }

    /**
     * {@inheritDoc}
     */
    public int getType()
    {
        return type;
    }

    /**
     * {@inheritDoc}
     */
    public boolean hasIndexAware()
    {
        return indexAware;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isOptional()
    {
        return optional;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPersistent()
    {
        return persistent;
    }

    /**
     * {@inheritDoc}
     */
    public void setDataProvider(String dataProviderID)
    {
        // Despite the setter name, each call appends an ID, keeping call order and duplicates;
        // getDataProvider reads them back by that position.
        dpids.add(dataProviderID);
    }

    /**
     * {@inheritDoc}
     */
    public void setID(String newID)
    {
        pid = newID;
    }

    /**
     * {@inheritDoc}
     */
    public void setIndexAware(boolean indexAware)
    {
        this.indexAware = indexAware;
    }

    /**
     * {@inheritDoc}
     */
    public void setLocale(String locale)
    {
        // The same Locale conversion as the constructor applies, so the string is stored
        // lowercased as the language.
        this.locale = new Locale(locale);
    }

    /**
     * {@inheritDoc}
     */
    public void setOptional(boolean optional)
    {
        this.optional = optional;
    }

    /**
     * {@inheritDoc}
     */
    public void setOrder(int order)
    {
        this.order = order;
    }

    /**
     * {@inheritDoc}
     */
    public void setOrigin(int origin)
    {
        this.origin = origin;
    }

    /**
     * {@inheritDoc}
     */
    public void setPersistent(boolean persistent)
    {
        this.persistent = persistent;
    }

    /**
     * {@inheritDoc}
     */
    public void setQuestion(String question)
    {
        this.question = question;
    }

    /**
     * {@inheritDoc}
     */
    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * {@inheritDoc}
     */
    public int getResponseType()
    {
        return response;
    }

    /**
     * {@inheritDoc}
     */
    public void setResponseType(int responseType)
    {
        this.response = responseType;
    }
   
   
    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        StringBuffer s = new StringBuffer();
        s.append("<").append("WEBI_PROMPT");
        s.append(" ").append(Fields.LOCALE).append("=\"").append(XmlCharEscaper.XML.escape(locale.toString())).append("\"");
        s.append(" ").append(Fields.PID).append("=\"").append(XmlCharEscaper.XML.escape(pid)).append("\"");
        s.append(" ").append(Fields.QUESTION).append("=\"").append(XmlCharEscaper.XML.escape(question)).append("\"");
        // The int code is turned back into its word; a code of -1 or any other unknown value gives
        // RESPONSE="".
        s.append(" ").append(Fields.RESPONSE).append("=\"").append(XmlCharEscaper.XML.escape(ResponseType.parseType(response).toString())).append("\"");
        s.append(" ").append(Fields.TYPE).append("=\"").append(XmlCharEscaper.XML.escape(ResponseValueType.parseType(type).toString())).append("\"");
        s.append(" ").append(Fields.INDEXAWARE).append("=\"").append(XmlCharEscaper.XML.escape(YesNoType.parseType(indexAware).toString())).append("\"");
        s.append(" ").append(Fields.OPTIONAL).append("=\"").append(XmlCharEscaper.XML.escape(YesNoType.parseType(optional).toString())).append("\"");
        s.append(" ").append(Fields.ORDER).append("=\"").append(XmlCharEscaper.XML.escape(Integer.toString(order))).append("\"");
        // Origin is written as its word, "universe" or "user", which WebiDocPrompts reads back
        // through ResponseOrigin.parseType.
        s.append(" ").append(Fields.ORIGIN).append("=\"").append(XmlCharEscaper.XML.escape(ResponseOrigin.parseType(origin))).append("\"");
        s.append(" ").append(Fields.PERSISTENT).append("=\"").append(XmlCharEscaper.XML.escape(YesNoType.parseType(persistent).toString())).append("\"");
        s.append(">");
        // Each data provider ID becomes its own escaped DPID child element, in list order, for
        // example <DPID>DP1</DPID><DPID>DP2</DPID>.
        for(int i=0;i<dpids.size();i++)
        {
                s.append("<").append("DPID").append(">");
                s.append(XmlCharEscaper.XML.escape(dpids.get(i).toString()));
                s.append("</").append("DPID").append(">");
        }
        s.append("</").append("WEBI_PROMPT").append(">");

        return s.toString();
    }

}
