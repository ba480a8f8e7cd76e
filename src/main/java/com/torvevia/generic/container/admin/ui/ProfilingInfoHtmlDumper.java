/*
 * Renders profiling statistics as one self-contained HTML page, built either from a collection of
 * package profiling entries or from the rows of the analysis panel's table model. Both dump
 * methods write the same layout into one StringBuffer: a dashboard header with cluster, server
 * instance and refresh date, then for each package a heading and an indented area holding one
 * bordered table per class. Each method row and its nested child calls are added by a recursive
 * helper, which goes depth-first, so a child row appears right under its parent. The indented
 * method-name cell comes from a helper shared by both paths.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.ClassProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.PackageProfilingEntry;
import com.torvevia.generic.container.admin.sdk.model.common.ProfilingEntry;

import java.util.Collection;
import java.util.Iterator;

public class ProfilingInfoHtmlDumper {

    /**
     * Returns the whole page as a string, appending in document order. An empty collection still
     * gives a full page with both banners and no package sections. Package, class and method
     * levels are walked with raw iterators and casts, so each level must hold the expected entry
     * type.
     */
    public static String dump(String clusterName, String serverInstanceName, String lastRefreshDate, Collection profilingInfo) throws Exception {
        StringBuffer htmlContent = new StringBuffer();

        htmlContent.append("<html>\n");
        htmlContent.append("<body>\n");

        htmlContent.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><center><b>Profiling Dashboard</b></center></div>\n");
        htmlContent.append("<br>\n");
        htmlContent.append("<li><b>Cluster Name :</b> " + clusterName + "</li>\n");
        htmlContent.append("<li><b>Server Instance Name :</b> " + serverInstanceName + "</li>\n");
        htmlContent.append("<li><b>Dashboard Refresh Date :</b> " + lastRefreshDate + "</li>\n");
        htmlContent.append("<br>\n");
        htmlContent.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><center><b>Profiling Info</b></center></div>\n");
        htmlContent.append("<br>\n");

        // Every element must be a PackageProfilingEntry, or the cast throws ClassCastException
        // partway through and no page is returned.
        Iterator it = profilingInfo.iterator();
        while (it.hasNext()) {
            PackageProfilingEntry packageProfilingEntry = (PackageProfilingEntry) it.next();
            htmlContent.append("<div><b>" + packageProfilingEntry.getPackageName() + " (Cumulative Time = " + packageProfilingEntry.getCumulativeTime() + " ms)</b></div>\n");
            // This borderless two-column table only indents the class tables: its first column is
            // a blank preformatted run of eight spaces, and the class tables go into the second
            // cell.
            htmlContent.append("<table border=\"0\">\n");
            htmlContent.append("  <tr>\n");
            htmlContent.append("    <th style=\"width=100px\"><pre>        </pre></th>\n");
            htmlContent.append("    <th></th>\n");
            htmlContent.append("  </tr>\n");
            htmlContent.append("  <tr>\n");
            htmlContent.append("    <td style=\"width=100px\"><pre>        </pre></td>\n");
            htmlContent.append("    <td>\n");

            Iterator it2 = packageProfilingEntry.getClassProfilingEntries().iterator();
            while (it2.hasNext()) {
                ClassProfilingEntry classProfilingEntry = (ClassProfilingEntry) it2.next();

                // Each class gets its own bordered table with a caption and six header columns,
                // matching the six cells that dumpProfilingEntry writes per row.
                htmlContent.append("      <table border=\"1\">\n");
                htmlContent.append("        <caption><b>" + classProfilingEntry.getClassName()
                                + " (Cumulative Time = " + classProfilingEntry.getCumulativeTime() + " ms)</b></caption>\n");
                htmlContent.append("        <tr>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Method Name</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Count</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Minimum Time (in ms)</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Maximum Time (in ms)</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Average Time (in ms)</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Cumulative Time (in ms)</center></th>\n");
                htmlContent.append("        </tr>\n");

                // Only top-level entries are started here at level 0; deeper calls are reached
                // through the recursion in dumpProfilingEntry.
                Iterator it3 = classProfilingEntry.getProfilingEntries().iterator();
                while (it3.hasNext()) {
                    ProfilingEntry profilingEntry = (ProfilingEntry) it3.next();
                    dumpProfilingEntry(htmlContent, profilingEntry, 0);
                }

                htmlContent.append("      </table>\n");
            }

            htmlContent.append("    </td>\n");
            htmlContent.append("  </tr>\n");
            htmlContent.append("</table>\n");
            htmlContent.append("<br>\n");
            htmlContent.append("<br>\n");
        }

        htmlContent.append("</body>\n");
        htmlContent.append("</html>\n");

        return htmlContent.toString();
    }

    /**
     * Appends one six-cell row for the entry, then recurses into its child list with level plus
     * one, so the whole call tree is flattened into consecutive rows of the same class table.
     */
    private static void dumpProfilingEntry(StringBuffer htmlContent, ProfilingEntry profilingEntry, int level) {
        htmlContent.append("        <tr>\n");
        htmlContent.append("          <td>" + dumpMethodName(profilingEntry.getMethodName(), level) + "</td>\n");
        htmlContent.append("          <td><center>" + profilingEntry.getCount() + "</center></td>\n");
        // Raw times go through TimeFormatter here, whereas the table-model path prints cell values
        // as the model gives them.
        htmlContent.append("          <td><center>" + TimeFormatter.format(profilingEntry.getMinTime()) + "</center></td>\n");
        htmlContent.append("          <td><center>" + TimeFormatter.format(profilingEntry.getMaxTime()) + "</center></td>\n");
        htmlContent.append("          <td><center>" + TimeFormatter.format(profilingEntry.getAverageTime()) + "</center></td>\n");
        htmlContent.append("          <td><center>" + TimeFormatter.format(profilingEntry.getCumulativeTime()) + "</center></td>\n");
        htmlContent.append("        </tr>\n");

        // Children are written after the parent row and each child's subtree is completed before
        // its next sibling, which keeps the tree lines from dumpMethodName visually attached to
        // the right parent.
        Iterator it = profilingEntry.getChildEntryList().iterator();
        while (it.hasNext()) {
            ProfilingEntry childEntry = (ProfilingEntry) it.next();
            dumpProfilingEntry(htmlContent, childEntry, level + 1);
        }
    }

    /**
     * Builds the name cell, escaping the name with ProfilingPanel.escapeXml and padding it with
     * four trailing spaces. For level n of 1 or more it prepends n minus 1 blocks of six spaces
     * and then the six-character marker "  +-- ". For example, level 2 gives six spaces plus "
     * +-- ", so "+--" starts at column 8.
     */
    private static String dumpMethodName(String methodName, int level) {
        if (level == 0) {
            // Top-level methods have no marker and are shown bold.
            return "<b><pre>" + ProfilingPanel.escapeXml(methodName) + "    </pre></b>";
        } else {
            String result = "<pre>";
            for (int i = 1; i < level; i++) {
                result += "      ";
            }
            result += "  +-- ";
            result += ProfilingPanel.escapeXml(methodName) + "    </pre>";
            return result;
        }
    }

    /**
     * Builds the same page from the analysis panel's table model instead of SDK entries. Names
     * come from each node's toString and numbers from getValueAt, so the output shows exactly what
     * the table displays.
     */
    public static String dump(String clusterName, String serverInstanceName, String lastRefreshDate, ProfilingAnalysisPanel.ProfilingTableModel profilingTableModel) throws Exception {
        StringBuffer htmlContent = new StringBuffer();

        htmlContent.append("<html>\n");
        htmlContent.append("<body>\n");

        htmlContent.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><center><b>Profiling Dashboard</b></center></div>\n");
        htmlContent.append("<br>\n");
        htmlContent.append("<li><b>Cluster Name :</b> " + clusterName + "</li>\n");
        htmlContent.append("<li><b>Server Instance Name :</b> " + serverInstanceName + "</li>\n");
        htmlContent.append("<li><b>Dashboard Refresh Date :</b> " + lastRefreshDate + "</li>\n");
        htmlContent.append("<br>\n");
        htmlContent.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><center><b>Profiling Info</b></center></div>\n");
        htmlContent.append("<br>\n");

        // Each row of the model is taken as a package node, its children as class nodes, and their
        // children as method nodes.
        int nbrPackages = profilingTableModel.getRowCount();
        for (int packagesIdx = 0; packagesIdx < nbrPackages; packagesIdx++) {
            ProfilingAnalysisPanel.ProfilingInfoNode packageProfilingNode = (ProfilingAnalysisPanel.ProfilingInfoNode)profilingTableModel.getRowAt(packagesIdx);

            // Column 5 of a node is the cumulative time, the last of the five value columns
            // written per method row.
            htmlContent.append("<div><b>" + packageProfilingNode.toString() + " (Cumulative Time = " + packageProfilingNode.getValueAt(5) + ")</b></div>\n");
            htmlContent.append("<table border=\"0\">\n");
            htmlContent.append("  <tr>\n");
            htmlContent.append("    <th style=\"width=100px\"><pre>        </pre></th>\n");
            htmlContent.append("    <th></th>\n");
            htmlContent.append("  </tr>\n");
            htmlContent.append("  <tr>\n");
            htmlContent.append("    <td style=\"width=100px\"><pre>        </pre></td>\n");
            htmlContent.append("    <td>\n");

            int nbrClasses = packageProfilingNode.getChildrenCount();
            for (int classIdx = 0; classIdx < nbrClasses; classIdx++) {
                ProfilingAnalysisPanel.ProfilingInfoNode classProfilingNode = (ProfilingAnalysisPanel.ProfilingInfoNode)packageProfilingNode.getChildAt(classIdx);

                htmlContent.append("      <table border=\"1\">\n");
                htmlContent.append("        <caption><b>" + classProfilingNode.toString()
                                + " (Cumulative Time = " + classProfilingNode.getValueAt(5) + " ms)</b></caption>\n");
                htmlContent.append("        <tr>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Method Name</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Count</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Minimum Time (in ms)</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Maximum Time (in ms)</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Average Time (in ms)</center></th>\n");
                htmlContent.append("          <th style=\"background-color:#B3C2CC\"><center>Cumulative Time (in ms)</center></th>\n");
                htmlContent.append("        </tr>\n");

                // Method nodes start the recursion at level 0, as in the collection-based path.
                int nbrMethods = classProfilingNode.getChildrenCount();
                for (int methodsIdx = 0; methodsIdx < nbrMethods; methodsIdx++) {
                    ProfilingAnalysisPanel.ProfilingInfoNode methodProfilingNode = (ProfilingAnalysisPanel.ProfilingInfoNode)classProfilingNode.getChildAt(methodsIdx);
                    dumpProfilingNode(htmlContent, methodProfilingNode, 0);
                }

                htmlContent.append("      </table>\n");
            }

            htmlContent.append("    </td>\n");
            htmlContent.append("  </tr>\n");
            htmlContent.append("</table>\n");
            htmlContent.append("<br>\n");
            htmlContent.append("<br>\n");
        }

        htmlContent.append("</body>\n");
        htmlContent.append("</html>\n");

        return htmlContent.toString();
    }

    /**
     * Writes the node as one row and then its children one level deeper. Column indices 1 to 5 map
     * in order to count, minimum, maximum, average and cumulative time, the order of the class
     * table's header.
     */
    private static void dumpProfilingNode(StringBuffer htmlContent, ProfilingAnalysisPanel.ProfilingInfoNode profilingNode, int level) {
        htmlContent.append("        <tr>\n");
        htmlContent.append("          <td>" + dumpMethodName(profilingNode.toString(), level) + "</td>\n");
        // Values are inserted as returned by the model without further formatting.
        htmlContent.append("          <td><center>" + profilingNode.getValueAt(1) + "</center></td>\n");
        htmlContent.append("          <td><center>" + profilingNode.getValueAt(2) + "</center></td>\n");
        htmlContent.append("          <td><center>" + profilingNode.getValueAt(3) + "</center></td>\n");
        htmlContent.append("          <td><center>" + profilingNode.getValueAt(4) + "</center></td>\n");
        htmlContent.append("          <td><center>" + profilingNode.getValueAt(5) + "</center></td>\n");
        htmlContent.append("        </tr>\n");

        int nbrChildren = profilingNode.getChildrenCount();
        for (int childIdx = 0; childIdx < nbrChildren; childIdx++) {
            ProfilingAnalysisPanel.ProfilingInfoNode childProfilingNode = (ProfilingAnalysisPanel.ProfilingInfoNode)profilingNode.getChildAt(childIdx);
            dumpProfilingNode(htmlContent, childProfilingNode, level + 1);
        }
    }
}
