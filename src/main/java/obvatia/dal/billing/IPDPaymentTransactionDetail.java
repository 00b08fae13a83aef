/*
 * Child persistence delegate for PaymentTransactionDetail, with only the inherited operations.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.PaymentTransactionDetail;
import obvatia.dal.IPDPOChild;

public interface IPDPaymentTransactionDetail extends IPDPOChild<PaymentTransactionDetail>
{
}
