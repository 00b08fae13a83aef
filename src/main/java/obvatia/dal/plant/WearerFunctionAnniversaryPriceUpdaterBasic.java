/*
 * Raises each price returned by a subclass-supplied query for one customer by a percentage and
 * logs every row in a scheduled-process log. create binds the customer and the check date,
 * computes the rounded new price for each row, and hands changed prices to the inherited
 * createPrice through the shared price object. updateLog is the hook that writes a log line with
 * blank detail columns.
 */
package obvatia.dal.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.garment.IPOPrice;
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

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public abstract class WearerFunctionAnniversaryPriceUpdaterBasic<T extends PersistentObject & IPOPrice> extends
				AbstractAnniversaryPriceCreator<T> {

	public WearerFunctionAnniversaryPriceUpdaterBasic() {
		super();
	}

	/** Creates the price and completes the log */
	public void create(long customerID, double perc, int decimals, Date checkDate, ScheduledProcessLogFile log)
					throws ServerArchipelException {

		log.addMessageLine("");
		log.addMessageLinePlusNewLine(getMessage() + " " + resPrice.getString("msgUpdPriceAnniversaryDate_9") + ": "
						+ perc + "%");
		PreparedStatement stmt = null;
		ResultSet rs = null;
		Connection conn = Transaction.getConnection();
		try {
			int ptr = 1;
			// The statement's placeholders must follow this binding order: customer ID first, then
			// the check date three times.
			stmt = getSqlStmtForPriceUpdate(conn);
			stmt.setLong(ptr++, customerID);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			stmt.setDate(ptr++, checkDate);
			rs = stmt.executeQuery();
			double priceOld;
			double priceNew;
			int cnt = 0;
			while (rs.next()) {
				priceOld = rs.getDouble(2);
				// Old price plus perc percent, rounded to decimals; for example 10.00 at 2.5% with
				// 2 decimals gives 10.25, while 0.10 at 1% gives 0.101, which rounds back to 0.10,
				// so no price is created and the row is logged as not updated.
				priceNew = ABSNumberUtils.round(priceOld + priceOld * perc / 100, decimals);
				// The single price object is refilled for every changed row before createPrice
				// reads it, so its values describe only the current row.
				if (priceOld != priceNew) {
					((IPOPrice) price).setPrice(priceNew);
					((IPOPrice) price).setStartDate(checkDate);
					super.createPrice(log, rs, priceOld, -1L, -1L, -1L);
					log.addLinePrice("", "", "", "", "", "", "", priceOld, priceNew);
				} else { // price not updated
					log.addLinePrice("", "", "", "", "", "", "", priceOld,
							resPrice.getString("msgUpdPriceAnniversaryDate_10"));
				}
				cnt++;
			}
			// An empty result is reported once, so the section is never left blank in the log.
			if (cnt == 0) {
				super.logNoPriceFound(log);
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			try {
				// Only the result set and the statement are closed here; the connection obtained
				// from Transaction is left open.
				DbUtils.close(rs, stmt);
			} catch (Exception exx) {
				ExceptionHandlerServer.handle(exx);
			}
		}
	}

	@Override
	public void updateLog(ScheduledProcessLogFile log, double priceOld, String string) throws ServerArchipelException {
		log.addLinePrice("", "", "", "", priceOld, string);
	}

}
