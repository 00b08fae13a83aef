package obvatia.dal;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;
import obvatia.util.SelectionCriteriaGroup;
import obvatia.util.SessionCache;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * This helper class provides the common methods for persistence delegates to
 * implement dynamic sql's in inner lookups and dynamic sorting, sql hints'
 * support and in dynamic where clauses.
 */

public class PersistenceDelegateHelper {
  Class<?> sourceClass;
  String fixedColumnsOfSql;

  private PersistenceDelegateHelper() {
  }

  /**
   * 
   * @param sourceClass -
   *          passing in the persistence delegate class object that
   *          is invoking the methods here
   */
  public PersistenceDelegateHelper(Class<?> sourceClass) {
    this.sourceClass = sourceClass;
  }

  /**
   * This method will prepare the dynamic sql which is needed for implementing
   * inner joins and dynamic sorting for lookups. If the method is invoked with
   * criteria for beginRow == 0, then the prepared SQL is only supposed to return
   * "count(..)"s and so the sql returned will be count returning sql and not the
   * full sql. Unless beginRow is -1, the sql is wrapped in a rownum query with
   * two placeholders for the upper and lower row limits.
   * 
   * @param sc
   *          this is the selection criteria input with the visible and ordered
   *          columns and the begin row from which the sql would be prepared
   * @param fromAndWhereClause
   *          the from and where clause that forms the next part of the sql
   * @param fixedColumns
   *          the fixed columns in the select clause that needs to be included
   *          in the sql. Usually these columns are not in the selection criteria
   *          and hence wouldn't be automatically added to the sql
   * @param primaryID
   *          the primary identity key
   * @param dynamicSqlHelper
   *          the comprising delegate has to give access
   *          to some of IDynamicSqlHelper interface
   * @return the built SQL as a string
   */
  public String prepareDynamicSql(SelectionCriteria sc, String fromAndWhereClause, String fixedColumns, String primaryID,
      IDynamicSqlHelper dynamicSqlHelper) {
    return prepareDynamicSql(sc, fromAndWhereClause, fixedColumns, primaryID, dynamicSqlHelper, null);
  }

  /**
   * This method is the same as
   * {@link #prepareDynamicSql(SelectionCriteria, String, String, String, IDynamicSqlHelper)}
   * except that the whole SQL can be given by sqlStr variable for early
   * prototyping or for any special requirement. In this case, however the
   * dynamic columns and dynamic sorting are not added.
   * 
   * @param sc
   *          this is the selection criteria input with the visible and ordered
   *          columns and the begin row from which the sql would be prepared
   * @param fromAndWhereClause
   *          the from and where clause that forms the next part of the sql
   * @param fixedColumns
   *          the fixed columns in the select clause that needs to be included
   *          in the sql. Usually these columns are not in the selection criteria
   *          and hence wouldn't be automatically added to the sql
   * @param primaryID
   *          the primary identity key
   * @param dynamicSqlHelper
   *          the comprising delegate has to give access
   *          to some of IDynamicSqlHelper interface
   * @param sqlStr
   *          the whole SQL can be given by this variable for early prototyping
   *          or for any special requirement. In this case, however the
   *          dynamic columns and dynamic sorting are not added
   * @return the built SQL as a string
   */
  public String prepareDynamicSql(SelectionCriteria sc, String fromAndWhereClause, String fixedColumns, String primaryID,
      IDynamicSqlHelper dynamicSqlHelper, String sqlStr) {
    return prepareDynamicSql(sc, fromAndWhereClause, fixedColumns, primaryID, dynamicSqlHelper, sqlStr, null);
  }

