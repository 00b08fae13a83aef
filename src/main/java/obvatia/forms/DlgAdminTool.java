/*
 * Shows a small non-modal dialog of database administration actions, with each button running one
 * private handler. Script runs pick files through a chooser, reorder them, reset the shared error
 * code in the constants holder, and hand the list, credentials and a progress bar to a worker
 * thread. Conversion scripts come from the update tool and run the same way in an inline thread.
 * Other buttons compile objects, view script or log files, list open transactions, open the
 * maintenance and consistency-check dialogs, and edit logging settings through the server manager,
 * which is the remote manager or the local bean depending on server mode.
 */
package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.session.DatabaseSettingsLoggingInfo;
import obvatia.bl.session.UpdateDBTool;
import obvatia.dal.session.DBToolUtils;
import obvatia.dal.session.FileComparator;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.JABSProgressBar;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.naming.NamingException;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

@SuppressWarnings("serial")
public class DlgAdminTool extends JDialog
{
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("FrameServer_Res");
	private JButton btnRun = new JButton();
	private JButton btnCompile = new JButton();
	private JButton btnViewLog = new JButton();
	private JButton btnDBMaintenance = new JButton();
	private JButton btnDBCheck = new JButton();
	private JButton btnOpenTransactions = new JButton();
	private JButton btnEnableLogging = new JButton();
	private transient FileFilter filterSql;
	private transient FileFilter filterLog;
	private File sqlScriptsDir;
	/**
	 * myInstance and thisObj are both set to this dialog in the constructor and serve as the
	 * parent of child dialogs and progress bars.
	 */
	private JDialog myInstance;
	private String dbUser;
	private String dbPassword;
	private JFrame parentFrame;
	private DlgAdminTool thisObj;
	private List<File> scripts = null;
	private transient IServerMgr serverManager;
	/**
	 * Last logging flag set through enableLogging; it starts false and is passed as the initial
	 * state of the logging dialog.
	 */
	private boolean enableLog;
	JDialog dbConsistencycheckCooser = null;
	private JButton btnRunConversion = new JButton();

