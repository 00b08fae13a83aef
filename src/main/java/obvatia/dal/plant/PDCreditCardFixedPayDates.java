/*
 * Maps the fixed pay dates of a plant to CREDITCARDFIXEDPAYDATES rows, each a date with two Y/N
 * flags that say whether card payments and ACH payments fall on it. The constructor passes the
 * insert, update and delete statements to PDPOChild and sets the plant-wide delete and the
 * row-lock query. create and store fill those statements through bind, and readRow turns a
 * selected row back into an object. getFixedScheduledPayDatesInfo runs a single aggregate query.
 * It tells whether the current plant of the session has a card or ACH pay date today, or on any
 * date from today on.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.DTOCreditCardFixedPayDaysScheduled;
import obvatia.bl.plant.CreditCardFixedPayDates;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the fixed credit card and ACH pay dates of the plants
 * (CREDITCARDFIXEDPAYDATES).
 */
@Repository
public class PDCreditCardFixedPayDates extends PDPOChild<CreditCardFixedPayDates> implements IPDCreditCardFixedPayDates {

	/**
	 * Column order shared by the insert, the select in loadAll and the positions readRow reads. A
	 * column added here must be added at the same place in all three.
	 */
	private static final String COLUMNS = "CREDITCARDFIXEDPAYDATES_ID, PLANT_ID, PAYDATE, CREDITCARD, ACH, SYSTEMUSER_ID, TIMESTAMP";

