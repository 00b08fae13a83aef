/*
 * Maps PLANTCOMPANY rows to PlantCompany objects and back for the base child persistence class,
 * which receives the insert, update and delete statements in the constructor. The constructor also
 * sets the load, remove-all-of-a-plant and lock queries. create and store both bind through bind,
 * so the two statements differ only in where the row ID goes. load and loadAll both read through
 * query, which builds each company with a Plant that holds only its ID.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantCompany;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the companies of the plants (PLANTCOMPANY), children of their plant.
 */
@Repository
public class PDPlantCompany extends PDPOChild<PlantCompany> implements IPDPlantCompany {

	/**
	 * The order of these columns is shared: create binds the ID at 1 and bind fills 2 to 6 in this
	 * order, and query reads columns 1 to 6 by position, so a change here must be matched in both.
	 */
	private static final String COLUMNS = "PLANTCOMPANY_ID, PLANT_ID, CODE, NAME, SYSTEMUSER_ID, TIMESTAMP";

	public PDPlantCompany() {
		// The update lists the same five fields as bind, in the same order and ending with the ID,
		// so store can reuse bind from index 1 and put the ID at the index it returns.
		super("insert into PLANTCOMPANY (" + COLUMNS + ") values (" + getParams(6) + ")",
				"update PLANTCOMPANY set PLANT_ID = ?, CODE = ?, NAME = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where PLANTCOMPANY_ID = ?",
				"delete from PLANTCOMPANY where PLANTCOMPANY_ID = ?");
		REMOVE_ALL = "delete from PLANTCOMPANY where PLANT_ID = ?";
		LOAD = "select " + COLUMNS + " from PLANTCOMPANY where PLANTCOMPANY_ID = ?";
		// The row lock taken by "for update" is held until the transaction ends.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTCOMPANY where PLANTCOMPANY_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, PlantCompany company, long sysUserID) throws Exception {
		// The new ID is set on the company before the insert, so the caller's object carries it
		// even though the insert's result is not checked.
		long id = getTableNextID(Transaction.getConnection(), "PLANTCOMPANY");
		company.setID(id);
		stmt.setLong(1, id);
		bind(stmt, 2, parentID, company, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, PlantCompany company, long sysUserID) throws Exception {
		// Starting at 1, bind fills placeholders 1 to 5 and returns 6, the index of the ID in the
		// where clause.
		stmt.setLong(bind(stmt, 1, parentID, company, sysUserID), company.getID());
		// Zero updated rows means no row has this ID; it is raised as an SQLException carrying the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds five values from index onward and returns index + 5. The timestamp is the current
	 * clock, not the company's own timestamp.
	 */
	private static int bind(PreparedStatement stmt, int index, long parentID, PlantCompany company, long sysUserID) throws SQLException {
		stmt.setLong(index++, parentID);
		stmt.setString(index++, company.getCode());
		stmt.setString(index++, company.getName());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Plant plant = ((PlantCompany) po).getPlant();
		return plant != null ? plant.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "PLANTCOMPANY " + ((PlantCompany) po).getCode();
	}

	@Override
	public void load(PlantCompany company) throws ServerArchipelException {
		List<PlantCompany> companies = query(LOAD, company.getID());
		if (companies.isEmpty()) {
			// When the handler does not throw, the return leaves the company unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND), isLogNoDataFoundException());
			return;
		}
		PlantCompany read = companies.get(0);
		// Fields are copied onto the caller's object rather than replacing it, so existing
		// references to it see the loaded values.
		company.setPlant(read.getPlant());
		company.setCode(read.getCode());
		company.setName(read.getName());
		company.setSystemUserID(read.getSystemUserID());
		company.setTimestamp(read.getTimestamp());
	}

	@Override
	public List<PlantCompany> loadAll(long parentID) throws ServerArchipelException {
		return query("select " + COLUMNS + " from PLANTCOMPANY where PLANT_ID = ? order by CODE", parentID);
	}

	private List<PlantCompany> query(String sql, long id) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<PlantCompany> companies = new ArrayList<>();
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			stmt.setLong(1, id);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The Plant carries only its ID; none of its other fields are read.
				PlantCompany company = new PlantCompany(rs.getLong(1));
				company.setPlant(new Plant(rs.getLong(2)));
				company.setCode(rs.getString(3));
				company.setName(rs.getString(4));
				company.setSystemUserID(rs.getLong(5));
				company.setTimestamp(rs.getTimestamp(6));
				companies.add(company);
			}
		} catch (SQLException ex) {
			// When the handler does not throw, the list returned holds only the rows read before
			// the error.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return companies;
	}
}
