/*
 * Declares persistence for CustomerGarmentDispenser records. They are addressed by customer ID,
 * interface type and sequence number together, by customer and interface type, or by a single
 * cgdId. The lists from getLinkedInterfaceTypeForCustomer and getLinkedSeqNumbersForCustomer let a
 * caller walk a customer's three-part keys and pass each one to load or remove.
 * removeAllCGDForCustomer takes only the customer ID. Every method declares
 * ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDCustomerGarmentDispenser extends IPersistenceDelegate<CustomerGarmentDispenser> {

  /**
   * Needs all three key parts. getAllDispensersForCustomer is the variant that leaves out the
   * sequence number and returns a List.
   */
  public CustomerGarmentDispenser load(long customerId, int interfaceType, int sequenceNumber) throws
      ServerArchipelException;

  /**
   * Returns the customers of the plant with a dispenser of the interface type and sequence number.
   */
  public ArrayList<Customer> getCustomersToExport(long plantID, int interfaceType, int sequenceNumber) throws
      ServerArchipelException;

  public boolean existsGarmentDispenserForCustomer(long customerId) throws ServerArchipelException;

  public boolean isRelatedPoolCustomerGarmentDispenser(long customerId, int interfaceType, int sequenceNumber) throws
      ServerArchipelException;

  public boolean isGeneralPoolCustomerGarmentDispenser(long customerId, int interfaceType, int sequenceNumber) throws
      ServerArchipelException;

  public boolean existsCGDForCustomer(long customerId, int interfaceType) throws ServerArchipelException;

  /**
   * Returns an int, not a boolean like the other has, is and exists checks here.
   */
  public int hasCGDInterfaceWalkNCloset(long customerId) throws ServerArchipelException;

  /**
   * This method and the next take a single cgdId instead of the three-part key, and both return
   * concrete ArrayLists.
   */
  public ArrayList<Department> getDepartmentsNotExported(long cgdId) throws ServerArchipelException;

  public ArrayList<DistributionPoint> getDistributionPointsNotExported(long cgdId) throws ServerArchipelException;

  public boolean isNoRegularOutscan(long customerId) throws ServerArchipelException;

  public boolean isNoRegularOutscanPool(long customerId, long distPoolId) throws ServerArchipelException;

  public boolean isGarmentDispenserForPoolDefined(long poolId) throws ServerArchipelException;

  public ArrayList<Customer> getCustomersForImportingGarmentDispenser(int interfaceType, long customerId) throws
      ServerArchipelException;

  public List<CustomerGarmentDispenser> getAllDispensersForCustomer(long customerId, int interfaceType) throws
      ServerArchipelException;

  public void remove(long customerId, int interfaceType, int sequenceNumber) throws ServerArchipelException;

  /**
   * Returns boxed Integer interface types, and each one can be passed with the customer ID to
   * getLinkedSeqNumbersForCustomer below.
   */
  public List<Integer> getLinkedInterfaceTypeForCustomer(long customerId) throws ServerArchipelException;

  public List<Integer> getLinkedSeqNumbersForCustomer(long customerId, int interfaceType) throws
      ServerArchipelException;

  public void removeAllCGDForCustomer(long customerId) throws ServerArchipelException;
}