	public PDCreditCardFixedPayDates() {
		super("insert into CREDITCARDFIXEDPAYDATES (" + COLUMNS + ") values (" + getParams(7) + ")",
				"update CREDITCARDFIXEDPAYDATES set PLANT_ID = ?, PAYDATE = ?, CREDITCARD = ?, ACH = ?, SYSTEMUSER_ID = ?,"
						+ " TIMESTAMP = ? where CREDITCARDFIXEDPAYDATES_ID = ?",
				"delete from CREDITCARDFIXEDPAYDATES where CREDITCARDFIXEDPAYDATES_ID = ?");
		// Deletes every pay date of one plant, keyed by PLANT_ID rather than by row ID.
		REMOVE_ALL = "delete from CREDITCARDFIXEDPAYDATES where PLANT_ID = ?";
		// Reads who last wrote one row and when, and locks that row with for update until the
		// transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from CREDITCARDFIXEDPAYDATES where CREDITCARDFIXEDPAYDATES_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long plantID, CreditCardFixedPayDates creditCardFixedPayDates, long sysUserID) throws Exception {
		// The ID is taken before the insert and set on the object, so the caller sees the new ID
		// even though the insert returns none.
		long id = getTableNextID(Transaction.getConnection(), "CREDITCARDFIXEDPAYDATES");
		creditCardFixedPayDates.setID(id);
		stmt.setLong(1, id);
		// bind fills parameters 2 to 7 after the ID in position 1, in the column order of COLUMNS.
		bind(stmt, 2, plantID, creditCardFixedPayDates, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long plantID, CreditCardFixedPayDates creditCardFixedPayDates, long sysUserID) throws Exception {
		// bind starting at 1 fills PLANT_ID to TIMESTAMP as parameters 1 to 6 and returns 7, the
		// position of the ID in the where clause.
		stmt.setLong(bind(stmt, 1, plantID, creditCardFixedPayDates, sysUserID), creditCardFixedPayDates.getID());
		// No updated row means no row has this ID; it surfaces as an SQLException with the
		// NO_DATA_FOUND vendor code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds the six columns after the ID, starting at index, and returns the next free index. The
	 * flags are written as "Y" or "N", and the writer and the current time are stamped on every
	 * insert and update.
	 */
	private int bind(PreparedStatement stmt, int index, long plantID, CreditCardFixedPayDates creditCardFixedPayDates, long sysUserID) throws SQLException {
		stmt.setLong(index++, plantID);
		stmt.setDate(index++, creditCardFixedPayDates.getPayDate());
		stmt.setString(index++, creditCardFixedPayDates.isCreditCard() ? "Y" : "N");
		stmt.setString(index++, creditCardFixedPayDates.isAch() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public ArrayList<CreditCardFixedPayDates> loadAll(long plantID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<CreditCardFixedPayDates> result = new ArrayList<>();
		try {
			// Ordered by PAYDATE so the dates come back oldest first; a plant with no rows gives
			// an empty list.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from CREDITCARDFIXEDPAYDATES where PLANT_ID = ? order by PAYDATE");
			stmt.setLong(1, plantID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(readRow(rs));
			}
		} catch (SQLException e) {
			// If handle returns instead of throwing, the rows read before the error are returned.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	private static CreditCardFixedPayDates readRow(ResultSet rs) throws SQLException {
		CreditCardFixedPayDates creditCardFixedPayDates = new CreditCardFixedPayDates(rs.getLong(1));
		creditCardFixedPayDates.setPlant(new Plant(rs.getLong(2)));
		creditCardFixedPayDates.setPayDate(rs.getDate(3));
		// Only "Y" reads as true; "N", null or any other value reads as false.
		creditCardFixedPayDates.setCreditCard("Y".equals(rs.getString(4)));
		creditCardFixedPayDates.setAch("Y".equals(rs.getString(5)));
		creditCardFixedPayDates.setSystemUserID(rs.getLong(6));
		creditCardFixedPayDates.setTimestamp(rs.getTimestamp(7));
		return creditCardFixedPayDates;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		CreditCardFixedPayDates creditCardFixedPayDates = (CreditCardFixedPayDates) po;
		return creditCardFixedPayDates.getPlant() != null ? creditCardFixedPayDates.getPlant().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "CreditCardFixedPayDates " + po.getID() + " of plant " + getParentID(po);
	}

	/**
	 * Whether today is a fixed pay date of the plant of the session for credit cards and for ACH,
	 * and whether such a date is still to come (today included).
	 */
	@Override
	public DTOCreditCardFixedPayDaysScheduled getFixedScheduledPayDatesInfo() throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The first two counts look at today only. The last two count any date the where
			// clause keeps, and that clause already drops dates before today.
			stmt = Transaction.getConnection().prepareStatement("select count(case when PAYDATE = ? and CREDITCARD = ? then 1 end),"
					+ " count(case when PAYDATE = ? and ACH = ? then 1 end), count(case when CREDITCARD = ? then 1 end),"
					+ " count(case when ACH = ? then 1 end) from CREDITCARDFIXEDPAYDATES where PLANT_ID = ? and PAYDATE >= ?");
			// A date without time of day, taken in the default time zone of the JVM and used for
			// both the equality tests and the lower bound.
			Date today = Date.valueOf(LocalDate.now());
			int index = 1;
			// Fills parameters 1 to 4 as today, "Y", today, "Y" for the two counts of today.
			// Parameters 5 and 6 are the "Y" of the other two counts, 7 is the plant and 8 is the
			// lower bound.
			for (int i = 0; i < 2; i++) {
				stmt.setDate(index++, today);
				stmt.setString(index++, "Y");
			}
			stmt.setString(index++, "Y");
			stmt.setString(index++, "Y");
			stmt.setLong(index++, getSession().getCurrentPlantID());
			stmt.setDate(index, today);
			rs = stmt.executeQuery();
			// An aggregate without group by yields exactly one row even when nothing matches, so
			// the result of next is not checked. Example: a row for today with CREDITCARD Y and
			// ACH N, plus one for next week with CREDITCARD N and ACH Y, gives counts 1, 0, 1, 1.
			// That is flags true, false, true, true. With no rows all four flags are false.
			rs.next();
			return new DTOCreditCardFixedPayDaysScheduled(rs.getInt(1) > 0, rs.getInt(2) > 0, rs.getInt(3) > 0, rs.getInt(4) > 0);
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			// Reached only if handle returns; the DTO made by the no-argument constructor is
			// returned.
			return new DTOCreditCardFixedPayDaysScheduled();
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public LocalDate getNextCreditCardPaymentDate(Date deliveryDate) throws ServerArchipelException {
		throw new UnsupportedOperationException("getNextCreditCardPaymentDate");
	}
}
