/*
 * Drives PrintingEngineManager against a report server started locally for each test, with its
 * files under a temporary folder. Each test first points the manager at that server's host and
 * ports. It then exports or prints reports and checks the files the server leaves behind.
 */
package obvatia.newprintingengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import obvatia.bl.applicationaccess.Workstation;

import standin.reportserver.ReportServerStandIn;

/**
 * A report exported through PrintingEngineManager is written to its export file with the page
 * count of the report server, and a printed one arrives in its printer's folder of the report
 * server (one without a printer in the folder of the default printer).
 */
class PrintingEngineManagerTest {

	@Test
	void aReportIsExportedToItsFileAndPrintedOnItsPrinter(@TempDir Path folder) throws Exception {
		// Ports of 0 are passed at start; the ports actually used are read back through rmiPort
		// and httpPort.
		try (ReportServerStandIn reportServer = ReportServerStandIn.start("127.0.0.1", 0, 0, folder.resolve("reportserver").toFile())) {
			PrintingEngineManager manager = PrintingEngineManager.getInstance();
			manager.setReportServerName("127.0.0.1");
			manager.setReportServerRMIport(reportServer.rmiPort());
			manager.setReportServerPort(reportServer.httpPort());
			manager.connectReportServer();

			ReportEngineNew export = new ReportEngineNew("WorkOrder.rpt");
			export.setParameter("{?PARAM_WO_ID}", "42");
			export.setPdfExportPath(folder.toString());
			export.setFileNameForExport("4711");
			// The file name comes from setFileNameForExport plus the format's extension, here
			// 4711.pdf in the export path; the server's page count for it must be 1.
			assertEquals(1, manager.exportReportOnServerAndReturnPageCount(export, null, "PDF", null, 2));
			assertTrue(new String(Files.readAllBytes(folder.resolve("4711.pdf"))).startsWith("%PDF-"));

			ReportEngineNew print = new ReportEngineNew("PickOrder.rpt");
			print.setParameter("{?PARAM_WO_ID}", "42");
			print.setPrinterName("Office");
			manager.print(print);
			// The printer name picks the subfolder: printer Office means reportserver/Office, and
			// the file name starts with the report name and a dash.
			File[] printed = folder.resolve("reportserver/Office").toFile().listFiles();
			assertEquals(1, printed.length);
			assertTrue(printed[0].getName().startsWith("PickOrder.rpt-"));
		}
	}

	@Test
	void aReportWithoutPrinterIsPrintedOnTheDefaultPrinter(@TempDir Path folder) throws Exception {
		try (ReportServerStandIn reportServer = ReportServerStandIn.start("127.0.0.1", 0, 0, folder.resolve("reportserver").toFile())) {
			PrintingEngineManager manager = PrintingEngineManager.getInstance();
			manager.setReportServerName("127.0.0.1");
			manager.setReportServerPort(reportServer.httpPort());
			manager.print(new ReportEngineNew("PickOrder.rpt"));
			// No printer name was set, so the one file must be under reportserver/default.
			assertEquals(1, folder.resolve("reportserver/default").toFile().listFiles().length);
		}
	}

	@Test
	void anExportCarriesNotTheWorkstationOfAnEarlierReportURL(@TempDir Path folder) throws Exception {
		try (ReportServerStandIn reportServer = ReportServerStandIn.start("127.0.0.1", 0, 0, folder.resolve("reportserver").toFile())) {
			PrintingEngineManager manager = PrintingEngineManager.getInstance();
			manager.setReportServerName("127.0.0.1");
			manager.setReportServerPort(reportServer.httpPort());
			Workstation workstation = new Workstation();
			workstation.setCode("WS-A");
			manager.setWorkstationCode(workstation);
			// Runs before the export to leave the workstation code in the manager; the CSV written
			// next must still not contain it.
			manager.setReportURL(2, new ReportEngineNew("WorkOrder.rpt"));

			ReportEngineNew export = new ReportEngineNew("Invoice.rpt");
			export.setPdfExportPath(folder.toString());
			export.setFileNameForExport("4711");
			manager.exportReportOnServerAndReturnPageCount(export, null, "CSV", null, 2);
			assertFalse(Files.readString(folder.resolve("4711.csv")).contains("WS-A"));
		}
	}
}
