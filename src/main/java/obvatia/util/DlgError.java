package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The error dialog of the server console: the message, and the details (the original message of
 * the error) behind a Details button. The dialog is modal and the call returns when it is closed.
 * A program without a screen (the server running headless) shows no dialog; the error is written
 * to the log instead.
 */
public class DlgError {

	private static final Logger logger = LogManager.getLogger();

	/**
	 * An error dialog that shows nothing until showDialogError is called.
	 */
	public DlgError() {
	}

	/**
	 * Shows the message and its details at once.
	 */
	public DlgError(Frame parentFrame, String message, String details) {
		showDialogError(null, parentFrame, message, details);
	}

	/**
	 * Shows the exception's message, with its original message as details, at once.
	 */
	public DlgError(Frame parentFrame, ServerArchipelException exception) {
		this(parentFrame, exception.getMessage(), exception.getOriginalMessage());
	}

	/**
	 * Shows the dialog over the parent dialog, or the parent frame when there is no parent dialog,
	 * and waits until it is closed.
	 */
	public void showDialogError(Dialog parentDialog, Frame parentFrame, String message, String details) {
		// Without a screen, Swing cannot create a window. The message goes to the log instead, and
		// blank details are left out.
		if (GraphicsEnvironment.isHeadless()) {
			logger.error("{}{}", message == null ? "" : message,
					details == null || details.trim().isEmpty() ? "" : " - Details: " + details.trim());
			return;
		}
		// A parent dialog wins over the frame. With neither, the dialog has no owner and is
		// centred on the screen.
		Window owner = parentDialog != null ? parentDialog : parentFrame;
		Runnable show = () -> createDialog(owner, message, details).setVisible(true);
		// Swing components must be built on the event dispatch thread. invokeAndWait cannot be
		// called from that thread, so there the dialog is shown directly.
		if (SwingUtilities.isEventDispatchThread()) {
			show.run();
			return;
		}
		try {
			// Blocks the calling thread until the modal dialog is closed.
			SwingUtilities.invokeAndWait(show);
		} catch (InterruptedException ex) {
			// Keeps the interrupt for the caller; the call stops waiting but the dialog may still
			// be open.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException ex) {
			// An error raised while building or showing the dialog arrives wrapped. Its cause is
			// logged so the message is not lost.
			logger.error("The error dialog could not be shown for: {}", message, ex.getCause());
		}
	}

	private static JDialog createDialog(Window owner, String message, String details) {
		// APPLICATION_MODAL blocks input to every window of the program, so setVisible(true)
		// returns only when this dialog closes.
		JDialog dialog = new JDialog(owner, "Error", Dialog.ModalityType.APPLICATION_MODAL);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		JTextArea messageArea = new JTextArea(message == null ? "" : message.trim());
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setOpaque(false);
		// The column count sets the preferred width, so a long message wraps instead of widening
		// the dialog.
		messageArea.setColumns(40);
		messageArea.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));

		JPanel top = new JPanel(new BorderLayout());
		top.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		top.add(new JLabel(UIManager.getIcon("OptionPane.errorIcon")), BorderLayout.WEST);
		top.add(messageArea, BorderLayout.CENTER);

		JTextArea detailsArea = new JTextArea(details == null ? "" : details.trim());
		detailsArea.setEditable(false);
		detailsArea.setLineWrap(true);
		detailsArea.setWrapStyleWord(true);
		JScrollPane detailsPane = new JScrollPane(detailsArea);
		detailsPane.setPreferredSize(new Dimension(480, 160));
		detailsPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 12, 0, 12),
				detailsPane.getBorder()));
		detailsPane.setVisible(false);

		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dialog.dispose());
		JButton toggle = new JButton("Details >>");
		// Without details the button is disabled, so an empty pane cannot be opened.
		toggle.setEnabled(!detailsArea.getText().isEmpty());
		toggle.addActionListener(e -> {
			detailsPane.setVisible(!detailsPane.isVisible());
			toggle.setText(detailsPane.isVisible() ? "Details <<" : "Details >>");
			// Packs again so the dialog grows and shrinks with the details pane.
			dialog.pack();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(toggle);
		buttons.add(ok);

		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(detailsPane, BorderLayout.CENTER);
		bottom.add(buttons, BorderLayout.SOUTH);

		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(top, BorderLayout.CENTER);
		dialog.getContentPane().add(bottom, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(owner);
		return dialog;
	}
}