  /**
   * This method is the same as
   * {@link #prepareDynamicSql(SelectionCriteria, String, String, String, IDynamicSqlHelper, String)}
   * except that a hint can be provided which must be of the hint structure
   * valid in an sql hint. The hint specified will be inserted right after
   * the SELECT keyword of the prepared sql.
   * 
   * However, if the sqlStr variable is non-null (and hence the whole sql is
   * passed in), then the hint is ignored unless the count sql is prepared
   */
  public String prepareDynamicSql(SelectionCriteria sc, String fromAndWhereClause, String fixedColumns, String primaryID,
      IDynamicSqlHelper dynamicSqlHelper, String sqlStr, String sqlHint) {
    long beginRow = sc.getBeginRow();
    // The fixed columns are kept in a field while the ORDER BY is built, because
    // getAlialisesForColumnName checks it to order by a real column name rather than an alias. It
    // is reset to "" before returning. Sharing one instance across threads would mix these values.
    fixedColumnsOfSql = fixedColumns;
    ArrayList<Integer> visibleColumns = sc.getVisibleColumns();
    ArrayList<Integer> orderedColumns = sc.getOrderedColumns();
    if (visibleColumns != null) {
      Collections.sort(visibleColumns);
    }
    String sqlStatement = "";
    // A begin row of 0 only asks for the row count, so no column list, ordering or paging is built
    // and sqlStr is not used.
    if (beginRow == 0) {
      sqlStatement = "SELECT "+(sqlHint != null ? sqlHint : "")+" count( " + primaryID + ") " + fromAndWhereClause;
    } else {
      if (sqlStr == null) {
        // add the fixed columns first and then the visible columns
        String neededColumnsTrue = getNeededColumnNames(visibleColumns, true, dynamicSqlHelper);
        // A separator is needed only when both parts are non-empty. If the visible columns yield
        // nothing, the fixed columns are used as they are.
        if ((fixedColumns != null) && (fixedColumns.length() > 0)
            && ((neededColumnsTrue != null) && (neededColumnsTrue.length() > 0))) {
          fixedColumns = fixedColumns + ", ";
        }
        // No space is added between the parts, so the hint, the column list and fromAndWhereClause
        // must carry their own leading or trailing spaces.
        sqlStatement = "SELECT "+(sqlHint != null ? sqlHint : "")+ fixedColumns + neededColumnsTrue + fromAndWhereClause;
      } else {
        sqlStatement = sqlStr;
      }

      if ((sqlStr == null) && (orderedColumns != null) && !orderedColumns.isEmpty()) {
        String neededColumnsFalse = getNeededColumnNames(orderedColumns, false, dynamicSqlHelper);
        sqlStatement += (" ORDER BY "
            + (((neededColumnsFalse.length() > 0) && !neededColumnsFalse.startsWith("0")) ? neededColumnsFalse + ", ":"") + primaryID);
      }

      // -1 means no paging: the plain statement is returned. Any other non-zero value wraps it so
      // the caller binds two parameters in order, the upper limit first (rownum <= ?) and then the
      // lower limit (rnum >= ?), after all where-clause parameters.
      if (beginRow != -1) {
        sqlStatement = ("select *   from (select dynamicsql.*, rownum rnum "
            + " from ( " + sqlStatement + " ) dynamicsql " + " where rownum <= ? ) " + " where rnum >= ? ");
      }
    }
    fixedColumnsOfSql = "";
    return sqlStatement;
  }

  /**
   * This method is the same as
   * {@link #prepareDynamicSql(SelectionCriteria, String, String, String, IDynamicSqlHelper, String, String)}
   * but can be used to add to the ORDER BY clause column_alias names instead of column names.
   * The Aliases are built as A + colId + column part index.
   * @param sc
   *          this is the selection criteria input with the visible and ordered
   *          columns and the begin row from which the sql would be prepared
   * @param fromAndWhereClause
   *          the from and where clause that forms the next part of the sql
   * @param fixedColumns
   *          the fixed columns in the select clause that needs to be included
   *          in the sql. Usually these columns are not in the selection criteria
   *          and hence wouldn't be automatically added to the sql
   * @param primaryID
   *          the primary identity key
   * @param dynamicSqlHelper
   *          the comprising delegate has to give access
   *          to some of IDynamicSqlHelper interface
   * @param sqlStr
   *          the whole SQL can be given by this variable for early prototyping
   *          or for any special requirement. In this case, however the
   *          dynamic columns and dynamic sorting are not added
   * @param sqlHint
   *          a hint can be provided which must be of the hint structure
   *          valid in an sql hint. The hint specified will be inserted right
   *          after the SELECT keyword of the prepared sql.
   *          However, if the sqlStr variable is non-null (and hence the whole sql is
   *          passed in), then the hint is ignored unless the count sql is prepared
   * @param maxCol max column id 
   * @return the built SQL as a string with aliases added to the force order by
   */
  public String prepareDynamicSqlWithOrderByAliases(SelectionCriteria sc, String fromAndWhereClause, String fixedColumns, String primaryID,
      String sqlStr, String sqlHint, int maxCol, IDynamicSqlHelper dynamicSqlHelper) {
    long beginRow = sc.getBeginRow();

    ArrayList<Integer> visibleColumns = sc.getVisibleColumns();
    ArrayList<Integer> orderedColumns = sc.getOrderedColumns();
    if (visibleColumns != null) {
      Collections.sort(visibleColumns);
    }
    String sqlStatement = "";
    if (beginRow == 0) {
      sqlStatement = "SELECT "+(sqlHint != null ? sqlHint : "")+" count( " + primaryID + ") " + fromAndWhereClause;
    } else {
      ArrayList<String> columnsAndAliases = getNeededColumnNamesAndAliases(visibleColumns, true, dynamicSqlHelper);
      String neededAliasesTrue = columnsAndAliases.get(1);
      // The second entry holds the select aliases in the order of the visible columns that have a
      // DB column, one per column (part 0 only). They are matched back by walking the visible
      // columns with the same filter.
      String[] neededAliases = neededAliasesTrue.split(",");
      //index order by column id position minus 1 to find its name/alias
      String[] allColumnsAliases = new String[maxCol];
      for (int k = 0; k < maxCol; k++) {
        allColumnsAliases[k] = "";
      }
      int neededAliasesIndex = 0;
      for (int k = 0; k < visibleColumns.size(); k++) {
        String columnName = dynamicSqlHelper.getDBColumnNameByIndex(Integer.parseInt(visibleColumns.get(k).toString()));
        if ((columnName != null) && !columnName.isEmpty()) {
          // This is indexed by the column id itself, while the ORDER BY lookup below uses |id| -
          // 1. Every id must be below maxCol.
          allColumnsAliases[Integer.parseInt(visibleColumns.get(k).toString())] = neededAliases[neededAliasesIndex++];
        }
      }
      if (sqlStr == null) {
        // add the fixed columns first and then the visible columns
        String neededColumnsTrue = columnsAndAliases.get(0);
        if ((fixedColumns != null) && (fixedColumns.length() > 0)
            && ((neededColumnsTrue != null) && (neededColumnsTrue.length() > 0))) {
          fixedColumns = fixedColumns + ", ";
        }
        sqlStatement = "SELECT "+(sqlHint != null ? sqlHint : "")+ fixedColumns + neededColumnsTrue + fromAndWhereClause;
      } else {
        sqlStatement = sqlStr;
      }

      if ((sqlStr == null) && (orderedColumns != null) && !orderedColumns.isEmpty()) {
        StringBuilder neededColumnsFalse = new StringBuilder("");
        for (int k = 0; k < orderedColumns.size(); k++) {
          int orderedColumnsIndex = Integer.parseInt(orderedColumns.get(k).toString());
          // The ordered ids are 1-based and signed. For example, -4 looks up slot 3 and appends
          // DESC. An id of 0 gives index -1 and fails.
          int allColumnsAliasesIndex = Math.abs(orderedColumnsIndex) - 1;
          if ((allColumnsAliases[allColumnsAliasesIndex] != null) && !allColumnsAliases[allColumnsAliasesIndex].isEmpty()) {
            neededColumnsFalse
            .append(neededColumnsFalse.length() == 0 ? "" : ",")
                .append(allColumnsAliases[allColumnsAliasesIndex])
                .append(orderedColumnsIndex < 0 ? " DESC" : "");
          }
        }
        sqlStatement += (" ORDER BY "
            + ((neededColumnsFalse.length() > 0 && !neededColumnsFalse.toString().startsWith("0")) ? neededColumnsFalse.toString() + ", " : "") + primaryID);
      }

      if (beginRow != -1) {
        sqlStatement = ("select *   from (select dynamicsql.*, rownum rnum "
            + " from ( " + sqlStatement + " ) dynamicsql " + " where rownum <= ? ) " + " where rnum >= ? ");
      }
    }
    return sqlStatement;
  }
  
