/*
 * Declares the persistence contract for invoice line types on top of the generic delegate for
 * InvoiceLineType. It adds lookups by int type code, by long record id, by customer, by plant and
 * by tax group. Results come back as single domain objects, raw ArrayLists, a typed list or a map
 * keyed by Integer, and every method declares ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDInvoiceLineType extends IPersistenceDelegate<InvoiceLineType>
{
  public InvoiceLineType getInvoiceLineTypeForType(int type) throws ServerArchipelException;
  /**
   * Overload of the lookup by int type code that adds a boolean copy flag.
   */
  public InvoiceLineType getInvoiceLineTypeForType(int type, boolean copy) throws ServerArchipelException;
   
  public TurnoverGroup getTurnoverGroupOfInvoiceLineType(int invoiceLineType) throws ServerArchipelException;
  public ArrayList getAllInvoiceLineTypeChild(SelectionCriteria filter) throws ServerArchipelException;
  public long getNoOfCustGDefTaxChangedForInvoiceLineType(long taxGroupId,long customerId) throws ServerArchipelException;
  public ArrayList getCustomerInvLineTypeTaxTurnoverDef(long customerId,long taxGroupId) throws ServerArchipelException;
  /**
   * Subtypes are selected by the type, the int range fromSubtype to toSubtype and a separate
   * SelectionCriteria, and the returned map is keyed by Integer.
   */
  public Map<Integer,InvoiceLineSubType> getDescriptionForInvoiceLineSubtypeBasedOnTypes(int type,int fromSubtype,int toSubtype, SelectionCriteria invoiceLineSubtypeSelectionCriteria)throws ServerArchipelException;
  public ArrayList getInvLineTypeSpecialCharges(int plantLinkId) throws ServerArchipelException;
  public List<InvoiceLineSubType> getInvoiceLineSubtypePerType(long invLineTypeId) throws ServerArchipelException;
  public TaxGroup getDefaultMiscTaxGroup(long typeId) throws ServerArchipelException;
  public ArrayList getAllInvoiceLineTypeChildPerPlant(SelectionCriteria filter,long plantId,Date fromDate,Date toDate,long ilsId) throws ServerArchipelException;
  public ArrayList getAllInvoiceLineTypeChild(SelectionCriteria filter, long customerId) throws ServerArchipelException;
  public String getDescriptionByType(int lineType,long languageID) throws ServerArchipelException;
  public int getTaxType(long invoiceLineTypeId) throws ServerArchipelException;

  /**
   * The only method here that takes a JDBC Connection from the caller; it goes from a long record
   * id to an int type code.
   */
  public int getTypeForInvoiceLineTypeId(Connection m_Conn, long invoiceLineTypeId) throws ServerArchipelException;
}
