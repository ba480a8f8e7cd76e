/*
 * Shows the server's scheduling tasks split into pending, running and terminated groups, each in
 * its own titled, horizontally scrolling panel stacked vertically under a toolbar. Nothing is
 * fetched when the panel is built. The refresh button reads the full task list from the admin
 * model, partitions it by state and rebuilds each group panel.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.scheduling.SchedulingTaskInfo;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.generic.container.admin.ui.scheduling.TaskPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class SchedulingPanel extends JPanel implements IInfoPanel {

    /**
     * Supplies the admin model that the task list is read from on each refresh.
     */
    private AdminModelPanel _connPanel = null;

    /**
     * These are the inner content panels returned by createTitledPanel, not their scroll panes, so
     * that fillTaskPanel can replace their children.
     */
    private JPanel _pendingTaskPanel;
    private JPanel _runningTaskPanel;
    private JPanel _terminatedTaskPanel;

    private JButton _refreshButton;

    public SchedulingPanel(AdminModelPanel connPanel) {
        super();
        _connPanel = connPanel;
        setLayout(new BorderLayout());

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        _refreshButton = new JButton(Icons.getIcon(Icons.REFRESH_ICON));
        _refreshButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        _refreshButton.setToolTipText(Strings.getResource(Strings.TOOLTIP_REFRESH_VIEW));
        // Blocks input with the glass pane and disables the button while loading. On any
        // Throwable, including the exception rethrown by updateTaskLists, it hides the glass pane,
        // shows an error dialog and re-enables the button, so the panel never stays locked.
        _refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    MainFrame.getMainFrame().showGlassPane();
                    _refreshButton.setEnabled(false);
                    updateTaskLists();
                    MainFrame.getMainFrame().hideGlassPane();
                    _refreshButton.setEnabled(true);
                } catch (Throwable t) {
                    MainFrame.getMainFrame().hideGlassPane();
                    new AdminToolErrorDialog("unable to retrieve the task list from the server", t);
                    _refreshButton.setEnabled(true);
                }
            }
        });
        buttonsPanel.add(_refreshButton);

        add(buttonsPanel, BorderLayout.PAGE_START);

        JPanel panels = new JPanel();
        panels.setLayout(new BoxLayout(panels, BoxLayout.Y_AXIS));

        _pendingTaskPanel = createTitledPanel(panels, Strings.getResource(Strings.PENDING_TASKS_TITLE));
        _runningTaskPanel = createTitledPanel(panels, Strings.getResource(Strings.RUNNING_TASKS_TITLE));
        _terminatedTaskPanel = createTitledPanel(panels, Strings.getResource(Strings.TERMINATED_TASKS_TITLE));

        add(panels, BorderLayout.CENTER);
    }

    private void updateTaskLists() throws Exception {
        try {
            Collection allTasks = _connPanel.getAdminModel().getSchedulingTaskinfoList();
            Collection pendingTasks = new Vector();
            Collection runningTasks = new Vector();
            Collection terminatedsTasks = new Vector();
            Iterator it = allTasks.iterator();
            while (it.hasNext()) {
                SchedulingTaskInfo task = (SchedulingTaskInfo)it.next();
                // The checks run in this order and the first match wins, so a task is listed once;
                // a task for which none of the three holds is not shown.
                if (task.isPending()) {
                    pendingTasks.add(task);
                } else if (task.isRunning()) {
                    runningTasks.add(task);
                } else if (task.isDone()) {
                    terminatedsTasks.add(task);
                }
            }
            fillTaskPanel(_pendingTaskPanel, pendingTasks);
            fillTaskPanel(_runningTaskPanel, runningTasks);
            fillTaskPanel(_terminatedTaskPanel, terminatedsTasks);
        } catch (Exception e) {
            _pendingTaskPanel.removeAll();
            _pendingTaskPanel.add(new JTextArea(Strings.getResource(Strings.GET_SCHEDULING_TASKS_ERROR)));
            _pendingTaskPanel.updateUI();
            throw e;
        }
    }

    /**
     * Wraps the sub-panel in a scroll pane that never scrolls vertically, adds that scroll pane to
     * the stack and returns the inner sub-panel for later filling.
     */
    private JPanel createTitledPanel(JPanel panels, String title) {
        JPanel subPanel = new JPanel();
        subPanel.setLayout(new FlowLayout());
        subPanel.setBorder(new TitledBorder(new LineBorder(Color.BLACK, 1), title));
        panels.add(new JScrollPane(subPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED));
        return subPanel;
    }

    /**
     * Clears the panel first so repeated refreshes do not pile up content. It then adds either one
     * TaskPanel for the whole list or a no-tasks message, and calls updateUI so the new children
     * get shown.
     */
    private void fillTaskPanel(JPanel taskPanel, Collection<SchedulingTaskInfo> tasksList) {
        taskPanel.removeAll();
        if (tasksList.size() > 0) {
            taskPanel.add(new TaskPanel(tasksList));
        } else {
            taskPanel.add(new JTextArea(Strings.getResource(Strings.NO_SCHEDULING_TASKS)));
        }
        taskPanel.updateUI();
    }

    /**
     * Does nothing, so changing the server instance leaves the current lists in place until the
     * next refresh.
     */
    public void onUpdateServerInstance() {
    }
}
