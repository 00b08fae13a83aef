package obvatia.dal.garment.mua;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.springframework.stereotype.Repository;

/**
 * The reports of garments that wearers reported lost through the My Uniform Assistant
 * (LOSTITEMSHISTORY): FOUND is null while open, 'Y' once the garment was scanned again, 'N' when
 * it was not found within a week.
 */
@Repository
public class PDLostItemsHistory implements IPDLostItemsHistory {

	@Override
	public int updateLostItemsReportedMoreThanAWeekAgoAsNotFound() throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(
					"update LOSTITEMSHISTORY set FOUND = 'N', SYSTEMUSER_ID = ?, TIMESTAMP = ? where FOUND is null and REPORTDATE < ?");
			stmt.setLong(1, ServerSessionMgr.getCurrentSysUserID());
			stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
			// The cutoff is one week before now; reports from after the cutoff stay open. Reports
			// already marked found or not found are not touched.
			stmt.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now().minusWeeks(1)));
			return stmt.executeUpdate();
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		// Reached only when the handler returns instead of throwing.
		return 0;
	}
}
