/*
 * Runs the billing method 6 recalculation as a scheduled process by handing the plant process and
 * its processing log to pdProductGroupBM6.processScheduledRecalculation.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.dal.billing.bm6.IPDProductGroupBM6;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

@Service
public class ProcessBillingMethod6Recalculation implements MethodObject, IScheduledProcessProcessor
{
  private IPDProductGroupBM6 pdProductGroupBM6;

  public ProcessBillingMethod6Recalculation()
  {
  }

  @Override
  public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException
  {
    // No setting is read or checked, so every configuration is accepted.
    return true;
  }

  @Override
  public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException
  {
    // All work and logging happen in the data-layer call, which gets the same processing log so
    // its messages land in this run's log.
    pdProductGroupBM6.processScheduledRecalculation(plantProcess, processingLog);

  }
}
