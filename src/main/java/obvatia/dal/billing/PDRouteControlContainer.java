/*
 * Reads and writes rows of ROUTECONTROLCONTAINER, each keyed by the pair of route control ID and
 * container ID and holding a status, an optional not-confirmed reason code, a user ID and a
 * timestamp. Generic create, store and remove work on statements prepared from the insert, update
 * and delete text given to the PDPOChild constructor, with createOrStore and remove binding the
 * parameters. Every other method prepares, runs and closes its own statement on the connection
 * from Transaction.getConnection(). A RouteControlContainer's own ID holds the route control ID,
 * so only its container reference tells rows of one route control apart. The query methods catch
 * every exception and pass it to ExceptionHandlerServer, while the generic statement methods throw
 * SQLException to their caller.
 */
package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.RouteControlContainer;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.DistributionPointLink;
import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.RouteControlContainerInfoDTO;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.Stay;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Repository for route-control/container rows; the parameter order bound in createOrStore and
 * remove must stay in step with the insert, update and delete text built below.
 */
@Repository
public final class PDRouteControlContainer extends PDPOChild<RouteControlContainer> implements IPDRouteControlContainer {
	/**
	 * Deletes only the row matching both key columns; remove binds the route control ID first and
	 * the container ID second to match this order.
	 */
	private static final String SQL_DELETE = " delete from ROUTECONTROLCONTAINER where ROUTECONTROL_ID = ? and CONTAINER_ID = ? ";
	
	/**
	 * The three statement texts are built once here and handed to PDPOChild, so changing a column
	 * list in a builder also changes what createOrStore must bind.
	 */
	public PDRouteControlContainer() {
		super(getSQLInsert(), getSQLUpdate(), PDRouteControlContainer.SQL_DELETE);
	}

