package obvatia.bl.session;

import obvatia.dal.session.DBToolUtils;
import obvatia.dal.session.FileComparator;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.IProgressListener;
import obvatia.util.PropertiesChecked;
import obvatia.util.ServerPropertiesImpl;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The database update tool of the server console: runs SQL scripts, one after the other, against
 * the database of application.properties (DBDriver, DBURL) as the database user the console asks
 * for. A script is read as SQL*Plus reads it: a statement ends with ';' at the end of a line, a
 * PL/SQL unit or block (CREATE ... PACKAGE/PROCEDURE/FUNCTION/TRIGGER/TYPE, DECLARE, BEGIN) with a
 * line holding only '/', EXEC runs a procedure, and the SQL*Plus commands (SET, SPOOL, PROMPT,
 * WHENEVER, ...) are skipped; anonymous blocks run as calls. Each script runs in one transaction
 * that is committed at its end, and writes what each statement did into a log of its name in the
 * scripts folder (&lt;script&gt;.log). The error code, script and log of the run are kept for the
 * console.
 */
public class UpdateDBTool {

	/**
	 * Update type: the first failing statement stops the run; its script is rolled back and the
	 * scripts after it do not run.
	 */
	public static final int UPDATE_TYPE_STOP_ON_ERROR = 0;

	/**
	 * Update type: a failing statement is logged and the script goes on with the next one, as
	 * SQL*Plus does by default; the run reports the first failure at its end.
	 */
	public static final int UPDATE_TYPE_CONTINUE_ON_ERROR = 1;

	/**
	 * The name of a conversion script starts with this, e.g. ConversionScript_1_Customers.sql.
	 */
	public static final String CONVERSION_SCRIPT_PREFIX = "ConversionScript_";

	private static final String EXTENSION_SQL = ".sql";

	/**
	 * A statement starting this way runs on to a line holding only '/', because its body holds
	 * ';'. CREATE OR REPLACE PACKAGE BODY also matches, through PACKAGE.
	 */
	private static final Pattern PLSQL_START = Pattern.compile(
			"^(CREATE\\s+(OR\\s+REPLACE\\s+)?((NON)?EDITIONABLE\\s+)?(PACKAGE|PROCEDURE|FUNCTION|TRIGGER|TYPE)\\b|DECLARE\\b|BEGIN\\b)",
			Pattern.CASE_INSENSITIVE);

	/**
	 * A "--" comment after the ';' that ends a statement, with no quote in it.
	 */
	private static final Pattern TRAILING_COMMENT = Pattern.compile("(?<=;)\\s*--[^']*$");

