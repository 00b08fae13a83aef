/*
 * Raises one customer's insurance prices by a percentage as of a check date, logging every row the
 * query returns. create binds the date and customer into the statement from
 * getSqlStmtForPriceUpdate and rounds each old price plus the percentage. For a changed price it
 * fills the single CustomerInsurancePrice installed in postConstruct, then calls the inherited
 * createPrice. Prototype scope gives each bean lookup its own instance and so its own price
 * object.
 */
package obvatia.dal.plant;

import obvatia.bl.HelperService;
import obvatia.bl.Main;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerInsurancePrice;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSNumberUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.annotation.PostConstruct;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class CustomerInsuranceAnniversaryPriceUpdater extends AbstractAnniversaryPriceCreator<CustomerInsurancePrice> {

	@Override
	@PostConstruct
	public void postConstruct() {
		super.postConstruct();
		setPrice(new CustomerInsurancePrice());
	}

	/**
	 * Each row supplies two IDs and the old price in columns 1 to 3. Example: old price 10.00,
	 * perc 2.5 and decimals 2 give 10.00 + 0.25 = 10.25; that differs from the old price, so a
	 * price is created. An old price of 0 stays 0 for any percentage and is only logged as
	 * unchanged. SQL errors go to ExceptionHandlerServer instead of being thrown.
	 */
	public void create(long customerID, double perc, int decimals, Date checkDate, ScheduledProcessLogFile log) throws ServerArchipelException {
		log.addMessageLine("");
		if (shouldDisplayMsg(perc)) {
			log.addMessageLinePlusNewLine(getMessage() + " " + resPrice.getString("msgUpdPriceAnniversaryDate_9") + ": " + perc + "%"); //$NON-NLS-1$//$NON-NLS-2$
		}

		ResultSet rs = null;
		int cnt = 0;
		Connection conn = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			stmt = getSqlStmtForPriceUpdate(conn);
			// Binding order follows the helper's statement: the check date twice, then the
			// customer ID.
			int index = 1;
			stmt.setDate(index++, checkDate);
			stmt.setDate(index++, checkDate);
			stmt.setLong(index, customerID);

			// execute the prepared stmt and process the results
			rs = stmt.executeQuery();

			while (rs.next()) {
				index = 1;
				long firstID;
				long secondID;
				double priceOld;
				double priceNew;
				firstID = rs.getLong(index++);
				secondID = rs.getLong(index++);
				priceOld = rs.getDouble(index);

				priceNew = ABSNumberUtils.round(priceOld + (priceOld * perc / 100),
						decimals);
				if (priceOld != priceNew) {
					// The same price object serves every row, so its price and start date are
					// overwritten before each createPrice call.
					price.setPrice(priceNew);
					price.setStartDate(checkDate);
					super.createPrice(log, rs, priceOld, customerID, firstID, secondID);
					log.addLinePrice("", //$NON-NLS-1$
							"", //$NON-NLS-1$
							"", //$NON-NLS-1$
							"", //$NON-NLS-1$
							priceOld,
							priceNew);
				} else {
					log.addLinePrice("", //$NON-NLS-1$
							"", //$NON-NLS-1$
							"", //$NON-NLS-1$
							"", //$NON-NLS-1$
							priceOld,
							resPrice.getString("msgUpdPriceAnniversaryDate_10")); //$NON-NLS-1$
				}
				cnt++;
			}

			// cnt also counts unchanged rows, so the no-price message appears only for an empty
			// result, and only when perc is not negative.
			if ((cnt == 0) && shouldDisplayMsg(perc)) {
				super.logNoPriceFound(log);
			}

		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Close failures are handled here as well, so they cannot escape the finally block.
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception ex) {
				ExceptionHandlerServer.handle(ex);
			}
		}
	}

	@Override
	public PreparedStatement getSqlStmtForPriceUpdate(Connection conn) throws SQLException {
		return Main.getBean(AnniversaryPriceUpdatePDHelper.class).preparePriceUpdateAtAnniversaryDateCustomerInsurance(conn);
	}

	@Override
	public String getMessage() {
		return resPrice.getString("msgUpdPriceAnniversaryDate_56"); //$NON-NLS-1$
	}

	@Override
	public long getIdByCode(CustomerInsurancePrice price) throws ServerArchipelException {
		// get the id which identifies the customer insurance price by its
		// key
		String[] fields = { "CUSTOMER_ID", "STARTDATE" }; //$NON-NLS-1$ //$NON-NLS-2$
		Object[] values = {price.getCustomer().getID(), price.getStartDate()};
		return HelperService.getIDByCode("CUSTOMERINSURANCEPRICE", "CUSTOMERINSURANCEPRICE_ID", fields.length, fields, values); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void setFieldsFromResultSet(ResultSet rs, CustomerInsurancePrice price, long customerID, long firstID, long secondID)  throws SQLException {
		// Only the customer is set; the row and both IDs are not read.
		price.setCustomer(new Customer(customerID));
	}

	@Override
	public void updateLog(ScheduledProcessLogFile log, double priceOld, String priceNew) throws ServerArchipelException {
		log.addLinePrice("", //$NON-NLS-1$
				"", //$NON-NLS-1$
				"", //$NON-NLS-1$
				"", //$NON-NLS-1$
				priceOld,
				priceNew);
	}

	/**
	 * Zero counts as displayable; a negative percentage suppresses the header and the no-price
	 * message but still updates prices.
	 */
	protected boolean shouldDisplayMsg(double perc) {
		return perc >= 0;
	}
}
