/*
 * Extends the generic invoice header persistence with a link from each invoice to one client in
 * INVOICEHEADERCLIENT. Create and store do the header work first and then rewrite the link.
 * loadInfo adds the link after the header is loaded, and remove deletes the link rows before the
 * header.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceHeaderClient;
import obvatia.bl.pwb.Client;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the invoices of the clients (residents) of a customer: invoice
 * headers in INVOICEHEADER linked to the client they bill in INVOICEHEADERCLIENT.
 */
@Repository
public class PDClientInvoiceHeader extends PDGenericInvoiceHeader implements IPDClientInvoiceHeader {

	@Override
	public long create(InvoiceHeader ob) throws ServerArchipelException {
		long id = super.create(ob);
		// The link is keyed by the object's ID, so it is written only after the header has been
		// created.
		storeClient(ob);
		return id;
	}

	@Override
	public void store(InvoiceHeader ob) throws ServerArchipelException {
		super.store(ob);
		storeClient(ob);
	}

	@Override
	public void loadInfo(InvoiceHeader ob) throws ServerArchipelException {
		super.loadInfo(ob);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select CLIENT_LINK_ID from INVOICEHEADERCLIENT where INVOICEHEADER_ID = ?");
			stmt.setLong(1, ob.getID());
			rs = stmt.executeQuery();
			// Only the first link row is read. If there is none, the object's client link is left
			// as it was.
			if (rs.next()) {
				InvoiceHeaderClient headerClient = new InvoiceHeaderClient(ob.getID());
				headerClient.setClient(new Client(rs.getLong(1)));
				ob.setInvoiceHeaderClient(headerClient);
			}
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	@Override
	public void remove(long id) throws ServerArchipelException {
		removeRecords("INVOICEHEADERCLIENT", "INVOICEHEADER_ID", id);
		super.remove(id);
	}

	/**
	 * Links the invoice to the client it bills (replacing the link it had).
	 */
	private void storeClient(InvoiceHeader ob) throws ServerArchipelException {
		// Old link rows are always deleted first. An invoice with no header client, or a header
		// client with no client, therefore ends up with no link at all.
		removeRecords("INVOICEHEADERCLIENT", "INVOICEHEADER_ID", ob.getID());
		if (ob.getInvoiceHeaderClient() == null || ob.getInvoiceHeaderClient().getClient() == null) {
			return;
		}
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"insert into INVOICEHEADERCLIENT (INVOICEHEADER_ID, CLIENT_LINK_ID, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(4) + ")");
			stmt.setLong(1, ob.getID());
			stmt.setLong(2, ob.getInvoiceHeaderClient().getClient().getID());
			// The user ID comes from getSysUserID, not from the invoice.
			stmt.setLong(3, getSysUserID());
			stmt.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
		} catch (SQLException e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
