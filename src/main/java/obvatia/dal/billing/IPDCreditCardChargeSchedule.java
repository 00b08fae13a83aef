/*
 * Declares persistence operations for CreditCardChargeSchedule. It adds link operations that tie a
 * schedule ID to either a customer or a contract component, and lookups and existence checks per
 * customer or per contract. It also declares two queries that take a customer: one lists customers
 * and one gives a next payment date. Every added method reports failure through
 * ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.ContractComponentCCChargeSch;
import obvatia.bl.billing.CreditCardChargeSchedule;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDCreditCardChargeSchedule extends IPersistenceDelegate<CreditCardChargeSchedule>
{
  /**
   * Takes a whole schedule object and returns its long ID; callers can pass that ID to the link
   * methods below.
   */
  long getCreditCardChargeScheduleID(CreditCardChargeSchedule CreditCardChargeSchedule)
      throws ServerArchipelException;

  /**
   * Both link kinds have a create method and a store method with the same (ownerID, scheduleID)
   * parameters.
   */
  void createCustomerCCChargeScheduleLink(long customerID, long creditCardChargeScheduleID)
      throws ServerArchipelException;

  void createContractComponentCCChargeSchLink(long contractComponentID, long creditCardChargeScheduleID)
      throws ServerArchipelException;

  void storeCustomerCCChargeScheduleLink(long customerID, long creditCardChargeScheduleID)
    throws ServerArchipelException;

  void storeContractComponentCCChargeSchLink(long contractComponentID, long creditCardChargeScheduleID)
    throws ServerArchipelException;

  CreditCardChargeSchedule getCustomerCCChargeSchedule(long customerID)
      throws ServerArchipelException;

  CreditCardChargeSchedule getContractCCChargeSchedule(long contractID)
      throws ServerArchipelException;

  boolean existsCustomerCCChargeSchedule(long customerID)
      throws ServerArchipelException;

  boolean existsContractCCCChargeSchedule(long contractID)
      throws ServerArchipelException;

  /**
   * Takes no arguments, so the caller cannot pass in any date or plant to select on.
   */
  List<Customer> getCustomerListScheduledForCurrentDateAndPlant()
      throws ServerArchipelException;

  Date getNextCreditCardPaymentDate(long customerID)
      throws ServerArchipelException;

  void deleteCustomerCCChargeScheduleLink(long customerID)
    throws ServerArchipelException;

  /**
   * Unlike the customer variant above, which takes only a customer ID, this one takes the whole
   * ContractComponentCCChargeSch link object.
   */
  void deleteContractComponentCCChargeSchLink(ContractComponentCCChargeSch contractCCCS)
      throws ServerArchipelException;
}
