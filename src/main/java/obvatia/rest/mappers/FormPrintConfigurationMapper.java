/*
 * Maps form print configurations. The resource is flat: dialog code, printer name, report file
 * name, preview flag and number of copies. The persistent side nests the dialog inside the
 * predefined report settings and keeps a separate printer object. Reading walks these chains.
 * Writing builds new Dialogs, PredefinedReport and Printer objects that hold only the mapped
 * values, and they replace whatever the configuration held before.
 */
package obvatia.rest.mappers;

import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.FormPrintConfiguration;
import obvatia.bl.applicationaccess.PredefinedReport;
import obvatia.bl.applicationaccess.Printer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.FormPrintConfigurationResource;

import org.springframework.stereotype.Service;

@Service
public class FormPrintConfigurationMapper implements GenericMapper<FormPrintConfigurationResource, FormPrintConfiguration> {

    @Override
    public void updateResourceFromPO(FormPrintConfigurationResource formPrintConfigurationResource, FormPrintConfiguration formPrintConfiguration) throws ServerArchipelException {

        // Neither chain has a null check, so the predefined report settings, their dialogs and the
        // printer must all be present.
        formPrintConfigurationResource.setDialogCode(formPrintConfiguration.getPredefinedReportSettings().getDialogs().getCode());
        formPrintConfigurationResource.setPrinterName(formPrintConfiguration.getPrinter().getName());
        formPrintConfigurationResource.setReportName(formPrintConfiguration.getPredefinedReportSettings().getRptFileName());
        formPrintConfigurationResource.setPreview(formPrintConfiguration.isPreview());
        formPrintConfigurationResource.setNumberOfCopies(formPrintConfiguration.getNumberOfCopies());

    }

    @Override
    public void updatePOFromResource(FormPrintConfiguration formPrintConfiguration, FormPrintConfigurationResource formPrintConfigurationResource) throws ServerArchipelException {

        // Fresh objects carrying only the code and file name, so no other fields of the previous
        // settings carry over.
        Dialogs dialogs = new Dialogs();
        dialogs.setCode(formPrintConfigurationResource.getDialogCode());

        PredefinedReport predefinedReportSettings = new PredefinedReport();
        predefinedReportSettings.setDialogs(dialogs);
        predefinedReportSettings.setRptFileName(formPrintConfigurationResource.getReportName());

        // Attached only once the settings are fully built.
        formPrintConfiguration.setPredefinedReportSettings(predefinedReportSettings);

        Printer printer = new Printer();
        printer.setName(formPrintConfigurationResource.getPrinterName());

        formPrintConfiguration.setPrinter(printer);
        formPrintConfiguration.setPreview(formPrintConfigurationResource.isPreview());
        formPrintConfiguration.setNumberOfCopies(formPrintConfigurationResource.getNumberOfCopies());

    }
}
