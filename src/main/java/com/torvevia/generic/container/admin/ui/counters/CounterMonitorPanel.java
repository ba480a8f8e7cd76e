/*
 * Plots an ICounters source as a chart and opens detail dialogs for clicked chart points. Each
 * update asks the counter for its next value, rebuilds the dataset with day and hour labels on the
 * X axis and one series per measure on the Y axis, and then puts the new chart in place of the
 * component shown before. The visualization objects are created lazily, once, under a lock, and
 * are reused by every later update. In viewer mode a click is mapped through the graphic map to a
 * chart region, whose first axis index selects the counter values and activities shown in a
 * non-modal dialog. closePanel disposes every dialog that is still open.
 */
package com.torvevia.generic.container.admin.ui.counters;

import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailProperty;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailPropertyBag;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceFactory;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.uihelpers.swing.VisualizationViewer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class CounterMonitorPanel extends JPanel implements java.awt.event.MouseListener
{
  /**
   * The client, factory, graphic instance, viewer and panel fields stay null until initCVOM runs
   * on the first chart build.
   */
  private VisualizationClient _visuClient = null;
  private GraphicInstanceFactory _factory = null;
  private GraphicInstance _gInst = null;
  /**
   * Holds the waiting label at first and, in label mode, the last chart image; update removes it
   * before adding the new chart.
   */
  private JLabel _currVisuComponent = null;
  /**
   * Read without the lock as a fast path and checked again under _lock, so the visualization
   * objects are created once.
   */
  private boolean _isCVOMInit = false;
  private ICounters _counter = null;
  private Object _lock = new Object();
  private com.torvevia.visualization.uihelpers.VisualizationPanel _visuPanel = null;
  private VisualizationViewer _viewer = null;
  /**
   * Picks a static image over the interactive viewer. It must be decided before the first update,
   * because initCVOM creates the viewer only when this is false and runs once.
   */
  boolean _graphAsLabel = false;
  /**
   * Null until a chart has been put into the viewer, and mouseClicked ignores clicks until then.
   */
  private IGraphicMap _graphicMap = null;
  /**
   * The last dynamic region found under a click by checkPoint; mouseClicked reads its data
   * context.
   */
  private IRegion _lastRegion = null;
  /**
   * Detail dialogs still open: each is removed when its window closes, and closePanel disposes
   * whatever is left.
   */
  private Collection _activityDialogs = null;
  /**
   * When true, every chart build applies the "standard" template and then the monitoring template.
   */
  private boolean _applyTemplate = false;
  
  private static final String GRAPH_MONITORING_TEMPLATE = "lineforperf";
  
  public CounterMonitorPanel(ICounters counter)
  {
    // A vertical BoxLayout stacks the waiting label and, later, the chart from top to bottom.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    
    _counter = counter;
    _activityDialogs = new Vector();
    // The bold centred waiting text stays on screen until the first update that succeeds.
    _currVisuComponent =
        new JLabel(com.torvevia.generic.container.admin.ui.resources.Strings
            .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.MONITORING_DATA_WAITING),
            null, JLabel.CENTER);
    _currVisuComponent.setFont(_currVisuComponent.getFont().deriveFont(Font.BOLD));
    add(_currVisuComponent);
  }
  
  private void initCVOM()
  {
    if (!_isCVOMInit)
    {
      synchronized (_lock)
      {
        // The second check stops a thread that waited on the lock from building a second client
        // after another thread finished.
        if (!_isCVOMInit)
        {
          _visuClient = new VisualizationClient(VisualizationEngine.getInstance());
          _factory = _visuClient.getGraphicInstanceFactory();
          
          // The graph type is read from the counter only here, so a later change to it does not
          // reach the existing graphic instance.
          _gInst = _factory.getGraphicInstance(_counter.getGraphType());
          if (!_graphAsLabel)
          {
            _viewer = new VisualizationViewer();
            _visuPanel = new com.torvevia.visualization.uihelpers.VisualizationPanel(_viewer, 1);
            _visuPanel.setAnimationEnabled(false);
            
            // Clicks on the viewer reach mouseClicked; label mode registers no listener, so its
            // charts open no dialogs.
            _viewer.addMouseListener(this);
          }
          
          _isCVOMInit = true;
        }
      }
    }
  }
  
  public int update()
  {
    // A nonzero result is passed back unchanged and the current display is left as it was.
    int result = _counter.retrieveNextValue();
    if (result != 0)
    {
      return result;
    }
    
    JComponent visuComp = generateGraphComponent();
    // The previous label is removed: the waiting label, or in label mode the last chart image. In
    // viewer mode the same _viewer is re-added, and Swing moves it rather than duplicating it.
    if (_currVisuComponent != null)
    {
      remove(_currVisuComponent);
    }
    add(visuComp);
    // Only label mode records the new component, because viewer mode reuses the same _viewer
    // object on every update.
    if (_graphAsLabel)
    {
      _currVisuComponent = (JLabel) visuComp;
    }
    // validate lays out the swapped children so the new chart gets a size before it is painted.
    validate();
    updateUI();
    
    // 0 tells the caller the chart was rebuilt.
    return 0;
  }

  private JComponent generateGraphComponent()
  {
    initCVOM();
    
    // Add dimensions on X axis
    DimensionLabels dayDimLabels =
        new DimensionLabels("Days", com.torvevia.visualization.dataexchange.common.DataType.STRING,
            com.torvevia.visualization.dataexchange.common.DataStructure.SIMPLE);
    // The days labels are added to the axis first and the hours labels second, and the setData
    // calls below reach them by those positions, 0 and 1.
    DimensionLabels hourDimLabels =
        new DimensionLabels("Hours", com.torvevia.visualization.dataexchange.common.DataType.STRING,
            com.torvevia.visualization.dataexchange.common.DataStructure.SIMPLE);
    AnalysisAxis xAxis = new AnalysisAxis();
    xAxis.addDimensionLabels(dayDimLabels);
    xAxis.addDimensionLabels(hourDimLabels);
    
    // Add measures on Y axis
    // only one group management is supported
    MeasureValuesGroup group = new MeasureValuesGroup();
    // The order of getMeasureList decides each series position, and the data loop further down
    // walks the same collection, so both loops must keep the same order.
    group.setGroupName(_counter.getMeasureGroupName());
    Collection measureList = _counter.getMeasureList();
    for (Iterator it = measureList.iterator(); it.hasNext();)
    {
      ICounterMeasure measure = (ICounterMeasure) it.next();
      group.addMeasureValues(new MeasureValues(measure.getName()));
    }
    
    // set descriptors
    DatasetDescriptor dsDesc = new DatasetDescriptor();
    dsDesc.addAxis(xAxis);
    dsDesc.addValueGroup(group);
    
    DataDescriptor ddescr = new DataDescriptor();
    ddescr.setDatasetDescriptor(dsDesc);
    
    // The descriptor is built again on every update, so a change in the measure list shows up in
    // the next chart.
    _gInst.setDataDescriptor(ddescr);
    
    // manage data
    DataAdapter dataAdapter = _gInst.getDataAdapter();
    
    Collection dimValues = _counter.getDimension().getValues();
    // Both label arrays have one slot per dimension value, so each label keeps the position of its
    // value.
    String[] days = new String[dimValues.size()];
    String[] hours = new String[dimValues.size()];
    int i = 0;
    // Each dimension value is split on spaces. Example: "D1 10h" gives day "D1" and hour "10h",
    // and any further pieces are ignored. A value without a space is skipped, which leaves
    // null entries at its own index so later labels keep their positions.
    for (Iterator it = dimValues.iterator(); it.hasNext();)
    {
      // Each element must be a CounterDimensionValue, or the cast throws ClassCastException.
      CounterDimensionValue dimValue = (CounterDimensionValue) it.next();
      
      String value = dimValue.getValue();
      String[] valSplit = value.split(" ");
      if (valSplit.length < 2)
      {
        i++;
        continue;
      }
      days[i] = valSplit[0];
      hours[i] = valSplit[1];
      
      i++;
    }
    // The label arrays replace the previous ones wholesale, matching the day-then-hour order set
    // on the axis.
    dataAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new StringLabelData(days));
    dataAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[1].setData(new StringLabelData(hours));
    
    int index = 0;
    for (Iterator it = measureList.iterator(); it.hasNext();)
    {
      ICounterMeasure measure = (ICounterMeasure) it.next();
      // The measure's whole value array becomes the series at the same index as its MeasureValues
      // in the group.
      double[] values = measure.getValues();
      dataAdapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[index]
          .setData(new DoubleValueData(values));
      index++;
    }
    
    if (_applyTemplate)
    {
      // The monitoring template is applied after "standard".
      LineTemplateHelper.applyTemplate("standard", _gInst);
      LineTemplateHelper.applyTemplate(GRAPH_MONITORING_TEMPLATE, _gInst);
    }
    
    // The title is written after any template, so the counter name is the last value set on the
    // root/title label.
    _gInst.getGraphic().getRegion("root/title")
        .setLayoutPolicy(IRegion.LAYOUT_POLICY_AUTO);
    _gInst.getGraphic().getRegion("root/title")
        .setPropertyValue("label", new VisuString(_counter.getCounterName()));
    
    if (_graphAsLabel)
    {
      // Label mode renders a fresh static image on every update.
      RenderEngine renderEngine =
          _gInst.makeGraph(1, true);
      return new JLabel(new ImageIcon(renderEngine.render()));
    }
    else
    {
      // Viewer mode swaps the new graphic into the same panel, and the graphic map is fetched
      // again so clicks map to the regions of the new chart.
      _visuPanel.setGraphicInstance(_gInst);
      _graphicMap = _visuPanel.getGraphicMap();
      
      return _viewer;
    }
  }
  
  public void mouseClicked(MouseEvent event)
  {
    if (_graphicMap == null)
    {
      return;
    }
    
    // checkPoint also stores the region it found in _lastRegion, which the next line depends on.
    if (!checkPoint(event.getX(), event.getY()))
    {
      return;
    }
    
    DataContext context = _lastRegion.getDataContext();
    int[] axisIndexes = context.getAxisIndexes();
    int axisIndex = -1;
    // A null or empty index array leaves axisIndex unset and the click is ignored; for example, an
    // array of {2} selects getCounterValuesAt(2).
    if (axisIndexes != null)
    {
      if (axisIndexes.length == 0)
      {
        return;
      }
      axisIndex = axisIndexes[0];
    }
    if (axisIndex == -1)
    {
      return;
    }
    
    CounterValues values = _counter.getCounterValuesAt(axisIndex);
    if (values == null)
    {
      return;
    }
    
    Object dimValueO = values.getDimensionValue();
    if (dimValueO == null)
    {
      return;
    }
    
    CounterDimensionValue dimValue = (CounterDimensionValue) dimValueO;
    // The extra info must be null or a Collection of Activity; null leads to the no-activity
    // message in createActivitiesPane.
    Collection activities = (Collection) dimValue.getExtraInfo();
    
    // A non-modal dialog owned by the main frame, titled with the resource text followed by the
    // clicked dimension value.
    JDialog infoDialog =
        new JDialog(
            com.torvevia.generic.container.admin.ui.MainFrame.getMainFrame(),
            com.torvevia.generic.container.admin.ui.resources.Strings
                .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.CURRENT_ACTIVITIES_AT)
                + dimValue.getValue(), false);
    infoDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    
    // The dialog is tracked so closePanel can dispose it; with DISPOSE_ON_CLOSE, a user closing it
    // fires windowClosed and the listener below removes it again.
    _activityDialogs.add(infoDialog);
    
    infoDialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosed(WindowEvent e)
      {
        Window window = e.getWindow();
        _activityDialogs.remove(window);
      }
    });
    
    infoDialog.setSize(500, 400);
    Container contentPane = infoDialog.getContentPane();
    contentPane.removeAll();
    
    JComponent activitiesPane = createActivitiesPane(values, activities);
    
    JScrollPane scrollPane = new JScrollPane(activitiesPane);
    contentPane.add(scrollPane);
    
    Point point = com.torvevia.generic.container.admin.ui.MainFrame.getMainFrame().getLocationOnScreen();
    // The click coordinates are relative to the viewer, while the offset starts at the main
    // frame's screen origin, so the dialog opens near the click in frame coordinates.
    infoDialog.setLocation(new Point(point.x + event.getX(), point.y + event.getY()));
    infoDialog.setVisible(true);
  }
  
  public void mouseEntered(MouseEvent event)
  {
  }
  
  public void mouseExited(MouseEvent event)
  {
  }
  
  public void mousePressed(MouseEvent event)
  {
  }
  
  public void mouseReleased(MouseEvent event)
  {
  }
  
  private boolean checkPoint(int x, int y)
  {
    if (_graphicMap == null)
    {
      return false;
    }
    
    // Returns true only when a dynamic region lies under the point, and leaves _lastRegion set to
    // that region.
    IRegion region = _graphicMap.getRegion(x, y);
    
    if (region == null)
    {
      return false;
    }
    
    if (!region.isDynamic())
    {
      return false;
    }
    
    if (region == _lastRegion)
    {
      return true;
    }
    
    _lastRegion = region;
    return true;
  }
  
  private JComponent createActivitiesPane(CounterValues values, Collection activities)
  {
    // Builds a bordered box holding the dimension row and one row per measure, followed by either
    // a no-activity line or one pane per activity, stacked vertically.
    Box compositeBox = Box.createVerticalBox();
    
    Box dataBox = Box.createVerticalBox();
    // An empty title makes the TitledBorder draw a plain frame around the data rows.
    dataBox.setBorder(new TitledBorder(""));
    
    CounterDimensionValue dimValue = (CounterDimensionValue) values.getDimensionValue();
    JPanel dimValuePane = new JPanel();
    dimValuePane.setLayout(new FlowLayout(FlowLayout.LEFT));
    JLabel dimValueName = new JLabel(_counter.getDimension().getName() + " : ");
    dimValueName.setFont(dimValueName.getFont().deriveFont(Font.BOLD));
    JLabel dimValueValue = new JLabel(dimValue.getValue());
    dimValuePane.add(dimValueName);
    dimValuePane.add(dimValueValue);
    dataBox.add(dimValuePane);
    // The maximum height is capped at the preferred height so BoxLayout does not stretch the row
    // when the dialog is taller than its content, while the width stays free. The same step
    // follows every row below.
    Dimension dMax = dimValuePane.getMaximumSize();
    dMax.height = dimValuePane.getPreferredSize().height;
    dimValuePane.setMaximumSize(dMax);
    
    for (Iterator it = values.getMeasureValues().iterator(); it.hasNext();)
    {
      CounterMeasureValue measureValue = (CounterMeasureValue) it.next();
      
      JPanel measurePane = new JPanel();
      measurePane.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel measureName = new JLabel(measureValue.getName() + " : ");
      measureName.setFont(measureName.getFont().deriveFont(Font.BOLD));
      // Double.toString shows, for example, 12 as "12.0".
      JLabel measureValueValue = new JLabel(Double.toString(measureValue.getValue()));
      measurePane.add(measureName);
      measurePane.add(measureValueValue);
      dataBox.add(measurePane);
      dMax = measurePane.getMaximumSize();
      dMax.height = measurePane.getPreferredSize().height;
      measurePane.setMaximumSize(dMax);
    }
    
    compositeBox.add(dataBox);
    dMax = dataBox.getMaximumSize();
    dMax.height = dataBox.getPreferredSize().height;
    dataBox.setMaximumSize(dMax);
    
    // A null or empty activity collection gets a single bold message instead of activity panes.
    if ((activities == null) || (activities.size() == 0))
    {
      JPanel pane = new JPanel();
      pane.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel infoMsg =
          new JLabel(
              com.torvevia.generic.container.admin.ui.resources.Strings
                  .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.NO_ACTIVITY_AT_TIME),
              null, JLabel.CENTER);
      infoMsg.setFont(infoMsg.getFont().deriveFont(Font.BOLD));
      pane.add(infoMsg);
      compositeBox.add(pane);
      dMax = pane.getMaximumSize();
      dMax.height = pane.getPreferredSize().height;
      pane.setMaximumSize(dMax);
    }
    else
    {
      for (Iterator it = activities.iterator(); it.hasNext();)
      {
        Activity activity = (Activity) it.next();
        
        JComponent activityPane = createActivityPane(activity);
        compositeBox.add(activityPane);
        dMax = activityPane.getMaximumSize();
        dMax.height = activityPane.getPreferredSize().height;
        activityPane.setMaximumSize(dMax);
      }
    }
    
    return compositeBox;
  }
  
  private JComponent createActivityPane(Activity activity)
  {
    Box compositeBox = Box.createVerticalBox();
    compositeBox.setBorder(new TitledBorder(""));
    
    // Activity title
    StringBuffer buffer = new StringBuffer();
    // For plugin "p", entity type "T", entity id "7" and method "run" the title is "p.T[7].run";
    // with a null or empty id it is "p.T.run".
    buffer.append(activity.getPluginName());
    buffer.append(".").append(activity.getEntityType());
    if ((activity.getEntityId() != null) && (activity.getEntityId().length() != 0))
    {
      buffer.append("[").append(activity.getEntityId()).append("]");
    }
    buffer.append(".").append(activity.getMethodName());
    
    JPanel activityNamePanel = new JPanel();
    activityNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
    JLabel activityName =
        new JLabel(buffer.toString(), com.torvevia.generic.container.admin.ui.resources.Icons
            .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.ACTIVITY_INFO_ICON),
            JLabel.LEFT);
    activityName.setFont(activityName.getFont().deriveFont(Font.BOLD));
    activityNamePanel.add(activityName);
    compositeBox.add(activityNamePanel);
    Dimension dMax = activityNamePanel.getMaximumSize();
    dMax.height = activityNamePanel.getPreferredSize().height;
    activityNamePanel.setMaximumSize(dMax);
    
    // Activity properties
    JLabel activityIdLabel =
        new JLabel(
            com.torvevia.generic.container.admin.ui.resources.Strings
                .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.ACTIVITY_ID2),
            com.torvevia.generic.container.admin.ui.resources.Icons
                .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.CHECKED_ICON),
            JLabel.LEFT);
    JLabel activityIdValue = new JLabel(Integer.toString(activity.getId()));
    JPanel activityIdPane = new JPanel();
    activityIdPane.setLayout(new FlowLayout(FlowLayout.LEFT));
    activityIdPane.add(activityIdLabel);
    activityIdPane.add(activityIdValue);
    compositeBox.add(activityIdPane);
    dMax = activityIdPane.getMaximumSize();
    dMax.height = activityIdPane.getPreferredSize().height;
    activityIdPane.setMaximumSize(dMax);
    
    JLabel elapsedTimeLabel =
        new JLabel(
            com.torvevia.generic.container.admin.ui.resources.Strings
                .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.ELAPSED_TIME_2),
            com.torvevia.generic.container.admin.ui.resources.Icons
                .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.CHECKED_ICON),
            JLabel.LEFT);
    JLabel elapsedTimeValue =
        new JLabel(com.torvevia.generic.container.admin.ui.TimeFormatter.format(activity.getElapsedTime()));
    JPanel elapsedTimePane = new JPanel();
    elapsedTimePane.setLayout(new FlowLayout(FlowLayout.LEFT));
    elapsedTimePane.add(elapsedTimeLabel);
    elapsedTimePane.add(elapsedTimeValue);
    compositeBox.add(elapsedTimePane);
    dMax = elapsedTimePane.getMaximumSize();
    dMax.height = elapsedTimePane.getPreferredSize().height;
    elapsedTimePane.setMaximumSize(dMax);
    
    // The properties header and rows are added only when the property map is non-empty;
    // getProperties must not return null.
    if (activity.getProperties().size() != 0)
    {
      JPanel propHeaderPane = new JPanel();
      propHeaderPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel propsLabel =
          new JLabel(
              com.torvevia.generic.container.admin.ui.resources.Strings
                  .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.PROPERTIES2),
              com.torvevia.generic.container.admin.ui.resources.Icons
                  .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.CHECKED_ICON),
              JLabel.LEFT);
      propHeaderPane.add(propsLabel);
      compositeBox.add(propHeaderPane);
      dMax = propHeaderPane.getMaximumSize();
      dMax.height = propHeaderPane.getPreferredSize().height;
      propHeaderPane.setMaximumSize(dMax);
      
      Map props = activity.getProperties();
      for (Iterator it2 = props.entrySet().iterator(); it2.hasNext();)
      {
        Map.Entry entry = (Map.Entry) it2.next();
        JPanel propPane = new JPanel();
        propPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel propLabel =
            new JLabel(entry.getKey() + " : " + entry.getValue(), com.torvevia.generic.container.admin.ui.resources.Icons
                .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.ADMIN_PARAM_ICON), JLabel.LEFT);
        // A level-1 filler indents each property row by 20 pixels under its header.
        propPane.add(createFiller(propLabel, 1));
        propPane.add(propLabel);
        compositeBox.add(propPane);
        dMax = propPane.getMaximumSize();
        dMax.height = propPane.getPreferredSize().height;
        propPane.setMaximumSize(dMax);
      }
    }
    
    DetailPropertyBag bag = activity.getDetails().getRootPropertyBag();
    // Details are shown only when a root bag exists and holds properties or nested bags;
    // getDetails itself must not be null.
    if ((bag != null) && ((bag.getProperties().size() != 0) || (bag.getPropertyBags().size() != 0)))
    {
      // Display details
      JPanel detailsPane = new JPanel();
      detailsPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel detailsLabel =
          new JLabel(
              com.torvevia.generic.container.admin.ui.resources.Strings
                  .getResource(com.torvevia.generic.container.admin.ui.resources.Strings.ACTIVITY_DETAILS),
              com.torvevia.generic.container.admin.ui.resources.Icons
                  .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.CHECKED_ICON),
              JLabel.LEFT);
      detailsPane.add(detailsLabel);
      compositeBox.add(detailsPane);
      dMax = detailsPane.getMaximumSize();
      dMax.height = detailsPane.getPreferredSize().height;
      detailsPane.setMaximumSize(dMax);
      
      // Detail rows start at level 1, the same indent as the property rows.
      addDetailBagToBox(compositeBox, bag, 1);
    }
    
    return compositeBox;
  }
  
  private void addDetailBagToBox(Box compositeBox, DetailPropertyBag bag, int level)
  {
    int currentLevel = level;
    // A named bag gets a header row at the current level, and its contents go one level deeper; an
    // unnamed bag adds no row and keeps its level. For example, an unnamed root at level 1 puts
    // its properties 20 pixels in, and a named child "db" puts its header at 20 pixels and its own
    // properties at 40.
    if ((bag.getName() != null) && !bag.getName().isEmpty())
    {
      // Display this bag name and indent its content one level deeper
      JPanel propertyBagPane = new JPanel();
      propertyBagPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel propertyBagLabel =
          new JLabel(
              bag.getName(),
              com.torvevia.generic.container.admin.ui.resources.Icons
                  .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.ACTIVITY_DETAIL_PROPBAG_ICON),
              JLabel.LEFT);
      propertyBagPane.add(createFiller(propertyBagLabel, level));
      propertyBagPane.add(propertyBagLabel);
      compositeBox.add(propertyBagPane);
      Dimension dMax = propertyBagPane.getMaximumSize();
      dMax.height = propertyBagPane.getPreferredSize().height;
      propertyBagPane.setMaximumSize(dMax);
      
      currentLevel++;
    }
    
    Collection properties = bag.getProperties();
    
    for (Iterator it = properties.iterator(); it.hasNext();)
    {
      DetailProperty property = (DetailProperty) it.next();
      
      JPanel propertyPane = new JPanel();
      propertyPane.setLayout(new FlowLayout(FlowLayout.LEFT));
      JLabel propertyLabel =
          new JLabel(property.getName() + " : " + property.getValue(),
              com.torvevia.generic.container.admin.ui.resources.Icons
                  .getIcon(com.torvevia.generic.container.admin.ui.resources.Icons.ACTIVITY_DETAIL_PROP_ICON),
              JLabel.LEFT);
      propertyPane.add(createFiller(propertyLabel, currentLevel));
      propertyPane.add(propertyLabel);
      compositeBox.add(propertyPane);
      Dimension dMax = propertyPane.getMaximumSize();
      dMax.height = propertyPane.getPreferredSize().height;
      propertyPane.setMaximumSize(dMax);
    }
    
    Collection innerBags = bag.getPropertyBags();
    
    for (Iterator it = innerBags.iterator(); it.hasNext();)
    {
      DetailPropertyBag innerBag = (DetailPropertyBag) it.next();
      
      // Recursion depth follows the nesting of the bags, and each child starts from the level of
      // its parent's contents.
      addDetailBagToBox(compositeBox, innerBag, currentLevel);
    }
  }
  
  private Box.Filler createFiller(JComponent comp, int level)
  {
    // 20 pixels per level, so level 2 gives a 40-pixel-wide filler; the heights are taken from the
    // row's component, so the filler matches the row.
    int indentationWidth = 20 * level;
    
    Dimension minSize = comp.getMinimumSize();
    minSize.width = indentationWidth;
    Dimension prefSize = comp.getPreferredSize();
    prefSize.width = indentationWidth;
    Dimension maxSize = comp.getMaximumSize();
    maxSize.width = indentationWidth;
    
    return new Box.Filler(minSize, prefSize, maxSize);
  }
  
  public void closePanel()
  {
    // Each dialog still tracked is hidden and then disposed, so none stays on screen once the
    // panel is closed.
    for (Iterator it = _activityDialogs.iterator(); it.hasNext();)
    {
      JDialog activityDialog = (JDialog) it.next();
      activityDialog.setVisible(false);
      activityDialog.dispose();
    }
  }

}
