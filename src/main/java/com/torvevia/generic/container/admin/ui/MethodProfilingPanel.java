/*
 * Swing panel that shows the profiling results for one method: a header with a tree of the
 * method's call path and a box of invocation statistics, and below it a line chart of each
 * invocation's elapsed time against the average and ±20% bands. The constructor creates the
 * visualization client and a line graphic instance first, because building the chart (initGraph)
 * and exporting it (generateGraphImage) both work on that one shared instance. The save button
 * asks for a directory and writes a self-contained HTML report there, with the chart embedded as a
 * base64 PNG. main runs the panel standalone with sample data and a null parent.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.counters.Base64Encoder;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceFactory;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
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
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.uihelpers.VisualizationPanel;
import com.torvevia.visualization.uihelpers.swing.VisualizationViewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Content is built once from the MethodProfilingInfo given to the constructor; nothing here
 * refreshes it later.
 */
public class MethodProfilingPanel extends JPanel
{
	/**
	 * Owner for the file chooser and message dialogs; when null (as in main) saving writes a fixed
	 * test.html instead of a collision-free server-named file.
	 */
	private JPanel _connPanel = null;
	private MethodProfilingInfo _info = null;
	private VisualizationClient _visuClient = null;
	private GraphicInstanceFactory _factory = null;
	/**
	 * Shared by initGraph (data), createGraphPanel (display) and generateGraphImage (export), so
	 * all three show the same dataset.
	 */
	private GraphicInstance _gInst = null;
	/**
	 * Used only as the prefix of the saved report's file name.
	 */
	private String _srvInstanceName = null;
	
	MethodProfilingPanel(MethodProfilingInfo info, JPanel parent, String serverInstanceName)
	{
		_connPanel = parent;
		_srvInstanceName = serverInstanceName;
		_info = info;
		// Must run before createGraphPanel below, which dereferences _gInst through initGraph.
		_visuClient = new VisualizationClient(VisualizationEngine.getInstance());
		_factory = _visuClient.getGraphicInstanceFactory();
		_gInst = _factory.getGraphicInstance("businessgraphics/line");
		
		this.setLayout(new BorderLayout());
		JComponent header = createTopPanel();
		this.add(header, BorderLayout.NORTH);
		// Added without a constraint, so BorderLayout puts the graph in CENTER and it takes all
		// space left below the header.
		JComponent graph = createGraphPanel();
		this.add(graph);
	}
	
	private JComponent createTopPanel()
	{
		JPanel panel = new JPanel();
		// With a non-zero row count GridLayout derives the columns from the component count, so
		// the two panels added below sit side by side at equal width.
		panel.setLayout(new GridLayout(1, 1));	
		JComponent treePanel = createMethodTreePanel();
		panel.add(treePanel);	
		JComponent detailPanel = createMethodDetailPanel();
		panel.add(detailPanel);
		
		// Set the proper preffered size for each panel
		// We use the highest height
		Dimension dim = treePanel.getMaximumSize();
		// Both panels are capped at the details box's preferred height plus 50; e.g. a details
		// height of 120 gives 170, so a long method path scrolls inside the tree instead of
		// growing the header.
		dim.height = detailPanel.getPreferredSize().height + 50;
		treePanel.setMaximumSize(dim);
		treePanel.setPreferredSize(dim);
		dim = detailPanel.getMaximumSize();
		dim.height = detailPanel.getPreferredSize().height + 50;
		detailPanel.setMaximumSize(dim);

		return panel;
	}
	
