/*
 * Loads general price lists for a list screen and turns each row into a DTO, or returns a single
 * row count when the criteria ask for one. dynamicGetCollection first turns the visible-column
 * specification into flags and result-set positions, then takes a connection and calls
 * createAndExecuteStatement. That method builds the SQL, binds the user-group filter, the criteria
 * variables and the row-load variables in that order, and executes it. Each row is then read by
 * position, and its contract data is reduced to one contract or a placeholder for several. The
 * connection, statement and result set live in instance fields shared by the two methods, so
 * createAndExecuteStatement relies on con having been set by its caller.
 */
package obvatia.dal.customer;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.UserGroup;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractPriceList;
import obvatia.bl.customer.Chain;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.dal.DbUtils;
import obvatia.dal.Transaction;
import obvatia.dto.customer.DTOGeneralPriceListAssembler;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class GeneralPDPriceListHelper {

    /**
     * Visibility flags for entries 0 to 19 of the visible-columns specification;
     * extractVisibilityOfColumns sets them and only setUpNeededColumns reads them.
     */
    private boolean SHOWCOLUMN0 = false;
    private boolean SHOWCOLUMN1 = false;
    private boolean SHOWCOLUMN2 = false;
    private boolean SHOWCOLUMN3 = false;
    private boolean SHOWCOLUMN4 = false;
    private boolean SHOWCOLUMN5 = false;
    private boolean SHOWCOLUMN6 = false;
    private boolean SHOWCOLUMN7 = false;
    private boolean SHOWCOLUMN8 = false;
    private boolean SHOWCOLUMN9 = false;
    private boolean SHOWCOLUMN10 = false;
    private boolean SHOWCOLUMN11 = false;
    private boolean SHOWCOLUMN12 = false;
    private boolean SHOWCOLUMN13 = false;
    private boolean SHOWCOLUMN14 = false;
    private boolean SHOWCOLUMN15 = false;
    private boolean SHOWCOLUMN16 = false;
    private boolean SHOWCOLUMN17 = false;
    private boolean SHOWCOLUMN18 = false;
    private boolean SHOWCOLUMN19 = false;

    /**
     * One-based result-set positions assigned by setUpNeededColumns, where -1 means the column is
     * not selected. A_PRICELIST_ID, A_CONTRACTPRICELIST_ID and A_CONTRACT_ID always get a
     * position; the others get one only when their flag is set.
     */
    private int A_PRICELIST_ID = -1;
    private int A_CODE = -1;
    private int A_DESCRIPTION = -1;
    private int A_CURRENCYCODE = -1;
    private int A_AUTOMPRICEUPDATE = -1;
    private int A_ACTIVE = -1;
    private int A_PRICEIDXCODE = -1;
    private int A_ISGENERAL = -1;
    private int A_SYSTEMUSER_ID = -1;
    private int A_TIMESTAMP = -1;
    private int A_CHAIN_ID = -1;
    private int A_CHAIN_CODE = -1;
    private int A_PRICEUPDATELOCKDATE = -1;
    private int A_CONTRACTPRICELIST_ID = -1;
    private int A_CONTRACT_ID = -1;
    private int A_CONTRACTCODE = -1;
    private int A_CONTRACTDESC = -1;
    private int A_AGREED = -1;
    private int A_STARTDATE = -1;
    private int A_ONLYMAINTAINEDBY = -1;
    private int A_ONLYMAINTAINEDBYDESC = -1;
    private int A_AUTHORIZEDBY = -1;
    private int A_AUTHORIZEDBYDESC = -1;
    private int A_DEFAULTPRICELIST = -1;

    /**
     * Shared by dynamicGetCollection and createAndExecuteStatement: con is set by the former
     * before the latter prepares stmt on it, and the former's finally block closes rs together
     * with stmt.
     */
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection con = null;

    /**
     * Appends a comma so every entry, the last included, ends in one, then sets each flag when its
     * number followed by a comma occurs anywhere in the string. An empty specification becomes ","
     * and turns all twenty flags on. Example: "0,2" becomes "0,2,", so SHOWCOLUMN0 and SHOWCOLUMN2
     * are true and the rest are false.
     */
    private void extractVisibilityOfColumns(String visibleColumnsSpecification) {

        visibleColumnsSpecification = visibleColumnsSpecification + ",";  // guard value

        SHOWCOLUMN0 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("0,") >= 0);
        SHOWCOLUMN1 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("1,") >= 0);
        SHOWCOLUMN2 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("2,") >= 0);
        SHOWCOLUMN3 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("3,") >= 0);
        SHOWCOLUMN4 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("4,") >= 0);
        SHOWCOLUMN5 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("5,") >= 0);
        SHOWCOLUMN6 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("6,") >= 0);
        SHOWCOLUMN7 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("7,") >= 0);
        SHOWCOLUMN8 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("8,") >= 0);
        SHOWCOLUMN9 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("9,") >= 0);
        SHOWCOLUMN10 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("10,") >= 0);
        SHOWCOLUMN11 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("11,") >= 0);
        SHOWCOLUMN12 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("12,") >= 0);
        SHOWCOLUMN13 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("13,") >= 0);
        SHOWCOLUMN14 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("14,") >= 0);
        SHOWCOLUMN15 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("15,") >= 0);
        SHOWCOLUMN16 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("16,") >= 0);
        SHOWCOLUMN17 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("17,") >= 0);
        SHOWCOLUMN18 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("18,") >= 0);
        SHOWCOLUMN19 = (",".equals(visibleColumnsSpecification)) || (visibleColumnsSpecification.indexOf("19,") >= 0);
    }

    /**
     * Numbers the selected columns from 1 in a fixed order. The price list id comes first, then
     * entries 0 to 10 as flagged, with entry 9 taking two positions for chain id and chain code.
     * The contract price list id and contract id follow unconditionally, then entries 11 to 19 as
     * flagged. Example: with only entries 0 and 9 shown, the positions are id 1, code 2, chain id
     * 3, chain code 4, contract price list id 5 and contract id 6. Entry 6 fills A_SYSTEMUSER_ID
     * and entry 8 fills A_ISGENERAL.
     */
    private void setUpNeededColumns() {

       int resultSetOffsetIndex = 1;

       A_PRICELIST_ID = resultSetOffsetIndex++; // the prelist_id is always needed !!
       if (SHOWCOLUMN0) {
           A_CODE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN1) {
           A_DESCRIPTION = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN2) {
           A_CURRENCYCODE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN3) {
           A_AUTOMPRICEUPDATE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN4) {
           A_ACTIVE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN5) {
           A_PRICEIDXCODE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN6) {
           A_SYSTEMUSER_ID = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN7) {
           A_TIMESTAMP = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN8) {
           A_ISGENERAL = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN9) {
           A_CHAIN_ID = resultSetOffsetIndex++;
           A_CHAIN_CODE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN10) {
           A_PRICEUPDATELOCKDATE = resultSetOffsetIndex++;
       }
       A_CONTRACTPRICELIST_ID = resultSetOffsetIndex++;
       A_CONTRACT_ID = resultSetOffsetIndex++;
       if (SHOWCOLUMN11) {
           A_CONTRACTCODE = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN12) {
           A_CONTRACTDESC = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN13) {
           A_AGREED = resultSetOffsetIndex++;
       }
       if (SHOWCOLUMN14) {
           A_STARTDATE = resultSetOffsetIndex++;
       }

        if (SHOWCOLUMN15){
            A_ONLYMAINTAINEDBY = resultSetOffsetIndex++;
        }
        if (SHOWCOLUMN16){
            A_ONLYMAINTAINEDBYDESC = resultSetOffsetIndex++;
        }
        if (SHOWCOLUMN17){
            A_AUTHORIZEDBY = resultSetOffsetIndex++;
        }
        if (SHOWCOLUMN18){
            A_AUTHORIZEDBYDESC = resultSetOffsetIndex++;
        }
        if (SHOWCOLUMN19){
            A_DEFAULTPRICELIST = resultSetOffsetIndex++;
        }

    }

   /**
    * Returns a list holding one Long when the criteria ask for a count, otherwise one DTO per row.
    * The list's initial capacity is the result set's fetch size.
    */
   public ArrayList dynamicGetCollection(String visibleColumnsSpecification, SelectionCriteria sc, PDGeneralPriceList pdGeneralPriceList) throws ServerArchipelException {

       // Supplies the localised lblMultiple text used when a price list has more than one
       // contract.
       ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");

       // The connection is obtained from Transaction and stored in con for
       // createAndExecuteStatement; only the result set and statement are closed in this method.
       con = obvatia.dal.Transaction.getConnection();
       ArrayList al = null;

       extractVisibilityOfColumns(visibleColumnsSpecification);

       setUpNeededColumns();

       try {

           rs = createAndExecuteStatement(pdGeneralPriceList, sc);

           al = new ArrayList(rs.getFetchSize());

           // For a count query, the first column of the first row holds the count, and it is
           // returned as the only element.
           if (PDGeneralPriceList.isCountSelect(sc)) {
               if (rs.next()) {
                   al.add(Long.valueOf(rs.getLong(1)));
                   return al;
               }
           }

           // Columns are read by position, with indx advancing once per column, in the order of
           // the column list in createAndExecuteStatement: 1 is the id, 2 to 13 are price list
           // fields, 14 to 19 are contract data, and 20 to 24 are user group, authorising user and
           // default flag. Every branch below must advance indx by the same amount, or all later
           // reads shift.
           while (rs.next()) {
                int indx = 1;
                long id = rs.getLong(indx++);

                GeneralPriceList gpl = new GeneralPriceList(id);
                gpl.setCode(rs.getString(indx++));
                gpl.setDescription(rs.getString(indx++));
                gpl.setCurrency(new Currency());
                gpl.getCurrency().setCode(rs.getString(indx++));
                // Only "Y" gives true here, so null or any other stored value gives false.
                gpl.setAutoPriceUpdate("Y".equals(rs.getString(indx++)));
                gpl.setActive("Y".equals(rs.getString(indx++)));
                gpl.setPriceIndexCode(rs.getString(indx++));
                gpl.setSystemUserID(rs.getLong(indx++));
                gpl.setTimestamp(rs.getTimestamp(indx++));
                gpl.setUsage(rs.getInt(indx++));
                    // A chain is created even for a price list without one; the outer join then
                    // yields null, which getLong reads as 0 and getString as null.
                    gpl.setChain(new Chain(rs.getLong(indx++)));
                    gpl.getChain().setCode(rs.getString(indx++));
                gpl.setPriceUpdateLockDate(rs.getDate(indx++));

                    // Columns 14 and 15 are '; '-separated lists of at most two ids, because their
                    // subqueries stop at rownum < 3. Columns 16 and 17 are the maximum contract
                    // code and description.
                    String contractPriceLists = rs.getString(indx++);
                    String contractLists = rs.getString(indx++);
                    String contractCodeLists = rs.getString(indx++);
                    String contractDescriptionCodes = rs.getString(indx++);

                    // One id with no separator becomes that contract price list, and any other
                    // non-null value becomes a placeholder with id 0. Example: "101" gives
                    // ContractPriceList(101) and "101; 102" gives ContractPriceList(0). A null
                    // leaves it unset.
                    if ((contractPriceLists != null) && (contractPriceLists.indexOf(';') == -1 && contractPriceLists.length() > 0)) {
                        gpl.setContractPriceList(new ContractPriceList(Long.parseLong(contractPriceLists)));
                    } else if (contractPriceLists != null) {
                        gpl.setContractPriceList(new ContractPriceList(0));
                    }

                    // The non-null check on contractPriceLists guarantees getContractPriceList was
                    // set just above. A single contract id fills the contract from columns 16 to
                    // 19. If both lists are non-null but hold several ids, the contract gets id 0
                    // with the lblMultiple text as code and description. Otherwise no contract is
                    // set.
                    if ((contractPriceLists != null) && (contractLists != null && contractLists.indexOf(';') == -1 && contractLists.length() > 0)) {
                        gpl.getContractPriceList().setContract(new Contract(Long.parseLong(contractLists)));
                        gpl.getContractPriceList().getContract().setCode(contractCodeLists);
                        gpl.getContractPriceList().getContract().setDescription(contractDescriptionCodes);
                        String a_agreed = rs.getString(indx++);
                        if (a_agreed == null) {
                            gpl.getContractPriceList().setAgreed(false);  // Actually null, but the types are not compatible.
                        } else {
                            gpl.getContractPriceList().setAgreed("Y".equals(a_agreed));
                        }
                        // A null start date leaves the contract price list's start date unchanged.
                        Date a_startdate = rs.getDate(indx++);
                        if (a_startdate != null) {
                            gpl.getContractPriceList().setStartDate(a_startdate);
                        }
                    } else if (contractPriceLists != null && contractLists != null) {
                        gpl.getContractPriceList().setContract(new Contract(0));
                        gpl.getContractPriceList().getContract().setCode(res.getString("lblMultiple"));
                        gpl.getContractPriceList().getContract().setDescription(res.getString("lblMultiple"));
                        // Skips the agreed and start date columns so the user group id is still
                        // read from column 20.
                        indx++;
                        indx++;
                    } else {
                        // Same two-column skip when either id list is null.
                        indx++;
                        indx++;
                    }

                // The user group and authorising user objects are always created; a null id reads
                // as 0.
                gpl.setUserGroup(new UserGroup(rs.getLong(indx++)));
                gpl.getUserGroup().setDescription(rs.getString(indx++));
                gpl.setAuthorisedUser(new SysUserProfile(rs.getLong(indx++)));
                gpl.getAuthorisedUser().setName(rs.getString(indx++));
                String a_defaultpricelist = rs.getString(indx++);
                // Only "Y" marks the default price list; null and any other value give false.
                gpl.setDefaultPriceList(a_defaultpricelist != null ? "Y".equals(a_defaultpricelist) : false);

                // Each business object is converted before being added, so the list holds DTOs
                // rather than GeneralPriceList objects.
                al.add(DTOGeneralPriceListAssembler.createDTOGeneralPriceList(gpl));
           }

       } catch (SQLException e) {
           // SQL errors are passed to ExceptionHandlerServer.handle, and the finally block still
           // closes the result set and statement.
           ExceptionHandlerServer.handle(e);
       } finally {
           DbUtils.close(rs, stmt);
       }

       return al;
   }

   /**
    * Builds and runs the query from a fixed list of 24 select expressions, a FROM clause joining
    * price list, chain and currency, an optional user-group EXISTS filter and the criteria's WHERE
    * text. All of it goes to the persistence delegate's prepareDynamicSql with
    * A.GENERALPRICELIST_ID as the key column. Parameters are bound in the same order in which
    * their placeholders were added.
    */
   private ResultSet createAndExecuteStatement(PDGeneralPriceList pdGeneralPriceList, SelectionCriteria sc) throws SQLException {

       String sqlColumns = null;

       // The order here fixes the positions read in dynamicGetCollection. The id lists use LISTAGG
       // with a '; ' separator over at most two rows, enough to tell a single contract from
       // several. Code, description and agreed use MAX, and start date uses MIN, over all of the
       // price list's contract price lists.
       sqlColumns = "A.GENERALPRICELIST_ID, " + 
		"A.CODE ACODE, " + 
		"A.DESCRIPTION, " + 
		"B.CODE BCODE, " + 
		"A.AUTOPRICEUPDATE, " + 
		"A.ACTIVE, " + 
		"A.PRICEINDEXCODE, " + 
		"A.SYSTEMUSER_ID, " + 
		"A.TIMESTAMP, " + 
		"A.USAGE, " + 
		"A.CHAIN_ID, " + 
		"C.CODE CCODE, " + 
		"A.PRICEUPDATELOCKDATE, " + 
        "  (select  LISTAGG( cpl.contractpricelist_id, '; ')\n" +
                "                          WITHIN GROUP (ORDER BY co.contract_id) \"ContractPriceList_id list\"\n" +
                "                        from   contractpricelist cpl\n" +
                "                                left outer join contract co\n" +
                "                                 on co.contract_id = cpl.contract_id\n" +
                "                         where  cpl.generalpricelist_id = a.generalpricelist_id " +
                      "                 and rownum < 3) \"ContractPriceList_id list\",\n" +
                "                      (select   LISTAGG(co.contract_id, '; ')\n" +
                "                          WITHIN GROUP (ORDER BY co.contract_id) \"Contract_id list\"\n" +
                "                        from   contractpricelist cpl\n" +
                "                                left outer join contract co\n" +
                "                                 on co.contract_id = cpl.contract_id\n" +
                "                         where  cpl.generalpricelist_id = a.generalpricelist_id " +
                      "                 and rownum < 3)  \"Contract_id list\",\n" +
                "                       (select max( co.code)\n" +
                "                          from   contractpricelist cpl\n" +
                "                                left outer join contract co\n" +
                "                                 on co.contract_id = cpl.contract_id\n" +
                "                         where  cpl.generalpricelist_id = a.generalpricelist_id) \"coCode list\",\n" +
                "                      (select max( co.description)\n" +
                "                          from   contractpricelist cpl\n" +
                "                                left outer join contract co\n" +
                "                                 on co.contract_id = cpl.contract_id\n" +
                "                         where  cpl.generalpricelist_id = a.generalpricelist_id) \"codesc list\",\n" +
                "                      (select  max( cpl.agreed)\n" +
                "                         from   contractpricelist cpl\n" +
                "                                left outer join contract co\n" +
                "                                 on co.contract_id = cpl.contract_id\n" +
                "                         where  cpl.generalpricelist_id = a.generalpricelist_id) \"cpl agreed list\",\n" +
                "                      (select min( cpl.startdate)\n" +
                "                        from   contractpricelist cpl\n" +
                "                                left outer join contract co\n" +
                "                                 on co.contract_id = cpl.contract_id\n" +
                "                         where  cpl.generalpricelist_id = a.generalpricelist_id)  \"cpl startdate list\", " +
                "A.USERGROUP_ID, (SELECT UG.DESCRIPTION FROM USERGROUP UG WHERE UG.USERGROUP_ID = A.USERGROUP_ID) UGDESC, " +
                " A.AUTHORISED_ID, (SELECT SU.USERNAME FROM SYSTEMUSER SU WHERE SU.SYSTEMUSER_ID = A.AUTHORISED_ID) SUUSERNAME, " +
                "A.DEFAULTPRICELIST ";


       // Chain is outer joined so price lists without a chain are kept; currency is matched
       // through the WHERE condition, so each row needs a matching currency.
       String sqlStatement =" FROM GENERALPRICELIST A left outer join CHAIN C on C.CHAIN_ID = A.CHAIN_ID  , CURRENCY B  WHERE A.CURRENCY_ID = B.CURRENCY_ID ";
       long currentUserGroupID = -1l;
       // The "currentUserGroup" condition is removed from a copy of the criteria so getSQLWhere
       // does not render it again, and the caller's criteria keep it; it is bound separately as
       // the first parameter.
       if (sc != null) {
           SelectionCriteria.ConditionObject co = sc.getConditionForField("currentUserGroup");
           if (co != null) {
               // The condition's value must be a Long; it becomes the first bound parameter.
               currentUserGroupID = ((Long) co.value).longValue();
               sc = sc.makeCopy();
               sc.removeCondition(co);
           }
       }

       // Only ids of 0 or more add the membership filter, while the default -1 leaves it out. Its
       // placeholder comes before any criteria placeholders.
       if (currentUserGroupID>-1) {
           sqlStatement = sqlStatement + " AND EXISTS (SELECT 1 FROM PRICELISTUSERGROUP PLUG WHERE PLUG.GENERALPRICELIST_ID = A.GENERALPRICELIST_ID AND PLUG.USERGROUP_ID = ?)";
       }

       // getSQLWhere sees the criteria without the currentUserGroup condition; a null result adds
       // no conditions.
       String sqlWhere = pdGeneralPriceList.getSQLWhere(sc);
       if (sqlWhere != null) {
           sqlStatement = sqlStatement.concat(" AND " + sqlWhere);
       }

       // Closes any statement left in the field by an earlier call on this instance before it is
       // replaced.
       DbUtils.close(stmt);
       String sqlToExecute = pdGeneralPriceList.getPersistenceDelegate().prepareDynamicSql(sc, sqlStatement, sqlColumns, "A.GENERALPRICELIST_ID", pdGeneralPriceList);

       stmt = con.prepareStatement(sqlToExecute);
	
       // Example: with user group 7 and a criteria WHERE clause, 7 is bound at position 1 and the
       // criteria variables start at 2; without the user group they start at 1.
       int index = 1;
       if (currentUserGroupID > -1) {
           stmt.setLong(index++, currentUserGroupID);
       }
       if (sqlWhere != null) {
           pdGeneralPriceList.doBindVariables(index, stmt, sc);
       }

        // Called in every case, after the user-group and criteria bindings.
        PDGeneralPriceList.doBindRowLoadVariables(stmt, sc);
       rs = stmt.executeQuery();

        return rs;

   }

    private String getNeededColumnNames() {

        String neededColumnNames = "" +
            ((A_PRICELIST_ID != -1) ? "A.GENERALPRICELIST_ID, " : "") +
            ((A_CODE != -1) ? "A.CODE, " : "") +
            ((A_DESCRIPTION != -1) ? "A.DESCRIPTION, " : "") +
            ((A_CURRENCYCODE != -1) ? "B.CODE, " : "") +
            ((A_AUTOMPRICEUPDATE != -1) ? "A.AUTOPRICEUPDATE, " : "") +
            ((A_ACTIVE != -1) ? "A.ACTIVE, " : "") +
            ((A_PRICEIDXCODE != -1) ? "A.PRICEINDEXCODE, " : "") +
            ((A_SYSTEMUSER_ID != -1) ? "A.SYSTEMUSER_ID, " : "") +
            ((A_TIMESTAMP != -1) ? "A.TIMESTAMP, " : "") +
            ((A_ISGENERAL != -1) ? "A.USAGE, " : "" ) +
            ((A_CHAIN_ID != -1) ? "A.CHAIN_ID, " : "") +
            ((A_CHAIN_CODE != -1) ? "C.CODE, " : "") +
            ((A_PRICEUPDATELOCKDATE != -1) ? "A.PRICEUPDATELOCKDATE, " : "") +
            ((A_CONTRACTPRICELIST_ID != -1) ? "CPL.CONTRACTPRICELIST_ID, " : "") +
            ((A_CONTRACT_ID != -1) ? "CO.CONTRACT_ID, " : "") +
            ((A_CONTRACTCODE != -1) ? "CO.CODE, " : "") +
            ((A_CONTRACTDESC != -1) ? "CO.DESCRIPTION, " : "") +
            ((A_AGREED != -1) ? "CPL.AGREED, " : "") +
            ((A_STARTDATE != -1) ? "CPL.STARTDATE, " : "") +
            ((A_ONLYMAINTAINEDBY != -1) ? "A.USERGROUP_ID, " : "") +
            ((A_ONLYMAINTAINEDBYDESC != -1) ? "(SELECT UG.DESCRIPTION\n" +
                    "          FROM USERGROUP UG\n" +
                    "         WHERE UG.USERGROUP_ID = A.USERGROUP_ID), " : "") +
            ((A_AUTHORIZEDBY != -1) ? " A.AUTHORISED_ID, " : "") +
            ((A_AUTHORIZEDBYDESC != -1) ? "(SELECT SU.USERNAME\n" +
                    "          FROM SYSTEMUSER SU\n" +
                    "         WHERE SU.SYSTEMUSER_ID = A.AUTHORISED_ID), " : "") +
            ((A_DEFAULTPRICELIST != -1) ? "A.DEFAULTPRICELIST, " : "");

        if (neededColumnNames.endsWith(", ")) {
            neededColumnNames = neededColumnNames.substring(0, neededColumnNames.length() - 2);
        }

        return neededColumnNames;
    }
}
