package obvatia.dal.billing;

import obvatia.bl.billing.CommissionDetail;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for CommissionDetail, which is handled as a child of a parent persistent
 * object.
 */
public interface IPDCommissionDetail extends IPDPOChild<CommissionDetail>
{
  /**
   * The commission role is passed as a byte, so callers must keep its codes within the byte range.
   */
  boolean existsCommissionDetail(long invoiceLineID, long employeeID, byte commissionRole) throws ServerArchipelException;
}
