package obvatia.dal.garment.mua;

import obvatia.bl.customer.Customer;
import obvatia.bl.garment.DTOWearerForUI;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.Wearer;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.Transaction;
import obvatia.dto.mua.request.LoginWithGarmentRequestDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

/**
 * What the My Uniform Assistant reads of the garments and wearers of a customer: the wearer a
 * garment (by its primary or secondary ID) is issued to, the settings of the assistant for the
 * customer (MUASETTINGS with their defaults, MUACUSTOMERSETTINGS), and the flags of the garments
 * that were reported lost (LOSTITEMSHISTORY) and were scanned again since.
 */
@Repository
public class PDMyUniformAssistant implements IPersistenceDelegateBasic {

	/** Status code of the unique items in circulation. */
	private static final String STATUS_IN_CIRCULATION = "20";

	/**
	 * The wearers of the customer of the request that the garment with the code of the request
	 * (its primary ID, or with useSecondaryId its secondary ID) is issued to, each with whether the
	 * garment is in circulation.
	 */
	public List<DTOWearerForUI> getWearerByUniqueItemCode(boolean useSecondaryId, LoginWithGarmentRequestDTO request) throws ServerArchipelException {
		List<DTOWearerForUI> wearers = new ArrayList<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Only the garment condition changes; the parameters stay customer first, then code.
			String ofGarment = useSecondaryId
					? "UI.UNIQUEITEM_ID in (select SUI.UNIQUEITEM_ID from SECONDARYUNIQUEITEM SUI where SUI.SECONDARYID = ?)"
					: "UI.PRIMARYID = ?";
			// Distinct runs over wearer and status together, so a wearer appears once per distinct
			// status of the matching garments.
			stmt = con.prepareStatement("select distinct W.WEARER_ID, W.WEARERNUMBER, W.FULLNAME, W.DATEACTIVE, W.DATEINACTIVE, S.CODE"
					+ " from UNIQUEITEM UI join UNIQUEITEMNONPOOL UINP on UINP.UNIQUEITEM_ID = UI.UNIQUEITEM_ID"
					+ " join WEAREREMPLOYMENT WE on WE.WEAREREMPLOYMENT_ID = UINP.WEAREREMPLOYMENT_ID join WEARER W on W.WEARER_ID = WE.WEARER_ID"
					+ " join STATUS S on S.STATUS_ID = UI.STATUS_ID where W.CUSTOMER_ID = ? and " + ofGarment + " order by W.WEARER_ID");
			stmt.setLong(1, request.getCustomerID());
			stmt.setString(2, request.getUniqueItemCode());
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				Wearer wearer = new Wearer(rs.getLong(index++));
				wearer.setWearerNumber(rs.getLong(index++));
				wearer.setFullName(rs.getString(index++));
				wearer.setDateActive(rs.getDate(index++));
				wearer.setDateInactive(rs.getDate(index++));
				// The customer is set from the request, not read from the row.
				wearer.setCustomer(new Customer(request.getCustomerID()));
				// The last column is the status code; only "20" counts as in circulation.
				wearers.add(new DTOWearerForUI(wearer, STATUS_IN_CIRCULATION.equals(rs.getString(index))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return wearers;
	}

	/**
	 * The value of the setting of the assistant with the code for the customer: the one of the
	 * customer or else the default; null when the setting does not exist.
	 */
	public String getMUASettingValue(long customerID, String code) throws ServerArchipelException {
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The value of the customer wins unless it is null; a code missing from MUASETTINGS
			// gives no row and null, even when the customer has a value.
			stmt = con.prepareStatement("select nvl((select MCS.VALUE from MUACUSTOMERSETTINGS MCS where MCS.CUSTOMER_ID = ? and MCS.CODE = MS.CODE),"
					+ " MS.DEFAULTVALUE) from MUASETTINGS MS where MS.CODE = ?");
			stmt.setLong(1, customerID);
			stmt.setString(2, code);
			rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return null;
	}

	/**
	 * The flags put on garments reported lost whose garment was scanned after the report (it was
	 * found), by the primary ID of the garment; the report is marked as found.
	 */
	public Map<String, UniqueItemFlag> getUniqueItemFlagsToRemoveForLostItems() throws ServerArchipelException {
		// Keyed by primary ID in that order; when one garment has several open reports, the flag
		// of the last row is kept.
		Map<String, UniqueItemFlag> flags = new LinkedHashMap<>();
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		List<Long> foundReports = new ArrayList<>();
		try {
			// A report counts as found only when the garment was last scanned strictly after the
			// report date.
			stmt = con.prepareStatement("select LIH.LOSTITEMSHISTORY_ID, UI.UNIQUEITEM_ID, UI.PRIMARYID, UIF.FLAG_ID, UIF.STARTDATE, UIF.FREETEXTITEM"
					+ " from LOSTITEMSHISTORY LIH join UNIQUEITEM UI on UI.UNIQUEITEM_ID = LIH.UNIQUEITEM_ID"
					+ " join UNIQUEITEMFLAG UIF on UIF.UNIQUEITEM_ID = UI.UNIQUEITEM_ID and UIF.FLAG_ID = LIH.FLAG_ID"
					+ " where LIH.FOUND is null and UI.LASTSCANDATE > LIH.REPORTDATE order by UI.PRIMARYID");
			rs = stmt.executeQuery();
			while (rs.next()) {
				int index = 1;
				foundReports.add(rs.getLong(index++));
				long uniqueItemID = rs.getLong(index++);
				String primaryID = rs.getString(index++);
				UniqueItemFlag flag = new UniqueItemFlag(new Flag(rs.getLong(index++)), rs.getDate(index++), rs.getString(index));
				flag.setUniqueItemID(uniqueItemID);
				flags.put(primaryID, flag);
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Every report read is marked found, including those whose flag was replaced in the map.
		// Marking runs after the read has closed.
		markFound(foundReports);
		return flags;
	}

	private void markFound(List<Long> reportIDs) throws ServerArchipelException {
		// Without reports no statement is run.
		if (reportIDs.isEmpty()) {
			return;
		}
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		try {
			// One batched update per report.
			stmt = con.prepareStatement("update LOSTITEMSHISTORY set FOUND = 'Y' where LOSTITEMSHISTORY_ID = ?");
			for (Long id : reportIDs) {
				stmt.setLong(1, id);
				stmt.addBatch();
			}
			stmt.executeBatch();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
