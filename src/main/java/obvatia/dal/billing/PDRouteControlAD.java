/*
 * Reads and writes the start-my-day row kept per route control in ROUTECONTROLAD, using the
 * connection of the current Transaction. The three write methods run a MERGE keyed on
 * ROUTECONTROL_ID that updates the existing row or inserts a new one, and each stamps
 * SYSTEMUSER_ID with the session user and TIMESTAMP with the current time. Because the MERGE
 * source selects from ROUTECONTROL, nothing is written when no route control has the given id. The
 * two read methods return null when no row matches. Exceptions go to ExceptionHandlerServer, and
 * statements are closed in finally while the connection stays open.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControlAD;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.Transaction;
import obvatia.dto.unf.StartMyDayDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;

import org.springframework.stereotype.Repository;

@Repository
public class PDRouteControlAD implements IPersistenceDelegateBasic
{
	/**
	 * Every write depends on this to stamp SYSTEMUSER_ID, so a current session with a user profile
	 * must exist before any write method is called.
	 */
	protected Session getSession()
	{
		return ServerSessionMgr.getCurrentSession();
	}

	protected long getSysUserID()
	{
		return getSession().getSysUserProfile().getID();
	}

	public void writeStartMyDayData(long routeControlId, String username, Timestamp timestamp)
		throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try
		{
			// The statement has nine placeholders: the route control id, then four for the update
			// branch and four for the insert branch, which repeat the same values.
			String sqlStatement = "merge into ROUTECONTROLAD RCAD" +
				" using (select RC.ROUTECONTROL_ID" +
				"          from ROUTECONTROL RC" +
				"          where RC.ROUTECONTROL_ID = ?) RC" +
				" on (RC.ROUTECONTROL_ID = RCAD.ROUTECONTROL_ID)" +
				" when matched then" +
				"   update set" +
				"     AD_USERNAME   = ?," +
				"     AD_TIMESTAMP  = ?," +
				"     SYSTEMUSER_ID = ?," +
				"     TIMESTAMP     = ?" +
				" when not matched then" +
				"   insert" +
				"     (ROUTECONTROL_ID," +
				"     AD_USERNAME," +
				"     AD_TIMESTAMP," +
				"     SYSTEMUSER_ID," +
				"     TIMESTAMP" +
				"     )" +
				"   values" +
				"     (RC.ROUTECONTROL_ID, ?, ?, ?, ?)";

			stmt = con.prepareStatement( sqlStatement );

			// The binding order must follow the placeholder order in the SQL, so the update values
			// are set first and then the insert values.
			int index = 1;
			stmt.setLong( index++, routeControlId );
			stmt.setString( index++, username );
			stmt.setTimestamp( index++, timestamp );
			stmt.setLong( index++, getSysUserID() );
			// TIMESTAMP records the server time at binding, separate from the caller's
			// AD_TIMESTAMP; only one branch runs, so the two separately taken times never meet in
			// one row.
			stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
			stmt.setString( index++, username );
			stmt.setTimestamp( index++, timestamp );
			stmt.setLong( index++, getSysUserID() );
			stmt.setTimestamp( index, new Timestamp( System.currentTimeMillis() ) );
			stmt.execute();
		}
		catch ( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( stmt );
		}
	}

	public StartMyDayDTO getRouteControlForStartMyDay( String plantCode, int routeNumber, LocalDate drivingDate )
		throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		StartMyDayDTO dto = null;

		try
		{
			// The left outer join keeps route controls that have no ROUTECONTROLAD row yet; for
			// those, REVIEW comes back null. The driving date is bound twice, once for the
			// day-number function and once for the date match.
			String sqlStatement = "select RC.ROUTECONTROL_ID, RC.SETTLEMENTSTATUS, RCAD.REVIEW" +
				"   from ROUTECONTROL RC" +
				"   join ROUTE R" +
				"     on R.ROUTE_ID = RC.ROUTE_ID" +
				"   join PLANT P" +
				"     on P.PLANT_ID = R.PLANT_ID" +
				"   left outer join ROUTECONTROLAD RCAD" +
				"     on RCAD.ROUTECONTROL_ID = RC.ROUTECONTROL_ID" +
				"  where P.CODE = ?" +
				"    and R.ROUTENUMBER = ?" +
				"    and R.DRIVINGDAY_ID = GETABSDAYNUMBER(?)" +
				"    and RC.DRIVINGDATE = ?";

			stmt = con.prepareStatement( sqlStatement );

			int index = 1;
			stmt.setString( index++, plantCode );
			stmt.setInt( index++, routeNumber );
			stmt.setDate( index++, Date.valueOf( drivingDate ) );
			stmt.setDate( index++, Date.valueOf( drivingDate ) );

			rs = stmt.executeQuery();

			// Only the first row is read, and the query has no ORDER BY, so if several rows match,
			// which one is returned is unspecified; with no match the result is null.
			if ( rs.next() )
			{
				index = 1;

				dto = new StartMyDayDTO();
				dto.setRouteControlId( rs.getLong( index++ ) );
				dto.setSettlementStatus( rs.getInt( index++ ) );
				// Review is true only for an exact "Y", so null, "N" or any other value gives
				// false.
				dto.setReview( "Y".equals( rs.getString( index ) ) );
			}
		}
		catch ( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}

		return dto;
	}

	public RouteControlAD getStartMyDayInfo( long routeControlId )
		throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		RouteControlAD routeControlAD = null;

		try
		{
			String sqlStatement = "select AD_USERNAME, " +
				"		AD_TIMESTAMP, " +
				"		NOTES, " +
				"		REVIEW" +
				"   from ROUTECONTROLAD" +
				"  where ROUTECONTROL_ID = ?";

			stmt = con.prepareStatement( sqlStatement );

			stmt.setLong( 1, routeControlId );

			rs = stmt.executeQuery();

			// With no ROUTECONTROLAD row for this id, null is returned rather than an empty
			// RouteControlAD.
			if ( rs.next() )
			{
				int index = 1;

				routeControlAD = new RouteControlAD( routeControlId );
				routeControlAD.setAdUsername( rs.getString( index++ ) );
				routeControlAD.setAdTimestamp( rs.getTimestamp( index++ ) );
				routeControlAD.setNotes( rs.getString( index++ ) );
				routeControlAD.setReview( "Y".equals( rs.getString( index ) ) );
			}
		}
		catch ( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( rs, stmt );
		}

		return routeControlAD;
	}

	public void saveStartMyDayNotes( long routeControlId, String notes, boolean resetReview )
		throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try
		{
			// When resetReview is true, a REVIEW column and placeholder are added to both
			// branches, giving 9 placeholders instead of 7: id, notes, review, user, time, then
			// notes, review, user, time. When it is false, the insert leaves REVIEW unset.
			String sqlStatement = "merge into ROUTECONTROLAD RCAD" +
				" using (select RC.ROUTECONTROL_ID" +
				"          from ROUTECONTROL RC" +
				"         where RC.ROUTECONTROL_ID = ?) RC" +
				" on (RC.ROUTECONTROL_ID = RCAD.ROUTECONTROL_ID)" +
				" when matched then" +
				"   update set" +
				"     NOTES   = ?, " +
				( resetReview ? "REVIEW = ?," : "" ) +
				"     SYSTEMUSER_ID = ?," +
				"     TIMESTAMP     = ?" +
				" when not matched then" +
				"   insert" +
				"     (ROUTECONTROL_ID," +
				"     NOTES, " +
				( resetReview ? "REVIEW," : "" ) +
				"     SYSTEMUSER_ID," +
				"     TIMESTAMP" +
				"     )" +
				"   values" +
				"     (RC.ROUTECONTROL_ID, ?, " +
				( resetReview ? " ?," : "" ) +
				" 	  ?, ?)";

			stmt = con.prepareStatement( sqlStatement );

			int index = 1;
			stmt.setLong( index++, routeControlId );
			stmt.setString( index++, notes );
			// These conditional bindings must match the conditional SQL fragments exactly, or
			// every later index shifts and values land in the wrong columns.
			if ( resetReview )
			{
				// Resetting always stores "N", so saving notes clears any earlier review mark.
				stmt.setString( index++, "N" );
			}
			stmt.setLong( index++, getSysUserID() );
			stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
			stmt.setString( index++, notes );
			if ( resetReview )
			{
				stmt.setString( index++, "N" );
			}
			stmt.setLong( index++, getSysUserID() );
			stmt.setTimestamp( index, new Timestamp( System.currentTimeMillis() ) );
			stmt.execute();
		}
		catch ( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( stmt );
		}
	}

	public void markStartMyDayReviewed( long routeControlId, boolean isReviewed )
		throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;

		try
		{
			// REVIEW is stored as "Y" or "N", the same encoding the readers test for "Y".
			String sqlStatement = "merge into ROUTECONTROLAD RCAD" +
				" using (select RC.ROUTECONTROL_ID" +
				"          from ROUTECONTROL RC" +
				"         where RC.ROUTECONTROL_ID = ?) RC" +
				" on (RC.ROUTECONTROL_ID = RCAD.ROUTECONTROL_ID)" +
				" when matched then" +
				"   update set" +
				"     REVIEW = ?," +
				"     SYSTEMUSER_ID = ?," +
				"     TIMESTAMP     = ?" +
				" when not matched then" +
				"   insert" +
				"     (ROUTECONTROL_ID, " +
				"	  REVIEW," +
				"     SYSTEMUSER_ID," +
				"     TIMESTAMP" +
				"     )" +
				"   values" +
				"     (RC.ROUTECONTROL_ID, ?, ?, ?)";

			stmt = con.prepareStatement( sqlStatement );

			int index = 1;
			stmt.setLong( index++, routeControlId );
			// The flag is bound once for the update branch and again for the insert branch at
			// index 5, following the seven-placeholder order.
			stmt.setString( index++, isReviewed ? "Y" : "N" );
			stmt.setLong( index++, getSysUserID() );
			stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
			stmt.setString( index++, isReviewed ? "Y" : "N" );
			stmt.setLong( index++, getSysUserID() );
			stmt.setTimestamp( index++, new Timestamp( System.currentTimeMillis() ) );
			stmt.execute();
		}
		catch ( Exception e )
		{
			ExceptionHandlerServer.handle( e );
		}
		finally
		{
			DbUtils.close( stmt );
		}
	}

}
