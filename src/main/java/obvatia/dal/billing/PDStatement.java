/*
 * Persists statements as invoice headers through PDGenericInvoiceHeader, marking each new header
 * as document type 2 before the inherited create runs.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.dto.ra.StatementDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the statements: headers of document type 2 in INVOICEHEADER, whose
 * lines are the invoices and AR transactions listed (STATEMENTLINE).
 */
@Repository
public class PDStatement extends PDGenericInvoiceHeader implements IPDStatement {

	/**
	 * Written to the document type of every header created through this class.
	 */
	public static final int DOCUMENT_TYPE_STATEMENT = 2;

	@Override
	public long create(InvoiceHeader ob) throws ServerArchipelException {
		ob.setDocumentType(DOCUMENT_TYPE_STATEMENT);
		return super.create(ob);
	}

	@Override
	public ArrayList getStatementsForOpenCharges(ArrayList allStatementIDs, long cID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStatementsForOpenCharges");
	}

	@Override
	public ArrayList getStatementsForReprint(Date bgn, long customerID, long routeID, int status, long productID, String postalCode, String city,
			long stopNumber, long accountNumber) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStatementsForReprint");
	}

	@Override
	public int getRouteNumberForCustomer(long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getRouteNumberForCustomer");
	}

	@Override
	public List<StatementDTO> getStatemens(List<Long> customerIDs, double amount) throws ServerArchipelException {
		throw new UnsupportedOperationException("getStatemens");
	}

	@Override
	public long getDelToCustomerExistingStatement(long cid, long rid, Date horizon) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDelToCustomerExistingStatement");
	}
}