	/**
	 * These statements go through prepareCall, not Statement.execute.
	 */
	private static final Pattern ANONYMOUS_BLOCK = Pattern.compile("^(DECLARE|BEGIN)\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * SET TRANSACTION, SET ROLE and SET CONSTRAINT(S) are SQL, so they run even though SET is in
	 * SQLPLUS_COMMANDS.
	 */
	private static final Pattern SQL_SET = Pattern.compile("^SET\\s+(TRANSACTION|ROLE|CONSTRAINTS?)\\b", Pattern.CASE_INSENSITIVE);

	/**
	 * Compared with the upper-cased first word of the line a statement starts on. A match skips
	 * only that line.
	 */
	private static final List<String> SQLPLUS_COMMANDS = Arrays.asList("SET", "SPOOL", "PROMPT", "REM", "REMARK", "EXIT", "QUIT",
			"WHENEVER", "SHOW", "DEFINE", "UNDEFINE", "COLUMN", "COL", "TTITLE", "BTITLE", "PAUSE", "CONNECT", "CONN", "DISCONNECT",
			"HOST", "ACCEPT", "VARIABLE", "VAR", "PRINT", "CLEAR", "BREAK", "COMPUTE", "TIMING");

	private final String dbUser;

	private final String dbPassword;

	private final File sqlScriptsDir;

	private final int dbUpdateType;

	/**
	 * Read by the getters, possibly from another thread while a run goes on.
	 */
	private volatile int errorCode = 0;

	private volatile String scriptName = "";

	private volatile String logName = "";

	/**
	 * @param dbUpdateType
	 *            {@link #UPDATE_TYPE_STOP_ON_ERROR} or {@link #UPDATE_TYPE_CONTINUE_ON_ERROR}; any
	 *            other value stops on the first error
	 */
	public UpdateDBTool(String dbUser, String dbPassword, File sqlScriptsDir, int dbUpdateType) {
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
		this.sqlScriptsDir = sqlScriptsDir;
		this.dbUpdateType = dbUpdateType;
	}

	/**
	 * @return the conversion scripts in the scripts folder, in the order they are to run (by their
	 *         script numbers, else by name); empty when there are none. What was found is written
	 *         into the server log.
	 */
	public List<File> getConversionScriptsToRun() {
		// listFiles gives null when the folder is missing or cannot be read. The prefix is matched
		// case-sensitively, the extension is not.
		File[] files = sqlScriptsDir.listFiles(file -> file.isFile() && file.getName().startsWith(CONVERSION_SCRIPT_PREFIX)
				&& file.getName().toLowerCase(Locale.ROOT).endsWith(EXTENSION_SQL));
		List<File> scripts = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
		Collections.sort(scripts, new FileComparator());
		ExceptionHandlerServer.addToLogOnly(scripts.size() + " conversion script(s) (" + CONVERSION_SCRIPT_PREFIX + "*" + EXTENSION_SQL
				+ ") found in " + sqlScriptsDir + ": " + scripts.stream().map(File::getName).collect(Collectors.joining(", ")), 3);
		return scripts;
	}

	/**
	 * Runs the scripts in their order. The progress listener (may be null) gets one unit per
	 * script; closing it stops the run before the next script.
	 *
	 * @param moveCompletedScripts
	 *            moves each script that ran without an error into the completed scripts folder
	 * @throws ServerArchipelException
	 *             when a script failed, with the script and the first error; getErrorCode,
	 *             getScriptName and getLogName then tell which
	 */
	public void executeScripts(List<File> scripts, IProgressListener progress, boolean moveCompletedScripts)
			throws ServerArchipelException {
		// Reset first, so the getters show the run in progress and nothing from an earlier run.
		errorCode = DBToolUtils.SCRIPT_IN_PROGRESS;
		scriptName = "";
		logName = "";
		ServerArchipelException firstFailure = null;
		int firstErrorCode = 0;
		String firstScriptName = null;
		String firstLogName = null;
		if (progress != null) {
			progress.startProcess();
		}
		boolean ended = false;
		// One connection serves all scripts. With autocommit off, runScript's commit or rollback
		// bounds each script's transaction.
		try (Connection con = openConnection()) {
			con.setAutoCommit(false);
			for (int i = 0; i < scripts.size(); i++) {
				File script = scripts.get(i);
				// Cancellation is only checked between scripts; a script that has started runs to
				// its end.
				if (progress != null && progress.isProcessCancelled()) {
					ExceptionHandlerServer.addToLogOnly("Database update cancelled before " + script.getName(), 3);
					break;
				}
				if (progress != null) {
					// The bar is set to i before the script and to i + 1 after it. With 3 scripts
					// it goes 0, 1, 1, 2, 2, 3.
					progress.setCurrentNoOfUnitsBar(i);
					progress.appendMessagesToWindow(Collections.singletonList(script.getName()));
				}
				scriptName = script.getName();
				File log = getLogFile(script);
				logName = log.getPath();
				ScriptResult result = runScript(con, script, log);
				if (progress != null) {
					progress.setCurrentNoOfUnitsBar(i + 1);
				}
				if (result.errors == 0) {
					ExceptionHandlerServer.addToLogOnly("Script " + script.getName() + " run by " + dbUser + ": " + result.statements
							+ " statement(s)", 3);
					if (moveCompletedScripts) {
						DBToolUtils.moveOldScripts(Collections.singletonList(script));
					}
					continue;
				}
				// Only the first failure is kept. In continue mode, later failing scripts still
				// run but do not replace it.
				if (firstFailure == null) {
					firstErrorCode = result.firstErrorCode;
					firstScriptName = script.getName();
					firstLogName = log.getPath();
					firstFailure = new ServerArchipelException("Script " + script.getName() + " failed with " + result.errors
							+ " error(s), see " + log.getName(), result.firstErrorMessage);
				}
				// Any other type value stops here, as UPDATE_TYPE_STOP_ON_ERROR does.
				if (dbUpdateType != UPDATE_TYPE_CONTINUE_ON_ERROR) {
					break;
				}
			}
			ended = true;
		} catch (SQLException ex) {
			errorCode = ex.getErrorCode() != 0 ? ex.getErrorCode() : -1;
			throw new ServerArchipelException("Cannot connect to the database as " + dbUser, ex.getMessage(), ex);
		} finally {
			// Reached without ended after a ServerArchipelException or a runtime exception. -1
			// keeps the code from staying in progress, and a code set by the catch is kept.
			if (!ended && errorCode == DBToolUtils.SCRIPT_IN_PROGRESS) {
				errorCode = -1;
			}
			if (progress != null) {
				progress.endProcess();
			}
		}
		// In continue mode the loop has overwritten scriptName and logName with later scripts, so
		// the first failure's values are put back.
		if (firstFailure != null) {
			errorCode = firstErrorCode;
			scriptName = firstScriptName;
			logName = firstLogName;
			throw firstFailure;
		}
		// Also reached when the run was cancelled; the scripts not run are not reported as errors.
		errorCode = 0;
	}

	/**
	 * @return 0 when the last run had no error, DBToolUtils.SCRIPT_IN_PROGRESS while it runs, else
	 *         the database error code of its first error (-1 when there was none, e.g. an
	 *         unreadable script)
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the name of the script that failed, else of the last one run
	 */
	public String getScriptName() {
		return scriptName;
	}

	/**
	 * @return the path of the log of {@link #getScriptName()}; empty before a script ran
	 */
	public String getLogName() {
		return logName;
	}

	/**
	 * A DBDriver class is instantiated and used directly, without DriverManager registration. If
	 * it is not a java.sql.Driver, DriverManager is used instead.
	 */
	private Connection openConnection() throws SQLException, ServerArchipelException {
		PropertiesChecked properties = ServerPropertiesImpl.getInstance().getPropertiesFile();
		String url = properties.getProperty("DBURL");
		if (url == null || url.isEmpty()) {
			throw new ServerArchipelException("No database (DBURL) in application.properties");
		}
		Properties credentials = new Properties();
		credentials.setProperty("user", dbUser);
		credentials.setProperty("password", dbPassword);
		String driverClass = properties.getProperty("DBDriver", "");
		if (!driverClass.isEmpty()) {
			try {
				Object factory = Class.forName(driverClass).getDeclaredConstructor().newInstance();
				if (factory instanceof Driver) {
					Connection con = ((Driver) factory).connect(url, credentials);
					// By the JDBC contract, Driver.connect gives null when the URL is not for that
					// driver.
					if (con == null) {
						throw new ServerArchipelException("The driver " + driverClass + " does not take the URL " + url);
					}
					return con;
				}
			} catch (ReflectiveOperationException ex) {
				throw new ServerArchipelException("Cannot load the database driver " + driverClass, ex.getMessage(), ex);
			}
		}
		return DriverManager.getConnection(url, credentials);
	}

	/**
	 * Example: "Conversion Script 2.SQL" gives "Conversion_Script_2.log" in the scripts folder.
	 */
	private File getLogFile(File script) {
		String name = script.getName();
		if (name.toLowerCase(Locale.ROOT).endsWith(EXTENSION_SQL)) {
			name = name.substring(0, name.length() - EXTENSION_SQL.length());
		}
		return new File(sqlScriptsDir, name.replace(' ', '_') + ".log");
	}

	/**
	 * Runs the statements of the script and commits them; with the stop-on-error type, the first
	 * failing statement ends the script and rolls it back.
	 */
	private ScriptResult runScript(Connection con, File script, File log) throws ServerArchipelException {
		ScriptResult result = new ScriptResult();
		if (log.getParentFile() != null) {
			log.getParentFile().mkdirs();
		}
		// newBufferedWriter with no options creates or truncates the file, so a rerun replaces the
		// script's log.
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(log.toPath(), StandardCharsets.UTF_8))) {
			out.println("Script " + script.getPath());
			out.println("Run by " + dbUser + " at " + new Date());
			out.println();
			List<ScriptStatement> statements;
			// An unreadable script counts as one error with code -1, and none of its statements
			// run.
			try {
				statements = parse(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
			} catch (IOException ex) {
				out.println("ERROR: cannot read the script: " + ex.getMessage());
				result.fail(-1, ex.toString());
				return result;
			}
			try (Statement stmt = con.createStatement()) {
				for (ScriptStatement statement : statements) {
					result.statements++;
					out.println("[line " + statement.line + "] " + abbreviate(statement.sql));
					try {
						if (ANONYMOUS_BLOCK.matcher(statement.sql).find()) {
							try (CallableStatement call = con.prepareCall(statement.sql)) {
								call.execute();
							}
							out.println("OK");
						} else {
							boolean hasResultSet = stmt.execute(statement.sql);
							// -1 for a query, so the log shows "OK" without a row count.
							int count = hasResultSet ? -1 : stmt.getUpdateCount();
							out.println(count >= 0 ? "OK, " + count + " row(s)" : "OK");
						}
					} catch (SQLException ex) {
						out.println("ERROR " + ex.getErrorCode() + ": " + ex.getMessage());
						result.fail(ex.getErrorCode() != 0 ? ex.getErrorCode() : -1, ex.getMessage());
						// Only this script's statements are rolled back; the scripts before it are
						// already committed.
						if (dbUpdateType != UPDATE_TYPE_CONTINUE_ON_ERROR) {
							con.rollback();
							out.println();
							out.println("Stopped at the error; the script was rolled back.");
							return result;
						}
					}
				}
				// In continue mode the statements that succeeded are committed even when others
				// failed.
				con.commit();
				out.println();
				out.println(result.statements + " statement(s), " + result.errors + " error(s); committed.");
			} catch (SQLException ex) {
				out.println("ERROR " + ex.getErrorCode() + ": " + ex.getMessage());
				result.fail(ex.getErrorCode() != 0 ? ex.getErrorCode() : -1, ex.getMessage());
				try {
					con.rollback();
				} catch (SQLException rollbackEx) {
					out.println("Rollback failed: " + rollbackEx.getMessage());
				}
			}
		} catch (IOException ex) {
			throw new ServerArchipelException("Cannot write the log " + log, ex.getMessage(), ex);
		}
		return result;
	}

