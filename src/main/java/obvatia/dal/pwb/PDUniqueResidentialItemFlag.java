/*
 * Reads and writes rows of the UNIQUERESIDENTIALITEMFLAG table. Each row links a unique
 * residential item to a flag and holds a start date, free text, the saving user and a save
 * timestamp. The constructor hands insert, update and delete SQL to PDPOChild, and create, store
 * and remove bind values to a given PreparedStatement in the placeholder order of those
 * statements. The loaders run their own queries on the connection from Transaction.getConnection,
 * map rows to UniqueResidentialItemFlag objects or REREFlagDTOs, close their statement and result
 * set but never the connection, and pass errors to ExceptionHandlerServer. Three delete helpers
 * remove an item's flags chosen by dialog options, by an explicit ID list or by an automatic-flag
 * lookup.
 */
package obvatia.dal.pwb;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.rere.REREFlagDTO;
import obvatia.dto.rere.REREFlagOptionsDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for item-flag rows under a parent item, where a row is identified by the pair
 * of UNIQUERESIDENTIALITEM_ID and FLAG_ID.
 */
@Repository
public final class PDUniqueResidentialItemFlag extends PDPOChild<UniqueResidentialItemFlag> implements IPDUniqueResidentialItemFlag {

    public PDUniqueResidentialItemFlag() {
        // The placeholder order here is relied on by createOrStore and remove: insert takes the
        // key first (item, flag, then four data columns), update takes four data columns and then
        // the key, delete takes only the key.
        super(
            "insert into UNIQUERESIDENTIALITEMFLAG (UNIQUERESIDENTIALITEM_ID, flag_id, startdate, freetextitem, systemuser_id, timestamp) values (?, ?, ?, ?, ?, ?)",
            "update UNIQUERESIDENTIALITEMFLAG set startdate = ?, freetextitem = ?, systemuser_id = ?, timestamp = ?   where UNIQUERESIDENTIALITEM_ID = ? and flag_id = ?",
            "delete from UNIQUERESIDENTIALITEMFLAG where UNIQUERESIDENTIALITEM_ID = ? and flag_id = ? "
        );
    }

    @Override
    public ArrayList<UniqueResidentialItemFlag> loadAll(long parentID) throws ServerArchipelException {
        // Defaults to active flags only, meaning start date not after today, ordered by flag
        // priority.
        return loadAll(parentID, true);
    }

    @Override
    public ArrayList<UniqueResidentialItemFlag> loadAll(long parentID, boolean justActive) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;

