package com.torvevia.generic.container.admin.ui;

import com.torvevia.corba.generic.container.GenericContainer.GenericContainerException;
import com.torvevia.generic.container.admin.sdk.VersionException;
import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;
import com.dranetor.thirdparty.org.omg.CORBA.UserException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * AdminTool error dialog.
 */
public class AdminToolErrorDialog extends JDialog
{
	/**
	 * Constructs the dialog.
	 * @param msg The message.
	 * @param t The error.
	 */
	public AdminToolErrorDialog(final String msg, final Throwable t)
	{
		// set dialog caption.
		this.setTitle("Generic Administration Console Error");
		
		// set icon.
		this.setIconImage(Icons.getIcon(Icons.ERROR_SMALL).getImage());
		
		// process the error.
		String errorStr = processThrowable(t);
		// A null error gives empty detail and stack text; the dialog still opens with the message.
		String stackStr = getStackTrace(t);
		
		// error panel.
		JPanel containerPanel = new JPanel();
		containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
		
		// message title
		JLabel messageTitle = new JLabel("Error message");
		messageTitle.setFont(messageTitle.getFont().deriveFont(Font.BOLD));
		containerPanel.add(messageTitle);
		messageTitle.setAlignmentX(LEFT_ALIGNMENT);
		
		// message panel
		containerPanel.add(createErrorPanel(msg));

		// detail title
		JLabel detailTitle = new JLabel("Error Details");
		detailTitle.setFont(detailTitle.getFont().deriveFont(Font.BOLD));
		containerPanel.add(detailTitle);
		detailTitle.setAlignmentX(LEFT_ALIGNMENT);
		
		// detail panel.
		containerPanel.add(createDetailPanel(errorStr));
		
		// stack title
		JLabel stackTitle = new JLabel("Stack Trace");
		stackTitle.setFont(stackTitle.getFont().deriveFont(Font.BOLD));
		containerPanel.add(stackTitle);
		stackTitle.setAlignmentX(LEFT_ALIGNMENT);
		
		// stack panel
		containerPanel.add(createStackPanel(stackStr));
		
		// bottom buttons.
		containerPanel.add(createBottomPanel());
		containerPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		// add the container
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(containerPanel, BorderLayout.CENTER);
		
		
		// set the size.
		this.setSize(new Dimension(800, 600));
		
		// proper behavior
		this.setResizable(false);
		// Modal is set before the setVisible call below, so that call blocks until the dialog is
		// closed. Constructing the dialog therefore shows it and waits; callers only need to
		// create it.
		this.setModal(true);
		
		// location.
        Dimension frameSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the fixed 800x600 dialog on the screen. For example, a 1920x1080 screen puts it
        // at (560, 240).
        this.setLocation((frameSize.width - this.getWidth()) / 2, (frameSize.height - this.getHeight()) / 2);
        
        // force visible.
        this.setVisible(true);
	}
	
	/**
	 * Creates the error panel.
	 * @param errorMsg The error message.
	 * @return the error panel.
	 */
	private JPanel createErrorPanel(final String errorMsg)
	{
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new GridLayout(1,1));
		
		// text pane.
		JTextPane tp = new JTextPane();
        tp.setText(errorMsg);
        tp.setEditable(false);
		    	
		// add to same panel.
        detailPanel.add(new JScrollPane(tp));
        detailPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		return detailPanel;
	}
	
	/**
	 * Creates the detail panel.
	 * @param detailMsg the detail message.
	 * @return The detail panel.
	 */
	private JPanel createDetailPanel(final String detailMsg)
	{
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new GridLayout(1,1));
		
		// text pane.
		JTextPane tp = new JTextPane();
        tp.setText(detailMsg);
        tp.setEditable(false);
		    	
		// add to same panel.
        detailPanel.add(new JScrollPane(tp));
        detailPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		return detailPanel;
	}
	
	/**
	 * Creates the stack panel.
	 * @param stackMsg the stack message.
	 * @return the stack panel.
	 */
	private JPanel createStackPanel(final String stackMsg)
	{
		JPanel stackPanel = new JPanel();
		stackPanel.setLayout(new GridLayout(1,1));
		
		// text pane.
		JTextPane tp = new JTextPane();
        tp.setText(stackMsg);
        tp.setEditable(false);
		    	
		// add to same panel.
        stackPanel.add(new JScrollPane(tp));
        stackPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		return stackPanel;
	}
	
	/**
	 * Creates the bottom panel.
	 * @return The bottom panel.
	 */
	private JPanel createBottomPanel()
	{
		// bottom panel.
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		// close button.
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent e)
			{
				// Hiding the modal dialog returns control from the blocking setVisible in the
				// constructor.
				AdminToolErrorDialog.this.setVisible(false);
			}
		});
		
		// add button.
		bottomPanel.add(closeButton);
		bottomPanel.setAlignmentX(LEFT_ALIGNMENT);
		
		return bottomPanel;
	}

	/**
	 * Returns an empty string for a null error, and also when writing the trace fails.
	 */
	private String getStackTrace(final Throwable t)
	{
		try
		{
			// check argument.
			if (t == null) return "";
	    	
			// prints stack trace to out stream.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			t.printStackTrace(new PrintStream(out));
			out.flush();
	    	
			// get string.
			return new String(out.toByteArray(), "UTF-8");
		}
		catch (Throwable t1)
		{
			t1.printStackTrace();
		}
		
		return "";
	}
	
	
	/**
	 * Processes the error.
	 * @param t the error.
	 * @return error details.
	 */
	private String processThrowable(final Throwable t)
	{
		// check argument.
		if (t == null) return "";
		// Branch order matters: each type gets its own format, and anything not matched falls
		// through to class name plus message.
		String errorStr = "";
		
		// based on class, build the error string.
    	if (t instanceof GenericContainerException)
    	{
    		// generic container exception.
    		GenericContainerException gce = (GenericContainerException)t;
    		return "[GenericContainerException] "+gce.errorMessage + " (major="+gce.majorCode+", minor="+gce.minorCode+")";
    	}
    	else if (t instanceof SystemException)
    	{
    		// corba error.
    		SystemException se = (SystemException)t;
    		errorStr = "["+se.getClass().getName()+"] " + se.getMessage() + " (completed=";
    		// A completion value outside the three known cases leaves nothing after "completed=".
    		switch (se.completed.value())
    		{
    			case com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus._COMPLETED_MAYBE:
    				errorStr += "maybe";
    				break;
    			case com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus._COMPLETED_NO:
    				errorStr += "no";
    				break;
    			case com.dranetor.thirdparty.org.omg.CORBA.CompletionStatus._COMPLETED_YES:
    				errorStr += "yes";
    				break;
    		}
    		errorStr += " minor="+se.minor + ")";
    		return errorStr;
    	}
    	else if (t instanceof UserException)
    	{
    		// corba user exception.
    		UserException ue = (UserException)t;
    		errorStr = "[CORBA.UserException : "+ ue.getClass().getName() + "] " + ue.getMessage();
    		return errorStr;
    	}
    	else if (t instanceof VersionException)
    	{
    		VersionException ve = (VersionException)t;
    		return "[VersionException] " + ve.getMessage();
    	}
    	else if (t instanceof SDKException)
    	{
    		SDKException ue = (SDKException)t;
    		// For SDK errors the detail message is shown instead of getMessage.
    		errorStr = "[SDKException : "+ ue.getClass().getName() + "] " + ue.getDetailMessage();
    		return errorStr;
    	}
    	
    	// default.
    	errorStr = "["+ t.getClass().getName()+"] " + t.getMessage();
    	return errorStr;
	}
}
