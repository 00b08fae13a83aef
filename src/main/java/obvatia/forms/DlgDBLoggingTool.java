/*
 * Modal dialog with checkboxes for general logging and for database session and stack trace
 * logging on application and report servers. The constructor builds the controls, prefills them
 * from the given flag and DatabaseSettingsLoggingInfo, centers the dialog and shows it, blocking
 * until it closes. Both Ok and Cancel only dispose the dialog; the caller then reads the choices
 * through isGeneralLogEnabled and getDatabaseSettingsLoggingInfo.
 */
package obvatia.forms;

import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSIconProvider;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.rmi.RemoteException;

import javax.naming.NamingException;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * DB Logging Tool class
 * 
 */
public class DlgDBLoggingTool extends JDialog {

	private JCheckBox cbGeneralLogging;
	private JCheckBox cbLogDBSessionAppServer;
	private JCheckBox cbLogDBSessionRepServer;
	private JCheckBox cbLogStackTraceAppServer;
	private JCheckBox cbLogStackTraceRepServer;

	public DlgDBLoggingTool(JDialog parent, boolean generalLogEnabled, DatabaseSettingsLoggingInfo dsli) throws RemoteException, NamingException {
		
		super(parent, true);

		// Construction errors are only logged; the constructor goes on to prefill and show the
		// dialog.
		try {
			jbInit();
		} catch (Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		}
		
		cbGeneralLogging.setSelected(generalLogEnabled);
		
		// Without settings the four server checkboxes stay unselected.
		if (dsli != null) {
			cbLogDBSessionAppServer.setSelected(dsli.isLogDBSessionAppServer());
			cbLogDBSessionRepServer.setSelected(dsli.isLogDBSessionRepServer());
			cbLogStackTraceAppServer.setSelected(dsli.isLogStackTraceAppServer());
			cbLogStackTraceRepServer.setSelected(dsli.isLogStackTraceRepServer());
		}
		
		pack();
		centerDialog();
		// Replaces the "DBA tool" title set in jbInit.
		setTitle("Enable Logging");
		setVisible(true);
		
	}	// DlgDBLoggingTool()

	private void jbInit() {
		
		setTitle("DBA tool");
		Container contentPane = getContentPane();
		setSize(new Dimension(300, 400));

		JPanel panel = new JPanel(new BorderLayout());


		// Four cells: glue on both sides centers the Ok and Cancel buttons between them.
		JPanel panelButtons = new JPanel(new GridLayout(1, 4, 3, 3));
		contentPane.add(panel);

		// Enable label checkbox
		cbGeneralLogging = new JCheckBox();
		cbGeneralLogging.setText("General Logging");

		JLabel lblDbSessionInfo = new JLabel();
		lblDbSessionInfo.setText("DBsession info");

		cbLogDBSessionAppServer = new JCheckBox();
		cbLogDBSessionAppServer.setText("Application Servers");

		cbLogDBSessionRepServer = new JCheckBox();
		cbLogDBSessionRepServer.setText("Report Servers");


		JLabel lblDbSessionStackTraceInfo = new JLabel();
		lblDbSessionStackTraceInfo.setText("DBsession Stack Trace info");

		cbLogStackTraceAppServer = new JCheckBox();
		cbLogStackTraceAppServer.setText("Application Servers");

		cbLogStackTraceRepServer = new JCheckBox();
		cbLogStackTraceRepServer.setText("Report Servers");


		// Buttons
		JButton btnOk = new JButton();
		btnOk.setText("Ok");
		btnOk.setIcon(ABSIconProvider.getInstance().getImageIcon(
				"/obvatia/icons/Ok.gif"));
		btnOk.setToolTipText("Ok");
		btnOk.addActionListener(e->actionOkPressed());

		JButton btnCancel = new JButton();
		btnCancel.setText("Cancel");
		btnCancel.setIcon(ABSIconProvider.getInstance().getImageIcon(
				"/obvatia/icons/Cancel.gif"));
		btnCancel.setToolTipText("Cancel");
		btnCancel.addActionListener(e->actionCancel());


		// Panel checkboxes
		JPanel jpanel = new JPanel(new GridLayout(3, 3, 3, 3));
		
		// The 3×3 grid puts General Logging alone in the middle of the first row; each later row
		// has a label followed by the application-server and report-server checkboxes.
		jpanel.add(new JLabel(""));
		jpanel.add(cbGeneralLogging);
		jpanel.add(new JLabel(""));
		
		jpanel.add(lblDbSessionInfo);
		jpanel.add(cbLogDBSessionAppServer);
		jpanel.add(cbLogDBSessionRepServer);
		
		jpanel.add(lblDbSessionStackTraceInfo);
		jpanel.add(cbLogStackTraceAppServer);
		jpanel.add(cbLogStackTraceRepServer);
		
		
		// Panel Buttons
		panelButtons.add(Box.createHorizontalGlue());
		panelButtons.add(btnOk);
		panelButtons.add(btnCancel);
		panelButtons.add(Box.createHorizontalGlue());

		// Blank labels at the sides act as margins around the checkbox grid.
		contentPane.add(new JLabel(" "), BorderLayout.WEST);
		contentPane.add(jpanel, BorderLayout.CENTER);
		contentPane.add(new JLabel(" "), BorderLayout.EAST);
		
		contentPane.add(panelButtons, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		toFront();
	}	// jbInit()

	/**
	 * Clamps the dialog size to the screen, then centers it; a 400×200 dialog on a 1920×1080
	 * screen is placed at (760, 440).
	 */
	protected void centerDialog() {

		final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		final Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

	}	// centerDialog()


	public void actionCancel(){
		dispose();
	}	// actionCancel()

	
	public void actionOkPressed(){
		dispose();
	}	// actionOkPressed()

	public boolean isGeneralLogEnabled() {
		// Returns false if the checkbox was never created.
		if(cbGeneralLogging==null) return false;
		return cbGeneralLogging.isSelected();
	}	// isGeneralLogEnabled()

	/**
	 * Builds a new settings object from the current checkbox states, in the order app-server
	 * session, report-server session, app-server stack trace, report-server stack trace.
	 */
	public DatabaseSettingsLoggingInfo getDatabaseSettingsLoggingInfo(){
		return new DatabaseSettingsLoggingInfo(cbLogDBSessionAppServer.isSelected(),cbLogDBSessionRepServer.isSelected(),
				cbLogStackTraceAppServer.isSelected(),cbLogStackTraceRepServer.isSelected());
	}	// getDatabaseSettingsLoggingInfo()

}	// class DlgDBLoggingTool
