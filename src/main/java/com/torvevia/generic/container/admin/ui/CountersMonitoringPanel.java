/*
 * Lets the user build a named set of counter instances and watch them live. The top panel collects
 * a refresh period, a sample history size and a counter class taken from the model, and each add
 * click puts a numbered instance panel into a card-layout list. Starting freezes that list, builds
 * a TimeCounters with one ServerCounterMeasure per instance, may attach a file serializer, shows a
 * CounterMonitorPanel on the right and schedules a timer task that updates it on the Swing thread.
 * Stopping ends serialization, cancels the timer and thaws the list; closing stops first, then
 * hands this panel back to the parent.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.IAdminModel;
import com.torvevia.generic.container.admin.sdk.model.counters.CounterMeasureClass;
import com.torvevia.generic.container.admin.ui.counters.CounterMonitorPanel;
import com.torvevia.generic.container.admin.ui.counters.CounterSetSerializer;
import com.torvevia.generic.container.admin.ui.counters.CountersConfig;
import com.torvevia.generic.container.admin.ui.counters.ServerCounterMeasure;
import com.torvevia.generic.container.admin.ui.counters.TimeCounters;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.generic.container.admin.ui.swing.CardLayoutPanelList;
import com.torvevia.generic.container.admin.ui.swing.FieldsLayoutHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CountersMonitoringPanel extends JPanel
{
	private IAdminModel _model = null;
	private MonitoringPanel _parent = null;
	private JTextField _periodTF = null;
	private JTextField _viewSizeTF = null;
	/**
	 * Holds CounterMeasureClass objects, filled once from the model by populateCounterClassesCombo
	 * during construction.
	 */
	private JComboBox _counterClassesCB = null;
	private Collection _counterClasses = null;
	
	private CardLayoutPanelList _countersPanelList = null;
	/**
	 * A new Timer is made on each start; stopMonitoring cancels it, so one start and one stop pair
	 * up.
	 */
	private Timer _countersTimer = null;
	private String _name = null;
	private JButton _startButton = null;
	private JButton _stopButton = null;
	private JPanel _controlPanel = null;
	private CounterMonitorPanel _monitorPanel = null;
	private JPanel _rootPanel = null;
	private JPanel _rightPanel = null;
	
	/**
	 * Set only by a start that has serialization enabled with an existing directory, and still
	 * read after stopping so closing can ask about the written file.
	 */
	private CounterSetSerializer _countersSerializer = null;
	
	/**
	 * Last instance number handed out per counter name; entries only grow, so names of closed
	 * instances are not reused.
	 */
	private HashMap<String, Integer> _counterClassIndexes;
	
	/**
	 * Used as the internal x and y padding of every grid cell this panel builds.
	 */
	private final int defaultPadding = 5;
	
	public CountersMonitoringPanel(MonitoringPanel parent, String name, IAdminModel model)
	{
		super();
		_parent = parent;
		_model = model;
		_name = name;
		_countersPanelList = new CardLayoutPanelList();
		_counterClassIndexes = new HashMap<String, Integer>();
		// init needs the panel list and index map above, so it must run after they are created.
		init();
	}
	
	/**
	 * Builds one GridBagConstraints from the given grid cell, weights, anchor and fill, always
	 * adding the 5-pixel internal padding.
	 */
	private GridBagConstraints makeGridBagConstraints(int x, int y, int width, int height, double weightx, double weighty, int anchor, int fill) {
		GridBagConstraints retValue = new GridBagConstraints();
		retValue.ipady = defaultPadding;
		retValue.ipadx = defaultPadding;
		retValue.anchor = anchor;
		retValue.fill = fill;
		retValue.gridx = x;
		retValue.gridy = y;
		retValue.gridwidth = width;
		retValue.gridheight = height;
		retValue.weightx = weightx;
		retValue.weighty = weighty;
		return retValue;
	}
	
	private void init()
	{
		JPanel panel = new JPanel();
		setLayout(new GridBagLayout());
		
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		
		_controlPanel = createTopPanel();
		panel.add(_controlPanel);
		
		JPanel p = _countersPanelList.getPanel();
		p.setBorder(new TitledBorder(Strings.getResource(Strings.COUNTER_CLASSES)));
		panel.add(p);
			
		// The left column has weightx 0 and fill NONE, so it keeps its preferred width and all
		// extra width goes to the right column.
		add(panel, makeGridBagConstraints(0,0,1,1,0.,1.,GridBagConstraints.FIRST_LINE_START, GridBagConstraints.NONE));
		
		_rightPanel = new EmptyPanel();
		// The right column shows an EmptyPanel until a start replaces it with a monitor panel.
		setRightPanel(new EmptyPanel());
		
		// Runs last because it fills _counterClassesCB, which createTopPanel creates above.
		populateCounterClassesCombo();
	}
	
	/**
	 * Swaps the component in grid cell (1,0); weight 1 on both axes with fill BOTH lets it take
	 * all remaining space.
	 */
	private void setRightPanel(JPanel rightPanel) {
		if(_rightPanel != null)
			remove(_rightPanel);
		GridBagConstraints c = makeGridBagConstraints(1, 0, 1, 1, 1., 1., GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
		_rightPanel = rightPanel;
		add(_rightPanel, c);
	}
	
	/**
	 * The new panel is shown before the previous monitor panel is closed, and only then replaces
	 * the reference.
	 */
	private void setMonitoringPanel(CounterMonitorPanel monPanel ) {
		setRightPanel(monPanel);
		if( _monitorPanel != null ){
			_monitorPanel.closePanel();
		}
		_monitorPanel = monPanel;
	}
	

	private JPanel createTopPanel()
	{
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.setBorder(new TitledBorder(Strings.getResource(Strings.COUNTER_SET_CONFIG)));
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		_startButton = new JButton(Icons.getIcon(Icons.SERVER_START_ICON));
		_startButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		_startButton.setToolTipText(Strings.getResource(Strings.START_MONITORING_TOOLTIP));
		_startButton.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent evt){
		  	startMonitoring();
		  }
		});
		_stopButton = new JButton(Icons.getIcon(Icons.SERVER_STOP_ICON));
		_stopButton.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		_stopButton.setToolTipText(Strings.getResource(Strings.STOP_MONITORING_TOOLTIP));
		_stopButton.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent evt){
		  	stopMonitoring();
		  }
		});
		
		// Button closing this counter set.
		JButton closeSet = new JButton(Icons.getIcon(Icons.CLOSE_SERVER_TAB_ICON));
		closeSet.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		closeSet.setToolTipText(Strings.getResource(Strings.CLOSE_COUNTER_SET));
		closeSet.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent evt){
		  	closeCounterSetPanel();
		  }
		});
		
		controlPanel.add(_startButton);
		controlPanel.add(_stopButton);
		// Stop stays disabled until a start succeeds; setControlState keeps the two buttons
		// opposite after that.
		_stopButton.setEnabled(false);
		controlPanel.add(closeSet);
		topPanel.add(controlPanel, BorderLayout.PAGE_START);
		FieldsLayoutHelper flh = new FieldsLayoutHelper();
		JLabel pLabel = new JLabel(Strings.getResource(Strings.REFRESH_PERIOD), Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEADING);
		_periodTF = new JTextField();
		_periodTF.setColumns(5);
		// Default refresh period of 5, in seconds, as startMonitoring multiplies it by 1000.
		_periodTF.setText("5");
		flh.addField(pLabel, _periodTF);
		JLabel vsLabel = new JLabel(Strings.getResource(Strings.SAMPLING_SIZE), Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEADING);
		_viewSizeTF = new JTextField();
		_viewSizeTF.setColumns(10);
		_viewSizeTF.setText("50");
		flh.addField(vsLabel, _viewSizeTF);
		JLabel scLabel = new JLabel(Strings.getResource(Strings.COUNTER_CLASSES), Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEADING);
		JPanel classPanel = new JPanel();
		classPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		_counterClassesCB = new JComboBox();
		_counterClassesCB.setEditable(false);
		classPanel.add(_counterClassesCB);
		JButton addCounterInstance = new JButton(Icons.getIcon(Icons.ADD_COUNTER_ICON));
		addCounterInstance.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		addCounterInstance.setToolTipText(Strings.getResource(Strings.ADD_COUNTER_INSTANCE));
		addCounterInstance.addActionListener(new ActionListener(){
		  public void actionPerformed(ActionEvent evt){
		  	addCounterInstancePanel();
		  }
		});
		classPanel.add(addCounterInstance);
		flh.addField(scLabel, classPanel);
		// Lays out the three label and field rows added above before the helper's panel is placed
		// in the center.
		flh.finalizeLayout(0,0, 5);
		topPanel.add(flh.getPanel(), BorderLayout.CENTER);		
		return topPanel;
	}


	private void populateCounterClassesCombo()
	{
		try	{
			// The wait window covers the model call; both the normal and the Throwable path hide
			// it again.
			MainFrame.getMainFrame().showGlassPane();
			_counterClasses = _model.getSupportedCounterMeasures();

			Iterator iter = _counterClasses.iterator();
			while( iter.hasNext() ) {
				CounterMeasureClass cmi = (CounterMeasureClass) iter.next();
				_counterClassesCB.addItem(cmi);
			}

			MainFrame.getMainFrame().hideGlassPane();
		}	catch(Throwable ex) {
			MainFrame.getMainFrame().hideGlassPane();
			ex.printStackTrace();
			new AdminToolErrorDialog(Strings.getResource(Strings.COUNTER_RETRIEVAL_ERROR), ex); 
		}
	}

	
	
	/**
	 * Stops first so no timer update runs while the monitor panel is closed. If a serialized file
	 * exists and the user answers No, endSerialization(true) is called; a Yes answer or a dialog
	 * dismissed otherwise leaves the file alone.
	 */
	private void closeCounterSetPanel()
	{
		stopMonitoring();
		if(_monitorPanel!=null) {
			_monitorPanel.closePanel();
		}
		if(_countersSerializer != null) {
			File outputFile = _countersSerializer.getFile();
			if(outputFile != null && outputFile.exists())
				if(JOptionPane.showConfirmDialog(this,
							Strings.getResource(Strings.COUNTER_SET_SER_DLG_LABEL), 
							Strings.getResource(Strings.COUNTER_SET_SERIALIZATION),
							JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
				{
					try{
						_countersSerializer.endSerialization(true);
					} catch(Throwable ex) {
						ex.printStackTrace();
					}
				}
		}
		// Runs whatever the serialization outcome, even when endSerialization threw.
		_parent.closePanel(this);
	}
	
	
	
	/**
	 * Ignores a missing or foreign selection. Instance numbers count per counter name: the first
	 * add of a class named X makes "X - 1", the next "X - 2".
	 */
	private void addCounterInstancePanel()
	{
		Object obj = _counterClassesCB.getSelectedItem();
		if(obj == null)
			return;
		if(!(obj instanceof CounterMeasureClass))
			return;
		CounterMeasureClass cmc = (CounterMeasureClass) obj;
		String counterName = cmc.getCounterName();
		int instanceNumber = 0;
		if(_counterClassIndexes.containsKey(counterName)) {
			instanceNumber = _counterClassIndexes.get(counterName);
		}
		instanceNumber++;
		String panelName = counterName+" - "+instanceNumber;
		_counterClassIndexes.put(counterName, new Integer(instanceNumber));
		CounterInstancePanel cip = new CounterInstancePanel(this,cmc);
		_countersPanelList.addPanel(panelName, cip);
		cip.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		// Refreshes the look so the new card shows without waiting for another layout pass.
		updateUI();
	}

	
	
	private void startMonitoring()
	{
		// With no instance panels there is nothing to measure, so nothing changes.
		if(_countersPanelList.size()==0)
			return;

		// Create the counters set and the update timer.
		CountersConfig cc = new CountersConfig();
		// A non-numeric history size throws before any state changes; a size of 0 also returns
		// early.
		cc.setValueHistorySize(Integer.parseInt(_viewSizeTF.getText()));
		if(cc.getValueHistorySize()==0)
			return;
		// The period is read before anything is frozen or created, so a non-numeric value leaves
		// the panel as it was. A period of 0 or less falls back to 5 s.
		int period = Integer.parseInt(_periodTF.getText());
		if(period <= 0) {
			period = 5;
		}
		// Freezing keeps the instance list fixed while the measures built from it are in use;
		// stopMonitoring thaws it.
		_countersPanelList.freeze();
		
		TimeCounters tc = new TimeCounters(cc, _name, _model);
		Iterator iter = _countersPanelList.iterator();
		while(iter.hasNext()) {
			CounterInstancePanel cip = (CounterInstancePanel) iter.next();
			// One measure per instance panel, added in list order.
			tc.addMeasure(new ServerCounterMeasure(_model, cip.getCounterMeasureInstance()));
		}
		
		if(_parent.isGraphSerializationEnabled())
		{
			String path = _parent.getGraphSerializationDirectory();
			if(path != null && ! path.isEmpty())
			{
				File p = new File(path);
				if(p.exists() && p.isDirectory())
				{
					String prefix = "";
					// Connection mode 1 is the in-process container.
					if( MainFrame.getMainFrame().getConfig().getConnectionMode() == 1 ) {
						prefix = "InprocContainer";
					} else {
						prefix = _model.getServerInstanceName();
					}
					// The file name prefix joins the mode prefix and the set name, e.g. a server
					// instance "srvA" and set "Set1" give "srvA_Set1".
					_countersSerializer = new CounterSetSerializer(_parent.getGraphSerializationDirectory(), prefix+"_"+_name);
					tc.setSerializer(_countersSerializer);
				}
			}
		}
		
		// Any earlier monitor panel is closed here, and the new one becomes _monitorPanel, which
		// the task below uses.
		setMonitoringPanel(new CounterMonitorPanel(tc));
		
		// The first update runs after 1000 ms and then every period seconds, so "3" gives 3000 ms.
		_countersTimer = new Timer();
		UpdateCountersTask uct = new UpdateCountersTask(_monitorPanel);
		// java.util.Timer runs the task on its own thread, and the task hands the update to the
		// Swing event thread.
		_countersTimer.schedule(uct, 1000, period*1000);
		// Locks the inputs and instance panels while monitoring runs.
		setControlState(true);
	}
	
	
	/**
	 * Called by the stop button, by closing and by the timer task. Each step has its own try, so a
	 * serializer failure still lets the timer be cancelled and the controls unlocked.
	 */
	private void stopMonitoring()
	{
		try{
			if(_countersSerializer != null)
				_countersSerializer.endSerialization(false);
		} catch(Throwable ex) {
			ex.printStackTrace();
		}
		
		try{
			if(_countersTimer != null) {
				_countersTimer.cancel();
				// purge drops the cancelled task from the timer's queue.
				_countersTimer.purge();
			}
		} catch(Throwable ex){
			ex.printStackTrace();
		}
		setControlState(false);
		_countersPanelList.thaw();
	}


	/**
	 * With on true the start button, class combo and both text fields are disabled and stop is
	 * enabled; false does the reverse, and each instance panel gets the same flag.
	 */
	private void setControlState(boolean on)
	{
		_startButton.setEnabled(!on);
		_stopButton.setEnabled(on);
		_counterClassesCB.setEnabled(!on);
		_periodTF.setEnabled(!on);
		_viewSizeTF.setEnabled(!on);
		// update the counter instance panels
		Iterator iter = _countersPanelList.iterator();
		while(iter.hasNext()) {
			CounterInstancePanel cip = (CounterInstancePanel) iter.next();
			cip.setControlState(on);
		}
	}
	
	
	
	/**
	 * This class is responsible for periodically updating the monitor panel.
	 */
	class UpdateCountersTask extends TimerTask
	{
		/**
		 * Fixed when the task is made, so the task keeps updating the panel current at that start.
		 */
		private CounterMonitorPanel _panel = null;
		UpdateCountersTask(CounterMonitorPanel panel) {
			super();
			_panel = panel;
		}
		@Override
		public void run()
		{
			// Any nonzero result from update() stops monitoring. Both change Swing components, so
			// they run on the event thread, and the timer waits for them.
			try {
				SwingUtilities.invokeAndWait(() -> {
					if(_panel.update()!=0) {
						CountersMonitoringPanel.this.stopMonitoring();
					}
				});
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
