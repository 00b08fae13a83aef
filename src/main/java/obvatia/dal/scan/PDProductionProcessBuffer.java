/*
 * Reads and writes production process buffer rows in the PRODUCTIONPROCESSBUFFER table through
 * JDBC, using the connection held by Transaction. The constructor hands the insert, update,
 * delete, single-row select and row-lock SQL to the inherited PersistenceDelegate fields.
 * loadInfo, create and store receive a prepared statement and bind parameters in the column order
 * of those SQL strings, so each string and its binding code must change together. getCollection
 * joins every buffer to its plant for lists, loadDetails completes the plant that loadInfo leaves
 * holding only its ID, and getScanStationsFeedingThisBuffer lists the workstations that reference
 * one buffer.
 */
package obvatia.dal.scan;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.ProductionProcessBuffer;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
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
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public final class PDProductionProcessBuffer
		extends PersistenceDelegate<ProductionProcessBuffer>
		implements IPDProductionProcessBuffer {
	/**
	 * Each SQL string is built once per instance; the binding and reading code below relies on its
	 * exact column and placeholder order.
	 */
	@SuppressWarnings("unchecked")
	public PDProductionProcessBuffer() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 *
	 * @param sc SelectionCriteria
	 * @throws ServerArchipelException
	 * @return ArrayList
	 */
	@Override
	public ArrayList<ProductionProcessBuffer> getCollection(SelectionCriteria sc)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<ProductionProcessBuffer> al = null;
		try {
			String sqlStatement =
					" SELECT PPB.PRODUCTIONPROCESSBUFFER_ID, PPB.PLANT_ID, P.CODE, P.NAME, PPB.CODE,  "
					+ "			 PPB.DESCRIPTION, PPB.SEQUENCENUMBER, PPB.ACTIVE, PPB.SYSTEMUSER_ID, PPB.TIMESTAMP  FROM PRODUCTIONPROCESSBUFFER PPB "
					+ "				 JOIN PLANT P ON PPB.PLANT_ID = P.PLANT_ID ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				// There is no WHERE clause, so the criteria are appended with AND to the ON
				// condition of the inner join, where they filter rows as a WHERE clause would.
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Bind variables are set only when a criteria clause was appended, since otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the starting capacity; the list still grows as rows are
			// read.
			al = new ArrayList<>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 was already read as the ID, so reading starts at column 2: plant ID,
				// plant code and name, then buffer code, description, sequence number, active
				// flag, user and time stamp in columns 3 to 10.
				int index = 1;
				index++;
				ProductionProcessBuffer productionprocessbuffer = new
						ProductionProcessBuffer(id);
				productionprocessbuffer.setPlant(new Plant(rs.getLong(index++)));
				productionprocessbuffer.getPlant().setCode(rs.getString(index++));
				productionprocessbuffer.getPlant().setName(rs.getString(index++));
				productionprocessbuffer.setCode(rs.getString(index++));
				productionprocessbuffer.setDescription(rs.getString(index++));
				productionprocessbuffer.setSequenceNumber(rs.getInt(index++));
				// Only the exact string Y gives true; N, any other value or SQL NULL gives false.
				productionprocessbuffer.setActive("Y".equals(rs.getString(index++)));
				productionprocessbuffer.setSystemUserID(rs.getLong(index++));
				productionprocessbuffer.setTimestamp(rs.getTimestamp(index++));
				al.add(productionprocessbuffer);
			}

		}
		catch (Exception e) {
			// Any failure, from the query or from mapping a row, goes to the server exception
			// handler; if that returns, al is still null when the failure came before the query
			// ran.
			ExceptionHandlerServer.handle(e);
		}
		finally {
			try {
				// Closing is wrapped separately so a close failure is also routed to the handler
				// instead of escaping the finally block.
				DbUtils.close(rs, stmt);
			}
			catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return al;
	}

	/**
	 * Binds the ID and loads the matching record into the given object.
	 *
	 * @param stmt PreparedStatement
	 * @param productionprocessbuffer ProductionProcessBuffer
	 * @throws Exception
	 */
	@Override
	public void loadInfo(PreparedStatement stmt, ProductionProcessBuffer
			productionprocessbuffer) throws
			Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			// The single-row select has one placeholder, the buffer ID.
			stmt.setLong(1, productionprocessbuffer.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code
				// rather than leaving the object unfilled.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Columns 2 to 8 follow getSQLSelectOneRecord; the plant gets only its ID here and is
			// filled in by loadDetails.
			index = 2;
			productionprocessbuffer.setPlant(new Plant(rs.getLong(index++)));
			productionprocessbuffer.setCode(rs.getString(index++));
			productionprocessbuffer.setDescription(rs.getString(index++));
			productionprocessbuffer.setSequenceNumber(rs.getInt(index++));
			productionprocessbuffer.setActive("Y".equals(rs.getString(index++)));
			productionprocessbuffer.setSystemUserID(rs.getLong(index++));
			productionprocessbuffer.setTimestamp(rs.getTimestamp(index++));
		}
		finally {
			// Only the result set is closed; the statement belongs to the caller.
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(ProductionProcessBuffer productionprocessbuffer) throws
			ServerArchipelException {
		// Loads the plant record into the Plant object that loadInfo attached with only its ID.
		genericLoadInfo(productionprocessbuffer.getPlant());
	}

	/**
	 * IMP:  keep index always one more (i.e clean) after execution of
	 * each query.
	 * @param stmt PreparedStatement
	 * @param productionprocessbuffer ProductionProcessBuffer
	 * @param sysUserID long
	 * @param createOperation boolean
	 * @throws Exception
	 * @return long
	 */
	public long createOrStore(PreparedStatement stmt, ProductionProcessBuffer productionprocessbuffer,
							  long sysUserID, boolean createOperation) throws Exception {
		long id = 0;
		int index = 1;
		// For an insert the new ID comes from getTableNextID before any binding and is written
		// back to the object, so it carries its new ID after the insert.
		if (createOperation) {
			try {
				id = getTableNextID(Transaction.getConnection(), "PRODUCTIONPROCESSBUFFER");
			}
			catch (Exception ex) {
				// A failure to obtain the ID is rethrown as an SQLException with a localized
				// message, keeping the cause.
				throw new SQLException(getResourceBundle().getString(
						"msgFail_to_get_nextID"), ex);
			}
			productionprocessbuffer.setID(id);
			stmt.setLong(1, productionprocessbuffer.getID());
			index++;
		}

		// Insert binds plant to parameter 2 through time stamp at 8; update binds the same fields
		// to 1 through 7 and the ID to 8, matching the SET list and then the WHERE clause.
		stmt.setLong(index++, productionprocessbuffer.getPlant().getID());
		stmt.setString(index++, productionprocessbuffer.getCode());
		stmt.setString(index++, productionprocessbuffer.getDescription());
		stmt.setInt(index++, productionprocessbuffer.getSequenceNumber());
		stmt.setString(index++, productionprocessbuffer.isActive() ? "Y" : "N");
		stmt.setLong(index++, sysUserID);
		// The stored time stamp is the application server's current time, not a value taken from
		// the object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, productionprocessbuffer.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that matched no row means the record is gone, reported as NO_DATA_FOUND;
		// inserts are not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		// Returns the new ID on insert and 0 on update, which store discards.
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, ProductionProcessBuffer productionprocessbuffer,
					   long sysUserID) throws Exception {
		return createOrStore(stmt, productionprocessbuffer, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, ProductionProcessBuffer productionprocessbuffer,
					  long sysUserID) throws Exception {
		createOrStore(stmt, productionprocessbuffer, sysUserID, false);
	}

	private static String getSQLSelectOneRecord() {
		return
				" select PRODUCTIONPROCESSBUFFER_ID, PLANT_ID, CODE, DESCRIPTION, SEQUENCENUMBER, ACTIVE, SYSTEMUSER_ID, TIMESTAMP  " +
				"from PRODUCTIONPROCESSBUFFER  " +
				"where PRODUCTIONPROCESSBUFFER_ID = ? ";
	}

	/**
	 * The eight placeholders must match the eight listed columns and the binding order in
	 * createOrStore.
	 */
	private static String getSQLInsert() {
		return
				" insert into PRODUCTIONPROCESSBUFFER  " +
				"(PRODUCTIONPROCESSBUFFER_ID, PLANT_ID, CODE, DESCRIPTION, SEQUENCENUMBER, ACTIVE, SYSTEMUSER_ID, TIMESTAMP ) " +
				" values ( " + getParams(8) + " )";
	}

	/**
	 * The SET list has seven columns and the ID comes last, so createOrStore binds the ID at
	 * parameter 8.
	 */
	private static String getSQLUpdate() {
		return
				" update PRODUCTIONPROCESSBUFFER  " +
				"set  PLANT_ID = ?, CODE = ?, DESCRIPTION = ?, SEQUENCENUMBER = ?, ACTIVE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?  " +
				"where PRODUCTIONPROCESSBUFFER_ID = ? ";
	}

	private static String getSQLDelete() {
		return
				" delete from PRODUCTIONPROCESSBUFFER where PRODUCTIONPROCESSBUFFER_ID = ? ";
	}

	/**
	 * FOR UPDATE locks the row until the transaction ends while reading its last user and time
	 * stamp.
	 */
	private static String getLockAndGetUpdateInfo() {
		return
				" select SYSTEMUSER_ID, TIMESTAMP from PRODUCTIONPROCESSBUFFER where PRODUCTIONPROCESSBUFFER_ID = ? for update ";
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// PLANT, joined in getCollection, also has a CODE column, so code is qualified with PPB.
		// Any other name raises IllegalArgumentException, and a null property raises
		// NullPointerException from equals.
		if(property.equals("description"))return "DESCRIPTION";
		if(property.equals("sequenceNumber"))return "SEQUENCENUMBER";
		if(property.equals("code"))return "PPB.CODE";
		if(property.equals("plant_id"))return "PPB.PLANT_ID";
		if(property.equals("active"))return "PPB.ACTIVE";
		throw new IllegalArgumentException("Wrong property : " + property);
	}

    @Override
    public List<Workstation> getScanStationsFeedingThisBuffer(long parentID)
            throws ServerArchipelException {
        // Returns the workstations whose productionprocessbuffer_id equals parentID, each holding
        // only ID, code and description; failures go to the server exception handler as in
        // getCollection.
        Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Workstation> workstationList = null;
		try {
			 String sqlStatement =
                  "SELECT w.workstation_id, w.code, w.description " +
                  "FROM workstation w WHERE w.productionprocessbuffer_id = ? ";

			stmt = con.prepareStatement(sqlStatement);
            int index = 1;
            stmt.setLong(index, parentID);
            rs = stmt.executeQuery();
			workstationList = new ArrayList<Workstation>(rs.getFetchSize());

            while (rs.next()) {
                // The index is reset for every row so each workstation reads columns 1 to 3.
                index = 1;
                Workstation w = new Workstation(rs.getLong( index++));
                w.setCode(rs.getString( index++));
                w.setDescription(rs.getString( index++));

				workstationList.add(w);
			}
		}
		catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		}
		finally {
			try {
				DbUtils.close(rs, stmt);
			}
			catch (Exception e) {
				ExceptionHandlerServer.handle(e);
			}
		}
		return workstationList;
    }
}
