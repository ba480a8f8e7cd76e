package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Web Intelligence document prompt.
 */
class WebiDocPrompt implements IWebiDocPrompt {

    /** Prompt ID */
    private String pid;

    /** Prompt's locale */
    private Locale locale;

    /** True if the prompt response is saved with the document */
    boolean persistent;

    /** Question associated with this prompt */
    private String question;

    /** True if the prompt is optional for user */
    boolean optional;

    /** Prompt refresh order */
    int order;

    /** The response value origin */
    int origin;

    /** Prompt response type: list or unique value */
    private int response;

    /** Type for the prompt response (date, number, text) */
    private int type;

    /** Index if the prompt expects a list of response values */
    boolean indexAware;

    /** List of data provider ids (as a string) */
    private List dpids = new ArrayList();

    /**
     * Maps the response value type to and from its text form.
     */
    static class ResponseValueType {

        /**
         * A value's position in this list is its int code, so the order of the adds defines the
         * codes.
         */
        private static final List values = new ArrayList();

        static {
            // Codes are date = 0, number = 1 and text = 2; reordering these adds changes what
            // stored type codes mean.
            values.add(0, "date");
            values.add(1, "number");
            values.add(2, "text");
        }

        /**
         * The match is exact and case-sensitive. Unknown text, or null, gives -1.
         */
        static int parseType(String type) {
            return values.contains(type) ? values.indexOf(type) : -1;
        }

        /**
         * Codes outside 0..size-1, including the -1 from a failed parse, give an empty string
         * rather than throwing.
         */
        static String parseType(int type) {
            return (type >= 0 && type < values.size()) ? (String) values.get(type) : "";
        }
    }

    /**
     * Maps the response origin to and from its text form.
     */
    static class ResponseOrigin {

        private static final List values = new ArrayList();

        static {
            values.add(0, "universe");
            values.add(1, "user");
        }

        /**
         * Codes are universe = 0 and user = 1. Unmatched text gives -1.
         */
        static int parseType(String type) {
            return values.contains(type) ? values.indexOf(type) : -1;
        }

        static String parseType(int type) {
            return (type >= 0 && type < values.size()) ? (String) values.get(type) : "";
        }
    }

    /**
     * Maps the response type to and from its text form.
     */
    static class ResponseType {

        private static final List values = new ArrayList();

        static {
            values.add(0, "list");
            values.add(1, "unique");
        }

        /**
         * Codes are list = 0 and unique = 1. The constructor lowercases its input before this
         * call, but this method itself is case-sensitive.
         */
        static int parseType(String type) {
            return values.contains(type) ? values.indexOf(type) : -1;
        }

        static String parseType(int type) {
            return (type >= 0 && type < values.size()) ? (String) values.get(type) : "";
        }
    }

    /**
     * Maps a boolean to "yes" or "no".
     */
    static class YesNoType {

        static String parseType(boolean type) {
            return type ? "yes" : "no";
        }
    }

    /**
     * Attribute names of the prompt.
     */
    interface Fields {

        /** The prompt locale */
        String LOCALE = "LOCALE";

        /** The prompt ID */
        String PID = "PID";

        /** The question associated with the prompt */
        String QUESTION = "QUESTION";

        /** The response type; list or unique value */
        String RESPONSE = "RESPONSE";

        /** The response value type */
        String TYPE = "TYPE";

        /** If an index is associated with the response list */
        String INDEXAWARE = "INDEXAWARE";

        /** True if the prompt response is saved with the document */
        String PERSISTENT = "PERSISTENT";

        /** True if the prompt is optional for user */
        String OPTIONAL = "OPTIONAL";

        /** The prompt refresh order */
        String ORDER = "ORDER";

        /** The source of the response value */
        String ORIGIN = "ORIGIN";
    }

    /**
     * All five arguments are required; any null throws NullPointerException before a field is set.
     */
    WebiDocPrompt(String locale, String pid, String question, String response, String type) {
        if (locale == null || pid == null || question == null || response == null || type == null) {
            throw new NullPointerException();
        }

        // The whole string is passed as the locale's language argument.
        this.locale = new Locale(locale);
        this.pid = pid;
        this.question = question;
        // Response text is lowercased with Locale.ROOT, so "LIST" or "Unique" still parse. Type
        // text on the next line is not lowercased, so "Date" yields -1.
        this.response = ResponseType.parseType(response.toLowerCase(Locale.ROOT));
        this.type = ResponseValueType.parseType(type);
    }

    /**
     * Leaves locale null, so getLocale throws NullPointerException until setLocale is called.
     */
    WebiDocPrompt(String name) {
        pid = name;
    }

    /**
     * Leaves locale null, so getLocale throws NullPointerException until setLocale is called.
     */
    WebiDocPrompt() {
    }

