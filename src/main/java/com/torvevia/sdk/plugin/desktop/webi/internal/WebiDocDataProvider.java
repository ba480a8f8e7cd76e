/*
 * Holds one Webi data provider as four strings: its ID and name, and the ID and name of its data
 * source. Getters and setters only read and write the fields, with no checks, so any field may
 * stay null. toString renders the values as one self-closing WEBI_DP element. Its attribute names
 * match the ones WebiDocDataProviders reads back when it parses that XML, so the two classes must
 * agree on the element and attribute names.
 */
package com.torvevia.sdk.plugin.desktop.webi.internal;

import com.torvevia.sdk.plugin.desktop.webi.IWebiDocDataProvider;

/**
 * Helper class implementing IWebiDocDataProvider.
 */
class WebiDocDataProvider implements IWebiDocDataProvider
{
        /**
         * Attribute names used in the XML form
         */
        interface Fields
        {
                /**
                 * These names are written by toString; WebiDocDataProviders declares the same four
                 * names for reading, so a rename here must be repeated there.
                 */
                static final String DSID        = "DSID";
                static final String DSNAME        = "DSNAME";
                static final String DPID        = "DPID";
                static final String DPNAME        = "DPNAME";
        }
       
        /**
         * The ID of the datasource
         */
        private String dsid        = null;
       
        /**
         * The Name of the datasource
         */
        private String dsname        = null;
       
        /**
         * The ID of the dataprovider
         */
        private String dpid        = null;
       
        /**
         * The Name of the dataprovider
         */
        private String dpname        = null;
       
       
        /**
         * Creates a data provider with only a name
         */
        public WebiDocDataProvider(String dpname)
        {
                // Only the name is set; both IDs and the data source name stay null until set.
                // WebiDocDataProviders.add creates new entries this way.
                this(null,dpname,null,null);
        }
       
        /**
         * @param dpid
         * @param dpname
         * @param dsid
         * @param dsname
         */
        public WebiDocDataProvider(String dpid, String dpname, String dsid, String dsname)
        {
                // The argument order is data provider ID and name first, then data source ID and
                // name, matching the call in WebiDocDataProviders.init.
                this.dpid  = dpid;
                this.dpname   = dpname;
                this.dsid        = dsid;
                this.dsname  = dsname;
               
        }

        /**
         * {@inheritDoc}
         */
        public String getDataSourceID()
        {
                return dsid;
        }
       
        /**
         * {@inheritDoc}
         */
        public String getDataSourceName()
        {
                return dsname;
        }
       
        /**
         * {@inheritDoc}
         */
        public String getID()
        {
                return dpid;
        }
       
        /**
         * {@inheritDoc}
         */
        public String getName()
        {
                return dpname;
        }
       
        /**
         * {@inheritDoc}
         */
        public void setDataSourceID(String newID)
        {
                dsid = newID;
        }
       
        /**
         * {@inheritDoc}
         */
        public void setDataSourceName(String newName)
        {
                dsname = newName;
        }
       
        /**
         * {@inheritDoc}
         */
        public void setID(String newId)
        {
                dpid = newId;
        }
       
        /**
         * {@inheritDoc}
         */
        public void setName(String newName)
        {
                dpname = newName;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public String toString()
        {
                StringBuffer s = new StringBuffer();
                s.append("<").append("WEBI_DP");
                // Attributes are written in the fixed order DPID, DPNAME, DSID, DSNAME, each value
                // passed through XmlCharEscaper. For example, ID "1", name "Query 1", source ID
                // "7" and source name "Sales" give <WEBI_DP DPID="1" DPNAME="Query 1" DSID="7"
                // DSNAME="Sales"/>.
                s.append(" ").append(Fields.DPID).append("=\"").append(XmlCharEscaper.XML.escape(dpid)).append("\"");
                s.append(" ").append(Fields.DPNAME).append("=\"").append(XmlCharEscaper.XML.escape(dpname)).append("\"");
                s.append(" ").append(Fields.DSID).append("=\"").append(XmlCharEscaper.XML.escape(dsid)).append("\"");
                s.append(" ").append(Fields.DSNAME).append("=\"").append(XmlCharEscaper.XML.escape(dsname)).append("\"");
                s.append("/>");
                return s.toString();
        }
}
