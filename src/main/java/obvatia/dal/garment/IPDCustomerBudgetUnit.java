/*
 * Declares persistence for CustomerBudgetUnit records, with one per-customer load that also takes
 * a Language argument.
 */
package obvatia.dal.garment;

import obvatia.bl.customer.Language;
import obvatia.bl.garment.CustomerBudgetUnit;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDCustomerBudgetUnit extends IPDPOChild<CustomerBudgetUnit> {
  public ArrayList<CustomerBudgetUnit> loadAll(long customerId, Language language) throws ServerArchipelException;

}
