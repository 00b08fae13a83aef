/*
 * Child persistence delegate for invoice line types per plant, checking by int type code whether a
 * type is defined and fetching its sequence as a boxed Integer.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDPlantInvoiceLineType extends IPDPOChild<PlantInvoiceLineType>
{
  public boolean isInvoiceLineTypeDefinedPerPlant(int invoiceLineType) throws ServerArchipelException;
  public  Integer getPlantInvoiceLineTypeSequence(int invoiceLineType) throws ServerArchipelException;
}
