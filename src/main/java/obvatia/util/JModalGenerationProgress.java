/*
 * Shows the progress of a server process in an application-modal dialog, built on the same
 * ProgressPanel as JGenerationProgress. Every IProgressListener call is passed on to that panel.
 * The panel keeps the started, cancelled and ended flags and changes its bars, messages and
 * buttons on the event dispatch thread. startProcess marks the panel started and shows the dialog
 * later on that thread. This keeps the callback thread from blocking, since setVisible on a modal
 * dialog does not return until the dialog is hidden.
 */
package obvatia.util;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The modal form of JGenerationProgress: the same bars, messages and buttons in a dialog that
 * blocks its owner window while the process runs. It shows itself when the process starts.
 */
public class JModalGenerationProgress extends JDialog implements IProgressListener {

	private static final long serialVersionUID = 1L;

	private final JGenerationProgress.ProgressPanel panel;

	public JModalGenerationProgress(Window owner, String title) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		// The panel runs this close action from the Close button, or from the close box once the
		// process has ended, and it disposes this dialog.
		panel = new JGenerationProgress.ProgressPanel(this::dispose);
		setContentPane(panel);
		// The close box does nothing by itself; the listener below decides what closing means.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Before the end this cancels the process and disables Cancel; after the end it
				// disposes the dialog.
				panel.closeRequested();
			}
		});
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void startProcess() {
		panel.startProcess();
		SwingUtilities.invokeLater(() -> {
			// A second startProcess call finds the dialog already visible and does not show it
			// again.
			if (!isVisible()) {
				setVisible(true);
			}
		});
	}

	@Override
	public void endProcess() {
		panel.endProcess();
	}

	@Override
	public boolean isProcessStarted() {
		return panel.isProcessStarted();
	}

	@Override
	public boolean isProcessCancelled() {
		return panel.isProcessCancelled();
	}

	@Override
	public boolean isProcessEnded() {
		return panel.isProcessEnded();
	}

	@Override
	public void setNoOfUnitsBar(int noOfUnits) {
		panel.setNoOfUnitsBar(noOfUnits);
	}

	@Override
	public void setNoOfSubunitsBar(int noOfSubunits) {
		panel.setNoOfSubunitsBar(noOfSubunits);
	}

	@Override
	public void setCurrentNoOfUnitsBar(int currentNoOfUnits) {
		panel.setCurrentNoOfUnitsBar(currentNoOfUnits);
	}

	@Override
	public void setCurrentNoOfSubunitsBar(int currentNoOfSubunits) {
		panel.setCurrentNoOfSubunitsBar(currentNoOfSubunits);
	}

	@Override
	public void appendMessagesToWindow(List<String> messages) {
		panel.appendMessages(messages);
	}

	@Override
	public void setProcessedObjects(List<?> processedObjects) {
		panel.setProcessedObjects(processedObjects);
	}
}