    /**
     * @param i int
     * @return String
     */
    public String getDataProvider(int i) {
        // Throws IndexOutOfBoundsException unless 0 <= i < getDataProviderCount().
        return (String) dpids.get(i);
    }

    /**
     * @return the total number of data providers
     */
    public int getDataProviderCount() {
        return dpids.size();
    }

    /**
     * @return the prompt ID
     */
    public String getID() {
        return pid;
    }

    /**
     * @return the prompt locale
     */
    public String getLocale() {
        return locale.toString();
    }

    /**
     * @return the prompt refresh order
     */
    public int getOrder() {
        return order;
    }

    /**
     * @return the response value origin
     */
    public int getOrigin() {
        return origin;
    }

    /**
     * @return the question which the prompt poses
     */
    public String getQuestion() {
        return question;
    }

    /**
     * @return the type of response this prompt expects
     */
    public int getType() {
        return type;
    }

    /**
     * @return true if indexaware
     */
    public boolean hasIndexAware() {
        return indexAware;
    }

    /**
     * @return true if the prompt is optional and doesn't need a response value
     */
    public boolean isOptional() {
        return optional;
    }

    /**
     * @return true if the prompt response is persisted with the document
     */
    public boolean isPersistent() {
        return persistent;
    }

    /**
     * @param s String
     */
    public void setDataProvider(String s) {
        // Appends rather than replaces. Duplicates and nulls are kept, and call order becomes the
        // DPID element order in toString.
        dpids.add(s);
    }

    /**
     * @param pid the prompt ID
     */
    public void setID(String pid) {
        this.pid = pid;
    }

    /**
     * @param indexAware boolean
     */
    public void setIndexAware(boolean indexAware) {
        this.indexAware = indexAware;
    }

    /**
     * @param locale the locale
     */
    public void setLocale(String locale) {
        this.locale = new Locale(locale);
    }

    /**
     * @param optional true if optional
     */
    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    /**
     * @param order the prompt refresh order
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * @param origin the prompt origin
     */
    public void setOrigin(int origin) {
        this.origin = origin;
    }

    /**
     * @param persistent true if the prompt response is saved with the document
     */
    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    /**
     * @param question the actual question the prompt poses
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * @param type the type of response data we expect
     */
    public void setType(int type) {
        // Any int is accepted; a code with no text form renders as an empty TYPE attribute in
        // toString.
        this.type = type;
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompt#getResponseType()
     */
    public int getResponseType() {
        return response;
    }

    /**
     * @see com.torvevia.sdk.plugin.desktop.webi.IWebiDocPrompt#setResponseType(int)
     */
    public void setResponseType(int responseType) {
        // Any int is accepted; a code with no text form renders as an empty RESPONSE attribute in
        // toString.
        this.response = responseType;
    }

    /**
     * @return the XML-like formatted string
     */
    public String toString() {
        // Attribute values and data provider ids are appended verbatim, so quotes or angle
        // brackets in them pass through unchanged.
        StringBuffer s = new StringBuffer();

        s.append("<").append("WEBI_PROMPT");
        s.append(" ").append(Fields.LOCALE).append("=\"").append(locale).append("\"");
        s.append(" ").append(Fields.PID).append("=\"").append(pid).append("\"");
        s.append(" ").append(Fields.QUESTION).append("=\"").append(question).append("\"");
        // Int codes render through the mapping classes and booleans as yes/no, while order is
        // written as a plain number.
        s.append(" ").append(Fields.RESPONSE).append("=\"").append(ResponseType.parseType(response)).append("\"");
        s.append(" ").append(Fields.TYPE).append("=\"").append(ResponseValueType.parseType(type)).append("\"");
        s.append(" ").append(Fields.INDEXAWARE).append("=\"").append(YesNoType.parseType(indexAware)).append("\"");
        s.append(" ").append(Fields.OPTIONAL).append("=\"").append(YesNoType.parseType(optional)).append("\"");
        s.append(" ").append(Fields.ORDER).append("=\"").append(order).append("\"");
        s.append(" ").append(Fields.ORIGIN).append("=\"").append(ResponseOrigin.parseType(origin)).append("\"");
        s.append(" ").append(Fields.PERSISTENT).append("=\"").append(YesNoType.parseType(persistent)).append("\"");
        s.append(">");

        // Writes one DPID element per data provider, in insertion order; with no providers the
        // element has no children.
        for (int i = 0; i < dpids.size(); i++) {
            s.append("<").append("DPID").append(">");
            s.append(dpids.get(i));
            s.append("</").append("DPID").append(">");
        }

        s.append("</").append("WEBI_PROMPT").append(">");

        return s.toString();
    }
}
