/*
 * Runs teleservices contact import through a ContactTeleServicesProcessing bean. The bean is
 * initialised with the process and log, then teleservices data is brought in and cleaned, then
 * processed into contacts, in that fixed order. validateSettings accepts anything, including a
 * null process.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.scan.IScheduledProcessProcessor;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

@Service
public class ProcessTeleserviceImportContact implements MethodObject, IScheduledProcessProcessor {

  @Override
  public boolean validateSettings(PlantProcess plantProcess, ScheduledProcessLogFile log) throws ServerArchipelException {
    return true;
  }

  @Override
  public void execute(PlantProcess plantProcess, ScheduledProcessLogFile processingLog) throws ServerArchipelException {
    ContactTeleServicesProcessing contactProcessing = Main.getBean(ContactTeleServicesProcessing.class);
    contactProcessing.init(plantProcess, processingLog);
    contactProcessing.processBringAndCleanTeleservicesData();
    contactProcessing.processTeleserviceDataIntoContact();
  }
}
