package obvatia.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The progress window of a server process started from the console (a generation, an import, a
 * check): a bar for the units and one for the subunits of the current unit, the messages of the
 * process (errors in red, warnings in orange) and the buttons Cancel and Close. Cancel asks the
 * process to stop; Close, once the process has ended, closes the window. The callback thread feeds
 * it; it shows itself when the process starts. The modal variant is JModalGenerationProgress.
 */
public class JGenerationProgress extends JFrame implements IProgressListener {

	private static final long serialVersionUID = 1L;

	private final ProgressPanel panel;

	public JGenerationProgress(String title) {
		super(title);
		// The panel closes through this action and not through a window of its own, so the modal
		// variant can pass its own close.
		panel = new ProgressPanel(this::dispose);
		setContentPane(panel);
		// Closing goes through closeRequested: before the end it cancels, after the end it closes.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				panel.closeRequested();
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	@Override
	public void startProcess() {
		panel.startProcess();
		SwingUtilities.invokeLater(() -> {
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

	/**
	 * The content and the state of a progress window, shared by JGenerationProgress and
	 * JModalGenerationProgress. The state is set by the callback thread; the components are only
	 * changed on the event dispatch thread.
	 */
	static final class ProgressPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		private final JProgressBar unitsBar = new JProgressBar();

		private final JProgressBar subunitsBar = new JProgressBar();

		private final JTextPane messages = new JTextPane();

		private final JButton cancelButton = new JButton("Cancel");

		private final JButton closeButton = new JButton("Close");

		/**
		 * Transient, since the action is not meant to be serialized with the panel.
		 */
		private final transient Runnable closeAction;

		/**
		 * The flags are volatile because the callback thread and the event dispatch thread both
		 * read and write them.
		 */
		private volatile boolean started;

		private volatile boolean cancelled;

		private volatile boolean ended;

		ProgressPanel(Runnable closeAction) {
			super(new BorderLayout(0, 8));
			this.closeAction = closeAction;
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

			unitsBar.setStringPainted(true);
			subunitsBar.setStringPainted(true);
			JPanel bars = new JPanel(new BorderLayout(0, 4));
			bars.add(unitsBar, BorderLayout.NORTH);
			bars.add(subunitsBar, BorderLayout.SOUTH);

			messages.setEditable(false);
			JScrollPane scroll = new JScrollPane(messages);
			scroll.setPreferredSize(new Dimension(560, 300));

			cancelButton.addActionListener(e -> cancel());
			// Close stays disabled until endProcess, so the window cannot be closed while the
			// process runs.
			closeButton.setEnabled(false);
			closeButton.addActionListener(e -> close());
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(cancelButton);
			buttons.add(closeButton);

			add(bars, BorderLayout.NORTH);
			add(scroll, BorderLayout.CENTER);
			add(buttons, BorderLayout.SOUTH);
		}

		void startProcess() {
			started = true;
		}

		void endProcess() {
			// Set at once, so isProcessEnded and the close box react without waiting for the
			// queued task.
			ended = true;
			SwingUtilities.invokeLater(() -> {
				cancelButton.setEnabled(false);
				closeButton.setEnabled(true);
				// Both bars are filled at the end, even when the process reported fewer units.
				unitsBar.setValue(unitsBar.getMaximum());
				subunitsBar.setValue(subunitsBar.getMaximum());
			});
		}

		boolean isProcessStarted() {
			return started;
		}

		boolean isProcessCancelled() {
			return cancelled;
		}

		boolean isProcessEnded() {
			return ended;
		}

		void setNoOfUnitsBar(int noOfUnits) {
			// A negative count is treated as 0.
			SwingUtilities.invokeLater(() -> unitsBar.setMaximum(Math.max(noOfUnits, 0)));
		}

		void setNoOfSubunitsBar(int noOfSubunits) {
			SwingUtilities.invokeLater(() -> subunitsBar.setMaximum(Math.max(noOfSubunits, 0)));
		}

		void setCurrentNoOfUnitsBar(int currentNoOfUnits) {
			SwingUtilities.invokeLater(() -> unitsBar.setValue(currentNoOfUnits));
		}

		void setCurrentNoOfSubunitsBar(int currentNoOfSubunits) {
			SwingUtilities.invokeLater(() -> subunitsBar.setValue(currentNoOfSubunits));
		}

		void appendMessages(List<String> newMessages) {
			if (newMessages == null || newMessages.isEmpty()) {
				return;
			}
			// Copied before queuing, because the caller may clear or reuse its list before the
			// event dispatch thread runs the task.
			List<String> copy = new ArrayList<>(newMessages);
			SwingUtilities.invokeLater(() -> {
				StyledDocument doc = messages.getStyledDocument();
				for (String message : copy) {
					if (message == null) {
						continue;
					}
					SimpleAttributeSet style = new SimpleAttributeSet();
					String text = message;
					// A message starting with '~' is shown in red and one starting with '^' in
					// orange, without the marker. Other messages keep the default colour.
					if (text.startsWith("~")) {
						StyleConstants.setForeground(style, Color.RED);
						text = text.substring(1);
					} else if (text.startsWith("^")) {
						StyleConstants.setForeground(style, new Color(0xCC, 0x66, 0x00));
						text = text.substring(1);
					}
					try {
						doc.insertString(doc.getLength(), text + "\n", style);
					} catch (BadLocationException ex) {
						// The document length is always a valid offset, so this is not expected.
						throw new IllegalStateException(ex);
					}
				}
				// Moving the caret to the end scrolls the pane to the newest message.
				messages.setCaretPosition(doc.getLength());
			});
		}

		/**
		 * Adds the number of processed objects to the messages, when there are any.
		 */
		void setProcessedObjects(List<?> processedObjects) {
			if (processedObjects != null && !processedObjects.isEmpty()) {
				// Goes through appendMessages, so it is added on the event dispatch thread after
				// the messages queued before it.
				appendMessages(Collections.singletonList("Processed objects: " + processedObjects.size()));
			}
		}

		/**
		 * The window's close box: before the end it cancels, after it closes.
		 */
		void closeRequested() {
			if (ended) {
				close();
			} else {
				cancel();
			}
		}

		/**
		 * Cancel takes effect once. The window stays open until the process ends and reports it.
		 */
		private void cancel() {
			cancelled = true;
			cancelButton.setEnabled(false);
		}

		/**
		 * Reached only after the end: from the Close button, which endProcess enables, or from the
		 * close box once ended is set.
		 */
		private void close() {
			closeAction.run();
		}
	}
}