	/**
	 * Loads every row of one route control, in the column order of getSQLSelectAll; if the handler
	 * returns after a failure, the rows read so far are returned.
	 */
	@Override
	public ArrayList<RouteControlContainer> loadAll(final long parentID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmtLoadAll = null;
		ResultSet rs = null;
		final ArrayList<RouteControlContainer> routeControlContainers = new ArrayList<RouteControlContainer>();
		RouteControlContainer routeControlContainer;
		try {
			final String loadAll = PDRouteControlContainer.getSQLSelectAll();
			stmtLoadAll = con.prepareStatement(loadAll);
			stmtLoadAll.setLong(1, parentID);
			rs = stmtLoadAll.executeQuery();
			while (rs.next()) {
				int index = 1;
				
				// The first column is ROUTECONTROL_ID, so each loaded object gets the parent ID as
				// its own ID and differs from its siblings only by container.
				routeControlContainer = new RouteControlContainer(rs.getLong(index++));
				
				routeControlContainer.setContainer(new Container(rs.getLong(index++)));
				
				routeControlContainer.setStatus(rs.getInt(index++));
				// getLong yields 0 for SQL NULL, so wasNull must be checked straight after this
				// read to leave the reason code null rather than pointing at ID 0.
				final long reasonCodeID = rs.getLong(index++);
				if (!rs.wasNull()) {
					routeControlContainer.setNotConfirmedReasonCode(new ReasonCode(reasonCodeID));
				}
				
				routeControlContainer.setSystemUserID(rs.getLong(index++));
				
				// index is 6 here, the last column, so it is not advanced.
				routeControlContainer.setTimestamp(rs.getTimestamp(index));
				
				routeControlContainers.add(routeControlContainer);
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		} finally {
			DbUtils.close(rs, stmtLoadAll);
		}
		return (routeControlContainers);
	}

	/**
	 * Refreshes status, reason code, user and timestamp of an object whose ID and container are
	 * already set; the two key columns are selected but never read back.
	 */
	@Override
	public void load(final RouteControlContainer routeControlContainer) throws ServerArchipelException {
		int index = 1;
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			final String sqlStatement = getSQLSelectOneRecord();
			stmt = con.prepareStatement(sqlStatement);
			stmt.setLong(index++, routeControlContainer.getID());
			stmt.setLong(index++, routeControlContainer.getContainer().getID());
			rs = stmt.executeQuery();

			if (rs.next()) {
				// index continues at the STATUS column, after the two key columns
				routeControlContainer.setStatus(rs.getInt(index++));
                final long reasonCodeID = rs.getLong(index++);
                if (!rs.wasNull()) {
                	routeControlContainer.setNotConfirmedReasonCode(new ReasonCode(reasonCodeID));
                }
				
				routeControlContainer.setSystemUserID(rs.getLong(index++));
				
				routeControlContainer.setTimestamp(rs.getTimestamp(index));
			} else {
				// This is thrown inside the try, so the catch below receives it and reports a
				// missing row the same way as any other failure.
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
		} catch (final Exception e) {
			ExceptionHandlerServer.handleWithLogOnly(e, "");
		} finally {
			DbUtils.close(rs, stmt);
		}
	}
	
	/**
	 * Returns a partly filled object with only the key and status, or null when no row matches or
	 * the handler returns after an error.
	 */
	@Override
	public RouteControlContainer getRouteControlContainer(long routeControlID,
			long containerID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		RouteControlContainer routeControlContainer = null;
		int index = 1;

		try {
				String sqlStatement = " select RCC.ROUTECONTROL_ID, RCC.CONTAINER_ID, RCC.STATUS\n" + 
						 " from ROUTECONTROLCONTAINER RCC\n" + 
						" where RCC.CONTAINER_ID = ?\r\n" + 
						"   and RCC.ROUTECONTROL_ID = ?";	
				stmt = con.prepareStatement(sqlStatement);
				// The where clause names CONTAINER_ID first, so the container ID is bound before
				// the route control ID, the reverse of the parameter order.
				stmt.setLong(index++, containerID);
				stmt.setLong(index, routeControlID);
				rs = stmt.executeQuery();
				// Reset so the result columns are read from 1 after being used for the two bind
				// positions.
				index = 1;

				if (rs.next()) {
				routeControlContainer = new RouteControlContainer(rs.getLong(index++));	
				routeControlContainer.setContainer(new Container(rs.getLong(index++)));
				routeControlContainer.setStatus(rs.getInt(index));
				}
		} catch (final Exception e) {
				ExceptionHandlerServer.handle(e);
		} finally {
				DbUtils.close(rs, stmt);
		}
		return(routeControlContainer);
	}

	/**
	 * Binds the six insert values in column order and, for an update, two more key values for the
	 * where clause; for example parentID 42, container 7, status 1 and no reason code bind 42, 7,
	 * 1, NULL, sysUserID and now, and a store adds 42 and 7.
	 */
	public long createOrStore(final PreparedStatement stmt, final long parentID, final PersistentObject po, 
			final long sysUserID, final boolean createOperation) throws SQLException {
		final RouteControlContainer routeControlContainer = (RouteControlContainer)po;
		int index = 1;
		
		stmt.setLong(index++, parentID);
		stmt.setLong(index++, routeControlContainer.getContainer().getID());
		stmt.setInt   (index++, routeControlContainer.getStatus());
		// A missing reason code is written as a typed NULL; setLong cannot express absence.
		if (routeControlContainer.getNotConfirmedReasonCode() == null) {
            stmt.setNull(index++, java.sql.Types.NUMERIC);
        } else {
            stmt.setLong(index++, routeControlContainer.getNotConfirmedReasonCode().getID());
        }
		stmt.setLong(index++, sysUserID);
		// The stored timestamp is always the current time on this JVM, not the object's own
		// timestamp.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		// The update sets both key columns and filters on them with the same values, so a store
		// never moves a row to another route control or container.
		if (!createOperation) {             // store
			stmt.setLong(index++, parentID);
			stmt.setLong(index, routeControlContainer.getContainer().getID());
		}

		final int rows = stmt.executeUpdate();
		// Only a store treats zero affected rows as missing data; a create relies on the insert
		// itself to fail.
		if (!createOperation && rows == 0) {
        	throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }
		
		// Returns the object's ID, which is the route control ID, not a newly generated key.
		return (routeControlContainer.getID());
	}


	/**
	 * Deletes by the composite key and reports NO_DATA_FOUND when nothing was deleted, so removing
	 * an already removed row fails.
	 */
	@Override
	protected void remove(final PreparedStatement stmt, final long parentID, final RouteControlContainer routeControlContainer) throws SQLException {
		stmt.setLong(1, parentID);
		stmt.setLong(2, routeControlContainer.getContainer().getID());
		final int result = stmt.executeUpdate();
		if (result < 1) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}


	/**
	 * The object's ID is the route control ID, so it doubles as the parent ID.
	 */
	@Override
	public long getParentID(final PersistentObject po) {
		return (((RouteControlContainer)po).getID());
	}


	/**
	 * Builds a diagnostic string; it calls getContainer().getID(), so the container must be set.
	 */
	@Override
	public String getErrorMessage(final PersistentObject po) {
		final RouteControlContainer routeControlContainer = (RouteControlContainer)po;
		return ("Error for: ID = " + routeControlContainer.getID() + ", " +
		        "containerID = " + routeControlContainer.getContainer().getID() + ", " +
		        "status = " + routeControlContainer.getStatus());
	}


	@Override
	public long create(final PreparedStatement stmt, final long parentID, final RouteControlContainer routeControlContainer, final long sysUserID) throws SQLException {
		return (createOrStore(stmt, parentID, routeControlContainer, sysUserID, true));
	}


	@Override
	public void store(final PreparedStatement stmt, final long parentID, final RouteControlContainer routeControlContainer, final long sysUserID) throws SQLException {
		createOrStore(stmt, parentID, routeControlContainer, sysUserID, false);
	}

	/**
	 * Column order here fixes the read order in loadAll.
	 */
	private static String getSQLSelectAll() {
		return(
				"select ROUTECONTROL_ID,\r\n" + 
				"       CONTAINER_ID,\r\n" + 
				"       STATUS,\r\n" + 
				"       NOTCONFIRMEDREASONCODE_ID,\r\n" + 
				"       SYSTEMUSER_ID,\r\n" + 
				"       TIMESTAMP\r\n" + 
				"  from ROUTECONTROLCONTAINER\r\n" +
				" where ROUTECONTROL_ID = ?"
					);
	}
	
    /**
     * Selects one row by both key columns; load binds the route control ID first, then the
     * container ID.
     */
    private static String getSQLSelectOneRecord() {
        return(
        	"select ROUTECONTROL_ID,\r\n" + 
        	"       CONTAINER_ID,\r\n" + 
        	"       STATUS,\r\n" + 
        	"       NOTCONFIRMEDREASONCODE_ID,\r\n" + 
        	"       SYSTEMUSER_ID,\r\n" + 
        	"       TIMESTAMP \r\n" +
        	"  from ROUTECONTROLCONTAINER\r\n" +
        	" where ROUTECONTROL_ID = ? " + "\t\tand" +" CONTAINER_ID = ? "
        	);
    }
	
	/**
	 * Six columns listed here; createOrStore binds its first six values in this same order.
	 */
	private static String getSQLInsert() {
		return(
				"insert into ROUTECONTROLCONTAINER\r\n" + 
				"  (ROUTECONTROL_ID,\r\n" + 
				"   CONTAINER_ID,\r\n" + 
				"   STATUS,\r\n" + 
				"   NOTCONFIRMEDREASONCODE_ID,\r\n" + 
				"   SYSTEMUSER_ID,\r\n" + 
				"   TIMESTAMP)\r\n" + 
				"values(" + getParams(6) + " )"
				);
	}
	
	/**
	 * Six set values followed by two where keys, eight parameters in total, which is why the store
	 * path binds parentID and container ID twice.
	 */
	private static String getSQLUpdate() {
		return(
				"update ROUTECONTROLCONTAINER\r\n" + 
				"   set ROUTECONTROL_ID         \t= ?,\r\n" + 
				"       CONTAINER_ID         \t\t\t= ?,\r\n" + 
				"       STATUS          \t\t\t\t\t= ?,\r\n" + 
				"       NOTCONFIRMEDREASONCODE_ID\t= ?,\r\n" + 
				"       SYSTEMUSER_ID           \t= ?,\r\n" + 
				"       TIMESTAMP               \t= ?\r\n" + 
				" where ROUTECONTROL_ID = ? " + "\t\tand" +" CONTAINER_ID = ? "
				);
	}

	/**
	 * Tells whether the container appears on some other route control with status 0 or 1; the
	 * current route control is excluded by the first condition.
	 */
	@Override
	public boolean existsRouteControlContainerForOtherRouteControl(long containerID, long routeControlID)
			throws ServerArchipelException {
			final Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			int index = 1;
			
			try {
				String sqlStatement = 
						"select 1\r\n" + 
						"  from ROUTECONTROLCONTAINER RCC\r\n" + 
						" where RCC.ROUTECONTROL_ID <> ?\r\n" + 
						"   and RCC.CONTAINER_ID = ?\r\n" + 
						"\t\tand RCC.STATUS in (?, ?) ";

				stmt = con.prepareStatement(sqlStatement);
				stmt.setLong(index++, routeControlID);
				stmt.setLong(index++, containerID);
				stmt.setInt(index++, 0);
				stmt.setInt(index, 1);
				rs = stmt.executeQuery();
				if (rs.next()) {
					// The query selects the constant 1, so any returned row makes this true.
					return (rs.getInt(1) > 0);
				} else {
					return false;
				}
			} catch (final Exception e) {
				ExceptionHandlerServer.handle(e);
			// Reached only if the handler returns instead of throwing; callers then see false.
			return false;
			} finally {
				DbUtils.close(rs, stmt);
			}
	}

	/**
	 * Sets status 1 with the session user and current time on one row and returns the number of
	 * rows changed, 0 when nothing matched or the handler returned after an error.
	 */
	@Override
	public int  updateRouteControlContainerRC(long containerID, long routeControlID ) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		int index = 1;

		try {
			String sqlStatement = "update ROUTECONTROLCONTAINER RCC\r\n" + 
					"   set RCC.STATUS = ?, RCC.SYSTEMUSER_ID = ?, RCC.TIMESTAMP = ?\r\n" + 
					" where RCC.CONTAINER_ID = ?\r\n" + 
					"   and RCC.ROUTECONTROL_ID = ?";

			stmt = con.prepareStatement(sqlStatement);
			// The status value is fixed at 1 here; the caller cannot choose it.
			stmt.setInt  (index++, 1);
			stmt.setLong (index++, getSession().getSysUserProfile().getID());
			stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
			stmt.setLong(index++, containerID);
			stmt.setLong(index, routeControlID);
			return(stmt.executeUpdate());

		} catch (final Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(stmt);
		}
		return(0);
	}

