package obvatia.dal.customer;

import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.session.ServerSessionMgr;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Operations on the products of the customers' product lists beside those of their persistence
 * delegate: the delivery days of a product in a customer's delivery scheme (PRODUCTDELIVERYDAY,
 * which links the product list line to a CUSTOMERDELIVERYSCHEME row) and the billing days that
 * follow from them.
 */
@Repository
public class PDProductListPerCustomerAdditional implements IPDProductListPerCustomerAdditional {

	/**
	 * Whether the customer has the delivery scheme.
	 */
	@Override
	public boolean existsCustomerDeliveryScheme(long customerID, long deliverySchemeID) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement("select 1 from CUSTOMERDELIVERYSCHEME where CUSTOMER_ID = ? and DELIVERYSCHEME_ID = ?");
			stmt.setLong(1, customerID);
			stmt.setLong(2, deliverySchemeID);
			rs = stmt.executeQuery();
			// Any matching row counts, so duplicate scheme rows for the customer give the same
			// true; no row gives false.
			return rs.next();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
			// The result if the handler returns without throwing; the compiler needs a return on
			// this path.
			return false;
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * Delivers the product list line on the delivery day (1 to 7) of the customer's delivery
	 * scheme row, for the master delivery schedule (-1 none).
	 */
	@Override
	public void createProductDeliveryDay(long customerDeliveschemeID, long plpcID, long masterDeliveryScheduleID, int deliveryDay)
			throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The ID is drawn from the sequence before the insert so that it can be bound as the
			// key of the new row.
			stmt = con.prepareStatement("select SEQ_PRODUCTDELIVERYDAY.NEXTVAL from DUAL");
			rs = stmt.executeQuery();
			// A NEXTVAL select from DUAL yields exactly one row, so the result of next() is not
			// checked.
			rs.next();
			long id = rs.getLong(1);
			// Closed here because stmt is reused for the insert. rs is reset to null so the
			// finally block closes only the insert statement and not this result set a second
			// time.
			DbUtils.close(rs, stmt);
			rs = null;
			stmt = con.prepareStatement("insert into PRODUCTDELIVERYDAY (PRODUCTDELIVERYDAY_ID, CUSTOMERDELIVERYSCHEME_ID, PRODUCTLISTPERCUSTOMER_ID, "
					+ "MASTERDELIVERYSCHEDULE_ID, DELIVERYDAY, SYSTEMUSER_ID, TIMESTAMP) values (?, ?, ?, ?, ?, ?, ?)");
			int index = 1;
			stmt.setLong(index++, id);
			stmt.setLong(index++, customerDeliveschemeID);
			stmt.setLong(index++, plpcID);
			// IDs of 0 or below, including the -1 for none, are written as NULL rather than as a
			// reference.
			if (masterDeliveryScheduleID > 0) {
				stmt.setLong(index++, masterDeliveryScheduleID);
			} else {
				stmt.setNull(index++, java.sql.Types.NUMERIC);
			}
			stmt.setInt(index++, deliveryDay);
			stmt.setLong(index++, ServerSessionMgr.getCurrentSysUserID());
			// The index is not advanced because this is the seventh and last placeholder.
			stmt.setTimestamp(index, new Timestamp(System.currentTimeMillis()));
			stmt.executeUpdate();
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
	}

	/**
	 * The days of the week (1 to 7) other than dayOfWeek on which the product list line is
	 * delivered on a billing day of the customer's delivery scheme.
	 */
	@Override
	public List<Integer> getPLPCBillingDaysExceptDay(long plpcID, int dayOfWeek) throws ServerArchipelException {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Integer> days = new ArrayList<>();
		try {
			// distinct folds scheme rows on the same day into one number. Only active rows marked
			// as billing days count. The result is in ascending day order, and is empty when there
			// is no other day.
			stmt = Transaction.getConnection().prepareStatement("select distinct D.DAYNUMBER from PRODUCTDELIVERYDAY PDD "
					+ "join CUSTOMERDELIVERYSCHEME CDS on CDS.CUSTOMERDELIVERYSCHEME_ID = PDD.CUSTOMERDELIVERYSCHEME_ID "
					+ "join DAY D on D.DAY_ID = CDS.DAY_ID "
					+ "where PDD.PRODUCTLISTPERCUSTOMER_ID = ? and CDS.BILLINGDAY = 'Y' and CDS.ACTIVE = 'Y' and D.DAYNUMBER <> ? order by D.DAYNUMBER");
			stmt.setLong(1, plpcID);
			stmt.setInt(2, dayOfWeek);
			rs = stmt.executeQuery();
			while (rs.next()) {
				days.add(rs.getInt(1));
			}
		} catch (Exception ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return days;
	}

	@Override
	public ArrayList getAllActivePLPCforCopy(long distributionPointIDFrom, long customerIDTo, boolean keepRentAmount, boolean keepResidualScheme,
			String productCodeLike, String productNameLike, ArrayList productGroupIDs) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllActivePLPCforCopy");
	}

	@Override
	public ArrayList getAllCustomersForCopyPLPC(long productGroupID, long distributionPointID, long productID, boolean fromAllDivisions,
			long divisionIDFrom, boolean fromAllDeliveryDepots, long deliveryDepotIDFrom, boolean includeBillToCustomers, long currentCustomerID)
			throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllCustomersForCopyPLPC");
	}

	@Override
	public void createCustomerSpecificPriceAndDiscount(long productListPerCustomerID, long customerID, long customerPricePerVolumeDiscountID,
			long customerPricePerSeasonDiscountID, long customerPriceID, long customerContractID, Date validFrom) throws ServerArchipelException {
		throw new UnsupportedOperationException("createCustomerSpecificPriceAndDiscount");
	}

	@Override
	public long getDEEDeliverySchemeID(long customerID, int billingDepotCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("getDEEDeliverySchemeID");
	}
}
