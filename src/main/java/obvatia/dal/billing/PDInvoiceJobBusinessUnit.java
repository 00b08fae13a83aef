/*
 * Links business units to invoice jobs; a row is identified by the job ID and the business-unit ID
 * together and holds only the user and time of the change. The job is the parent. create copies
 * the business unit's ID into the link's own ID, store and remove find the row by the parent ID
 * and that business unit, and loadAll rebuilds all links of a job ordered by business unit.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceJobBusinessUnit;
import obvatia.bl.plant.BusinessUnit;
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
 * The persistence delegate of the business units of the invoice jobs (INVOICEJOBBUSINESSUNIT);
 * the ID of a record is that of its business unit.
 */
@Repository
public class PDInvoiceJobBusinessUnit extends PDPOChild<InvoiceJobBusinessUnit> implements IPDInvoiceJobBusinessUnit {

	public PDInvoiceJobBusinessUnit() {
		super("insert into INVOICEJOBBUSINESSUNIT (INVOICEJOB_ID, BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?)",
				"update INVOICEJOBBUSINESSUNIT set SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEJOB_ID = ? and BUSINESSUNIT_ID = ?",
				"delete from INVOICEJOBBUSINESSUNIT where INVOICEJOB_ID = ? and BUSINESSUNIT_ID = ?");
		// Deleting all links of a job needs only the job ID.
		REMOVE_ALL = "delete from INVOICEJOBBUSINESSUNIT where INVOICEJOB_ID = ?";
	}

	@Override
	protected long create(PreparedStatement stmt, long parentID, InvoiceJobBusinessUnit po, long sysUserID) throws Exception {
		po.setInvoiceJobID(parentID);
		// No new ID is drawn: the link's ID is its business unit's ID, so the business unit must
		// be set before create.
		po.setID(po.getBusinessUnit().getID());
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getID());
		stmt.setLong(3, sysUserID);
		stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long parentID, InvoiceJobBusinessUnit po, long sysUserID) throws Exception {
		// Only the user and the time change; the two key columns fill positions 3 and 4 of the
		// where clause.
		stmt.setLong(1, sysUserID);
		stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
		stmt.setLong(3, parentID);
		stmt.setLong(4, po.getBusinessUnit().getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	@Override
	protected void remove(PreparedStatement stmt, long parentID, InvoiceJobBusinessUnit po) throws Exception {
		// The row count is not looked at, so a link that is not there simply deletes nothing.
		stmt.setLong(1, parentID);
		stmt.setLong(2, po.getBusinessUnit().getID());
		stmt.executeUpdate();
	}

	@Override
	protected long getParentID(PersistentObject po) {
		return ((InvoiceJobBusinessUnit) po).getInvoiceJobID();
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		// Example: business unit 12 of job 3 reads "Business unit 12 of invoice job 3".
		return "Business unit " + po.getID() + " of invoice job " + ((InvoiceJobBusinessUnit) po).getInvoiceJobID();
	}

	@Override
	public List<InvoiceJobBusinessUnit> loadAll(long parentID) throws ServerArchipelException {
		List<InvoiceJobBusinessUnit> list = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"select BUSINESSUNIT_ID, SYSTEMUSER_ID, TIMESTAMP from INVOICEJOBBUSINESSUNIT where INVOICEJOB_ID = ? order by BUSINESSUNIT_ID");
			stmt.setLong(1, parentID);
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The table has no ID column of its own. BUSINESSUNIT_ID therefore serves as the
				// link's ID and as the ID of a BusinessUnit that carries nothing else.
				InvoiceJobBusinessUnit jobBU = new InvoiceJobBusinessUnit(rs.getLong(1));
				jobBU.setInvoiceJobID(parentID);
				jobBU.setBusinessUnit(new BusinessUnit(jobBU.getID()));
				jobBU.setSystemUserID(rs.getLong(2));
				jobBU.setTimestamp(rs.getTimestamp(3));
				list.add(jobBU);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return list;
	}
}
