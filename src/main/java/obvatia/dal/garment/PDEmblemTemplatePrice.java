/*
 * Maps emblem template prices to and from rows of EMBLEMTEMPLATEPRICE, using SQL texts that the
 * constructor assigns to the inherited CREATE, STORE, LOAD, REMOVE and lock fields. create and
 * store share createOrStore, which binds the parameters in the order of the insert or update text.
 * loadInfo and getCollection share read, which fills every field after the ID column.
 * getDBColumnByProperty translates property names to column names.
 * updatePriceForEmblemTemplateandStartDate changes a price in place, selecting the row by
 * template, start date and old price.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplatePrice;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The PersistenceDelegate for the prices of the emblem templates (table EMBLEMTEMPLATEPRICE).
 */
@Repository
public final class PDEmblemTemplatePrice extends PersistenceDelegate<EmblemTemplatePrice> implements IPDEmblemTemplatePrice {

	/**
	 * CREATE and every select use this column order, so createOrStore binds and read reads in
	 * exactly this order: the ID first and TIMESTAMP sixth.
	 */
	private static final String COLUMNS = "EMBLEMTEMPLATEPRICE_ID, EMBLEMTEMPLATE_ID, PRICE, STARTDATE, SYSTEMUSER_ID, TIMESTAMP";

	private static final String SELECT = "select " + COLUMNS + " from EMBLEMTEMPLATEPRICE";

	public PDEmblemTemplatePrice() {
		// The 6 must match the six names in COLUMNS. Adding a column means changing this count,
		// the binds in createOrStore and the reads in read together.
		CREATE = "insert into EMBLEMTEMPLATEPRICE (" + COLUMNS + ") values (" + getParams(6) + ")";
		STORE = "update EMBLEMTEMPLATEPRICE set EMBLEMTEMPLATE_ID = ?, PRICE = ?, STARTDATE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where EMBLEMTEMPLATEPRICE_ID = ?";
		LOAD = SELECT + " where EMBLEMTEMPLATEPRICE_ID = ?";
		REMOVE = "delete from EMBLEMTEMPLATEPRICE where EMBLEMTEMPLATEPRICE_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from EMBLEMTEMPLATEPRICE where EMBLEMTEMPLATEPRICE_ID = ? for update";
		TABLE_FIELDS = COLUMNS;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		// The object property and its ID path both map to the same foreign key column. Any other
		// name is returned as given.
		switch (property) {
		case "ID":
			return "EMBLEMTEMPLATEPRICE_ID";
		case "emblemTemplate":
		case "emblemTemplate.ID":
			return "EMBLEMTEMPLATE_ID";
		case "startDate":
			return "STARTDATE";
		case "price":
			return "PRICE";
		default:
			return property;
		}
	}

	private long createOrStore(PreparedStatement stmt, EmblemTemplatePrice price, long sysUserID, boolean createOperation)
			throws SQLException, ServerArchipelException {
		// Only create generates an ID, so store gets 0 back and ignores it.
		long id = 0;
		int index = 1;
		if (createOperation) {
			// On create the new ID is bound first and written back to the price, matching ID as
			// the first insert column. On store the ID is bound last instead, for the where
			// clause, so there are six binds either way.
			id = getTableNextID(Transaction.getConnection(), "EMBLEMTEMPLATEPRICE");
			stmt.setLong(index++, id);
			price.setID(id);
		}
		stmt.setLong(index++, price.getEmblemTemplate().getID());
		stmt.setDouble(index++, price.getPrice());
		stmt.setDate(index++, price.getStartDate());
		stmt.setLong(index++, sysUserID);
		// The audit timestamp always comes from the server clock at write time, never from the
		// object.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		if (!createOperation) {
			stmt.setLong(index++, price.getID());
		}
		int rows = stmt.executeUpdate();
		// An update that touches no row means the ID is gone, and it is reported with the
		// NO_DATA_FOUND code. The row count of an insert is not checked.
		if (!createOperation && rows == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, EmblemTemplatePrice po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, EmblemTemplatePrice po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	private EmblemTemplatePrice read(ResultSet rs, EmblemTemplatePrice price) throws SQLException {
		// Reading starts at column 2 because column 1 is the ID, which is already on the object:
		// loadInfo looked the row up by it, and getCollection builds each price from it.
		int index = 2;
		// Only an EmblemTemplate holding the ID is built; none of the template's other fields are
		// loaded.
		price.setEmblemTemplate(new EmblemTemplate(rs.getLong(index++)));
		price.setPrice(rs.getDouble(index++));
		price.setStartDate(rs.getDate(index++));
		price.setSystemUserID(rs.getLong(index++));
		price.setTimestamp(rs.getTimestamp(index++));
		return price;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, EmblemTemplatePrice po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public ArrayList<EmblemTemplatePrice> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmblemTemplatePrice> list = new ArrayList<>();
		try {
			String sqlWhere = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(
					SELECT + (sqlWhere != null ? " where " + sqlWhere : "") + " order by EMBLEMTEMPLATE_ID, STARTDATE desc");
			// Variables are bound only when the criteria produced a where clause; otherwise the
			// statement has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				list.add(read(rs, new EmblemTemplatePrice(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}

	/**
	 * Changes the price of the template that starts on the date, where it is still the old price.
	 */
	@Override
	public void updatePriceForEmblemTemplateandStartDate(double newPrice, double oldPrice, Date startDate, long emblemTemplateID)
			throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update EMBLEMTEMPLATEPRICE set PRICE = ? where PRICE = ? and STARTDATE = ? and EMBLEMTEMPLATE_ID = ?");
			stmt.setDouble(1, newPrice);
			stmt.setDouble(2, oldPrice);
			stmt.setDate(3, startDate);
			stmt.setLong(4, emblemTemplateID);
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
