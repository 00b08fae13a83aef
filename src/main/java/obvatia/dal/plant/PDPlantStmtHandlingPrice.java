/*
 * Reads and writes the dated handling prices of a plant in the PLANTSTMTHANDLINGPRICE table, where
 * each row holds a plant key, a start date, a price, and the user and time of the last change. The
 * insert, update and delete statements go to the PDPOChild parent at construction, while loadAll,
 * load and getActualPrice open their own statements on the connection from Transaction. create and
 * store both run through createOrStore, which binds parameters in the column order of those
 * statements, so the SQL text and the binding order must change together. Failures while reading
 * are passed to ExceptionHandlerServer rather than thrown from here.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantStmtHandlingPrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * <p>Title: PDPlantStmtHandlingPrice </p>
 * <p>Description:PDPlantStmtHandlingPrice Persistence Delegate Class </p>
 */

@Repository
public final class PDPlantStmtHandlingPrice extends PDPOChild<PlantStmtHandlingPrice> implements IPDPlantStmtHandlingPrice {

	// Constructor
	public PDPlantStmtHandlingPrice()  {
		// The three SQL strings come from static helpers because arguments to a superclass
		// constructor call cannot use instance methods.
		super(getSQLInsert(),
				getSQLUpdate(),
				getSQLDelete());
	}
	


	// create ArrayList of PlantStmtHandlingPrice Objects with whose attributes are
	// initialized  which are defined WHERE clause parameters.
	public ArrayList<PlantStmtHandlingPrice> loadAll(long parentID) throws ServerArchipelException {
		// Returns every row whose PLANT_ID equals parentID, in whatever order the database gives,
		// since the query has no order by, or an empty list when there are none. If the handler
		// returns instead of throwing, the result is null when the failure came before the list
		// was created, and otherwise holds the rows read so far.
		Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		ArrayList<PlantStmtHandlingPrice> al = null;

		try {
			stmtLoadAll = con.prepareStatement(
					getSQLSelectAll());
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			al = new ArrayList<PlantStmtHandlingPrice>();

			while (rs.next()) {
				long id = rs.getLong(1);
				// After the increment index is 2, because column 1 (the row ID) was already read
				// into id. The reads then walk PLANT_ID at 2 through TIMESTAMP at 6.
				int index=1;
				index++;
				PlantStmtHandlingPrice plantstmthandlingprice = new PlantStmtHandlingPrice(id);

				// Only the plant's ID is set here; the Plant serves as a key holder and none of
				// its other fields are read.
				plantstmthandlingprice.setPlant(new Plant(rs.getLong(index++)));

				plantstmthandlingprice.setStartDate(rs.getDate(index++));

				plantstmthandlingprice.setPrice(rs.getDouble(index++));

				plantstmthandlingprice.setSystemUserID(rs.getLong(index++));

				plantstmthandlingprice.setTimestamp(rs.getTimestamp(index++));
				al.add(plantstmthandlingprice);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmtLoadAll);
		}

		return al;
	}

	// Load entity attributes of PlantStmntHandlingPrice object
	public void load(PlantStmtHandlingPrice plantstmthandlingprice) throws ServerArchipelException {
		// Fills the given object in place from the row whose ID matches the object's ID, using the
		// LOAD statement held by the superclass. A missing row raises NO_DATA_FOUND, which goes to
		// the exception handler like any other failure.
		int index = 1;
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			stmt = con.prepareStatement(LOAD);
			stmt.setLong(1, plantstmthandlingprice.getID());
			index++;

			rs = stmt.executeQuery();

			if (rs.next() == false) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}

			// Reading starts at column 2 because column 1 holds the ID the object already has.
			index = 2;

			plantstmthandlingprice.setPlant(new Plant(rs.getLong(index++)));

			plantstmthandlingprice.setStartDate(rs.getDate(index++));

			plantstmthandlingprice.setPrice(rs.getDouble(index++));

			plantstmthandlingprice.setSystemUserID(rs.getLong(index++));

