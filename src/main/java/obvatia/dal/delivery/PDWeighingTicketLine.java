/*
 * Maps WeighingTicketLine objects to WEIGHINGTICKETLINE rows as children of a weighing ticket: the
 * insert, update and delete texts go to the PDPOChild constructor, and create and store receive
 * the parent ticket's ID apart from the line itself. bind and readRow share the column order of
 * COLUMNS, so the three change together. loadAll returns one ticket's lines in sequence order and
 * is what PDWeighingTicket.loadDetails reads them with.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.product.WeighingCategory;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.DTODouble;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the lines of the weighing tickets (WEIGHINGTICKETLINE).
 */
@Repository
public class PDWeighingTicketLine extends PDPOChild<WeighingTicketLine> implements IPDWeighingTicketLine {

	/**
	 * Eighteen columns; the first two are the line ID and its parent ticket ID, and the order
	 * matches both bind and readRow.
	 */
	private static final String COLUMNS = "WEIGHINGTICKETLINE_ID, WEIGHINGTICKET_ID, SEQUENCENUMBER, DEPARTMENT_ID, DISTRIBUTIONPOINT_ID,"
			+ " WEIGHINGCATEGORY_ID, CONTAINER_ID, CONTAINERTYPE_ID, GROSSWEIGHT, TAREWEIGHT, SOILPORTION, WEIGHTDECIMALS, WEIGHINGSEQUENCENR,"
			+ " WEIGHINGTIMESTAMP, NODEPARTMENTBUDGET, INVOICEHEADER_ID, SYSTEMUSER_ID, TIMESTAMP";

	public PDWeighingTicketLine() {
		// The insert has eighteen placeholders; the update sets seventeen columns in bind order
		// and puts the line ID in the eighteenth.
		super("insert into WEIGHINGTICKETLINE (" + COLUMNS + ") values (" + getParams(18) + ")",
				"update WEIGHINGTICKETLINE set WEIGHINGTICKET_ID = ?, SEQUENCENUMBER = ?, DEPARTMENT_ID = ?, DISTRIBUTIONPOINT_ID = ?,"
						+ " WEIGHINGCATEGORY_ID = ?, CONTAINER_ID = ?, CONTAINERTYPE_ID = ?, GROSSWEIGHT = ?, TAREWEIGHT = ?, SOILPORTION = ?,"
						+ " WEIGHTDECIMALS = ?, WEIGHINGSEQUENCENR = ?, WEIGHINGTIMESTAMP = ?, NODEPARTMENTBUDGET = ?, INVOICEHEADER_ID = ?,"
						+ " SYSTEMUSER_ID = ?, TIMESTAMP = ? where WEIGHINGTICKETLINE_ID = ?",
				"delete from WEIGHINGTICKETLINE where WEIGHINGTICKETLINE_ID = ?");
		// Deletes every line of one ticket by its parent ID.
		REMOVE_ALL = "delete from WEIGHINGTICKETLINE where WEIGHINGTICKET_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WEIGHINGTICKETLINE where WEIGHINGTICKETLINE_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long weighingTicketID, WeighingTicketLine line, long sysUserID) throws Exception {
		// The new ID is set on the line before binding and is also returned.
		long id = getTableNextID(Transaction.getConnection(), "WEIGHINGTICKETLINE");
		line.setID(id);
		stmt.setLong(1, id);
		// The parent ID comes from the weighingTicketID argument, not from the line's own ticket
		// reference, and fills placeholder 2; bind covers 2 to 18.
		bind(stmt, 2, weighingTicketID, line, sysUserID);
		stmt.executeUpdate();
		return id;
	}

