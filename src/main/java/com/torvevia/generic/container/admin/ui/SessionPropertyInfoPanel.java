package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.sdk.model.common.Parameter;
import com.torvevia.generic.container.admin.sdk.model.sessions.SessionInfo;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class represesnts a panel which appears on the top of the sessions list.
 */
public class SessionPropertyInfoPanel extends JPanel implements IInfoPanel{

	private AdminModelPanel _connPanel = null;
	private Parameter _prop = null;
	private Collection _sessions = null;
	private JButton _remAllButton = null;
	
	/**
	 * Constructor for this class. <br>
	 * @param connPanel is the AdminModelPanel instance.
	 * @param prop is the parameter with whcih the property has been selected. 
	 * @param sessions are the sessions matching this property.
	 */
	public SessionPropertyInfoPanel(AdminModelPanel connPanel, Parameter prop, Collection sessions){
		_connPanel = connPanel;
		_prop = prop;
		_sessions = sessions;
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The label is the resource text followed by the property value in single quotes.
		_remAllButton = new JButton(Strings.getResource(Strings.REMOVE_ALL_RELATED_SESSIONS)+"'"+_prop.getValue()+"'");
		topPanel.add(_remAllButton);
		_remAllButton.addActionListener(new ActionListener(){
			private boolean _failed = false;
			public void actionPerformed(ActionEvent event){
				_connPanel.getConnection();
				// Sessions are removed one at a time. A failure shows its own dialog and resets
				// the UI, then the removal stops and the success message below is not shown.
				_failed = false;
				for (Iterator it = _sessions.iterator(); it.hasNext();){
					removeSession((SessionInfo)it.next());					
					if (_failed){
						return;
					}
				}
				_connPanel.resetUI();
				JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.ALL_SESSION_REMOVAL_OK), 
						Strings.getResource(Strings.SUCCESS), JOptionPane.INFORMATION_MESSAGE);
			}
			
			/**
			 * This method removes a session.
			 * @param sessionInfo is the SessionInfo object of the session which should be removed.
			 */
			private void removeSession(SessionInfo sessionInfo){
				try{
					// There is no finally block, so every catch below must hide the glass pane
					// itself.
					MainFrame.getMainFrame().showGlassPane();
					_connPanel.getConnection().getAdminModel(_connPanel.getSelectedServerName()).removeSession(sessionInfo);
					MainFrame.getMainFrame().hideGlassPane();
				}catch(OBJECT_NOT_EXIST e){
					MainFrame.getMainFrame().hideGlassPane();
					JOptionPane.showMessageDialog(_connPanel, Strings.getResource(Strings.SESSION_ALREADY_REMOVED), 
							Strings.getResource(Strings.ERROR), JOptionPane.WARNING_MESSAGE);
					_connPanel.resetUI();
					return;
				}catch(Throwable t){
					MainFrame.getMainFrame().hideGlassPane();
					t.printStackTrace();
					new AdminToolErrorDialog(Strings.getResource(Strings.SESSION_REMOVAL_ERROR), t);
					_failed = true;
					_connPanel.resetUI();
					return;
				}
			}
		});
		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.PAGE_START);
	}
	
	/**
	 * Left empty, so this panel does not react to server instance changes.
	 */
	public void onUpdateServerInstance() {
	}
}