        try {
            // Plain variant with one placeholder: every row of the item, including future start
            // dates, without a join and so without a defined order.
            String sqlStatement = "select UNIQUERESIDENTIALITEM_ID, flag_id, startdate, freetextitem, systemuser_id, timestamp "
                + " from UNIQUERESIDENTIALITEMFLAG where UNIQUERESIDENTIALITEM_ID = ?";
            if (justActive) {
                // Active variant with two placeholders: joins FLAG to filter by start date and to
                // order by priority ascending, then newest flag timestamp first.
                sqlStatement = "select UNIQUERESIDENTIALITEMFLAG.UNIQUERESIDENTIALITEM_ID, UNIQUERESIDENTIALITEMFLAG.FLAG_ID, UNIQUERESIDENTIALITEMFLAG.STARTDATE, "
                    + "        UNIQUERESIDENTIALITEMFLAG.FREETEXTITEM, UNIQUERESIDENTIALITEMFLAG.SYSTEMUSER_ID, UNIQUERESIDENTIALITEMFLAG.TIMESTAMP "
                    + "    from UNIQUERESIDENTIALITEMFLAG, FLAG "
                    + "    where UNIQUERESIDENTIALITEMFLAG.UNIQUERESIDENTIALITEM_ID = ? and "
                    + "            FLAG.FLAG_ID = UNIQUERESIDENTIALITEMFLAG.FLAG_ID and "
                    + "            UNIQUERESIDENTIALITEMFLAG.STARTDATE <= ?"
                    + "      order by FLAG.PRIORITY asc, FLAG.TIMESTAMP desc";
            }

            stmtLoadAll = con.prepareStatement(sqlStatement);

            stmtLoadAll.setLong(1, parentID);
            if (justActive) {
                // The second placeholder exists only in the active query, so it is bound only
                // then; today's date makes rows starting today count as active.
                stmtLoadAll.setDate(2, new Date(System.currentTimeMillis()));
            }

            rs = stmtLoadAll.executeQuery();
            UniqueResidentialItemFlag uif = null;

            ArrayList<UniqueResidentialItemFlag> uniqueItemFlags = new ArrayList<>();

            while (rs.next()) {
                // Column 1 is the parent item ID, already known from parentID, so reading starts
                // at column 2 (FLAG_ID) and index then walks columns 3 to 6.
                int index = 2;
                uif = new UniqueResidentialItemFlag(rs.getLong(index++));

                try {
                    // A failure in genericLoadInfo is handed to ExceptionHandlerServer and does
                    // not stop the loop; the row is still read and added.
                    genericLoadInfo(uif, Flag.class);
                } catch (ServerArchipelException sae) {
                    ExceptionHandlerServer.handle(sae);
                }
                uif.setStartDate(rs.getDate(index++));
                uif.setFreeText(rs.getString(index++));
                uif.setSystemUserID(rs.getLong(index++));
                uif.setTimestamp(rs.getTimestamp(index++));

                uniqueItemFlags.add(uif);
            }
            return uniqueItemFlags;

        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
            // If ExceptionHandlerServer.handle returns instead of throwing, callers get null
            // rather than an empty list.
            return null;
        } finally {
            try {
                // The result set is closed before the statement; an SQLException while closing is
                // handled, so it does not replace the returned value.
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (SQLException sqle) {
                ExceptionHandlerServer.handle(sqle);
            }
        }
    }

    public long createOrStore(PreparedStatement stmt, long parentID,
        PersistentObject po, long sysUserID, boolean createOperation)
        throws SQLException {
        // createOrStore serves both insert and update because the two statements share the same
        // four data columns and differ only in where the key goes.
        UniqueResidentialItemFlag uniqueitemflag = (UniqueResidentialItemFlag) po;

        int index = 1;
        // Insert key goes first. Example: create binds item to 1, flag to 2, start date 3, text 4,
        // user 5, timestamp 6.
        if (createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, uniqueitemflag.getID());
        }
        stmt.setDate(index++, uniqueitemflag.getStartDate());
        stmt.setString(index++, uniqueitemflag.getFreeText());
        stmt.setLong(index++, sysUserID);
        // The stored timestamp is always the current time at save, not the value held on the
        // object.
        stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

        // Update key goes last. Example: store binds start date 1, text 2, user 3, timestamp 4,
        // item 5, flag 6.
        if (!createOperation) {
            stmt.setLong(index++, parentID);
            stmt.setLong(index++, uniqueitemflag.getID());
        }

        int rows = stmt.executeUpdate();

        // An update that matches no row is reported as an SQLException whose vendor code is
        // NO_DATA_FOUND, while an insert's row count is not checked.
        if (!createOperation
            && rows == 0) {
            throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
        }