	@Override
	protected void store(PreparedStatement stmt, long weighingTicketID, WeighingTicketLine line, long sysUserID) throws Exception {
		// bind fills 1 to 17 and returns 18 for the where clause ID, and an update touching no row
		// raises the NO_DATA_FOUND SQLException.
		stmt.setLong(bind(stmt, 1, weighingTicketID, line, sysUserID), line.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Writes seventeen values from index onward and returns the next index; SYSTEMUSER_ID and
	 * TIMESTAMP come from sysUserID and the current time, not from the line.
	 */
	private int bind(PreparedStatement stmt, int index, long weighingTicketID, WeighingTicketLine line, long sysUserID) throws SQLException {
		stmt.setLong(index++, weighingTicketID);
		// SEQUENCENUMBER is bound as a short, and readRow reads it back with getShort.
		stmt.setShort(index++, line.getSequenceNumber());
		setID(stmt, index++, line.getDepartment());
		setID(stmt, index++, line.getDistributionPoint());
		setID(stmt, index++, line.getWeighingCategory());
		setID(stmt, index++, line.getContainer());
		setID(stmt, index++, line.getContainerType());
		stmt.setDouble(index++, line.getGrossWeight());
		stmt.setDouble(index++, line.getTareWeight());
		stmt.setDouble(index++, line.getSoilPortion());
		stmt.setInt(index++, line.getWeightDecimals());
		stmt.setString(index++, line.getWeighingSequenceNr());
		stmt.setTimestamp(index++, line.getWeighingTimestamp());
		// Stored as Y or N; on read only Y gives true.
		stmt.setString(index++, line.isNoDepartmentBudget() ? "Y" : "N");
		setID(stmt, index++, line.getInvoiceHeader());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Null references become NUMERIC NULL so that readRow's wasNull checks return them as null.
	 */
	private static void setID(PreparedStatement stmt, int index, PersistentObject po) throws SQLException {
		if (po == null) {
			stmt.setNull(index, Types.NUMERIC);
		} else {
			stmt.setLong(index, po.getID());
		}
	}

	@Override
	public ArrayList<WeighingTicketLine> loadAll(long weighingTicketID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<WeighingTicketLine> result = new ArrayList<>();
		try {
			// Sorting on the line ID after SEQUENCENUMBER fixes the order of lines that share a
			// sequence number.
			stmt = Transaction.getConnection().prepareStatement("select " + COLUMNS + " from WEIGHINGTICKETLINE where WEIGHINGTICKET_ID = ?"
					+ " order by SEQUENCENUMBER, WEIGHINGTICKETLINE_ID");
			stmt.setLong(1, weighingTicketID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(readRow(rs));
			}
		} catch (SQLException e) {
			// SQL failures go to ExceptionHandlerServer.handle, and the result set and statement
			// are closed either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * Builds a new line from one row. The parent ticket is always set as an ID-only WeighingTicket
	 * without a NULL check, while the other references use wasNull because getLong returns 0 for
	 * NULL.
	 */
	private static WeighingTicketLine readRow(ResultSet rs) throws SQLException {
		WeighingTicketLine line = new WeighingTicketLine(rs.getLong(1));
		line.setWeighingTicket(new WeighingTicket(rs.getLong(2)));
		line.setSequenceNumber(rs.getShort(3));
		long id = rs.getLong(4);
		line.setDepartment(rs.wasNull() ? null : new Department(id));
		id = rs.getLong(5);
		line.setDistributionPoint(rs.wasNull() ? null : new DistributionPoint(id));
		id = rs.getLong(6);
		line.setWeighingCategory(rs.wasNull() ? null : new WeighingCategory(id));
		id = rs.getLong(7);
		line.setContainer(rs.wasNull() ? null : new Container(id));
		id = rs.getLong(8);
		line.setContainerType(rs.wasNull() ? null : new ContainerType(id));
		line.setGrossWeight(rs.getDouble(9));
		line.setTareWeight(rs.getDouble(10));
		line.setSoilPortion(rs.getDouble(11));
		line.setWeightDecimals(rs.getInt(12));
		line.setWeighingSequenceNr(rs.getString(13));
		line.setWeighingTimestamp(rs.getTimestamp(14));
		line.setNoDepartmentBudget("Y".equals(rs.getString(15)));
		id = rs.getLong(16);
		line.setInvoiceHeader(rs.wasNull() ? null : new InvoiceHeader(id));
		line.setSystemUserID(rs.getLong(17));
		line.setTimestamp(rs.getTimestamp(18));
		return line;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		WeighingTicketLine line = (WeighingTicketLine) po;
		// A line without a ticket reports -1 as its parent.
		return line.getWeighingTicket() != null ? line.getWeighingTicket().getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		return "Line " + po.getID() + " of weighing ticket " + getParentID(po);
	}

	@Override
	public ArrayList getLinesToInvoice(long contractID, long customerID, boolean isContractInvoiced, long takebackFrequencyID, Date invoicingDate)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getLinesToInvoice");
	}

	@Override
	public void fillLinesToInvoice(ArrayList excludedBURIIds, ArrayList linesToInvoice) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillLinesToInvoice");
	}

	@Override
	public WeighingTicketLine getWeighingTicketLineForCSVExport(long weighingTicketLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWeighingTicketLineForCSVExport");
	}

	@Override
	public void fillLinesToInvoice(ArrayList excludedBURIIds, ArrayList linesToInvoice, ArrayList nonArchipelRefIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("fillLinesToInvoice");
	}

	@Override
	public DTODouble getCleanReturnWeight(long weightingTicketLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCleanReturnWeight");
	}

	@Override
	public ArrayList loadAllForMaintain(long weighingTicketId) throws ServerArchipelException {
		throw new UnsupportedOperationException("loadAllForMaintain");
	}
}