			plantstmthandlingprice.setTimestamp(rs.getTimestamp(index++));
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			DbUtils.close(rs, stmt);
		}
	}

	// Create - Store entity attributes of PlantStmntHandlingPrice object
	public long createOrStore( PreparedStatement stmt, long parentID, PlantStmtHandlingPrice plantstmthandlingprice, 
			long sysUserID, boolean createOperation) throws SQLException {
		// Returns the new ID on create and 0 on store. Parameter positions differ between the two:
		// on create the ID is 1 and PLANT_ID to TIMESTAMP are 2 to 6, while on store PLANT_ID to
		// TIMESTAMP are 1 to 5 and the ID fills the where clause at 6.
		long id = 0;
		int index = 1;
		if (createOperation) 
		{
			try {
				// Any failure while getting the next ID is rethrown as SQLException with a message
				// from the resource bundle, so callers see one exception type.
				id = getTableNextID(stmt.getConnection(),"PLANTSTMTHANDLINGPRICE");
			}
			catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			// The new ID is written back into the caller's object before binding, so the object
			// carries its key as well as the return value.
			plantstmthandlingprice.setID(id);
			stmt.setLong(1, plantstmthandlingprice.getID());
			index++;
		}
		// PLANT_ID comes from parentID, not from the object's plant, so on store the row takes
		// whatever parent is passed.
		stmt.setLong(index++, parentID);
		stmt.setDate(index++, plantstmthandlingprice.getStartDate());
		stmt.setDouble(index++, plantstmthandlingprice.getPrice());
		stmt.setLong(index++, sysUserID);
		// The timestamp is always the current time, not the object's own timestamp, and sysUserID
		// replaces any user the object holds.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if(!createOperation)
		{
			stmt.setLong(index++, plantstmthandlingprice.getID());
		}

		int rows = stmt.executeUpdate();
		// Only updates check the row count: zero rows on store means no row has that ID, which is
		// reported as NO_DATA_FOUND.
		if (!createOperation && (rows == 0))
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	// Create entity attributes of PlantStmntHandlingPrice object
	public long create( PreparedStatement stmt, long parentID, PlantStmtHandlingPrice plantstmthandlingprice, long sysUserID) throws SQLException {
		return createOrStore(stmt, parentID, plantstmthandlingprice, sysUserID, true);
	}

	// Store entity attributes of PlantStmntHandlingPrice object
	public void store( PreparedStatement stmt, long parentID, PlantStmtHandlingPrice plantstmthandlingprice, long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, plantstmthandlingprice, sysUserID, false);
	}

	/**
	 * The cast is unchecked, so another PersistentObject subtype throws ClassCastException, and an
	 * object with no plant set throws NullPointerException.
	 */
	public long getParentID(PersistentObject po) {
		PlantStmtHandlingPrice plantStmtHandlingPrice=(PlantStmtHandlingPrice)po;
		return  plantStmtHandlingPrice.getPlant().getID();
	}


	public String getErrorMessage(PersistentObject po) {
		PlantStmtHandlingPrice plantstmthandlingprice = (PlantStmtHandlingPrice)po;
		return plantstmthandlingprice.toString();
	}

	// begin sql queries

	private static String getSQLSelectAll() {
		// This column order fixes the positions loadAll reads: ID 1, PLANT_ID 2, STARTDATE 3,
		// PRICE 4, SYSTEMUSER_ID 5, TIMESTAMP 6.
		return " select PLANTSTMTHANDLINGPRICE_ID, PLANT_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP " +
				" from PLANTSTMTHANDLINGPRICE " +
				" where PLANT_ID = ? ";
	}


	private static String getSQLSelectOneRecord() {
		return " select PLANTSTMTHANDLINGPRICE_ID, PLANT_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP " +
		" from PLANTSTMTHANDLINGPRICE " +
		" where PLANTSTMTHANDLINGPRICE_ID = ? ";
	}

	private static String getSQLInsert() {
		// The six values here match the six parameters createOrStore binds on create, with the ID
		// first.
		return " insert into PLANTSTMTHANDLINGPRICE " +
				" (PLANTSTMTHANDLINGPRICE_ID, PLANT_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( "+
				getParams(6)+" )";
	}

	private static String getSQLUpdate() {
		// The ID comes last, in the where clause, which is why createOrStore binds it after the
		// timestamp on store.
		return " update PLANTSTMTHANDLINGPRICE " +
				" set " +
				" PLANT_ID = ?, STARTDATE = ?, PRICE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? " +
				" where PLANTSTMTHANDLINGPRICE_ID = ? ";
	}

	private static String getSQLDelete() {
		return " delete from PLANTSTMTHANDLINGPRICE where PLANTSTMTHANDLINGPRICE_ID = ? ";
	}

	// end sql queries

	
	public IPOPrice getActualPrice(long parentID, Date date) throws ServerArchipelException {
        // Finds the price in force on the given date by taking only the first row among this
        // plant's rows whose STARTDATE is on or before date, newest first. Example: with prices
        // starting on the 1st and the 15th and a date of the 10th, only the 1st qualifies; with a
        // date of the 20th the 15th is returned. Returns null when no row qualifies.
        Connection con=null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con=Transaction.getConnection();
            stmt = null;
            rs = null;
            
            // newest price starting on or before the given date comes first
            String sqlStatement = "select PLANTSTMTHANDLINGPRICE_ID, STARTDATE, PRICE, SYSTEMUSER_ID, TIMESTAMP from PLANTSTMTHANDLINGPRICE " +
                    " where PLANT_ID = ? and STARTDATE <= ? order by STARTDATE desc ";
            stmt = con.prepareStatement(sqlStatement);
            int i = 1;            
            stmt.setLong(i++, parentID);
            stmt.setDate(i++, date);
            rs = stmt.executeQuery();
            // Attempt to get one row from result set
            if(!rs.next()) 
                return null;   
            // The query leaves out PLANT_ID, so the ID is set afterwards and the plant key is
            // taken from parentID.
            PlantStmtHandlingPrice price = new PlantStmtHandlingPrice();
            price.setID(rs.getLong(1));
            price.setPlant(new Plant(parentID));
            price.setStartDate(rs.getDate(2));
            price.setPrice(rs.getDouble(3));
            price.setSystemUserID(rs.getLong(4));
            price.setTimestamp(rs.getTimestamp(5));
            return price;
        }
        catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // If the handler returns instead of throwing, a failure also yields null.
            return null;
        }
        finally {
            DbUtils.close(rs,stmt);
        }
    }
}
