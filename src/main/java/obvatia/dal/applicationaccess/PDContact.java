/*
 * Maps contacts to the CONTACT table and answers the contact queries of the desktop, route
 * check-in and web portal. bind and read walk the columns in COLUMNS order, so create, store,
 * loadInfo and every query built on SELECT share one positional layout. Ad hoc SQL goes through
 * query, selectOne, count and update, which prepare on the transaction's connection, bind values
 * by position and pass SQL errors to the server handler. When the handler returns, they give an
 * empty list, null, 0 or nothing. Status changes write the status together with the user and time
 * of that step, and removal first clears the tables that point at the contact.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Contact;
import obvatia.bl.applicationaccess.ContactCategory;
import obvatia.bl.applicationaccess.ContactCause;
import obvatia.bl.applicationaccess.ContactDetailsForUpdate;
import obvatia.bl.applicationaccess.ContactResolution;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.billing.Stop;
import obvatia.bl.contact.ContactWebDTO;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.customer.DepartmentLink;
import obvatia.bl.customer.WEBUser;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.billing.DTOContactNotesDates;
import obvatia.dto.ra.ContactDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSServerUtils;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the contacts (CONTACT). Removing a contact removes its follow-up
 * notes, recordings, teleservices link and route assistant records, and unlinks the contacts
 * linked to it.
 */
@Repository
public class PDContact extends PersistenceDelegate<Contact> implements IPDContact {

	/**
	 * Status codes as stored in C.STATUS; closed (6) is the one PENDING excludes.
	 */
	private static final int STATUS_NEW = 1;

	private static final int STATUS_FOLLOW_UP = 2;

	private static final int STATUS_IN_PROGRESS = 3;

	private static final int STATUS_CLOSED = 6;

	/**
	 * 39 columns in the order bind and read use. CREATE and STORE are derived from this list, so a
	 * column added here must be added to bind and read at the same place.
	 */
	private static final String COLUMNS = "C.CONTACT_ID, C.CALLNUMBER, C.STATUS, C.PRIORITY, C.NEWDATE, C.FOLLOWUPDATE, C.INPROGRESSDATE, C.CLOSEDATE,"
			+ " C.COMPLETEDDATE, C.CREATEDBYUSER_ID, C.CREATEDBYUSERNAME, C.CREATEDBYWEBUSER_ID, C.FOLLOWUPBYUSER_ID, C.FOLLOWUPBYUSERNAME,"
			+ " C.INPROGRESSBYUSER_ID, C.INPROGRESSBYUSERNAME, C.CLOSEDBYUSER_ID, C.CLOSEDBYUSERNAME, C.CUSTOMER_LINK_ID, C.DEPARTMENT_LINK_ID,"
			+ " C.BUSINESSUNIT_ID, C.CONTACTPERSON_ID, C.CONTACTPERSONNAME, C.CONTACTCATEGORY_ID, C.CONTACTCAUSE_ID, C.CONTACTRESOLUTION_ID, C.TITLE,"
			+ " C.CONTACTNOTES, C.FOLLOWUPNOTES, C.ATTACHMENT, C.CONTACTPHONE, C.CONTACTEMAIL, C.SHOWONROUTEASSISTANT, C.FOLLOWUPBYROUTE,"
			+ " C.BLOCKDEPARTUREONSTOP, C.STOP_ID, C.LINKEDCONTACT_ID, C.SYSTEMUSER_ID, C.TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from CONTACT C";

	/**
	 * The contacts that are not closed.
	 */
	private static final String PENDING = " C.STATUS <> " + STATUS_CLOSED;

	/**
	 * The contacts on the stops of a route control; the route stop code (the number of the stop)
	 * is a second placeholder when filtered on.
	 */
	private static final String ON_ROUTE_CONTROL = " C.STOP_ID in (select S.STOP_ID from STOP S where S.ROUTECONTROL_ID = ?";

	public PDContact() {
		// Stripping the alias gives the plain column list, and getParams(39) one placeholder per
		// column, ID first.
		CREATE = "insert into CONTACT (" + COLUMNS.replace("C.", "") + ") values (" + getParams(39) + ")";
		LOAD = SELECT + " where C.CONTACT_ID = ?";
		// Derived update: the ID and the alias are dropped, each comma becomes ' = ?,' and the
		// last column gets ' = ?'. So 'CALLNUMBER, STATUS' turns into 'CALLNUMBER = ?, STATUS =
		// ?', giving 38 set placeholders with the ID as the 39th.
		STORE = "update CONTACT set " + COLUMNS.replace("C.CONTACT_ID, ", "").replace("C.", "").replace(",", " = ?,") + " = ? where CONTACT_ID = ?";
		REMOVE = "delete from CONTACT where CONTACT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CONTACT where CONTACT_ID = ? for update";
	}

	// ---- create, load, store, remove

