/*
 * Shows a modal window that lists one user's settings as a two-column Name/Value table, under a
 * bold header with the user's name and icon. The constructor builds the whole window and then
 * shows it. The inner table model turns each UserSetting into a row of two JLabels. One shared
 * inner renderer returns those stored labels themselves after styling them for selection, and
 * gives first-column labels an icon and a tooltip.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.UserSetting;
import com.torvevia.generic.container.admin.ui.resources.Icons;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class UserSettingsDialog extends JDialog {

    public UserSettingsDialog(String user, Collection<UserSetting> settings){
        this.setTitle("User Settings");
        this.getContentPane().setLayout(new BorderLayout());
        JLabel label = new JLabel(user,Icons.getIcon(Icons.USER_ICON),JLabel.LEFT);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        this.getContentPane().add(label, BorderLayout.NORTH);
        this.getContentPane().add(createUserSettingsPanel(settings), BorderLayout.CENTER);
        // pack lays out the components first, and setSize then replaces the packed size with a
        // fixed 800 by 600.
        this.pack();
        this.setSize(new Dimension(800,600));
        // Modality is set before setVisible, so setVisible(true) blocks until the dialog is closed
        // and the constructor only returns after the user dismisses the window.
        this.setModal(true);
        this.setVisible(true);
    }

    private JPanel createUserSettingsPanel(Collection<UserSetting> settings) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new TitledBorder("User Settings"));

        JTable table = new JTable(new UserSettingsTableModel(settings));
        TableColumnModel tcmodel = table.getColumnModel();
        // One renderer instance serves both columns and tells them apart by the column index it is
        // given.
        UserSettingsTableRenderer rend = new UserSettingsTableRenderer();
        TableColumn tcol = tcmodel.getColumn(0);
        tcol.setCellRenderer(rend);
        tcol = tcmodel.getColumn(1);
        tcol.setCellRenderer(rend);

        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    class UserSettingsTableModel extends AbstractTableModel {

        private String[] columnNames = { "Name", "Value" };
        private Object[][] data = null;

        public UserSettingsTableModel(Collection<UserSetting> settings) {
            this.refresh(settings);
        }

        /**
         * Builds one row per setting in the collection's iteration order into a new array sized to
         * the collection. A null or empty collection leaves data as it was, which right after
         * construction is null and so gives zero rows.
         */
        public void refresh(Collection<UserSetting> settings) {
            if (settings != null && settings.size() != 0) {
                data = new Object[settings.size()][columnNames.length];

                int index = 0;
                Iterator it = settings.iterator();
                while (it.hasNext()) {
                    this.updateRow((UserSetting) it.next(), index);
                    index++;
                }
            } else {
                return;
            }
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            // Treats a null data array as an empty table.
            return (data == null) ? 0 : data.length;
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Returns the JLabel built by updateRow, not plain text, which is what the renderer checks
         * for.
         */
        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /*
         * Every cell holds a JLabel.
         */
        @Override
        public Class getColumnClass(int c) {
            return JLabel.class;
        }

        /*
         * Cells are read-only.
         */
        @Override
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
        }

        public void updateRow(UserSetting setting, int row) {
            // Set value for first column : Name
            data[row][0] = new JLabel(setting.getName());

            // Set value for second column : Value
            data[row][1] = new JLabel(setting.getValue());
        }

        /** Returns an ImageIcon, or null if the path was invalid. */
        protected ImageIcon createImageIcon(String path,
                String description) {
            // Class.getResource resolves a path without a leading slash relative to this class's
            // package, and returns null when nothing is found.
            URL imgURL = getClass().getResource(path);
            if (imgURL != null) {
                return new ImageIcon(imgURL, description);
            } else {
                return null;
            }
        }

    }

    class UserSettingsTableRenderer extends JLabel implements TableCellRenderer{

         /**
          * Loaded once per renderer and set on each first-column label it renders.
          */
         ImageIcon _propIcon = null;

        public UserSettingsTableRenderer() {
            _propIcon = Icons.getIcon(Icons.ACTIVITY_INFO_ICON);
        }

        /** Returns the cell's JLabel value itself as renderer, or null if the value is not a JLabel.
         *
         * @param table JTable
         * @param value JLabel
         * @param isSelected
         * @param hasFocus
         * @param row
         * @param column
         * @return JLabel used as table cell renderer
         */
        public Component getTableCellRendererComponent(
                                JTable table, Object value,
                                boolean isSelected, boolean hasFocus,
                                int row, int column) {

            // The stored label itself is styled and returned, so its icon, opacity, colours and
            // tooltip stay on the model's label between paints. Colours are set again on each call
            // to match the current selection state.
            if(value instanceof JLabel){
                JLabel label = (JLabel) value;
                if(column ==0){
                    label.setIcon(_propIcon);
                }
                // Without opacity a JLabel does not paint its background, so the colours set below
                // would not show.
                label.setOpaque(true);

                if (isSelected) {
                    label.setForeground(table.getSelectionForeground());
                    label.setBackground(table.getSelectionBackground());
                } else {
                    label.setForeground(table.getForeground());
                    label.setBackground(table.getBackground());
                }

                // The tooltip repeats the setting name, so a name cut off by a narrow column can
                // still be read in full.
                if(column == 0){
                    label.setToolTipText(label.getText());
                }
                return label;
            }
            else
                return null;
        }
    }

}
