package obvatia.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * The splash window the server console shows while it starts: a title, a "starting" text and a
 * running progress bar, centred on the screen and without frame decorations. It is shown by the
 * caller (setVisible) and hidden once the main window is up.
 */
public class StartScreen extends JFrame {

	private static final long serialVersionUID = 1L;

	public StartScreen() {
		super("Server console");
		// setUndecorated works only before the window is displayable, so it must stay ahead of any
		// pack or setVisible.
		setUndecorated(true);
		// With no frame, nothing should close the splash while the start runs, and keyboard close
		// requests are ignored.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		JLabel title = new JLabel("Server console", SwingConstants.CENTER);
		title.setFont(title.getFont().deriveFont(Font.BOLD, 22f));
		JLabel status = new JLabel("Starting, please wait...", SwingConstants.CENTER);
		JProgressBar progress = new JProgressBar();
		// Indeterminate, since the start reports no progress.
		progress.setIndeterminate(true);

		JPanel panel = new JPanel(new BorderLayout(0, 12));
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(24, 32, 24, 32)));
		panel.add(title, BorderLayout.NORTH);
		panel.add(status, BorderLayout.CENTER);
		panel.add(progress, BorderLayout.SOUTH);
		setContentPane(panel);

		setSize(420, 160);
		// With null the window is centred on the screen. It comes after setSize so the final size
		// is the one centred.
		setLocationRelativeTo(null);
	}
}