	/**
	 * Deletes the container's rows for every route control, not just one; the affected row count
	 * is ignored, so a container with no rows passes silently.
	 */
	@Override
	public void removeRouteControlContainerForContainerID(long containerID) throws ServerArchipelException {
			final Connection con = Transaction.getConnection();
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				String sqlStatement = 
						"delete from ROUTECONTROLCONTAINER RCC where RCC.CONTAINER_ID = ?";
				stmt = con.prepareStatement(sqlStatement);
				stmt.setLong(1, containerID);
				stmt.executeUpdate();
			} catch (final Exception e) {
				ExceptionHandlerServer.handle(e);
			} finally {
				DbUtils.close(rs, stmt);
			}
	}

	/**
	 * Returns one summary row per container of the route control, with the container and reason
	 * descriptions in the session language; containers lacking a MATCARRYUNIT row or a container
	 * type description in that language drop out through the inner joins.
	 */
	@Override
	public  List<RouteControlContainerInfoDTO>   getMatCarryUnitsForRouteControl(long routeControlID ) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		int index = 1;
		final List<RouteControlContainerInfoDTO> routeControlContainerInfoDTOs = new ArrayList<RouteControlContainerInfoDTO>();

		try {
		String sqlStatement = "select RCC.ROUTECONTROL_ID,\r\n" + 
				"       C.PRIMARYID,\r\n" + 
				"       CT.DESCRIPTION,\r\n" + 
				"       MCU.USAGE,\r\n" + 
				"       RCC.STATUS,\r\n" + 
				"       RC.DESCRIPTION,\r\n" + 
				"       RCC.SYSTEMUSER_ID,\r\n" + 
				"       RCC.TIMESTAMP,\r\n" + 
				"       sum(case\r\n" + 
				"             when RCC.STATUS in (?, ?) then\r\n" + 
				"              0\r\n" + 
				"             else\r\n" + 
				"              (select count(1)\r\n" + 
				"                 from MATCARRYUNITCONTENTS MCUC\r\n" + 
				"                where MCUC.CONTAINER_ID = RCC.CONTAINER_ID\r\n" + 
				"                  and MCUC.UNIQUEITEM_LINK_ID = UI.UNIQUEITEM_ID)\r\n" + 
				"           end) NOOFITEMS,\r\n" + 
				"       sum(case\r\n" + 
				"             when RCC.STATUS in (?, ?) then\r\n" + 
				"              0\r\n" + 
				"             when PS.THEORETICALWEIGHT is null or PS.THEORETICALWEIGHT = 0 then\r\n" + 
				"              (select P.THEORETICALWEIGHT\r\n" + 
				"                 from PRODUCT P\r\n" + 
				"                where PS.PRODUCT_ID = P.PRODUCT_ID)\r\n" + 
				"             else\r\n" + 
				"              PS.THEORETICALWEIGHT\r\n" + 
				"           end) WEIGHT\r\n" + 
				"  from ROUTECONTROLCONTAINER RCC\r\n" + 
				"  join CONTAINER C\r\n" + 
				"    on C.CONTAINER_ID = RCC.CONTAINER_ID\r\n" + 
				"  join CONTAINERTYPE_DESC CT\r\n" + 
				"    on CT.CONTAINERTYPE_ID = C.CONTAINERTYPE_ID\r\n" + 
				"   and CT.LANGUAGE_ID = ?\r\n" + 
				"  join MATCARRYUNIT MCU\r\n" + 
				"    on MCU.CONTAINER_ID = C.CONTAINER_ID\r\n" + 
				"  left join MATCARRYUNITCONTENTS MCUC\r\n" + 
				"    on MCUC.CONTAINER_ID = C.CONTAINER_ID\r\n" + 
				"  left join UNIQUEITEM UI\r\n" + 
				"    on MCUC.UNIQUEITEM_LINK_ID = UI.UNIQUEITEM_ID\r\n" + 
				"  left join PRODUCTSIZE PS\r\n" + 
				"    on PS.PRODUCT_ID = UI.PRODUCT_ID\r\n" + 
				"   and PS.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID\r\n" + 
				"  left join REASONCODE_DESC RC\r\n" + 
				"    on RCC.NOTCONFIRMEDREASONCODE_ID = RC.REASONCODE_ID\r\n" + 
				"   and RC.LANGUAGE_ID = ?\r\n" + 
				" where RCC.ROUTECONTROL_ID = ?\r\n" + 
				" group by RCC.ROUTECONTROL_ID,\r\n" + 
				"          C.PRIMARYID,\r\n" + 
				"          CT.DESCRIPTION,\r\n" + 
				"          MCU.USAGE,\r\n" + 
				"          RCC.STATUS,\r\n" + 
				"          RC.DESCRIPTION,\r\n" + 
				"          RCC.SYSTEMUSER_ID,\r\n" + 
				"          RCC.TIMESTAMP\r\n" + 
				"";

		stmt = con.prepareStatement(sqlStatement);
		// Status codes 2 and 3 go into the first CASE and again into the second; rows in either
		// status add 0 items and 0 weight.
		stmt.setInt (index++, 2);
		stmt.setInt (index++, 3);
		stmt.setInt (index++, 2);
		stmt.setInt (index++, 3);
		// The first language ID serves CONTAINERTYPE_DESC and the second REASONCODE_DESC, in the
		// order the joins appear.
		stmt.setLong (index++, getSession().getCurrentLanguage().getID());

		stmt.setLong (index++, getSession().getCurrentLanguage().getID());

		stmt.setLong(index, routeControlID);
		rs = stmt.executeQuery();

		while (rs.next()) {
			index = 1;
			RouteControlContainerInfoDTO  routeControlContainerInfoDTO = new RouteControlContainerInfoDTO();
			// The DTO ID is the route control ID, the same for every row; the container is
			// identified by its PRIMARYID in the next field.
			routeControlContainerInfoDTO.setID(rs.getLong(index++));
			routeControlContainerInfoDTO.setIdCode(rs.getString(index++));
			routeControlContainerInfoDTO.setType(rs.getString(index++));
			routeControlContainerInfoDTO.setUsage(rs.getInt(index++));
			routeControlContainerInfoDTO.setStatus(rs.getInt(index++));
			// Null when the row has no reason code or it has no description in the session
			// language.
			routeControlContainerInfoDTO.setReasonCode(rs.getString(index++));
			routeControlContainerInfoDTO.setSystemUserID(rs.getLong(index++));
			routeControlContainerInfoDTO.setTimestamp(rs.getTimestamp(index++));
			// For a container in status 1 holding three items each with size weight 0.5, this
			// reads 3 items and weight 1.5; a size weight of null or 0 falls back to the
			// product's.
			routeControlContainerInfoDTO.setNoOfItems(rs.getInt(index++));
			// A container with no contents gives a NULL sum, which getDouble reads as 0.0.
			routeControlContainerInfoDTO.setWeight(rs.getDouble(index));
			routeControlContainerInfoDTOs.add(routeControlContainerInfoDTO);
		}
	} catch (final Exception e) {
		ExceptionHandlerServer.handle(e);
	} finally {
		DbUtils.close(rs, stmt);
	}
		return(routeControlContainerInfoDTOs);
	}

	/**
	 * Marks one row with status 3 and the given reason code, stamped with the session user and
	 * current time; the affected row count is ignored.
	 */
	@Override
	public void  updateRouteControlContainerReasonCodeNotConfirmed(long containerID, long routeControlID,
			long reasonCodeID) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		int index = 1;
		
		try {
				String sqlStatement = "update ROUTECONTROLCONTAINER RCC\r\n" + 
						"   set RCC.STATUS                    = ?,\r\n" + 
						"       RCC.NOTCONFIRMEDREASONCODE_ID = ?,\r\n" + 
						"       RCC.SYSTEMUSER_ID             = ?,\r\n" + 
						"       RCC.TIMESTAMP                 = ?\r\n" + 
						" where RCC.CONTAINER_ID = ?\r\n" + 
						"   and RCC.ROUTECONTROL_ID = ?";

				stmt = con.prepareStatement(sqlStatement);
				stmt.setInt (index++, 3);
				stmt.setLong(index++, reasonCodeID);
				stmt.setLong(index++, getSession().getSysUserProfile().getID());
				stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
				stmt.setLong(index++, containerID);
				stmt.setLong(index, routeControlID);
				stmt.executeUpdate();
		} catch (final Exception e) {
				ExceptionHandlerServer.handle(e);
		} finally {
				DbUtils.close(stmt);
		}
	}

	/**
	 * Combines containers registered on the route control, with their stored status, and
	 * containers named in NUMBERVALUE2 of route transactions of type 427, reported with status 1.
	 */
	@Override
	public List<RouteControlContainer> getAllRouteControlContainersForMatTransport(final long routeControlID)
			throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		final List<RouteControlContainer> routeControlContainers = new ArrayList<>();
		int index = 1;
		try {			
			final String sqlStatement = 
					"select R.STATUS,\r\n" + 
					"       C.CONTAINER_ID,\r\n" + 
					"       C.PRIMARYID,\r\n" + 
					"       C.STAY_ID,\r\n" + 
					"       C.PREVSTAY_ID,\r\n" + 
					"       C.OWNERCUSTOMER_ID,\r\n" + 
					"       C.TAREWEIGHT,\r\n" + 
					"       C.DISTRIBUTIONPOINT_ID,\r\n" + 
					"       C.LASTDISTRIBUTIONPOINT_LINK_ID,\r\n" + 
					"       C.USEDBYOTHERBU,\r\n" + 
					"       C.BUSINESSUNIT_ID,\r\n" + 
					"       C.DATEACTIVE,\r\n" + 
					"       C.DATEINACTIVE,\r\n" + 
					"       C.CONTAINERTYPE_ID\r\n" + 
					"  from ROUTECONTROLCONTAINER R\r\n" + 
					"  join CONTAINER C\r\n" + 
					"    on C.CONTAINER_ID = R.CONTAINER_ID\r\n" + 
					" where R.ROUTECONTROL_ID = ?\r\n" + 
					"union\r\n" + 
					"select 1,\r\n" + 
					"       C.CONTAINER_ID,\r\n" + 
					"       C.PRIMARYID,\r\n" + 
					"       C.STAY_ID,\r\n" + 
					"       C.PREVSTAY_ID,\r\n" + 
					"       C.OWNERCUSTOMER_ID,\r\n" + 
					"       C.TAREWEIGHT,\r\n" + 
					"       C.DISTRIBUTIONPOINT_ID,\r\n" + 
					"       C.LASTDISTRIBUTIONPOINT_LINK_ID,\r\n" + 
					"       C.USEDBYOTHERBU,\r\n" + 
					"       C.BUSINESSUNIT_ID,\r\n" + 
					"       C.DATEACTIVE,\r\n" + 
					"       C.DATEINACTIVE,\r\n" + 
					"       C.CONTAINERTYPE_ID\r\n" + 
					"  from ROUTETRANSACTION RT\r\n" + 
					"  join CONTAINER C\r\n" + 
					"    on RT.NUMBERVALUE2 = C.CONTAINER_ID\r\n" + 
					" where RT.ROUTECONTROL_ID = ?\r\n" + 
					"   and RT.ROUTETRANSACTIONTYPE_ID = ?";
				stmt = con.prepareStatement(sqlStatement);
				stmt.setLong (index++, routeControlID);
				stmt.setLong (index++, routeControlID);
				// The route control ID is bound once for each half of the union.
				stmt.setInt (index, 427);
				rs = stmt.executeQuery();

				// UNION drops exact duplicate rows, so a container in both halves with status 1
				// appears once, but with any other stored status it appears twice.
				while (rs.next()) {
					index = 1;
					// Each object gets the route control ID, matching the ID convention of
					// loadAll.
					final RouteControlContainer routeControlContainer = new RouteControlContainer(routeControlID);
					routeControlContainer.setStatus(rs.getInt(index++));
					routeControlContainer.setContainer(new Container(rs.getLong(index++)));
					routeControlContainer.getContainer().setPrimaryID(rs.getString(index++));
	                long id = rs.getLong(index++);
	                if (!rs.wasNull()) {
	                	routeControlContainer.getContainer().setStay(new Stay(id));
	                }
	                id = rs.getLong(index++);
	                if (!rs.wasNull()) {
	                	routeControlContainer.getContainer().setPrevStay(new Stay(id));
	                }
	                id = rs.getLong(index++);
	                if (!rs.wasNull()) {
	                    routeControlContainer.getContainer().setOwnerCustomer(new Customer(id));
	                }
	                routeControlContainer.getContainer().setTareWeight(rs.getDouble(index++));
	                id = rs.getLong(index++);
	                if (!rs.wasNull()) {
	                    routeControlContainer.getContainer().setDistributionPoint(new DistributionPoint(id));
	                }
	                id = rs.getLong(index++);
	                if (!rs.wasNull()) {
	                    routeControlContainer.getContainer().setLastDistributionPoint(new DistributionPointLink(id));
	                }
	                // Only the exact string "Y" counts as true; NULL or any other value gives
	                // false.
	                routeControlContainer.getContainer().setUsedByOtherBU("Y".equals(rs.getString(index++)));
	                // Business unit and container type are wrapped without a wasNull check, so a
	                // NULL column gives an object with ID 0.
	                routeControlContainer.getContainer().setBusinessUnit(new BusinessUnit(rs.getLong(index++)));
	                routeControlContainer.getContainer().setDateActive(rs.getDate(index++));
	                routeControlContainer.getContainer().setDateInactive(rs.getDate(index++));
	                routeControlContainer.getContainer().setContainerType(new ContainerType(rs.getLong(index++)));
					routeControlContainers.add(routeControlContainer);
				}
		} catch (final Exception e) {
			    ExceptionHandlerServer.handle(e);
		} finally {
			    DbUtils.close(rs, stmt);
		}
		return routeControlContainers;
	}
	
	/**
	 * Takes the route control ID first, but the where clause needs the container ID bound first,
	 * hence the swapped binding order below.
	 */
	@Override
	public void updateRouteControlContainerStatus(final long routeControlID, final long containerID,
			final int status ) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		int index = 1;
		
		try {
				String sqlStatement = "update ROUTECONTROLCONTAINER RCC\r\n" + 
						"   set RCC.STATUS                    = ?,\r\n" + 
						"       RCC.SYSTEMUSER_ID             = ?,\r\n" + 
						"       RCC.TIMESTAMP                 = ?\r\n" + 
						" where RCC.CONTAINER_ID = ?\r\n" + 
						"   and RCC.ROUTECONTROL_ID = ?";

				stmt = con.prepareStatement(sqlStatement);
				stmt.setInt(index++, status);
				stmt.setLong(index++, getSession().getSysUserProfile().getID());
				stmt.setTimestamp(index++, Timestamp.valueOf(LocalDateTime.now()));
				stmt.setLong(index++, containerID);
				stmt.setLong(index, routeControlID);
				stmt.executeUpdate();
		} catch (final Exception e) {
				ExceptionHandlerServer.handle(e);
		} finally {
			    DbUtils.close(stmt);
		}
	}
	
}
