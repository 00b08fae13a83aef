/*
 * Builds plain-text reports on database health for one database user: locked objects, blocking
 * sessions and recently active queries, each fetched from PDDatabaseHealthCheck. Every report
 * starts with an underlined title. An empty list adds a fixed sentence; otherwise each item adds
 * its own bordered two-column block, and a blank line follows. The label column is 20 characters
 * wide, while the value column is 30, 300 or 1000 wide depending on the report, and
 * printDelimitator draws borders of the same width. Exceptions from the data layer reach the
 * caller unchanged.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.GenericService;
import obvatia.bl.database.DTOLockedObject;
import obvatia.bl.database.DTOQuery;
import obvatia.dal.database.PDDatabaseHealthCheck;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSStringUtils;

import java.util.List;

import org.springframework.stereotype.Service;

import static java.lang.String.format;

@Service
public class DatabaseHealthCheckService extends GenericService {

    private PDDatabaseHealthCheck pdDatabaseHealthCheck;

    @SuppressWarnings("unused")
    public String getLockedObjects(String databaseUsername) throws ServerArchipelException {
        // isEmpty is called on the result directly, so the data layer must return a list, even an
        // empty one, and never null.
        List<DTOLockedObject> lockedObjects = pdDatabaseHealthCheck.getLockedObjects(databaseUsername);

        StringBuilder result = new StringBuilder("Locked Objects\n==============\n\n");
        if (lockedObjects.isEmpty())
            result.append("There are no locked objects on the database.\n\n");
        else {
            for (DTOLockedObject lockedObject : lockedObjects) {
                printLockedObject(lockedObject, result);
            }
            result.append("\n");
        }
        return result.toString();
    }

    @SuppressWarnings("unused")
    public String getBlockingSessions(String databaseUsername) throws ServerArchipelException {
        List<String> blockingSessions = pdDatabaseHealthCheck.getBlockingSessions(databaseUsername);

        StringBuilder result = new StringBuilder("Blocking Sessions\n=================\n\n");
        if (blockingSessions.isEmpty()) {
            result.append("There are no blocking sessions on the database.\n\n");
        } else {
            for (String blockingSession : blockingSessions) {
                printBlockingSession(blockingSession, result);
            }
            result.append("\n");
        }
        return result.toString();
    }

    @SuppressWarnings("unused")
    public String getRecentActiveQueries(String databaseUsername) throws ServerArchipelException {
        // The constant 60 is passed on every call; the caller cannot change it.
        List<DTOQuery> recentActiveQueries = pdDatabaseHealthCheck.getRecentActiveQueries(databaseUsername, 60);

        StringBuilder result = new StringBuilder("Recent Active Queries\n=====================\n\n");
        if (recentActiveQueries.isEmpty()) {
            result.append("There are no recent active queries on the database.\n\n");
        } else {
            for (DTOQuery recentActiveQuery : recentActiveQueries) {
                printRecentActiveQuery(recentActiveQuery, result);
            }
            result.append("\n");
        }
        return result.toString();
    }

    private void printLockedObject(DTOLockedObject lockedObject, StringBuilder result) {
        printDelimitator(result, 30);
        // The "-20.20" and "-30.30" conversions left-justify and cut each cell to that width, so a
        // 45-character object name shows only its first 30 characters. %n ends each row with the
        // platform line separator.
        final String FORMAT_LOCKED_OBJECT = "| %-20.20s | %-30.30s |%n";
        // %s turns a non-string value into text and prints a null value as "null", so missing
        // fields never throw here.
        result.append(format(FORMAT_LOCKED_OBJECT, "Machine", lockedObject.getMachine()));
        result.append(format(FORMAT_LOCKED_OBJECT, "Username", lockedObject.getUsername()));
        result.append(format(FORMAT_LOCKED_OBJECT, "Object Name", lockedObject.getObjectName()));
        result.append(format(FORMAT_LOCKED_OBJECT, "SID", lockedObject.getSid()));
        result.append(format(FORMAT_LOCKED_OBJECT, "Serial#", lockedObject.getSerialNumber()));
        printDelimitator(result, 30);
    }

    private void printBlockingSession(String blockingSession, StringBuilder result) {
        printDelimitator(result, 300);
        // A blocking session is one opaque string, shown in a 300-wide cell and cut off beyond
        // that.
        final String FORMAT_BLOCKING_SESSION = "| %-20.20s | %-300.300s |%n";
        result.append(format(FORMAT_BLOCKING_SESSION, "Blocking Session", blockingSession));
        printDelimitator(result, 300);
    }

    private void printRecentActiveQuery(DTOQuery query, StringBuilder result) {
        printDelimitator(result, 1000);
        // The query text gets a 1000-wide cell, so SQL longer than 1000 characters is truncated in
        // the report.
        final String FORMAT_RECENT_ACTIVE_QUERY = "| %-20.20s | %-1000.1000s |%n";
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "SQL ID", query.getQueryID()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Elapsed Time", query.getElapsedTime()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Number of Executions", query.getNumberOfExecutions()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Time per Execution", query.getTimePerExecution()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Execution Timestamp", query.getExecutionTimestamp()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Parsing Schema Name", query.getParsingSchemaName()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Module", query.getModule()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Action", query.getAction()));
        result.append(format(FORMAT_RECENT_ACTIVE_QUERY, "Query", query.getQuery()));
        printDelimitator(result, 1000);
    }

    private void printDelimitator(StringBuilder result, int width) {
        // If the pads yield 20 and width dashes, the border is width + 27 characters long, the
        // same length as a formatted row ("| " + 20 + " | " + width + " |"). For width 30 that
        // gives 57 characters, so the box edges line up.
        result.append("+-" + ABSStringUtils.LeftPad("", 20, '-', false) + "-+-" +
                ABSStringUtils.LeftPad("", width, '-', false) + "-+\n");
    }
}
