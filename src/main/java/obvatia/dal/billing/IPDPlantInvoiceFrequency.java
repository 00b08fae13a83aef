/*
 * Persistence delegate for invoice frequencies assigned to plants. It removes a plant's assignment
 * by plant, frequency id and frequency type, and it looks up a single InvoiceFrequency per plant.
 * It also returns lists by business unit, by selection criteria for combo boxes, and for the
 * current plant.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceFrequency;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDPlantInvoiceFrequency extends IPersistenceDelegate<PlantInvoiceFrequency>
{
  public void removePlantInvoiceFrequency(long plantId, long invoiceFrequencyId, int frequencyType) throws ServerArchipelException;
  public ArrayList getInvoiceFrequenciesForBDE(long businessUnitId) throws ServerArchipelException;
  public InvoiceFrequency getSmallestInvoiceFrequencyForPlant(long plantId) throws ServerArchipelException;
  /**
   * Besides the plant it takes an int frequency type, and it returns a single InvoiceFrequency.
   */
  public InvoiceFrequency getMonthlyInvoiceFrequencyForStatementGenerationProcess(long plantId, int freqType) throws ServerArchipelException;
  public ArrayList getInfoForComboBox(SelectionCriteria filter) throws ServerArchipelException;
  public boolean isDefinedInvoiceFrequencyMontlyWithCoefficient(long plantId) throws ServerArchipelException;
  /**
   * Takes no plant argument, so the caller does not pass the plant whose frequencies are listed.
   */
  public List<InvoiceFrequency> getInvoiceFrequenciesForCurrentPlant() throws ServerArchipelException;
}
