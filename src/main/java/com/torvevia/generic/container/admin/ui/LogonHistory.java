/*
 * Keeps a most-recent-first list of strings that is loaded from, and saved back to, an XML file in
 * the user's home directory using java.beans XML encoding. The constructor reads the file once,
 * getHistory returns the live list, and addLastEntry moves an entry to the front and rewrites the
 * whole file.
 */
package com.torvevia.generic.container.admin.ui;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This is class holding log on history, containing by a XML file.
 */

public class LogonHistory {
    List<String> parameters = new ArrayList<String>();

    /**
     * get configuration file path
     */
    public String getConfigurationFile() {
        // Systems whose separator is "/" use the hidden file .gatrc, and others use gat.ini, both
        // directly under user.home.
        return System.getProperty("user.home") + File.separator
                + ((File.separator.equals("/")) ? ".gatrc" : "gat.ini");
    }

    /**
     * construct log on history.
     */
    public LogonHistory() {
        try {
            File fichierConfiguration = new File(getConfigurationFile());

            if (fichierConfiguration.exists()) {
                FileInputStream fis = new FileInputStream(fichierConfiguration);
                try {
                    XMLDecoder decoder = new XMLDecoder(fis);
                    try {
                        // The list is replaced only when decoding succeeds, so a missing file or
                        // any read error leaves the empty list from the field initializer.
                        parameters = (List<String>) decoder.readObject();
                    } finally {
                        decoder.close();
                    }
                } finally {
                    fis.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * get history
     */
    public List<String> getHistory() {
        return parameters;
    }

    /**
     * add a last entry.
     * @param entry
     */
    public void addLastEntry(String entry) {
        try {
            FileOutputStream out = new FileOutputStream(getConfigurationFile());
            XMLEncoder encoder = new XMLEncoder(out);
            // Removing before inserting at index 0 keeps a single copy of the entry, at the front:
            // with [b, a], adding a gives [a, b]. Errors are swallowed, so callers are not told
            // whether the file was written.
            if (parameters.contains(entry))
                parameters.remove(entry);
            parameters.add(0, entry);
            encoder.writeObject(parameters);
            encoder.close();
            out.close();
        } catch (Exception ex) {
            return;
        }
    }
}