        // The returned ID is the flag ID, the object's own part of the key, not a generated value.
        return uniqueitemflag.getID();
    }

    @Override
    public long create(
        PreparedStatement stmt, long parentID, UniqueResidentialItemFlag po,
        long sysUserID) throws SQLException {
        return createOrStore(stmt, parentID, po, sysUserID, true);
    }

    @Override
    public void store(
        PreparedStatement stmt, long parentID, UniqueResidentialItemFlag po,
        long sysUserID)
        throws SQLException {
        createOrStore(stmt, parentID, po, sysUserID, false);
    }

    @Override
    public long getParentID(PersistentObject po) {
        UniqueResidentialItemFlag uniqueitemflag = (UniqueResidentialItemFlag) po;
        // The parent is the residential item; the flag ID alone does not identify a row.
        return uniqueitemflag.getUniqueResidentialItemID();
    }

    @Override
    protected void remove(PreparedStatement stmt, long parentID, UniqueResidentialItemFlag po)
        throws SQLException {
        // Binds the composite key in the order of the delete statement passed to the constructor.
        stmt.setLong(1, parentID);
        stmt.setLong(2, po.getID());

        stmt.execute();
    }

    @Override
    public String getErrorMessage(PersistentObject po) {
        UniqueResidentialItemFlag uniqueitemflag = (UniqueResidentialItemFlag) po;
        // The message names the flag by its code, so a code not yet set on the object shows as
        // null in the text.
        return "Flag " + uniqueitemflag.getCode() + " cannot be saved!";
    }

    @Override
    public UniqueResidentialItemFlag getUniqueItemFlag(long uniqueItemID, long flagID)
        throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Looks up the single row for the key pair, with no start-date filter, so a future
            // flag is returned as well.
            String sqlStatement = "select UNIQUERESIDENTIALITEM_ID, flag_id, startdate, freetextitem, systemuser_id, timestamp "
                + " from UNIQUERESIDENTIALITEMFLAG" + " where UNIQUERESIDENTIALITEM_ID = ? and FLAG_ID = ? ";

            stmt = con.prepareStatement(sqlStatement);

            stmt.setLong(1, uniqueItemID);
            stmt.setLong(2, flagID);

            rs = stmt.executeQuery();

            // No matching row yields null; only the first row is read, since the key pair
            // identifies at most one row under the delete and update rules.
            if (!rs.next()) {
                return null;
            }

            // Same mapping as loadAll: column 1 is skipped and columns 2 to 6 fill the flag ID and
            // data fields.
            int index = 2;
            UniqueResidentialItemFlag uif = new UniqueResidentialItemFlag(rs.getLong(index++));

            try {
                genericLoadInfo(uif, Flag.class);
            } catch (ServerArchipelException sae) {
                ExceptionHandlerServer.handle(sae);
            }
            uif.setStartDate(rs.getDate(index++));
            uif.setFreeText(rs.getString(index++));
            uif.setSystemUserID(rs.getLong(index++));
            uif.setTimestamp(rs.getTimestamp(index++));

            return uif;

        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            // On any exception the result is null, the same as for a missing row, if handle
            // returns.
            return null;

        } finally {
            DbUtils.close(rs, stmt);
        }
    }

    @Override
    public ArrayList<UniqueResidentialItemFlag> loadResidentialFlagsForWeb(long parentID, WebLanguagesDTO languages) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;

        try {
            // Web list: only flags marked Useinwebapplication = 'Y', with no start-date filter,
            // ordered by priority then newest flag timestamp. Column 7 is the description
            // sub-select, 8 and 9 are code and priority, and 10 summarises the flag's
            // automaticflag rows.
            String sqlStatement = "select UNIQUERESIDENTIALITEMFLAG.UNIQUERESIDENTIALITEM_ID,\n"
                + "       UNIQUERESIDENTIALITEMFLAG.FLAG_ID,\n"
                + "       UNIQUERESIDENTIALITEMFLAG.STARTDATE,\n"
                + "       UNIQUERESIDENTIALITEMFLAG.FREETEXTITEM,\n"
                + "       UNIQUERESIDENTIALITEMFLAG.SYSTEMUSER_ID,\n"
                + "       UNIQUERESIDENTIALITEMFLAG.TIMESTAMP,\n"
                + getCFsDescriptionSubSelectForWeb("FLAG.FLAG_ID", "FLAG") + ",\n"
                + "       FLAG.Code,FLAG.PRIORITY,\n"
                + "\t\t\t\t(select min(selectable) from automaticflag where automaticflag.flag_id = FLAG.flag_id)\n"
                + "  from UNIQUERESIDENTIALITEMFLAG, FLAG\n"
                + " where UNIQUERESIDENTIALITEMFLAG.UNIQUERESIDENTIALITEM_ID = ?\n"
                + "   and FLAG.FLAG_ID = UNIQUERESIDENTIALITEMFLAG.FLAG_ID\n"
                + "   and FLAG.Useinwebapplication = 'Y'\n"
                + " order by FLAG.PRIORITY asc, FLAG.TIMESTAMP desc";

            stmtLoadAll = con.prepareStatement(sqlStatement);

            // The fixed SQL text has no placeholder before the description sub-select and one
            // after it, so placeholders 1 and 2 belong to the sub-select and take the user and
            // plant language IDs; the item ID is placeholder 3.
            stmtLoadAll.setLong(1, languages.getWebUserLanguageID());
            stmtLoadAll.setLong(2, languages.getWebUserPlantLanguageID());
            stmtLoadAll.setLong(3, parentID);

            rs = stmtLoadAll.executeQuery();
            UniqueResidentialItemFlag uif = null;

            ArrayList<UniqueResidentialItemFlag> uniqueItemFlags = new ArrayList<>();

            while (rs.next()) {
                // Columns are read by fixed position here, so adding a select column before column
                // 10 shifts every later read.
                uif = new UniqueResidentialItemFlag(rs.getLong(2));
                uif.setStartDate(rs.getDate(3));
                uif.setFreeText(rs.getString(4));
                uif.setSystemUserID(rs.getLong(5));
                uif.setTimestamp(rs.getTimestamp(6));
                // The description from the sub-select becomes the object's single description
                // entry.
                uif.addDescription(new DescriptionObject('X', null, rs.getString(7)));
                uif.setCode(rs.getString(8));
                uif.setPriority(rs.getShort(9));
				// min(selectable) over the flag's automaticflag rows is null when there are none.
				// With only 'N' and 'Y' values, a single 'N' row makes the minimum 'N'. Example:
				// rows 'Y','N' give 'N', which marks an automatic, not-selectable flag; rows
				// 'Y','Y' give an automatic, selectable flag.
				String selectable = rs.getString(10);
				// wasNull refers to the getString just above, so it must stay directly after that
				// read.
				if (!rs.wasNull()) {//there are some auto flags
					uif.setAutoFlag(true);
					uif.setAutoNotSelectableFlag("N".equals(selectable));
				} else {
					uif.setAutoFlag(false);
					uif.setAutoNotSelectableFlag(false);
				}

                uniqueItemFlags.add(uif);
            }
            return uniqueItemFlags;

        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
            return null;
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (SQLException sqle) {
                ExceptionHandlerServer.handle(sqle);
            }
        }
    }

    @Override
    public void removeFlags(long uniqueResidentialItemID, Date scanDate, long dialogID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            // Deletes the item's flags that started on or before scanDate and whose flag has
            // remove = 'Y' in flagoptions for the given dialog. Flags starting after the scan date
            // are kept.
            stmt = con.prepareStatement("delete from uniqueresidentialitemflag urif\n"
                + " where urif.uniqueresidentialitem_id = ?\n"
                + "   and urif.startdate <= ?\n"
                + "   and urif.flag_id in (select f.flag_id\n"
                + "                          from flag f, flagoptions fo\n"
                + "                         where f.flag_id = fo.flag_id\n"
                + "                           and fo.remove = 'Y'\n"
                + "                           and fo.dialog_id = ?)"
            );
            stmt.setLong(1, uniqueResidentialItemID);
            stmt.setDate(2, scanDate);
            stmt.setLong(3, dialogID);
            // No matching rows is not treated as an error; the row count is ignored.
            stmt.executeUpdate();
        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public ArrayList<UniqueResidentialItemFlag> loadAllActiveAndNonActiveForUniqueItemResidentailScan(long parentID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmtLoadAll = null;
        ResultSet rs = null;

        try {
            // Returns every flag of the item, including ones starting in the future, ordered like
            // the active loader. Unlike loadAll, this method never calls genericLoadInfo.
            String sqlStatement = "select UNIQUERESIDENTIALITEMFLAG.UNIQUERESIDENTIALITEM_ID, UNIQUERESIDENTIALITEMFLAG.FLAG_ID, UNIQUERESIDENTIALITEMFLAG.STARTDATE, "
                + "        UNIQUERESIDENTIALITEMFLAG.FREETEXTITEM, UNIQUERESIDENTIALITEMFLAG.SYSTEMUSER_ID, UNIQUERESIDENTIALITEMFLAG.TIMESTAMP "
                + "    from UNIQUERESIDENTIALITEMFLAG, FLAG "
                + "    where UNIQUERESIDENTIALITEMFLAG.UNIQUERESIDENTIALITEM_ID = ? and "
                + "            FLAG.FLAG_ID = UNIQUERESIDENTIALITEMFLAG.FLAG_ID "
                + "    order by FLAG.PRIORITY asc, FLAG.TIMESTAMP desc";

            stmtLoadAll = con.prepareStatement(sqlStatement);

            stmtLoadAll.setLong(1, parentID);

            rs = stmtLoadAll.executeQuery();
            UniqueResidentialItemFlag uif = null;

            ArrayList<UniqueResidentialItemFlag> uniqueItemFlags = new ArrayList<>();
            while (rs.next()) {
                // Column 1 (parent ID) is skipped, as in loadAll.
                int index = 2;
                uif = new UniqueResidentialItemFlag(rs.getLong(index++));
                uif.setStartDate(rs.getDate(index++));
                uif.setFreeText(rs.getString(index++));
                uif.setSystemUserID(rs.getLong(index++));
                uif.setTimestamp(rs.getTimestamp(index++));

                uniqueItemFlags.add(uif);
            }
            return uniqueItemFlags;

        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
            // If handle returns after an error, callers receive null.
            return null;
        } finally {
            try {
                DbUtils.close(rs);
                if (stmtLoadAll != null) {
                    stmtLoadAll.close();
                }
            } catch (SQLException sqle) {
                ExceptionHandlerServer.handle(sqle);
            }
        }
    }

    @Override
    public List<REREFlagDTO> getAllUniqueResidentialItemFlagsForRERE(long uniqueResidentialItemID) throws ServerArchipelException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        List<REREFlagDTO> flags = new ArrayList<REREFlagDTO>();
        int index = 1;

        try {
            conn = Transaction.getConnection();
            // Selects the item's started flags for the active dialog bound below. Plant-specific
            // options (PFO) and both descriptions come through outer joins, so a missing row gives
            // nulls instead of dropping the flag. The subquery excludes the flag identified by the
            // two automatic-flag constants.
            String sqlStatement = "select F.FLAG_ID,\r\n" +
                "       FD.DESCRIPTION,\r\n" +//user language
                "       FD1.DESCRIPTION,\r\n" +//plant language
                "       F.CODE,\r\n" +
                "       F.COLOR,\r\n" +
                "       URIF.FREETEXTITEM,\r\n" +
                "       URIF.STARTDATE,\r\n" +
                "       PFO.SHOW,\r\n" +
                "       PFO.REMOVE,\r\n" +
                "       PFO.SELECTABLE,\r\n" +
                "       PFO.CONFIRM,\r\n" +
                "       PFO.ASKACCEPT,\r\n" +
                "       FO.SHOW,\r\n" +
                "       FO.REMOVE,\r\n" +
                "       FO.SELECTABLE,\r\n" +
                "       FO.CONFIRM,\r\n" +
                "       FO.ASKACCEPT\r\n" +
                "  from UNIQUERESIDENTIALITEMFLAG URIF\r\n" +
                "  join FLAG F\r\n" +
                "    on F.FLAG_ID = URIF.FLAG_ID\r\n" +
                "  join FLAGOPTIONS FO\r\n" +
                "    on FO.FLAG_ID = F.FLAG_ID\r\n" +
                "  join DIALOGS D\r\n" +
                "    on D.DIALOG_ID = FO.DIALOG_ID\r\n" +
                "   and D.ACTIVE = ?\r\n" +
                "   and D.CODE = ?\r\n" +
                "  left outer join PLANTFLAGOPTIONS PFO\r\n" +
                "    on PFO.PLANT_ID = ?\r\n" +
                "   and PFO.FLAG_ID = F.FLAG_ID\r\n" +
                "   and PFO.DIALOG_ID = D.DIALOG_ID\r\n" +
                "  left outer join FLAG_DESC FD\r\n" +
                "    on FD.FLAG_ID = F.FLAG_ID\r\n" +
                "   and FD.LANGUAGE_ID = ?\r\n" +//user language
                "  left outer join FLAG_DESC FD1\r\n" +
                "    on FD1.FLAG_ID = F.FLAG_ID\r\n" +
                "   and FD1.LANGUAGE_ID = ?\r\n" +//plant language
                " where URIF.UNIQUERESIDENTIALITEM_ID = ?\r\n" +
                "   and URIF.STARTDATE <= ?\r\n" +
                "   and URIF.FLAG_ID not in (select AF.FLAG_ID\r\n" +
                "                          from AUTOMATICFLAG AF\r\n" +
                "                         where AF.AUTOMATICFLAG_ID = ?\r\n" +
                "                           and AF.FLAGTYPE = ?)";
            // Nine placeholders are bound in text order: dialog active and code, plant for PFO,
            // user language for FD, plant language for FD1, item ID, current time for the
            // start-date cut-off, then the automatic-flag ID and type.
            stmt = conn.prepareStatement(sqlStatement);
            stmt.setString(index++, "Y");
            stmt.setString(index++, "ResidentialRepairRegistration");
            stmt.setLong(index++, getSession().getCurrentPlantID());
            stmt.setLong(index++, getSession().getSysUserProfile().getLanguage().getID());
            stmt.setLong(index++, getSession().getCurrentBusinessUnit().getPlant().getLanguage().getID());
            stmt.setLong(index++, uniqueResidentialItemID);
            stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
            // The same two constants select the automatic flag deleted by
            // removeAutomaticRepairFlag.
            stmt.setLong(index++, 30l);
            stmt.setInt(index, 4);

            rs = stmt.executeQuery();
            while (rs.next()) {
                // index is reset per row because the description fallback below advances it by
                // different steps.
                index = 1;
                REREFlagDTO dto = new REREFlagDTO();
                dto.setId(rs.getLong(index++));
                // Description fallback is user-language text, then plant-language text, then the
                // flag code. Whichever branch runs, index ends at 5 (COLOR). Example: FD null and
                // FD1 present reads column 3 and skips 4, so index goes 2, 3, 4, then 5.
                dto.setDescription(rs.getString(index++));
                if (rs.wasNull()) {
                    dto.setDescription(rs.getString(index++));
                    if (rs.wasNull()) {
                        dto.setDescription(rs.getString(index++));
                    } else {
                        index++;
                    }
                } else {
                    index += 2;
                }
                dto.setColor(rs.getString(index++));
                dto.setRemark(rs.getString(index++));
                // The start date is passed on in Timestamp.toString form.
                dto.setStartDate(rs.getTimestamp(index++).toString());
                dto.setOptions(new REREFlagOptionsDTO());
                // Plant options in columns 8 to 12 are read first; "Y".equals treats null as
                // false, so a missing PFO row gives all false.
                dto.getOptions().setShow("Y".equals(rs.getString(index++)));
                dto.getOptions().setRemove("Y".equals(rs.getString(index++)));
                dto.getOptions().setSelectable("Y".equals(rs.getString(index++)));
                dto.getOptions().setConfirm("Y".equals(rs.getString(index++)));
                dto.getOptions().setAskAccept("Y".equals(rs.getString(index++)));
                // wasNull checks only PFO.ASKACCEPT. When it is null, as with no PFO row at all,
                // the five dialog-level options in columns 13 to 17 overwrite the plant values.
                // Otherwise the FO columns are not read.
                if (rs.wasNull()) {
                    dto.getOptions().setShow("Y".equals(rs.getString(index++)));
                    dto.getOptions().setRemove("Y".equals(rs.getString(index++)));
                    dto.getOptions().setSelectable("Y".equals(rs.getString(index++)));
                    dto.getOptions().setConfirm("Y".equals(rs.getString(index++)));
                    dto.getOptions().setAskAccept("Y".equals(rs.getString(index)));
                }
                flags.add(dto);
            }
        } catch (SQLException e) {
            ExceptionHandlerServer.handle(e);
        } finally {
            DbUtils.close(rs, stmt);
        }
        // Only SQLException is caught here, so the list returned after one may be empty or partly
        // filled.
        return flags;
    }

    @Override
    public void removeUniqueResidentialItemFlags(long uniqueResidentialItemID, List<Long> flagIDsToDelete) throws ServerArchipelException {
        // An empty list returns before any SQL is built, so no IN condition is generated from zero
        // IDs.
        if (flagIDsToDelete.isEmpty()) {
            return;
        }
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;

        try {
            // Only flags whose start date is not after the current time are deleted; the flag-ID
            // condition is generated from the list and appended as text, and only placeholders 1
            // and 2 are bound here.
            stmt = con.prepareStatement("delete from UNIQUERESIDENTIALITEMFLAG URIF\r\n" +
                " where URIF.UNIQUERESIDENTIALITEM_ID = ?\r\n" +
                "   and URIF.STARTDATE <= ?\r\n" +
                "   and " + prepareConditionsForSqlInSplitted("URIF.FLAG_ID", flagIDsToDelete, flagIDsToDelete.size())
            );
            stmt.setLong(1, uniqueResidentialItemID);
            stmt.setTimestamp(2, new Timestamp(System.currentTimeMillis()));
            stmt.executeUpdate();
        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
        } finally {
            DbUtils.close(stmt);
        }
    }

    @Override
    public void removeAutomaticRepairFlag(long uniqueResidentialItemID) throws ServerArchipelException {
        Connection con = Transaction.getConnection();
        PreparedStatement stmt = null;
        int index = 1;

        try {
            // Deletes the item's row for the flag found through the automaticflag lookup, with no
            // start-date filter, so a future-dated row is removed as well.
            stmt = con.prepareStatement("delete from UNIQUERESIDENTIALITEMFLAG URIF\r\n" +
                " where URIF.UNIQUERESIDENTIALITEM_ID = ?\r\n" +
                "   and URIF.FLAG_ID = (select AF.FLAG_ID\r\n" +
                "                         from AUTOMATICFLAG AF\r\n" +
                "                        where AF.AUTOMATICFLAG_ID = ?\r\n" +
                "                          and AF.FLAGTYPE = ?)"
            );
            // The constants match those used to exclude this flag in
            // getAllUniqueResidentialItemFlagsForRERE.
            stmt.setLong(index++, uniqueResidentialItemID);
            stmt.setLong(index++, 30l);
            stmt.setInt(index, 4);
            stmt.executeUpdate();
        } catch (Exception sqle) {
            ExceptionHandlerServer.handle(sqle);
        } finally {
            DbUtils.close(stmt);
        }
    }
}
