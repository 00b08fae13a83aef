/*
 * Persistence delegate for remit batches keyed by plant, business unit, batch number, pay date and
 * payment type. It covers finding or creating a batch, closing batches, and keeping a batch's
 * stored total amount up to date.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RemitBatch;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTODouble;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

public interface IPDRemitBatch extends IPersistenceDelegate<RemitBatch>
{
  public RemitBatch findRemitBatchOrCreateNewOne(long plantId, BusinessUnit bu) throws ServerArchipelException;
  /**
   * Returns void and takes the batch to work on, so whatever it finds can only reach the caller
   * through the passed RemitBatch.
   */
  public void getMinRouteForRemitBatch(RemitBatch remitBatchForUpdateMinRoute) throws ServerArchipelException;
  public RemitBatch findRemitBatch(long batchNumber, long businessUnitId) throws ServerArchipelException;
  public boolean isBuDefinedInBusinessUnitsPerUserGroupForCurrentUser(long userProfileId, long currentBusinessUnit) throws ServerArchipelException;
  public double getTotalAmountOfRemitBatch(long remitBatchId) throws ServerArchipelException;
  public void updateRBTotalAmount(long remitBatchId, double amount) throws ServerArchipelException;
  public void closeRemitBatch(long remitBatchId) throws ServerArchipelException;
  public RemitBatch getClosedRemitBatchForBUAndDate(long bUnitId, Date dateOfPay) throws ServerArchipelException;
  public void closeAllRemitBatchPortal() throws ServerArchipelException;
  /**
   * Takes a RemitBatch argument and also returns one, along with a business unit id, a pay date
   * and an int payment mode.
   */
  public RemitBatch loadOpenRemitBatchForBUDateAndPaymentType(RemitBatch batch, long bUnitId, Date payDate, int payMode) throws ServerArchipelException;
  /**
   * Returns its result wrapped in a DTODouble rather than as a RemitBatch.
   */
  public DTODouble getRemitBatchForWebPayment(long businessUnitId, int paymentType) throws ServerArchipelException;
  public void increaseRBTotalAmount(long remitBatchId, double amount) throws ServerArchipelException;
}
