/*
 * Loads a semicolon-separated counter file, draws its measures as a line graph, and opens a detail
 * window for the data row under a mouse click. The constructor runs loadData, then init, then
 * populateGraph, because the graph needs both the parsed header descriptor and the visualization
 * objects. loadData reads the first line as the header and every later line as one data row. Each
 * row goes into SampleData as a dimension value, its numeric measures and a deserialized activity
 * collection. A click on a dynamic graph region reads that region's axis index, uses it as the row
 * index into SampleData, and builds a frame listing the row's measures and activities. Those
 * frames are tracked so that closing this window also disposes them.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.activities.Activity;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailProperty;
import com.torvevia.generic.container.admin.sdk.model.activities.DetailPropertyBag;
import com.torvevia.generic.container.admin.ui.counters.Base64Encoder;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceFactory;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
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
import com.torvevia.visualization.uihelpers.VisualizationPanel;
import com.torvevia.visualization.uihelpers.swing.VisualizationViewer;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

// Make a small traditional application frame 
public class CounterSetViewDialog extends JFrame implements MouseListener
{
	/**
	 * Path of the counter file, read once by loadData; its file name also becomes the window
	 * title.
	 */
	private String				_filePath = null;
	
	/**
	 * Built by parseHeaders from the header line; it supplies the dimension and measure names used
	 * to shape the graph and label the detail pane.
	 */
	private SampleDescriptor	_sampleDesc = null; 
	/**
	 * Holds the parsed data rows in file order; the graph and the click handler share the same row
	 * indexes.
	 */
	private SampleData	 		_sampleData = null;
	
	private VisualizationClient _visuClient		= null;
	private GraphicInstanceFactory _factory		= null;
	private GraphicInstance _gInst				= null;
	/**
	 * Graph type name passed to the factory in init to obtain the graphic instance.
	 */
	private String _graphType					= "businessgraphics/line"; 
    
	// viewer tools for Graph-View
	private VisualizationPanel _visuPanel		= null;
	private VisualizationViewer _viewer			= null;
	/**
	 * Refreshed from the panel at the start of every click, then read by checkPoint to find the
	 * region under the cursor.
	 */
	private IGraphicMap			_graphicMap 	= null;
	/**
	 * Last dynamic region hit by checkPoint; mouseClicked reads its data context right after
	 * checkPoint returns true.
	 */
	private IRegion _lastRegion					= null;
	
	/**
	 * Open activity frames created by clicks; each frame removes itself on close, and the rest are
	 * disposed when this frame closes.
	 */
	private Collection _activityDialogs			= null;
	
    /**
     * Any failure while reading, parsing or deserializing propagates out, so the frame is not
     * built on bad input.
     */
    public CounterSetViewDialog(int w, int h, String filePath) throws Exception {
        // The frame size is fixed here and does not use w or h.
        setSize(1024, 768);
        
        _filePath 			= filePath;
        _sampleData			= new SampleData();
        _activityDialogs	= new Vector();
        
        // Must run before populateGraph, which needs _sampleDesc and the filled _sampleData.
        loadData();
        
        // init creates _gInst, _viewer and _visuPanel, which populateGraph and the layout code
        // below use.
        init();
        populateGraph();
        
        getContentPane().setLayout(new GridLayout(1, 1));
        
        // Create panel
        JPanel graphPanel = new JPanel();
        graphPanel.setLayout(new GridLayout(1, 1));
        
        // Insert main panel
        getContentPane().add(graphPanel);
        
        // Populate viewer to graph panel
        graphPanel.add(_viewer);
        graphPanel.validate();
        graphPanel.updateUI();
        
        // Close this frame when the user closes the window
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        // When this frame is disposed, every activity frame still listed is hidden and disposed
        // too, so none outlives the graph it came from.
        addWindowListener(new WindowAdapter()
        {
        	@Override
        	public void windowClosed(WindowEvent e)
        	{
        		Iterator iter		= _activityDialogs.iterator();
        		Window nextWindow	= null;
        		
        		while(iter.hasNext())
        		{
        			nextWindow = (Window)iter.next();
        			
        			nextWindow.setVisible(false);
        			nextWindow.dispose();
        		}
        		
        		_activityDialogs.clear();
        	}
        });
    }
    
	/**
	 * Throws if the path is not an existing regular file; the title is set before that check, so
	 * it shows the name even on failure.
	 */
	private void loadData() throws Exception
	{
		File counterSetFile = new File(_filePath);
		setTitle(counterSetFile.getName());
		
		if(counterSetFile.exists() == false ||
				counterSetFile.isFile() == false)
			throw new Exception("invalid file");
		
		FileReader fileReader		= new FileReader(counterSetFile);
		BufferedReader reader		= new BufferedReader(fileReader);
		String line					= null;
		boolean isHeaderLine		= true;
		
		// Only the first line read is treated as the header. An empty file leaves _sampleDesc
		// unset and adds no rows.
		while(true)
		{
			line = reader.readLine();
			if(line != null)
			{
				if(isHeaderLine)
				{
					isHeaderLine = false;
					
					parseHeaders(line);
				}
				else
					parseValues(line);
			}
			else
				break;
		}
	}
	
	/**
	 * Fields are split on ';'. The first field is the dimension name, and every field between the
	 * first and the last is a measure name. The last field is skipped because on data lines that
	 * column holds encoded activity data. Example: "Time;Cpu;Mem;Act" gives dimension "Time" and
	 * measures [Cpu, Mem]. A line with fewer than three fields is ignored.
	 */
	private void parseHeaders(String line) throws Exception
	{
		if(line == null)
			return;
		
		String args[] = line.split(";");
		if(args.length < 3)
			return;
		
		int i				= 0;
		Collection measures	= new Vector();
		
		// Loop bounds 1 to length-2 skip the dimension column and the trailing activity column.
		for(i = 1; i < args.length - 1; i++)
			measures.add(args[i]);
		
		_sampleDesc = new SampleDescriptor(args[0], measures);
	}
	
	@SuppressWarnings("unchecked")
	private void parseValues(String line) throws Exception
	{
		if(line == null)
			return;
		
		String args[] = line.split(";");
		if(args.length < 3)
			return;
		
		HashMap measures	= new HashMap();
		int i				= 0;
		
		// Measures are keyed by their column position as an Integer (1, 2, ...), not by header
		// name, so the same position across rows feeds the same measure list.
		for(i = 1; i < args.length - 1; i++)
			measures.put(new Integer(i), new Double(Double.parseDouble(args[i])));
		
		// The last field is converted to UTF-8 bytes and decoded by Base64Encoder.decode2 into the
		// serialized object bytes.
		byte buffer[] = Base64Encoder.decode2(args[args.length - 1].getBytes("UTF-8"));
		ByteArrayInputStream byteIS = new ByteArrayInputStream(buffer);
		// resolveClass is overridden so every class named in the stream is checked by
		// isActivityDataClass before it is loaded, and any other class fails with
		// InvalidClassException.
		ObjectInputStream objectIS = new ObjectInputStream(byteIS)
		{
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				if(isActivityDataClass(desc.getName()) == false)
					throw new InvalidClassException(desc.getName(), "unexpected class in activity data");
				return super.resolveClass(desc);
			}
		};
		
		// The top-level object must be a Collection, or the cast throws ClassCastException.
		Collection activities = (Collection)objectIS.readObject();
		objectIS.close();
		
		_sampleData.addData(args[0], measures, activities);
	}
	
	/**
	 * Accepts a class name only if it is a primitive array, in java.lang itself, in java.util or
	 * any of its subpackages, or under the admin sdk model package. Leading '[' characters mark
	 * array dimensions and are stripped. Example: "[I" leaves "I", a single letter, which is a
	 * primitive array and is accepted. "[Ljava.lang.String;" becomes "java.lang.String", whose
	 * package is java.lang. "java.lang.reflect.Proxy" has package java.lang.reflect, which is not
	 * accepted.
	 */
	private static boolean isActivityDataClass(String className)
	{
		String name = className;
		boolean isArray = false;
		while(name.startsWith("["))
		{
			name = name.substring(1);
			isArray = true;
		}
		if(isArray)
		{
			if(name.length() == 1)
				return true;
			if(name.startsWith("L") && name.endsWith(";"))
				name = name.substring(1, name.length() - 1);
		}
		int dot = name.lastIndexOf('.');
		// A name with no dot gets an empty package, so it is accepted only through the model
		// prefix test, which it cannot pass.
		String pkg = dot < 0 ? "" : name.substring(0, dot);
		return pkg.equals("java.lang") || pkg.equals("java.util") || pkg.startsWith("java.util.")
				|| name.startsWith("com.torvevia.generic.container.admin.sdk.model.");
	}
	
	/**
	 * Builds the visualization objects once. The viewer is wrapped by the panel with animation
	 * off, and this frame listens to the viewer's mouse clicks.
	 */
	private void init() throws Exception
	{
    	_visuClient = new VisualizationClient(VisualizationEngine.getInstance());
    	_factory = _visuClient.getGraphicInstanceFactory();
    	
    	_gInst = _factory.getGraphicInstance(_graphType);
    	
    	_viewer = new VisualizationViewer();
    	_visuPanel = new VisualizationPanel(_viewer, 1);
    	_visuPanel.setAnimationEnabled(false);
    	
    	_viewer.addMouseListener(this);
	}

	/**
	 * Throws if the header gave no dimension name or no measures. Otherwise it defines one
	 * string-labelled axis and one value group named "Measures" with a MeasureValues entry per
	 * header measure name, attaches that descriptor to _gInst, and then fills the labels and
	 * values from _sampleData.
	 */
	private void populateGraph() throws Exception
	{
		if(_sampleDesc.isValid() == false)
			throw new Exception("invalid data");
		
		// create dataDescriptor
		DimensionLabels dimLabels = new DimensionLabels(_sampleDesc.getDimensionName(), 
				DataType.STRING, DataStructure.SIMPLE);
		
		AnalysisAxis axis = new AnalysisAxis();
		
		axis.addDimensionLabels(dimLabels);
		
		MeasureValuesGroup vgroup = new MeasureValuesGroup();
		vgroup.setGroupName("Measures");
		
		Iterator iter = _sampleDesc.getMeasureNames().iterator();
		
		while(iter.hasNext())
			vgroup.addMeasureValues(new MeasureValues((String)iter.next()));
		
		DatasetDescriptor dsd = new DatasetDescriptor();
		
		dsd.addAxis(axis);
		dsd.addValueGroup(vgroup);
		
		DataDescriptor dd = new DataDescriptor();
		
		dd.setDatasetDescriptor(dsd);
		
		// set to graphicInstance
		_gInst.setDataDescriptor(dd);
		
		// populate data
		DataAdapter da = _gInst.getDataAdapter();
		
		String dimValues[] = (String[])_sampleData.getDimensionValues().toArray(new String[0]);
		
		// The dimension values, one per data row in file order, become the labels of the single
		// axis.
		da.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(
				new StringLabelData(dimValues));
		
		// i is the measure slot being filled. Each stored measure list takes the next slot in the
		// iteration order of the measure map. Each data line should carry as many values as the
		// header has measure names, so the list count matches the slots defined above.
		int i = 0;
		// --for each measure in measure values table
		Iterator miter = _sampleData.getMeasureValues().values().iterator();
		while(miter.hasNext())
		{
			Collection measureCollection = (Collection)miter.next();
			// Converts the boxed Doubles to a primitive array, because DoubleValueData is built
			// from double[]; each list holds one value per data row.
			Double[] measureArray = (Double[])measureCollection.toArray(new Double[0]);
			double[] measureValues = new double[measureArray.length];
			for(int j = 0; j < measureArray.length; j++)
				measureValues[j] = measureArray[j];
			da.getDataset().getValueGroupList()[0].getMeasureValuesList()[i].
				setData(new DoubleValueData(measureValues));
			i++;
		}
		

		// The title region is switched to automatic layout and labelled before the instance is
		// handed to the panel.
		_gInst.getGraphic().getRegion("root/title").
			setLayoutPolicy(IRegion.LAYOUT_POLICY_AUTO);
		
		_gInst.getGraphic().getRegion("root/title").
			setPropertyValue("label",new VisuString("Measures"));

		_visuPanel.setGraphicInstance(_gInst);
	}
	
	/**
	 * Handles only clicks on a dynamic graph region whose data context has at least one axis
	 * index. Index 0 of that context is taken as the row index into _sampleData. Each such click
	 * opens a new, separate frame listing that row's dimension value, measures and activities.
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Dimension (axis) value index
		int index				= -1;
		
		// The map is fetched on every click rather than cached from init, since the panel supplies
		// it only after the graphic is shown.
		_graphicMap = _visuPanel.getGraphicMap();
		if(_graphicMap == null)
			return;
		
		if(checkPoint(e.getX(), e.getY()) == false)
			return;
		
		// Get index from region data context
		DataContext dc = _lastRegion.getDataContext();
		
		if(dc.getAxisIndexes() != null)
		{
			int axisIndexes[] = dc.getAxisIndexes();
			
			// Index 0 is the axis index on the graph
			// Only 1 axis (X/0) for this kind of graph here
			if(axisIndexes.length == 0)
				return;
			
			index = axisIndexes[0];
		}
		else
			return;
		
		if(index == -1)
			return;
		
		Collection activities	= _sampleData.getActivitiesAt(index);
		
		String dimValueAt		= _sampleData.getDimensionValueAt(index);
		
		// The title is a localized prefix followed by the clicked dimension value.
		JFrame activityDialog = new JFrame(Strings.getResource(Strings.CURRENT_ACTIVITIES_AT) + 
				dimValueAt);
		
		activityDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// Add window to list
		// later, when this frame is closed, we close all open
		// activityDialog till that moment and dispose them.
		_activityDialogs.add(activityDialog);
		
		// When the user closes this activity frame, it removes itself so the list holds only open
		// frames.
		activityDialog.addWindowListener(new WindowAdapter()
		{
        	@Override
        	public void windowClosed(WindowEvent e)
        	{
        		Window window	= e.getWindow();
        		
        		_activityDialogs.remove(window);
        	}
		});
		
		activityDialog.setSize(500, 400);
		
		Container cPane = activityDialog.getContentPane();
		
		cPane.removeAll();
		
		// Create UI
		JComponent activitiesPane = createActivitiesPane(dimValueAt,
				_sampleData.getMeasureValuesAt(index), activities);
		
		JScrollPane scrollPane = new JScrollPane(activitiesPane);
		
		cPane.add(scrollPane);
		
		// Event coordinates are relative to the viewer, so they are added to the main application
		// frame's screen position to place the new frame near the click.
		Point screenPos = MainFrame.getMainFrame().getLocationOnScreen();
		
		activityDialog.setLocation(screenPos.x + e.getX(),
				screenPos.y + e.getY());
		
		// show dialog
		activityDialog.setVisible(true);
	}

	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }

	/**
	 * Returns true only when a non-null dynamic region lies at (x, y), and records it in
	 * _lastRegion. The early return for an unchanged region gives the same result without
	 * reassigning.
	 */
	private boolean checkPoint(int x, int y)
	{
		if(_graphicMap == null)
			return false;
		
		IRegion region = _graphicMap.getRegion(x, y);
		
		if((region == null) || !region.isDynamic())
			return false;
		
		if(region == _lastRegion)
			return true;
		
		_lastRegion = region;
		
		return true;
	}
	
	/**
	 * Builds a vertical box. At the top is a bordered block with the dimension name and value,
	 * then one row per measure. Below it is either a "no activity" notice or one pane per
	 * activity. Every row's maximum height is pinned to its preferred height, so BoxLayout does
	 * not stretch rows vertically when the window grows.
	 */
	private JComponent createActivitiesPane(String dimensionValue,
	HashMap measures, Collection activities)
	{
		Box outerBox			= Box.createVerticalBox();
		Box valuesBox			= Box.createVerticalBox();
		
		TitledBorder border		= new TitledBorder("");
		
		valuesBox.setBorder(border);
		
		JPanel dimensionPanel	= new JPanel();
		dimensionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JLabel keyLabel			= new JLabel(_sampleDesc.getDimensionName() + " : ");
		keyLabel.setFont(keyLabel.getFont().deriveFont(Font.BOLD));
		
		JLabel valueLabel		= new JLabel(dimensionValue);
		dimensionPanel.add(keyLabel);
		dimensionPanel.add(valueLabel);
		
		valuesBox.add(dimensionPanel);
		
		Dimension pSize			= dimensionPanel.getMaximumSize();
		pSize.height			= dimensionPanel.getPreferredSize().height;
		dimensionPanel.setMaximumSize(pSize);
		
		// Measure keys here are the Integer column positions from parseValues, so each label shows
		// a number such as "1 : 42.0" rather than a header name.
		Iterator iter			= measures.entrySet().iterator();
		
		while(iter.hasNext())
		{
			Map.Entry measureEntry	= (Map.Entry)iter.next();
			
			JPanel measurePanel	= new JPanel();
			measurePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			keyLabel		= new JLabel(measureEntry.getKey() + " : ");
			keyLabel.setFont(keyLabel.getFont().deriveFont(Font.BOLD));
			
			valueLabel		= new JLabel(Double.toString(((Double)measureEntry.getValue()).doubleValue()));
			
			measurePanel.add(keyLabel);
			measurePanel.add(valueLabel);
			
			valuesBox.add(measurePanel);
			
			// Fix panel height.
			pSize			= measurePanel.getMaximumSize();
			pSize.height	= measurePanel.getPreferredSize().height;
			measurePanel.setMaximumSize(pSize);
		}
		
		outerBox.add(valuesBox);
		
		pSize				= valuesBox.getMaximumSize();
		pSize.height		= valuesBox.getPreferredSize().height;
		valuesBox.setMaximumSize(pSize);
		
		// Check if we got activities data
		if(activities == null || activities.size() == 0)
		{
			JPanel noActivitiesPanel = new JPanel();
			noActivitiesPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			JLabel label = new JLabel(Strings.getResource(Strings.NO_ACTIVITY_AT_TIME), 
					null, SwingConstants.CENTER);
			label.setFont(label.getFont().deriveFont(Font.BOLD));
			
			noActivitiesPanel.add(label);
			
			outerBox.add(noActivitiesPanel);
			
			pSize				= noActivitiesPanel.getMaximumSize();
			pSize.height		= noActivitiesPanel.getPreferredSize().height;
			noActivitiesPanel.setMaximumSize(pSize);
		}
		else
		{
			iter = activities.iterator();
			
			while(iter.hasNext())
			{
				Activity activity	= (Activity)iter.next();
				
				JComponent activityPanel	= createActivityPane(activity);
				
				outerBox.add(activityPanel);
				
				pSize						= activityPanel.getMaximumSize();
				pSize.height				= activityPanel.getPreferredSize().height;
				activityPanel.setMaximumSize(pSize);
			}
		}
		
		return outerBox;
	}

	/**
	 * Builds one bordered pane for an activity. It has a bold heading, ID and elapsed-time rows,
	 * an indented property list if any properties exist, and the detail property tree if its root
	 * bag has content. The heading is plugin.entityType[entityId].method, with the bracketed part
	 * only when the id is non-empty. Example: plugin "p", type "Order", id "7", method "save"
	 * gives "p.Order[7].save"; with an empty id it gives "p.Order.save".
	 */
	private JComponent createActivityPane(Activity activity)
	{
		Box activityBox			= Box.createVerticalBox();
		
		TitledBorder border		= new TitledBorder("");
		
		activityBox.setBorder(border);
		
		String activityString	= activity.getPluginName() + "." + activity.getEntityType();
		if(activity.getEntityId() != null && activity.getEntityId().length() != 0)
			activityString += "[" + activity.getEntityId() + "]";
		
		activityString += "." + activity.getMethodName();
		
		// Create activity label
		JPanel activityPanel		= new JPanel();
		
		activityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		JLabel activityLabel		= new JLabel(activityString, Icons.getIcon(Icons.ACTIVITY_INFO_ICON), JLabel.LEFT);
		activityLabel.setFont(activityLabel.getFont().deriveFont(Font.BOLD));
		activityPanel.add(activityLabel);
		activityBox.add(activityPanel);
		
		Dimension pSize				= activityPanel.getMaximumSize();
		pSize.height				= activityPanel.getPreferredSize().height;
		activityPanel.setMaximumSize(pSize);
		
		// Create ID label
		JLabel left					= new JLabel(Strings.getResource(Strings.ACTIVITY_ID2), 
				Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
		JLabel right				= new JLabel(Integer.toString(activity.getId()));
		
		activityPanel = new JPanel();
		activityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		activityPanel.add(left);
		activityPanel.add(right);
		
		activityBox.add(activityPanel);
		
		pSize						= activityPanel.getMaximumSize();
		pSize.height				= activityPanel.getPreferredSize().height;
		activityPanel.setMaximumSize(pSize);
		
		// Create ElapsedTime label
		left					= new JLabel(Strings.getResource(Strings.ELAPSED_TIME_2), 
				Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
		right					= new JLabel(TimeFormatter.format(activity.getElapsedTime()));
		
		activityPanel			= new JPanel();
		activityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		
		activityPanel.add(left);
		activityPanel.add(right);
		
		activityBox.add(activityPanel);
		
		pSize						= activityPanel.getMaximumSize();
		pSize.height				= activityPanel.getPreferredSize().height;
		activityPanel.setMaximumSize(pSize);
		
		// Show properties
		if(activity.getProperties().size() != 0)
		{
			activityPanel = new JPanel();
			
			activityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			activityLabel = new JLabel(Strings.getResource(Strings.PROPERTIES2), 
					Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
			
			activityPanel.add(activityLabel);
			
			activityBox.add(activityPanel);
			
			pSize						= activityPanel.getMaximumSize();
			pSize.height				= activityPanel.getPreferredSize().height;
			activityPanel.setMaximumSize(pSize);
			
			// Add all properties
			Iterator iter				= activity.getProperties().entrySet().iterator();
			
			while(iter.hasNext())
			{
				Map.Entry entry			= (Map.Entry)iter.next();
				
				activityPanel			= new JPanel();
				activityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				
				activityLabel			= new JLabel(entry.getKey() + " : " + entry.getValue(), 
						Icons.getIcon(Icons.ADMIN_PARAM_ICON), JLabel.LEFT);
				
				// Properties are indented one level (20 pixels) under the "properties" heading.
				activityPanel.add(createFiller(activityLabel, 1));
				activityPanel.add(activityLabel);
				
				activityBox.add(activityPanel);
				
				pSize						= activityPanel.getMaximumSize();
				pSize.height				= activityPanel.getPreferredSize().height;
				activityPanel.setMaximumSize(pSize);
			}
		}
		
		// Activity details
		DetailPropertyBag rootPB	= activity.getDetails().getRootPropertyBag();
		
		if(rootPB != null)
		{
			// Add details header
			if(rootPB.getProperties().size() != 0 || rootPB.getPropertyBags().size() != 0)
			{
				activityPanel		= new JPanel();
				activityPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
				
				activityLabel		= new JLabel(Strings.getResource(Strings.ACTIVITY_DETAILS), 
						Icons.getIcon(Icons.CHECKED_ICON), JLabel.LEFT);
				
				activityPanel.add(activityLabel);
				
				activityBox.add(activityPanel);
				
				pSize						= activityPanel.getMaximumSize();
				pSize.height				= activityPanel.getPreferredSize().height;
				activityPanel.setMaximumSize(pSize);
				
				// Details start at depth 1, matching the indent of the plain property rows above.
				addDetailBagToBox(activityBox, rootPB, 1);
			}
		}
		
		return activityBox;
	}
	
	@SuppressWarnings("unchecked")
	private void addDetailBagToBox(Box box, DetailPropertyBag bag, int depth)
	{
		// Check bag name (if any)
		if(bag.getName() != null && bag.getName().isEmpty() == false)
		{
			JPanel	propertyPanel	= new JPanel();
			
			propertyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			JLabel label	= new JLabel(bag.getName(), 
					Icons.getIcon(Icons.ACTIVITY_DETAIL_PROPBAG_ICON), JLabel.LEFT);
			
			propertyPanel.add(createFiller(label, depth));
			
			propertyPanel.add(label);
			box.add(propertyPanel);
				
			Dimension pSize				= propertyPanel.getMaximumSize();
			pSize.height				= propertyPanel.getPreferredSize().height;
			propertyPanel.setMaximumSize(pSize);
			
			// depth is a local copy, so the increment affects only this bag's contents and its
			// child bags, not its siblings.
			depth++;
		}
		
		Iterator	iter	= bag.getProperties().iterator();
		
		// Add properties
		while(iter.hasNext())
		{
			DetailProperty dp					= (DetailProperty)iter.next();
			
			JPanel	propertyPanel	= new JPanel();
			
			propertyPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			
			JLabel label	= new JLabel(dp.getName() + " : " + dp.getValue(), 
					Icons.getIcon(Icons.ACTIVITY_DETAIL_PROP_ICON), JLabel.LEFT);
			
			propertyPanel.add(createFiller(label, depth));
			
			propertyPanel.add(label);
			box.add(propertyPanel);
				
			Dimension pSize				= propertyPanel.getMaximumSize();
			pSize.height				= propertyPanel.getPreferredSize().height;
			propertyPanel.setMaximumSize(pSize);
		}
		
		// Get child bags
		iter	= bag.getPropertyBags().iterator();
		
		while(iter.hasNext())
		{
			DetailPropertyBag childBag	= (DetailPropertyBag)iter.next();
			
			addDetailBagToBox(box, childBag, depth);
		}
	}
	
	/**
	 * Returns a fixed-width spacer used as a left indent of amount × 20 pixels; for example, depth
	 * 2 gives 40. The width of each size is replaced, while the heights are taken from the given
	 * component, so the filler does not change the row's height.
	 */
	private Box.Filler createFiller(JComponent comp, int amount)
	{
		int depth				= amount * 20;
		
		Dimension minSize		= comp.getMinimumSize();
		minSize.width			= depth;
		
		Dimension prefSize		= comp.getPreferredSize();
		prefSize.width			= depth;
		
		Dimension maxSize		= comp.getMaximumSize();
		maxSize.width			= depth;
		
		return new Box.Filler(minSize, prefSize, maxSize);
	}

	// Collection of value entries for each dimension value
	@SuppressWarnings("unchecked")
	class SampleData
	{
		private Vector _dimValues	= null;
		/**
		 * Maps each measure column key to a Vector with one Double per row, in row order; a list
		 * is created the first time its key appears.
		 */
		private HashMap _measureValues	= null;
		private Vector _activities	= null;
		
		public SampleData()
		{
			_dimValues = new Vector();
			_measureValues = new HashMap();
			_activities = new Vector();
		}
		
		/**
		 * Appends one row. A measure key missing from some row would leave that list shorter and
		 * shift its later positions against the other lists.
		 */
		public void addData(String dimValue, HashMap values, Collection activities)
		{
			Iterator iter = null;
			Collection measureValues = null;
			
			_dimValues.add(dimValue);
			
			// Fill in measures
			iter = values.entrySet().iterator();
			
			while(iter.hasNext())
			{
				Map.Entry measure = (Map.Entry)iter.next();
				
				// get value collection
				measureValues = (Collection)_measureValues.get(measure.getKey());
				
				if(measureValues == null)
				{
					measureValues = new Vector();
					_measureValues.put(measure.getKey(), measureValues);
				}
				
				measureValues.add(measure.getValue());
			}
			
			// Fill in activities
			_activities.add(activities);
		}
		
		public Collection getDimensionValues()
		{
			return _dimValues;
		}
		
		public HashMap getMeasureValues()
		{
			return _measureValues;
		}
		
		public Collection getActivities()
		{
			return _activities;
		}
		
		public String getDimensionValueAt(int index)
		{
			return (String)_dimValues.elementAt(index);
		}
		
		/**
		 * Returns a new map from each measure key to its value in the given row; an index outside
		 * a list's range makes Vector.elementAt throw.
		 */
		public HashMap getMeasureValuesAt(int index)
		{
			HashMap measures	= new HashMap();
			
			Iterator iter		= _measureValues.entrySet().iterator();
			
			while(iter.hasNext())
			{
				Map.Entry measureEntry	= (Map.Entry)iter.next();
				
				measures.put(measureEntry.getKey(), ((Vector)measureEntry.getValue()).elementAt(index));
			}
			
			return measures;
		}
		
		public Collection getActivitiesAt(int index)
		{
			return (Collection)_activities.elementAt(index);
		}
	}
	
	// Sample Data descriptor
	class SampleDescriptor
	{
		private String _dimName			= null;
		private Collection _measureNames	= null;
		
		public SampleDescriptor(String dimension, Collection measures)
		{
			_dimName = dimension;
			_measureNames = measures;
		}
		
		public String getDimensionName()
		{
			return _dimName;
		}
		
		public Collection getMeasureNames()
		{
			return _measureNames;
		}
		
		/**
		 * Valid only with a non-empty dimension name and at least one measure name.
		 */
		public boolean isValid()
		{
			if(_dimName == null || _dimName.isEmpty())
				return false;
			
			if(_measureNames == null || _measureNames.size() == 0)
				return false;
			
			return true;
		}
	}
}