	@Override
	public long create(PreparedStatement stmt, Contact contact, long sysUserID) throws Exception {
		// The new ID is put on the contact before binding, so the caller's object holds it.
		long id = getTableNextID(Transaction.getConnection(), "CONTACT");
		contact.setID(id);
		stmt.setLong(1, id);
		// bind fills placeholders 2 to 39, after the ID.
		bind(stmt, 2, contact, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	public void store(PreparedStatement stmt, Contact contact, long sysUserID) throws Exception {
		// bind fills 1 to 38 and returns 39, the ID in the where clause.
		int index = bind(stmt, 1, contact, sysUserID);
		stmt.setLong(index, contact.getID());
		// An ID that matches no row raises the not-found error.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the 38 columns after the ID, in COLUMNS order from index on, and returns the next free
	 * index.
	 */
	private static int bind(PreparedStatement stmt, int index, Contact c, long sysUserID) throws SQLException {
		stmt.setLong(index++, c.getCallNumber());
		stmt.setInt(index++, c.getStatus());
		stmt.setInt(index++, c.getPriority());
		// A contact without a new date is given the current time.
		stmt.setTimestamp(index++, c.getNewDate() != null ? c.getNewDate() : new Timestamp(System.currentTimeMillis()));
		stmt.setTimestamp(index++, c.getFollowUpDate());
		stmt.setTimestamp(index++, c.getInProgressDate());
		stmt.setTimestamp(index++, c.getCloseDate());
		stmt.setTimestamp(index++, c.getCompletedDate());
		// Referenced objects are stored by ID through setID, as NULL when missing.
		setID(stmt, index++, c.getCreatedByUser());
		stmt.setString(index++, c.getCreatedByUserName());
		setID(stmt, index++, c.getCreatedByWebUser());
		setID(stmt, index++, c.getFollowUpByUser());
		stmt.setString(index++, c.getFollowUpByUserName());
		setID(stmt, index++, c.getInProgressByUser());
		stmt.setString(index++, c.getInProgressByUserName());
		setID(stmt, index++, c.getClosedByUser());
		stmt.setString(index++, c.getClosedByUserName());
		setID(stmt, index++, c.getCustomerLink());
		setID(stmt, index++, c.getDepartmentLink());
		setID(stmt, index++, c.getBusinessUnit());
		setID(stmt, index++, c.getContactPerson());
		stmt.setString(index++, c.getContactPersonName());
		setID(stmt, index++, c.getContactCategory());
		setID(stmt, index++, c.getContactCause());
		setID(stmt, index++, c.getContactResolution());
		stmt.setString(index++, c.getTitle());
		stmt.setString(index++, c.getContactNotes());
		stmt.setString(index++, c.getFollowUpNotes());
		stmt.setString(index++, c.getAttachment());
		stmt.setString(index++, c.getContactPhone());
		stmt.setString(index++, c.getContactEmail());
		// Flags are stored as 'Y' or 'N'; read treats anything but 'Y' as false.
		stmt.setString(index++, c.isShowOnRouteAssistant() ? "Y" : "N");
		stmt.setString(index++, c.isFollowUpByRoute() ? "Y" : "N");
		stmt.setInt(index++, c.getBlockDepartureOnStop());
		setID(stmt, index++, c.getStop());
		// A linked contact ID of 0 or less is stored as NULL, and read turns NULL back into -1.
		if (c.getLinkedContactID() > 0) {
			stmt.setLong(index++, c.getLinkedContactID());
		} else {
			stmt.setNull(index++, Types.NUMERIC);
		}
		stmt.setLong(index++, sysUserID);
		// The time of writing, not the one held on the contact.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Writes NULL for a missing object or one with an ID of 0 or less, so an unsaved object never
	 * becomes a reference.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po != null && po.getID() > 0) {
			stmt.setLong(index, po.getID());
		} else {
			stmt.setNull(index, Types.NUMERIC);
		}
	}

	@Override
	public void loadInfo(PreparedStatement stmt, Contact contact) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, contact.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, contact);
		} finally {
			DbUtils.close(rs);
		}
	}

	/**
	 * Reads the COLUMNS in order. A NULL ID column reads as 0 and gives a null reference, and the
	 * referenced objects carry only their ID until loadDetails.
	 */
	private static Contact read(ResultSet rs, Contact c) throws SQLException {
		int index = 1;
		c.setID(rs.getLong(index++));
		c.setCallNumber(rs.getLong(index++));
		c.setStatus(rs.getInt(index++));
		c.setPriority(rs.getInt(index++));
		c.setNewDate(rs.getTimestamp(index++));
		c.setFollowUpDate(rs.getTimestamp(index++));
		c.setInProgressDate(rs.getTimestamp(index++));
		c.setCloseDate(rs.getTimestamp(index++));
		c.setCompletedDate(rs.getTimestamp(index++));
		long id = rs.getLong(index++);
		c.setCreatedByUser(id > 0 ? new SysUserProfile(id) : null);
		c.setCreatedByUserName(rs.getString(index++));
		id = rs.getLong(index++);
		c.setCreatedByWebUser(id > 0 ? new WEBUser(id) : null);
		id = rs.getLong(index++);
		c.setFollowUpByUser(id > 0 ? new SysUserProfile(id) : null);
		c.setFollowUpByUserName(rs.getString(index++));
		id = rs.getLong(index++);
		c.setInProgressByUser(id > 0 ? new SysUserProfile(id) : null);
		c.setInProgressByUserName(rs.getString(index++));
		id = rs.getLong(index++);
		c.setClosedByUser(id > 0 ? new SysUserProfile(id) : null);
		c.setClosedByUserName(rs.getString(index++));
		id = rs.getLong(index++);
		c.setCustomerLink(id > 0 ? new CustomerLink(id) : null);
		id = rs.getLong(index++);
		c.setDepartmentLink(id > 0 ? new DepartmentLink(id) : null);
		id = rs.getLong(index++);
		c.setBusinessUnit(id > 0 ? new BusinessUnit(id) : null);
		id = rs.getLong(index++);
		c.setContactPerson(id > 0 ? new ContactPerson(id) : null);
		c.setContactPersonName(rs.getString(index++));
		id = rs.getLong(index++);
		c.setContactCategory(id > 0 ? new ContactCategory(id) : null);
		id = rs.getLong(index++);
		c.setContactCause(id > 0 ? new ContactCause(id) : null);
		id = rs.getLong(index++);
		c.setContactResolution(id > 0 ? new ContactResolution(id) : null);
		c.setTitle(rs.getString(index++));
		c.setContactNotes(rs.getString(index++));
		c.setFollowUpNotes(rs.getString(index++));
		c.setAttachment(rs.getString(index++));
		c.setContactPhone(rs.getString(index++));
		c.setContactEmail(rs.getString(index++));
		c.setShowOnRouteAssistant("Y".equals(rs.getString(index++)));
		c.setFollowUpByRoute("Y".equals(rs.getString(index++)));
		c.setBlockDepartureOnStop(rs.getInt(index++));
		id = rs.getLong(index++);
		c.setStop(id > 0 ? new Stop(id) : null);
		id = rs.getLong(index++);
		// -1 rather than null marks no linked contact, which matches the > 0 test in bind.
		c.setLinkedContactID(id > 0 ? id : -1);
		c.setSystemUserID(rs.getLong(index++));
		c.setTimestamp(rs.getTimestamp(index++));
		return c;
	}

	/**
	 * Reads the users, the web user, business unit, contact person, category, cause and
	 * resolution of the contact.
	 */
	@Override
	public void loadDetails(Contact c) throws ServerArchipelException {
		// Each referenced object with an ID gets one generic load. The customer and department
		// links, the stop and the linked contact stay as bare IDs.
		for (PersistentObject po : Arrays.asList(c.getCreatedByUser(), c.getFollowUpByUser(), c.getInProgressByUser(), c.getClosedByUser(),
				c.getCreatedByWebUser(), c.getBusinessUnit(), c.getContactPerson(), c.getContactCategory(), c.getContactCause(),
				c.getContactResolution())) {
			if (po != null && po.getID() > 0) {
				genericLoadInfo(po);
			}
		}
	}

	@Override
	public ArrayList<Contact> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		// The criteria's where clause is appended if there is one. Its variables are bound from
		// placeholder 1, as SELECT has none of its own.
		String where = getSQLWhere(sc);
		return query(SELECT + (where != null ? " where " + where : "") + " order by C.CALLNUMBER", sc, 1);
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Picks the notes of the contact, for the two tables that hang on notes rather than on the
		// contact.
		String notesOfContact = " where CONTACTFOLLOWUPNOTE_ID in (select N.CONTACTFOLLOWUPNOTE_ID from CONTACTFOLLOWUPNOTE N where N.CONTACT_ID = ?)";
		// These two deletes go first: once the notes are gone, the sub-select finds none and their
		// rows would be left behind.
		update("delete from CONTACTFOLLOWUPNOTERASYNC" + notesOfContact, id);
		update("delete from CONTACTFOLLOWUPTELESERVICE" + notesOfContact, id);
		for (String table : new String[] { "CONTACTFOLLOWUPNOTE", "CONTACTWAV", "CONTACTTELESERVICES", "CONTACTRASYNC" }) {
			removeRecords(table, "CONTACT_ID", id);
		}
		// Clears links in both directions, so no contact keeps pointing at the removed one.
		removeAllLinkedContacts(id);
	}

	// ---- counters

	@Override
	public List<Integer> getCountersPendingContacts(long systemUserIdx) throws ServerArchipelException {
		// Four counts in a fixed order: created and pending, created and closed, followed up and
		// pending, followed up and closed.
		List<Integer> counters = new ArrayList<>();
		for (String user : new String[] { "C.CREATEDBYUSER_ID", "C.FOLLOWUPBYUSER_ID" }) {
			counters.add(count("select count(*) from CONTACT C where " + user + " = ? and" + PENDING, systemUserIdx));
			counters.add(count("select count(*) from CONTACT C where " + user + " = ? and C.STATUS = " + STATUS_CLOSED, systemUserIdx));
		}
		return counters;
	}

	@Override
	public boolean hasSystemUserConnectedContacts(long sysUSerIdx) throws ServerArchipelException {
		// The user is bound three times, once per role column, and only pending contacts count.
		return count("select count(*) from CONTACT C where (C.CREATEDBYUSER_ID = ? or C.FOLLOWUPBYUSER_ID = ? or C.INPROGRESSBYUSER_ID = ?) and" + PENDING,
				sysUSerIdx, sysUSerIdx, sysUSerIdx) > 0;
	}

	@Override
	public Map<Integer, Integer> getCountersForContactManagerPendingContactsCreatedByCurrentUser() throws ServerArchipelException {
		// Pending contacts per category that the session user created.
		return countPerCategory("C.CREATEDBYUSER_ID");
	}

	@Override
	public Map<Integer, Integer> getCountersForContactManagerPendingContactsLastUpdatedByCurrentUser() throws ServerArchipelException {
		// Pending contacts per category that the session user wrote last.
		return countPerCategory("C.SYSTEMUSER_ID");
	}

	/**
	 * The pending contacts of the current user (in the given user column) per category.
	 */
	private Map<Integer, Integer> countPerCategory(String userColumn) throws ServerArchipelException {
		// Maps category ID to count. Categories with no pending contact of the user are absent,
		// and contacts without a category are not counted.
		Map<Integer, Integer> counters = new HashMap<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select C.CONTACTCATEGORY_ID, count(*) from CONTACT C where " + userColumn + " = ? and"
					+ PENDING + " and C.CONTACTCATEGORY_ID is not null group by C.CONTACTCATEGORY_ID");
			// The user is the session's, not a parameter.
			stmt.setLong(1, getSysUserID());
			rs = stmt.executeQuery();
			while (rs.next()) {
				counters.put(rs.getInt(1), rs.getInt(2));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return counters;
	}

	@Override
	public int getNoOfOverdueFollowUpByCurrentUser() throws ServerArchipelException {
		// SYSTIMESTAMP is the database clock. A contact without a follow-up date fails the
		// comparison and is not counted.
		return count("select count(*) from CONTACT C where C.FOLLOWUPBYUSER_ID = ? and C.FOLLOWUPDATE < SYSTIMESTAMP and" + PENDING, getSysUserID());
	}

	@Override
	public int getNoOfOverdueFollowUpCreatedByCurrentUser() throws ServerArchipelException {
		return count("select count(*) from CONTACT C where C.CREATEDBYUSER_ID = ? and C.FOLLOWUPDATE < SYSTIMESTAMP and" + PENDING, getSysUserID());
	}

	// ---- finding contacts

	/**
	 * The contacts in the business units of the user group of the user; without full rights only
	 * those the user created, follows up, has in progress or closed.
	 */
	@Override
	public ArrayList<Contact> getContactForCallNumberAndSystemUser(long systemUserID, long userGroupID, boolean fullRights) throws ServerArchipelException {
		// Limits the contacts to the business units of the user group, which is placeholder 1.
		String sql = SELECT + " where C.BUSINESSUNIT_ID in (select BUUG.BUSINESSUNIT_ID from BUSINESSUNITSPERUSERGROUP BUUG where BUUG.USERGROUP_ID = ?)";
		if (fullRights) {
			// With full rights, every contact of those units is returned.
			return query(sql + " order by C.CALLNUMBER", null, 1, userGroupID);
		}
		// '? in (...)' tests one bound user against all four role columns, so the user needs just
		// one placeholder, bound after the group ID.
		return query(sql + " and ? in (C.CREATEDBYUSER_ID, C.FOLLOWUPBYUSER_ID, C.INPROGRESSBYUSER_ID, C.CLOSEDBYUSER_ID) order by C.CALLNUMBER", null, 1,
				userGroupID, systemUserID);
	}

	@Override
	public Contact getContactForCallNumberAndBusinessUnit(long callnumberId, long businessUnitId) throws ServerArchipelException {
		// If a call number repeats within a unit, only the first match is returned.
		List<Contact> contacts = query(SELECT + " where C.CALLNUMBER = ? and C.BUSINESSUNIT_ID = ?", null, 1, callnumberId, businessUnitId);
		return contacts.isEmpty() ? null : contacts.get(0);
	}

	/**
	 * The contact of the teleservices task.
	 */
	@Override
	public Contact getContactForTeleservices(long taskID) throws ServerArchipelException {
		// Appending ', CONTACTTELESERVICES CT' to SELECT adds a second table to its from clause,
		// and the join finds the contact of the task. If there are several, the first is returned.
		List<Contact> contacts = query(SELECT + ", CONTACTTELESERVICES CT where CT.CONTACT_ID = C.CONTACT_ID and CT.TASK_ID = ?", null, 1, taskID);
		return contacts.isEmpty() ? null : contacts.get(0);
	}

	/**
	 * The contacts linked to the contact, and the one it is linked to.
	 */
	@Override
	public List<Contact> getLinkedContacts(long contactIdx) throws ServerArchipelException {
		// Placeholder 1 finds the contacts pointing at this one, placeholder 2 the one this
		// contact points at; both take the same ID.
		return query(SELECT + " where C.LINKEDCONTACT_ID = ? or C.CONTACT_ID = (select L.LINKEDCONTACT_ID from CONTACT L where L.CONTACT_ID = ?)"
				+ " order by C.CALLNUMBER", null, 1, contactIdx, contactIdx);
	}

	@Override
	public void removeAllLinkedContacts(long contactId) throws ServerArchipelException {
		// Sets NULL on both sides: other contacts' links to this contact and this contact's own
		// link.
		update("update CONTACT set LINKEDCONTACT_ID = null where LINKEDCONTACT_ID = ? or CONTACT_ID = ?", contactId, contactId);
	}

	@Override
	public void disconnectLinkedContactsAndDeleteContact(long contactId) throws ServerArchipelException {
		remove(contactId);
	}

	/**
	 * The active customers whose master account is the given customer and that have an active
	 * delivery scheme.
	 */
	@Override
	public List<Long> getActiveCustomerDeliverySchemeChildren(long deliverySchemeIdx) throws ServerArchipelException {
		List<Long> ids = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The given ID is matched against MASTERACCOUNT_ID. exists keeps only customers with
			// at least one active delivery scheme, each listed once.
			stmt = Transaction.getConnection().prepareStatement("select CU.CUSTOMER_ID from CUSTOMER CU where CU.MASTERACCOUNT_ID = ? and CU.ACTIVE = 'Y'"
					+ " and exists (select 1 from CUSTOMERDELIVERYSCHEME CDS where CDS.CUSTOMER_ID = CU.CUSTOMER_ID and CDS.ACTIVE = 'Y') order by CU.CUSTOMER_ID");
			stmt.setLong(1, deliverySchemeIdx);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ids.add(rs.getLong(1));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return ids;
	}

	// ---- route check-in

	/**
	 * The contacts on the stops of the route control, of the stop with the given number only when
	 * one is given, with the conditions of the criteria.
	 */
	@Override
	public List<Contact> getContactsForRouteCheckIn(long routeId, String routeStopCode, SelectionCriteria selectionCriteria) throws ServerArchipelException {
		// A null or blank stop code means the whole route control.
		boolean perStop = routeStopCode != null && !routeStopCode.trim().isEmpty();
		String where = getSQLWhere(selectionCriteria);
		// ON_ROUTE_CONTROL leaves its sub-select open, and it is closed here, with the stop
		// condition inside when a stop is given, before the criteria follow. Example: with a stop
		// code the route is placeholder 1, the code placeholder 2 and the criteria start at 3;
		// without a code the criteria start at 2.
		String sql = SELECT + " where" + ON_ROUTE_CONTROL + (perStop ? " and to_char(S.STOPNUMBER) = ?)" : ")") + (where != null ? " and " + where : "")
				+ " order by C.CALLNUMBER";
		// The code is trimmed before it is compared with the stop number as text.
		return perStop ? query(sql, selectionCriteria, 3, routeId, routeStopCode.trim()) : query(sql, selectionCriteria, 2, routeId);
	}

	/**
	 * The contacts on the stops of the route control (of the stop with the given number only when
	 * one is given) that are not closed.
	 */
	@Override
	public List<Contact> getCountForContactsTab(long routeControlID, String routeStopCode) throws ServerArchipelException {
		boolean perStop = routeStopCode != null && !routeStopCode.trim().isEmpty();
		// Uses the same route filter as route check-in, but keeps only pending contacts and takes
		// no criteria. The contacts themselves are returned, and the caller counts them.
		String sql = SELECT + " where" + ON_ROUTE_CONTROL + (perStop ? " and to_char(S.STOPNUMBER) = ?)" : ")") + " and" + PENDING + " order by C.CALLNUMBER";
		return perStop ? query(sql, null, 1, routeControlID, routeStopCode.trim()) : query(sql, null, 1, routeControlID);
	}

	@Override
	public Contact getContactDetailsForRouteCheckIn(long contactId) throws ServerArchipelException {
		// LOAD runs through query, so a missing contact gives null instead of the not-found error.
		List<Contact> contacts = query(LOAD, null, 1, contactId);
		if (contacts.isEmpty()) {
			return null;
		}
		// The contact is returned with its references loaded.
		loadDetails(contacts.get(0));
		return contacts.get(0);
	}

	@Override
	public void updateContactStatusForRouteCheckIn(Contact contact) throws ServerArchipelException {
		// The session's user profile acts as the user of the step.
		updateContactStatusAndUser(contact, getSession().getSysUserProfile());
	}

	/**
	 * @return the number of the stop of the contact, or null when it is on no stop
	 */
	@Override
	public String getRouteStopCodeForContactID(long contactId) throws ServerArchipelException {
		// to_char gives the stop number as text. The result is null when the contact has no stop
		// or does not exist.
		Object code = selectOne("select to_char(S.STOPNUMBER) from CONTACT C, STOP S where S.STOP_ID = C.STOP_ID and C.CONTACT_ID = ?", contactId);
		return code != null ? code.toString() : null;
	}

	/**
	 * The user is listed for the route (or the route of the route control) as its manager (M) or
	 * driver (D).
	 */
	@Override
	public boolean isRouteCheckInUserManagerOrDriver(long routeID, long routeControlID, long systemUserID) throws ServerArchipelException {
		// Placeholders in order: user, route, route control. A match on the route itself or on the
		// route of the route control is enough.
		return count("select count(*) from ROUTECHECKINUSER RCU where RCU.USER_ID = ? and RCU.USERROLE in ('M', 'D')"
				+ " and (RCU.ROUTE_ID = ? or RCU.ROUTE_ID = (select RC.ROUTE_ID from ROUTECONTROL RC where RC.ROUTECONTROL_ID = ?))", systemUserID, routeID,
				routeControlID) > 0;
	}

	// ---- status changes

	/**
	 * Sets the status of the contact and, for a follow-up, in progress or closed contact, the
	 * user and time of that step.
	 */
	@Override
	public void updateContactStatusAndUser(Contact contact, SysUserProfile workAsSystemUser) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// Without a given user, the session user is written as the ID and no name is written.
		long userID = workAsSystemUser != null ? workAsSystemUser.getID() : getSysUserID();
		String userName = workAsSystemUser != null ? workAsSystemUser.getName() : null;
		// Holds the extra columns of the step. New and other statuses change only status, writer
		// and time.
		String step = "";
		switch (contact.getStatus()) {
		case STATUS_FOLLOW_UP:
			step = ", FOLLOWUPBYUSER_ID = ?, FOLLOWUPBYUSERNAME = ?";
			contact.setFollowUpByUser(workAsSystemUser);
			contact.setFollowUpByUserName(userName);
			break;
		case STATUS_IN_PROGRESS:
			step = ", INPROGRESSBYUSER_ID = ?, INPROGRESSBYUSERNAME = ?, INPROGRESSDATE = ?";
			contact.setInProgressByUser(workAsSystemUser);
			contact.setInProgressByUserName(userName);
			contact.setInProgressDate(now);
			break;
		case STATUS_CLOSED:
			step = ", CLOSEDBYUSER_ID = ?, CLOSEDBYUSERNAME = ?, CLOSEDATE = ?";
			contact.setClosedByUser(workAsSystemUser);
			contact.setClosedByUserName(userName);
			contact.setCloseDate(now);
			break;
		default:
			break;
		}
		// Values follow the placeholder order: status, writer and time; then the step's user and
		// name, plus its date except for follow-up, which has no date column; then the ID.
		// Example: closing binds 6, user, now, user, name, now and the ID, seven values for seven
		// placeholders.
		List<Object> values = new ArrayList<>(Arrays.asList(contact.getStatus(), userID, now));
		if (!step.isEmpty()) {
			values.add(userID);
			values.add(userName);
			if (contact.getStatus() != STATUS_FOLLOW_UP) {
				values.add(now);
			}
		}
		values.add(contact.getID());
		update("update CONTACT set STATUS = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?" + step + " where CONTACT_ID = ?", values.toArray());
	}

	/**
	 * Sets the user that follows the contact up: the one set on the contact, else the current
	 * user.
	 */
	@Override
	public void updateContactSetFollowUpBy(Contact contact) throws ServerArchipelException {
		// The contact's own follow-up user wins, else the session's profile.
		SysUserProfile user = contact.getFollowUpByUser() != null ? contact.getFollowUpByUser() : getSession().getSysUserProfile();
		// Likewise the name: the contact's own, else the chosen user's.
		String userName = contact.getFollowUpByUserName() != null ? contact.getFollowUpByUserName() : user.getName();
		update("update CONTACT set FOLLOWUPBYUSER_ID = ?, FOLLOWUPBYUSERNAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACT_ID = ?", user.getID(),
				userName, getSysUserID(), new Timestamp(System.currentTimeMillis()), contact.getID());
		// The contact is updated to match what was written.
		contact.setFollowUpByUser(user);
		contact.setFollowUpByUserName(userName);
	}

	/**
	 * Closes the contact now in the name of the given user, with the given resolution (none for
	 * 0).
	 */
	@Override
	public void processAutoCloseContact(ContactDetailsForUpdate contactDetails) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The given user is written both as closer and as last writer, with one time for the close
		// date and the timestamp. A resolution ID of 0 or less becomes null, which bindValues
		// writes as NULL.
		update("update CONTACT set STATUS = ?, CLOSEDBYUSER_ID = ?, CLOSEDBYUSERNAME = ?, CLOSEDATE = ?, CONTACTRESOLUTION_ID = ?, SYSTEMUSER_ID = ?,"
				+ " TIMESTAMP = ? where CONTACT_ID = ?", STATUS_CLOSED, contactDetails.getSystemUserID(), contactDetails.getSystemUserName(), now,
				contactDetails.getContactResolutionID() > 0 ? contactDetails.getContactResolutionID() : null, contactDetails.getSystemUserID(), now,
				contactDetails.getContactID());
	}

	/**
	 * The web user closes a contact that he created.
	 */
	@Override
	public void closeWebContact(long contactID, long webUserID) throws ServerArchipelException {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// The CREATEDBYWEBUSER_ID condition makes the update change nothing, with no error, when
		// the web user did not create the contact. The closer columns stay unset, and the session
		// user is the writer.
		update("update CONTACT set STATUS = ?, CLOSEDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACT_ID = ? and CREATEDBYWEBUSER_ID = ?", STATUS_CLOSED,
				now, getSysUserID(), now, contactID, webUserID);
	}

	/**
	 * Hands the pending contacts that one user follows up to another, filtered on customer,
	 * category, status (new, follow-up, in progress) and priority (high, medium, low); every
	 * contact is reported, and only with canCommit changed.
	 */
	@Override
	public void updateContactsForReassign(long fromSystemUserID, long toSystemUserID, long customerID, long contactCategoryID, boolean isStatusNew,
			boolean isStatusFollowUp, boolean isStatusInProgress, boolean isPriorityHigh, boolean isPriorityMedium, boolean isPriorityLow,
			boolean canCommit, ProxyCallbackProgressListener progressListener, FileWriter writer) throws ServerArchipelException {
		// Status and priority codes chosen by the flags; priority 1 is low, 2 medium, 3 high.
		List<Integer> statuses = new ArrayList<>();
		addIf(statuses, isStatusNew, STATUS_NEW);
		addIf(statuses, isStatusFollowUp, STATUS_FOLLOW_UP);
		addIf(statuses, isStatusInProgress, STATUS_IN_PROGRESS);
		List<Integer> priorities = new ArrayList<>();
		addIf(priorities, isPriorityLow, 1);
		addIf(priorities, isPriorityMedium, 2);
		addIf(priorities, isPriorityHigh, 3);
		// If no status or no priority is selected, nothing is searched or reported.
		if (statuses.isEmpty() || priorities.isEmpty()) {
			return;
		}
		// The conditions are sized by each list's length. The values are added in the same order
		// as the SQL: from-user, statuses, priorities, then customer and category when given.
		// Example: new and in progress with high priority for customer 7 binds from-user, 1, 3, 3,
		// 7.
		StringBuilder sql = new StringBuilder(SELECT + " where C.FOLLOWUPBYUSER_ID = ? and " + prepareConditionsForSqlInSplitted("C.STATUS", statuses.size())
				+ " and " + prepareConditionsForSqlInSplitted("C.PRIORITY", priorities.size()));
		List<Object> values = new ArrayList<>();
		values.add(fromSystemUserID);
		values.addAll(statuses);
		values.addAll(priorities);
		if (customerID > 0) {
			sql.append(" and C.CUSTOMER_LINK_ID = ?");
			values.add(customerID);
		}
		if (contactCategoryID > 0) {
			sql.append(" and C.CONTACTCATEGORY_ID = ?");
			values.add(contactCategoryID);
		}
		List<Contact> contacts = query(sql.append(" order by C.CALLNUMBER").toString(), null, 1, values.toArray());
		// The target user is loaded once for the name written on each contact.
		SysUserProfile toUser = genericLoadInfo(new SysUserProfile(toSystemUserID));
		if (progressListener != null) {
			// The progress bar is sized to the number of contacts found.
			progressListener.setNoOfUnitsBar(contacts.size());
		}
		for (Contact contact : contacts) {
			// Without canCommit nothing changes, and the contacts are only listed.
			if (canCommit) {
				update("update CONTACT set FOLLOWUPBYUSER_ID = ?, FOLLOWUPBYUSERNAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTACT_ID = ?", toSystemUserID,
						toUser.getName(), getSysUserID(), new Timestamp(System.currentTimeMillis()), contact.getID());
				// The contact's CONTACTRASYNC rows are deleted along with the reassignment.
				removeRecords("CONTACTRASYNC", "CONTACT_ID", contact.getID());
			}
			// Each contact is reported by call number and title, with a blank title when it has
			// none.
			ABSServerUtils.showMessage(contact.getCallNumber() + " " + (contact.getTitle() != null ? contact.getTitle() : ""), progressListener, writer, "");
			if (progressListener != null) {
				progressListener.incrementBar();
			}
		}
		// The number found is reported last, whether or not it was committed.
		ABSServerUtils.showMessage(String.valueOf(contacts.size()), progressListener, writer, "");
	}

	private static void addIf(List<Integer> list, boolean condition, int value) {
		if (condition) {
			list.add(value);
		}
	}

	// ---- for the web portal

	/**
	 * The contacts of the customer, of those created by the web user only when one is given,
	 * with their category and cause described for the web.
	 */
	@Override
	public List<ContactWebDTO> getContactsForWeb(long customerID, long webUserID, WebLanguagesDTO webLanguages) throws ServerArchipelException {
		List<ContactWebDTO> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The web user condition is added only for an ID above 0, and the newest contacts come
			// first.
			stmt = Transaction.getConnection().prepareStatement("select C.CONTACT_ID, C.CALLNUMBER, C.STATUS, C.PRIORITY, C.NEWDATE, C.FOLLOWUPDATE, C.CLOSEDATE,"
					+ " C.TITLE, C.CONTACTNOTES, C.CONTACTPERSONNAME, C.FOLLOWUPBYUSERNAME, "
					+ getCFsDescriptionSubSelectForWeb("C.CONTACTCATEGORY_ID", "CONTACTCATEGORY") + ", "
					+ getCFsDescriptionSubSelectForWeb("C.CONTACTCAUSE_ID", "CONTACTCAUSE")
					+ " from CONTACT C where C.CUSTOMER_LINK_ID = ?" + (webUserID > 0 ? " and C.CREATEDBYWEBUSER_ID = ?" : "") + " order by C.NEWDATE desc");
			// The first four placeholders sit in the select list, before the where clause: user
			// language then plant language, once for each description sub-select. The customer
			// comes next, then the web user only when one is given.
			int index = 1;
			for (int i = 0; i < 2; i++) {
				stmt.setLong(index++, webLanguages.getWebUserLanguageID());
				stmt.setLong(index++, webLanguages.getWebUserPlantLanguageID());
			}
			stmt.setLong(index++, customerID);
			if (webUserID > 0) {
				stmt.setLong(index++, webUserID);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row restarts at column 1, following the select list.
				index = 1;
				ContactWebDTO dto = new ContactWebDTO();
				dto.setContactID(rs.getLong(index++));
				dto.setCallNumber(rs.getLong(index++));
				dto.setStatus(rs.getInt(index++));
				dto.setPriority(rs.getInt(index++));
				dto.setNewDate(rs.getTimestamp(index++));
				dto.setFollowUpDate(rs.getTimestamp(index++));
				dto.setCloseDate(rs.getTimestamp(index++));
				dto.setTitle(rs.getString(index++));
				dto.setContactNotes(rs.getString(index++));
				dto.setContactPersonName(rs.getString(index++));
				dto.setFollowUpByUserName(rs.getString(index++));
				dto.setContactCategoryDescription(rs.getString(index++));
				dto.setContactCauseDescription(rs.getString(index++));
				result.add(dto);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Who followed the contact up first (the writer of its first follow-up note, else its
	 * follow-up user), when it was created, and its resolution in the current language.
	 */
	@Override
	public DTOContactNotesDates getDTOContactNotesDates(long contactId) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// nvl takes the name of the writer of the earliest note, the lowest name when several
			// share that time. With no notes it takes the follow-up user's name.
			stmt = Transaction.getConnection().prepareStatement("select nvl((select min(N.CREATEDBYUSERNAME) from CONTACTFOLLOWUPNOTE N where N.CONTACT_ID = C.CONTACT_ID"
					+ " and N.CREATIONTIMESTAMP = (select min(M.CREATIONTIMESTAMP) from CONTACTFOLLOWUPNOTE M where M.CONTACT_ID = C.CONTACT_ID)), C.FOLLOWUPBYUSERNAME),"
					+ " C.NEWDATE, " + getCFsDescriptionSubSelect("C.CONTACTRESOLUTION_ID", "CONTACTRESOLUTION") + " from CONTACT C where C.CONTACT_ID = ?");
			// The current language is placeholder 1, for the resolution sub-select in the select
			// list; the contact is placeholder 2.
			stmt.setLong(1, getSession().getCurrentLanguage().getID());
			stmt.setLong(2, contactId);
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// An unknown contact gives null.
				return null;
			}
			DTOContactNotesDates dto = new DTOContactNotesDates();
			dto.setFollowUpBy(rs.getString(1));
			dto.setCreationDate(rs.getTimestamp(2));
			dto.setContactResolution(rs.getString(3));
			return dto;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	// ---- not used by the program

	@Override
	public void updateContactForCancelStop(long contactIdx) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContactForCancelStop");
	}

	@Override
	public void updateContactForCancelStop(ArrayList listOfContactIds) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContactForCancelStop");
	}

	@Override
	public void updateContactForReplacedPerson(long replacedPersonId, long callnumberId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateContactForReplacedPerson");
	}

	@Override
	public List<ContactDTO> getContactsForRA(List<Long> businessUnitIds, long systemUserID, double currentTime) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactsForRA");
	}

	@Override
	public void createWoOOSContact(long workOrderId, long plantId, long createdBy, long businessUnitId) throws ServerArchipelException {
		throw new UnsupportedOperationException("createWoOOSContact");
	}

	@Override
	public List<ContactDetailsForUpdate> getContactsThatWillBeMarkedAsClosed(long plantId) throws ServerArchipelException {
		throw new UnsupportedOperationException("getContactsThatWillBeMarkedAsClosed");
	}

	@Override
	public void updateWearerContactForRejectedWearerTransferTransaction(long contactId) throws ServerArchipelException {
		throw new UnsupportedOperationException("updateWearerContactForRejectedWearerTransferTransaction");
	}

	@Override
	public List<ContactDTO> getNewContacts(List<Long> businessUnits, double currentTime, long userIdx) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNewContacts");
	}

	@Override
	public List<Long> getClosedContactsIDs(int plantIdx, List<Long> contactIdxList) throws ServerArchipelException {
		throw new UnsupportedOperationException("getClosedContactsIDs");
	}

	// ---- helpers

	/**
	 * Runs a select of COLUMNS: the values are bound first, then the criteria from the given
	 * placeholder on.
	 */
	private ArrayList<Contact> query(String sql, SelectionCriteria sc, int criteriaFrom, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<Contact> contacts = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// The caller's values take placeholders from 1 upward.
			bindValues(stmt, values);
			// Criteria are bound only when they produce a where clause. The caller must have
			// appended that clause and passed criteriaFrom as the placeholder after its own
			// values.
			if (sc != null && getSQLWhere(sc) != null) {
				doBindVariables(criteriaFrom, stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Each row is read into a new contact by position, so sql must select the COLUMNS
				// first.
				contacts.add(read(rs, new Contact()));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return contacts;
	}

	private int count(String sql, Object... values) throws ServerArchipelException {
		Object value = selectOne(sql, values);
		// Gives 0 when there is no row, the value is not a number, or an error was handled.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	private Object selectOne(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			rs = stmt.executeQuery();
			// Returns the first column of the first row only, or null.
			return rs.next() ? rs.getObject(1) : null;
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
			return null;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The number of rows changed is not checked, so an update that matches nothing passes
	 * silently.
	 */
	private void update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			bindValues(stmt, values);
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}

	/**
	 * Nulls are bound as NUMERIC NULL, other values through setObject by their Java type, from
	 * placeholder 1.
	 */
	private static void bindValues(PreparedStatement stmt, Object... values) throws SQLException {
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null) {
				stmt.setNull(i + 1, Types.NUMERIC);
			} else {
				stmt.setObject(i + 1, values[i]);
			}
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// Columns carry the C alias, so the mapping only fits SQL that names CONTACT C, as SELECT
		// does.
		switch (property.toLowerCase()) {
		case "id":
		case "contact_id":
			return "C.CONTACT_ID";
		case "callnumber":
			return "C.CALLNUMBER";
		case "status":
			return "C.STATUS";
		case "priority":
			return "C.PRIORITY";
		case "businessunit":
		case "businessunit_id":
			return "C.BUSINESSUNIT_ID";
		case "customerlink":
		case "customer_link_id":
			return "C.CUSTOMER_LINK_ID";
		case "contactcategory":
		case "contactcategory_id":
			return "C.CONTACTCATEGORY_ID";
		case "followupbyuser":
		case "followupbyuser_id":
			return "C.FOLLOWUPBYUSER_ID";
		case "createdbyuser":
		case "createdbyuser_id":
			return "C.CREATEDBYUSER_ID";
		case "newdate":
			return "C.NEWDATE";
		case "followupdate":
			return "C.FOLLOWUPDATE";
		case "showonrouteassistant":
			return "C.SHOWONROUTEASSISTANT";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}
}
