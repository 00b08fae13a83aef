package obvatia.bl.session;

import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.plant.Plant;
import obvatia.dal.Transaction;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.Holder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Keeps the sessions and the transactions of each thread. A thread works in the session on top of
 * its session stack: a call from a client starts one, a server process nests a server session
 * over it and ends it again. The transactions that the transaction aspect opens are stacked the
 * same way; the one on top is the current transaction.
 */
@Component
public class ServerSessionMgr implements IABSInjectable {

	/**
	 * ID of the system user that server work runs as.
	 */
	public static final long SERVER_SYSUSER_ID = 0L;

	/**
	 * withInitial gives each thread its own empty list, so get() never returns null. The first
	 * element is the top of the stack.
	 */
	private static final ThreadLocal<LinkedList<Holder<Session>>> SESSIONS = ThreadLocal.withInitial(LinkedList::new);

	private static final ThreadLocal<LinkedList<Transaction>> TRANSACTIONS = ThreadLocal.withInitial(LinkedList::new);

	private Session serverSession;

	/**
	 * The session stack of the thread; its values are lists of holders of sessions, the first one
	 * the current.
	 */
	public static ThreadLocal<?> getCurrentSessionObject() {
		// The wildcard type lets callers read the value, but set only null.
		return SESSIONS;
	}

	/**
	 * @return the current session of the thread, or null when it has none
	 */
	public static Session getCurrentSession() {
		// The top holder may itself hold null. That counts as no session.
		Holder<Session> top = SESSIONS.get().peek();
		return top != null ? top.get() : null;
	}

	public static boolean isCurrentSessionEmpty() {
		return getCurrentSession() == null;
	}

	/**
	 * @return the system user of the current session, or the server's user ID without a session
	 */
	public static long getCurrentSysUserID() {
		Session session = getCurrentSession();
		// Without a session or a user, work is recorded for user ID 0.
		if (session == null || session.getSysUserProfile() == null) {
			return SERVER_SYSUSER_ID;
		}
		return session.getSysUserProfile().getID();
	}

	/**
	 * Makes session the only session of the thread.
	 */
	public static void startSession(Session session) {
		LinkedList<Holder<Session>> sessions = SESSIONS.get();
		// This clears nested sessions left from earlier work on the same thread, so the new
		// session is alone.
		sessions.clear();
		sessions.push(new Holder<>(session));
	}

	public static void endSession() {
		// Drops the whole stack, nested sessions included. The next get() starts an empty one.
		SESSIONS.remove();
	}

	/**
	 * Puts session over the current one until endNestedSession.
	 */
	public static void startNestedSession(Session session) {
		SESSIONS.get().push(new Holder<>(session));
	}

	public static void endNestedSession() {
		LinkedList<Holder<Session>> sessions = SESSIONS.get();
		// An end without a matching start is ignored rather than throwing.
		if (!sessions.isEmpty()) {
			sessions.pop();
		}
	}

	public static DTODialogInfo getCurrentDialog() {
		Session session = getCurrentSession();
		return session != null ? session.getCurrentDialog() : null;
	}

	/**
	 * @return the codes of the dialogs that the user of the current session has open read-only
	 */
	public static List<String> getOpenedDialogsInReadOnlyMode() {
		Session session = getCurrentSession();
		return session != null ? session.getOpenedDialogsInReadOnlyMode() : Collections.emptyList();
	}

	/**
	 * @return the innermost transaction open in the thread, or null
	 */
	public static Transaction getCurrentTransaction() {
		return TRANSACTIONS.get().peek();
	}

	public static void startNestedTransaction(Transaction transaction) {
		TRANSACTIONS.get().push(transaction);
	}

	public static void endNestedTransaction() {
		LinkedList<Transaction> transactions = TRANSACTIONS.get();
		// Like sessions, popping an empty stack is ignored.
		if (!transactions.isEmpty()) {
			transactions.pop();
		}
	}

	/**
	 * Gives 0 when no transaction is open in the thread.
	 */
	public static int getTransactionsNumber() {
		return TRANSACTIONS.get().size();
	}

	/**
	 * The session that the server's own work runs in: the server's system user, no business unit.
	 */
	public synchronized Session getServerSession() {
		// Synchronized so that threads calling at the same time don't create two server sessions.
		// The one session is then shared by all threads.
		if (serverSession == null) {
			serverSession = createDummySession(null);
		}
		return serverSession;
	}

	/**
	 * A new server session, for work done for the given plant (in its language) or for no plant.
	 */
	public Session createDummySession(Plant plant) {
		SysUserProfile serverUser = new SysUserProfile(SERVER_SYSUSER_ID);
		serverUser.setName("SERVER");
		serverUser.setServerSession(true);
		Session session = new Session(SERVER_SYSUSER_ID, serverUser);
		session.setPlant(plant);
		// Without a plant the language is null, so getLocale falls back to the JVM's default
		// locale.
		session.updateCurrentLanguage(plant != null ? plant.getLanguage() : null);
		return session;
	}

	/**
	 * A new session for the same user, business unit, workstation and language as session, with
	 * no session variables.
	 */
	public Session createNewDummySessionFromSession(Session session) {
		// Keeps the object ID and the same user profile object.
		Session copy = new Session(session.getObjectID(), session.getSysUserProfile());
		copy.updateBusinessUnit(session.getCurrentBusinessUnit());
		copy.updateCurrentLanguage(session.getCurrentLanguage());
		copy.setCurrentPlantDepartmentID(session.getCurrentPlantDepartmentID());
		// The copy is new and so never locked, so setWorkstation can't throw here. The checked
		// exception is wrapped only to satisfy its signature.
		try {
			copy.setWorkstation(session.getWorkstation());
		} catch (SessionLockedException ex) {
			throw new IllegalStateException(ex);
		}
		return copy;
	}

	/**
	 * Calls method on the application access manager within the server session.
	 */
	public <R> R callInServerSession(ArchipelFunction<Object, R> method) throws ServerArchipelException {
		// The server session sits on top only for the call. It comes off in finally even when
		// method throws, so the caller's session is current again afterwards.
		startNestedSession(getServerSession());
		try {
			return method.accept(Main.getBean(ApplicationAccessMgr.class));
		} finally {
			endNestedSession();
		}
	}

	/**
	 * Runs method on the application access manager within the server session.
	 */
	public void runInServerSession(ArchipelConsumer<Object> method) throws ServerArchipelException {
		startNestedSession(getServerSession());
		try {
			method.accept(Main.getBean(ApplicationAccessMgr.class));
		} finally {
			endNestedSession();
		}
	}
}
