/*
 * Loads soil tickets by ID and sorts them by route and stop. It writes each ticket as a quoted,
 * comma-separated line into a temporary file in the plant's print jobs folder, repeating the line
 * once per copy. The copy count comes either from the ticket itself or from the matching route
 * stop, depending on the SPLITSOILTICKETS setting. After writing, the file is closed and renamed
 * from .~~~ to .TXT. If any line was written, the file is handed to the printing engine together
 * with the PRINTBATCHPATH setting. getLine builds each line, formatString cleans its text fields,
 * and ComparatorSoilTickets fixes the order.
 */
package obvatia.bl.billing;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.customer.Day;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.billing.IPDRouteControl;
import obvatia.dal.billing.IPDSoilTicket;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDDay;
import obvatia.dal.delivery.IPDRoute;
import obvatia.dal.delivery.IPDRouteStop;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSFileUtils;
import obvatia.util.ABSFolders;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProcessCancelledException;
import obvatia.util.ProxyCallbackProgressListenerWithLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.springframework.stereotype.Service;

/**
 * <b>This process prints to a text file the Soil Tickets related to the
 * SoilTicketIDArrayList that is passed.</b> Each Soil Ticket is written as one
 * comma separated line, repeated according to the indicated number of bags.
 */
@Service public class PrintSoilTicketToTextFileHUE implements MethodObject {

	private static final String SP = " ";
	/** Carriage Return + Line Feed */
	public static final String CRLF = "\r\n";
	/** Carriage Return */
	public static final String CR = "\r";
	/** Line Feed */
	public static final String LF = "\n";
	private static final String BLANK = " ";
	private final static String SEPARATOR = ",";
	private final static char QUOTE = '"';
	/**
	 * SimpleDateFormat is not thread-safe. This instance field is shared by every call on this
	 * service bean, so it is used under its own lock.
	 */
	private final SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
	/**
	 * Data access objects used by printSoilTicket to load the ticket, its route control, route,
	 * route stop and customer, and the week day.
	 */
	private IPDSoilTicket pdSoilTicket;
	private IPDDay pdDay;
	private IPDRouteControl pdRouteControl;
	private IPDRoute pdRoute;
	private IPDRouteStop pdRouteStop;
	private IPDCustomer pdCustomer;

	public PrintSoilTicketToTextFileHUE() {
	}