  public String getNeededColumnNames(ArrayList<Integer> visibleColumns, boolean forSelect, IDynamicSqlHelper dynamicSqlHelper) {
    Iterator<Integer> it = visibleColumns.iterator();
    StringBuilder neededColumnNames = new StringBuilder("");
    if (forSelect && dynamicSqlHelper.getAdditionalColumnsByRowNumOverride() != null) {
      for (int i = 0; i < dynamicSqlHelper.getAdditionalColumnsByRowNumOverride().length; i++) {
        String dbColumn = (String)dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i][dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i].length-1];
        boolean shouldBeAdded = false;
        for (int j = 0; !shouldBeAdded && j < dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i].length - 1; j++) {
          shouldBeAdded = visibleColumns.contains(dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i][j]);
        }
        if (shouldBeAdded) {
          // The alias is "B" plus the entry's position and each part's index, such as B10 for part
          // 0 of entry 1, so it cannot clash with the "A" aliases of visible columns.
          neededColumnNames.append(", ").append(injectAliasesOnColumnNames(dbColumn, "B" + i));
        }
      }
    }
    while (it.hasNext()) {
      int idx = it.next().intValue();
      boolean desc = (forSelect ? false : idx < 0);
      // For ORDER BY the ids are 1-based and signed, with a negative value meaning descending. For
      // example, -3 becomes column index 2 DESC. Select ids are used as given.
      idx = Math.abs(idx) + (forSelect ? 0 : -1);
      String columnName = dynamicSqlHelper.getDBColumnNameByIndex(idx);
      if (columnName != null && columnName.length() > 0) {
        // almost always there should be enough columns for the correct
        // sql
        neededColumnNames.append(", ");
        if (forSelect) {
          // Each part of a "&&"-separated column gets the alias "A" + index + part number, such as
          // A50 and A51 for column 5. ORDER BY aliases use the same scheme.
          neededColumnNames.append(injectAliasesOnColumnNames(columnName, "A" + idx));
        } else {
          String onlyAliases = getAlialisesForColumnName(columnName, "A" + idx, desc ? "DESC " : "");
          neededColumnNames.append(onlyAliases);
        }
      }
    }
    if (neededColumnNames != null && neededColumnNames.length() >= 2) {
      // Every piece is written with a leading ", ", so the first two characters are cut off. If
      // nothing was added, the result is "".
      return neededColumnNames.substring(2);
    } else {
      return "";
    }
  }

  protected ArrayList<String> getNeededColumnNamesAndAliases(ArrayList<Integer> visibleColumns, boolean forSelect, IDynamicSqlHelper dynamicSqlHelper) {
    Iterator<Integer> it = visibleColumns.iterator();
    String neededColumnNames = "";
    String neededAliasesNames = "";
    if (forSelect && dynamicSqlHelper.getAdditionalColumnsByRowNumOverride() != null) {
      for (int i = 0; i < dynamicSqlHelper.getAdditionalColumnsByRowNumOverride().length; i++) {
        String dbColumn = (String)dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i][dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i].length-1];
        boolean shouldBeAdded = false;
        for (int j = 0; !shouldBeAdded && j < dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i].length - 1; j++) {
          shouldBeAdded = visibleColumns.contains(dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i][j]);
        }
        if (shouldBeAdded) {
          neededColumnNames = neededColumnNames + ", " + injectAliasesOnColumnNames(dbColumn, "B" + i);
        }
      }
    }
    while (it.hasNext()) {
      int idx = it.next().intValue();
      boolean desc = (forSelect ? false : idx < 0);
      idx = Math.abs(idx) + (forSelect ? 0 : -1);
      String columnName = dynamicSqlHelper.getDBColumnNameByIndex(idx);
      if (columnName != null && columnName.length() > 0) {
        // almost always there should be enough columns for the correct
        // sql
        neededColumnNames = neededColumnNames + ", ";
        if (forSelect) {
          neededColumnNames = neededColumnNames + (injectAliasesOnColumnNames(columnName, "A" + idx));
          // Only part 0 of each column (the "0" suffix) is listed as the alias used for ordering,
          // even when the column has several "&&" parts.
          neededAliasesNames = neededAliasesNames + (neededAliasesNames.isEmpty() ? "" : ",")
              + "A" + idx + "0";
        } else {
          // In non-select mode no alias name is written, only the DESC marker.
          neededAliasesNames = neededAliasesNames + (neededAliasesNames.isEmpty() ? "" : ",")
              + (desc ? " DESC" : "");
          
        }
      }
    }
    if (neededColumnNames != null && neededColumnNames.length() >= 2) {
      neededColumnNames = neededColumnNames.substring(2);
    } else {
      neededColumnNames = "";
    }
    ArrayList<String> result = new ArrayList<String>();
    result.add(neededColumnNames);
    result.add(neededAliasesNames);
    return result;
  }
  
  /**
   * This method returns the additional columns stored in the session under
   * the name "additionalColumnsByRowNum" for the source class.
   * 
   * The last value of each entry should be the String column name, the values
   * before it are indexes of columns in the visible columns of the
   * SelectionCriteria object. If any of these indexes is present in the
   * visible columns, then the column will be added to the select clause.
   *
   * @return the value of the additional columns set by the override property.
   */
  public Object[][] getAdditionalColumnsByRowNumOverride() {
    return (Object[][]) SessionCache.getSessionVariable(sourceClass, "additionalColumnsByRowNum",
        null);
  }

  /**
   * This method returns the boolean array corresponding to the additional
   * column to true if any of the constituent columns are part of the visible
   * columns in the passed SelectionCriteria object.
   * 
   * @param sc
   *          the selection criteria from which the visible columns are
   *          obtained.
   * @return the boolean array with true at the position index denoted by the
   *         i-th additional column for which some constituent column is part of
   *         the visible columns in the sc. This is needed in inner joins where
   *         the some inner tables would be joined only if columns are
   *         specified.
   */
  public boolean[] getVisibleAdditionalColumns(SelectionCriteria sc, IDynamicSqlHelper dynamicSqlHelper) {
    ArrayList<Integer> visible = sc.getVisibleColumns();
    // The visible column list from the criteria is changed in place, so the duplicates also stay
    // removed for later users of the same object.
    removeDuplicateColumns(visible);
    boolean[] result = new boolean[dynamicSqlHelper.getAdditionalColumnsByRowNumOverride().length];
    for (int i = 0; i < dynamicSqlHelper.getAdditionalColumnsByRowNumOverride().length; i++) {
      for (int j = 0; j < dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i].length - 1; j++) {
        // All entries but the last are column ids and must be Integer; the last one is the column
        // text.
        Integer columnIndex = (Integer) dynamicSqlHelper.getAdditionalColumnsByRowNumOverride()[i][j];
        if (visible.contains(columnIndex)) {
          result[i] = true;
        }
      }
    }
    return result;
  }

  /**
   * Removes the duplicates of a visible column from the visible columns.
   * 
   * @param visibleColumns
   */
  protected void removeDuplicateColumns(ArrayList<Integer> visibleColumns) {
    // Without any duplicate configuration the list is left unchanged.
    if (getDuplicateColumnsByRowNumOverride() == null || getDuplicateColumnsByRowNumOverride().length == 0) {
      return;
    }
    for (int i = 0; i < getDuplicateColumnsByRowNumOverride().length; i++) {
      Integer first = getDuplicateColumnsByRowNumOverride()[i][0];
      if (visibleColumns.contains(first)) {
        for (int j = 1; j < getDuplicateColumnsByRowNumOverride()[i].length; j++) {
          // Integer.valueOf is required so that List.remove(Object) removes by value. A plain int
          // would call remove(int) and delete by position.
          visibleColumns.remove(Integer.valueOf(getDuplicateColumnsByRowNumOverride()[i][j]));
        }
      }
    }
  }

  private String injectAliasesOnColumnNames(String names, String alias) {
    return injectOnColumnNames(names, alias, true);
  }

  private String injectOnColumnNames(String names, String alias, boolean additionalAlias) {
    // A column definition may hold several expressions separated by "&&"; each becomes its own
    // aliased select item. For example, "X&&Y" with alias A3 gives "X A30,Y A31".
    String[] str = names.split("&&");
    String result = "";
    for (int i = 0; i < str.length; i++) {
      result += "," + str[i] + " " + alias + (additionalAlias ? "" + i : "");
    }
    // This drops the leading comma. split always returns at least one element, so the string is
    // never empty here.
    return result.substring(1);
  }

  private String getAlialisesForColumnName(String names, String alias, String suffix) {
    String[] str = names.split("&&");
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < str.length; i++) {
      // A column already among the fixed columns is sorted by its own name, because no alias was
      // given to it in the select list. The check is a substring test on the whole fixed-column
      // text.
      if (fixedColumnsOfSql.contains(str[i])) {
        result.append(", " + str[i] + " " + suffix);
      } else {
        result .append(", " + alias + i + " " + suffix);
      }
    }
    // This removes only the leading comma and keeps the leading space after it.
    return result.substring(1);
  }


  protected Session getSession() {
    return ServerSessionMgr.getCurrentSession();
  }

  /**
   * This method is used to set the override value for the value returned by
   * getAdditionalColumnsByRowNumOverride method. The override value will be
   * stored into session under the name "additionalColumnsByRowNum" using the
   * SessionCache.setSessionVariable method.
   * 
   * @param overrideValue -
   *          the overrideValue
   * @param sourceClass -
   *          the owner class of the delegate that is using this delegate.
   */
  public void setAdditionalColumnsByRowNumOverride(Object[][] overrideValue, Class<?> sourceClass) {
    SessionCache.setSessionVariable(sourceClass, "additionalColumnsByRowNum", overrideValue);
  }

  /**
   * This method prepares the sql for the SelectionCriteriaGroup object that has
   * been passed in. The where clauses of the contained SelectionCriteria
   * objects are each put in brackets and joined with the boolean operator of
   * the group.
   * 
   * @param scGroup
   *          the SelectionCriteriaGroup object for which the sql needs to be
   *          prepared.
   * @return the prepared sql for the group.
   */
  private String getSQLWhereForGroup(SelectionCriteriaGroup scGroup, IDynamicSqlHelper dynamicSqlHelper) {
    if (scGroup == null) {
      return null;
    }
    SelectionCriteria[] all = scGroup.getAllSelectionCriteria();
    if ((all == null) || (all.length == 0)) {
      return null;
    }

    StringBuilder result = new StringBuilder();
    boolean oneAdded = false;
    for (int i = 0; i < all.length; i++) {
      SelectionCriteria sc = all[i];
      if (sc != null) {
        String sqlWhere = getSQLWhere(sc, dynamicSqlHelper);
        if (sqlWhere != null) {
          if (oneAdded) {
            // The group's operator joins only members that produced a clause, so null or empty
            // members leave no dangling AND or OR.
            result .append(getBooleanOperator(scGroup.getBooleanOperator()));
          }
          result .append(" ( ").append(sqlWhere).append(" ) ");
          oneAdded = true;
        }
      }
    }
    if (!oneAdded) {
      // A group with no usable member returns null, the same as a single criteria with no
      // conditions, so callers can omit the WHERE clause.
      return null;
    }
    return result.toString();
  }

  public String getSQLWhere(SelectionCriteria sc, IDynamicSqlHelper dynamicSqlHelper) {
    if (sc == null) {
      return null;
    }
    if ((Object) sc instanceof SelectionCriteriaGroup) {
      return getSQLWhereForGroup((SelectionCriteriaGroup) (Object) sc, dynamicSqlHelper);
    }
    int noOfConditions = sc.getNoConditions();
    if (noOfConditions == 0) {
      return null;
    }
    String sqlWhere = " ";
    String prevSqlWhere = getOneWhereClause(0, sc, dynamicSqlHelper);
    SelectionCriteria.ConditionObject prevCond = sc.getConditions().get(0);
    String nextSqlWhere = "";
    SelectionCriteria.ConditionObject nextCond = null;
    if (noOfConditions == 1) {
      // With one condition there is nothing to pair into a BETWEEN. The leading space lets the
      // result be appended directly.
      return sqlWhere + prevSqlWhere;
    }
    for (int i = 1; i < noOfConditions; i++) {
      nextCond = sc.getConditions().get(i);
      nextSqlWhere = getBooleanOperator(sc.getBoolOperator(i)) + " " + getOneWhereClause(i, sc, dynamicSqlHelper);
      // ">=" followed by AND "<=" on the same field is turned into a BETWEEN
      if (prevCond != null && prevCond.field.equalsIgnoreCase(nextCond.field)
          && (prevCond.relOperator == 4 && nextCond.relOperator == 5)
          && (nextCond.boolOperator == 9)) {
        String field = dynamicSqlHelper.getDBColumnByProperty(nextCond.field);
        if (nextCond.field.endsWith(".code") || "code".equals(nextCond.field)) {
          field = lpad(dynamicSqlHelper.getDBColumnByProperty(nextCond.field));
        }
        // The operator before the pair is the one of condition i-1, i.e. of the ">=" half; for the
        // very first pair no leading operator is written.
        sqlWhere += (i == 1 ? "" : " " + getBooleanOperator(sc.getBoolOperator(i-1)) + " ") + field + " BETWEEN "
            + (field.startsWith("TRUNC(") && field.endsWith(")") ? "TRUNC(?) AND TRUNC(?)" : "? AND ?");
        // Clearing prevCond and prevSqlWhere stops the consumed ">=" half from being emitted again
        // on the next step or after the loop.
        prevCond = null;
        prevSqlWhere = "";
      } else {
        sqlWhere += " " + prevSqlWhere;
        prevCond = nextCond;
        prevSqlWhere = nextSqlWhere;
      }
    }
    // The last pending condition is flushed here unless it was already consumed by a BETWEEN.
    if (prevCond != null) {
      sqlWhere += " " + prevSqlWhere;
    }
    return sqlWhere;
  }

  /**
   * 9 and 10 are the only boolean operator codes. Any other value is rejected.
   */
  protected String getBooleanOperator(int operator) {
    switch (operator) {
    case 9:
      return "AND";
    case 10:
      return "OR";
    default:
      throw new IllegalArgumentException("Wrong boolean operator " + operator);
    }
  }

  private String getOneWhereClause(int index, SelectionCriteria sc, IDynamicSqlHelper dynamicSqlHelper) {
    int relOperator = sc.getRelOperator(index);
    String fieldName = sc.getField(index);
    String propertyName = dynamicSqlHelper.getDBColumnByProperty(fieldName);

    // IN / NOT IN need one placeholder per list item
    if(relOperator != 17 && relOperator != 18) {
      return getOneWhereClause(fieldName, propertyName, relOperator);
    }

    List list = (List)sc.getValue(index);
    // IN and NOT IN write one "?" per list element, which is the count doBindVariables binds. The
    // list is taken from the condition at the same index that doBindVariables uses.
    return getOneWhereClause(fieldName, propertyName, relOperator, "?", false, list.size());
  }

  public String getOneWhereClause(String fieldName, String propertyName, int relOperator) {
    return getOneWhereClause(fieldName, propertyName, relOperator, "?", false);
  }

  protected String getOneWhereClause(String fieldName, String propertyName, int relOperator, String value) {
    return getOneWhereClause(fieldName, propertyName, relOperator, value, false);
  }

  protected String getOneWhereClause(String fieldName, String propertyName, int relOperator, String value,
      boolean buildValue) {
    return getOneWhereClause(fieldName, propertyName, relOperator, value, buildValue, 1);
  }

  /**
   * This method returns the where clause for a particular condition (which is
   * the column, the relational operator and the value or place holder).
   * 
   * @param fieldName -
   *          the name of the field of the condition
   * @param propertyName -
   *          the database column of the field
   * @param relOperator -
   *          the relational operator
   * @param value -
   *          the value of the condition
   * @param buildValue -
   *          true if the value parameter is an actual value that has to be
   *          put into a quoted literal, false if it is used as given (for
   *          eg. a place holder for prepared statement).
   * @param noOfItems -
   *          the number of items in the where clauses. Normally, the value is
   *          1, but for IN clause this value is the number of items in the
   *          list.
   * @return the required where clause put together.
   */
  public String getOneWhereClause(String fieldName, String propertyName, int relOperator, String value,
      boolean buildValue, int noOfItems) {
    String relationalOperator = getRelationalOperator(relOperator);

    // case insensitive operators compare the upper cased column
    if (relOperator == 11) {
      propertyName = "UPPER(" + propertyName + ")";
      value = value.toUpperCase();
    }

    if (relOperator == 12) {
      propertyName = "UPPER(" + propertyName + ")";
      value = value.toUpperCase();
    }

    if (relOperator == 16) {
      propertyName = "UPPER(" + propertyName + ")";
      value = value.toUpperCase();
    }

    // Code fields are compared after left padding with '0' to the code length for >, >=, < and <=.
    // The bound values are padded the same way in lpadForCode, so the text comparison sorts like
    // the numbers.
    if((fieldName.endsWith(".code") || "code".equals(fieldName)) &&
       (relOperator == 3 ||
          relOperator == 4 ||
          relOperator == 6 ||
          relOperator == 5)) {
      propertyName = lpad(propertyName);
    }

    // IS NULL and IS NOT NULL have no value or placeholder.
    if (relOperator == 14 || relOperator == 13) {
      return propertyName + " " + relationalOperator;
    }

    if (relOperator == 17 || relOperator == 18) {
      StringBuffer buf = new StringBuffer();
      buf.append(" (");
      for (int i = 0; i < noOfItems; i++) {
        buf.append(value);
        buf.append(",");
      }
      String sql = buf.toString();
      // This replaces the trailing comma with the closing bracket. For example, 3 items give "
      // (?,?,?)". With 0 items the opening bracket is cut off.
      sql = sql.substring(0, sql.length() - 1) + ")";
      return propertyName + " " + relationalOperator + " " + sql;
    }

    if (buildValue) {
      if (value != null) {
        // Quotes are doubled before the value is put inside a quoted literal.
        value = value.replace("'", "''");
      }
      if (relOperator == 8 || relOperator == 11) {
        value = "'" + value + "%'";
      } else if (relOperator == 7 || relOperator == 12) {
        value = "'%" + value + "%'";
      } else if (relOperator == 15) {
        value = "'%" + value + "'";
      } else {
        value = "'" + value + "'";
      }
    }
    return propertyName + " " + relationalOperator + " " + value;
  }

  /**
   * This method returns the string corresponding to the relational operator.
   * 
   * @param index
   *          the relational Operator as an int.
   * @return the string value of the relational operator
   */
  public String getRelationalOperator(int index) {
    switch (index) {
    case 1:
      return "=";
    case 2:
      return "<>";
    case 3:
      return ">";
    case 4:
      return ">=";
    case 5:
      return "<=";
    case 6:
      return "<";
    case 7:
      return "LIKE";
    case 8:
      return "LIKE";
    case 11:
      return "LIKE";
    case 12:
      return "LIKE";
    case 13:
      return "IS NULL";
    case 14:
      return "IS NOT NULL";
    case 15:
      return "LIKE";
    case 16:
      return "LIKE";
    case 17:
      return "IN";
    case 18:
      return "NOT IN";
    default:
      throw new IllegalArgumentException("Wrong relational operator " + index);
    }
  }

  private String lpad(String value) {
    // LEFTPAD is written into the SQL as it stands, with the session code length, which defaults
    // to 10.
    return "LEFTPAD(" + value + ", " + getCodeLength() + ", '0') ";
  }

  protected void setCodeLength(int codeLength) {
    SessionCache.setSessionVariable(sourceClass, "codeLength", codeLength);
  }

  protected int getCodeLength() {
    // Falls back to 10 when no code length is set for the source class in the session.
    return SessionCache.getSessionVariable(sourceClass, "codeLength", Integer.valueOf(10)).intValue();
  }

  /**
   * This method returns the boolean array corresponding to the visible columns
   * in a selection criteria. The element for a column is true, if the column
   * is part of the visible columns in the passed SelectionCriteria object
   * after the duplicate columns have been removed.
   * 
   * @param sc
   *          the selection criteria from which the visible columns are
   *          obtained.
   * @return the boolean array with true at the position index denoted by the
   *         i-th visible column. This is needed in inner joins where
   *         the some inner tables would be joined only if columns are specified.
   */
  public boolean[] getVisibleColumns(SelectionCriteria sc, int maxCol) {
    ArrayList<Integer> visible = sc.getVisibleColumns();
    removeDuplicateColumns(visible);
    boolean[] result = new boolean[maxCol];
    Iterator<Integer> it = visible.iterator();
    while (it.hasNext()) {
      int idx = it.next().intValue();
      // Each remaining visible id must be between 0 and maxCol - 1.
      result[idx] = true;
    }
    return result;
  }

  /**
   * This method will return the integers marking the columns that may be
   * duplicated as another column for the purpose of onscreen display. They are
   * stored in the session under the name "duplicateColumnsByRowNum". If the
   * first column of an entry is visible, the other columns of the entry are
   * treated as duplicates and are not shown separately.
   *
   * @return the value of the duplicate columns.
   */
  public int[][] getDuplicateColumnsByRowNumOverride() {
    return (int[][]) SessionCache.getSessionVariable(sourceClass, "duplicateColumnsByRowNum", null);
  }

  /**
   * This method sets the parameters of the conditions for the
   * SelectionCriteria object into the PreparedStatement, starting from
   * parameter 1.
   * 
   * @param stmt
   *          the statement to which the parameters have to be set.
   * @param sc
   *          the selection criteria from which the values need to be got from.
   * @exception SQLException
   *              if something goes wrong during the execution of the SQL
   *              statement in the database
   */
  public void doBindVariables(PreparedStatement stmt, SelectionCriteria sc) throws SQLException {
    doBindVariables(1, stmt, sc);
  }

  private void doBindVariablesForGroup(int startBindingFrom, PreparedStatement stmt, SelectionCriteriaGroup scGroup)
      throws SQLException {
    if (scGroup == null) {
      return;
    }
    SelectionCriteria[] all = scGroup.getAllSelectionCriteria();
    if ((all == null) || (all.length == 0)) {
      return;
    }
    int start = startBindingFrom;
    for (int i = 0; i < all.length; i++) {
      SelectionCriteria sc = all[i];
      if (sc != null) {
        doBindVariables(start, stmt, sc);
        // Each member consumes as many parameter slots as it reports, so the next member continues
        // right after it; this has to match the placeholders emitted by getSQLWhereForGroup for
        // the same members in the same order.
        start += sc.getNoOfConditionsUsedToBindVariables();
      }
    }
    return;
  }

  /**
   * This method sets the parameters of the conditions for the
   * SelectionCriteria object into the PreparedStatement (the first parameter
   * is usually 1). Sometimes, it may be needed to start the setting process
   * from parameter other than 1. So, this method is useful in case some where
   * clause conditions are handled manually by the comprising delegate and not
   * by the engine.
   * 
   * @param stmt
   *          the statement to which the parameters have to be set.
   * @param sc
   *          the selection criteria from which the values need to be got from.
   * @param startBindingFrom
   *          the index in the parameter from where the binding needs to start
   *          from.
   * @exception SQLException
   *              if something goes wrong during the execution of the SQL
   *              statement in the database
   */
  public void doBindVariables(int startBindingFrom, PreparedStatement stmt, SelectionCriteria sc) throws SQLException {
    if (sc == null) {
      return;
    }
    if ((Object) sc instanceof SelectionCriteriaGroup) {
      doBindVariablesForGroup(startBindingFrom, stmt, (SelectionCriteriaGroup) (Object) sc);
      return;
    }
    int noOfConditions = sc.getNoConditions();
    if (noOfConditions == 0) {
      return;
    }
    for (int i = 0; i < noOfConditions; i++) {
      if (sc.getRelOperator(i) == 13 || sc.getRelOperator(i) == 14) {
        // IS NULL / IS NOT NULL have no placeholder
        startBindingFrom--;
      } else if (sc.getRelOperator(i) == 17 || sc.getRelOperator(i) == 18) {
        SelectionCriteria.ConditionObject co = sc.getConditions().get(i);
        List list = (List) co.value;
        for (int j = 0; j < list.size(); j++) {
          // Each list item gets its own consecutive placeholder starting at the slot this
          // condition would normally use; with items 2..n the later conditions shift, so the base
          // is advanced by size minus one.
          stmt.setObject(i + startBindingFrom + j, list.get(j));
        }
        // Net shift for an IN list: a list of 3 items used 3 slots where one condition normally
        // uses 1, so the base grows by 2. An empty list shrinks the base by 1, matching an IN
        // clause with no placeholder.
        startBindingFrom += list.size() - 1;
      } else {
        stmt.setObject(i + startBindingFrom, getBinding(i, sc));
      }
    }
    return;
  }

  /**
   * This method is used when the prepared statement binding (set parameter) is
   * required to be done manually. The actual value for a placeholder is handled
   * differently based on the datatype and relational operator. So, the
   * interface is meant for the comprising delegate to delegate the work for
   * getting the actual value to bind to the placeholder for the prepared
   * statements for SelectionCriteria conditions into the engine itself. This
   * method has the default implementation, which can normally be reused in
   * most cases.
   * 
   * @param index -
   *          the index of the condition in the selection criteria
   * @param sc -
   *          the selection criteria object from which the condition
   *          is looked up
   * @return the actual value to be bound to the parameter marker
   */
  public Object getBinding(int index, SelectionCriteria sc) {
    Object value = sc.getValue(index);
    String fieldName = sc.getField(index);

    // early check to see if the value is boolean
    if (value instanceof Boolean) {
      boolean bValue = ((Boolean)value).booleanValue();
      // Booleans are stored as "Y" or "N". Because this runs before the check below, a Boolean
      // value of uhfTagged then becomes 1 or 0.
      value = bValue ? "Y" : "N";
    }

    // early check to see if the uhfTagged column is set
    if ("uhfTagged".equals(fieldName) && (value instanceof String)) {
      // This field is bound as a number, 1 for "Y" and 0 for anything else.
      value = "Y".equals(value) ? 1 : 0;
    }

    switch (sc.getRelOperator(index)) {
    case 3:
      return lpadForCode(fieldName, value);
    case 4:
      return lpadForCode(fieldName, value);
    case 5:
      return lpadForCode(fieldName, value);
    case 6:
      return lpadForCode(fieldName, value);
    case 7:
      return ("%" + value.toString() + "%");
    case 8:
      return (value.toString() + "%");
    case 11:
      // The LIKE patterns here match the kind of match chosen by the operator: 7 and 12 contain, 8
      // and 11 start with, 15 ends with, and 16 is an exact match ignoring case.
      return (ABSStringUtils.getUpperValueSpecialCasing(value.toString()) + "%");
    case 12:
      return ("%" + ABSStringUtils.getUpperValueSpecialCasing(value.toString()) + "%");
    case 13:
      // These are never bound, because doBindVariables skips operators 13 and 14.
      return ("");
    case 14:
      return ("");
    case 15:
      return ("%" + value.toString());
    case 16:
      return (ABSStringUtils.getUpperValueSpecialCasing(value.toString()));
    default:
      return (value);
    }
  }

  protected Object lpadForCode(String fieldName, Object value) {
    if(fieldName.endsWith(".code") || "code".equals(fieldName)) {
      // For example, "42" padded to the default length of 10 becomes "0000000042", the same as the
      // LEFTPAD applied to the column.
      return ABSStringUtils.LeftPad(value.toString(), getCodeLength(), '0');
    }
    return value;
  }

}
