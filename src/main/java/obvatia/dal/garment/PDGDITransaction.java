/*
 * Maps GDITransaction objects to rows of the GD_I_TRANSACTION table. The constructor fills the SQL
 * fields inherited from PersistenceDelegate, and the statements passed to loadInfo, create and
 * store are bound and read in the column order of those strings. create and store both go through
 * createOrStore, while getCollection builds its own query and appends a filter from
 * SelectionCriteria. Message content is held as a String in the object and as a CLOB in the table.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.delivery.Status;
import obvatia.bl.garment.GDITransaction;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.io.BufferedReader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public class PDGDITransaction extends PersistenceDelegate<GDITransaction> implements IPDGDITransaction {

	public PDGDITransaction() {
		// The id comes first here but last in STORE, which is why createOrStore binds the id at
		// position 1 only when creating and at position 12 only when updating.
		this.CREATE = "insert into GD_I_TRANSACTION (gd_i_transaction_id, customer_id, interface, sequencenumber, gdmessagecontent, gdtransactiontype, transactionnumber, status_id, creationtimestamp, responsesent, systemuser_id, timestamp ) values ("
				+ getParams(12) + ")";
		this.STORE = "update GD_I_TRANSACTION set customer_id = ?, interface = ?, sequencenumber = ?, gdmessagecontent = ?,  gdtransactiontype = ?, transactionnumber = ?, status_id = ?, creationtimestamp = ?, responsesent = ?, systemuser_id = ?, timestamp = ?  where gd_i_transaction_id = ? ";
		this.LOAD = "select gd_i_transaction_id, customer_id, interface, sequencenumber, gdmessagecontent, gdtransactiontype, transactionnumber, status_id, creationtimestamp, responsesent, systemuser_id, timestamp from GD_I_TRANSACTION where gd_i_transaction_id = ? ";
		this.REMOVE = "delete from GD_I_TRANSACTION where gd_i_transaction_id = ? ";
		// Reads the user id and timestamp that createOrStore writes on every save, and locks the
		// row with for update while doing so.
		this.LOCK_AND_GET_UPD_INFO = "select systemuser_id, timestamp from GD_I_TRANSACTION where gd_i_transaction_id = ?  for update";
	}

	@Override
	public ArrayList getCollection(SelectionCriteria sc) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList al = null;
		try {
			// The constant WHERE 1 = 1 lets an optional filter be added with a plain AND, with no
			// check for whether a WHERE clause already exists.
			String sqlStatement = "SELECT GD_I_TRANSACTION_ID,       CUSTOMER_ID,       INTERFACE,       SEQUENCENUMBER,       GDMESSAGECONTENT,       GDTRANSACTIONTYPE,       TRANSACTIONNUMBER,       STATUS_ID,       CREATIONTIMESTAMP,       RESPONSESENT,       SYSTEMUSER_ID,       TIMESTAMP "
					+ " FROM GD_I_TRANSACTION "
					+ "  WHERE 1 = 1 ";
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null) {
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
			}
			stmt = con.prepareStatement(sqlStatement);
			// Only a filter that was actually appended has placeholders, so binding is skipped
			// when getSQLWhere returned null.
			if (sqlWhere != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			// The fetch size only sets the starting capacity; the list grows as rows are added.
			al = new ArrayList(rs.getFetchSize());
			while (rs.next()) {
				long id = rs.getLong(1);
				// Column 1 was already read as the id, so field reading starts at column 2.
				int index = 1;
				index++;
				GDITransaction trans = new GDITransaction();
				trans.setID(id);
				Customer c = new Customer();
				c.setID(rs.getLong(index++));
				trans.setCustomer(c);
				trans.setInterfaceType(rs.getInt(index++));
				trans.setSequenceNumber(rs.getInt(index++));
				trans.setGdMessageContent(getClobToString(rs.getClob(index++)));
				trans.setGdTransactionType(rs.getInt(index++));
				trans.setTransactionNumber(rs.getInt(index++));
				Status s = new Status(rs.getLong(index++));
				trans.setStatus(s);
				trans.setCreationTimestamp(rs.getTimestamp(index++));
				trans.setResponseSent(rs.getTimestamp(index++));
				trans.setSystemUserID(rs.getLong(index++));
				trans.setTimestamp(rs.getTimestamp(index));
				al.add(trans);
			}

		} catch (SQLException e) {
			// If handle returns instead of throwing, the result is null when the failure happened
			// before the list was created.
			ExceptionHandlerServer.handle(e);

		} finally {
			DbUtils.close(rs, stmt);
		}
		return al;

	}

	@Override
	public void loadInfo(PreparedStatement stmt, GDITransaction po) throws Exception {

		int index = 1;
		GDITransaction trans = po;
		// The id is the only parameter of LOAD; the index increment has no effect because reading
		// restarts at index 2 below.
		stmt.setLong(1, trans.getID());
		index++;
		ResultSet rs = null;
		try {
			rs = stmt.executeQuery();
			if (rs.next()) {
			} else {
				// A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			index = 2;
			Customer c = new Customer();
			c.setID(rs.getLong(index++));
			trans.setCustomer(c);
			trans.setInterfaceType(rs.getInt(index++));
			trans.setSequenceNumber(rs.getInt(index++));
			trans.setGdMessageContent(getClobToString(rs.getClob(index++)));
			trans.setGdTransactionType(rs.getInt(index++));
			trans.setTransactionNumber(rs.getInt(index++));
			Status s = new Status(rs.getLong(index++));
			trans.setStatus(s);
			trans.setCreationTimestamp(rs.getTimestamp(index++));
			trans.setResponseSent(rs.getTimestamp(index++));
			trans.setSystemUserID(rs.getLong(index++));
			trans.setTimestamp(rs.getTimestamp(index));

		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public void loadDetails(GDITransaction po) throws ServerArchipelException {
	}

	/**
	 * Binding order for create is id(1), customer(2), interface(3), sequence(4), content(5),
	 * type(6), number(7), status(8), creation(9), response(10), user(11), timestamp(12); for store
	 * every field shifts down by one and the id lands at 12.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception {

		Connection con = Transaction.getConnection();
		long id = 0;
		int index = 1;
		GDITransaction trans = (GDITransaction) po;
		if (createOperation) {

			// The new id is also set on the object, so the caller has it even though the insert
			// has not run yet.
			id = getTableNextID(Transaction.getConnection(), "GD_I_TRANSACTION");
			stmt.setLong(index++, id);
			po.setID(id);
		}
		stmt.setLong(index++, trans.getCustomer().getID());
		stmt.setInt(index++, trans.getInterfaceType());
		stmt.setInt(index++, trans.getSequenceNumber());
		// Null content becomes SQL NULL, but reading it back through getClobToString yields an
		// empty string, so null does not survive a round trip.
		if (trans.getGdMessageContent() == null) {
			stmt.setNull(index++, Types.CLOB);
		} else {
			Clob myClob = con.createClob();
			myClob.setString(1, trans.getGdMessageContent());
			stmt.setClob(index++, myClob);
		}
		stmt.setInt(index++, trans.getGdTransactionType());
		stmt.setInt(index++, trans.getTransactionNumber());
		// getCustomer and getStatus are dereferenced, so both must be set before saving.
		stmt.setLong(index++, trans.getStatus().getID());
		if (trans.getCreationTimestamp() == null) {
			stmt.setNull(index++, Types.TIMESTAMP);
		} else {
			stmt.setTimestamp(index++, trans.getCreationTimestamp());
		}
		if (trans.getResponseSent() == null) {
			stmt.setNull(index++, Types.TIMESTAMP);
		} else {
			stmt.setTimestamp(index++, trans.getResponseSent());
		}
		stmt.setLong(index++, sysUserID);
		// The timestamp column always gets the current time, never the object's own timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation) {
			stmt.setLong(index, po.getID());
		}

		int rows = stmt.executeUpdate();

		// An update that matched no row fails with NO_DATA_FOUND; an insert is not checked this
		// way.
		if (!createOperation) {
			if (rows == 0) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		}
		// create returns the new id; store always gets 0.
		return id;

	}

	@Override
	public long create(PreparedStatement stmt, GDITransaction po, long sysUserID) throws Exception {
		return createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, GDITransaction po, long sysUserID) throws Exception {
		createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Reads the CLOB character by character, so line breaks in the stored content are kept. A
	 * null CLOB or a read error gives an empty string, never null.
	 */
	private String getClobToString(Clob objClob) {
		StringBuilder strOut = new StringBuilder("");

		if (objClob != null) {
			try (BufferedReader br = new BufferedReader(objClob.getCharacterStream())) {
				int aux;
				while ((aux = br.read()) != -1) {
					strOut.append((char) aux);
				}
				return strOut.toString();
			} catch (Exception e) {
				ExceptionHandlerServer.handleWithLogOnly(e, e.getMessage());
			}
		}

		return strOut.toString();
	}

}