	/**
	 * @param soilTicketIDList the SoilTicketIDArrayList.
	 * @throws ServerArchipelException
	 */
	public void printSoilTicket(final CallbackObject pl, final ArrayList soilTicketIDList, final String dialogCode)
			throws ServerArchipelException {
		String ws = null;
		// Base name. getReportFileNameTemp adds the workstation code, and the rename step further
		// down replaces .~~~ in the returned name with .TXT.
		String fileName = "SOILTICKET";

		// Without a workstation, the file name uses "localhost". The printAsciiFile call further
		// down uses the same value.
		if (getCurrentWorkstation() == null) {
			ws = "localhost";
		} else {
			ws = getCurrentWorkstation().getCode();
		}

		fileName = ABSFileUtils.getReportFileNameTemp(fileName, ws);
		ProxyCallbackProgressListenerWithLogger proxyPL = null;
		// Without a callback no progress is reported; every use of proxyPL below is guarded by a
		// null check.
		if (pl != null) {
			proxyPL = new ProxyCallbackProgressListenerWithLogger(pl, dialogCode, fileName, ServerSessionMgr.getCurrentSession(),
					true);
		}

		if (proxyPL != null) {
			proxyPL.startProcess();
		}

		int chset = 0;
		try {
			chset = getIntSettingValue("EXPORTCHARSET");
		}catch (Exception ex) {
			/* invalid system setting EXPORTCHARSET -> set the chset = 0 to force the use of default charset*/
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting system setting EXPORTCHARSET");
			chset = 0;
		}
		// Zero selects the default charset. Charset.forName throws if the mapped name is unknown,
		// and since this sits outside the try, that happens before any file is opened.
		String charsetName = ABSStringUtils.getCharsetForSystemSetting(chset);
		Charset asciiCharset = Charset.forName(charsetName);
		
		boolean splitSoilTickets = getBooleanSettingValue("SPLITSOILTICKETS");

		// Stays null when the setting can't be read, and printing still goes ahead with that null.
		String printBatchPath = null;
		try {
			printBatchPath = getStringSettingValue("PRINTBATCHPATH");
		} catch (Exception ex) {
			ExceptionHandlerServer.handleWithLogOnly(ex, "Error getting system setting PRINTBATCHPATH");
		}

		int reportsPrinted = 0;
		File dir = new File(ABSFolders.getInstance().getPrintJobsFolder(getCurrentPlant().getCode()));
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		ArrayList soilTicketList = null;
		try {
			long soilTicketID;

			File file = new File(dir, fileName);
			// Passing false overwrites any existing file of the same name instead of appending to
			// it.
			fos = new FileOutputStream(file.getAbsolutePath(), false);
			osw = new OutputStreamWriter(fos, asciiCharset);
			soilTicketList = new ArrayList();
			for (int i = 0; i < soilTicketIDList.size(); i++) {
				soilTicketID = ((Long) soilTicketIDList.get(i)).longValue();

				// IDs of zero or below are skipped without a message and count toward neither the
				// bar nor the total.
				if ((soilTicketID > 0L)) {
					final SoilTicket st = new SoilTicket(soilTicketID);
					try {
						pdSoilTicket.load(st);
					} catch (NoDataFoundException e) {
						// A missing ticket is logged and rethrown. That aborts the whole run
						// through the general catch below, before any line is written.
						ExceptionHandlerServer.addToLogOnly("Soil Ticket "+soilTicketID+" Not Found");
						throw e;
					} 

					if (st.getRouteControl()!=null) {
						// Loads route control, route and customer details so that sorting and
						// getLine can read route numbers and customer names.
						pdRouteControl.loadInfo(st.getRouteControl());
						pdRoute.loadInfo(st.getRouteControl().getRoute());
					}
					if (st.getCustomer()!=null) {
						pdCustomer.loadInfo(st.getCustomer());
					}
					soilTicketList.add(st);
				}
			}

			if (proxyPL != null) {
				proxyPL.setNoOfUnitsBar(soilTicketList.size());
			}

			// Sorting runs only after every ticket has loaded, and the bar size above counts only
			// the tickets that were kept.
			Collections.sort(soilTicketList, new ComparatorSoilTickets());
			// cou counts every sorted ticket, including those skipped with zero copies, and is the
			// value the total message reports. reportsPrinted counts the lines actually written.
			int cou = 0;
			for (int reportNo = 0; reportNo < soilTicketList.size(); reportNo++) {
				final SoilTicket st = (SoilTicket) soilTicketList.get(reportNo);
				cou++;

				int numberOfSoilTickets = 0;
				if (proxyPL != null) {
					proxyPL.setMessage("Printing Soil Ticket: " + ABSStringUtils.LeftPad(String.valueOf(st.getSoilTicketNumber()), 12,  ' '));
				}

				// In split mode the ticket's own copy count is used. Otherwise the count comes
				// from the route stop found by customer, route and stop number.
				if (splitSoilTickets) {
					numberOfSoilTickets = pdSoilTicket.getNoOfCopiesToPrint(st.getID());
				} else {
					RouteStop rs = null;

					if (st.getRouteControl()!=null && st.getCustomer()!=null) {
						long routeStopID = 0;
						try {
							// A missing route stop falls back to one copy. When the ticket has no
							// route control or no customer, no lookup is made and the count stays
							// 0, so the ticket is skipped.
							routeStopID = HelperService.getIDByCode("ROUTESTOP", "ROUTESTOP_ID", new Object[] {"CUSTOMER_ID",Long.valueOf(st.getCustomer().getID()), "ROUTE_ID",Long.valueOf(st.getRouteControl().getRoute().getID()), "STOPNUMBER",Integer.valueOf(st.getRouteStopNumber())});
							
							rs = new RouteStop(routeStopID);
							pdRouteStop.loadInfo(rs);
							numberOfSoilTickets = rs.getSoilTickets();
						} catch (ExhaustedResultSetException ers){
							numberOfSoilTickets = 1;
						}
					}
				}

				// Skipped tickets still advance the bar, so it reaches its full count.
				if (numberOfSoilTickets == 0) {
					if (proxyPL != null) {
						proxyPL.incrementBar();
					}
					continue;
				}

				String day_desc = "";
				// The day name is the description of the invoice date's weekday in the plant
				// language. It stays empty when the plant has no language or the day has no
				// description in it.
				final Day d = new Day(ABSDateUtils.getABSDayOfWeek(st.getInvoiceDate()));
				pdDay.loadInfo(d);
				if (getCurrentPlant().getLanguage()!=null && d.getDescription(getCurrentPlant().getLanguage())!=null) {
					day_desc = d.getDescription(getCurrentPlant().getLanguage()).getDescription();
				}

				String line = "";

				int soilTicketNoBag = 0;
				if (numberOfSoilTickets > 0) {
					// One line is built and written once per copy, so all copies are identical.
					// copyNr carries the total count, not the copy index: 3 copies give three
					// lines, each with "3" in that field.
					line = getLine(st, numberOfSoilTickets, day_desc);
					for (soilTicketNoBag = 1; soilTicketNoBag <= numberOfSoilTickets; soilTicketNoBag++) {
						osw.write(line);
						reportsPrinted++;
					}
				}

				if (proxyPL != null) {
					proxyPL.incrementBar();
				}
			}
			
			// Closing here flushes the writer before the rename, and setting the fields to null
			// keeps finally from closing them a second time.
			if (osw != null) {
				osw.close();
				osw = null;
			}
			if (fos != null) {
				fos.close();
				fos = null;
			}

			if (proxyPL != null) {
				String msgTotal = "Total Soil Tickets printed: " + ABSStringUtils.LeftPad(String.valueOf(cou), 12,  ' ');
				proxyPL.setMessage(msgTotal);
			}
			
			// A name ending in .~~~ becomes the same name ending in .TXT; this new name is the one
			// passed to printAsciiFile.
			fileName = fileName.replace(".~~~", ".TXT");
			File fdest = new File(dir, fileName);
			
			/* We need to change file name only after all data has been written in file */
			file.renameTo(fdest);

			// With no lines written, the empty .TXT file is left in place and nothing is sent to
			// print.
			if (reportsPrinted > 0) {
				PrintingEngineManager.printAsciiFile(ExceptionHandlerServer.getErrorLog(), printBatchPath, ws, "SOILTICKET", fileName, getCurrentPlant().getCode());
			}
		} catch (ProcessCancelledException pce) {
			// A cancellation is logged only and does not set an error message on the progress
			// display.
			ExceptionHandlerServer.handleWithLogOnly(pce, "Printing of Soil Tickets has been canceled by the user!");
		} catch (Exception ex) {
			if (proxyPL != null) {
				proxyPL.setErrorMessage("Error " + ex.getMessage());
			}

			ExceptionHandlerServer.handle(ex);
		} finally {
			// The streams are still open here only when an exception skipped the close above.
			try {
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception logex) {
				ExceptionHandlerServer.handle(logex);
			}
			if (proxyPL != null) {
				proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
			}
		}
	}

