/*
 * Shows a modal logon form that collects a system name, user, password and authentication ID, and
 * then lets the caller read the user's choice. The constructor builds the form and makes it
 * visible. Because the dialog is modal, the constructor returns only after Connect, Enter or
 * Cancel hides it. After that, callers check isOk and read the getters. The system list is filled
 * from LogonHistory, and saveHistory writes the current system back through a new LogonHistory.
 */
package com.torvevia.generic.container.admin.ui;

import com.torvevia.generic.container.admin.ui.resources.Icons;
import com.torvevia.generic.container.admin.ui.resources.Strings;
import com.torvevia.generic.container.admin.ui.swing.FieldsLayoutHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class ConnectionDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Only the connect action sets this to true. Cancel, or closing the window (a JDialog hides on
	 * close by default), leaves it false.
	 */
	private boolean _isOk = false;
	JComboBox _cmsCB = null;
	JTextField _userTF = null;
	JPasswordField _passTF = null;
	JComboBox _authCB = null;

	/***************************************************************************
	 * Ctor
	 * @throws SDKException
	 **************************************************************************/
	public ConnectionDialog(MainFrame ownerFrame) throws SDKException {
		// The constructor returns only after init's final setVisible(true) call unblocks.
		init();
	}

	private void init() throws SDKException {
		// Modality must be set before the setVisible(true) call at the end of init, so that call
		// blocks until the user picks an action.
		setModal(true);
		JPanel mainContPanel = new JPanel();
		mainContPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainContPanel);

		Toolkit toolkit = Toolkit.getDefaultToolkit();

		setResizable(false);
		setTitle(Strings.getResource(Strings.CONNECTION_DLG_TITLE));
		mainContPanel.setLayout(new BorderLayout());
		LogonHistory lh = new LogonHistory();
		List /* String */hist = lh.getHistory();
		// An empty history is seeded with the local host name. It is lowercased with
		// Locale.ENGLISH so the result does not depend on the default locale's case rules, and any
		// failure to resolve the name falls back to "localhost".
		if (hist.isEmpty()) {
			try {
				hist.add(InetAddress.getLocalHost().getHostName()
						.toLowerCase(Locale.ENGLISH));
			} catch (Throwable e) {
				hist.add("localhost");
			}
		}
		// The Connect button and the Enter bindings on the first three fields all share this
		// action. Hiding the dialog is what releases the blocked setVisible call in init.
		AbstractAction connectAction = new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				_isOk = true;
				setVisible(false);
			}
		};

		FieldsLayoutHelper flh = new FieldsLayoutHelper();
		// The combo is editable so a system that is not in the history can be typed in.
		_cmsCB = new JComboBox<>(hist.toArray());
		_cmsCB.setEditable(true);
		_cmsCB.getInputMap().put(KeyStroke.getKeyStroke("enter"),
				"enterPressed");
		_cmsCB.getActionMap().put("enterPressed", connectAction);
		_userTF = new JTextField("Administrator");
		_userTF.getInputMap()
				.put(KeyStroke.getKeyStroke("enter"), "enterPressed");
		_userTF.getActionMap().put("enterPressed", connectAction);
		_passTF = new JPasswordField();
		_passTF.getInputMap()
				.put(KeyStroke.getKeyStroke("enter"), "enterPressed");
		_passTF.getActionMap().put("enterPressed", connectAction);
		// The choices come from the SDK session manager. An SDKException thrown here propagates
		// out of the constructor before the dialog is shown.
		_authCB = new JComboBox<>(CrystalEnterprise.getSessionMgr()
				.getInstalledAuthIDs());
		flh.addField(Icons.getIcon(Icons.SYSTEM_ICON),
				Strings.getResource(Strings.CMSNAME_LABEL), _cmsCB);
		flh.addField(Icons.getIcon(Icons.USER_ICON),
				Strings.getResource(Strings.USER_LABEL), _userTF);
		flh.addField(Icons.getIcon(Icons.PASSWORD_ICON),
				Strings.getResource(Strings.PASS_LABEL), _passTF);
		flh.addField(Icons.getIcon(Icons.CONFIG_ICON),
				Strings.getResource(Strings.AUTH_LABEL), _authCB);
		flh.finalizeLayout(0, 5, 5);
		mainContPanel.add(flh.getPanel(), BorderLayout.CENTER);

		// Buttons below
		JPanel buttPanel = new JPanel();
		buttPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton connButton = new JButton(
				Strings.getResource(Strings.CONNECT_BUTTON));
		connButton.setFocusable(true);
		connButton.addActionListener(connectAction);
		// With Connect as the root pane's default button, Enter in fields that lack their own
		// binding, such as the auth combo, also connects.
		getRootPane().setDefaultButton(connButton);
		JButton cancButton = new JButton(
				Strings.getResource(Strings.CANCEL_BUTTON));
		cancButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				_isOk = false;
				setVisible(false);
			}
		});
		buttPanel.add(connButton);
		buttPanel.add(cancButton);
		mainContPanel.add(buttPanel, BorderLayout.PAGE_END);

		// The dialog is packed first so that getWidth and getHeight hold the final size used for
		// centering. For example, a 1920x1080 screen and a 300x200 dialog give the location (810,
		// 440).
		pack();
		// Center the dialog on screen
		Dimension screenDims = toolkit.getScreenSize();
		setLocation((screenDims.width - getWidth()) / 2,
				(screenDims.height - getHeight()) / 2);
		setVisible(true);
	}

	public boolean isOk() {
		return _isOk;
	}

	/**
	 * For an editable combo this can be text the user typed rather than a history entry.
	 */
	public String getSystem() {
		return _cmsCB.getSelectedItem().toString();
	}

	public String getUser() {
		return _userTF.getText();
	}

	public String getPass() {
		return new String(_passTF.getPassword());
	}

	public String getAuth() {
		// The cast relies on the items supplied by getInstalledAuthIDs being strings.
		return (String) _authCB.getSelectedItem();
	}

	/**
	 * This stores whatever getSystem returns at call time, so it can be called any time after the
	 * constructor returns.
	 */
	public void saveHistory() {
		LogonHistory lh = new LogonHistory();
		lh.addLastEntry(getSystem());
	}
}