	private JPanel createMethodTreePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new TitledBorder("Method Path"));

		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		// Indexes 0 to 2 are read unconditionally, so the path must hold at least package, class
		// and method; a shorter array throws ArrayIndexOutOfBoundsException.
		root.setUserObject((Object)(new NodeType(_info.getMethodPath()[0], NodeType.PACKAGE_NODE)));		
		
		DefaultMutableTreeNode child1 = new DefaultMutableTreeNode();
		child1.setUserObject((Object)(new NodeType(_info.getMethodPath()[1], NodeType.CLASS_NODE)));
		root.add(child1);
		
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode();
		parentNode.setUserObject((Object)(new NodeType(_info.getMethodPath()[2], NodeType.METHOD_NODE)));
		child1.add(parentNode);
		
		// Add the childs of the selected method to the tree
		if (_info.getMethodPath().length > 3)
		{			
			// Each extra entry is nested under the previous one, forming a chain rather than
			// siblings; the five-entry path in main gives Package > Class > Method > Child1 >
			// Child2.
			for (int i = 3; i < _info.getMethodPath().length; i++)
			{
				DefaultMutableTreeNode node = new DefaultMutableTreeNode();
				node.setUserObject((Object)(new NodeType(_info.getMethodPath()[i], NodeType.CHILD_METHOD_NODE)));
				parentNode.add(node);
				parentNode = node;
			}
		}
		
		JTree tree = new JTree(root);
		// The renderer chooses each row's icon from the NodeType stored as the node's user object.
		tree.setCellRenderer(new ElapsedTimesTreeRenderer());
		// The tree is shown fully expanded so the whole chain is visible without clicks.
		expandAll(tree, root);
		panel.add(new JScrollPane(tree), BorderLayout.CENTER);
		return panel;
	}

	private void expandAll(JTree tree, DefaultMutableTreeNode node)
	{
		// Expands this node before recursing, so every ancestor path is already open when a child
		// is expanded.
		tree.expandPath(new TreePath(node.getPath()));
		for (int i = 0; i < node.getChildCount(); i++)
			expandAll(tree, (DefaultMutableTreeNode) node.getChildAt(i));
	}

	private JComponent createMethodDetailPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		
		// Create vertical BoxLayout to align labels
		Box methodDetails = Box.createVerticalBox();
		methodDetails.setBorder(new TitledBorder("Method Details"));
		
		// On screen the times go through TimeFormatter, while the HTML report writes the raw
		// numbers.
		methodDetails.add(new JLabel("InvocationCount : " + _info.getCount(), 
				Icons.getIcon(Icons.SESSION_PARAM_ICON), JLabel.LEFT));
		methodDetails.add(new JLabel("Minimum Elapsed Time : " + 
				TimeFormatter.format(_info.getMinTime()), Icons.getIcon(Icons.SESSION_PARAM_ICON), JLabel.LEFT));
		methodDetails.add(new JLabel("Maximum Elapsed Time : " + 
				TimeFormatter.format(_info.getMaxTime()), Icons.getIcon(Icons.SESSION_PARAM_ICON), JLabel.LEFT));
		methodDetails.add(new JLabel("Average Elapsed Time : " + 
				TimeFormatter.format(_info.getAvgTime()), Icons.getIcon(Icons.SESSION_PARAM_ICON), JLabel.LEFT));
		methodDetails.add(new JLabel("Cumulative Elapsed Time : " + 
				TimeFormatter.format(_info.getCumulTime()), Icons.getIcon(Icons.SESSION_PARAM_ICON), JLabel.LEFT));
		panel.add(methodDetails, BorderLayout.CENTER);
		
		Box box = Box.createVerticalBox();
		box.setBorder(new TitledBorder("-"));
		JButton button = new JButton(Icons.getIcon(Icons.SAVE_ICON));
		button.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		button.setToolTipText(Strings.getResource(Strings.SAVE_PROFILING_DASHBOARD));
		button.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					if (_info == null)
						return;						
					JFileChooser jFileChooser1 = new JFileChooser();
			        // Only directories are accepted, and DIRECTORIES_ONLY below means the selected
			        // file is the target folder.
			        jFileChooser1.setFileFilter(new FileFilter()
			        		{
			        			public boolean accept(File f)
			        			{
			        			    if(f.isDirectory())
			        			        return true;
			        			    return false;
			        			}
			        			public String getDescription()
			        			{
			        			    return null;
			        			}
			        		});
			        jFileChooser1.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);	        
			        int selected = jFileChooser1.showDialog(_connPanel, null);
			        if (selected == JFileChooser.APPROVE_OPTION)
			        {
			        	try
						{
			        		// The glass pane is hidden on both the success path and the catch
			        		// path, so a failed save does not leave the frame blocked.
			        		MainFrame.getMainFrame().showGlassPane();
			        		String file = saveMethodProfilingInfo(jFileChooser1.getSelectedFile().getAbsolutePath());
							MainFrame.getMainFrame().hideGlassPane();
							 // A null result only comes from a null _info, and it is reported as a
							 // warning.
							 if (file == null)
								 JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.NO_PROFILING_INFO_TO_SAVE), 
										 Strings.getResource(Strings.SUCCESS), JOptionPane.WARNING_MESSAGE);
							 else
								 JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.PROFILING_FILE_SAVED) + "\n" + file, 
										 Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
						}
						catch (Throwable t)
						{
							MainFrame.getMainFrame().hideGlassPane();
							t.printStackTrace();
							new AdminToolErrorDialog(Strings.getResource(Strings.PROFILING_INFO_NOT_SAVED_ERROR), t);
						}
			        }
			        setVisible(true);
				}
			});		
		box.add(button);
		panel.add(box, BorderLayout.EAST);
		return panel;
	}
	
	/**
	 * Returns the absolute path of the written report, or null when there is no info; I/O errors
	 * propagate to the button handler, which shows them in an error dialog.
	 */
	private String saveMethodProfilingInfo(String path) throws Exception
	{
		if (_info == null)
			return null;
		File f = null;
		String url = "";
		if (_connPanel != null)
		{
			// If the plain name exists, a counter is inserted and increased until a free name is
			// found; e.g. with srv.profiling_method_elapsedtimes_history.html present it tries
			// srv(1)..., then srv(2)....
			url = path + File.separator + _srvInstanceName + ".profiling_method_elapsedtimes_history.html";
			f = new File(url);
			int i = 1;
			while (f.exists())
			{
				url = path + File.separator + _srvInstanceName + "(" + i++ + ").profiling_method_elapsedtimes_history.html";
				f = new File(url);
			}
		}
		else
		{
			// Without a parent the file name is fixed, so an existing test.html is overwritten.
			url = path + File.separator + "test.html";
			f = new File(url);
		}
		
		StringBuffer buf = new StringBuffer();
		// The chart is rendered before the HTML is built, and the export size is set on the same
		// instance the on-screen viewer displays.
		String image = Base64Encoder.encode(generateGraphImage());
		buf.append("<html>\n");
			buf.append("<body>\n");
				// Print Method Path
				buf.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><b>Invoked Method</b></div>\n");
				buf.append("<br>\n");
				buf.append("<b>\n");
				// Each path entry goes on its own pre line, indented by its depth so the text
				// mirrors the on-screen tree.
				for (int i = 0; i < _info.getMethodPath().length; i++)
				{
					buf.append("<div><pre>");
					buf.append(indentTreeNode(i));
					buf.append(_info.getMethodPath()[i]);
					buf.append("</pre></div>");
				}
				buf.append("</b>\n");
				buf.append("<br>\n");
			
				// Print Method Invocation Statistics
				buf.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><b>Method Invocation Statistics</b></div>\n");
				buf.append("<br>\n");
				buf.append("<center><table border=\"1\">\n");
				buf.append("  <caption><b>Method Invocation Details</b></caption>\n");
				buf.append("  <tr>\n"); 
				buf.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\"><center>Invocation Count</center></th>\n");
				buf.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\"><center>Minimum Elapsed Time (in ms)</center></th>\n");
				buf.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\"><center>Maximum Elapsed Time (in ms)</center></th>\n");
				buf.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\"><center>Average Elapsed Time (in ms)</center></th>\n");
				buf.append("    <th style=\"background-color:#B3C2CC;color:#FFFFFF\"><center>Cumulative Elapsed Time (in ms)</center></th>\n");
				buf.append("  </tr>\n");
				buf.append("  <tr>\n"); 
				// Raw getter values are written here, and the column headers label them as
				// milliseconds.
				buf.append("    <td><b><center>" + _info.getCount() + "</center></b></td>\n");
				buf.append("    <td><b><center>" + _info.getMinTime() + "</center></b></td>\n");
				buf.append("    <td><b><center>" + _info.getMaxTime() + "</center></b></td>\n");
				buf.append("    <td><b><center>" + _info.getAvgTime() + "</center></b></td>\n");
				buf.append("    <td><b><center>" + _info.getCumulTime() + "</center></b></td>\n");
				buf.append("  </tr>\n");
				buf.append("</table></center>\n");
				buf.append("<br>\n");
			
				// Print Method Invocation Elapsed Times
				buf.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"><b>Method Invocation Elapsed Times</b></div>\n");
				buf.append("<br>\n");
				// A data URI embeds the PNG bytes, so the report needs no separate image file.
				buf.append("<center><img src=\"data:image/png;base64,");
				buf.append(image);
				buf.append("\" alt=\"Black\"/></center>\n");
				buf.append("<br>\n");

				buf.append("<div style=\"background-color:#B3C2CC;color:#FFFFFF\"></div>\n");
			buf.append("</body>\n");
		buf.append("</html>");
			
		// FileWriter uses the platform default encoding; the finally block closes the file even if
		// the write fails.
		FileWriter writer = new FileWriter(f);
		try
		{
			writer.write(buf.toString());
		}
		finally
		{
			writer.close();
		}
		
		return f.getAbsolutePath();
	}
	
	/**
	 * Level 0 gets no prefix; level n gets n-1 blocks of six spaces followed by "  +-- ", e.g.
	 * level 3 gives twelve spaces then "  +-- ".
	 */
	private String indentTreeNode(int level)
	{
		if (level == 0)
			return "";
		else
		{
			String nodeIdentation = "";
			for (int i = 1; i < level; i++)
				nodeIdentation += "      ";
			nodeIdentation += "  +-- ";
			return nodeIdentation;
		}
	}
	
	private JPanel createGraphPanel()
	{
		// The data descriptor and values must be on _gInst before it is handed to the viewer
		// below.
		initGraph();
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 1));
		VisualizationViewer viewer = new VisualizationViewer();
		VisualizationPanel visuPanel = new VisualizationPanel(viewer, 4);
    	visuPanel.setAnimationEnabled(false);
		visuPanel.setGraphicInstance(_gInst);
		panel.add(viewer);
		return panel;
	}
	
	private byte[] generateGraphImage()
	{
		// A fixed 1024x800 pixel size makes the exported image the same size whatever the panel's
		// size.
		_gInst.setSize(1024., 800., SizeUnit.PIXEL);
		// 4 selects the PNG output format
		return _gInst.makeGraph(false, false).render(4);
	}
	
	private void initGraph()
	{
		String title = "Elapsed Times (in ms) per Invocations";
		int deviation = 20;
		// The bands are the average plus and minus 20%; e.g. an average of 4 gives max 4.8 and min
		// 3.2, and min is clamped so it never goes below 0.
		double max = (_info.getAvgTime() * deviation)/100;
		max = _info.getAvgTime() + max;
		double min = (_info.getAvgTime() * deviation)/100;
		min = _info.getAvgTime() - min;
		if (min < 0)
			min = 0;

		// A single string dimension labels the x axis with invocation numbers.
		DimensionLabels dim1 = new DimensionLabels("Invocation Calls", DataType.STRING, DataStructure.SIMPLE);
		AnalysisAxis xaxis = new AnalysisAxis();
		xaxis.addDimensionLabels(dim1);
		
		MeasureValuesGroup groupOfMeasureValues = new MeasureValuesGroup();
		groupOfMeasureValues.setGroupName(title);
		MeasureValues measureValues1 = new MeasureValues("Elapsed Times");
		MeasureValues measureValues2 = new MeasureValues("Average Elapsed Time +" + deviation + "%");
		MeasureValues measureValues3 = new MeasureValues("Average Elapsed Time -" + deviation + "%");
		MeasureValues measureValues4 = new MeasureValues("Average Elapsed Time");
		
		// The order of these additions fixes the indexes 0 to 3 used when data is set below, so
		// the two must change together.
		groupOfMeasureValues.addMeasureValues(measureValues1);
		groupOfMeasureValues.addMeasureValues(measureValues2);
		groupOfMeasureValues.addMeasureValues(measureValues3);
		groupOfMeasureValues.addMeasureValues(measureValues4);
		
		DatasetDescriptor dataset = new DatasetDescriptor();
		dataset.addAxis(xaxis);
		dataset.addValueGroup(groupOfMeasureValues);
		
		DataDescriptor dd = new DataDescriptor();
		dd.setDatasetDescriptor(dataset);
		_gInst.setDataDescriptor(dd);
		
		DataAdapter dap = _gInst.getDataAdapter();
		// All series take the length of the values array, one point per invocation; an empty array
		// gives empty series.
		String[] dimValues = new String[_info.getValues().length];
		double[] mValues1 = _info.getValues();
		double[] mValues2 = new double[_info.getValues().length];
		double[] mValues3 = new double[_info.getValues().length];
		double[] mValues4 = new double[_info.getValues().length];
		for (int i = 0; i < mValues1.length; i++)
		{
			// Labels are 1-based, so the first invocation shows as "1".
			dimValues[i] = Integer.toString(i + 1);
			// The average and both bands are constant series, drawn as horizontal reference lines
			// across every invocation.
			mValues4[i] = _info.getAvgTime();
			mValues2[i] = max;
			mValues3[i] = min;
		}
		// The data is looked up again through the adapter by position, axis 0 and value group 0,
		// matching the single axis and group added above.
		dap.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new StringLabelData(dimValues));
		dap.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(mValues1));
		dap.getDataset().getValueGroupList()[0].getMeasureValuesList()[1].setData(new DoubleValueData(mValues2));
		dap.getDataset().getValueGroupList()[0].getMeasureValuesList()[2].setData(new DoubleValueData(mValues3));
		dap.getDataset().getValueGroupList()[0].getMeasureValuesList()[3].setData(new DoubleValueData(mValues4));


		// The chart title region gets the same text as the measure group name.
		IRegion title1 = _gInst.getGraphic().getRegion("root/title");
		title1.setLayoutPolicy(IRegion.LAYOUT_POLICY_AUTO);
		title1.setPropertyValue("label", new VisuString(title));
	}
	
	public static void main(String[] args)
	{
		try
		{
			// GTK look and feel on Linux, Windows look and feel when the file separator is not
			// "/", otherwise the default; any failure is printed and the default is kept.
			if (System.getProperty("os.name").equals("Linux"))
			{
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
			}
			else if (!System.getProperty("file.separator").equals("/"))
			{				
				 // Currently we assume it is a Windows
				UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			}
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Sample series rising from 0 to 10 and back down, enough to show the average bands around
		// the line.
		double[] testValues = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1};
		String[] path = { "Package", "Class", "Method", "Child1", "Child2"};
		// The five-entry path gives two child-method nodes under the method.
		MethodProfilingInfo info = new MethodProfilingInfo(path, 1, 2, 3, 4, 5, testValues);
		// The null parent makes saving write test.html into the chosen directory.
		MethodProfilingPanel methodPanel = new MethodProfilingPanel(info, null, "dummyServer");
		frame.getContentPane().add(methodPanel, BorderLayout.CENTER);
		frame.pack();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is sized to the full screen after pack.
		frame.setSize(screenDim);
		frame.setVisible(true);
	}
	
	/**
	 * Replaces the default leaf and folder icons with one icon per node kind.
	 */
	static class ElapsedTimesTreeRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Filled once per class load; if an icon lookup throws, the map keeps only the entries
		 * added before it and the missing keys return null.
		 */
		private static HashMap _icons = null;
		
		static
		{
			try
			{
				_icons = new HashMap();
				_icons.put("package_icon", Icons.getIcon(Icons.PLUGIN_INFO_ICON));
				_icons.put("class_icon", Icons.getIcon(Icons.SESSION_INFO_ICON));
				_icons.put("activity_icon", Icons.getIcon(Icons.ENTITY_ACTIVITY_ICON));
				_icons.put("child_activity_icon", Icons.getIcon(Icons.EDGE_ICON));
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}
		
		public ElapsedTimesTreeRenderer() {}
		
		public Component getTreeCellRendererComponent(
				JTree tree,
				Object value,
				boolean sel,
				boolean expanded,
				boolean leaf,
				int row,
				boolean hasFocus)
		{
			Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// Assumes every node holds a NodeType; a type outside the four constants keeps the
			// icon set by the superclass call.
			switch (((NodeType)((DefaultMutableTreeNode)value).getUserObject()).getType())
			{
				case NodeType.PACKAGE_NODE : 
						setIcon((ImageIcon)_icons.get("package_icon"));
					break;
				case NodeType.CLASS_NODE : 
					setIcon((ImageIcon)_icons.get("class_icon"));
					break;
				case NodeType.METHOD_NODE : 
					setIcon((ImageIcon)_icons.get("activity_icon"));
					break;
				case NodeType.CHILD_METHOD_NODE : 
					setIcon((ImageIcon)_icons.get("child_activity_icon"));
					break;
			}
			return c;	
		}
	}

	/**
	 * Holds a path element and its kind; toString supplies the text JTree shows for the node.
	 */
	class NodeType
	{
		public static final int PACKAGE_NODE = 1;
		public static final int CLASS_NODE = 2;
		public static final int METHOD_NODE = 3;
		public static final int CHILD_METHOD_NODE = 4;
		
		private String _value = null;
		private int _type = 0;
		
		public NodeType(String value, int type)
		{
			_value = value;
			_type = type;
		}
		
		public int getType()
		{
			return _type;
		}
		
		public String toString()
		{
			return _value;
		}
	}
}
