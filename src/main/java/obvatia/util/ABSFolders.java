package obvatia.util;

import obvatia.exceptions.ServerArchipelException;

import java.io.File;

/**
 * The working folders of the program, all below one base folder:
 * <ul>
 * <li>log/ - error log, process logs, thread dumps, diagnostics and the rolling log files;</li>
 * <li>config/ - application.properties and the other settings files;</li>
 * <li>printjobs/&lt;plant code&gt;/ - text print files per plant, printjobs/users/&lt;user&gt;/
 * those of the user running the program;</li>
 * <li>sqlscripts/ - database scripts for the admin tool, sqlscripts/completed/ those already
 * run.</li>
 * </ul>
 * The base folder is the install folder given to initFolderSettings(String), otherwise the system
 * property obvatia.home, otherwise the working directory. Every folder path ends with the file
 * separator, so a file name can be appended directly.
 */
public class ABSFolders {

	/** System property that names the base folder. */
	private static final String HOME_PROPERTY = "obvatia.home";

	/**
	 * The last object constructed, not only the one getInstance created.
	 */
	private static ABSFolders instance;

	private String baseFolder;

	/**
	 * Folders below the default base folder. The new object becomes the one getInstance returns.
	 */
	public ABSFolders() {
		// The base folder is set before the object is published, so getInstance never returns an
		// object without a base folder.
		setBaseFolder(getDefaultBaseFolder());
		// The class lock is the same one the static synchronized getInstance holds.
		synchronized (ABSFolders.class) {
			instance = this;
		}
	}

	/**
	 * The folders of the program; created with the default base folder on first use.
	 */
	public static synchronized ABSFolders getInstance() {
		if (instance == null) {
			// The constructor stores the new object in instance, so the result of this expression
			// is not needed.
			new ABSFolders().initFolderSettings();
		}
		return instance;
	}

	/**
	 * Uses the default base folder and creates the log and config folders when missing.
	 */
	public void initFolderSettings() {
		// Any install folder given earlier is replaced by the default again.
		setBaseFolder(getDefaultBaseFolder());
		createFolders();
	}

	/**
	 * Uses the install folder as base folder and creates the log and config folders when missing.
	 *
	 * @throws ServerArchipelException when the install folder does not exist or is no folder
	 */
	public void initFolderSettings(String installFolder) throws ServerArchipelException {
		// Trimmed; a relative path is made absolute against the working directory below.
		File dir = installFolder == null ? null : new File(installFolder.trim());
		if (dir == null || !dir.isDirectory()) {
			throw new ServerArchipelException("Install folder not found: " + installFolder);
		}
		setBaseFolder(dir.getAbsolutePath());
		createFolders();
	}

	/**
	 * The folder of the error log, the process logs and the diagnostics.
	 */
	public String getLogFolder() {
		return folder("log");
	}

	/**
	 * The folder of the rolling log files that log4j writes; it is the log folder.
	 */
	public String getLogFolderNEW() {
		// Same path as getLogFolder.
		return folder("log");
	}

	/**
	 * The folder of the settings files.
	 */
	public String getConfigFolder() {
		return folder("config");
	}

	/**
	 * The print jobs folder of the plant, created when missing.
	 */
	public String getPrintJobsFolder(String plantCode) {
		return createdFolder("printjobs", safeName(plantCode));
	}

	/**
	 * The print jobs folder of the user running the program, created when missing.
	 */
	public String getUserPrintJobsFolder() {
		// A missing or blank user name gives the folder "default".
		return createdFolder("printjobs", "users", safeName(System.getProperty("user.name")));
	}

	/**
	 * The folder of the database scripts the admin tool runs.
	 */
	public String getSQLScriptsFolder() {
		return folder("sqlscripts");
	}

	/**
	 * The folder the admin tool moves scripts into once they have run, created when missing.
	 */
	public String getSQLScriptsCompletedFolder() {
		return createdFolder("sqlscripts", "completed");
	}

	private static String getDefaultBaseFolder() {
		String home = System.getProperty(HOME_PROPERTY);
		// A blank property counts as missing.
		if (home == null || home.trim().isEmpty()) {
			home = System.getProperty("user.dir");
		}
		return new File(home.trim()).getAbsolutePath();
	}

	/**
	 * Synchronized so a base folder set in one thread is seen by the others.
	 */
	private synchronized void setBaseFolder(String folder) {
		this.baseFolder = folder;
	}

	private synchronized String getBaseFolder() {
		return baseFolder;
	}

	private void createFolders() {
		// mkdirs also creates a missing base folder and leaves existing folders as they are.
		new File(getLogFolder()).mkdirs();
		new File(getConfigFolder()).mkdirs();
	}

	private String folder(String... names) {
		StringBuilder sb = new StringBuilder(getBaseFolder());
		for (String name : names) {
			// No second separator after a root base such as "/" or "C:\"; base "/opt/obv" and
			// "log" give "/opt/obv/log/".
			if (sb.charAt(sb.length() - 1) != File.separatorChar) {
				sb.append(File.separatorChar);
			}
			sb.append(name);
		}
		return sb.append(File.separatorChar).toString();
	}

	private String createdFolder(String... names) {
		String path = folder(names);
		// Checked on every call, so a folder removed at run time is made again.
		new File(path).mkdirs();
		return path;
	}

	private static String safeName(String name) {
		if (name == null || name.trim().isEmpty()) {
			return "default";
		}
		// Characters not allowed in Windows file names become '_', for example "A/B:1" gives
		// "A_B_1".
		return name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
	}
}