	/**
	 * Whitespace runs become one space; at most 200 characters are kept, followed by "...".
	 */
	private static String abbreviate(String sql) {
		String text = sql.replaceAll("\\s+", " ").trim();
		return text.length() > 200 ? text.substring(0, 200) + "..." : text;
	}

	/**
	 * Splits a script into the statements to run, as described at the class.
	 */
	static List<ScriptStatement> parse(String script) {
		List<ScriptStatement> statements = new ArrayList<>();
		StringBuilder current = new StringBuilder();
		int startLine = 0;
		boolean block = false;
		boolean comment = false;
		String[] lines = script.split("\r?\n", -1);
		for (int i = 0; i < lines.length; i++) {
			String line = lines[i];
			String trimmed = line.trim();
			if (current.length() == 0) {
				if (comment) {
					comment = !trimmed.contains("*/");
					continue;
				}
				// A lone '/' after a statement ended by ';' is ignored, so the statement does not
				// run twice.
				if (trimmed.isEmpty() || trimmed.startsWith("--") || "/".equals(trimmed)) {
					continue;
				}
				if (trimmed.startsWith("/*")) {
					comment = !trimmed.substring(2).contains("*/");
					continue;
				}
				String command = firstWord(trimmed);
				if ("EXEC".equals(command) || "EXECUTE".equals(command)) {
					// "EXEC pkg.proc(1);" becomes "BEGIN pkg.proc(1); END;". The call must fit on
					// that line, and a bare EXEC adds nothing.
					String call = stripSemicolon(trimmed.substring(trimmed.indexOf(' ') < 0 ? trimmed.length() : trimmed.indexOf(' ')).trim());
					if (!call.isEmpty()) {
						statements.add(new ScriptStatement(i + 1, "BEGIN " + call + "; END;"));
					}
					continue;
				}
				// '@' lines run other scripts in SQL*Plus; here they are skipped.
				if (trimmed.startsWith("@") || (SQLPLUS_COMMANDS.contains(command) && !SQL_SET.matcher(trimmed).find())) {
					continue;
				}
				startLine = i + 1;
				// Only the first line decides whether this is a PL/SQL unit or block.
				block = PLSQL_START.matcher(trimmed).find();
			}
			if (block) {
				// Inside a block, ';' never ends the statement. The text keeps its lines,
				// including the final "END;".
				if ("/".equals(trimmed)) {
					statements.add(new ScriptStatement(startLine, current.toString().trim()));
					current.setLength(0);
					block = false;
				} else {
					current.append(line).append('\n');
				}
				continue;
			}
			// Removes a comment after the last ';', so "INSERT ...; -- note" still ends there. A
			// comment holding a quote stays, and such a line does not end the statement.
			String code = TRAILING_COMMENT.matcher(trimmed).replaceFirst("");
			if ("/".equals(trimmed)) {
				statements.add(new ScriptStatement(startLine, current.toString().trim()));
				current.setLength(0);
			} else if (code.endsWith(";")) {
				// The ending ';' is a script terminator, not part of the SQL sent to the driver.
				current.append(stripSemicolon(code));
				statements.add(new ScriptStatement(startLine, current.toString().trim()));
				current.setLength(0);
			} else {
				current.append(line).append('\n');
			}
		}
		// A last statement with no ';' or '/' still runs, and so does an unterminated block.
		if (current.toString().trim().length() > 0) {
			statements.add(new ScriptStatement(startLine, current.toString().trim()));
		}
		return statements;
	}

	private static String firstWord(String line) {
		int end = 0;
		while (end < line.length() && (Character.isLetter(line.charAt(end)) || line.charAt(end) == '_')) {
			end++;
		}
		return line.substring(0, end).toUpperCase(Locale.ROOT);
	}

	/**
	 * Removes every trailing ';' and the spaces before each: "x ; ;" gives "x".
	 */
	private static String stripSemicolon(String text) {
		String result = text;
		while (result.endsWith(";")) {
			result = result.substring(0, result.length() - 1).trim();
		}
		return result;
	}

	/**
	 * A statement of a script and the line it starts on.
	 */
	static final class ScriptStatement {

		final int line;

		final String sql;

		ScriptStatement(int line, String sql) {
			this.line = line;
			this.sql = sql;
		}
	}

	/**
	 * What running one script gave.
	 */
	private static final class ScriptResult {

		int statements;

		int errors;

		int firstErrorCode;

		String firstErrorMessage;

		/**
		 * Counts every error but keeps the code and message of the first only.
		 */
		void fail(int code, String message) {
			if (errors == 0) {
				firstErrorCode = code;
				firstErrorMessage = message;
			}
			errors++;
		}
	}
}
