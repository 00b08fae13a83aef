/*
 * Shows a modal, read-only dialog with a file's contents, loaded through a file: URL, or with
 * given text, in a scrollable monospaced pane. Each constructor stores its inputs, builds the view
 * in jbInit, centres the dialog on its owner and shows it. If the file can't be loaded, the error
 * is only logged. When text is given, it replaces any page that was loaded.
 */
package obvatia.forms;

import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class LogViewer extends JDialog {
	private transient ABSResourceBundle res = ABSResourceBundle.getBundle("FrameServer_Res");

	private String fileName;
	private String plainText;

	public LogViewer(JDialog parentDlg, String fileName, String text) {
		super(parentDlg, true);
		this.fileName = fileName;
		this.plainText = text;

		try {
			jbInit();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithDialog(ex, res.getString("msgFailDisplay") + " " + fileName);
		}
		setLocationRelativeTo(parentDlg);
		// Because the dialog is modal, showing it blocks, so the constructor returns only after
		// the user closes it.
		setVisible(true);
		pack();
	}

	public LogViewer(JFrame parentFrame, String fileName, String text) {
		super(parentFrame, true);
		this.fileName = fileName;
		this.plainText = text;

		try {
			jbInit();
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithDialog(ex, res.getString("msgFailDisplay") + " " + fileName);
		}
		setLocationRelativeTo(parentFrame);
		setVisible(true);
		pack();
	}

	private void jbInit() throws Exception {
		this.setTitle(res.getString("titleView") + " " + fileName);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		this.setSize(new Dimension(800, 600));

		JEditorPane editorPane = new JEditorPane();
		String url = "file:" + File.separatorChar + File.separatorChar + File.separatorChar + fileName;
		if (fileName != null) {
			try {
				editorPane.setPage(new URL(url));
			} catch (Exception ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "An exception has occurred while trying to access URL: "
						+ url);
				fileName = null;
			}
		}

		// setText runs after setPage, so given text wins over the loaded file.
		if (plainText != null) {
			editorPane.setText(plainText);
		}

		editorPane.setEditable(false);

		editorPane.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JScrollPane scrollPane = new JScrollPane(editorPane);

		contentPane.add(scrollPane);
	}
}
