package obvatia.dal.billing;

import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.billing.InvoiceAppendix;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.util.SendReportsFromServer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoice appendixes (INVOICEAPPENDIX).
 */
@Repository
public class PDInvoiceAppendix extends PersistenceDelegate<InvoiceAppendix> implements IPDInvoiceAppendix {

	public PDInvoiceAppendix() {
		CREATE = "insert into INVOICEAPPENDIX (INVOICEAPPENDIX_ID, CODE, DESCRIPTION, INVOICEAPPENDIXTYPE_ID, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(6) + ")";
		STORE = "update INVOICEAPPENDIX set CODE = ?, DESCRIPTION = ?, INVOICEAPPENDIXTYPE_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where INVOICEAPPENDIX_ID = ?";
		LOAD = "select INVOICEAPPENDIX_ID, CODE, DESCRIPTION, INVOICEAPPENDIXTYPE_ID, SYSTEMUSER_ID, TIMESTAMP from INVOICEAPPENDIX where INVOICEAPPENDIX_ID = ?";
		REMOVE = "delete from INVOICEAPPENDIX where INVOICEAPPENDIX_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from INVOICEAPPENDIX where INVOICEAPPENDIX_ID = ? for update";
	}

	@Override
	public long create(PreparedStatement stmt, InvoiceAppendix po, long sysUserID) throws Exception {
		po.setID(getTableNextID(Transaction.getConnection(), "INVOICEAPPENDIX"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, InvoiceAppendix po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	private static int bind(PreparedStatement stmt, int index, InvoiceAppendix po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getDescription());
		stmt.setInt(index++, po.getInvoiceAppendixType());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, InvoiceAppendix po) throws Exception {
		ResultSet rs = null;
		try {
			stmt.setLong(1, po.getID());
			rs = stmt.executeQuery();
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			po.setCode(rs.getString(2));
			po.setDescription(rs.getString(3));
			po.setInvoiceAppendixType(rs.getInt(4));
			po.setSystemUserID(rs.getLong(5));
			po.setTimestamp(rs.getTimestamp(6));
		} finally {
			DbUtils.close(rs);
		}
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "CODE";
		case "invoiceAppendixType":
			return "INVOICEAPPENDIXTYPE_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public boolean existsAtLeastOneInvoiceAppendixType(List<Integer> appendixTypeIDs) throws ServerArchipelException {
		if (appendixTypeIDs == null || appendixTypeIDs.isEmpty()) {
			return false;
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from INVOICEAPPENDIX where "
					+ prepareConditionsForSqlInSplitted("INVOICEAPPENDIXTYPE_ID", appendixTypeIDs.size()));
			int index = 1;
			for (Integer type : appendixTypeIDs) {
				stmt.setInt(index++, type);
			}
			rs = stmt.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public boolean checkAppendixGarmentCharges(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixGarmentCharges");
	}

	@Override
	public ArrayList checkAppendixGarmentCharges(long invoiceID, String garmentCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixGarmentCharges");
	}

	@Override
	public boolean checkAppendixToBeReturnedGarments(long invoiceID, String garmentCode, long customerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixToBeReturnedGarments");
	}

	@Override
	public ArrayList getDNAppendixesForDirectInvoice(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDNAppendixesForDirectInvoice");
	}

	@Override
	public boolean checkAppendixInvoiceAdditions(long invoiceID) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixInvoiceAdditions");
	}

	@Override
	public boolean checkAppendixInvoiceAdditionsBNL(long invoiceID, String additionCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("checkAppendixInvoiceAdditionsBNL");
	}

	@Override
	public ArrayList getCollectionForDirectInvoiceAppendixes(SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForDirectInvoiceAppendixes");
	}

	@Override
	public boolean hasInvoiceAppendixesForSalesNote(long salesNoteID) throws ServerArchipelException {
		throw new UnsupportedOperationException("hasInvoiceAppendixesForSalesNote");
	}

	@Override
	public void exportToSaperionPDFArchiving(SendReportsFromServer currentRepSender, Plant currentPlant, ProcessSaperionPDFArchiving processSaperionPDFArchiving)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("exportToSaperionPDFArchiving");
	}
}
