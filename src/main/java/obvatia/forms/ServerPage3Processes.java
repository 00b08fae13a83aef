/*
 * A panel for the server window's process tab: a table of plant process executions beside a
 * Refresh button and a Kill button. Add, update and remove calls go straight to the table model.
 * The server manager and callback thread are injected by setters after construction. Refresh asks
 * the callback thread to update faster. Kill reads the execution id of the selected row, asks the
 * server manager to kill that execution, then refreshes. The table's selection handler enables
 * Kill only while a row is selected.
 */
package obvatia.forms;

import obvatia.bl.IServerMgr;
import obvatia.callback.server.CallbackThreadFrameServer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ServerPage3Processes extends JPanel{

    /**
     * The kill handler casts this column's value to Long, so it must hold the execution id.
     */
    private static final int plantProcessExecutionColumnIndex = 0; //See ABSPlantProcessHistoryTableModel
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("FrameServer_Res");

    private JABSProcessesTable    gridProcesses;
    private ABSPlantProcessHistoryTableModel tableModelServer;

    // Buttons
    private JPanel topPane;
    private JButton btnRefresh;
    private JButton btnKillProcess;

	/**
	 * Stays null until setServerManager runs; until then Kill does nothing.
	 */
	private transient IServerMgr        serverManager;

	private transient CallbackThreadFrameServer mainCallbackThreadFrameServer;

    public ServerPage3Processes() {
        try {
            jbInit();
        } catch (Exception e) {
            ExceptionHandler.handleWithLogOnly(e, e.getMessage());
        }
    }

    /**
     * tableModelServer is set in jbInit, so these delegates need construction to have succeeded.
     */
    public void removeAllProcesses(){
    	tableModelServer.removeAllProcesses();
    }

    public String getPageName() {
        return res.getString("titleProcesses");
    }

    public void addPlantProcess(long executionId, String plant, String plantProcessDescription, Timestamp startTimestamp, Timestamp endTimestamp, int status){
    	tableModelServer.addPlantProcess(executionId, plant, plantProcessDescription, startTimestamp, endTimestamp, status);
    }

    public void updatePlantProcess(long executionId, Timestamp endTimestamp, int status){
    	tableModelServer.updatePlantProcess(executionId, endTimestamp, status);
    }

    public void removePlantProcess(long executionId){
    	tableModelServer.removePlantProcess(executionId);
    }

    public void setServerManager(IServerMgr serverMgr){
    	this.serverManager = serverMgr;
	}

    public void setCallbackThreadFrameServer(CallbackThreadFrameServer mainCallbackThreadFrameServer){
    	this.mainCallbackThreadFrameServer = mainCallbackThreadFrameServer;
    }
    
    public void btnRefresh_actionPerformed() {
    	// Does nothing until a callback thread is injected.
    	if (mainCallbackThreadFrameServer != null) {
    		this.mainCallbackThreadFrameServer.forceUpdateFaster();
    	} //if
    } //btnRefresh_actionPerformed

    public void btnKillProcess_actionPerformed() {
    	long executionId = 0;
    	
        if (serverManager == null) { return; }
        try {
			// Any exception from reading the cell or from the kill call shows an error dialog. The
			// finally block then refreshes, even after the return in the catch.
			executionId = (Long)gridProcesses.getValueAt(gridProcesses.getSelectedRow(), plantProcessExecutionColumnIndex);
            serverManager.killProcessExecution(executionId);
        } catch (Exception e) {
        	ExceptionHandlerServer.handleWithDialog(e, res.getString("msgKillFailed2"));
            return;
        } finally {
        	this.btnRefresh_actionPerformed();
        }
    }

    private void setKillButtonEnabled(boolean enable) {
    	btnKillProcess.setEnabled(enable);
    }

    private void jbInit() {
        JPanel contentPane = this;

        // The table is created inline, read back as the viewport's first component, and its model
        // is read back from it. These casts depend on the viewport holding exactly this table.
        JScrollPane centerPane = new JScrollPane(new JABSProcessesTable(new ABSPlantProcessHistoryTableModel()));
        centerPane.getViewport().setBackground(Color.white);
        gridProcesses = (JABSProcessesTable)centerPane.getViewport().getComponent(0);
        tableModelServer = (ABSPlantProcessHistoryTableModel)gridProcesses.getModel();
        gridProcesses.setBackground(Color.white);
        gridProcesses.setBorder(BorderFactory.createEtchedBorder());
        gridProcesses.setGridColor(Color.black);
        gridProcesses.setPreferredScrollableViewportSize(new Dimension(250, 70));
        centerPane.setViewportView( gridProcesses );

        JPanel eastPane = new JPanel();
        eastPane.setLayout(new FlowLayout());
        topPane = buildTopPane();
        eastPane.add(topPane, 0);

        contentPane.setLayout(new BorderLayout());
        contentPane.add(centerPane, BorderLayout.CENTER);
        contentPane.add(eastPane, BorderLayout.EAST);

        // Sets limits on the first four columns, so the model needs at least four. For example,
        // column 0 stays between 10 and 70 pixels and prefers 50.
        TableColumnModel cm = gridProcesses.getTableHeader().getColumnModel();
        resizeColumn(cm, 0, 10, 70, 50);
        resizeColumn(cm, 1, 10, 250, 150);
        resizeColumn(cm, 2, 10, 250, 150);
        resizeColumn(cm, 3, 10, 150, 75);
    }

    private void resizeColumn(TableColumnModel cm, int columnndex, int min, int max, int preferred) {
        cm.getColumn(columnndex).setMinWidth(min);
        cm.getColumn(columnndex).setMaxWidth(max);
        cm.getColumn(columnndex).setPreferredWidth(preferred);
    }

    /**
     * Only Refresh is switched here; Kill follows the row selection.
     */
    public void enableButtons(boolean enable) {
        if (btnRefresh != null) { btnRefresh.setEnabled(enable); }
    }

    class JABSProcessesTable extends JTable {
        public JABSProcessesTable(TableModel tm) {
          super(tm);
        }

        /**
         * Three getParent steps go from viewport to scroll pane to this panel. Kill is enabled
         * only when rows exist and one is selected. Exceptions, such as a missing parent before
         * the table is placed, are swallowed.
         */
        public void valueChanged(ListSelectionEvent e) {
        	boolean enable;
            super.valueChanged(e);
            try {
                ServerPage3Processes tabPage = (ServerPage3Processes) this.getParent().getParent().getParent();
                enable = getRowCount() == 0 ? false : (getSelectedRow() >= 0);
                tabPage.setKillButtonEnabled(enable);
            } catch (Exception e1){}
        }
    }

    private JPanel buildTopPane() {
        topPane = new JPanel();
        topPane.setLayout(new BoxLayout(topPane, BoxLayout.Y_AXIS));

        btnRefresh = new JButton(res.getString("btnRefresh"));
        btnRefresh.addActionListener(e -> btnRefresh_actionPerformed());

        btnKillProcess = new JButton(res.getString("btnKillProcess"));
        btnKillProcess.addActionListener(e -> btnKillProcess_actionPerformed());
        // Disabled at the start, until a row is selected.
        btnKillProcess.setEnabled(false);

        //The buttons shall maintain their size. For this purpose the maximum size of the Kill is assigned to the Refresh
       	btnRefresh.setMaximumSize(btnKillProcess.getMaximumSize());

        topPane.add(btnRefresh);
        topPane.add(Box.createVerticalStrut(5));
        topPane.add(btnKillProcess);
        return topPane;
    } //buildTopPane
}