	/**
	 * @param str
	 * @return
	 */
	private String formatString(final String str) {
		// Null becomes empty. Trimming happens before quotes turn into spaces and commas are
		// removed, so the text "Acme, Inc" with its quotes becomes Acme Inc with one space before
		// and one after.
		String hlp = str;
		if (hlp == null) {
			hlp = "";
		}
		hlp = hlp.trim();
		hlp = hlp.replace(QUOTE, ' ');
		hlp = hlp.replace(",", "");
		return hlp;
	}

	/**
	 * @param st
	 * @param copyNr
	 * @return
	 */
	private String getLine(SoilTicket st, final int copyNr, String day_desc) {
		// Builds eight fields in a fixed order: customer number, legal name, zero-padded ticket
		// number, stop number, route number, copy count, day name and invoice date, followed by
		// CRLF. A missing customer, name or route leaves that field empty and unquoted, but its
		// separator is still written, so every line has eight fields.
		String returnValue = "";
		if (st.getCustomer()!=null) {
			returnValue += (QUOTE + String.valueOf(st.getCustomer().getNumber()) + QUOTE);
		}
		returnValue += SEPARATOR;
		if (st.getCustomer()!=null && st.getCustomer().getLegalName() != null) {
			returnValue += (QUOTE + formatString(st.getCustomer().getLegalName()) + QUOTE);
		}
		returnValue += SEPARATOR;
		// Padded with zeros to 12 characters; for example, 4711 becomes 000000004711.
		returnValue += (QUOTE + ABSStringUtils.LeftPad(String.valueOf(st.getSoilTicketNumber()), 12,  '0') + QUOTE);
		returnValue += SEPARATOR;
		returnValue += (QUOTE + String.valueOf(st.getRouteStopNumber()) + QUOTE);
		returnValue += SEPARATOR;
		if (st.getRouteControl()!=null && st.getRouteControl().getRoute()!=null) {
			returnValue += (QUOTE + String.valueOf(st.getRouteControl().getRoute().getRouteNumber()) + QUOTE);
		}
		returnValue += SEPARATOR;
		returnValue += (QUOTE + String.valueOf(copyNr) + QUOTE);
		returnValue += SEPARATOR;
		returnValue += (QUOTE + formatString(day_desc) + QUOTE);//Day Name
		returnValue += SEPARATOR;
		// fmt is shared by every call on this bean, so formatting holds its lock. The date comes
		// out as two-digit month, two-digit day and four-digit year, separated by slashes.
		synchronized (fmt) {
			returnValue += (QUOTE + fmt.format(st.getInvoiceDate()) + QUOTE);
		}
		returnValue += CRLF;
		return returnValue;
	}

