/*
 * Reads packing-note progress from an Oracle database at several levels: a five-day delivery
 * summary, the routes of one day, customers on a route or on a day without route, single notes,
 * and products summed per plant department. Each public method builds a SQL string from the
 * private builders, prepares it on the connection from Transaction, binds positional parameters in
 * the exact order the builder emitted its placeholders, and maps each row into a rest entity.
 * Plant, business unit, language and the optional plant-department filter come from the current
 * server session, read again on every call. Builders and binders test the same conditions
 * separately, so a placeholder added, removed or moved in one must be mirrored in the other.
 */
package obvatia.dal.delivery;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.DbUtils;
import obvatia.dal.IPersistenceDelegateBasic;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.packingstatus.PackingStatusCustomerRouteDetails;
import obvatia.rest.entities.packingstatus.PackingStatusDeliveryDay;
import obvatia.rest.entities.packingstatus.PackingStatusLevel;
import obvatia.rest.entities.packingstatus.PackingStatusNotes;
import obvatia.rest.entities.packingstatus.PackingStatusNotesStatus;
import obvatia.rest.entities.packingstatus.PackingStatusProduct;
import obvatia.rest.entities.packingstatus.PackingStatusRouteDetails;
import obvatia.util.ABSDateUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The class holds no fields; every query takes its context from the session at call time, so
 * nothing carries over from one call to the next.
 */
@Repository
public class PDPackingStatus implements IPersistenceDelegateBasic
{

  // =================================================================
  // HELPER METHODS
  // =================================================================
  private Session getSession()
  {
    // Asks ServerSessionMgr for the current session on every call instead of keeping it, so the
    // many getSession() calls within one query read whatever session is current at that moment.
    return ServerSessionMgr.getCurrentSession();
  }

  /**
   * Decides whether queries add "and P.PLANTDEPARTMENT_ID = ?". It is true only when the session
   * has a workstation whose getDelNoteAllPlantDepartments() is 0; a null workstation or any other
   * value gives false and no department filter. Each query calls it once while building SQL and
   * again while binding, and both calls must agree or the placeholder count and the bind count
   * diverge.
   */
  private boolean isCurrentWorkstationForCurrentPlantDepartmentOnly()
  {
    return getSession().getWorkstation() != null
        && getSession().getWorkstation()
            .getDelNoteAllPlantDepartments() == 0;
  }

