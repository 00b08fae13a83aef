/*
 * Shows the server's database consistency checks in a table and lets the user run checks, run
 * corrections, and open the log of a failed check. The constructor picks a remote or local server
 * manager, then jbInit builds the toolbar, the ABS filter checkbox and the table, whose model is
 * filled through serverManager. Each selection change recomputes which of the three buttons are
 * enabled. A check or correction sends the selected IDs through DBCheck, which reports progress
 * via a callback thread; afterwards the list is reloaded and the buttons recomputed. dbChecksList
 * keeps the full server list, while the model shows either all of it or only the ABS-fixable
 * entries.
 */
package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.applicationaccess.DTODBDatabaseConsistencyCheck;
import obvatia.callback.CallbackManager;
import obvatia.callback.CallbackObject;
import obvatia.callback.ICallbackManager;
import obvatia.callback.server.CallbackThreadServer;
import obvatia.dal.session.DBTool;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.JABSProgressBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.naming.NamingException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneLayout;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog: Database Consistency Check dialog class
 *
 */

public class DlgDBConsistencyCheck extends JDialog {

	private JDialog parentDlg;
	/**
	 * Chosen once in the constructor: the UI's remote manager when the server is remote, otherwise
	 * the local bean; every data load and check call goes through it.
	 */
	private transient IServerMgr serverManager;

	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("FrameServer_Res");

	/**
	 * Model column indices; they must match both the order in which setDataArray fills each row
	 * vector and the order of dbChecksTableColumns (index 1, the description, has no constant).
	 */
	private static final int COL_ID = 0;
	private static final int COL_STATUS = 2;
	private static final int COL_LASTRUN = 3;
	private static final int COL_ABS = 4;

	private JButton btnView;
	private JButton btnRun;
	private JButton btnFix;
	private JCheckBox cboxABS;
	/**
	 * Full list last fetched from the server; filtering builds a separate list from it, so turning
	 * the ABS filter off restores all rows.
	 */
	private ArrayList<DTODBDatabaseConsistencyCheck> dbChecksList = new ArrayList<>();

	private JTable dbChecksTable;
	private DBChecksTableModel dbChecksTableModel;

	/**
	 * Each entry pairs a header name with a width in percent of the viewport; the five percents
	 * add up to 100, and setDBChecksTable scales them to the 700-pixel preferred width.
	 */
	private transient List<?>[] dbChecksTableColumns = {
			Arrays.asList("Id#", 5),
			Arrays.asList("Check description", 60),
			Arrays.asList("Status", 10),
			Arrays.asList("Last Run", 19),
			Arrays.asList("ABS", 6)
	};