	/**
	 * Orders by route number ascending, with a missing route counted as -1 and so placed first.
	 * Ties go by stop number descending, then by ticket number descending. For example, route 2
	 * stop 5 sorts before route 2 stop 3, and both sort after a ticket with no route.
	 */
	private static class ComparatorSoilTickets implements Comparator {
		public ComparatorSoilTickets() {
		}

		@Override
		public int compare(final Object obj1, final Object obj2) {
			SoilTicket st1 = (SoilTicket) obj1;
			SoilTicket st2 = (SoilTicket) obj2;
			int i1;
			int i2;

			// Route Number
			i1 = -1;
			i2 = -1;
			if (st1.getRouteControl()!=null && st1.getRouteControl().getRoute()!=null) {
				i1 = st1.getRouteControl().getRoute().getRouteNumber();
			}
			if (st2.getRouteControl()!=null && st2.getRouteControl().getRoute()!=null) {
				i2 = st2.getRouteControl().getRoute().getRouteNumber();
			}
			if (i1 != i2) {
				if (i1 < i2) {
					return -1;
				} else {
					return 1;
				}
			}

			// Route Stop
			i1 = st1.getRouteStopNumber();
			i2 = st2.getRouteStopNumber();
			if (i1 != i2) {
				if (i1 > i2) {
					return -1;
				} else {
					return 1;
				}
			}

			// Soil Ticket Number
			if (st1.getSoilTicketNumber() == st2.getSoilTicketNumber()) {
				return 0;
			} else {
				if (st1.getSoilTicketNumber() > st2.getSoilTicketNumber()) {
					return -1;
				} else {
					return 1;
				}
			}
		}
	}
}