  // =================================================================
  // METHODS
  // =================================================================
  // DELIVERY DAYS
  public List<PackingStatusDeliveryDay> getDeliveryDaysSummary()
      throws ServerArchipelException
  {
    // The connection comes from Transaction and is not closed here; the finally block releases
    // only the result set and the statement.
    Connection con = Transaction.getConnection();
    PreparedStatement stmt = null;
    ResultSet rs = null;

    // The time is captured once, so every timestamp bind and every local-time comparison in both
    // query branches uses the same instant.
    LocalDateTime currentDateTime = LocalDateTime.now();
    LocalDate today               = currentDateTime.toLocalDate();
    // The window is today plus 4 days and BETWEEN is inclusive, so it spans five dates, the same
    // five the ROWNUM <= 5 generator produces from today: with today the 10th, the 10th through
    // the 14th. Changing one without the other leaves days without a generator row or adds
    // generator rows outside the data window.
    LocalDate dateAfterFiveDays   = today.plusDays(4);

    List<PackingStatusDeliveryDay> packingNoteDeliveryDatesStatus = new ArrayList<PackingStatusDeliveryDay>();
    try
    {
      // Binds follow the builder's placeholder order: the routed branch, the unrouted branch, then
      // the generator start date and the language.
      String sqlStatement = getSqlQueryForPackingNoteDeliveryDatesStatus();

      stmt               = con.prepareStatement(sqlStatement);
      int index          = 1;
      // Routed branch binds: the instant for CURR_LOCAL_TIME, status code 30 counted in
      // COMPLETEDNOTES, the two window dates, plant, business unit, status code 40 which is
      // excluded from all counts, and the department when the builder added it.
      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));
      stmt.setString(index++, "30");
      stmt.setDate(index++, Date.valueOf(today));
      stmt.setDate(index++, Date.valueOf(dateAfterFiveDays));
      stmt.setLong(index++, getSession().getCurrentPlantID());
      stmt.setLong(index++, getSession().getCurrentBusinessUnit()
          .getID());
      stmt.setString(index++, "40");
      if (isCurrentWorkstationForCurrentPlantDepartmentOnly())
      {
        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
      }
      // The unrouted branch starts with two timestamps: the first feeds TRUNC(? -
      // TIMEZONEHRSDIFF), the floor for PACKINGDAY_ID, the second CURR_LOCAL_TIME. The rest
      // repeats the routed sequence, with the plant compared to PL.PLANT_ID instead of
      // RC.PLANT_ID.
      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));
      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));
      stmt.setString(index++, "30");
      stmt.setDate(index++, Date.valueOf(today));
      stmt.setDate(index++, Date.valueOf(dateAfterFiveDays));
      stmt.setLong(index++, getSession().getCurrentPlantID());
      stmt.setLong(index++, getSession().getCurrentBusinessUnit()
          .getID());
      stmt.setString(index++, "40");
      if (isCurrentWorkstationForCurrentPlantDepartmentOnly())
      {
        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
      }
      // The generator computes TRUNC(? + ROWNUM - 1) for ROWNUM 1 to 5, so today here lines it up
      // with the window; the language for DAY_DESC is the last bind and index is not advanced
      // after it.
      stmt.setDate(index++, Date.valueOf(today));
      stmt.setLong(index, getSession().getCurrentLanguage()
          .getID());

      rs = stmt.executeQuery();
      // Populate results
      while (rs.next())
      {
        // Columns come back as DELIVERYDATE, DAYNAME, COMPLETED_NOTES, TOTAL_NOTES,
        // PERCENTAGE_COMPL and DEADLINE_FLAG, so index restarts at 1 for every row.
        index                                               = 1;
        PackingStatusDeliveryDay packingNoteDeliveryDateResponse = new PackingStatusDeliveryDay();
        packingNoteDeliveryDateResponse.setDeliveryDate(ABSDateUtils
            .fromDateToLong(rs.getDate(index++)));
        packingNoteDeliveryDateResponse.setDayName(rs.getString(index++));
        // A day that has only its generator row sums nothing but NULLs, so all four numeric
        // columns are SQL NULL; wasNull turns each into -1, which keeps "no notes" apart from zero
        // completed notes.
        int  result      = rs.getInt(index++);
        if (!rs.wasNull())
        {
          packingNoteDeliveryDateResponse.setCompletedNotes(result);
        } else
        {
          packingNoteDeliveryDateResponse.setCompletedNotes(-1);
        }
        result                                          = rs.getInt(index++);
        if (!rs.wasNull())
        {
          packingNoteDeliveryDateResponse.setTotalNotes(result);
        } else
        {
          packingNoteDeliveryDateResponse.setTotalNotes(-1);
        }
        // PERCENTAGE_COMPL is ROUND(completed / total * 100) over all groups of the day: 3 of 8
        // notes gives 37.5, rounded to 38. It is NULL, and so -1.0, whenever the day has no notes.
        double percentage = rs.getDouble(index++);
        if (!rs.wasNull())
        {
          packingNoteDeliveryDateResponse.setPercentage(percentage);
        } else
        {
          packingNoteDeliveryDateResponse.setPercentage(-1.0);
        }
        // DEADLINE_FLAG is the maximum of the per-group flags of the day, so one route past its
        // deadline (2) outranks routes that are close to it (1) or not (0).
        result                                              = rs.getInt(index);
        if (!rs.wasNull())
        {
          packingNoteDeliveryDateResponse.setDeadlineFlag(result);
        } else
        {
          packingNoteDeliveryDateResponse.setDeadlineFlag(-1);
        }
        packingNoteDeliveryDatesStatus.add(packingNoteDeliveryDateResponse);
      }
    } catch (Exception e)
    {
      // Any exception, SQLException included, goes to ExceptionHandlerServer.handle; if that
      // returns, the method returns the rows read before the failure.
      ExceptionHandlerServer.handle(e);
    } finally
    {
      // Closing in finally releases the statement even when binding or reading fails.
      DbUtils.close(rs, stmt);
    }
    return packingNoteDeliveryDatesStatus;
  }

  /**
   * Builds a three-level query. The innermost PN_DELDAYS unions per-route counts of routed notes
   * with per-date counts of notes without a route control. The middle level derives a deadline
   * flag per group and unions a five-row date generator into PN_DELDAYS_STATUS. The outer level
   * sums per delivery date and joins the day name from DAY_DESC in the session language.
   */
  private String getSqlQueryForPackingNoteDeliveryDatesStatus()
  {    
    // DEADLINE_SORT is DRIVINGDATE plus the time-of-day part of PACKINGDEADLINE, moved back by
    // GETABSDAYNUMBER(DRIVINGDATE) - PACKINGDAY_ID days when that is not negative, else by 7 -
    // PACKINGDAY_ID + GETABSDAYNUMBER(DRIVINGDATE) days: 3 and 1 give 2 days back, 1 and 5 give 3.
    // The middle level flags 2 once the local time passes it and 1 from 0.5 / 24 of a day (30
    // minutes) before, both only while COMPLETEDNOTES < TOTALNOTES; a NULL DEADLINE_SORT makes
    // both tests fail and gives 0.
    String sqlStatement = "select PN_DELDAYS_STATUS.DELIVERYDATE,\r\n" + 
		"       DD.DESCRIPTION DAYNAME,\r\n" + 
		"       sum(PN_DELDAYS_STATUS.COMPLETEDNOTES) COMPLETED_NOTES,\r\n" + 
		"       sum(PN_DELDAYS_STATUS.TOTALNOTES) TOTAL_NOTES,\r\n" + 
		"       ROUND(sum(PN_DELDAYS_STATUS.COMPLETEDNOTES) / sum(PN_DELDAYS_STATUS.TOTALNOTES) * 100) PERCENTAGE_COMPL,\r\n" + 
		"       max(DEADLINE_FLAG) DEADLINE_FLAG\r\n" + 
		"  from (select PN_DELDAYS.DELIVERYDATE,\r\n" + 
		"               PN_DELDAYS.ROUTENUMBER,\r\n" + 
		"               PN_DELDAYS.DESCRIPTION,\r\n" + 
		"               case\r\n" + 
		"                 when PN_DELDAYS.CURR_LOCAL_TIME > PN_DELDAYS.DEADLINE_SORT and PN_DELDAYS.COMPLETEDNOTES < PN_DELDAYS.TOTALNOTES then\r\n" + 
		"                  2\r\n" + 
		"                 else\r\n" + 
		"                  case\r\n" + 
		"                    when PN_DELDAYS.CURR_LOCAL_TIME > PN_DELDAYS.DEADLINE_SORT - 0.5 / 24 and PN_DELDAYS.COMPLETEDNOTES < PN_DELDAYS.TOTALNOTES then\r\n" + 
		"                     1\r\n" + 
		"                    else\r\n" + 
		"                     0\r\n" + 
		"                  end\r\n" + 
		"               end DEADLINE_FLAG,\r\n" + 
		"               PN_DELDAYS.COMPLETEDNOTES,\r\n" + 
		"               PN_DELDAYS.TOTALNOTES\r\n" + 
		"          from (select RC.DRIVINGDATE as DELIVERYDATE,\r\n" + 
		"                       R.ROUTENUMBER,\r\n" + 
		"                       R.DESCRIPTION,\r\n" + 
		"                       RC.PACKINGDAY_ID,\r\n" + 
		"                       RC.PACKINGDEADLINE,\r\n" + 
		"                       case\r\n" + 
		"                         when RC.PACKINGDAY_ID is null then\r\n" + 
		"                          null\r\n" + 
		"                         else\r\n" + 
		"                          case\r\n" + 
		"                            when GETABSDAYNUMBER(RC.DRIVINGDATE) >=\r\n" + 
		"                                 RC.PACKINGDAY_ID\r\n" + 
		"                            \r\n" + 
		"                             then\r\n" + 
		"                             (RC.DRIVINGDATE - TRUNC(RC.PACKINGDEADLINE)) +\r\n" + 
		"                             RC.PACKINGDEADLINE -\r\n" + 
		"                             (GETABSDAYNUMBER(RC.DRIVINGDATE) - RC.PACKINGDAY_ID)\r\n" + 
		"                            else\r\n" + 
		"                             (RC.DRIVINGDATE - TRUNC(RC.PACKINGDEADLINE)) +\r\n" + 
		"                             RC.PACKINGDEADLINE -\r\n" + 
		"                             (7 - RC.PACKINGDAY_ID +\r\n" + 
		"                             GETABSDAYNUMBER(RC.DRIVINGDATE))\r\n" + 
		"                          end\r\n" + 
		"                       end DEADLINE_SORT,\r\n" + 
		"                       ? - PL.TIMEZONEHRSDIFF CURR_LOCAL_TIME,\r\n" + 
		"                       sum(case\r\n" + 
		"                             when S.CODE = ? then\r\n" + 
		"                              1\r\n" + 
		"                             else\r\n" + 
		"                              0\r\n" + 
		"                           end) COMPLETEDNOTES,\r\n" + 
		"                       count(*) TOTALNOTES\r\n" + 
		"                  from PACKINGNOTE P\r\n" + 
		"                  join STATUS S\r\n" + 
		"                    on S.STATUS_ID = P.STATUS_ID\r\n" + 
		"                  join BUSINESSUNIT BU\r\n" + 
		"                    on BU.BUSINESSUNIT_ID = P.PROCESSBUSINESSUNIT_ID\r\n" + 
		"                  join PLANT PL\r\n" + 
		"                    on PL.PLANT_ID = BU.PLANT_ID\r\n" + 
		"                  join ROUTECONTROL RC\r\n" + 
		"                    on RC.ROUTECONTROL_ID = P.ROUTECONTROL_ID\r\n" + 
		"                  join ROUTE R\r\n" + 
		"                    on R.ROUTE_ID = RC.ROUTE_ID\r\n" + 
		"                 where RC.DRIVINGDATE between ? and ?\r\n" + 
		"                   and RC.PLANT_ID = ?\r\n" + 
		"                   and P.PROCESSBUSINESSUNIT_ID = ?\r\n" + 
		"                   and S.CODE <> ?\r\n";
    // Appended under the same condition that makes the binder set the department, so the routed
    // branch's placeholder count stays in step.
    if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
      sqlStatement += "     and P.PLANTDEPARTMENT_ID = ?\r\n";
    }
    // Notes without a route control are grouped per delivery date; their DEADLINE_SORT is NULL, so
    // their middle-level flag is 0 in every case. The column list matches the routed branch one
    // for one, as UNION ALL requires. With a single business unit bound, BU leads to one plant and
    // one TIMEZONEHRSDIFF, so each date gives one row.
    sqlStatement += "     group by RC.DRIVINGDATE,\r\n" + 
		"                          R.ROUTENUMBER,\r\n" + 
		"                          R.DESCRIPTION,\r\n" + 
		"                          RC.PACKINGDAY_ID,\r\n" + 
		"                          RC.PACKINGDEADLINE,\r\n" + 
		"                          PL.TIMEZONEHRSDIFF\r\n" + 
		"                union all\r\n" + 
		"                select P.DELIVERYDATE,\r\n" + 
		"                       null ROUTENUMBER,\r\n" + 
		"                       null DESCRIPTION,\r\n" + 
		"                       GETABSDAYNUMBER(min(GREATEST(P.PRODUCTIONDATE,\r\n" + 
		"                                                    TRUNC(? -\r\n" + 
		"                                                          PL.TIMEZONEHRSDIFF)))) PACKINGDAY_ID,\r\n" + 
		"                       null as PACKINGDEADLINE,\r\n" + 
		"                       null DEADLINE_SORT,\r\n" + 
		"                       ? - PL.TIMEZONEHRSDIFF CURR_LOCAL_TIME,\r\n" + 
		"                       sum(case\r\n" + 
		"                             when S.CODE = ? then\r\n" + 
		"                              1\r\n" + 
		"                             else\r\n" + 
		"                              0\r\n" + 
		"                           end) COMPLETEDNOTES,\r\n" + 
		"                       count(*) TOTALNOTES\r\n" + 
		"                  from PACKINGNOTE P\r\n" + 
		"                  join STATUS S\r\n" + 
		"                    on S.STATUS_ID = P.STATUS_ID\r\n" + 
		"                  join BUSINESSUNIT BU\r\n" + 
		"                    on BU.BUSINESSUNIT_ID = P.PROCESSBUSINESSUNIT_ID\r\n" + 
		"                  join PLANT PL\r\n" + 
		"                    on PL.PLANT_ID = BU.PLANT_ID\r\n" + 
		"                 where P.DELIVERYDATE between\r\n" + 
		" \t\t\t\t\t\t\t\t\t? and\r\n" + 
		" \t\t\t\t\t\t\t\t\t? \r\n" + 
		"                   and PL.PLANT_ID = ?\r\n" + 
		"                   and P.PROCESSBUSINESSUNIT_ID = ?\r\n" + 
		"                   and P.ROUTECONTROL_ID is null\r\n" + 
		"                   and S.CODE <> ?\r\n";
    // The unrouted branch's department condition, kept in step with the second department bind.
    if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
      sqlStatement += "     and P.PLANTDEPARTMENT_ID = ?\r\n";
    }
    sqlStatement += "     group by P.DELIVERYDATE,\r\n" + 
		"                          PL.TIMEZONEHRSDIFF) PN_DELDAYS\r\n";
    // The generator adds one row per window date with NULL counts, so a day without notes still
    // appears. UNION ALL matches columns by position and names them after the first branch, so the
    // generator's fourth column, aliased DEADLINE_SORT, fills DEADLINE_FLAG; being NULL it is
    // skipped by max(), as the NULL counts are by sum(). DAY_DESC is outer-joined, so a date
    // without a description keeps its row with a NULL DAYNAME.
    sqlStatement +=
    		" union all\r\n" + 
    		"        SELECT TRUNC(? + ROWNUM - 1) as DELIVERYDATE,\r\n" + 
    		"               null ROUTENUMBER,\r\n" + 
    		"               null DESCRIPTION,\r\n" + 
    		"               null DEADLINE_SORT,\r\n" + 
    		"               null COMPLETEDNOTES,\r\n" + 
    		"               null TOTALNOTES\r\n" + 
    		"          FROM DUAL\r\n" + 
    		"        CONNECT BY ROWNUM <= 5) PN_DELDAYS_STATUS\r\n" + 
    		"  left outer join DAY_DESC DD\r\n" + 
    		"    on DD.DAY_ID = GETABSDAYNUMBER(PN_DELDAYS_STATUS.DELIVERYDATE)\r\n" + 
    		"   and DD.LANGUAGE_ID = ?\r\n" + 
    		" group by PN_DELDAYS_STATUS.DELIVERYDATE, DD.DESCRIPTION\r\n" + 
    		" order by PN_DELDAYS_STATUS.DELIVERYDATE";
    return sqlStatement;
  }

  // ROUTES
  public List<PackingStatusRouteDetails> getRouteDetailsPerDeliveryDay(Date selectedDate, boolean showCompletedRoutes)
      throws ServerArchipelException
  {
    // Returns one row per route control driving on selectedDate, plus a row for the notes without
    // route control delivered that day when there are any, ordered by deadline with NULLs last and
    // then by route number.
    Connection con                                         = Transaction.getConnection();
    PreparedStatement stmt                                  = null;
    ResultSet rs                                            = null;
    List<PackingStatusRouteDetails> packingStatusRoutesDetails = new ArrayList<PackingStatusRouteDetails>();
    // One instant serves the time binds of both branches.
    LocalDateTime currentDateTime = LocalDateTime.now();
    try
    {
      // The list variant: both inner queries carry CUSTOMERS_TO_PACK and WEIGHT_TO_PACK and the
      // outer select exposes them, giving 15 columns; showCompletedRoutes false adds the outer
      // WHERE that drops groups whose notes are all completed.
      String sqlStatement = getBeginningSqlStringForPackingNotes(true)
          + getSqlQueryForNotesLinkedToRoutes(true, false)
          + "        union all\r\n"
          + getSqlQueryForNotesNotLinkedToRoutes(true)
          + getEndingSqlStringForPackingNotes(showCompletedRoutes, true);

      // Placeholders are numbered by position in the final text, so the outer select's two
      // COALESCE dates come before any bind of the inner queries.
      stmt      = con.prepareStatement(sqlStatement);
      int index = 1;

      // fallback deadlines for notes without a deadline
      stmt.setDate(index++, ABSDateUtils.getABSMaxDate());
      stmt.setDate(index++, ABSDateUtils.getABSMaxDate());
      // Routed branch: CURR_LOCAL_TIME, then status code 30 three times, for the COMPLETEDNOTES
      // sum, the NOTES_PARKED sum and the PNW weight join, then plant, the driving date, business
      // unit, the excluded code 40 and the optional department.
      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));
      stmt.setString(index++, "30");
      stmt.setString(index++, "30");
      stmt.setString(index++, "30");
      stmt.setLong(index++, getSession().getCurrentPlantID());
      stmt.setDate(index++, selectedDate);
      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
      stmt.setString(index++, "40");
      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
      }

	  // Unrouted branch: two timestamps (the production-date floor, then CURR_LOCAL_TIME), the
	  // same three 30s, the delivery date, business unit, 40 and the department; this branch has
	  // no plant placeholder.
	  stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));
	  stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));
	  stmt.setString(index++, "30");
	  stmt.setString(index++, "30");
	  stmt.setString(index++, "30");
	  stmt.setDate(index++, selectedDate);
	  stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	  stmt.setString(index++, "40");
	  if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	    stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
	  }
			        
	  // The DAY_DESC language from the ending fragment is the final placeholder.
	  stmt.setLong(index++, getSession().getCurrentLanguage().getID());

      rs = stmt.executeQuery();
      while (rs.next())
      {
        // Columns follow getBeginningSqlStringForPackingNotes; a column added there must be read
        // here at the same position.
        index = 1;
        PackingStatusRouteDetails
            packingStatusRouteDetails = new PackingStatusRouteDetails();
        packingStatusRouteDetails
            .setDeliveryDate(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
        // The row for notes without route control carries the literal -1 here.
        packingStatusRouteDetails.setRouteControlID(rs.getLong(index++));
        // Route number and description stay unset on the entity when NULL, as on the row for notes
        // without route control.
        int routeNumber = rs.getInt(index++);
        if (!rs.wasNull()) {
        	packingStatusRouteDetails.setRouteNumber(routeNumber);
        }
        String routeDescription = rs.getString(index++);
        if (!rs.wasNull()) {
        	packingStatusRouteDetails.setRouteDescription(routeDescription);
        }
        // PROGRESS_SORT is ROUND(completed / total, 4) * 100: 1 of 3 notes gives 0.3333 and then
        // 33.33. NOTES_TO_PACK is total minus completed, 2 in that case.
        packingStatusRouteDetails.setCompletedNotes(rs.getInt(index++));
        packingStatusRouteDetails.setTotalNotes(rs.getInt(index++));
        packingStatusRouteDetails.setProgressSort(rs.getDouble(index++));
        packingStatusRouteDetails.setNotesToPack(rs.getInt(index++));
        packingStatusRouteDetails.setNotesParked(rs.getInt(index++));
        // Day code and description come from DAY_DESC joined on PACKINGDAY_ID in the session
        // language; for unrouted rows PACKINGDAY_ID is GETABSDAYNUMBER of the earliest production
        // date, each first raised to today's plant-local date.
        packingStatusRouteDetails.setDeadlineDayCode(rs.getString(index++));
        packingStatusRouteDetails.setDeadlineDayDescription(rs.getString(index++));

        // The deadline is read in the plant timezone and converted to UTC
		Timestamp timestamp = rs.getTimestamp(index++);
		// A NULL DEADLINE_SORT, as on unrouted rows or for a route control without PACKINGDAY_ID,
		// is sent as -1.
		if (!rs.wasNull()) {
			LocalDateTime timeInPlantTimezone = timestamp.toLocalDateTime();
		    LocalDateTime localDateTimeInUTC  = ABSDateUtils.getLocalDateTimeInNewTimeZone(timeInPlantTimezone, 
		        												  getSession().getCurrentBusinessUnit().getPlant().getTimezone(), "UTC");
		    packingStatusRouteDetails.setDeadlineSort(ABSDateUtils.fromLocalDateTimeToLong(localDateTimeInUTC));
		}
		else {
			packingStatusRouteDetails.setDeadlineSort(-1L);
		}

        // The outer CASE yields 0, 1 or 2 in every case, so no null check is needed.
        packingStatusRouteDetails.setDeadlineFlag(rs.getInt(index++));
        // CUSTOMERS_TO_PACK counts distinct customers behind all notes of the group, completed
        // ones included.
        packingStatusRouteDetails.setCustomersToPack(rs.getInt(index++));
        // WEIGHT_TO_PACK is NULL when no note of the group has weighted lines outside status code
        // 30; the entity's weight is then left unset.
        double weightToPack = rs.getDouble(index);
        if (!rs.wasNull()) {
            packingStatusRouteDetails.setWeightToPack(weightToPack);
        }
        packingStatusRoutesDetails.add(packingStatusRouteDetails);
      }
    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    } finally
    {
      DbUtils.close(rs, stmt);
    }
    // If ExceptionHandlerServer.handle returns, the rows read so far are returned.
    return packingStatusRoutesDetails;
  }
  
  /**
   * Summary of the notes without route control on deliveryDate, or null when there are none. The
   * single business unit bound means one plant and one TIMEZONEHRSDIFF, so at most one row comes
   * back.
   */
  public PackingStatusRouteDetails getPackingNotesNotLinkedToRouteSummary(Date deliveryDate)
	      throws ServerArchipelException
	  {
	    Connection con                                         = Transaction.getConnection();
	    PreparedStatement stmt                                  = null;
	    ResultSet rs                                            = null;
	    PackingStatusRouteDetails packingStatusRouteDetails = null;
	    LocalDateTime currentDateTime = LocalDateTime.now();
	    try
	    {
	      // Without extraInfoForList there are no customer or weight columns, no PNW join and no
	      // ordering, and showCompletedRoutes true keeps a fully completed group.
	      String sqlStatement = getBeginningSqlStringForPackingNotes(false)
	    			  + getSqlQueryForNotesNotLinkedToRoutes(false)
	    			  + getEndingSqlStringForPackingNotes(true, false);

	      stmt      			= con.prepareStatement(sqlStatement);
	      int index 			= 1;

	      // fallback deadlines for notes without a deadline
	      stmt.setDate(index++, ABSDateUtils.getABSMaxDate());
	      stmt.setDate(index++, ABSDateUtils.getABSMaxDate());
	      // The unrouted branch needs the instant twice, for the production-date floor and for
	      // CURR_LOCAL_TIME; then code 30 for the completed and parked sums, with no third 30
	      // because the weight join is absent.
	      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));    
	      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));    
	      stmt.setString( index++, "30");
	      stmt.setString( index++, "30");
	      // No plant bind: the unrouted branch filters on delivery date, business unit, null route
	      // control and status only.
	      stmt.setDate(index++, deliveryDate);
	      stmt.setLong( index++, getSession().getCurrentBusinessUnit().getID());
	      stmt.setString( index++, "40");
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly())
	      {
	        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
	      }
	    	        
	      // Last bind is the DAY_DESC language, so index is not advanced.
	      stmt.setLong(index, getSession().getCurrentLanguage().getID());

	      rs = stmt.executeQuery();
	      if (rs.next())
	      {
	        index = 1;
	        packingStatusRouteDetails = new PackingStatusRouteDetails();
	        packingStatusRouteDetails.setDeliveryDate(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
	        // Always -1 in this query, the literal from the unrouted branch.
	        packingStatusRouteDetails.setRouteControlID(rs.getLong(index++));
	        int routeNumber = rs.getInt(index++);
	        if (!rs.wasNull()) {
	        	packingStatusRouteDetails.setRouteNumber(routeNumber);
	        }
	        String routeDescription = rs.getString(index++);
	        if (!rs.wasNull()) {
	        	packingStatusRouteDetails.setRouteDescription(routeDescription);
	        }
	        packingStatusRouteDetails.setCompletedNotes(rs.getInt(index++));
	        packingStatusRouteDetails.setTotalNotes(rs.getInt(index++));
	        packingStatusRouteDetails.setProgressSort(rs.getDouble(index++));
	        packingStatusRouteDetails.setNotesToPack(rs.getInt(index++));
	        packingStatusRouteDetails.setNotesParked(rs.getInt(index++));
	        packingStatusRouteDetails.setDeadlineDayCode(rs.getString(index++));
	        packingStatusRouteDetails.setDeadlineDayDescription(rs.getString(index++));

	        // The deadline is read in the plant timezone and converted to UTC
			Timestamp timestamp = rs.getTimestamp(index++);
			if (!rs.wasNull()) {
				LocalDateTime timeInPlantTimezone = timestamp.toLocalDateTime();
			    LocalDateTime localDateTimeInUTC  = ABSDateUtils.getLocalDateTimeInNewTimeZone(timeInPlantTimezone, 
			        												  getSession().getCurrentBusinessUnit().getPlant().getTimezone(), "UTC");
			    packingStatusRouteDetails.setDeadlineSort(ABSDateUtils.fromLocalDateTimeToLong(localDateTimeInUTC));
			}
			else {
				packingStatusRouteDetails.setDeadlineSort(-1L);
			}

	        // DEADLINE_FLAG is the thirteenth and last column of this variant.
	        packingStatusRouteDetails.setDeadlineFlag(rs.getInt(index));
	      }
	    } catch (Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    } finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return packingStatusRouteDetails;
	  }
  
  /**
   * Summary of one route control, or null when no note matches its filters.
   */
  public PackingStatusRouteDetails getRouteSummary(long routeControlID)
	      throws ServerArchipelException
  {
    Connection con             			= Transaction.getConnection();
    PreparedStatement stmt     			= null;
    ResultSet rs               			= null;
    LocalDateTime currentDateTime 		= LocalDateTime.now();
    PackingStatusRouteDetails packingStatusRouteDetails 	= null;
    try
    {
      // singleRecord true swaps the driving-date filter for RC.ROUTECONTROL_ID = ?, so the plant
      // bind is followed by the route control id.
      String sqlStatement = getBeginningSqlStringForPackingNotes(false)
    		  + getSqlQueryForNotesLinkedToRoutes(false, true)
    		  + getEndingSqlStringForPackingNotes(true, false);

      stmt                				= con.prepareStatement(sqlStatement);
      int    index        			= 1;
      // fallback deadlines for notes without a deadline
      stmt.setDate(index++, ABSDateUtils.getABSMaxDate());
      stmt.setDate(index++, ABSDateUtils.getABSMaxDate());
      // A single timestamp suffices: the routed branch uses the instant only for CURR_LOCAL_TIME.
      stmt.setTimestamp(index++, Timestamp.valueOf(currentDateTime));    
      stmt.setString(index++, "30");
      stmt.setString(index++, "30");
      stmt.setLong( index++, getSession().getCurrentPlantID());
      stmt.setLong( index++, routeControlID);
      stmt.setLong( index++, getSession().getCurrentBusinessUnit().getID());
      stmt.setString( index++, "40");
      // The department bind has no braces; only that one statement is conditional.
      if (isCurrentWorkstationForCurrentPlantDepartmentOnly())
    	  stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());

      stmt.setLong(index, getSession().getCurrentLanguage().getID());

      rs = stmt.executeQuery();
      if (rs.next())
      {
        index = 1;
        packingStatusRouteDetails = new PackingStatusRouteDetails();
        packingStatusRouteDetails.setDeliveryDate(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
        packingStatusRouteDetails.setRouteControlID(rs.getLong(index++));
        int routeNumber = rs.getInt(index++);
        if (!rs.wasNull()) {
        	packingStatusRouteDetails.setRouteNumber(routeNumber);
        }
        else {
        	// Unlike the route list, a NULL route number is reported as -1 here.
        	packingStatusRouteDetails.setRouteNumber(-1);
        }
        String routeDescription = rs.getString(index++);
        if (!rs.wasNull()) {
        	packingStatusRouteDetails.setRouteDescription(routeDescription);
        }
        packingStatusRouteDetails.setCompletedNotes(rs.getInt(index++));
        packingStatusRouteDetails.setTotalNotes(rs.getInt(index++));
        packingStatusRouteDetails.setProgressSort(rs.getDouble(index++));
        packingStatusRouteDetails.setNotesToPack(rs.getInt(index++));
        packingStatusRouteDetails.setNotesParked(rs.getInt(index++));
        packingStatusRouteDetails.setDeadlineDayCode(rs.getString(index++));
        packingStatusRouteDetails.setDeadlineDayDescription(rs.getString(index++));

        // The deadline is read in the plant timezone and converted to UTC
		Timestamp timestamp = rs.getTimestamp(index++);
		if (!rs.wasNull()) {
			LocalDateTime timeInPlantTimezone = timestamp.toLocalDateTime();
		    LocalDateTime localDateTimeInUTC  = ABSDateUtils.getLocalDateTimeInNewTimeZone(timeInPlantTimezone, 
		        												  getSession().getCurrentBusinessUnit().getPlant().getTimezone(), "UTC");
		    packingStatusRouteDetails.setDeadlineSort(ABSDateUtils.fromLocalDateTimeToLong(localDateTimeInUTC));
		}
		else {
			packingStatusRouteDetails.setDeadlineSort(-1L);
		}

        packingStatusRouteDetails.setDeadlineFlag(rs.getInt(index));
      }
    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    } finally
    {
      DbUtils.close(rs, stmt);
    }
    return packingStatusRouteDetails;
  }
  
  // get the status for notes attached to a route control
  private String getSqlQueryForNotesLinkedToRoutes(boolean extraInfoForList, boolean singleRecord)
  {
	  // Groups routed notes per route control. DEADLINE_SORT is derived exactly as in the
	  // delivery-day query; CURR_LOCAL_TIME is the bound instant minus TIMEZONEHRSDIFF;
	  // NOTES_PARKED counts notes with a parking employee whose status differs from the bound
	  // code. Placeholders: CURR_LOCAL_TIME, completed code, parked code, then the PNW code in the
	  // list variant, plant, date or id, business unit, excluded code, department.
	  String sqlStatement = "select RC.DRIVINGDATE as DELIVERYDATE,\r\n" + 
			"               RC.ROUTECONTROL_ID,\r\n" + 
			"               R.ROUTENUMBER,\r\n" + 
			"               R.DESCRIPTION,\r\n" + 
			"               RC.PACKINGDAY_ID,\r\n" + 
			"               RC.PACKINGDEADLINE,\r\n" + 
			"               case\r\n" + 
			"                 when RC.PACKINGDAY_ID is null then\r\n" + 
			"                  null\r\n" + 
			"                 else\r\n" + 
			"                  case\r\n" + 
			"                    when GETABSDAYNUMBER(RC.DRIVINGDATE) >= RC.PACKINGDAY_ID then\r\n" + 
			"                     (RC.DRIVINGDATE - TRUNC(RC.PACKINGDEADLINE)) +\r\n" + 
			"                     RC.PACKINGDEADLINE -\r\n" + 
			"                     (GETABSDAYNUMBER(RC.DRIVINGDATE) - RC.PACKINGDAY_ID)\r\n" + 
			"                    else\r\n" + 
			"                     (RC.DRIVINGDATE - TRUNC(RC.PACKINGDEADLINE)) +\r\n" + 
			"                     RC.PACKINGDEADLINE -\r\n" + 
			"                     (7 - RC.PACKINGDAY_ID + GETABSDAYNUMBER(RC.DRIVINGDATE))\r\n" + 
			"                  end\r\n" + 
			"               end DEADLINE_SORT,\r\n" + 
			"               ? - PL.TIMEZONEHRSDIFF CURR_LOCAL_TIME,\r\n" + 
			"               sum(case\r\n" + 
			"                     when S.CODE = ? then\r\n" + 
			"                      1\r\n" + 
			"                     else\r\n" + 
			"                      0\r\n" + 
			"                   end) COMPLETEDNOTES,\r\n" + 
			"               sum(case\r\n" + 
			"                     when S.CODE <> ? and P.PARKEDBYEMPLOYEE_ID is not null then\r\n" + 
			"                      1\r\n" + 
			"                     else\r\n" + 
			"                      0\r\n" + 
			"                   end) NOTES_PARKED,\r\n" + 
			"               count(*) TOTALNOTES";
	  	  // The list variant adds the distinct customer count and the rounded PNW weight; without
	  	  // it the select ends after TOTALNOTES.
	  	  sqlStatement+= (extraInfoForList ? ",\r\n" + 
				"               count(distinct DE.CUSTOMER_ID) CUSTOMERS_TO_PACK,\r\n" + 
				"               ROUND(sum(PNW.WEIGHT)) WEIGHT_TO_PACK\r\n" : "\r\n");
		  sqlStatement+= "          from PACKINGNOTE P\r\n" + 
				"          join STATUS S\r\n" + 
				"            on S.STATUS_ID = P.STATUS_ID\r\n";
		  // PNW sums per note TOBEDELIVEREDAMOUNT times the size's THEORETICALWEIGHT, or the
		  // product's when the size weight is 0 or NULL (NULL <> 0 is not true): 10 pieces, size
		  // weight 0, product weight 0.25 give 2.5. Inside it P is PRODUCT, not the outer
		  // PACKINGNOTE. The S.CODE <> ? in the ON clause keeps notes in that status out of the
		  // weight without removing them from the counts.
		  sqlStatement += (extraInfoForList ? 
				"          left outer join (select PL.PACKINGNOTE_ID,\r\n" + 
				"                                 sum(case\r\n" + 
				"                                       when PS.THEORETICALWEIGHT <> 0 then\r\n" + 
				"                                        PL.TOBEDELIVEREDAMOUNT *\r\n" + 
				"                                        PS.THEORETICALWEIGHT\r\n" + 
				"                                       else\r\n" + 
				"                                        PL.TOBEDELIVEREDAMOUNT *\r\n" + 
				"                                        P.THEORETICALWEIGHT\r\n" + 
				"                                     end) WEIGHT\r\n" + 
				"                            from PACKINGNOTELINE PL\r\n" + 
				"                            join PRODUCT P\r\n" + 
				"                              on P.PRODUCT_ID = PL.PRODUCT_ID\r\n" +
				"                            join PRODUCTSIZE PS\r\n" +
				"                              on PS.PRODUCT_ID = PL.PRODUCT_ID\r\n" + 
				"                             and PS.SIZEDEFINITION_ID = PL.SIZEDEFINITION_ID\r\n" + 
				"                           group by PL.PACKINGNOTE_ID) PNW\r\n" + 
				"            on PNW.PACKINGNOTE_ID = P.PACKINGNOTE_ID\r\n" + 
				"           and S.CODE <> ?\r\n" : "");
		  // DISTRIBUTIONPOINT and DEPARTMENT are inner joins, so a note without them is left out
		  // of every count; DEPARTMENT supplies CUSTOMER_ID for CUSTOMERS_TO_PACK.
		  sqlStatement += "          join BUSINESSUNIT BU\r\n" + 
				"            on BU.BUSINESSUNIT_ID = P.PROCESSBUSINESSUNIT_ID\r\n" + 
				"          join PLANT PL\r\n" + 
				"            on PL.PLANT_ID = BU.PLANT_ID\r\n" + 
				"          join DISTRIBUTIONPOINT DP\r\n" + 
				"            on DP.DISTRIBUTIONPOINT_ID = P.DISTRIBUTIONPOINT_ID\r\n" + 
				"          join DEPARTMENT DE\r\n" + 
				"            on DE.DEPARTMENT_ID = DP.DEPARTMENT_ID\r\n" + 
				"          join ROUTECONTROL RC\r\n" + 
				"            on RC.ROUTECONTROL_ID = P.ROUTECONTROL_ID\r\n" + 
				"          join ROUTE R\r\n" + 
				"            on R.ROUTE_ID = RC.ROUTE_ID\r\n" + 
				"         where RC.PLANT_ID = ?\r\n";
		  // getRouteSummary selects by route control id, the day list by driving date; either way
		  // one placeholder sits between plant and business unit.
		  sqlStatement += (singleRecord ? "        and RC.ROUTECONTROL_ID = ?\r\n"
								        : "        and RC.DRIVINGDATE = ?\r\n");
		  sqlStatement += "           and P.PROCESSBUSINESSUNIT_ID = ?\r\n" + 
				"           and S.CODE <> ?\r\n";
		  // The department placeholder follows the excluded status code.
		  if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
			  sqlStatement += "        and P.PLANTDEPARTMENT_ID = ?\r\n";
		  }
		  // Grouping on PACKINGDAY_ID and PACKINGDEADLINE keeps DEADLINE_SORT a grouped
		  // expression, and TIMEZONEHRSDIFF does the same for CURR_LOCAL_TIME; ROUTECONTROL_ID
		  // makes each group one route control.
		  sqlStatement += "         group by RC.DRIVINGDATE,\r\n" + 
				"                  RC.ROUTECONTROL_ID,\r\n" + 
				"                  R.ROUTENUMBER,\r\n" + 
				"                  R.DESCRIPTION,\r\n" + 
				"                  RC.PACKINGDAY_ID,\r\n" + 
				"                  RC.PACKINGDEADLINE,\r\n" + 
				"                  PL.TIMEZONEHRSDIFF\r\n";
  	return sqlStatement;
  }
  
  // get the status for notes not attached to a route control
  private String getSqlQueryForNotesNotLinkedToRoutes(boolean extraInfoForList)
  {
	  // Groups notes without route control per delivery date, carrying -1 as route control id.
	  // PACKINGDAY_ID takes the earliest production date after raising each to today's plant-local
	  // date: with today the 10th and production dates of the 8th and 12th, these become the 10th
	  // and 12th, and the 10th is used. PACKINGDEADLINE and DEADLINE_SORT are NULL, so the outer
	  // flag compares against the bound COALESCE date.
	  String sqlStatement = "        select P.DELIVERYDATE,\r\n" + 
				"               -1 ROUTECONTROL_ID,\r\n" + 
				"               null ROUTENUMBER,\r\n" + 
				"               null DESCRIPTION,\r\n" + 
				"               GETABSDAYNUMBER(min(GREATEST(P.PRODUCTIONDATE,\r\n" + 
				"                                            TRUNC(? -\r\n" + 
				"                                                  PL.TIMEZONEHRSDIFF)))) PACKINGDAY_ID,\r\n" + 
				"               null as PACKINGDEADLINE,\r\n" + 
				"               null DEADLINE_SORT,\r\n" + 
				"               ? - PL.TIMEZONEHRSDIFF CURR_LOCAL_TIME,\r\n" + 
				"               sum(case\r\n" + 
				"                     when S.CODE = ? then\r\n" + 
				"                      1\r\n" + 
				"                     else\r\n" + 
				"                      0\r\n" + 
				"                   end) COMPLETEDNOTES,\r\n" + 
				"               sum(case\r\n" + 
				"                     when S.CODE <> ? and P.PARKEDBYEMPLOYEE_ID is not null then\r\n" + 
				"                      1\r\n" + 
				"                     else\r\n" + 
				"                      0\r\n" + 
				"                   end) NOTES_PARKED,\r\n" + 
				"               count(*) TOTALNOTES";
		  // Same optional columns and PNW join as the routed builder, so both sides of the union
		  // have 11 or 13 columns and the binder's sequence holds.
		  sqlStatement+= (extraInfoForList ? ",\r\n" + 
				"               count(distinct DE.CUSTOMER_ID) CUSTOMERS_TO_PACK,\r\n" + 
				"               ROUND(sum(PNW.WEIGHT)) WEIGHT_TO_PACK\r\n" : "\r\n");
		  sqlStatement+= "          from PACKINGNOTE P\r\n" + 
				"          join STATUS S\r\n" + 
				"            on S.STATUS_ID = P.STATUS_ID\r\n";
		  sqlStatement += (extraInfoForList ? 
				"          left outer join (select PL.PACKINGNOTE_ID,\r\n" + 
				"                                 sum(case\r\n" + 
				"                                       when PS.THEORETICALWEIGHT <> 0 then\r\n" + 
				"                                        PL.TOBEDELIVEREDAMOUNT *\r\n" + 
				"                                        PS.THEORETICALWEIGHT\r\n" + 
				"                                       else\r\n" + 
				"                                        PL.TOBEDELIVEREDAMOUNT *\r\n" + 
				"                                        P.THEORETICALWEIGHT\r\n" + 
				"                                     end) WEIGHT\r\n" + 
				"                            from PACKINGNOTELINE PL\r\n" + 
				"                            join PRODUCT P\r\n" + 
				"                              on P.PRODUCT_ID = PL.PRODUCT_ID\r\n" + 
				"                            join PRODUCTSIZE PS\r\n" +
				"                              on PS.PRODUCT_ID = PL.PRODUCT_ID\r\n" + 
				"                             and PS.SIZEDEFINITION_ID = PL.SIZEDEFINITION_ID\r\n" + 
				"                           group by PL.PACKINGNOTE_ID) PNW\r\n" + 
				"            on PNW.PACKINGNOTE_ID = P.PACKINGNOTE_ID\r\n" + 
				"           and S.CODE <> ?\r\n" : "");
		  // Filters on P.DELIVERYDATE and a null route control without any plant condition; after
		  // the counts come the delivery date, business unit, excluded code and department.
		  sqlStatement += "          join BUSINESSUNIT BU\r\n" + 
				"            on BU.BUSINESSUNIT_ID = P.PROCESSBUSINESSUNIT_ID\r\n" + 
				"          join PLANT PL\r\n" + 
				"            on PL.PLANT_ID = BU.PLANT_ID\r\n" + 
				"          join DISTRIBUTIONPOINT DP\r\n" + 
				"            on DP.DISTRIBUTIONPOINT_ID = P.DISTRIBUTIONPOINT_ID\r\n" + 
				"          join DEPARTMENT DE\r\n" + 
				"            on DE.DEPARTMENT_ID = DP.DEPARTMENT_ID\r\n" + 
				"         where P.DELIVERYDATE = ?\r\n" + 
				"           and P.PROCESSBUSINESSUNIT_ID = ?\r\n" + 
				"           and P.ROUTECONTROL_ID is null\r\n" + 
				"           and S.CODE <> ?\r\n";
	  		if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	  			sqlStatement += "        and P.PLANTDEPARTMENT_ID = ?\r\n";
	  		}
	  		// Grouping on TIMEZONEHRSDIFF keeps CURR_LOCAL_TIME a grouped expression.
	  		sqlStatement += "         group by P.DELIVERYDATE, PL.TIMEZONEHRSDIFF";
  	return sqlStatement;
  }
  
  // constant strings used in methods to get the status for notes attached to a route/not attached to a route
  private String getBeginningSqlStringForPackingNotes(boolean extraInfoForList)
  {
	  // Outer select over the inner query aliased PACKINGNOTE_ROUTEINFO; because this text comes
	  // first, its two COALESCE placeholders are the first binds of every route query.
	  // PROGRESS_SORT rounds the ratio to four places before scaling, so the percentage has at
	  // most two decimals. DEADLINE_FLAG uses the same 2/1/0 rule as the delivery-day query, but a
	  // NULL DEADLINE_SORT is replaced by the bound date instead of giving 0 outright.
	  String sqlStatement = "select PACKINGNOTE_ROUTEINFO.DELIVERYDATE,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.ROUTECONTROL_ID,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.ROUTENUMBER,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.DESCRIPTION,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.COMPLETEDNOTES,\r\n" +
			"       PACKINGNOTE_ROUTEINFO.TOTALNOTES,\r\n" + 
			"       case\r\n" + 
			"         when PACKINGNOTE_ROUTEINFO.TOTALNOTES > 0 then\r\n" + 
			"          ROUND(PACKINGNOTE_ROUTEINFO.COMPLETEDNOTES /\r\n" + 
			"                PACKINGNOTE_ROUTEINFO.TOTALNOTES,\r\n" + 
			"                4) * 100\r\n" + 
			"         else\r\n" + 
			"          0\r\n" + 
			"       end PROGRESS_SORT,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.TOTALNOTES -\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.COMPLETEDNOTES NOTES_TO_PACK,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.NOTES_PARKED,\r\n" + 
			"       DD.CODE DEADLINE_DAY_CODE,\r\n" + 
			"       DD.DESCRIPTION DEADLINE_DAY_DESCRIPTION,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.DEADLINE_SORT,\r\n" + 
			"       case\r\n" + 
			"         when PACKINGNOTE_ROUTEINFO.CURR_LOCAL_TIME >\r\n" + 
			"              COALESCE(PACKINGNOTE_ROUTEINFO.DEADLINE_SORT,\r\n" + 
			"                      ?) and PACKINGNOTE_ROUTEINFO.COMPLETEDNOTES < PACKINGNOTE_ROUTEINFO.TOTALNOTES then\r\n" + 
			"          2\r\n" + 
			"         else\r\n" + 
			"          case\r\n" + 
			"            when PACKINGNOTE_ROUTEINFO.CURR_LOCAL_TIME >\r\n" + 
			"                 COALESCE(PACKINGNOTE_ROUTEINFO.DEADLINE_SORT,\r\n" + 
			"                          ?) - 0.5 / 24 and PACKINGNOTE_ROUTEINFO.COMPLETEDNOTES < PACKINGNOTE_ROUTEINFO.TOTALNOTES then\r\n" + 
			"             1\r\n" + 
			"            else\r\n" + 
			"             0\r\n" + 
			"          end\r\n" + 
			"       end DEADLINE_FLAG";
	  // The two extra columns must also be selected by every inner query the caller supplies.
	  sqlStatement += (extraInfoForList ? ",\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.CUSTOMERS_TO_PACK,\r\n" + 
			"       PACKINGNOTE_ROUTEINFO.WEIGHT_TO_PACK\r\n" : "");
	  // The caller appends an inner query and then the ending, which closes this parenthesis.
	  sqlStatement += "  from (";
	  return sqlStatement;
  }
  
  private String getEndingSqlStringForPackingNotes(boolean showCompletedRoutes, boolean extraInfoForList)
  {
	  // DAY_DESC is outer-joined on PACKINGDAY_ID, so a row without a day description keeps a NULL
	  // code and description; its language placeholder is the last of the statement.
	  String sqlStatement = ") PACKINGNOTE_ROUTEINFO\r\n" + 
			"  left outer join DAY_DESC DD\r\n" + 
			"    on DD.DAY_ID = PACKINGNOTE_ROUTEINFO.PACKINGDAY_ID\r\n" + 
			"   and DD.LANGUAGE_ID = ?\r\n";
	  // Keeps any group not yet fully completed, and groups with TOTALNOTES = 0.
	  sqlStatement += (!showCompletedRoutes ? " where PACKINGNOTE_ROUTEINFO.COMPLETEDNOTES <>\r\n" + 
				"       PACKINGNOTE_ROUTEINFO.TOTALNOTES\r\n" + 
				"    or PACKINGNOTE_ROUTEINFO.TOTALNOTES = 0\r\n" : "");
	  // Only the list variant orders: earliest deadline first, groups without deadline last, then
	  // route number.
	  sqlStatement += (extraInfoForList ? " order by PACKINGNOTE_ROUTEINFO.DEADLINE_SORT asc nulls last,\r\n" + 
				"          PACKINGNOTE_ROUTEINFO.ROUTENUMBER   asc" : "");
	  return sqlStatement;
  }
  
  // Customers
  public List<PackingStatusCustomerRouteDetails> getCustomerRouteDetails(Date selectedDate, long routeControlID, boolean showCompletedCustomers)
	      throws ServerArchipelException
  {
    // Lists customers with their note counts for a route control, or for notes without route
    // control on selectedDate when routeControlID is -1. The builder gets -1 for customer and
    // stop, so it adds neither filter.
    Connection con                                               = Transaction.getConnection();
    PreparedStatement stmt                                        = null;
    ResultSet rs                                                  = null;
    List<PackingStatusCustomerRouteDetails> packingStatusCustomerRoutesDetails = new ArrayList<PackingStatusCustomerRouteDetails>();
    try
    {
      String sqlStatement = getSqlQueryForCustomerRouteDetails(showCompletedCustomers, routeControlID, -1, -1);

      stmt               = con.prepareStatement(sqlStatement);
      int index          = 1;
      // The three 30s fill the COMPLETEDNOTES sum, the NOTES_PARKED sum and the PNW weight join,
      // in that order.
      stmt.setString( index++, "30");
      stmt.setString( index++, "30");
      stmt.setString( index++, "30");
      stmt.setLong( index++, getSession().getCurrentBusinessUnit().getID());
      stmt.setString( index++, "40");
      if (isCurrentWorkstationForCurrentPlantDepartmentOnly())
    	  stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
      // The builder treats exactly -1 as unrouted while this binder treats only positive ids as
      // routed; the two agree for -1 and for positive ids, which are the values callers pass.
      if (routeControlID > 0) {
    	  stmt.setLong(index, routeControlID);
      }
      else {
    	  stmt.setDate(index, selectedDate);
      }
    	        
      rs = stmt.executeQuery();
      while (rs.next())
      {
        // Rows are mapped by extractPackingStatusCustomerRouteDetails, shared with
        // getPackingStatusForCustomer.
        packingStatusCustomerRoutesDetails.add(extractPackingStatusCustomerRouteDetails(rs));
      }
    } catch (Exception e)
    {
      ExceptionHandlerServer.handle(e);
    } finally
    {
      DbUtils.close(rs, stmt);
    }
    return packingStatusCustomerRoutesDetails;
  }
  
  /**
   * Reads the twelve columns in the outer select's order; a column added to the builder must be
   * read here at the same position.
   */
  private PackingStatusCustomerRouteDetails extractPackingStatusCustomerRouteDetails(ResultSet rs) throws SQLException {
	  int index = 1;
      PackingStatusCustomerRouteDetails packingStatusCustomerRouteDetails = new PackingStatusCustomerRouteDetails();
      packingStatusCustomerRouteDetails
          .setDeliveryDate(ABSDateUtils.fromDateToLong(rs.getDate(index++)));
      packingStatusCustomerRouteDetails.setCustomerID(rs.getLong(index++));
      packingStatusCustomerRouteDetails.setCustomerNumber(rs.getLong(index++));
      packingStatusCustomerRouteDetails.setCustomerName(rs.getString(index++));
      packingStatusCustomerRouteDetails.setCompletedNotes(rs.getInt(index++));
      packingStatusCustomerRouteDetails.setTotalNotes(rs.getInt(index++));
      packingStatusCustomerRouteDetails.setProgressSort(rs.getDouble(index++));
      packingStatusCustomerRouteDetails.setNotesToPack(rs.getInt(index++));
      packingStatusCustomerRouteDetails.setNotesParked(rs.getInt(index++));
      // WEIGHT_TO_PACK stays unset when NULL, that is when none of the customer's notes has
      // weighted lines outside status code 30.
      double weightToPack = rs.getDouble(index++);
      if (!rs.wasNull()) {
          packingStatusCustomerRouteDetails.setWeightToPack(weightToPack);
      }
      // STOPNUMBER is NULL for every unrouted row, and in route mode when neither STOP nor the
      // note has one; both cases become -1.
      int stopNumber = rs.getInt(index++);
      if (!rs.wasNull()) {
          packingStatusCustomerRouteDetails.setStopNumber(stopNumber);
      }
      else {
    	  packingStatusCustomerRouteDetails.setStopNumber(-1);
      }
      // In unrouted mode this is the literal -1 from the outer select.
      packingStatusCustomerRouteDetails.setRouteControlID(rs.getLong(index));
      return packingStatusCustomerRouteDetails;
  }
  
  /**
   * In route mode the stop is the STOP row's number, falling back to the note's own stop number,
   * and it is grouped on so one customer can appear once per stop. In unrouted mode the stop is
   * null and grouping is by customer only. A stopNumber of 0 or more adds a placeholder at the
   * start of the WHERE clause, which is bound before the business unit.
   */
  private String getSqlQueryForCustomerRouteDetails(boolean showCompletedCustomers, long routeControlID, long customerID, int stopNumber) {
	  // Counts mirror the route queries per customer: COMPLETEDNOTES, NOTES_PARKED, TOTALNOTES and
	  // the PNW weight. Placeholders in order: three status codes, optional stop, business unit,
	  // excluded code, optional department, optional customer, then route control id or delivery
	  // date.
	  String sqlStatement = "select CUSTOMER_PN_ROUTE_DETAILS.DELIVERYDATE,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.CUSTOMER_ID,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.CUSTOMERNUMBER,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.CUSTOMERNAME,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.COMPLETEDNOTES,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.TOTALNOTES,\r\n" + 
			"       case\r\n" + 
			"         when CUSTOMER_PN_ROUTE_DETAILS.TOTALNOTES > 0 then\r\n" + 
			"          ROUND(CUSTOMER_PN_ROUTE_DETAILS.COMPLETEDNOTES /\r\n" + 
			"                CUSTOMER_PN_ROUTE_DETAILS.TOTALNOTES,\r\n" + 
			"                4) * 100\r\n" + 
			"         else\r\n" + 
			"          0\r\n" + 
			"       end PROGRESS_SORT,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.TOTALNOTES -\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.COMPLETEDNOTES NOTES_TO_PACK,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.NOTES_PARKED,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.WEIGHT_TO_PACK,\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.STOPNUMBER,\r\n";
		 // The ternary also writes the start of the inner select, so the opening "from (" belongs
		 // to whichever branch is taken.
		 sqlStatement += (routeControlID == -1
				 			? "       -1 ROUTECONTROL_ID\r\n" + 
			"  from (select P.DELIVERYDATE,\r\n" + 
			"               null STOPNUMBER,\r\n"
				 		    : "       CUSTOMER_PN_ROUTE_DETAILS.ROUTECONTROL_ID\r\n" + 
			"  from (select RC.DRIVINGDATE as DELIVERYDATE,\r\n" + 
			"               RC.ROUTECONTROL_ID,\r\n" + 
			"               NVL(ST.STOPNUMBER, P.STOPNUMBER) STOPNUMBER,\r\n");
		 sqlStatement += "               C.CUSTOMER_ID,\r\n" + 
			"               C.CUSTOMERNUMBER CUSTOMERNUMBER,\r\n" + 
			"               C.NAME as CUSTOMERNAME,\r\n" + 
			"               sum(case\r\n" + 
			"                     when S.CODE = ? then\r\n" + 
			"                      1\r\n" + 
			"                     else\r\n" + 
			"                      0\r\n" + 
			"                   end) COMPLETEDNOTES,\r\n" + 
			"               sum(case\r\n" + 
			"                     when S.CODE <> ? and P.PARKEDBYEMPLOYEE_ID is not null then\r\n" + 
			"                      1\r\n" + 
			"                     else\r\n" + 
			"                      0\r\n" + 
			"                   end) NOTES_PARKED,\r\n" + 
			"               count(*) TOTALNOTES,\r\n" + 
			"               ROUND(sum(PNW.WEIGHT)) WEIGHT_TO_PACK\r\n" + 
			"          from PACKINGNOTE P\r\n" + 
			"          join STATUS S\r\n" + 
			"            on S.STATUS_ID = P.STATUS_ID\r\n" + 
			"          left outer join (select PL.PACKINGNOTE_ID,\r\n" + 
			"                                 sum(case\r\n" + 
			"                                       when PS.THEORETICALWEIGHT <> 0 then\r\n" + 
			"                                        PL.TOBEDELIVEREDAMOUNT *\r\n" + 
			"                                        PS.THEORETICALWEIGHT\r\n" + 
			"                                       else\r\n" + 
			"                                        PL.TOBEDELIVEREDAMOUNT *\r\n" + 
			"                                        P.THEORETICALWEIGHT\r\n" + 
			"                                     end) WEIGHT\r\n" + 
			"                            from PACKINGNOTELINE PL\r\n" + 
			"                            join PRODUCT P\r\n" + 
			"                              on P.PRODUCT_ID = PL.PRODUCT_ID\r\n" + 
			"                            join PRODUCTSIZE PS\r\n" +
			"                              on PS.PRODUCT_ID = PL.PRODUCT_ID\r\n" + 
			"                             and PS.SIZEDEFINITION_ID = PL.SIZEDEFINITION_ID\r\n" + 
			"                           group by PL.PACKINGNOTE_ID) PNW\r\n" + 
			"            on PNW.PACKINGNOTE_ID = P.PACKINGNOTE_ID\r\n" + 
			"           and S.CODE <> ?\r\n" + 
			"          join BUSINESSUNIT BU\r\n" + 
			"            on BU.BUSINESSUNIT_ID = P.PROCESSBUSINESSUNIT_ID\r\n" + 
			"          join PLANT PL\r\n" + 
			"            on PL.PLANT_ID = BU.PLANT_ID\r\n" + 
			"          join DISTRIBUTIONPOINT DP\r\n" + 
			"            on DP.DISTRIBUTIONPOINT_ID = P.DISTRIBUTIONPOINT_ID\r\n" + 
			"          join DEPARTMENT DE\r\n" + 
			"            on DE.DEPARTMENT_ID = DP.DEPARTMENT_ID\r\n" + 
			"          join CUSTOMER C\r\n" + 
			"            on C.CUSTOMER_ID = DE.CUSTOMER_ID\r\n";
		 // In route mode STOP is outer-joined, so a note without a STOP row keeps its own stop
		 // number through NVL.
		 sqlStatement += (routeControlID != -1
				 			? 	"          join ROUTECONTROL RC\r\n" + 
							    "            on RC.ROUTECONTROL_ID = P.ROUTECONTROL_ID\r\n" + 
							    "          left outer join STOP ST\r\n" + 
							    "            on ST.STOP_ID = P.STOP_ID\r\n" + 
							    ""
				 		    : "");	
		 // The stop condition, when present, opens the WHERE clause ahead of the business unit,
		 // which is why the binder sets the stop before the business unit.
		 sqlStatement += "         where " +
			((routeControlID != -1 && stopNumber >= 0) ? "NVL(ST.STOPNUMBER, P.STOPNUMBER) = ?\r\n           and " : "") +
			"P.PROCESSBUSINESSUNIT_ID = ?\r\n" + 
			"           and S.CODE <> ?\r\n"; 
		if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
  			sqlStatement += "        and P.PLANTDEPARTMENT_ID = ?\r\n";
  		}
		// The customer condition follows the department, so its bind comes after the department
		// bind.
		if (customerID > 0) {
			sqlStatement += "        and C.CUSTOMER_ID = ?\r\n";
		}
		// Unrouted tail: the delivery date is the last placeholder and grouping is per customer.
		if (routeControlID == -1) {
			sqlStatement += "and P.ROUTECONTROL_ID is null\r\n" + 
					 		"           and P.DELIVERYDATE = ?\r\n" + 
					 		"         group by P.DELIVERYDATE, C.CUSTOMER_ID, C.CUSTOMERNUMBER, C.NAME) CUSTOMER_PN_ROUTE_DETAILS";
		}
		else {
	        // Route tail: the route control id is the last placeholder, and grouping on the stop
	        // expression gives a customer one row per stop.
	        sqlStatement += "           and RC.ROUTECONTROL_ID = ?\r\n" + 
	 				"         group by RC.DRIVINGDATE,\r\n" + 
	 		        "                  RC.ROUTECONTROL_ID,\r\n" + 
	 				"                  NVL(ST.STOPNUMBER, P.STOPNUMBER),\r\n" +
	 		        "                  C.CUSTOMER_ID,\r\n" + 
	 				"                  C.CUSTOMERNUMBER,\r\n" + 
	 				"                  C.NAME) CUSTOMER_PN_ROUTE_DETAILS\r\n";
		}
		// Same completion filter as the route list; showCompletedCustomers true keeps every
		// customer.
		sqlStatement += (!showCompletedCustomers ? " where CUSTOMER_PN_ROUTE_DETAILS.COMPLETEDNOTES <>\r\n" + 
			"       CUSTOMER_PN_ROUTE_DETAILS.TOTALNOTES\r\n" + 
			"    or CUSTOMER_PN_ROUTE_DETAILS.TOTALNOTES = 0\r\n" : "");
	  // Customers come in stop order with NULL stops after, ties by customer number.
	  sqlStatement +=	" order by CUSTOMER_PN_ROUTE_DETAILS.STOPNUMBER asc nulls last,\r\n" + 
				"          CUSTOMER_PN_ROUTE_DETAILS.CUSTOMERNUMBER asc";
	  return sqlStatement;
  }

  // NOTES
  private PackingStatusNotes populatePackingStatusNotes(ResultSet rs) throws SQLException
  {
    // Maps one row of getSqlQueryForNotes in its fourteen-column order; all four note queries
    // share it.
    int            index            = 1;
    PackingStatusNotes packingStatusNotes = new PackingStatusNotes();
    packingStatusNotes.setNoteNumber(rs.getLong(index++));
    
    // STOPNUMBER stays unset when NULL, which is every row of the unrouted note queries.
    long stopNumber = rs.getLong(index++);
    if (!rs.wasNull()) {
    	packingStatusNotes.setStopNumber(stopNumber);
    }
    
    packingStatusNotes.setCustomerName(rs.getString(index++));
    packingStatusNotes.setStatus(rs.getString(index++));
    // PARKED is 'Y' when the note has a parking employee, otherwise 'N'.
    packingStatusNotes.setParked(rs.getString(index++));
    // PACKED_IN lists container counts such as "3 X, 1 Y" when containers are recorded, otherwise
    // the transport article description.
    packingStatusNotes.setPackIn(rs.getString(index++));
    packingStatusNotes.setDepartmentNumber(rs.getInt(index++));
    packingStatusNotes.setDepartmentDesc(rs.getString(index++));
    packingStatusNotes.setConsumptionPointNumber(rs.getInt(index++));
    packingStatusNotes.setConsumptionPointDesc(rs.getString(index++));
    // Theoretical weight is NULL for notes in status 30 or 40 or without open lines, captured
    // weight for notes without containers; NULL leaves each field unset.
    int weight = rs.getInt(index++);
    if (!rs.wasNull()) {
        packingStatusNotes.setTheoreticalWeight(weight);
    }
    weight = rs.getInt(index++);
    if (!rs.wasNull()) {
        packingStatusNotes.setCapturedWeight(weight);
    }
    packingStatusNotes.setProducts(rs.getString(index++));
    // getLong returns 0 for SQL NULL, so a note without consignment note reads as 0.
    packingStatusNotes.setConsignmentNoteNumber(rs.getLong(index));
    return packingStatusNotes;
  }
  
  /**
   * A routeControlID of 0 or less means unrouted notes on a delivery date. With a customer and a
   * stop of 0 or more in route mode, a stop placeholder is added before the customer placeholder.
   * noteStatus adds optional status filters: parked adds a condition with no placeholder, to-pack
   * and parked add two placeholders, packed adds one. The department placeholder always comes
   * last.
   */
  private String getSqlQueryForNotes(long customerID, long routeControlID, int stopNumber, int noteStatus) {
	  // STOPNUMBER is a literal NULL for a negative routeControlID; otherwise it is the STOP row's
	  // number, falling back to the note's own, which relies on the ROUTECONTROL and STOP joins
	  // added further down.
	  String sqlStatement = "select P.NOTENUMBER,\n";
	  if (routeControlID < 0) {
		  sqlStatement += "       null STOPNUMBER,\n";
	  }
	  else {
		  sqlStatement += "       NVL(ST.STOPNUMBER, P.STOPNUMBER) STOPNUMBER,\n";
	  }
	  // PNC groups each note's containers by type description, counting them and summing net
	  // weight (gross minus tare, or 0 when gross is not larger), then lists count and description
	  // by descending count and totals CAPTURED_WEIGHT. PNW lists product quantities by descending
	  // weight and totals THEORETICAL_WEIGHT: unparked notes count TOBEDELIVEREDAMOUNT of positive
	  // lines, parked notes only the undelivered rest, so 10 ordered and 4 delivered gives 6.
	  // Inside PNW, P is PRODUCT. Its ON clause drops product data for status codes 30 and 40.
	  sqlStatement += "       C.NAME CUSTOMER,\n" + 
				"       STD.DESCRIPTION STATUS,\n" + 
				"       case\n" + 
				"         when P.PARKEDBYEMPLOYEE_ID is not null then\n" + 
				"          'Y'\n" + 
				"         else\n" + 
				"          'N'\n" + 
				"       end PARKED,\n" + 
				"       case\n" + 
				"         when PNC.CONTAINERS is not null\n" + 
				"           then PNC.CONTAINERS\n" + 
				"           else TAD.DESCRIPTION\n" + 
				"       end PACKED_IN,\n" + 
				"       DE.DEPARTMENTNUMBER,\n" + 
				"       DE.DESCRIPTION DEPARTMENTDESC,\n" + 
				"       DP.DISTRIBUTIONPOINTNUMBER CONSUMPTIONPOINTNUMBER,\n" + 
				"       DP.DESCRIPTION CONSUMPTIONPOINTDESC,\n" + 
				"       PNW.THEORETICAL_WEIGHT,\n" + 
				"       PNC.CAPTURED_WEIGHT,\n" +
				"       PNW.PRODUCTS,\n" + 
				"       CN.CONSIGNMENTNOTENUMBER\n" + 
				"  from PACKINGNOTE P\n" + 
				"  join STATUS S\n" + 
				"    on S.STATUS_ID = P.STATUS_ID\n" + 
				"  left outer join (select PNCN.PACKINGNOTE_ID,\n" + 
				"                          LISTAGG(PNCN.QTY || ' ' || PNCN.CONTAINERTYPEDESC,\n" + 
				"                                  ', ') WITHIN group(order by PNCN.QTY desc) CONTAINERS,\n" + 
				"                          ROUND(sum(PNCN.WEIGHT)) CAPTURED_WEIGHT\n" + 
				"                     from (select PC.PACKINGNOTE_ID,\n" + 
				"                                  CD.DESCRIPTION CONTAINERTYPEDESC,\n" + 
				"                                  count(1) QTY,\n" + 
				"                                  sum(case\n" + 
				"                                        when PC.GROSSWEIGHT > PC.TAREWEIGHT\n" + 
				"                                           then PC.GROSSWEIGHT - PC.TAREWEIGHT\n" + 
				"                                           else 0\n" + 
				"                                      end) WEIGHT\n" + 
				"                             from PACKINGNOTECONTAINER PC\n" + 
				"                             left outer join CONTAINERTYPE_DESC CD\n" + 
				"                               on CD.CONTAINERTYPE_ID = PC.CONTAINERTYPE_ID\n" + 
				"                              and CD.LANGUAGE_ID = ?\n" +
				"                            group by PC.PACKINGNOTE_ID, CD.DESCRIPTION) PNCN\n" + 
				"                    group by PNCN.PACKINGNOTE_ID) PNC\n" + 
				"    on PNC.PACKINGNOTE_ID = P.PACKINGNOTE_ID\n" + 
				"  left outer join (select PNL.PACKINGNOTE_ID,\n" + 
				"                          LISTAGG(PNL.QTY || ' ' || PNL.PRODUCTDESC, ', ') WITHIN group(order by PNL.WEIGHT desc) AS PRODUCTS,\n" + 
				"                          ROUND(sum(PNL.WEIGHT)) THEORETICAL_WEIGHT\n" + 
				"                     from (select PL.PACKINGNOTE_ID,\n" + 
				"                                  PD.DESCRIPTION PRODUCTDESC,\n" + 
				"                                  sum(PL.TOBEDELIVEREDAMOUNT) QTY,\n" + 
				"                                  sum(case\n" + 
				"                                        when PS.THEORETICALWEIGHT <> 0 \n" + 
				"                                          then PL.TOBEDELIVEREDAMOUNT * PS.THEORETICALWEIGHT\n" + 
				"                                          else PL.TOBEDELIVEREDAMOUNT * P.THEORETICALWEIGHT\n" + 
				"                                      end) WEIGHT\n" + 
				"                             from PACKINGNOTELINE PL\n" + 
				"                             join PACKINGNOTE PN\n" + 
				"                               on PN.PACKINGNOTE_ID = PL.PACKINGNOTE_ID\n" + 
				"                             join PRODUCT P\n" + 
				"                               on P.PRODUCT_ID = PL.PRODUCT_ID\n" + 
				"                             join PRODUCTSIZE PS\n" +
				"                               on PS.PRODUCT_ID = PL.PRODUCT_ID\n" + 
				"                              and PS.SIZEDEFINITION_ID = PL.SIZEDEFINITION_ID\n" + 
				"                             left outer join PRODUCT_DESC PD\n" + 
				"                               on PD.PRODUCT_ID = PL.PRODUCT_ID\n" + 
				"                              and PD.LANGUAGE_ID = ?\n" +
				"                            where PL.TOBEDELIVEREDAMOUNT > 0\n" + 
				"                              and PN.PARKEDBYEMPLOYEE_ID is null\n" + 
				"                            group by PL.PACKINGNOTE_ID, PD.DESCRIPTION\n" + 
				"                           union all\n" + 
				"                           select PL.PACKINGNOTE_ID,\n" + 
				"                                  PD.DESCRIPTION PRODUCTDESC,\n" + 
				"                                  sum(PL.TOBEDELIVEREDAMOUNT -\n" + 
				"                                      PL.DELIVEREDAMOUNT) QTY,\n" + 
				"                                  sum(case\n" + 
				"                                        when PS.THEORETICALWEIGHT <> 0 \n" + 
				"                                          then (PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT) * PS.THEORETICALWEIGHT\n" + 
				"                                          else (PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT) * P.THEORETICALWEIGHT\n" + 
				"                                      end) WEIGHT\n" + 
				"                             from PACKINGNOTELINE PL\n" + 
				"                             join PACKINGNOTE PN\n" + 
				"                               on PN.PACKINGNOTE_ID = PL.PACKINGNOTE_ID\n" + 
				"                             join PRODUCT P\n" + 
				"                               on P.PRODUCT_ID = PL.PRODUCT_ID\n" + 
				"                             join PRODUCTSIZE PS\n" +
				"                               on PS.PRODUCT_ID = PL.PRODUCT_ID\n" + 
				"                              and PS.SIZEDEFINITION_ID = PL.SIZEDEFINITION_ID\n" + 
				"                             left outer join PRODUCT_DESC PD\n" + 
				"                               on PD.PRODUCT_ID = PL.PRODUCT_ID\n" + 
				"                              and PD.LANGUAGE_ID = ?\n" +
				"                            where PL.TOBEDELIVEREDAMOUNT > PL.DELIVEREDAMOUNT\n" + 
				"                              and PN.PARKEDBYEMPLOYEE_ID is not null\n" + 
				"                            group by PL.PACKINGNOTE_ID, PD.DESCRIPTION) PNL\n" + 
				"                    group by PNL.PACKINGNOTE_ID) PNW\n" + 
				"    on PNW.PACKINGNOTE_ID = P.PACKINGNOTE_ID\n" + 
				"   and S.CODE not in (?, ?)\n" + 
				"  join BUSINESSUNIT BU\n" + 
				"    on BU.BUSINESSUNIT_ID = P.PROCESSBUSINESSUNIT_ID\n" + 
				"  join PLANT PL\n" + 
				"    on PL.PLANT_ID = BU.PLANT_ID\n" + 
				"  join DISTRIBUTIONPOINT DP\n" + 
				"    on DP.DISTRIBUTIONPOINT_ID = P.DISTRIBUTIONPOINT_ID\n" + 
				"  join DEPARTMENT DE\n" + 
				"    on DE.DEPARTMENT_ID = DP.DEPARTMENT_ID\n" + 
				"  join CUSTOMER C\n" + 
				"    on C.CUSTOMER_ID = DE.CUSTOMER_ID\n" +
				"  left outer join CONSIGNMENTNOTE CN\n" + 
				"    on CN.CONSIGNMENTNOTE_ID = P.CONSIGNMENTNOTE_ID\n"; 
	  // Route joins are added only for a positive id; STOP is outer-joined so a note without a
	  // STOP row keeps its own stop number.
	  sqlStatement += (routeControlID > 0 ? "  join ROUTECONTROL RC\n" + 
			  "    on RC.ROUTECONTROL_ID = P.ROUTECONTROL_ID\n" + 
			  "  left outer join STOP ST\n" + 
			  "    on ST.STOP_ID = P.STOP_ID\n" : "");
	  // After the transport-article and status languages comes the business unit, then the route
	  // or date filter.
	  sqlStatement += "  left outer join TRANSPORTARTICLE_DESC TAD\n" + 
				"    on TAD.TRANSPORTARTICLE_ID = P.TRANSPORTARTICLE_ID\n" + 
				"   and TAD.LANGUAGE_ID = ?\n" + 
				"  left outer join STATUS_DESC STD\n" + 
				"    on STD.STATUS_ID = P.STATUS_ID\n" + 
				"   and STD.LANGUAGE_ID = ?\n" +
				" where P.PROCESSBUSINESSUNIT_ID = ?\n" ;
	  // Unrouted mode replaces the route id with the delivery date and also requires a null
	  // ROUTECONTROL_ID.
	  if (routeControlID > 0) {
		  sqlStatement += "   and RC.ROUTECONTROL_ID = ?\n";
		  if (customerID > 0 && stopNumber >= 0) {
			  sqlStatement += "   and NVL(ST.STOPNUMBER, P.STOPNUMBER) = ?\n";
		  }
	  }
	  else {
		  sqlStatement += "   and P.DELIVERYDATE = ?\n" + 
		  				       "   and P.ROUTECONTROL_ID is null\n";
	  }
	  if (customerID > 0) {
		  sqlStatement += "   and DE.CUSTOMER_ID = ?\n";
	  }
	  // Any other noteStatus adds no status filter, so every note of the selection is returned,
	  // status 40 included.
	  if (noteStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus()) {
		  sqlStatement += "   and P.PARKEDBYEMPLOYEE_ID is not null\n";
	  }
	  if ((noteStatus == PackingStatusNotesStatus.NOTES_TO_PACK.getStatus()) ||
		  (noteStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus())) {
		  sqlStatement += "   and S.CODE not in (?, ?)\n";
	  }
	  if (noteStatus == PackingStatusNotesStatus.NOTES_PACKED.getStatus()) {
		  sqlStatement += "   and S.CODE = ?\n";
	  }
	  // The department condition ends the statement.
	  if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
			  sqlStatement += "        and P.PLANTDEPARTMENT_ID = ?";
	  }
	  return sqlStatement;
  }

  /**
   * Notes for a customer on a route control, optionally for one stop. Binds follow
   * getSqlQueryForNotes: three languages, two status codes for the products join, two more
   * languages, business unit, route id, stop (when 0 or more), customer, optional status codes,
   * optional department.
   */
  public List<PackingStatusNotes> getNotesForCustomerAttachedToRouteControl(long customerID, long routeControlID, int stopNumber,
		  int noteStatus)
	      throws ServerArchipelException
  {
	    // The customer id is bound unconditionally while the builder adds its placeholder only for
	    // customerID > 0, so callers pass a positive customer and a positive route control id.
	    Connection con                                  = Transaction.getConnection();
	    PreparedStatement stmt                          = null;
	    ResultSet rs                                    = null;
	    List<PackingStatusNotes> notes = new ArrayList<PackingStatusNotes>();
	    try
	    {
	      String sqlStatement = getSqlQueryForNotes(customerID, routeControlID, stopNumber, noteStatus);

	      stmt               = con.prepareStatement(sqlStatement);
	      int index          = 1;
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      // These two codes fill "S.CODE not in (?, ?)" on the PNW join, dropping product text and
	      // theoretical weight for notes in those statuses.
	      stmt.setString(index++, "30");
	      stmt.setString(index++, "40");
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	      stmt.setLong(index++, routeControlID);
	      // The stop placeholder exists only for a stop of 0 or more. The customer bind follows
	      // it.
	      if (stopNumber >= 0)
	    	  stmt.setLong(index++, stopNumber);
	      stmt.setLong(index++, customerID);
		  // For the to-pack and parked filters the same two codes are excluded again, now from the
		  // rows themselves; the packed filter keeps only code 30.
		  if ((noteStatus == PackingStatusNotesStatus.NOTES_TO_PACK.getStatus()) ||
			  (noteStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus())) {
			  stmt.setString(index++, "30");
			  stmt.setString(index++, "40");
		  }
		  if (noteStatus == PackingStatusNotesStatus.NOTES_PACKED.getStatus()) {
			  stmt.setString(index++, "30");
		  }
	      // The department is the last placeholder, so index is not advanced.
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	  			stmt.setLong(index, getSession().getCurrentPlantDepartmentID());
	      }
	        
	      rs = stmt.executeQuery();
	      while (rs.next())
	      {
	        // Each row goes through populatePackingStatusNotes, which expects the builder's column
	        // order.
	        PackingStatusNotes packingStatusNotes = populatePackingStatusNotes(rs);
	        notes.add(packingStatusNotes);
	      }
	    } catch (Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    } finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return notes;
	  }
  
  /**
   * Unrouted notes of one customer on deliveryDate; -1 for route and stop makes the builder emit a
   * NULL stop and the date plus null-route filter. The customer is bound unconditionally, so
   * customerID must be positive.
   */
  public List<PackingStatusNotes> getNotesForCustomerNotLinkedToRouteControl(Date deliveryDate, long customerID,
		  int noteStatus)
	      throws ServerArchipelException
  {
	    Connection con                                  = Transaction.getConnection();
	    PreparedStatement stmt                          = null;
	    ResultSet rs                                    = null;
	    List<PackingStatusNotes> notes = new ArrayList<PackingStatusNotes>();
	    try
	    {
	      String sqlStatement = getSqlQueryForNotes(customerID, -1, -1, noteStatus);

	      stmt               = con.prepareStatement(sqlStatement);
	      int index          = 1;
	      // Binds up to the business unit are shared by every note query: three languages for the
	      // containers and both product branches, the two codes on the product join, then the
	      // transport-article and status languages.
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setString(index++, "30");
	      stmt.setString(index++, "40");
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	      // Delivery date, then customer, matching the order of the unrouted and customer
	      // conditions.
	      stmt.setDate(index++, deliveryDate);
	      stmt.setLong(index++, customerID);
		  if ((noteStatus == PackingStatusNotesStatus.NOTES_TO_PACK.getStatus()) ||
			  (noteStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus())) {
			  stmt.setString(index++, "30");
			  stmt.setString(index++, "40");
		  }
		  if (noteStatus == PackingStatusNotesStatus.NOTES_PACKED.getStatus()) {
			  stmt.setString(index++, "30");
		  }
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	  			stmt.setLong(index, getSession().getCurrentPlantDepartmentID());
	      }
	        
	      rs = stmt.executeQuery();
	      while (rs.next())
	      {
	        PackingStatusNotes packingStatusNotes = populatePackingStatusNotes(rs);
	        notes.add(packingStatusNotes);
	      }
	    } catch (Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    } finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return notes;
	  }
  
  /**
   * All notes on one route control, any customer; customer -1 means no customer placeholder, so
   * the route id is followed directly by the optional status codes.
   */
  public List<PackingStatusNotes> getNotesForRouteAttachedToRouteControl(long routeControlID, int noteStatus)
	      throws ServerArchipelException
  {
	    Connection con                                  = Transaction.getConnection();
	    PreparedStatement stmt                          = null;
	    ResultSet rs                                    = null;
	    List<PackingStatusNotes> notes = new ArrayList<PackingStatusNotes>();
	    try
	    {
	      String sqlStatement = getSqlQueryForNotes(-1, routeControlID, -1, noteStatus);

	      stmt               = con.prepareStatement(sqlStatement);
	      int index          = 1;
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setString(index++, "30");
	      stmt.setString(index++, "40");
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	      // Route control id, then optional status codes and department; no stop or customer
	      // binds.
	      stmt.setLong(index++, routeControlID);
		  if ((noteStatus == PackingStatusNotesStatus.NOTES_TO_PACK.getStatus()) ||
			  (noteStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus())) {
			  stmt.setString(index++, "30");
			  stmt.setString(index++, "40");
		  }
		  if (noteStatus == PackingStatusNotesStatus.NOTES_PACKED.getStatus()) {
			  stmt.setString(index++, "30");
		  }
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	  			stmt.setLong(index, getSession().getCurrentPlantDepartmentID());
	      }
	        
	      rs = stmt.executeQuery();
	      while (rs.next())
	      {
	        PackingStatusNotes packingStatusNotes = populatePackingStatusNotes(rs);
	        notes.add(packingStatusNotes);
	      }
	    } catch (Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    } finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return notes;
	  }
  
  /**
   * All notes without route control on deliveryDate; with every id -1 the only filter placeholder
   * after the business unit is the date.
   */
  public List<PackingStatusNotes> getNotesForRouteNotLinkedToRouteControl(Date deliveryDate, int noteStatus)
	      throws ServerArchipelException
 {
	    Connection con                                                        = Transaction.getConnection();
	    PreparedStatement stmt                                                = null;
	    ResultSet rs                                                          = null;
	    List<PackingStatusNotes> packingStatusCustomerRoutesDetails = new ArrayList<PackingStatusNotes>();
	    try
	    {
	      String sqlStatement = getSqlQueryForNotes(-1, -1, -1, noteStatus);

	      stmt               = con.prepareStatement(sqlStatement);
	      int index          = 1;
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setString(index++, "30");
	      stmt.setString(index++, "40");
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	      stmt.setDate(index++, deliveryDate);
		  if ((noteStatus == PackingStatusNotesStatus.NOTES_TO_PACK.getStatus()) ||
			  (noteStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus())) {
			  stmt.setString(index++, "30");
			  stmt.setString(index++, "40");
		  }
		  if (noteStatus == PackingStatusNotesStatus.NOTES_PACKED.getStatus()) {
			  stmt.setString(index++, "30");
		  }
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	  			stmt.setLong(index, getSession().getCurrentPlantDepartmentID());
	      }
	    	        
	      rs = stmt.executeQuery();
	      while (rs.next())
	      {
	        PackingStatusNotes packingStatusNotes = populatePackingStatusNotes(rs);
	        packingStatusCustomerRoutesDetails.add(packingStatusNotes);
	      }
	    } catch (Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    } finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return packingStatusCustomerRoutesDetails;
 }

  /**
   * Returns one customer's row for a route control, optionally for one stop, or for notes without
   * route control on selectedDate when routeControlID is -1. The builder keeps completed
   * customers, so a fully packed customer still has a row. In route mode without stop filter a
   * customer can have one row per stop.
   */
  public PackingStatusCustomerRouteDetails getPackingStatusForCustomer(Date selectedDate, long routeControlID, 
	      																					long customerID, int stopNumber)
  throws ServerArchipelException
  {
    Connection con             = Transaction.getConnection();
	PreparedStatement stmt     = null;
	ResultSet rs               = null;
    try
    {
      String sqlStatement = getSqlQueryForCustomerRouteDetails(true, routeControlID, customerID, stopNumber);

      stmt  = con.prepareStatement(sqlStatement);
      int index = 1;
      stmt.setString(index++, "30");
      stmt.setString(index++, "30");
      stmt.setString(index++, "30");
      // Must mirror the stop condition in the SQL builder. That bind opens the WHERE clause,
      // ahead of the business unit.
      if ((routeControlID != -1) && stopNumber >= 0)
    	  stmt.setInt(index++, stopNumber);
      // Business unit, excluded code 40 and department follow; the customer comes after the
      // department because its condition is appended after it.
      stmt.setLong( index++, getSession().getCurrentBusinessUnit().getID());
      stmt.setString( index++, "40");
      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
      }
      if (customerID > 0)
        stmt.setLong(index++, customerID);
      // Same rule as getCustomerRouteDetails: the builder's tail uses the route id unless it is
      // exactly -1, the binder only for positive ids.
      if (routeControlID > 0) {
    	  stmt.setLong(index, routeControlID);
      }
      else {
    	  stmt.setDate(index, selectedDate);
      }
      rs = stmt.executeQuery();
      // Only the first row is mapped; further rows are not read.
      if (rs.next())
      {
    	return extractPackingStatusCustomerRouteDetails(rs);    	  
      }
      
    } catch(Exception e)
    {
      ExceptionHandlerServer.handle(e);
    }finally
    {
      DbUtils.close(rs, stmt);
    }
    // With no row, or if ExceptionHandlerServer.handle returns, an empty entity is returned
    // instead of null.
    return new PackingStatusCustomerRouteDetails();
  }
  
  // PRODUCTS
  public List<PackingStatusProduct> getProducts(int packingStatusLevel, Date deliveryDate, long routeControlID, long customerID, int stopNumber, int productsStatus) throws ServerArchipelException{
	  // Sums open pieces, bundles and weight per plant department, product and size for the notes
	  // chosen by level, route control, customer, stop and status. At delivery-date level it takes
	  // routed notes driving on deliveryDate plus unrouted notes delivered that day; at other
	  // levels routeControlID chooses between one route control and the unrouted notes of
	  // deliveryDate.
	  Connection con                    = Transaction.getConnection();
	    PreparedStatement stmt            = null;
	    ResultSet rs                      = null;
	    List<PackingStatusProduct> packingStatusProducts = new ArrayList<PackingStatusProduct>();
	    try
      {
	      // Placeholder order follows the text: routed branch filters, unrouted branch filters,
	      // then the three description languages of the final select.
	      String sqlStatement = getQueryForProducts(packingStatusLevel, customerID, stopNumber, productsStatus);

	      stmt			 = con.prepareStatement(sqlStatement);
	      int  index 		 = 1;
	      // Other levels bind routeControlID twice in the routed branch, for the id match and for
	      // "? > 0". With 42 the routed branch matches route 42 and the unrouted "42 = -1" fails;
	      // with -1 the routed branch matches nothing and the unrouted branch applies.
	      if (packingStatusLevel == PackingStatusLevel.DELIVERY_DATE.getCode()) {
	    	  stmt.setDate(index++, deliveryDate);
	      } else {
	    	  stmt.setLong(index++, routeControlID);
	    	  stmt.setLong(index++, routeControlID);
	      }
	      // Customer and stop are bound only when positive, as the builder tests; a stop of 0 adds
	      // no stop filter here, unlike the note queries.
	      if(customerID > 0)
	          stmt.setLong(index++, customerID);
	      if(stopNumber > 0)
	    	  stmt.setLong(index++, stopNumber);
	      // Codes 30 and 40 fill "S.CODE not in (?, ?)", so only notes in neither status
	      // contribute; business unit and optional department follow.
	      stmt.setString(index++, "30");
	      stmt.setString(index++, "40");
	      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
	      }
	      // Unrouted branch: delivery date, the route id for "? = -1" at other levels, customer,
	      // the two codes, business unit and department; it has no stop filter.
	      stmt.setDate(index++, deliveryDate);
	      if (packingStatusLevel != PackingStatusLevel.DELIVERY_DATE.getCode()) {
	    	  stmt.setLong(index++, routeControlID);
	      }
	      if(customerID > 0)
	          stmt.setLong(index++, customerID);
	      stmt.setString(index++, "30");
	      stmt.setString(index++, "40");
	      stmt.setLong(index++, getSession().getCurrentBusinessUnit().getID());
	      if (isCurrentWorkstationForCurrentPlantDepartmentOnly()) {
	        stmt.setLong(index++, getSession().getCurrentPlantDepartmentID());
	      }
	      // The last three binds are the languages for product, product group and size
	      // descriptions.
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index++, getSession().getCurrentLanguage().getID());
	      stmt.setLong(index, getSession().getCurrentLanguage().getID());

	      rs = stmt.executeQuery();
	      while (rs.next())
	      {
	        PackingStatusProduct packingStatusProduct = populatePackingStatusProducts(rs);
	        packingStatusProducts.add(packingStatusProduct);
	      }
	    } catch (Exception e)
	    {
	      ExceptionHandlerServer.handle(e);
	    } finally
	    {
	      DbUtils.close(rs, stmt);
	    }
	    return packingStatusProducts;
  }
  
  /**
   * The first CTE unions the selected routed and unrouted notes with customer and plant
   * department; STOP is joined and filtered only for stopNumber > 0, in the routed branch. The
   * second CTE turns their lines into open pieces: TOBEDELIVEREDAMOUNT for unparked notes, the
   * undelivered rest for parked ones, and for line contents that amount times PLC.QUANTITY, so 10
   * ordered, 4 delivered and quantity 3 give 18. Lines without open amount are dropped. BUNDLES is
   * pieces over BUNDLEQTY, 0 when BUNDLEQTY is 1 or less: 25 in tens give 2.5.
   */
  private String getQueryForProducts(int packingStatusLevel, long customerID, int stopNumber, int productsStatus) {
	  // Weight per row is pieces times the size's THEORETICALWEIGHT, or the product's when that is
	  // 0 or NULL, summed and rounded. The description gets the size description appended unless
	  // the size code is '-'. Notes and customers are counted distinctly, so a note with several
	  // lines of one product and size counts once. PLANTDEPARTMENT is an inner join, so lines
	  // whose plant department has no match drop out. Rows come ordered by department, product
	  // group, product and size sequence.
	  return "with PACKING_NOTES_FOR_PRODUCTS_TAB as\n" + 
	  		" (select P.PACKINGNOTE_ID,\n" + 
	  		"         P.PARKEDBYEMPLOYEE_ID,\n" + 
	  		"         P.DISTRIBUTIONPOINT_ID,\n" + 
	  		"         P.PLANTDEPARTMENT_ID,\n" + 
	  		"         DE.CUSTOMER_ID\n" + 
	  		"    from PACKINGNOTE P\n" + 
	  		"    join STATUS S\n" + 
	  		"      on S.STATUS_ID = P.STATUS_ID\n" + 
	  		"    join ROUTECONTROL RC\n" + 
	  		"      on RC.ROUTECONTROL_ID = P.ROUTECONTROL_ID\n" +	  		
	  		(stopNumber > 0 ? "    left outer join STOP ST\n" + 
	  		      			  "      on ST.STOP_ID = P.STOP_ID\n" : "") +
	  		"    join DISTRIBUTIONPOINT DP\n" + 
	  		"      on DP.DISTRIBUTIONPOINT_ID = P.DISTRIBUTIONPOINT_ID\n" + 
	  		"    join DEPARTMENT DE\n" + 
	  		"      on DE.DEPARTMENT_ID = DP.DEPARTMENT_ID\n" + 
	  		"   where "+
	  		(packingStatusLevel == PackingStatusLevel.DELIVERY_DATE.getCode()
	  			? "RC.DRIVINGDATE = ?\n"
	  			: "RC.ROUTECONTROL_ID = ?\n" +
	  			  "     and ? > 0\n") +
	  		(customerID > 0 ? "     and DE.CUSTOMER_ID = ?\n" : "")+
	  		(stopNumber > 0 ? "     and NVL(ST.STOPNUMBER, P.STOPNUMBER) = ?\n" : "") +
	  		(productsStatus == PackingStatusNotesStatus.NOTES_PARKED.getStatus() ? "     and P.PARKEDBYEMPLOYEE_ID is not null\n" : "")+
	  		"     and S.CODE not in (?, ?)\n" + 
	  		"     and P.PROCESSBUSINESSUNIT_ID = ?\n" + 
	  		(isCurrentWorkstationForCurrentPlantDepartmentOnly()
	  		    ? "     and P.PLANTDEPARTMENT_ID = ?\n"
	  		    										: "")+
	  		"  union all\n" + 
	  		"  select P.PACKINGNOTE_ID,\n" + 
	  		"         P.PARKEDBYEMPLOYEE_ID,\n" + 
	  		"         P.DISTRIBUTIONPOINT_ID,\n" + 
	  		"         P.PLANTDEPARTMENT_ID,\n" + 
	  		"         DE.CUSTOMER_ID\n" + 
	  		"    from PACKINGNOTE P\n" + 
	  		"    join STATUS S\n" + 
	  		"      on S.STATUS_ID = P.STATUS_ID\n" + 
	  		"    join DISTRIBUTIONPOINT DP\n" + 
	  		"      on DP.DISTRIBUTIONPOINT_ID = P.DISTRIBUTIONPOINT_ID\n" + 
	  		"    join DEPARTMENT DE\n" + 
	  		"      on DE.DEPARTMENT_ID = DP.DEPARTMENT_ID\n" + 
	  		"   where P.DELIVERYDATE = ?\n" +
	  		(packingStatusLevel != PackingStatusLevel.DELIVERY_DATE.getCode()
	  		? "     and ? = -1\n"
	  		: "")+
	  		"     and P.ROUTECONTROL_ID is null\n" + 
	  		(customerID > 0 ? "     and DE.CUSTOMER_ID = ?\n" : "") +
	  		(productsStatus==PackingStatusNotesStatus.NOTES_PARKED.getStatus() ? "     and P.PARKEDBYEMPLOYEE_ID is not null\n" : "") + 
	  		"     and S.CODE not in (?, ?)\n" + 
	  		"     and P.PROCESSBUSINESSUNIT_ID = ?\n" + 
	  		(isCurrentWorkstationForCurrentPlantDepartmentOnly() ? "     and P.PLANTDEPARTMENT_ID = ?\n" : "") + 
	  		"  )" + 
	  		",\n" + 
	  		"PACKING_NOTE_LINES_FOR_PRODUCTS_TAB as\n" + 
	  		" (select P.PLANTDEPARTMENT_ID,\n" + 
	  		"         P.CUSTOMER_ID,\n" + 
	  		"         PL.PACKINGNOTE_ID,\n" + 
	  		"         PL.PRODUCT_ID,\n" + 
	  		"         PL.SIZEDEFINITION_ID,\n" + 
            "         SD.CODE AS SIZE_DEF_CODE,\n" + 
	  		"         case\n" + 
	  		"           when P.PARKEDBYEMPLOYEE_ID is null then\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT\n" + 
	  		"           else\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT\n" + 
	  		"         end PCS,\n" + 
	  		"         case\n" + 
	  		"           when PL.BUNDLEQTY <= 1 then\n" + 
	  		"            0\n" + 
	  		"           else\n" + 
	  		"            case\n" + 
	  		"              when P.PARKEDBYEMPLOYEE_ID is null then\n" + 
	  		"               PL.TOBEDELIVEREDAMOUNT / PL.BUNDLEQTY\n" + 
	  		"              else\n" + 
	  		"               (PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT) / PL.BUNDLEQTY\n" + 
	  		"            end\n" + 
	  		"         end BUNDLES\n" + 
	  		"    from PACKING_NOTES_FOR_PRODUCTS_TAB P\n" + 
	  		"    join PACKINGNOTELINE PL\n" + 
	  		"      on PL.PACKINGNOTE_ID = P.PACKINGNOTE_ID\n" +
	  		"    join SIZEDEFINITION SD\n" +
	  		"      on SD.SIZEDEFINITION_ID = PL.SIZEDEFINITION_ID\n" +
	  		"   where case\n" + 
	  		"           when P.PARKEDBYEMPLOYEE_ID is null then\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT\n" + 
	  		"           else\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT\n" + 
	  		"         end > 0\n" + 
	  		"  union all\n" + 
	  		"  select P.PLANTDEPARTMENT_ID,\n" + 
	  		"         P.CUSTOMER_ID,\n" + 
	  		"         PL.PACKINGNOTE_ID,\n" + 
	  		"         PLC.PRODUCT_ID,\n" + 
	  		"         PLC.SIZEDEFINITION_ID,\n" + 
	        "         SD.CODE AS SIZE_DEF_CODE,\n" +
	  		"         case\n" + 
	  		"           when P.PARKEDBYEMPLOYEE_ID is null then\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT * PLC.QUANTITY\n" + 
	  		"           else\n" + 
	  		"            (PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT) * PLC.QUANTITY\n" + 
	  		"         end PCS,\n" + 
	  		"         case\n" + 
	  		"           when PL.BUNDLEQTY <= 1 then\n" + 
	  		"            0\n" + 
	  		"           else\n" + 
	  		"            case\n" + 
	  		"              when P.PARKEDBYEMPLOYEE_ID is null then\n" + 
	  		"               PL.TOBEDELIVEREDAMOUNT * PLC.QUANTITY / PL.BUNDLEQTY\n" + 
	  		"              else\n" + 
	  		"               (PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT) * PLC.QUANTITY /\n" + 
	  		"               PL.BUNDLEQTY\n" + 
	  		"            end\n" + 
	  		"         end BUNDLES\n" + 
	  		"    from PACKING_NOTES_FOR_PRODUCTS_TAB P\n" + 
	  		"    join PACKINGNOTELINE PL\n" + 
	  		"      on PL.PACKINGNOTE_ID = P.PACKINGNOTE_ID\n" + 
	  		"    join PACKINGNOTELINECONTENT PLC\n" + 
	  		"      on PLC.PACKINGNOTELINE_ID = PL.PACKINGNOTELINE_ID\n" +
	  		"    join SIZEDEFINITION SD\n" +
	  		"      on SD.SIZEDEFINITION_ID = PLC.SIZEDEFINITION_ID\n" +
	  		"   where case\n" + 
	  		"           when P.PARKEDBYEMPLOYEE_ID is null then\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT\n" + 
	  		"           else\n" + 
	  		"            PL.TOBEDELIVEREDAMOUNT - PL.DELIVEREDAMOUNT\n" + 
	  		"         end > 0)\n" + 
	  		"select PLD.CODE PACKING_DEPARTMENT_CODE,\n" + 
	  		"       PLD.DESCRIPTION PACKING_DEPARTMENT_DESC,\n" + 
	  		"       PG.CODE PRODUCT_GROUP_CODE,\n" + 
	  		"       PGD.DESCRIPTION PRODUCT_GROUP_DESC,\n" + 
	  		"       PR.CODE PRODUCT_CODE,\n" + 
	  		"       case\n" + 
	  		"         when PNL.SIZE_DEF_CODE <> '-' then\n" + 
	  		"          PRD.DESCRIPTION || ' ' || SDD.DESCRIPTION\n" + 
	  		"         else\n" + 
	  		"          PRD.DESCRIPTION\n" + 
	  		"       end PRODUCT_DESC_SIZE_DEF_DESC,\n" + 
	  		"       sum(PNL.PCS) PCS,\n" + 
	  		"       sum(PNL.BUNDLES) BUNDLES,\n" + 
	  		"       ROUND(sum(case\n" + 
	  		"                   when PS.THEORETICALWEIGHT <> 0 then\n" + 
	  		"                    PNL.PCS * PS.THEORETICALWEIGHT\n" + 
	  		"                   else\n" + 
	  		"                    PNL.PCS * PR.THEORETICALWEIGHT\n" + 
	  		"                 end)) WEIGHT,\n" + 
	  		"       count(distinct PNL.CUSTOMER_ID) NR_OF_CUSTOMERS,\n" + 
	  		"       count(distinct PNL.PACKINGNOTE_ID) NR_OF_NOTES\n" + 
	  		"  from PACKING_NOTE_LINES_FOR_PRODUCTS_TAB PNL\n" + 
	  		"  join PRODUCT PR\n" + 
	  		"    on PR.PRODUCT_ID = PNL.PRODUCT_ID\n" + 
	  		"  join PRODUCTGROUP PG\n" + 
	  		"    on PG.PRODUCTGROUP_ID = PR.PRODUCTGROUP_ID\n" + 
	  		"  join PRODUCTSIZE PS\n" +
	  		"    on PS.PRODUCT_ID = PNL.PRODUCT_ID\n" + 
            "   and PS.SIZEDEFINITION_ID = PNL.SIZEDEFINITION_ID\n" +
	  		"  left outer join PRODUCT_DESC PRD\n" + 
	  		"    on PRD.PRODUCT_ID = PNL.PRODUCT_ID\n" + 
	  		"   and PRD.LANGUAGE_ID = ?\n" + 
	  		"  left outer join PRODUCTGROUP_DESC PGD\n" + 
	  		"    on PGD.PRODUCTGROUP_ID = PR.PRODUCTGROUP_ID\n" + 
	  		"   and PGD.LANGUAGE_ID = ?\n" + 
	  		"  left outer join SIZEDEFINITION_DESC SDD\n" + 
	  		"    on SDD.SIZEDEFINITION_ID = PNL.SIZEDEFINITION_ID\n" + 
	  		"   and SDD.LANGUAGE_ID = ?\n" + 
	  		"  join PLANTDEPARTMENT PLD\n" + 
	  		"    on PLD.PLANTDEPARTMENT_ID = PNL.PLANTDEPARTMENT_ID\n" + 
	  		" group by PLD.CODE,\n" + 
	  		"          PLD.DESCRIPTION,\n" + 
	  		"          PG.CODE,\n" + 
	  		"          PGD.DESCRIPTION,\n" + 
	  		"          PR.CODE,\n" + 
	  		"          PRD.DESCRIPTION,\n" + 
	        "          PNL.SIZEDEFINITION_ID,\n" +
	      	"          PS.SEQUENCENUMBER,\n" +
	  		"          SDD.DESCRIPTION,\n" +
	  		"          PNL.SIZE_DEF_CODE\n" +
	  		" order by PLD.CODE, PG.CODE, PR.CODE, PS.SEQUENCENUMBER";
  }
  
  /**
   * Reads the eleven columns of the final select in order; weight arrives already rounded by the
   * SQL.
   */
  private PackingStatusProduct populatePackingStatusProducts(ResultSet rs) throws SQLException
  {
    PackingStatusProduct packinNoteProduct = new PackingStatusProduct();
    int                    index             = 1;
    packinNoteProduct.setPackingDepartmentCode(rs.getString(index++));
    packinNoteProduct.setPackingDepartmentDescription(rs.getString(index++));
    packinNoteProduct.setProductGroupCode(rs.getString(index++));
    packinNoteProduct.setProductGroupDescription(rs.getString(index++));
    packinNoteProduct.setCode(rs.getString(index++));
    packinNoteProduct.setDescription(rs.getString(index++));
    packinNoteProduct.setPieces(rs.getInt(index++));
    packinNoteProduct.setBundles(rs.getInt(index++));
    packinNoteProduct.setWeight(rs.getInt(index++));
    packinNoteProduct.setNumberOfCustomers(rs.getInt(index++));
    packinNoteProduct.setNumberOfNotes(rs.getInt(index));
    return packinNoteProduct;
  }
 
}
