/*
 * Clears unique item flags linked to lost items and then updates the lost items history as a
 * scheduled process. Each flag returned by getUniqueItemFlagsToRemoveForLostItems is removed and
 * logged with its key and ID. After that, the history update runs and the number of rows it
 * returns is logged.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.bl.scan.UniqueItemFlag;
import obvatia.dal.garment.mua.IPDLostItemsHistory;
import obvatia.dal.garment.mua.PDMyUniformAssistant;
import obvatia.dal.scan.IPDUniqueItemFlag;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;

import java.text.MessageFormat;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ProcessCleanUpLostItemsFlags implements MethodObject, IScheduledProcessProcessor
{
  private IPDLostItemsHistory pdLostItemsHistory;

  private PDMyUniformAssistant pdMyUniformAssistant;

  private IPDUniqueItemFlag pdUniqueItemFlag;

  public ProcessCleanUpLostItemsFlags()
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
    // Messages are taken from the bundle for the current locale.
    ABSResourceBundle res = ABSResourceBundle.getBundle("ProcessCleanUpLostItemsFlags_Res", getCurrentLocale());
    Map<String, UniqueItemFlag> uniqueItemFlagsToRemove = pdMyUniformAssistant.getUniqueItemFlagsToRemoveForLostItems();
    for (Map.Entry<String, UniqueItemFlag> entry : uniqueItemFlagsToRemove.entrySet())
    {
      pdUniqueItemFlag.remove(entry.getValue());
      // The flag ID is converted to a string so that MessageFormat prints it as-is, without the
      // locale digit grouping it would apply to a number, e.g. 12345 rather than "12,345".
      processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgRemoveUniqueItemFlagFor"), String.valueOf(entry.getKey()), String.valueOf(entry.getValue().getID())), 1);
    }

    // The update runs even when there were no flags to remove.
    int lostitemsUpdated = pdLostItemsHistory.updateLostItemsReportedMoreThanAWeekAgoAsNotFound();
    // The count is passed as an int, so MessageFormat formats it with locale grouping, e.g. 1200
    // becomes "1,200" in an English locale.
    processingLog.addMessageLinePlusNewLine(MessageFormat.format(res.getString("msgNumberOfLostItemsUpdated"), lostitemsUpdated), 1);

  }

}
