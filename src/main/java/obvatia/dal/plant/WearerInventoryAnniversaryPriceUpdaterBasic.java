/*
 * Raises wearer-inventory prices for one customer by a percentage and logs each row with wearer
 * and product details. create binds the session language, the check date seven times and the
 * customer. For each row it caches the detail columns in fields, computes the rounded new price,
 * and passes changed prices to the inherited createPrice through the shared price object.
 * updateLog reuses the cached fields, so it reports whichever row create read last.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.IPOPrice;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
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
public abstract class WearerInventoryAnniversaryPriceUpdaterBasic<T extends PersistentObject & IPOPrice> extends
				AbstractAnniversaryPriceCreator<T> {

	/**
	 * Per-row copies of result columns 3 to 8, overwritten on every row so updateLog prints the
	 * same details as create; prototype scope gives each bean lookup its own set.
	 */
	private long wearerNumber;
	private String wearerName;
	private String productCode;
	private String productDesc;
	private String sizeCode;
	private String finMethCode;

	private Session session;

	public WearerInventoryAnniversaryPriceUpdaterBasic() {
		super();
	}
	
	@PostConstruct
	@Override
	public void postConstruct() {
		super.postConstruct();
		// The session current when the bean is built supplies the language bound as the first
		// query parameter.
		session = ServerSessionMgr.getCurrentSession();
	}

	/** Creates the price and completes the log */
	public void create(long customerID, double perc, int decimals, Date checkDate, ScheduledProcessLogFile log)
					throws ServerArchipelException {

		// Looked up once before the loop and reused for every unchanged row.
		final String msgNotUpd = resPrice.getString("msgUpdPriceAnniversaryDate_10");
		log.addMessageLine("");
		log.addMessageLinePlusNewLine(resPrice.getString("msgUpdPriceAnniversaryDate_12") + " " + resPrice
				.getString("msgUpdPriceAnniversaryDate_9") + ": " + perc + "%");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = Transaction.getConnection();
		try {
			int ptr = 1;
			stmt = getSqlStmtForPriceUpdate(conn);
			// Binding order must match the prepared SQL: language ID, seven check dates, and the
			// customer ID last.
			stmt.setLong(ptr++, session.getCurrentLanguage().getID());
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setLong(ptr++, customerID);
			rs = stmt.executeQuery();
			double priceOld;
			double priceNew;
			int cnt = 0;
			while (rs.next()) {
				priceOld = rs.getDouble(2);
				wearerNumber = rs.getLong(3);
				wearerName = rs.getString(4);
				productCode = rs.getString(5);
				// Null text columns become empty strings for the log; the wearer name is not
				// normalised and may stay null.
				if (rs.wasNull()) {
					productCode = "";
				}
				productDesc = rs.getString(6);
				if (rs.wasNull()) {
					productDesc = "";
				}
				sizeCode = rs.getString(7);
				if (rs.wasNull()) {
					sizeCode = "";
				}
				finMethCode = (rs.getString(8));
				if (rs.wasNull()) {
					finMethCode = "";
				}

				// For example, 20.00 at 3% with 2 decimals gives 20.60; a rise too small to
				// survive rounding leaves priceOld equal to priceNew, and the row is logged as not
				// updated.
				priceNew = ABSNumberUtils.round(priceOld + priceOld * perc / 100, decimals);
				if (priceOld != priceNew) {
					((IPOPrice) price).setPrice(priceNew);
					((IPOPrice) price).setStartDate(checkDate);
					super.createPrice(log, rs, priceOld, -1L, -1L, -1L);
					log.addLinePrice(String.valueOf(wearerNumber), wearerName, "", productCode, productDesc, sizeCode,
							finMethCode, priceOld, priceNew);
				} else { // price not updated
					log.addLinePrice(String.valueOf(wearerNumber), wearerName, "", productCode, productDesc, sizeCode,
							finMethCode, priceOld, msgNotUpd);
				}
				cnt++;
			}
			if (cnt == 0) {
				super.logNoPriceFound(log);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			try {
				DbUtils.close(rs, stmt);
			} catch (Exception exx) {
				ExceptionHandlerServer.handle(exx);
			}
		}
	}

	@Override
	public void updateLog(ScheduledProcessLogFile log, double priceOld, String string) throws ServerArchipelException {
		log.addLinePrice(String.valueOf(wearerNumber), wearerName, "", productCode, productDesc, sizeCode, finMethCode,
				priceOld, string);

	}

}
