/*
 * Builds a Swing panel that shows one bordered cell per scheduling task, with the cells placed
 * left to right and wrapped by a flow layout. The constructor derives a bold font before anything
 * else. init then walks the task collection, and addTaskInfoCell stacks labelled fields vertically
 * inside each cell. Tasks of the system session are shown as "<internal>" with a dark gray border,
 * and all other sessions get a blue border.
 */
package com.torvevia.generic.container.admin.ui.scheduling;

import com.torvevia.generic.container.admin.sdk.model.scheduling.SchedulingTaskInfo;
import com.torvevia.generic.container.admin.ui.resources.Strings;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class TaskPanel extends JPanel
{
  /**
   * Session id compared against each task's session id to recognise tasks run by the system
   * itself.
   */
  private static final String systemSessionId = "%<:system:>%"; //$NON-NLS-1$

  private Font _boldFont;

  public TaskPanel(Collection<SchedulingTaskInfo> infos)
  {
    super();
    // the bold font is needed by the fields created in init()
    _boldFont = this.getFont().deriveFont(Font.BOLD);

    init(infos);
  }

  private void init(Collection<SchedulingTaskInfo> infos)
  {
    // FlowLayout keeps the cells at their preferred size and wraps them onto new rows when the
    // panel is too narrow.
    setLayout(new FlowLayout(FlowLayout.LEFT));
    // add the task infos
    for (Iterator iterator = infos.iterator(); iterator.hasNext();)
    {
      SchedulingTaskInfo info = (SchedulingTaskInfo) iterator.next();
      addTaskInfoCell(info);
    }
  }

  private void addField(JPanel cell, String fieldName, String fieldValue)
  {
    JLabel label = new JLabel(fieldName, JLabel.LEADING);
    label.setHorizontalAlignment(SwingConstants.LEFT);
    label.setVerticalAlignment(SwingConstants.CENTER);
    label.setFont(_boldFont);
    cell.add(label);
    // The value goes into a JTextArea rather than a label, so a value containing line breaks is
    // shown on several lines.
    cell.add(new JTextArea(fieldValue));
  }

  private void addTaskInfoCell(SchedulingTaskInfo info)
  {
    // create a cell panel for the task and add it to this panel
    JPanel cell = new JPanel();
    cell.setLayout(new BoxLayout(cell, BoxLayout.Y_AXIS));

    String sessionId = info.getSessionId();
    Color color = Color.BLUE;

    // The session id must not be null here, because equals is called on it.
    if (sessionId.equals(systemSessionId))
    {
      sessionId = "<internal>"; //$NON-NLS-1$
      color = Color.DARK_GRAY;
    }

    // The border title is the numeric task id, so task 42 gets the title "42" on a rounded
    // two-pixel line.
    cell.setBorder(new TitledBorder(new LineBorder(color, 2, true), Integer.toString(info.getTaskId())));

    addField(cell, Strings.getResource(Strings.TASK_DESCRIPTION_LABEL), info.getDescription());
    addField(cell, Strings.getResource(Strings.TASK_SESSION_ID_LABEL), sessionId);

    int postponedCount = info.getPosponedCount();

    // The postponed row is added only for counts above zero, so a task that was never postponed
    // shows only its description and session rows.
    if (postponedCount > 0)
      addField(cell, Strings.getResource(Strings.TASK_POSPONED_COUNT), Integer.toString(postponedCount));

    add(cell);
  }
}
