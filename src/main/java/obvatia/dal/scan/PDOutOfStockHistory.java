/*
 * Maps OutOfStockHistory objects to and from rows of the OUTOFSTOCKHISTORY table through plain
 * JDBC on the connection from Transaction. The constructor fills the inherited CREATE, STORE,
 * LOAD, REMOVE and LOCK_AND_GET_UPD_INFO statement strings, and the other methods bind or read
 * their columns by position. create and store both delegate to createOrStore, which binds one
 * column list for insert and update. getCollection builds a filtered query from SelectionCriteria,
 * and getMaxOutOfStockDate finds the latest out-of-stock date matching a stock reservation.
 */
package obvatia.dal.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.product.Supplier;
import obvatia.bl.scan.OutOfStockHistory;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDOutOfStockHistory extends PersistenceDelegate<OutOfStockHistory> implements IPDOutOfStockHistory {

	public PDOutOfStockHistory() {
		// Column order here is the binding order in createOrStore: the id takes the first of the
		// 20 placeholders, then the 19 data columns follow in this sequence.
		CREATE=" insert into OUTOFSTOCKHISTORY "+
			" (outofstockhistory_id, processbusinessunit_id, stockroom_id, uniqueitem_link_id, outofstockdate, reasoncode_id "+
			" 	, quantity, product_link_id, sizedefinition_link_id, qualitygrade_id, customerowned, relatedcustomer_link_id "+
			" 	, outofstockyear, outofstockweek, outofstockday, ragreason_id, supplier_id, primaryid "+
			" 	, systemuser_id, timestamp) "+
			" values (?, ?, ?, ?, ?, ? "+
			" 	, ?, ?, ?, ?, ?, ? "+
			" 	, ?, ?, ?, ?, ?, ? "+
			" 	, ?, ?) ";
		// The same 19 data columns as CREATE, without the id, which moves to the final WHERE
		// placeholder; createOrStore binds it last when updating.
		STORE=" update OUTOFSTOCKHISTORY set processbusinessunit_id = ?, stockroom_id = ?, uniqueitem_link_id = ?, outofstockdate = ?, "+
			" 	reasoncode_id = ?, quantity = ?, product_link_id = ?, sizedefinition_link_id = ?, qualitygrade_id = ?, customerowned = ?, "+
			" 	relatedcustomer_link_id = ?, outofstockyear = ?, outofstockweek = ?, outofstockday = ?, ragreason_id = ?, supplier_id = ?, "+
			" 	primaryid = ?, systemuser_id = ?, timestamp = ? "+
			"  where outofstockhistory_id = ?";
		// Reads the columns in the same order as CREATE, so loadInfo and getCollection can read
		// them with one positional sequence starting at column 2.
		LOAD=" select outofstockhistory_id, processbusinessunit_id, stockroom_id, uniqueitem_link_id, outofstockdate, reasoncode_id "+
			" 	, quantity, product_link_id, sizedefinition_link_id, qualitygrade_id, customerowned, relatedcustomer_link_id "+
			" 	, outofstockyear, outofstockweek, outofstockday, ragreason_id, supplier_id, primaryid "+
			" 	, systemuser_id, timestamp from OUTOFSTOCKHISTORY where outofstockhistory_id = ? ";
		REMOVE="delete from OUTOFSTOCKHISTORY where outofstockhistory_id = ?";
		// The FOR UPDATE clause locks the selected row until the surrounding transaction ends.
		LOCK_AND_GET_UPD_INFO="select outofstockhistory_id from OUTOFSTOCKHISTORY where outofstockhistory_id = ? "+" for update";
	}

	@Override
	public ArrayList<OutOfStockHistory> getCollection(final SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<OutOfStockHistory> list = null;
		try {
			// "0=0" is always true, so an optional criteria clause can always be appended with "
			// AND " without checking whether a WHERE already exists.
			String sqlStatement = "SELECT *  FROM OUTOFSTOCKHISTORY WHERE 0=0 ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Parameters are bound only when getSQLWhere produced a clause, since the bare query
			// has no placeholders.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the list's initial capacity; the list still grows to hold
			// every row.
			list = new ArrayList<OutOfStockHistory>(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 is the id, so reading starts at 2. Because the query uses SELECT *, the
				// table's physical column order must match the order read below.
				int index=1;
				index++;
				OutOfStockHistory outofstockhistory = new OutOfStockHistory(id);

				outofstockhistory.setProcessedBusinessUnit(new BusinessUnit(rs.getLong(index++)));
				// getLong returns 0 for SQL NULL, so wasNull is what separates a missing link (set
				// to null) from a stored id.
				long linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setStockroom(null);
				else
					outofstockhistory.setStockroom(new StockRoom(linkid));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setUniqueitem(null);
				else
					outofstockhistory.setUniqueitem(new UniqueItemNonPool(linkid));
				outofstockhistory.setOutOfStockDate(rs.getTimestamp(index++));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setReasoncode(null);
				else
					outofstockhistory.setReasoncode(new ReasonCode(linkid));
				outofstockhistory.setQuantity(rs.getInt(index++));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setProduct(null);
				else
					outofstockhistory.setProduct(new Product(linkid));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setSizeDefinition(null);
				else
					outofstockhistory.setSizeDefinition(new SizeDefinition(linkid));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setQualityGrade(null);
				else
					outofstockhistory.setQualityGrade(new QualityGrade(linkid));
				// Only the exact string "Y" reads as true; "N", any other value or NULL gives
				// false.
				outofstockhistory.setCustomerOwned("Y".equals(rs.getString(index++)));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setRelatedCustomer(null);
				else
					outofstockhistory.setRelatedCustomer(new Customer(linkid));
				outofstockhistory.setOutOfStockYear(rs.getInt(index++));
				outofstockhistory.setOutOfStockWeek(rs.getInt(index++));
				outofstockhistory.setOutOfStockDay(rs.getInt(index++));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setRagReason(null);
				else
					outofstockhistory.setRagReason(new RagReason(linkid));
				linkid=rs.getLong(index++);
				if (rs.wasNull())
					outofstockhistory.setSupplier(null);
				else
					outofstockhistory.setSupplier(new Supplier(linkid));
				outofstockhistory.setPrimaryId(rs.getString(index++));
				outofstockhistory.setSystemUserID(rs.getLong(index++));
				outofstockhistory.setTimestamp(rs.getTimestamp(index++));
				list.add(outofstockhistory);
			}

		} catch (Exception e) {
			// If handle returns instead of throwing, the method returns list as it stands: null if
			// the failure came before it was created, otherwise the rows read so far.
			ExceptionHandlerServer.handle(e);
		} finally {
			// Closes the result set and statement here because this method prepared them; the
			// connection belongs to the Transaction.
			DbUtils.close(rs, stmt);
		}
		return list;

	}

	@Override
	public void loadInfo(PreparedStatement stmt, OutOfStockHistory po) throws Exception {
		int index = 1;
		ResultSet rs = null;
		try {
			OutOfStockHistory outofstockhistory = po;
			// The LOAD statement's single placeholder is the id; the passed object is filled in
			// place rather than a new one being built.
			stmt.setLong(1, outofstockhistory.getID());
			index++;
			rs = stmt.executeQuery();
			if (!rs.next()) {
				// A missing row is reported as an SQLException carrying the NO_DATA_FOUND code, so
				// callers handle it like other database errors.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Resets to column 2, skipping the id already known from the object.
			index=2;
			outofstockhistory.setProcessedBusinessUnit(new BusinessUnit(rs.getLong(index++)));
			long linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setStockroom(null);
			else
				outofstockhistory.setStockroom(new StockRoom(linkid));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setUniqueitem(null);
			else
				outofstockhistory.setUniqueitem(new UniqueItemNonPool(linkid));
			outofstockhistory.setOutOfStockDate(rs.getTimestamp(index++));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setReasoncode(null);
			else
				outofstockhistory.setReasoncode(new ReasonCode(linkid));
			outofstockhistory.setQuantity(rs.getInt(index++));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setProduct(null);
			else
				outofstockhistory.setProduct(new Product(linkid));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setSizeDefinition(null);
			else
				outofstockhistory.setSizeDefinition(new SizeDefinition(linkid));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setQualityGrade(null);
			else
				outofstockhistory.setQualityGrade(new QualityGrade(linkid));
			outofstockhistory.setCustomerOwned("Y".equals(rs.getString(index++)));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setRelatedCustomer(null);
			else
				outofstockhistory.setRelatedCustomer(new Customer(linkid));
			outofstockhistory.setOutOfStockYear(rs.getInt(index++));
			outofstockhistory.setOutOfStockWeek(rs.getInt(index++));
			outofstockhistory.setOutOfStockDay(rs.getInt(index++));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setRagReason(null);
			else
				outofstockhistory.setRagReason(new RagReason(linkid));
			linkid=rs.getLong(index++);
			if (rs.wasNull())
				outofstockhistory.setSupplier(null);
			else
				outofstockhistory.setSupplier(new Supplier(linkid));
			outofstockhistory.setPrimaryId(rs.getString(index++));
			outofstockhistory.setSystemUserID(rs.getLong(index++));
			outofstockhistory.setTimestamp(rs.getTimestamp(index++));

		} finally {
			// Only the result set is closed; the statement was passed in and stays with the
			// caller.
			DbUtils.close(rs);
		}
	}

	public long createOrStore(PreparedStatement stmt, PersistentObject po, final long sysUserID, final boolean createOperation) throws Exception {
		long id=0;
		 int index = 1;
		OutOfStockHistory outofstockhistory = (OutOfStockHistory) po;
		if(createOperation) {
			// A new id is taken only for inserts. For updates id stays 0, which is what store
			// discards.
			id=getTableNextID(Transaction.getConnection(),"OUTOFSTOCKHISTORY");
			// Inserting puts the id first, so every later column shifts by one against the update.
			// For example, stockroom binds to index 3 on create but index 2 on store.
			stmt.setLong(index++, id);
		}
		// There is no null check here, so the processed business unit must be set before creating
		// or storing.
		stmt.setLong(index++, outofstockhistory.getProcessedBusinessUnit().getID());
		if(outofstockhistory.getStockroom()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getStockroom().getID());
		// Both branches above write to the same index, so the increment is done once after the
		// if/else.
		index++;
		if(outofstockhistory.getUniqueitem()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getUniqueitem().getID());
		index++;
		stmt.setTimestamp(index++, outofstockhistory.getOutOfStockDate());
		if(outofstockhistory.getReasoncode()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getReasoncode().getID());
		index++;
		stmt.setInt(index++, outofstockhistory.getQuantity());
		if(outofstockhistory.getProduct()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getProduct().getID());
		index++;
		if(outofstockhistory.getSizeDefinition()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getSizeDefinition().getID());
		index++;
		if(outofstockhistory.getQualityGrade()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getQualityGrade().getID());
		index++;
		stmt.setString(index++, outofstockhistory.isCustomerOwned()?"Y":"N");
		// Unlike the other links, a customer with id 0 is also stored as NULL. This matches
		// getMaxOutOfStockDate, which treats NULL and 0 alike as "no customer".
		if(outofstockhistory.getRelatedCustomer()==null || outofstockhistory.getRelatedCustomer().getID() == 0)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getRelatedCustomer().getID());
		index++;
		stmt.setInt(index++, outofstockhistory.getOutOfStockYear());
		stmt.setInt(index++, outofstockhistory.getOutOfStockWeek());
		stmt.setInt(index++, outofstockhistory.getOutOfStockDay());
		if(outofstockhistory.getRagReason()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getRagReason().getID());
		index++;
		if(outofstockhistory.getSupplier()==null)
			stmt.setNull(index,Types.NUMERIC);
		else
			stmt.setLong(index, outofstockhistory.getSupplier().getID());
		index++;
		stmt.setString(index++, outofstockhistory.getPrimaryId());
		// The user and timestamp come from the call and the current server clock, not from the
		// object's own fields.
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++,new Timestamp(System.currentTimeMillis()));
		if(!createOperation){
			// Fills the WHERE placeholder of STORE, the last one after the 19 data columns.
			stmt.setLong(index++, po.getID());
		}
		int rows=stmt.executeUpdate();
		// An update that touches no row means the id does not exist, and it is reported like a
		// failed load. Insert row counts are not checked.
		if(!createOperation&&rows==0){
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		return id;
	}

	@Override
	public long create(PreparedStatement stmt, OutOfStockHistory po, final long sysUserID) throws Exception {
		// Returns the id generated inside createOrStore so the caller can assign it to the object.
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, OutOfStockHistory po, final long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	@Override
	public Date getMaxOutOfStockDate(StockReservationPerGrade srpg) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// With a customer on the stock definition, only that customer's rows match. Otherwise
			// only rows whose customer link is NULL or 0 match. In both cases rows tied to a
			// unique item are excluded.
			String sqlStatement = "select max(OUTOFSTOCKDATE) from OUTOFSTOCKHISTORY where " +
				(srpg.getStockDefinitionPerItem().getCustomer() != null ? "RELATEDCUSTOMER_LINK_ID = ? and " : " nvl(RELATEDCUSTOMER_LINK_ID, 0) = 0 and ") +
				"nvl(UNIQUEITEM_LINK_ID, 0) = 0 and CUSTOMEROWNED = ? and STOCKROOM_ID = ? and PRODUCT_LINK_ID = ? and SIZEDEFINITION_LINK_ID = ? AND QUALITYGRADE_ID = ? ";
			stmt = con.prepareStatement(sqlStatement);
			int index=1;
			// The customer placeholder exists only in the first form of the query, so every later
			// index shifts. With a customer, CUSTOMEROWNED is parameter 2 and QUALITYGRADE_ID is
			// 7; without one, they are 1 and 6.
			if (srpg.getStockDefinitionPerItem().getCustomer() != null) {
				stmt.setLong(index++, srpg.getStockDefinitionPerItem().getCustomer().getID());
			}
			stmt.setString(index++,srpg.getStockDefinitionPerItem().isCustomerOwned()?"Y":"N");
			stmt.setLong(index++,srpg.getStockDefinitionPerItem().getStockRoom().getID());
			stmt.setLong(index++,srpg.getStockDefinitionPerItem().getProduct().getID());
			stmt.setLong(index++,srpg.getStockDefinitionPerItem().getSizeDefinition().getID());
			stmt.setLong(index++,srpg.getQualityGrade().getID());

			rs = stmt.executeQuery();
			// An aggregate query returns one row even when nothing matches. In that case MAX is
			// NULL and getDate below yields null.
			if (!rs.next()) {
				return null;
			}
			return rs.getDate(1);
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Reached only when an exception was passed to the handler and it returned without
		// throwing.
		return null;


	}
}