	public DlgAdminTool(JFrame parentFrame, String dbUser, String dbPassword) throws NamingException
	{
		// Built as modal, then switched to non-modal before it is shown, so the parent frame stays
		// usable.
		super(parentFrame, true);
		setModal(false);
		// A remote server is reached through the client's server manager; otherwise the in-process
		// bean is used.
		if(FrameServer.isRemoteServer())
		{
			serverManager = MainUI.getServerManager();
		}
		else
		{
			serverManager = Main.getBean(ServerMgr.class);
		}

		myInstance = this;
		thisObj = this;

		this.parentFrame = parentFrame;

		// Credentials are trimmed once here and reused for every run; a null argument throws
		// before the dialog is built.
		this.dbUser = dbUser.trim();
		this.dbPassword = dbPassword.trim();

		String sqlScriptsDirString = ABSFolders.getInstance().getSQLScriptsFolder();

		sqlScriptsDir = new File(sqlScriptsDirString);

		filterLog = new FileFilter()
		{
			public boolean accept(File f)
			{
				// The extension check ignores case by upper-casing the name; directories pass so
				// the chooser can navigate into them.
				return (f.isDirectory() || f.getName().toUpperCase().endsWith(".LOG"));
			}

			public String getDescription()
			{
				return res.getString("msgLogFileFilter") + " (*.log)";
			}
		};

		filterSql = new FileFilter()
		{
			public boolean accept(File f)
			{
				return (f.isDirectory() || f.getName().toUpperCase().endsWith(".SQL"));
			}

			public String getDescription()
			{
				return res.getString("msgScriptFileFilter") + " (*.sql)";
			}
		};

		try
		{
			// If layout fails, the dialog is not shown; the error is reported and the window
			// listener is still attached afterwards.
			jbInit();
			setVisible(true);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, res.getString("msgFailCreateAdminTool") + ".", "Error",
					JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
	}

	private void jbInit() throws Exception
	{
		setTitle(res.getString("titleAdminTool"));
		Container contentPane = getContentPane();
		setSize(new Dimension(300, 400));

		JPanel panelButtons = new JPanel();
		panelButtons.setLayout(new BoxLayout(panelButtons, BoxLayout.Y_AXIS));
		contentPane.add(panelButtons);

		btnRun.setText(res.getString("btnRun"));
		btnRun.addActionListener(e -> runScripts());
		// The maximum size keeps BoxLayout from stretching the button across the dialog width.
		btnRun.setMaximumSize(new Dimension(180, 30));

		btnRunConversion.setText(res.getString("btnRunConversion"));
		btnRunConversion.addActionListener(e -> runConversionScripts());
		btnRunConversion.setMaximumSize(new Dimension(180, 30));

		btnCompile.setText(res.getString("btnCompile"));
		btnCompile.addActionListener(e -> compileObjects());
		btnCompile.setMaximumSize(new Dimension(180, 30));

		try
		{
			// Compiling needs a started server; if the state cannot be read, the button stays
			// disabled.
			btnCompile.setEnabled(serverManager.getServerState() == ServerMgr.STATE_STARTED);
		}
		catch(Exception ex)
		{
			btnCompile.setEnabled(false);
		}

		btnViewLog.setText(res.getString("btnViewLog"));
		btnViewLog.addActionListener(e -> viewLog());
		btnViewLog.setMaximumSize(new Dimension(180, 30));

		btnDBMaintenance.setText(res.getString("btnDBMaintenance"));
		btnDBMaintenance.addActionListener(e -> openMaintenanceDBTool());
		btnDBMaintenance.setMaximumSize(new Dimension(180, 30));

		btnDBCheck.setText(res.getString("btnDBCheck"));
		btnDBCheck.addActionListener(e -> openDBConsistencyCheckDlg());
		btnDBCheck.setMaximumSize(new Dimension(180, 30));

		btnOpenTransactions.setText("Open Transactions");
		btnOpenTransactions.addActionListener(e -> showOpenTransactions());
		btnOpenTransactions.setMaximumSize(new Dimension(180, 30));

		btnEnableLogging.setText("Enable Logging");
		try
		{
			btnEnableLogging.setEnabled(serverManager.getServerState() == ServerMgr.STATE_STARTED);
		}
		catch(Exception ex)
		{
			btnEnableLogging.setEnabled(false);
		}
		btnEnableLogging.addActionListener(e -> openDBLoggingDBTool());
		btnEnableLogging.setMaximumSize(new Dimension(180, 30));

		panelButtons.add(btnRun);
		panelButtons.add(Box.createVerticalStrut(5));
		panelButtons.add(btnCompile);
		panelButtons.add(Box.createVerticalStrut(5));
		panelButtons.add(btnViewLog);
		panelButtons.add(Box.createVerticalStrut(5));
		panelButtons.add(btnDBMaintenance);
		panelButtons.add(Box.createVerticalStrut(5));
		panelButtons.add(btnDBCheck);

		panelButtons.add(Box.createVerticalStrut(5));

		// The open transactions button is added only in debug working mode; otherwise it exists
		// but is never placed in the panel.
		if(serverManager.isDebugWorkingMode())
		{
			panelButtons.add(btnOpenTransactions);
			panelButtons.add(Box.createVerticalStrut(5));
		}

		panelButtons.add(btnEnableLogging);
		panelButtons.add(Box.createVerticalStrut(5));

		panelButtons.add(btnRunConversion);

		// pack sizes the dialog to its buttons, replacing the 300x400 size set above.
		pack();

		// Setting the position of the dialog
		setResizable(false);
		toFront();
		setLocationRelativeTo(parentFrame);
	}

	private void close()
	{
		dispose();
	}

	private void runScripts()
	{
		String err = res.getString("msgFailRunScripts");
		ArrayList al = null;
		try
		{
			MyFileChooser fc = new MyFileChooser(sqlScriptsDir, true);
			fc.setDialogTitle(res.getString("titleRunScripts"));
			fc.setPreferredSize(new Dimension(500, 400));
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			fc.addChoosableFileFilter(filterSql);
			fc.setAcceptAllFileFilterUsed(false);
			// Several files may be picked, and their selection order is the starting run order.
			fc.setMultiSelectionEnabled(true);
			int retValue = fc.showDialog(this, res.getString("titleRun"));
			if(retValue != JFileChooser.APPROVE_OPTION)
				return;
			File[] files = fc.getSelectedFiles();
			scripts = new ArrayList<>(Arrays.asList(files));
			// update scripts are run in sorted order, placed where the first of them was selected
	        List<File> updateScripts = scripts.stream().filter(line -> line.getName().startsWith("Script_")).collect(Collectors.toList());
	        if(updateScripts != null && !updateScripts.isEmpty())
	        {
		        // Example: a selection of a.sql, Script_5.sql, b.sql, Script_2.sql gives fromIndex
		        // 1; after removal the list is a.sql, b.sql, and the Script_ files, sorted by
		        // FileComparator, are inserted at index 1 before b.sql. The index stays valid
		        // because every file before the first Script_ file is kept.
		        int fromIndex = scripts.indexOf(updateScripts.get(0));
		        scripts.removeIf(line -> line.getName().startsWith("Script_"));
		        Collections.sort(updateScripts, new FileComparator());
		        scripts.addAll(fromIndex, updateScripts);
	        }
	        
			// Resets the error code in the single shared holder before the worker writes its
			// outcome there.
			AdminToolConstantsHolder.getInstance().setErrorCode(-999999);   

			JABSProgressBar progressBar = new JABSProgressBar(thisObj);
			progressBar.setModal(true);
			progressBar.setSize(new Dimension(300, 50));
			progressBar.validate();
			progressBar.setTitle("Run script...");
			// One progress unit per script to run.
			progressBar.setNoOfUnitsBar(scripts.size());

			// The worker receives the same list object that the scripts field holds.
			AdminToolThread th = new AdminToolThread(serverManager, sqlScriptsDir, dbUser, dbPassword, progressBar, scripts);
			// The worker runs in the background, so this method returns at once; failures during
			// the run are reported by the worker, not by the catch below.
			th.start();
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, err + ".\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
	}

	private void compileObjects()
	{



		try
		{
			// The wait cursor covers the blocking compile call and is restored in finally, even on
			// failure.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			serverManager.compileObjects();
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
		finally
		{
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void viewLog()
	{
		String err = res.getString("msgFailOpenLog");
		try
		{
			MyFileChooser fc = new MyFileChooser(sqlScriptsDir, true);
			fc.setDialogTitle(res.getString("titleViewLog"));
			fc.setPreferredSize(new Dimension(500, 400));
			fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			// Both filters are offered so either SQL scripts or log files can be opened in the
			// viewer.
			fc.addChoosableFileFilter(filterSql);
			fc.addChoosableFileFilter(filterLog);
			fc.setAcceptAllFileFilterUsed(false);
			fc.setMultiSelectionEnabled(false);
			int retValue = fc.showDialog(this, res.getString("titleView"));
			if(retValue != JFileChooser.APPROVE_OPTION)
				return;
			// The viewer gets a file path and no text, while showOpenTransactions passes text and
			// no path.
			new LogViewer(this, fc.getSelectedFile().getPath(), null);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, err + ".\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
	}

	private void showOpenTransactions()
	{
		try
		{
			String openTrans = serverManager.getOpenTransactions();
			// A null result shows nothing.
			if(openTrans != null)
				new LogViewer(this, null, openTrans);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
	}

	private void openMaintenanceDBTool()
	{
		try
		{
			new DlgDBATool(myInstance);
		}
		catch(Exception e)
		{
			// Failures opening this dialog are only logged, and the user sees no message; the
			// consistency check below works the same way.
			ExceptionHandlerServer.addToLog(e.getMessage());
		}

	}

	private void openDBLoggingDBTool()
	{

		DlgDBLoggingTool dlg = null;
		try
		{
			DatabaseSettingsLoggingInfo dsli = null;
			dsli = serverManager.retrieveDatabaseLoggingSettings();

			// The override sends the general log flag and the edited settings to the server before
			// the base OK handling runs.
			dlg = new DlgDBLoggingTool(this, enableLog, dsli)
			{
				public void actionOkPressed()
				{
					DlgAdminTool.this.enableLogging(isGeneralLogEnabled());
					DlgAdminTool.this.updateDatabaseSettingsLoggingInfo(getDatabaseSettingsLoggingInfo());
					super.actionOkPressed();
				}
			};
			// Disposed once its constructor returns, and dlg is then cleared, so the finally block
			// disposes only if this step was cut short.
			if(dlg != null)
				dlg.dispose();
			dlg = null;
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.addToLog(e.getMessage());
		}
		finally
		{
			if(dlg != null)
				dlg.dispose();
		}

	}

	private void updateDatabaseSettingsLoggingInfo(DatabaseSettingsLoggingInfo dsli)
	{
		serverManager.updateDatabaseLoggingSettings(dsli);
	}

	private void openDBConsistencyCheckDlg()
	{
		try
		{
			new DlgDBConsistencyCheck(myInstance);
		}
		catch(Exception e)
		{
			ExceptionHandlerServer.addToLog(e.getMessage());
		}

	}

	public void enableLogging(boolean enableLog)
	{
		try
		{
			// thisObj is this dialog, so this sets the field on this instance; the flag is stored
			// before the server call and keeps the new value even if that call fails.
			this.thisObj.enableLog = enableLog;
			serverManager.enableLogging(enableLog);
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
	}
	
	private void runConversionScripts()
	{
		final AdminToolConstantsHolder diagnosticsConstantsHolder = AdminToolConstantsHolder.getInstance();
		String err = res.getString("msgFailRunScripts");
		try
		{
			scripts = new ArrayList<>();
			// The update tool decides which conversion scripts apply, and the list it returns
			// replaces the scripts field.
			scripts = new UpdateDBTool(dbUser, dbPassword, sqlScriptsDir, serverManager.getDBUpdateType()).getConversionScriptsToRun();
			// An empty or null list, or fewer than three scripts, is treated as an incomplete set
			// and nothing runs; both warnings use the main frame as parent.
			if(scripts == null || scripts.isEmpty())
			{
				JOptionPane.showMessageDialog(FrameServer.getInstance(), "Conversion scripts not run. No conversion scripts provided.", "Conversion warning", JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if (scripts.size() < 3)
			{
				JOptionPane.showMessageDialog(FrameServer.getInstance(), "Conversion scripts not run. Not all scripts provided. See server log for details.", "Conversion warning", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Reset as in runScripts, but only after the script set passes the checks.
			diagnosticsConstantsHolder.setErrorCode(-999999);

			final JABSProgressBar progressBar = new JABSProgressBar(thisObj);
			progressBar.setModal(true);
			progressBar.setSize(new Dimension(300, 50));
			progressBar.validate();
			progressBar.setTitle("Run script...");
			progressBar.setNoOfUnitsBar(scripts.size());
			
			Thread th = new Thread()
			{
				@Override
				public void run()
				{
					// Uses the same result handling as AdminToolThread, but no nested session is
					// started or ended around the run.
					UpdateDBTool tool = null;
					try
					{
						tool = new UpdateDBTool(dbUser, dbPassword, sqlScriptsDir, serverManager.getDBUpdateType());
						tool.executeScripts(scripts, progressBar, true);
						
						diagnosticsConstantsHolder.setValues(tool);
						DBToolUtils.handleScriptError(null, diagnosticsConstantsHolder.getErrorCode(), diagnosticsConstantsHolder.getScriptName(), diagnosticsConstantsHolder.getLogName());
					}
					catch(Exception e)
					{
						if(tool != null)
						{
							diagnosticsConstantsHolder.setValues(tool);
							DBToolUtils.handleScriptError(e, diagnosticsConstantsHolder.getErrorCode(), diagnosticsConstantsHolder.getScriptName(), diagnosticsConstantsHolder.getLogName());
						}
						else
						{
							ExceptionHandlerServer.addToLog(e.toString());
						}
					}
				}
			}; 
			// Returns at once; the thread reports the outcome through the holder and the error
			// handler.
			th.start(); 
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, err + ".\n" + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			DBToolUtils.handle(ex);
		}
	}
}
