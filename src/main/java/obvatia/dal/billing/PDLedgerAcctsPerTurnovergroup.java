/*
 * Persists the percentage split of ledger accounts across a turnover group, in
 * LEDGERACCTSPERTURNOVERGROUP, and the country- and market-segment-specific splits in
 * SPECIFICLEDGERACCOUNTLINK. Rows are children of a turnover group, whose ID serves as the parent
 * ID, while each child object's own ID is its ledger account ID. The parent class runs the insert,
 * update and delete statements given to the constructor, and fills them through create, store and
 * remove. Reads come through loadAll for one turnover group, or through getCollection for
 * filtered, joined lists with account and group details. Specific links are replaced as a whole
 * set per country, market segment and turnover group by storeAllSpecific.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.LedgerAccount;
import obvatia.bl.billing.LedgerAcctsPerTurnovergroup;
import obvatia.bl.billing.SpecificLedgerAccountLink;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.bl.customer.Country;
import obvatia.bl.customer.MarketSegment;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDLedgerAcctsPerTurnovergroup extends PDPOChild<LedgerAcctsPerTurnovergroup> implements IPDLedgerAcctsPerTurnovergroup {

	/**
	 * Insert for one specific link; the seven placeholders are bound in storeAllSpecific in
	 * exactly this column order.
	 */
	private static final String CREATE_SPECIFIC = "insert into SPECIFICLEDGERACCOUNTLINK("
			+ "LEDGERACCOUNTS_ID, MARKETSEGMENT_ID, COUNTRY_ID, TURNOVERGROUP_ID, PERCENTAGE, SYSTEMUSER_ID, TIMESTAMP)"
			+ "     values (?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Deletes every specific link of one market segment, country and turnover group; bound in that
	 * order, which differs from the country-first order of the select in loadAllSpecific.
	 */
	private static final String REMOVE_SPECIFIC = "delete from SPECIFICLEDGERACCOUNTLINK"
			+ "     where MARKETSEGMENT_ID = ? and COUNTRY_ID = ? and TURNOVERGROUP_ID = ? ";

	public PDLedgerAcctsPerTurnovergroup() {
		// The placeholder orders differ: insert takes both IDs first, while update and delete take
		// the ledger account and turnover group IDs last, and createOrStore and remove bind to
		// match.
		super("insert into LEDGERACCTSPERTURNOVERGROUP (ledgeraccounts_id, turnovergroup_id, percentage, systemuser_id, timestamp)" + " values (?, ?, ?, ?, ?)",
                "update LEDGERACCTSPERTURNOVERGROUP set percentage = ?, systemuser_id = ?, timestamp = ?" + "   where ledgeraccounts_id = ? and turnovergroup_id = ? ",
                "delete from LEDGERACCTSPERTURNOVERGROUP where ledgeraccounts_id = ? and turnovergroup_id = ?");
		// The first column is the ledger account ID, which loadAll uses as the object's ID; the
		// single parameter is the parent turnover group ID.
		LOAD = "select ledgeraccounts_id, turnovergroup_id, percentage, systemuser_id, timestamp"
		+ " from ledgeracctsperturnovergroup where turnovergroup_id = ?";
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, LedgerAcctsPerTurnovergroup po) throws SQLException {
		// Parameter 1 is the ledger account ID (the object's ID) and parameter 2 the turnover
		// group parent, matching the delete statement's where clause.
		stmt.setLong(1, po.getID());
		stmt.setLong(2, parentID);
		stmt.execute();
	}

	@Override
	public List<LedgerAcctsPerTurnovergroup> loadAll(long parentID) throws ServerArchipelException {
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		List<LedgerAcctsPerTurnovergroup> al = null;
		try {
			// Column order of LOAD drives the idx reads below, so changing the select means
			// changing these reads in step.
			stmtLoadAll = Transaction.getConnection().prepareStatement(LOAD);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<LedgerAcctsPerTurnovergroup>();
			while (rs.next()) {
				int idx = 1;
				long id = rs.getLong(idx++);
				LedgerAcctsPerTurnovergroup ledgeracctsperturnovergroup = new LedgerAcctsPerTurnovergroup(id);
				// Called right after construction, when the object holds only the ledger account
				// ID read from the first column.
				genericLoadInfo(ledgeracctsperturnovergroup, LedgerAccount.class);
				ledgeracctsperturnovergroup.setTurnOverGroup(new TurnoverGroup(rs.getLong(idx++)));
				ledgeracctsperturnovergroup.setPercentage(rs.getDouble(idx++));
				ledgeracctsperturnovergroup.setSystemUserID(rs.getLong(idx++));
				ledgeracctsperturnovergroup.setTimestamp(rs.getTimestamp(idx++));
				al.add(ledgeracctsperturnovergroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			// Result set and statement are closed in the finally block whether the query succeeds
			// or not.
			try {
				DbUtils.close(rs);
				if (stmtLoadAll != null) {
					stmtLoadAll.close();
				}
			} catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The returned columns carry the LATG alias used in getCollection's FROM clause. A null
		// property fails with a NullPointerException on this first comparison rather than reaching
		// the IllegalArgumentException.
		if (property.equals("turnOverGroup")) {
			return "LATG.TURNOVERGROUP_ID";
		} else if ("LEDGERACCOUNTS_ID".equals(property)) {
			return "LATG.LEDGERACCOUNTS_ID";
		} else {
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	/**
	 * @see obvatia.dal.PDPOChild#getCollection(obvatia.util.SelectionCriteria)
	 */
	@Override
	public ArrayList<LedgerAcctsPerTurnovergroup> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<LedgerAcctsPerTurnovergroup> al = null;
		try {
			// Column order here must match the idx reads in the loop; the sub-select adds the
			// turnover group description in the session's current language as the sixth column.
			String sqlStatement = "SELECT "
                        + "LATG.LEDGERACCOUNTS_ID, "
			+ "LA.ACCOUNTNUMBER, "
                        + "LA.DESCRIPTION, " 
                        + "LATG.TURNOVERGROUP_ID, "
			+ "TG.CODE, " 
                        + getCFsDescriptionSubSelect("LATG.TURNOVERGROUP_ID", "TURNOVERGROUP", String.valueOf(getSession().getCurrentLanguage().getID())) + ", " 
                        + "LATG.PERCENTAGE, "
			+ "LATG.SYSTEMUSER_ID, "
                        + "LATG.TIMESTAMP "
			+ "FROM LEDGERACCTSPERTURNOVERGROUP LATG, LEDGERACCOUNTS LA, TURNOVERGROUP TG "
                        + "WHERE LATG.LEDGERACCOUNTS_ID = LA.LEDGERACCOUNTS_ID "
                        + " AND LATG.TURNOVERGROUP_ID=TG.TURNOVERGROUP_ID ";
			// Extra criteria are appended with AND after the two join conditions, and variables
			// are bound only when a where clause was produced, since otherwise the statement has
			// no placeholders.
			String sqlWhere = getSQLWhere(sc);
            if (sqlWhere != null) {
                sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
            }
 			stmt = con.prepareStatement(sqlStatement);
            if (sqlWhere != null) {
                doBindVariables(stmt, sc);
            }
			rs = stmt.executeQuery();
			// The fetch size only sets the list's starting capacity; a fetch size of 0 still gives
			// a working, growable list.
			al = new ArrayList<LedgerAcctsPerTurnovergroup>(rs.getFetchSize());
			while (rs.next()) {
				int idx = 1;
				// The first column, the ledger account ID, becomes the object's ID, as in loadAll.
				LedgerAcctsPerTurnovergroup ledgeracctsperturnovergroup = new LedgerAcctsPerTurnovergroup(rs.getLong(idx++));
				ledgeracctsperturnovergroup.setAccountNumber(rs.getLong(idx++));
				ledgeracctsperturnovergroup.setDescription(rs.getString(idx++));
				ledgeracctsperturnovergroup.setTurnOverGroup(new TurnoverGroup(rs.getLong(idx++)));
				ledgeracctsperturnovergroup.getTurnOverGroup().setCode(rs.getString(idx++));
				// The single description read is stored against the current language only.
				ledgeracctsperturnovergroup.getTurnOverGroup().setAllDescriptions(getSession().getCurrentLanguage(), rs.getString(idx++));
				ledgeracctsperturnovergroup.setPercentage(rs.getDouble(idx++));
				ledgeracctsperturnovergroup.setSystemUserID(rs.getLong(idx++));
				ledgeracctsperturnovergroup.setTimestamp(rs.getTimestamp(idx++));
				al.add(ledgeracctsperturnovergroup);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close( rs, stmt);
		}
		return al;
	}

	@Override
	public void load(LedgerAcctsPerTurnovergroup po) throws ServerArchipelException {
	}

	/**
	 * Shared by create and store. For an insert the bind order is ledger account, turnover group,
	 * percentage, user, timestamp; for an update it is percentage, user, timestamp, ledger
	 * account, turnover group. The returned ID is always 0, since the row key is the existing
	 * ledger account and turnover group pair.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws SQLException {
		long id = 0;
		LedgerAcctsPerTurnovergroup ledgeracctsperturnovergroup = (LedgerAcctsPerTurnovergroup) po;
		int index = 1;
		if (createOperation) {
			stmt.setLong(index++, ledgeracctsperturnovergroup.getID());
			stmt.setLong(index++, ledgeracctsperturnovergroup.getTurnOverGroup().getID());
		}
		stmt.setDouble(index++, ledgeracctsperturnovergroup.getPercentage());
		stmt.setLong(index++, sysUserID);
		// The timestamp is taken from the server clock at write time, not from the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, ledgeracctsperturnovergroup.getID());
			stmt.setLong(index++, ledgeracctsperturnovergroup.getTurnOverGroup().getID());
		}
		int rows = stmt.executeUpdate();
		// An update touching no rows means the pair no longer exists, reported as an SQLException
		// carrying the NO_DATA_FOUND code; an insert is not checked this way.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, long parentID, LedgerAcctsPerTurnovergroup po, long sysUserID) throws SQLException {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, long parentID, LedgerAcctsPerTurnovergroup po, long sysUserID) throws SQLException {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public long getParentID(PersistentObject po) {
		LedgerAcctsPerTurnovergroup ledgeracctsperturnovergroup = (LedgerAcctsPerTurnovergroup) po;
		// The parent of each row is its turnover group, the same ID loadAll filters on and remove
		// binds second.
		return ledgeracctsperturnovergroup.getTurnOverGroup().getID();
	}

	@Override
	public String getErrorMessage(PersistentObject po) {
		LedgerAcctsPerTurnovergroup ledgeracctsperturnovergroup = (LedgerAcctsPerTurnovergroup) po;
		return " ";
	}

	@Override
	public List<SpecificLedgerAccountLink> loadAllSpecific(long countryID, long marketSegmentID, long turnoverGroupID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<SpecificLedgerAccountLink> al = null;
        try {
            String sqlStatement = "select S.LEDGERACCOUNTS_ID, S.PERCENTAGE, S.SYSTEMUSER_ID, S.TIMESTAMP" +
            		" FROM SPECIFICLEDGERACCOUNTLINK S" +
            		" WHERE S.COUNTRY_ID = ? AND S.MARKETSEGMENT_ID = ? AND S.TURNOVERGROUP_ID = ? ";
            // Country, market segment and turnover group bind in that order, matching the where
            // clause above.
            stmt = con.prepareStatement(sqlStatement);
            stmt.setLong(1, countryID);
            stmt.setLong(2, marketSegmentID);
            stmt.setLong(3, turnoverGroupID);
            rs = stmt.executeQuery();
                al = new ArrayList<SpecificLedgerAccountLink>();
            while (rs.next()) {
                int idx = 1;
                // The object's ID is the ledger account ID from the first column, which
                // genericLoad then uses with LedgerAccount.class.
                SpecificLedgerAccountLink specificLedgerAccountLink = new SpecificLedgerAccountLink(rs.getLong(idx++));
                genericLoad(specificLedgerAccountLink, LedgerAccount.class);
                // The key objects are built from the method arguments rather than read from the
                // row; they hold only IDs.
                specificLedgerAccountLink.setCountry(new Country(countryID));
                specificLedgerAccountLink.setMarketSegment(new MarketSegment(marketSegmentID));
                specificLedgerAccountLink.setTurnOverGroup(new TurnoverGroup(turnoverGroupID));
                specificLedgerAccountLink.setPercentage(rs.getDouble(idx++));
                specificLedgerAccountLink.setSystemUserID(rs.getLong(idx++));
                specificLedgerAccountLink.setTimestamp(rs.getTimestamp(idx++));
                al.add(specificLedgerAccountLink);
            }
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
        } finally {
			DbUtils.close( rs, stmt);
        }
        return al;
    }

	@Override
	public void storeAllSpecific(List<SpecificLedgerAccountLink> objectList)	throws ServerArchipelException {
        // nothing to store for an empty list
        if (objectList == null || objectList.size() < 1) {
                return;
        }
        // Works as a replace: all existing rows for one key are deleted, then every link in the
        // list is inserted again.
        Connection con = Transaction.getConnection();
        long sysUserID = getSysUserID();
        PreparedStatement stmtCreateSpecific = null;
        PreparedStatement stmtRemoveSpecific = null;
        // Declared outside the try so the error message can name the link being handled when the
        // failure happened.
        SpecificLedgerAccountLink specificLedgerAccountLink = null;
        try {
            int idx = 1;
            stmtCreateSpecific = con.prepareStatement(CREATE_SPECIFIC);
            stmtRemoveSpecific = con.prepareStatement(REMOVE_SPECIFIC);
            //first remove all records with given countryID turnoverGroupID and marketSegmentID
            specificLedgerAccountLink = objectList.get(0);
			stmtRemoveSpecific.setLong(idx++, specificLedgerAccountLink.getMarketSegment().getID());
			stmtRemoveSpecific.setLong(idx++, specificLedgerAccountLink.getCountry().getID());
			stmtRemoveSpecific.setLong(idx++, specificLedgerAccountLink.getTurnOverGroup().getID());
			stmtRemoveSpecific.execute();
            // then store new objects
            Iterator<SpecificLedgerAccountLink> it = objectList.iterator();
            while (it.hasNext()) {
                    // The parameter index restarts for each link because the same prepared insert
                    // is reused.
                    idx = 1;
                    specificLedgerAccountLink = it.next();
                    // Links flagged 'D' are simply not re-inserted, since the delete above has
                    // already removed their rows. For a list of three links where one is flagged
                    // 'D', one delete runs and two inserts follow.
                    if (specificLedgerAccountLink.getDbFlag() != 'D') {
						stmtCreateSpecific.setLong(idx++, specificLedgerAccountLink.getID());
						stmtCreateSpecific.setLong(idx++, specificLedgerAccountLink.getMarketSegment().getID());
						stmtCreateSpecific.setLong(idx++, specificLedgerAccountLink.getCountry().getID());
						stmtCreateSpecific.setLong(idx++, specificLedgerAccountLink.getTurnOverGroup().getID());
						stmtCreateSpecific.setDouble(idx++, specificLedgerAccountLink.getPercentage());
						stmtCreateSpecific.setLong(idx++, sysUserID);
						stmtCreateSpecific.setTimestamp(idx++, new Timestamp(System.currentTimeMillis()));
						stmtCreateSpecific.execute();
                    }
            }
        } catch (Exception sqle) {
                ExceptionHandlerServer.handle(sqle, "Cannot save " 	+ (specificLedgerAccountLink != null ? specificLedgerAccountLink.toString() : ""));
		} finally {
			// Both statements are closed here whether the delete and inserts succeed or an
			// exception was handled.
			DbUtils.close( stmtCreateSpecific);
			DbUtils.close( stmtRemoveSpecific);
        }
		
	}

	
	
}
