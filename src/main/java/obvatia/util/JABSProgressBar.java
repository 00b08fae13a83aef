package obvatia.util;

import obvatia.callback.CallbackObject;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A small progress dialog of the console's tools (running database scripts, consistency checks):
 * one bar with the units done, showing the last message as its text. It shows itself when the
 * process starts and closes when it ends; closing it by hand asks the process to stop. Subclasses
 * react on the end by overriding setProcessEnded.
 */
public class JABSProgressBar extends JDialog implements IProgressListener {

	private static final long serialVersionUID = 1L;

	private final JProgressBar bar = new JProgressBar();

	/**
	 * Transient, because the dialog is serializable through JDialog but the callback object is not
	 * written with it.
	 */
	private transient CallbackObject callbackObject;

	private volatile boolean started;

	private volatile boolean cancelled;

	private volatile boolean ended;

	private volatile int noOfSubunits;

	public JABSProgressBar(Window owner) {
		super(owner);
		// The listener decides: before the end a close only asks the process to stop, and after
		// the end it closes the dialog.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (ended) {
					dispose();
				} else {
					// The dialog stays open. The process sees the request through
					// isProcessCancelled, and the dialog closes at the end.
					cancelled = true;
				}
			}
		});
		bar.setStringPainted(true);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		panel.add(bar, BorderLayout.CENTER);
		setContentPane(panel);
		setLocationRelativeTo(owner);
	}

	/**
	 * The callback object through which the server reports this process.
	 */
	public CallbackObject getCallbackObject() {
		return callbackObject;
	}

	public void setCallbackObject(CallbackObject callbackObject) {
		this.callbackObject = callbackObject;
	}

	/**
	 * Marks the process as ended (or not); an ended process closes the dialog.
	 */
	public void setProcessEnded(boolean processEnded) {
		this.ended = processEnded;
		if (processEnded) {
			// Called from the callback thread, so the dispose is queued to the event dispatch
			// thread.
			SwingUtilities.invokeLater(this::dispose);
		}
	}

	@Override
	public void startProcess() {
		started = true;
		SwingUtilities.invokeLater(() -> {
			// Skipped once the process has ended, so a late start does not open a dialog whose
			// dispose has already run.
			if (!isVisible() && !ended) {
				setLocationRelativeTo(getOwner());
				setVisible(true);
			}
		});
	}

	@Override
	public void endProcess() {
		setProcessEnded(true);
	}

	@Override
	public boolean isProcessStarted() {
		return started;
	}

	@Override
	public boolean isProcessCancelled() {
		return cancelled;
	}

	@Override
	public boolean isProcessEnded() {
		return ended;
	}

	@Override
	public void setNoOfUnitsBar(int noOfUnits) {
		// A negative count is treated as 0.
		SwingUtilities.invokeLater(() -> bar.setMaximum(Math.max(noOfUnits, 0)));
	}

	/**
	 * With subunits, the bar moves by a part of a unit for each subunit done.
	 */
	@Override
	public void setNoOfSubunitsBar(int noOfSubunits) {
		// Not put on the bar; it only feeds the percentage text.
		this.noOfSubunits = Math.max(noOfSubunits, 0);
	}

	@Override
	public void setCurrentNoOfUnitsBar(int currentNoOfUnits) {
		SwingUtilities.invokeLater(() -> bar.setValue(currentNoOfUnits));
	}

	@Override
	public void setCurrentNoOfSubunitsBar(int currentNoOfSubunits) {
		int subunits = noOfSubunits;
		// Without a subunit count no fraction can be computed, so the call is ignored.
		if (subunits <= 0) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			int units = bar.getValue();
			// For example, 1 of 4 units done and 3 of 6 subunits gives (1 + 0.5) * 100 / 4 = 37.5,
			// shown as "38%". The fraction is capped at 1. The maximum is at least 1 so there is
			// no division by zero. The text replaces any message shown on the bar.
			double fraction = Math.min(1.0d, (double) currentNoOfSubunits / subunits);
			bar.setString((int) Math.round((units + fraction) * 100.0d / Math.max(bar.getMaximum(), 1)) + "%");
		});
	}

	/**
	 * Shows the last of the messages as the text of the bar.
	 */
	@Override
	public void appendMessagesToWindow(List<String> messages) {
		if (messages == null || messages.isEmpty()) {
			return;
		}
		String last = messages.get(messages.size() - 1);
		// The bar has no colours, so the error and warning markers are dropped.
		String text = last != null && (last.startsWith("~") || last.startsWith("^")) ? last.substring(1) : last;
		// A null text makes the bar show its percentage again.
		SwingUtilities.invokeLater(() -> bar.setString(text == null ? null : text.trim()));
	}

	/**
	 * Shows the number of processed objects as the text of the bar.
	 */
	@Override
	public void setProcessedObjects(List<?> processedObjects) {
		if (processedObjects != null && !processedObjects.isEmpty()) {
			SwingUtilities.invokeLater(() -> bar.setString("Processed objects: " + processedObjects.size()));
		}
	}
}
