package obvatia.bl.applicationaccess;

import obvatia.bl.Main;
import obvatia.bl.MethodObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.plant.Plant;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDGenericInvoiceHeaderForExport;
import obvatia.dal.billing.IPDInvoiceAppendix;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SendReportsFromServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The plant process that hands the PDFs of the documents of the plant (invoices and their
 * appendices; delivery notes and weighing tickets as the delegates export them) to the outside
 * document archive: each PDF goes into the archive folder the setting PDFARCHIVEPATH names, with a
 * line in the index file of the run that the archive reads (document type; number; date; file).
 */
@Service
@Scope("prototype")
public class ProcessSaperionPDFArchiving implements MethodObject {

	private static final String SETTING_ARCHIVE_FOLDER = "PDFARCHIVEPATH";

	/**
	 * Whole seconds; used for the index file name and for the date column of its lines.
	 */
	private static final DateTimeFormatter RUN_STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

	private IPDGenericInvoiceHeaderForExport pdGenericInvoiceHeaderForExport;

	private IPDInvoiceAppendix pdInvoiceAppendix;

	/**
	 * Set by initialize; archive refuses to run while this is null.
	 */
	private File archiveFolder;

	private File indexFile;

	/**
	 * Counts every document archived in the run: invoices, and what the appendix export passes
	 * back through archive. initialize resets it.
	 */
	private int archived;

	/**
	 * Archives the invoices and invoice appendices of the plant of the process that are not yet
	 * archived; the log of the run tells how many documents went to the archive.
	 */
	@AbsTransactional(doCommit = true)
	public void run(PlantProcess plantProcess) throws Exception {
		ScheduledProcessLogFile log = new ScheduledProcessLogFile(plantProcess, null);
		try {
			Plant plant = plantProcess.getPlant();
			// Fails before any export when PDFARCHIVEPATH is blank or the folder cannot be made.
			initialize(getStringSettingValue(plant, SETTING_ARCHIVE_FOLDER));
			SendReportsFromServer sendReports = Main.getBean(SendReportsFromServer.class);
			sendReports.initialize(archiveFolder.getPath(), 1);
			// Checked before exporting, so an unreachable report server stops the run with nothing
			// archived.
			if (!sendReports.testConnection()) {
				throw new ServerArchipelException("The report server cannot be reached");
			}
			ArrayList<InvoiceHeader> invoices = pdGenericInvoiceHeaderForExport.exportToSaperionPDFArchiving(sendReports, plant);
			// A null result counts as no invoices.
			for (InvoiceHeader invoice : invoices != null ? invoices : new ArrayList<InvoiceHeader>()) {
				// Expects each invoice PDF at <archive folder>/<invoiceNumber>.pdf; archive
				// renames it INVOICE_<invoiceNumber>.pdf.
				archive("INVOICE", String.valueOf(invoice.getInvoiceNumber()), new File(archiveFolder, invoice.getInvoiceNumber() + ".pdf").getPath());
			}
			log.addMessageLinePlusNewLine("Invoices archived: " + (invoices != null ? invoices.size() : 0));
			// Passes this bean so the appendix export archives through archive and adds to the
			// same count and index file.
			pdInvoiceAppendix.exportToSaperionPDFArchiving(sendReports, plant, this);
			log.addMessageLinePlusNewLine("Documents archived into " + archiveFolder + ": " + archived);
		} catch (Exception ex) {
			// Logged at level 3 and rethrown, so the caller still sees the failure.
			log.addMessageLinePlusNewLine("Archiving stopped: " + ex.getMessage(), 3);
			throw ex;
		} finally {
			// Runs on success and on failure; a failing end is only logged, so it cannot replace
			// the exception of the run.
			try {
				log.end();
			} catch (ServerArchipelException ex) {
				ExceptionHandlerServer.handleWithLogOnly(ex, "");
			}
		}
	}

	/**
	 * Makes the process archive into the folder (created when missing), with a new index file.
	 */
	public void initialize(String folder) throws ServerArchipelException {
		if (folder == null || folder.trim().isEmpty()) {
			throw new ServerArchipelException("The system setting " + SETTING_ARCHIVE_FOLDER + " names no archive folder");
		}
		// The name is trimmed; mkdirs also creates missing parent folders.
		File dir = new File(folder.trim());
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new ServerArchipelException("The archive folder " + dir + " cannot be created");
		}
		archiveFolder = dir;
		// A new index file name on each call, index_<yyyyMMddHHmmss>.txt.
		indexFile = new File(dir, "index_" + LocalDateTime.now().format(RUN_STAMP) + ".txt");
		// The count restarts at 0 with each initialize.
		archived = 0;
	}

	/**
	 * Moves the PDF the report server wrote into the archive folder as
	 * &lt;documentType&gt;_&lt;documentNumber&gt;.pdf (replacing an older one) and adds it to the
	 * index file.
	 *
	 * @return the archived file
	 */
	public synchronized File archive(String documentType, String documentNumber, String pdfPath) throws ServerArchipelException {
		// initialize must come first. The method is synchronized so that concurrent callbacks
		// neither interleave index lines nor lose counts.
		if (archiveFolder == null) {
			throw new ServerArchipelException("The archiving is not initialized");
		}
		File source = new File(pdfPath);
		// E.g. INVOICE and "A/12 3" give INVOICE_A_12_3.pdf; each run of characters a file name
		// cannot hold becomes one '_'.
		File target = new File(archiveFolder, (documentType + "_" + documentNumber).replaceAll("[\\\\/:*?\"<>|\\s]+", "_") + ".pdf");
		try {
			// Compares canonical paths, so a PDF already stored under the target name is not moved
			// onto itself.
			if (!source.getCanonicalFile().equals(target.getCanonicalFile())) {
				Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			String line = documentType + ";" + documentNumber + ";" + LocalDateTime.now().format(RUN_STAMP) + ";" + target.getName() + System.lineSeparator();
			// The first archived document creates the index file, so a run that archives nothing
			// leaves no index file.
			Files.write(indexFile.toPath(), line.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException ex) {
			throw new ServerArchipelException("The PDF " + pdfPath + " cannot be archived", ex);
		}
		// Counted only after both the move and the index line succeeded.
		archived++;
		return target;
	}
}