	public DlgDBConsistencyCheck(JDialog parent) throws NamingException {
		// Built modal by the super call, then switched to modeless so the parent dialog stays
		// usable while this one is open.
		super(parent, true);
		setModal(false);
		if (FrameServer.isRemoteServer()) {
			serverManager = MainUI.getServerManager();
		} else {
			serverManager = Main.getBean(ServerMgr.class);
		}
		parentDlg = parent;
		// Any failure while building or showing is reported in a message box over the parent and
		// passed to DBTool.handleError instead of propagating out of the constructor.
		try {
			jbInit();
			setVisible(true);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(parent, "Fail to create DBA tool.\n" + ex.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
			DBTool.handleError(ex);
		}
	}

	
	private void jbInit() {
		setTitle("Database consistency checks");
		Container contentPane = getContentPane();
		setSize(new Dimension(750, 400));

		JToolBar toolbar = new JToolBar("tb");
		toolbar.setSize(new Dimension(750, 200));

		btnRun = new JButton();
		btnRun.setText("Run check");
		btnRun.setBorder(BorderFactory.createRaisedBevelBorder());
		btnRun.addActionListener(e->runConsistencyCheck());
		// Starts disabled; tableSelectionAction enables Run, Fix and View only once suitable rows
		// are selected.
		btnRun.setEnabled(false);
		toolbar.add(btnRun);

		toolbar.addSeparator();

		btnFix = new JButton();
		btnFix.setText("Run correction");
		btnFix.setBorder(BorderFactory.createRaisedBevelBorder());
		btnFix.addActionListener(e->runConsistencyFix());
		btnFix.setEnabled(false);
		toolbar.add(btnFix);

		toolbar.addSeparator();

		btnView = new JButton();
		btnView.setText("View log");
		btnView.setBorder(BorderFactory.createRaisedBevelBorder());
		btnView.addActionListener(e->openViewLog());
		btnView.setEnabled(false);
		toolbar.add(btnView);
		
		// Must run before the toolbar enabling below, which reads the model's row count, and
		// before panelCenter is built around dbChecksTable.
		setDBChecksTable();

		toolbar.setEnabled(dbChecksTableModel.getRowCount() > 0);

		JScrollPane panelCenter = new JScrollPane(dbChecksTable, (ScrollPaneLayout.VERTICAL_SCROLLBAR_ALWAYS ), (ScrollPaneLayout.HORIZONTAL_SCROLLBAR_AS_NEEDED));
		panelCenter.getViewport().setBackground(Color.gray);
		panelCenter.setViewportView(dbChecksTable);

		cboxABS = new JCheckBox("Select ABS only");
		// Each toggle rebuilds the model rows from dbChecksList using the checkbox's new state.
		cboxABS.addActionListener(e->filterDBChecksTable(((JCheckBox)e.getSource()).isSelected()));
		cboxABS.setSelected(false);

		toolbar.setBorder(BorderFactory.createEtchedBorder());
		toolbar.setBorderPainted(true);

		JPanel toolbarPanel = new JPanel(new BorderLayout());
		toolbarPanel.add(toolbar, BorderLayout.WEST);
		toolbarPanel.add(cboxABS, BorderLayout.EAST);

		JPanel panel = new JPanel(new BorderLayout());

		panel.add(toolbarPanel, BorderLayout.NORTH);
		panel.add(panelCenter, BorderLayout.CENTER);

		contentPane.add(panel);

		setResizable(false);
		toFront();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		pack();
		setLocationRelativeTo(parentDlg);
	}

	/**
	 * Reloads the list from the server; a null or empty result leaves the model rows as they were.
	 */
	private void populateDBChecksTable() {
		dbChecksList = serverManager.getDBConsistencyCheck();
		if (dbChecksList != null && !dbChecksList.isEmpty()) {
			dbChecksTableModel.setDataArray(dbChecksList);
		}
		// The first call comes from setDBChecksTable before the checkbox exists, hence the null
		// check; later calls reapply the current filter to the fresh data.
		if (cboxABS != null) {
			filterDBChecksTable(cboxABS.isSelected());
		}
	}
	
	private void setDBChecksTable(){
		dbChecksTableModel = new DBChecksTableModel();

		dbChecksTableModel.setColumns(dbChecksTableColumns);
		populateDBChecksTable();

		dbChecksTable = new JTable(dbChecksTableModel);

		dbChecksTable.setBorder(BorderFactory.createEtchedBorder());
		dbChecksTable.setGridColor(Color.black);

		dbChecksTable.getTableHeader().setOpaque(false);
		dbChecksTable.getTableHeader().setFont(new Font("Arial",Font.BOLD,12));
		dbChecksTable.setPreferredScrollableViewportSize(new Dimension(700, 300));
		dbChecksTable.setAutoscrolls(true);
		dbChecksTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		dbChecksTable.setIntercellSpacing(new Dimension(4, 2));

		// The Last Run column gets the formatting renderer so its values show as day-month-year
		// with time.
		dbChecksTable.getColumnModel().getColumn(COL_LASTRUN).setCellRenderer(new TimestampCellRenderer());

		ListSelectionModel selectionModel = dbChecksTable.getSelectionModel();
		// Every selection change, including one caused by reloading rows, recomputes which buttons
		// are enabled.
		selectionModel.addListSelectionListener(change -> {
			tableSelectionAction();
		});

		// Pulls the percent, the second element of each column pair, in column order.
		final List<Integer> sizes = Arrays.asList(dbChecksTableColumns).stream().map(m -> (int) (m.get(1))).collect(Collectors.toList());

		int i = 0;
		for (int size : sizes) {
			final TableColumn column = dbChecksTable.getColumnModel().getColumn(i++);
			// Width = viewport width × percent / 100; with the 700-pixel viewport the description
			// column gets 700 × 0.60 = 420 pixels and the ID column 35.
			column.setPreferredWidth((int) (dbChecksTable.getPreferredScrollableViewportSize().getWidth() * (size / 100.)));
		}

	}	// setDBChecksTable()
	
	
	/**
	 * 	Action for Table Selection
	 *
	 */
	protected void tableSelectionAction() {
		
		// Counts the selected rows, then folds two flags over them; both flags start true, so with
		// nothing selected only the checksNumber tests keep Fix and View off.
		int checksNumber = 0;
		
		if (dbChecksTable.getSelectedRows() == null) {
			checksNumber = 0;
		} else {
			checksNumber = dbChecksTable.getSelectedRows().length;
		}
		
		boolean absOnlyChecks = true;
		boolean lastRunFailed = true;

		// No row sorter is set, so selected view indices go straight to the model. A row counts as
		// failed only if its status equals "failed" ignoring case; selecting one failed ABS row
		// plus a row with another status makes lastRunFailed false, disabling Fix and View while
		// Run stays enabled.
		for (int rowId : dbChecksTable.getSelectedRows()) {
			absOnlyChecks =  absOnlyChecks && (boolean)dbChecksTable.getModel().getValueAt(rowId, COL_ABS);
			lastRunFailed =  lastRunFailed && "failed".equalsIgnoreCase((String)dbChecksTable.getModel().getValueAt(rowId, COL_STATUS));
		}

		btnFix.setEnabled(
				// 1+ checks selected  AND
				(checksNumber > 0) &&
				// all checks can be lauched from application AND
				absOnlyChecks &&
				// all checks have failed
				lastRunFailed
			);

		// exactly 1 failed checks selected
		btnView.setEnabled( (checksNumber == 1) && lastRunFailed );

		// 1+ checks selected
		btnRun.setEnabled( checksNumber >= 1 );

	}	// tableSelectionAction()
	
	
	/**
	 * Model backed by DefaultTableModel's dataVector, one Vector per check; row count comes from
	 * dataVector, column count from the names set by setColumns, and no cell is editable.
	 */
	private class DBChecksTableModel extends DefaultTableModel {

		private List<String> columnNames = new ArrayList<>();

		public int getRowCount() {
			return dataVector.size();
		}

		public int getColumnCount() {
			return columnNames.size();
		}

		public boolean isCellEditable(int row, int column) {
			return false;
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Relies on each row vector holding one entry per column, which setDataArray provides
			// by adding all five values.
			return ((Vector<?>) dataVector.get(rowIndex)).get(columnIndex);
		}

		@SuppressWarnings("rawtypes")
		public Class getColumnClass(int columnIndex) {
			// Long for the ID and Boolean for the ABS flag let JTable choose matching default
			// renderers, Boolean showing as a checkbox; Last Run uses the explicit renderer set in
			// setDBChecksTable.
			switch(columnIndex) {
				case COL_ID:
					return Long.class;
				case COL_LASTRUN:
					return java.sql.Date.class;
				case COL_ABS:
					return Boolean.class;
				default:
					return String.class;
			}
		}

		/**
		 * Replaces dataVector with rows in column order (ID, description, status, last run,
		 * ABS-fixable); a null or empty list clears the rows. It fires no event itself, so
		 * filterDBChecksTable calls fireTableDataChanged afterwards.
		 */
		public void setDataArray(List<DTODBDatabaseConsistencyCheck> dataArray) {
			if (dataArray != null && !dataArray.isEmpty()) {
				dataVector = dataArray.stream().map(t -> {
					Vector<Object> check = new Vector<>();
					check.add(t.getID());
					check.add(t.getDescription());
					check.add(t.getStatus());
					check.add(t.getLastRun());
					check.add(t.isABSFixable());
					return check;
				}).collect(Collectors.toCollection(Vector::new));

			} else {
				dataVector.clear();
			}
		}

		public void setColumns(List<?>[] columnsInfo) {
			if (columnsInfo == null || columnsInfo.length < 1) {
				return;
			}

			// Takes the first element of each pair as the header; setColumnIdentifiers hands the
			// names to the table.
			columnNames =  Arrays.asList(columnsInfo).stream().map(m -> (String)(m.get(0))).collect(Collectors.toList());
			setColumnIdentifiers(new Vector<>(columnNames));
		}

	}   // class DBChecksTableModel
	
	
	/**
	 *  Action for - runConsistencyCheck to be run
	 *
	 */
	protected void runConsistencyCheck() {
		// Collects the IDs of the selected rows; each ID cell must hold a Long for the cast to
		// succeed.
		long[] checkIds = new long[dbChecksTable.getSelectedRows().length];
		int index = 0;
		for (int rowId : dbChecksTable.getSelectedRows()) {
			checkIds[index++] = (long)dbChecksTable.getModel().getValueAt(rowId, COL_ID);
		}
		
		// The check runs on the calling thread; exceptions are only logged, and the table is
		// reloaded either way so statuses and last-run times show what the server recorded.
		try {
			new DBCheck(checkIds, false, this).runCheck();
		} catch (Exception e) {
			ExceptionHandlerServer.addToLogOnly(e.getMessage());
		}
				
		populateDBChecksTable();
		// Reloading replaces the rows, so button states are recomputed against the current
		// selection.
		tableSelectionAction();
		dbChecksTable.repaint();
	}	// runConsistencyCheck()
	

	/**
	 *  Action for - runConsistencyFix() to be run
	 *
	 */
	protected void runConsistencyFix() {
		// Same flow as runConsistencyCheck with the correction flag set; Fix is enabled only when
		// every selected row is ABS-fixable and failed.
		long[] checkIds = new long[dbChecksTable.getSelectedRows().length];
		int index = 0;
		for (int rowId : dbChecksTable.getSelectedRows()) {
			checkIds[index++] = (long)dbChecksTable.getModel().getValueAt(rowId, COL_ID);
		}
		
		try {
			new DBCheck(checkIds, true, this).runCheck();
		} catch (Exception e) {
			ExceptionHandlerServer.addToLogOnly(e.getMessage());
		}
		
		populateDBChecksTable();
		tableSelectionAction();
		dbChecksTable.repaint();
	}	// runConsistencyFix()

	
	/**
	 *	Opens the log of the selected check
	 *
	 */
	protected void openViewLog() {

		try {
			// View is enabled only with exactly one failed row selected, so getSelectedRow returns
			// that row; column 0 holds the ID.
			long checkId = (long) dbChecksTable.getModel().getValueAt(dbChecksTable.getSelectedRow(), 0);

			// DlgViewLog is modal and shows itself in its constructor, so this call returns after
			// the log window closes.
			new DlgViewLog( this, checkId);		// open View Log 

		} catch (Exception e) {
			ExceptionHandlerServer.addToLog(e.getMessage());
		}
	}	// openViewLog()
	
	
	/**
	 *  Filter for all or only Abs checks
	 *  @param filterABS - show only ABS fixable checks
	 */
	private void filterDBChecksTable(boolean filterABS) {

		// With no data from the server there is nothing to filter and the model is left unchanged.
		if (dbChecksList == null || dbChecksList.isEmpty()) {
			return;
		}

		ArrayList<DTODBDatabaseConsistencyCheck> dbChecks = null;
		if (filterABS) {
			dbChecks = dbChecksList.stream()
			    				   .filter(DTODBDatabaseConsistencyCheck::isABSFixable)
			    				   .collect(Collectors.toCollection(ArrayList::new));
		} else {
			// Unfiltered, the model is rebuilt from the full list itself.
			dbChecks = dbChecksList;
		}

		dbChecksTableModel.setDataArray(dbChecks);
		dbChecksTableModel.fireTableDataChanged();

		// Fits the table's preferred viewport height to the new row count, capped at 400 rows.
		resetTablePreferredScrollableViewportSize(400);
	}	// filterDBChecksTable()
	
	
	/**
	 * One run of a check or correction: the constructor prepares a progress bar and a callback
	 * object, and runCheck starts the callback thread before calling the server.
	 */
	private class DBCheck {
		MyJABSProgressBar progress;
		long[] checkIds;
		boolean overallCheckOk = false;
		boolean isCorrectionRun;
		CallbackThreadServer callbackThreadServer;

		public DBCheck(long[] checkIds, boolean isCorrectionRun, DlgDBConsistencyCheck myInstance) {
			this.checkIds = checkIds;
			this.isCorrectionRun = isCorrectionRun;

			progress = new MyJABSProgressBar(myInstance, isCorrectionRun);
			progress.setSize(new Dimension(300, 50));
			progress.validate();

			// Check runs take a localized title from the resource bundle, while corrections use
			// fixed text.
			String title = ((isCorrectionRun) ? "Correction" : res.getString("msgRun_consistency_check")) + "...";
			progress.setTitle(title);

			// The callback object is named after this DBCheck's hash code, tying the server's
			// progress reports to this progress bar.
			CallbackObject callbackObj = new CallbackObject("" + this.hashCode());
			progress.setCallbackObject(callbackObj);

			// Same remote-or-local choice as for serverManager, here for the callback manager used
			// by the callback thread.
			ICallbackManager iCallbackManager = FrameServer.isRemoteServer() ? MainUI.getCallbackManagerProxy() : Main.getBean(CallbackManager.class);
			callbackThreadServer = new CallbackThreadServer(progress, callbackObj, false, iCallbackManager);		
		}

		public void runCheck() throws Exception {
			// The thread is started before the blocking server call so progress can be shown while
			// the check runs.
			callbackThreadServer.start();
			overallCheckOk = serverManager.doDBConsistencyCheck(progress.getCallbackObject(), checkIds, isCorrectionRun);
			// The result is stored on the progress bar, whose setProcessEnded picks the closing
			// message from it.
			progress.setResult(overallCheckOk);
		}
	}
	
	
	/**
	 * Progress bar that, when the process ends, shows one of four messages chosen by the stored
	 * result and by whether the run was a correction.
	 */
	private class MyJABSProgressBar extends JABSProgressBar {
		private boolean overallCheckOk;
		private boolean isCorrectionRun;
		private DlgDBConsistencyCheck myInstance;
		
		public MyJABSProgressBar(DlgDBConsistencyCheck dlg, boolean isCorrectionRun) {
			super(dlg);
			this.isCorrectionRun	= isCorrectionRun;
			this.myInstance			= dlg;
		}
		
		public void setResult(boolean overallCheckOk) {
			this.overallCheckOk = overallCheckOk;
		}

		/**
		 * Reads overallCheckOk as last set through setResult; until then it is false, which
		 * selects the "inconsistencies were found" or "correction not completed" message.
		 */
		public void setProcessEnded(boolean b) {
			super.setProcessEnded(b);
			if (overallCheckOk) {
				if (!isCorrectionRun) {
					JOptionPane.showMessageDialog(myInstance, "Database check completed successfully. No inconsistencies found.");					
				} else {
					JOptionPane.showMessageDialog(myInstance, "Inconsistencies correction completed successfully.");					
				}
			} else {
				if (!isCorrectionRun) {
					JOptionPane.showMessageDialog(myInstance, "Database check completed. Inconsistencies were found. See Log viewer for details.");					
				} else {
					JOptionPane.showMessageDialog(myInstance, "Inconsistencies correction not completed.");					
				}
			}
		}
	}

	
	public class TimestampCellRenderer extends DefaultTableCellRenderer
	{
	    /**
	     * Formats values as day-month-year with 24-hour time; the null branch below falls back to
	     * the default date-only format.
	     */
	    DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

	    public void setValue(Object value)
	    {
	        if (formatter==null)
	        {
	            formatter = DateFormat.getDateInstance();
	        }
	        // Null values render as empty text; other values must be something DateFormat.format
	        // accepts, such as a Date.
	        setText( (value == null) ? "" : formatter.format(value));
	    }
	}


	/**
	 * Height = min(rowCount, maxRows) × rowHeight, so 12 rows at a row height of 16 give 192
	 * pixels. The table's parent, the scroll pane's viewport, is then revalidated so the new size
	 * takes effect.
	 */
	private void resetTablePreferredScrollableViewportSize(int maxRows) {

		final Dimension size = dbChecksTable.getPreferredSize();
		final int displayRows = Math.min(dbChecksTable.getRowCount(), maxRows);

		size.height = displayRows * dbChecksTable.getRowHeight();
		dbChecksTable.setPreferredScrollableViewportSize(size);
		Container parent = dbChecksTable.getParent();
		parent.revalidate();
		parent.repaint();
	}
	

	/**
	 * Dialog: display Database Consistency Check Log content
	 *
	 */
	
	private class DlgViewLog extends JDialog {

		long checkId;
		JTable logTable;

		StringBuilder txtMessage = new StringBuilder("");

		/**
		 * Builds the log view, then packs and shows it; being modal, setVisible blocks until the
		 * user closes it. It is placed relative to the outer dialog's parent.
		 */
		public DlgViewLog(JDialog parentDialog, long checkId) {
			super(parentDialog, true);
			this.checkId = checkId;

			try {
				jbInit();
			} catch (Exception e) {
				DBTool.handleError(e);
			}

			pack();

			setLocationRelativeTo(parentDlg);
			setResizable(true);
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			toFront();
			setVisible(true);
		}


		private void jbInit() {

			setTitle("View DB Consistency Check Log");

			getContentPane().setLayout(new BorderLayout());

			try {
				setDBChecksLogTable();
			} catch (ServerArchipelException e) {
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			}

			JScrollPane panelCenter = new JScrollPane(logTable, (ScrollPaneLayout.VERTICAL_SCROLLBAR_ALWAYS ), (ScrollPaneLayout.HORIZONTAL_SCROLLBAR_AS_NEEDED));
			panelCenter.getViewport().setBackground(Color.gray);
			panelCenter.setViewportView(logTable);

			JPanel panel = new JPanel(new BorderLayout());

			// Free-text log lines gathered in txtMessage appear in a text area above the table
			// only when there are any.
			if (!txtMessage.toString().isEmpty()) {
				final JTextArea txtArea = new JTextArea(txtMessage.toString());
				txtArea.setBorder(BorderFactory.createEtchedBorder());
				panel.add(txtArea, BorderLayout.NORTH);
			}

			panel.add(panelCenter, BorderLayout.CENTER);

			getContentPane().add(panel);

		}	// jbInit()

		
		/**
		 * Function to populate database consistency check log table view
		 * 
		 * @throws ServerArchipelException
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		private void setDBChecksLogTable() throws ServerArchipelException {

	        // Lines without ';' are collected as free text; the first line with ';' supplies the
	        // column headers and every later one becomes a row, so "a;b;c" then "1;2;3" gives
	        // three columns and one row. String.split drops trailing empty fields, so "1;2;"
	        // yields two cells.
	        final ArrayList<String> log = serverManager.getDbConsistencyCheckLog(checkId);

	        DefaultTableModel logTableModel = new DefaultTableModel();
			boolean isHeaderSet = false;
			for (String str : log) {
				if (!str.contains(";")) {
					txtMessage = txtMessage.append(str + "\r\n");
				} else {
					final String logLine[] = str.split(";");
					if (!isHeaderSet) {
						isHeaderSet = true;
						logTableModel.setColumnIdentifiers(new Vector(Arrays.asList(logLine)));
					} else {
						Vector row = new Vector();
						row.addAll(Arrays.asList(logLine));
						logTableModel.addRow(row);
					}
				}
			}

			logTable = new JTable(logTableModel);

			logTable.setBorder(BorderFactory.createEtchedBorder());
			logTable.setGridColor(Color.black);
			logTable.setPreferredScrollableViewportSize(new Dimension(700, 300));
			logTable.setAutoscrolls(true);
			logTable.setIntercellSpacing(new Dimension(4, 2));
			
		}	// setDBChecksLogTable()

	}	// class DlgViewLog
	
	
}	// class DlgDBConsistencyCheck
