/*
 * Static helpers for running SQL update scripts: they turn script file names into sortable
 * numbers, script numbers and version strings, move finished scripts into the completed-scripts
 * folder, report a failed script through the log and Swing dialogs, and locate package script
 * files that may carry the server version. Name parsing failures surface as
 * ServerArchipelException.
 */
package obvatia.dal.session;

import obvatia.bl.Version;
import obvatia.bl.VersionDto;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.FrameServer;
import obvatia.forms.LogViewer;
import obvatia.util.ABSFolders;
import obvatia.util.ABSStringUtils;
import obvatia.util.DlgError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DBToolUtils
{
	/**
	 * handleScriptError treats this code, like 0, as no failure.
	 */
	public static final int SCRIPT_IN_PROGRESS = -999999;
	public static final int TYPE_SCRIPT_OTHER = 1;
	public static final int TYPE_SCRIPT_PLSQL_EXPORT = 2;
	public static final int TYPE_SCRIPT_SYSTEM_SETTING = 3;
	public static final int TYPE_SCRIPT_UPDATE_SCRIPT = 4;
	public static final int TYPE_SCRIPT_CUSTOMER_SPECIAL = 5;
	public static final int TYPE_SCRIPT_CUSTOMER_OBJECTS = 6;

	private static final Logger log = LogManager.getLogger();

	/**
	 * Appended by getPackageFileName to both candidate file names.
	 */
	final static String EXTENSION_SQL = ".sql";

	private DBToolUtils()
	{
	}

	/*
	 * Converts a script name like Script_1.74.8.5_Name.sql to a number that can be
	 * sorted numerically. Script number 99 (e.g. 1.74.8.99) is mapped to 999.
	 */
	public static long convertScriptNameToNumber(String scriptName) throws ServerArchipelException
	{
		String scriptNumber = null;
		long res = 0;
		boolean isUpdateScript = false;
		try
		{
			final String[] parts = scriptName.split("_");
			final String part2 = parts[1];
			// parts[0] can be like "Script", or "ExternalScript", or "SpecialScript", ...
			isUpdateScript = "Script".equals(parts[0]);
			final String[] subparts = part2.split("\\.");
			// Too few dot parts is not an error: -1 is returned, which FileComparator treats as
			// not numeric.
			if (subparts.length < 4)
			{
				return -1;
			}
			final int no = Integer.parseInt(subparts[3]);
			scriptNumber = subparts[0] + ABSStringUtils.LeftPad(subparts[1], 3, '0') + ABSStringUtils.LeftPad(subparts[2], 3, '0') + (no == 99 ? "999" : ABSStringUtils.LeftPad(subparts[3], 3, '0'));
			res = Long.parseLong(scriptNumber);
		} catch (final Exception ex)
		{
			// log only update script conversion problems
			String str = "";
			if (isUpdateScript)
			{
				str = "Can not convert script " + scriptName + " to number.";
				ExceptionHandlerServer.addToLog(str, 3);
			}
			// Non-update scripts are rethrown with an empty message and no log entry.
			throw new ServerArchipelException(str);
		}
		return res;

	}

	/**
	 * Only "Script_" names, using the second part, and "SpecialScript_" names, using the third,
	 * are accepted; the result is the second-to-last dot piece of that part. Example:
	 * "SpecialScript_X_1.74.8.99.sql" gives "1.74.8.99.sql", pieces 1, 74, 8, 99, sql, so "99" is
	 * read and becomes 999. Other prefixes, short names or non-numeric pieces are logged and
	 * rethrown.
	 */
	public static int getScriptNumberFromScriptFileName(String scriptName) throws ServerArchipelException
	{
		int res = 0;
		try
		{
			String[] subparts = null;
			final String[] parts = scriptName.split("_");
			if ("Script".equals(parts[0]))
			{
				subparts = parts[1].split("\\.");
			}
			if ("SpecialScript".equals(parts[0]))
			{
				subparts = parts[2].split("\\.");
			}
			if (subparts == null)
			{
				throw new ServerArchipelException("");
			}
			// special script like 1.74.8.99 will have script number 999.
			res = Integer.parseInt(subparts[subparts.length - 2]) == 99 ? 999 : Integer.parseInt(subparts[subparts.length - 2]);
		} catch (final Exception ex)
		{
			final String errorStr = "Can not get script number for " + scriptName;
			ExceptionHandlerServer.addToLog(errorStr, 3);
			throw new ServerArchipelException(errorStr, ex);
		}
		return res;
	}

	public static String getScriptVersionFromScriptFileName(String scriptName) throws ServerArchipelException
	{
		String res;
		try
		{
			// 95 and 46 are the char codes of '_' and '.'; the dot search starts five characters
			// from the end, past a four-character extension such as ".sql". Example:
			// "SpecialScript_X_1.74.8.99.sql" yields the text after the last '_' up to the dot
			// before "99", giving "1.74.8". If that dot lies before the last '_', substring throws
			// and the error is wrapped.
			res = scriptName.substring(scriptName.lastIndexOf(95) + 1, scriptName.lastIndexOf(46, scriptName.length() - 5));
		} catch (final Exception ex)
		{
			final String errorStr = "Can not get version for " + scriptName;
			ExceptionHandlerServer.addToLog(errorStr, 3);
			throw new ServerArchipelException(errorStr, ex);
		}
		return res;
	}

	/**
	 * Moves each file into the completed-scripts folder by renaming, stopping at the first
	 * failure; files moved earlier stay moved. The target path is the folder string with the file
	 * name appended directly.
	 */
	public static void moveOldScripts(final List<File> oldScripts) throws ServerArchipelException
	{
		if ((oldScripts == null) || oldScripts.isEmpty())
		{
			return;
		}

		File oldScript;
		File renameToScript;
		boolean isFileRenamed;

		final Iterator<File> itt = oldScripts.iterator();

		/*
		 * While iterating list of scripts, move all scripts into "Completed Scripts"
		 * folder
		 */
		while (itt.hasNext())
		{
			oldScript = itt.next();

			renameToScript = new File(ABSFolders.getInstance().getSQLScriptsCompletedFolder() + oldScript.getName());

			// Check if there is a file with the same name in "Completed Scripts" folder and
			// delete it
			if (renameToScript.exists() && !renameToScript.getAbsolutePath().equals(oldScript.getAbsolutePath()))
			{
				// Reached only when a different file already has the target name; the path check
				// keeps a script that already sits in the completed folder from being deleted
				// before it is renamed onto itself.
				try
				{
					Files.delete(renameToScript.toPath());
				} catch (IOException e)
				{
					throw new ServerArchipelException("Error deleting file " + renameToScript + " in 'Completed Scripts' folder.", e);
				}
			}

			isFileRenamed = oldScript.renameTo(renameToScript);
			if (isFileRenamed)
			{
				continue;
			}
			/*
			 * If file renaming fails, throw exception
			 */
			throw new ServerArchipelException("Error moving file " + oldScript + " to 'Completed Scripts' folder.");
		}
	}

	/**
	 * Any exception thrown while reporting is printed to standard error instead of propagating.
	 */
	public static void handle(Exception exc)
	{
		try
		{
			ExceptionHandlerServer.handle(exc, " ");
		} catch (Exception x)
		{
			x.printStackTrace();
		}
	}

	/**
	 * Does nothing for codes 0 and SCRIPT_IN_PROGRESS. Otherwise it opens the log viewer when a
	 * log name is given, with spaces replaced by underscores, records and shows the error, and
	 * finally makes the main frame visible when one exists.
	 */
	public static void handleScriptError(Exception ex, int thisErrorCode, String thisScriptName, String thisLogName)
	{
		if ((thisErrorCode != 0) && (thisErrorCode != SCRIPT_IN_PROGRESS)) // the execution was not OK
		{
			// open log
			if (!"".equals(thisLogName))
			{
				// log exists
				new LogViewer(FrameServer.getInstance(), thisLogName.replace(' ', '_'), null);
			}
			// write the message into the log
			if (ex instanceof ServerArchipelException)
			{
				// ServerArchipelException errors are logged with both messages and shown in the
				// error dialog; any other exception, including null, gets a generic dialog and log
				// line naming the script.
				ExceptionHandlerServer.addToLog(((ServerArchipelException) ex).getMessage() + "\tError: "
														+ ((ServerArchipelException) ex).getOriginalMessage(),
												true,
												3,
												true);

				new DlgError(FrameServer.getInstance(), (ServerArchipelException) ex);
			} else
			{
				JOptionPane.showMessageDialog(FrameServer.getInstance(),
												"Unexpected exception.\nFail to run " + thisScriptName + ".",
												"Error",
												JOptionPane.ERROR_MESSAGE);
				log.error("Unexpected exception.\nFail to run " + thisScriptName + '.');
			}
			if (FrameServer.getInstance() != null)
			{
				FrameServer.getInstance().setVisible(true);
			}
		}
	}

	/*
	 * If the hash is mapped to a revision number, return that number instead of
	 * the hash
	 */
	public static String getServerVersionHash(VersionDto serverVersion)
	{
		// A hash with a revision entry returns that revision as text; an unmapped hash is returned
		// unchanged.
		if (Version.getHashToRevision().get(serverVersion.getHash()) != null)
		{
			return "" + Version.getHashToRevision().get(serverVersion.getHash());
		}
		return serverVersion.getHash();
	}

	/**
	 * Tries the plain name first, then the version-tagged name, returning null when neither
	 * exists. Example: package "PKG" with revision 123 tries "PKG.sql", then "PKG.123.sql".
	 */
	public static File getPackageFileName(String packageName, File fileLocation, VersionDto serverVersion)
	{
		File scriptToRun = new File(fileLocation, packageName + EXTENSION_SQL);

		if (scriptToRun.exists())
		{
			return scriptToRun;
		}

		scriptToRun = new File(fileLocation, packageName + "." + getServerVersionHash(serverVersion) + EXTENSION_SQL);

		if (scriptToRun.exists())
		{
			return scriptToRun;
		} else
		{
			return null;
		}
	}

}
