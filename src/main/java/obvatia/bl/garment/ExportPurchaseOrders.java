/*
 * Writes selected purchase orders to a fixed-width text file in the directory set by the plant's
 * export setting, one header record per order followed by its line records, each record ending in
 * CRLF. The public export and re-export entry points both go through one private method, which
 * reads settings, opens the file, then for each order loads its data, writes records through the
 * writer helpers and, on a first export only, stamps the order with batch number, date, user and a
 * new status. Lines use either a short layout built from the purchase order line or a long
 * personalized layout that also draws on the related work order line, customer, wearer and
 * emblems. Too-long values are cut to their column width and reported through the progress
 * listener, so the export continues instead of failing.
 */
package obvatia.bl.garment;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.Address;
import obvatia.bl.customer.ContactPerson;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.Status;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.AppServerCache;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.callback.CallbackObject;
import obvatia.dal.customer.IPDAddress;
import obvatia.dal.customer.IPDContactPerson;
import obvatia.dal.customer.IPDProductListPerCustomer;
import obvatia.dal.delivery.IPDShipmentType;
import obvatia.dal.delivery.IPDStatus;
import obvatia.dal.garment.IPDFinishingCode;
import obvatia.dal.garment.IPDPurchaseOrderHeader;
import obvatia.dal.garment.IPDPurchaseOrderLine;
import obvatia.dal.garment.IPDWorkOrderLine;
import obvatia.dal.garment.IPDWorkOrderLineEmblem;
import obvatia.dal.product.IPDSupplier;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.FileEncodingWriter;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope("prototype")
public class ExportPurchaseOrders implements MethodObject {

    /**
     * Separator used in file fields and progress messages.
     */
    private static final String SPACE = " ";
    /**
     * Prefixes progress messages about a single field so they show indented under the order being
     * exported.
     */
    private static final String TAB = "\t";
    /**
     * Every record ends with these two characters, counted as the last 2 positions in each layout
     * table.
     */
    private static final String CRLF = "\r\n";
    /**
     * Width of the PO number column in header and line records; a longer number keeps only its
     * first 8 characters, e.g. "123456789" becomes "12345678".
     */
    private static final int NO_OF_CHARS_FOR_PO_NR = 8;
    /**
     * Width of the supplier number column in the header record; longer buyer codes are cut to 2
     * characters after trimming.
     */
    private static final int NO_OF_CHARS_BUYER_CODE = 2;
    /**
     * Captured once when the instance is built, so language, business unit, plant and user all
     * come from the session current at construction; prototype scope gives each lookup of this
     * bean its own instance.
     */
    private Session session = ServerSessionMgr.getCurrentSession();
    /**
     * Message bundle chosen in the constructor; every progress text in the export is read from it.
     */
    private ABSResourceBundle res;
    /**
     * Data-access objects and caches used without null checks throughout the export, so each must
     * be set before any export method is called.
     */
    IPDShipmentType pdShipmentType;
    private IPDAddress pdAddress;
    private IPDSupplier pdSupplier;
    private IPDContactPerson pdContactPerson;
    private IPDPurchaseOrderHeader pdPurchaseOrderHeader;
    private IPDPurchaseOrderLine pdPurchaseOrderLine;
    private IPDWorkOrderLine pdWorkOrderLine;
    private IPDWorkOrderLineEmblem pdWorkOrderLineEmblem;
    private IPDFinishingCode pdFinishingCode;
    private IPDProductListPerCustomer pdProductListPerCustomer;
    private IPDStatus pdStatus;
    private AppServerCache appServerCache;
    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    /**
     * Builds the bundle locale from the session language code in lower case plus the JVM default
     * country, e.g. language "NL" on a JVM whose default country is "BE" gives locale nl_BE.
     */
    public ExportPurchaseOrders() throws ServerArchipelException {
        String languageCode = session.getCurrentLanguage().getCode();
        Locale defaultLocale = Locale.getDefault();
        String country = defaultLocale.getCountry();
        languageCode = languageCode.toLowerCase();
        res = ABSResourceBundle.getBundle("ServerMessages_Res", new Locale(languageCode, country));
    }

    /**
     * Fresh export of the given purchase order IDs; batch 0 marks it as not a re-export, so a new
     * batch number is drawn and each order is updated afterwards.
     */
    public void exportPurchaseOrders(CallbackObject progress, ArrayList purchaseOrders) throws ServerArchipelException {
        exportPurchaseOrders(progress, purchaseOrders, 0, new Date(System.currentTimeMillis()));
    }

    /**
     * Shared worker: a positive batchnr means re-export, in which case purchaseOrders is replaced
     * by the orders already exported with that batch and date, and no order is stored. Every
     * failure is reported through the progress listener and the exception handler rather than
     * thrown to the caller.
     */
    private void exportPurchaseOrders(CallbackObject progress, ArrayList purchaseOrders, int batchnr, Date exportDate) throws ServerArchipelException {
        // Stays empty unless the directory setting is read; a failed read ends the method before
        // the directory is used.
        String path = "";
        ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(progress);
        BufferedWriter file = null;
        // Only batch numbers above zero count, so the value 0 passed by the public export always
        // means a new export.
        boolean reExport = (batchnr > 0);

        try {
            // Status for exported orders
            long statusID = appServerCache.getStatusID("PO", "20", session.getLocale());
            Status status = new Status(statusID);

            proxyPL.startProcess();
            proxyPL.setMessage(SPACE);

            try {
                // Without an export directory nothing can be written, so a failed lookup ends the
                // progress process and returns at once.
                path = systemSettingsAndModulesMgr.getStringSettingValue(session.getCurrentBusinessUnit().getPlant(), "EXPDIRPURCHASEORDER");
            } catch (Exception e) {
                proxyPL.setMessage(res.getString(" proxyPL_Message6") + SPACE + "PATHFORTRANSFERGDINFO" + SPACE + res.getString("msgnot_defined_"));
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(e);
                return;
            }
            // Both settings fall back to 0 when missing; the run goes on after an error message
            // instead of stopping as it does for the path.
            int nrOfWearersExportToApparel = 0;
            int ssAPPARELEXPORTLAYOUT = 0;
            try {
                // Orders with at most this many wearers get PO type "L" in writeHeaderRecord; with
                // the fallback 0, only orders with no wearers do.
                nrOfWearersExportToApparel = systemSettingsAndModulesMgr.getIntSettingValue(session.getCurrentBusinessUnit().getPlant(), "NROFWEARERSEXPORTAPPAREL");
            } catch (Exception e) {
                proxyPL.setErrorMessage(res.getString(" proxyPL_Message6") + SPACE + "NROFWEARERSEXPORTAPPAREL" + SPACE + res.getString("msgnot_defined_"));
                ExceptionHandlerServer.handleWithLogOnly(e, "");
                nrOfWearersExportToApparel = 0;
            }

            try {
                // A value of 1 forces the personalized line layout for every order, whatever its
                // order type.
                ssAPPARELEXPORTLAYOUT = systemSettingsAndModulesMgr.getIntSettingValue(session.getCurrentBusinessUnit().getPlant(), "APPARELEXPORTLAYOUT");
            } catch (Exception e) {
                proxyPL.setErrorMessage(res.getString(" proxyPL_Message6") + SPACE + "APPARELEXPORTLAYOUT" + SPACE + res.getString("msgnot_defined_"));
                ExceptionHandlerServer.handleWithLogOnly(e, "");
                ssAPPARELEXPORTLAYOUT = 0;
            }

            // Creates the directory tree when it does not exist yet; the normalised path from File
            // is then used to build the file name.
            File dir = new File(path);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            path = dir.getPath();

            // A new batch number is taken only for first exports; a re-export keeps the number it
            // was given so the same orders can be found again.
            if (!reExport) {
                batchnr = pdPurchaseOrderHeader.getNextBatchNr(new Date(System.currentTimeMillis()));
            }

            //Get Header info
            Plant plant = session.getCurrentBusinessUnit().getPlant();
            // Fills the plant address in place, which writeHeaderRecord reads for street, city,
            // state and zip code.
            pdAddress.loadInfo(plant.getAddress()); //load address for street, city ...

            //business unit code maximum 3 characters
            String buCode = session.getCurrentBusinessUnit().getCode();
            // Cut to the 3-character business unit column, e.g. "ABCD" becomes "ABC" while "AB"
            // stays as is and is space-padded later.
            buCode = ((buCode.length() > 3) ? buCode.substring(0, 3) : buCode);

            //Get date and time to name the file: POMMDDYYYYHHMMSS.<business unit code>
            Calendar cal = ABSCalendar.getInstance();
            // Built from two-digit month, day, hour, minute and second plus a four-digit year, so
            // the part before the dot has 2 + 14 characters; with a business unit code of at most
            // 3 characters the whole name fits the 20-character Doc ID column written at the end
            // of each record. Calendar months start at 0, hence the added 1.
            String fileName1 = "PO" + ABSStringUtils.fill2chars(String.valueOf(1 + cal.get(Calendar.MONTH)))
                    + ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)))
                    + cal.get(Calendar.YEAR)
                    + ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)))
                    + ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.MINUTE)))
                    + ABSStringUtils.fill2chars(String.valueOf(cal.get(Calendar.SECOND))) + "." + buCode;
            String fileName = path + File.separatorChar + fileName1;
            try {
                // A file that cannot be created ends the run here; file stays null, so the finally
                // block has nothing to close.
                file = new BufferedWriter(new FileEncodingWriter(fileName));
            } catch (Exception ex) {
                proxyPL.setMessage(res.getString("proxyPL_Message301") + SPACE + fileName + SPACE + ex.getMessage());
                proxyPL.endProcess(session);
                ExceptionHandlerServer.handle(ex);
                return;
            }
            // On re-export the caller passes no list, so the IDs are read from orders stored with
            // this batch number and export date; a null result becomes an empty list and the
            // export then writes an empty file.
            if (reExport) {
                purchaseOrders = pdPurchaseOrderHeader.getExportedPurchaseOrders(batchnr, exportDate);
                if (purchaseOrders == null) {
                    purchaseOrders = new ArrayList();
                }
            }

            // One progress unit per purchase order, advanced at the end of each loop pass.
            proxyPL.setNoOfUnitsBar(purchaseOrders.size());

            //Loop over all purchase orders
            PurchaseOrderHeader po;
            SelectionCriteria sc;
            long id;
            // Each entry must be a Long holding a purchase order ID; any other element type ends
            // the run through the outer catch.
            for (Iterator it = purchaseOrders.iterator(); it.hasNext();) {
                id = ((Long) it.next()).longValue();
                po = new PurchaseOrderHeader(id);
                // Loads the header and the supplier, status and optional shipment type it refers
                // to, since the writer methods read their codes and descriptions.
                pdPurchaseOrderHeader.loadInfo(po);
                pdSupplier.loadInfo(po.getSupplier());
                pdStatus.loadInfo(po.getStatus());
                if (po.getShipmentType() != null) {
                    pdShipmentType.loadInfo(po.getShipmentType());
                }
                proxyPL.setMessage(res.getString("msgExport_purchase_order") + SPACE + String.valueOf(po.getPurchaseOrderNumber()));
                // Kept as a separate string so the shortened value is written to every record of
                // this order while the progress message shows the full number.
                String ponr = String.valueOf(po.getPurchaseOrderNumber());
                if (ponr.length() > NO_OF_CHARS_FOR_PO_NR) {
                    proxyPL.setMessage(TAB + res.getString("Purchase_order_number") + SPACE + ponr + SPACE
                            + res.getString("longer_than") + SPACE + NO_OF_CHARS_FOR_PO_NR + ". "
                            + res.getString("Export_only_first") + SPACE + NO_OF_CHARS_FOR_PO_NR + SPACE
                            + res.getString(" proxyPL_Message106"));
                    ponr = ponr.substring(0, NO_OF_CHARS_FOR_PO_NR);
                }

                // The header record is always written before any line of the same order.
                writeHeaderRecord(file, proxyPL, plant, po, fileName1, buCode, ponr, nrOfWearersExportToApparel);
                PurchaseOrderLine pol;
                WorkOrderLine wol;
                ContactPerson cp;
                List emblems;
                ProductListPerCustomer plpc;
                FinishingCode finishingCode;

                //Lines
                sc = new SelectionCriteria();
                // Selects the lines whose purchaseOrderHeader is this order's ID; the order of the
                // returned list sets the line numbers in the file.
                sc.addCondition("purchaseOrderHeader", 1, Long.valueOf(po.getID()), 9);
                ArrayList lines = pdPurchaseOrderLine.getCollection(sc, true);
                if (lines != null) {
                    // The short layout is used only when the order type is not 1 and the layout
                    // setting is not 1; otherwise every line goes through the personalized layout.
                    if ((!(po.getOrdertype() == 1)) && ssAPPARELEXPORTLAYOUT != 1) {
                        // Line numbers restart at 1 for each order and count every line, e.g.
                        // three lines get 0001, 0002 and 0003.
                        pol = null;
                        int counter = 0;
                        for (Iterator it2 = lines.iterator(); it2.hasNext();) {
                            pol = (PurchaseOrderLine) it2.next();
                            counter++;
                            writeLineRecord(file, proxyPL, po, pol, counter, ponr, fileName1);
                        }
                    } else {
                        //Apparel layout

                        //The purchase order lines need information of the related order line of the workorder.
                        //getExportInformation() determines the work order line, also for emblem purchase order lines.

                        pol = null;
                        wol = null;
                        cp = null;
                        emblems = null;
                        plpc = null;
                        finishingCode = null;
                        int counter = 0;
                        // Here the counter rises only for lines that have a related work order
                        // line, so lines without one are skipped and leave no gap in the
                        // numbering.
                        for (Iterator it2 = lines.iterator(); it2.hasNext();) {
                            pol = (PurchaseOrderLine) it2.next();

                            // Returns the work order line the purchase order line belongs to, or
                            // null when there is none, in which case the line is not exported.
                            wol = pdPurchaseOrderLine.getExportInformation(pol.getID());
                            if (wol != null) {
                                // Loads all modifications so that writeLineRecordPersonalized can
                                // read modification codes 1 to 3 from the work order line.
                                wol.setAllWorkOrderLineModification(pdWorkOrderLine.loadAllModifications((wol.getID())));
                                // The invoice contact person is looked up only when both customer
                                // and debtor are present.
                                if (wol.getWorkOrder().getCustomer() != null) {
                                    if (wol.getWorkOrder().getCustomer().getDebtor() != null) {
                                        cp = pdContactPerson.getInvoiceContactPerson(wol.getWorkOrder().getCustomer().getDebtor().getID());
                                    }
                                }
                                // Loaded fresh per line because writeLineRecordPersonalized
                                // removes entries from this list as it writes them.
                                emblems = pdWorkOrderLineEmblem.loadAll(wol.getID());

                                // Looks up the customer-specific product entry valid on exportDate
                                // for this product, size and finishing method.
                                plpc = pdProductListPerCustomer.getProductListPerCustomer(exportDate, wol.getWorkOrder().getCustomer().getID(), wol.getProduct().getID(), wol.getSizeDefinition().getID(), wol.getFinishingMethod().getID());
                                // The finishing code from the customer product entry takes
                                // precedence; the product's own code is the fallback, and either
                                // one is loaded before its sort code is written.
                                finishingCode = (plpc != null ? plpc.getFinishingCode() : null);
                                if (finishingCode == null) {
                                    finishingCode = wol.getProduct().getFinishingCode();
                                    if (finishingCode != null) {
                                        pdFinishingCode.load(finishingCode);
                                    }
                                } else {
                                    pdFinishingCode.load(finishingCode);
                                }
                                // Counted before writing so the first exported line of an order is
                                // numbered 0001.
                                counter++;
                                writeLineRecordPersonalized(file, proxyPL, po, pol, wol, cp, emblems, finishingCode, counter, ponr, fileName1);
                            }
                        }
                    }
                }

                // Only a first export changes the order; a re-export leaves batch, date, status
                // and user as they were.
                if (!reExport) {
                    po.setExportBatchnumber(batchnr);
                    po.setExportDate(new Date(System.currentTimeMillis()));
                    // Only an order whose status code is "10" moves to the status looked up at the
                    // start; orders with other codes keep their status.
                    if (po.getStatus().getCode().equals("10")) {
                        po.setStatus(status);
                    }
                    po.setExportUser_id(session.getSysUserProfile().getID());
                    // Stored per order inside the loop, so if a later order fails, the orders
                    // already handled keep their export data.
                    pdPurchaseOrderHeader.store(po);
                }
                proxyPL.incrementBar();
            }
            // Reached only when every order was written; it reports the full path of the created
            // file.
            proxyPL.setMessage(res.getString(" proxyPL_Message147") + SPACE + res.getString("msgcreated_succesfully_in") + SPACE + fileName);

        } catch (Exception e) {
            // Any failure inside the run, including missing data in a later order, stops the loop
            // here; records written so far stay in the file, which finally still closes.
            proxyPL.setMessage(res.getString(" proxyPL_Message87") + SPACE + e.getMessage());
            proxyPL.endProcess(session); //end the proxyPL process in exception case
            ExceptionHandlerServer.handle(e);
        } finally {
            // The writer is closed whether the run ended normally, returned early or failed; a
            // close error is only logged so it cannot hide the first error.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                    ExceptionHandlerServer.handleWithLogOnly(e, "");
                }
            }
            proxyPL.endProcess(session);
        }
    }

    /**
     * Returns the template line of the first emblem with the given type and removes that emblem
     * from the list, so the next call with the same type yields the next matching emblem. Returns
     * null for a null or empty list or when no emblem of that type remains. Returning right after
     * remove means the iterator is not used again after the list changes.
     */
    private EmblemTemplateLine getFirstEmblemTemplateLineForType(List emblems, int emblemType) {
        if (emblems == null || emblems.isEmpty()) {
            return null;
        }
        WorkOrderLineEmblem wole;
        for (Iterator it = emblems.iterator(); it.hasNext();) {
            wole = (WorkOrderLineEmblem) it.next();
            if (wole.getEmblemTemplateLine() != null && wole.getEmblemTemplateLine().getEmblemType() == emblemType) {
                emblems.remove(wole);
                return wole.getEmblemTemplateLine();
            }
        }
        return null;
    }

    /**
     * Writes one 110-character emblem block: description 80, fabric code 6, font description 6,
     * border, background and text colour codes 4 each, and placement code 6. A null emblem writes
     * 110 spaces, so the record keeps the same length when fewer emblems exist than the layout has
     * slots.
     */
    private void writeEmblem(ProxyCallbackProgressListener proxyPL,
            BufferedWriter file,
            EmblemTemplateLine emblem,
            String header) throws IOException {
        // Holds the column width of the current field; it starts at 80 for the description and is
        // changed to 6 later.
        int len = 80;
        String hlp;

        if (emblem != null) {

            //80 characters
            hlp = emblem.getDescription();
            if (hlp == null) {
                hlp = "";
            }
            // The header text names which emblem slot is too long, e.g. the second company emblem,
            // since the same message is used for all seven slots.
            if (hlp.length() > len) {
                proxyPL.setMessage(TAB + header + SPACE + res.getString(" proxyPL_Message148") + SPACE + hlp + SPACE
                        + res.getString("longer_than") + SPACE + len + ". " + res.getString("Export_only_first")
                        + SPACE + len + SPACE + res.getString(" proxyPL_Message106"));
                hlp = hlp.substring(0, len);
            }
            file.write(ABSStringUtils.rightPad(hlp, len, ' '));
            // The remaining text fields of the block (fabric, font and placement) are all 6
            // characters wide.
            len = 6;

            //6 characters
            hlp = emblem.getFabric().getCode();
            if (hlp.length() > len) {
                proxyPL.setMessage(TAB + header + SPACE + res.getString(" proxyPL_Message151") + SPACE + hlp + SPACE
                        + res.getString("longer_than") + SPACE + len + ". " + res.getString("Export_only_first")
                        + SPACE + len + SPACE + res.getString(" proxyPL_Message106"));
                hlp = hlp.substring(0, len);
            }
            file.write(ABSStringUtils.rightPad(hlp, len, ' '));

            // A missing font gives an empty string and thus 6 spaces in the file.
            hlp = emblem.getFont() != null ? emblem.getFont().getDescription() : "";
            if (hlp == null) {
                hlp = "";
            }
            if (hlp.length() > len) {
                proxyPL.setMessage(TAB + header + SPACE + res.getString("msgEmblemFont") + SPACE + hlp + SPACE
                        + res.getString("longer_than") + SPACE + len + ". " + res.getString("Export_only_first")
                        + SPACE + len + SPACE + res.getString(" proxyPL_Message106"));
                hlp = hlp.substring(0, len);
            }
            file.write(ABSStringUtils.rightPad(hlp, len, ' '));

            // colors, len just 4: 4 for border, 4 for bkg, 4 for text
            hlp = "";
            String c14 = emblem.getBorderColor() != null ? emblem.getBorderColor().getCode() : "";
            if (c14 == null) {
                c14 = "";
            }
            int c14length = 4;
            if (c14.length() > c14length) {
                c14 = c14.substring(0, c14length);
            }
            hlp = ABSStringUtils.rightPad(c14, 4, ' ');
            String c58 = emblem.getBkgColor() != null ? emblem.getBkgColor().getCode() : "";
            if (c58 == null) {
                c58 = "";
            }
            int c58length = 4;
            if (c58.length() > c58length) {
                c58 = c58.substring(0, c58length);
            }
            hlp += ABSStringUtils.rightPad(c58, 4, ' ');
            String c912 = emblem.getTextColor() != null ? emblem.getTextColor().getCode() : "";
            if (c912 == null) {
                c912 = "";
            }
            int c912length = 4;
            if (c912.length() > c912length) {
                c912 = c912.substring(0, c912length);
            }
            hlp += ABSStringUtils.rightPad(c912, 4, ' ');
            // hlp already has exactly 12 characters here, so the padding only guarantees the
            // width.
            file.write(ABSStringUtils.rightPad(hlp, 12, ' '));

            //6 characters
            hlp = emblem.getPlacement() != null ? emblem.getPlacement().getCode() : "";
            if (hlp == null) {
                hlp = "";
            }
            file.write(ABSStringUtils.rightPad(hlp, len, ' '));

        } else {
            //when no or not enough emblems found write spaces
            file.write(ABSStringUtils.rightPad("", 110, ' '));
        }
    }

    /**
     * Rewrites the file for orders already exported with this batch number on this export date; a
     * batchnr of 0 or below is treated as a new export with no order list.
     */
    public void reExportPurchaseOrders(CallbackObject progress, int batchnr, Date exportDate) throws ServerArchipelException {
        exportPurchaseOrders(progress, null, batchnr, exportDate);
    }

    /**
     * Writes one 248-character header record laid out as in the table below. Every text value is
     * cut to its column width before being padded, so the record length stays fixed. Reads plant
     * and business unit from the session and the number of wearers and buyer code through the
     * purchase order header data-access object.
     */
    private void writeHeaderRecord(BufferedWriter file,
            ProxyCallbackProgressListener proxyPL,
            Plant plant,
            PurchaseOrderHeader po,
            String fileName1,
            String buCode,
            String ponr,
            int nrOfWearersExportToApparel) throws IOException, ServerArchipelException {
        // The business unit description is cut to the 25-character column.
        String buDescr = (session.getCurrentBusinessUnit().getDescription().length() > 25)
                ? session.getCurrentBusinessUnit().getDescription().substring(0, 25)
                : session.getCurrentBusinessUnit().getDescription();

        // The plant name is written twice, once in a 25-character column and once in a
        // 30-character column, so it is cut to each width separately.
        String plantName1 = (plant.getName().length() > 25) ? plant.getName().substring(0, 25) : plant.getName();
        String plantName2 = (plant.getName().length() > 30) ? plant.getName().substring(0, 30) : plant.getName();
        Address address = plant.getAddress();

        //Street (max 30)
        String street = address.getStreet();
        if (street.length() > 30) {
            street = street.substring(0, 30);
        }

        //City, state, Zip code (max 30)
        String city_state_zipcode = address.getCity() + SPACE
                + address.getState() + SPACE
                + (address.getZipCode() != null ? address.getZipCode() : "");
        // City, state and zip code share one 30-character column; a null zip code is left out,
        // e.g. "Springfield", "IL" and no zip give "Springfield IL " before padding.
        if (city_state_zipcode.length() > 30) {
            city_state_zipcode = city_state_zipcode.substring(0, 30);
        }

        //Description of Shipment Type (max: 30)
        String shipmentTypeDesc = (po.getShipmentType() != null
                && po.getShipmentType().getDescription(session.getCurrentLanguage()) != null)
                ? po.getShipmentType().getDescription(session.getCurrentLanguage()).getDescription() : "";
        if (shipmentTypeDesc.length() > 30) {
            shipmentTypeDesc = shipmentTypeDesc.substring(0, 30);
        }

        // Status code "50" overrides the order type and always gives "X"; otherwise order type 0
        // gives "M", type 2 gives "S", and every other type gives "L" or "P" depending on the
        // number of wearers.
        String poType = "";
        //Purchase order status 50: Po Type 'X'
        if (po.getStatus().getCode().equals("50")) {
            poType = "X";
        } else if (po.getOrdertype() == 0) {
            poType = "M";
        } else if (po.getOrdertype() == 2) {
            poType = "S";
        } else {
            //P -> Po Type = 'P' --> If Purchase Order of wearer personalization
            //L -> Po Type = 'L' --> If purchase order with one or few wearers for apparel deployments
            int nrWearers = pdPurchaseOrderHeader.getNoWearersForPurchaseOrder(po.getID());

            // With the setting at 3, an order for 2 wearers gets "L" and one for 4 wearers gets
            // "P"; the limit itself still counts as "L".
            if (nrWearers <= nrOfWearersExportToApparel) {
                //when no of wearers is not more than defined then 'L' else 'P'
                poType = "L";
            } else {
                poType = "P";
            }
        }


        Calendar cal2 = ABSCalendar.getInstance();
        // Calendar months start at 0, so 1 is added before the two-digit fill; the year is written
        // as returned, which gives the 10-character MM/DD/YYYY field for four-digit years.
        cal2.setTime(po.getOrderDate());
        /*
         Attribute                                      Start   Length
         Record Code ('H')                              1          1
         Po Type                                        2          1
         Po Nr.                                         3          8
         <space>                                       11          1
         Order Date (MM/DD/YYYY)                       12         10
         Supplier Nr. (Buyer code)                     22          2
         Business Unit Code                            24          3
         Plant Name                                    27         25
         Business Unit Description                     52         25
         Plant Name                                    77         30
         Plant Street                                 107         30
         Plant City/State/Zip Code                    137         30
         Description of Shipment Type                 167         30
         Plant Phone Number                           197         30
         Doc ID                                       227         20
         CRLF                                         247          2
        */
        file.write("H");
        file.write(poType);
        // The PO number column is zero-filled on the left, e.g. "1234" becomes "00001234".
        file.write(ABSStringUtils.LeftPad(String.valueOf(ponr), NO_OF_CHARS_FOR_PO_NR, '0'));
        file.write(SPACE);
        file.write(ABSStringUtils.fill2chars(String.valueOf(1 + cal2.get(Calendar.MONTH))) + "/"
                + ABSStringUtils.fill2chars(String.valueOf(cal2.get(Calendar.DAY_OF_MONTH))) + "/"
                + cal2.get(Calendar.YEAR));
        String suppliernr = "";
        // Type "P" headers always carry this fixed supplier number; all other types use the buyer
        // code of the order.
        if ("P".equals(poType)) {
            suppliernr = "AC";
        } else {
            // A missing buyer code becomes empty and is then zero-filled, and a one-character code
            // such as "7" is written as "07".
            suppliernr = pdPurchaseOrderHeader.getBuyerCodeForPurchaseOrder(po.getID());
            if (suppliernr == null) {
                suppliernr = "";
            }
            suppliernr = suppliernr.trim();
            if (suppliernr.length() > NO_OF_CHARS_BUYER_CODE) {
                proxyPL.setMessage(TAB + res.getString("msgBuyerCode") + SPACE + suppliernr + SPACE
                        + res.getString("longer_than") + SPACE + NO_OF_CHARS_BUYER_CODE + ". "
                        + res.getString("Export_only_first") + SPACE + NO_OF_CHARS_BUYER_CODE + SPACE
                        + res.getString(" proxyPL_Message106"));
                suppliernr = suppliernr.substring(0, NO_OF_CHARS_BUYER_CODE);
            }
        }
        file.write(ABSStringUtils.LeftPad(suppliernr, NO_OF_CHARS_BUYER_CODE, '0'));
        file.write(ABSStringUtils.rightPad(buCode, 3, ' '));
        file.write(ABSStringUtils.rightPad(plantName1, 25, ' '));
        file.write(ABSStringUtils.rightPad(buDescr, 25, ' '));
        file.write(ABSStringUtils.rightPad(plantName2, 30, ' '));
        file.write(ABSStringUtils.rightPad(street, 30, ' '));
        file.write(ABSStringUtils.rightPad(city_state_zipcode, 30, ' '));
        file.write(ABSStringUtils.rightPad(shipmentTypeDesc, 30, ' '));
        // The phone number is not cut here, so it must fit the 30-character column.
        file.write(ABSStringUtils.rightPad(plant.getPhoneNo(), 30, ' '));
        // The Doc ID is the file name without directory, in lower case, and at most 20 characters
        // as described where the file name is built.
        file.write(ABSStringUtils.rightPad(fileName1.toLowerCase(), 20, ' '));
        file.write(CRLF);
    }

    /**
     * Writes one 527-character line record for the short layout in the table below; the
     * personalization columns and the trailing filler are spaces, so only the line number, PO
     * number, order date, item, size, quantity and the three modification codes carry data.
     */
    private void writeLineRecord(BufferedWriter file,
            ProxyCallbackProgressListener proxyPL,
            PurchaseOrderHeader po,
            PurchaseOrderLine pol,
            int counter,
            String ponr,
            String fileName1) throws IOException {
        Calendar cal2 = ABSCalendar.getInstance();
        cal2.setTime(po.getOrderDate());
        /*
         Attribute                             Start   Length
         Record Code ('L')                         1          1
         Order Line Nr (padded with zeros)         2          4
         Po Nr.                                    6          8
         <space>                                  14          1
         Order Date (MM/DD/YYYY)                  15         10
         Empty                                    25        169
         Item Code                               194         12
         Item Size                               206         10
         Quantity                                216          4
         Modification Code 1                     220         10
         Modification Code 2                     230         10
         Modification Code 3                     240         10
         Empty                                   250        256
         Doc ID                                  506         20
         CRLF                                    526          2
        */
        file.write("L");
        // The line counter is zero-filled to 4 digits, e.g. 7 becomes "0007".
        file.write(ABSStringUtils.LeftPad(String.valueOf(counter), 4, '0'));
        file.write(ABSStringUtils.LeftPad(String.valueOf(ponr), NO_OF_CHARS_FOR_PO_NR, '0'));
        file.write(SPACE);
        file.write(ABSStringUtils.fill2chars(String.valueOf(1 + cal2.get(Calendar.MONTH))) + "/"
                + ABSStringUtils.fill2chars(String.valueOf(cal2.get(Calendar.DAY_OF_MONTH))) + "/"
                + cal2.get(Calendar.YEAR));
        //Empty values for the personalization fields
        file.write(ABSStringUtils.rightPad("", 169, ' '));

        //Item code
        String productCode = pol.getProduct().getCode();
        if (productCode.length() > 12) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message110") + SPACE + productCode + SPACE
                    + res.getString("longer_than") + SPACE + 12 + ". "
                    + res.getString("Export_only_first") + SPACE + 12 + SPACE
                    + res.getString(" proxyPL_Message106"));
            productCode = productCode.substring(0, 12);
        }
        String sizeCode = pol.getSizeDefinition().getCode();
        if (sizeCode.length() > 10) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message113") + SPACE + sizeCode + SPACE
                    + res.getString("longer_than") + SPACE + 10 + ". "
                    + res.getString("Export_only_first") + SPACE + 10 + SPACE
                    + res.getString(" proxyPL_Message106"));
            sizeCode = sizeCode.substring(0, 10);
        }
        // The item code is zero-filled on the left to 12 characters while the size is space-padded
        // on the right to 10, e.g. "4711" and "XL" give "000000004711XL        ".
        file.write(ABSStringUtils.LeftPad(productCode, 12, '0') + ABSStringUtils.rightPad(sizeCode, 10, ' '));

        //Quantity (qtyorder - qtycancelled)
        int qty = pol.getQuantityOrdered() - pol.getQuantityCancelled();
        if (po.getStatus().getCode().equals("50")) {
            //status 50: the qty ordered is exported
            qty = pol.getQuantityOrdered();
        }
        file.write(ABSStringUtils.LeftPad(String.valueOf(qty), 4, '0'));

        //modification values of the purchase order line
        if (pol.getModification1() != null) {
            // Present modification codes are zero-filled to 10 characters; an absent one leaves 10
            // spaces so later columns keep their positions.
            file.write(ABSStringUtils.LeftPad(pol.getModification1().getCode(), 10, '0'));
        } else {
            file.write(ABSStringUtils.rightPad("", 10, ' '));
        }
        if (pol.getModification2() != null) {
            file.write(ABSStringUtils.LeftPad(pol.getModification2().getCode(), 10, '0'));
        } else {
            file.write(ABSStringUtils.rightPad("", 10, ' '));
        }
        if (pol.getModification3() != null) {
            file.write(ABSStringUtils.LeftPad(pol.getModification3().getCode(), 10, '0'));
        } else {
            file.write(ABSStringUtils.rightPad("", 10, ' '));
        }

        //Empty filler
        file.write(ABSStringUtils.rightPad("", 256, ' '));

        file.write(ABSStringUtils.rightPad(fileName1.toLowerCase(), 20, ' '));
        file.write(CRLF);
    }

    /**
     * Writes one 1148-character line record for the personalized layout in the table below,
     * combining the purchase order line with the work order line, customer, invoice contact
     * person, wearer, up to seven emblems and the finishing code. Text values are cut to their
     * width with a progress message, then padded, so each field starts at the position in the
     * table.
     */
    private void writeLineRecordPersonalized(BufferedWriter file,
            ProxyCallbackProgressListener proxyPL,
            PurchaseOrderHeader po,
            PurchaseOrderLine pol,
            WorkOrderLine wol,
            ContactPerson cp,
            List emblems,
            FinishingCode finishingCode,
            int counter,
            String ponr,
            String fileName1) throws IOException {
        String hlp;

        Calendar cal2 = ABSCalendar.getInstance();
        cal2.setTime(po.getOrderDate());
        /*
         Attribute                             Start   Length
         Record Code ('L')                         1          1
         Order Line Nr (padded with zeros)         2          4
         Po Nr.                                    6          8
         <space>                                  14          1
         Order Date (MM/DD/YYYY)                  15         10
         Work Order Nr                            25          9
         Customer Create Date                     34         10
         Request Date                             44         10
         Route Number                             54          3
         Reason Code                              57          2
         Customer Nr.                             59         10
         Finishing Method Code                    69          6
         Requested Grade                          75          5
         Customer Name                            80         23
         Invoice Contact Person Name             103         23
         Street                                  126         23
         City                                    149         16
         State                                   165          2
         Zip Code                                167         10
         Wearer Nr.                              177          5
         Wearer First Name                       182         15
         Emblem Name                             197         40
         Item Code                               237         12
         Item Size                               249         10
         Quantity                                259          4
         First company emblem (length 80 + 30)   263        110
         Second company emblem (length 80 + 30)  373        110
         First name emblem (length 80 + 30)      483        110
         Second name emblem (length 80 + 30)     593        110
         First other emblem (length 80 + 30)     703        110
         Second other emblem (length 80 + 30)    813        110
         Third other emblem (length 80 + 30)     923        110
         Instructions                           1033         60
         Unique Code                            1093          1
         Sort Address                           1094          1
         Sort Code                              1095          1
         Start Day                              1096          1
         Modification Code 1                    1097         10
         Modification Code 2                    1107         10
         Modification Code 3                    1117         10
         Doc ID                                 1127         20
         CRLF                                   1147          2
        */
        file.write("L");
        file.write(ABSStringUtils.LeftPad(String.valueOf(counter), 4, '0'));
        file.write(ABSStringUtils.LeftPad(String.valueOf(ponr), NO_OF_CHARS_FOR_PO_NR, '0'));
        file.write(SPACE);
        file.write(ABSStringUtils.fill2chars(String.valueOf(1 + cal2.get(Calendar.MONTH))) + "/"
                + ABSStringUtils.fill2chars(String.valueOf(cal2.get(Calendar.DAY_OF_MONTH))) + "/"
                + cal2.get(Calendar.YEAR));

        //Work Order Nr
        String workordernr = String.valueOf(wol.getWorkOrder().getWorkOrderNumber());
        if (workordernr.length() > 9) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message116") + SPACE + workordernr + SPACE
                    + res.getString("longer_than") + SPACE + 9 + ". "
                    + res.getString("Export_only_first") + SPACE + 9 + SPACE
                    + res.getString(" proxyPL_Message106"));
            workordernr = workordernr.substring(0, 9);
        }
        file.write(ABSStringUtils.LeftPad(String.valueOf(workordernr), 9, '0'));

        //Customer Create Date
        cal2.setTime(wol.getWorkOrder().getCustomer().getDateActive());
        file.write(ABSStringUtils.fill2chars(String.valueOf(1 + cal2.get(Calendar.MONTH))) + "/"
                + ABSStringUtils.fill2chars(String.valueOf(cal2.get(Calendar.DAY_OF_MONTH))) + "/"
                + cal2.get(Calendar.YEAR));

        //Order request date
        cal2.setTime(wol.getWorkOrder().getRequestDate());
        file.write(ABSStringUtils.fill2chars(String.valueOf(1 + cal2.get(Calendar.MONTH))) + "/"
                + ABSStringUtils.fill2chars(String.valueOf(cal2.get(Calendar.DAY_OF_MONTH))) + "/"
                + cal2.get(Calendar.YEAR));

        //Route Number
        hlp = String.valueOf(wol.getWorkOrder().getRoute().getRouteNumber());
        if (hlp.length() > 3) {
            proxyPL.setMessage(TAB + res.getString("msgRouteNumber") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 3 + ". "
                    + res.getString("Export_only_first") + SPACE + 3 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 3);
        }
        file.write(ABSStringUtils.LeftPad(hlp, 3, '0'));

        //Reason code
        hlp = wol.getReasonCode().getCode();
        if (hlp.length() > 2) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message119") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 2 + ". "
                    + res.getString("Export_only_first") + SPACE + 2 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 2);
        }
        file.write(ABSStringUtils.rightPad(hlp, 2, ' '));

        //Customer number: padded with 0
        hlp = String.valueOf(wol.getWorkOrder().getCustomer().getNumber());
        if (hlp.length() > 10) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message120") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 10 + ". "
                    + res.getString("Export_only_first") + SPACE + 10 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 10);
        }
        file.write(ABSStringUtils.LeftPad(String.valueOf(hlp), 10, '0'));

        //Finishing code, for the moment it is the finishing method code not the finishing code
        hlp = wol.getFinishingMethod().getCode();
        file.write(ABSStringUtils.rightPad(hlp, 6, ' '));

        //Required leasewear grade
        hlp = wol.getRequestedGrade().getCode();
        file.write(ABSStringUtils.rightPad(hlp, 5, ' '));

        //Customer name
        hlp = wol.getWorkOrder().getCustomer().getName();
        // The customer name is cut to the 23-character column with a progress message.
        if (hlp.length() > 23) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message124") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 23 + ". "
                    + res.getString("Export_only_first") + SPACE + 23 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 23);
        }
        file.write(ABSStringUtils.rightPad(hlp, 23, ' '));

        //Invoice contact person name
        if (cp != null) {
            hlp = cp.getName();
            if (hlp.length() > 23) {
                proxyPL.setMessage(TAB + res.getString(" proxyPL_Message127") + SPACE + hlp + SPACE
                        + res.getString("longer_than") + SPACE + 23 + ". "
                        + res.getString("Export_only_first") + SPACE + 23 + SPACE
                        + res.getString(" proxyPL_Message106"));
                hlp = hlp.substring(0, 23);
            }
        } else {
            hlp = "";
        }
        file.write(ABSStringUtils.rightPad(hlp, 23, ' '));

        //From customer address: Street
        hlp = (wol.getWorkOrder().getCustomer().getVisitAddress() != null
                && wol.getWorkOrder().getCustomer().getVisitAddress().getStreet() != null)
                ? wol.getWorkOrder().getCustomer().getVisitAddress().getStreet() : "";
        if (hlp.length() > 23) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message128") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 23 + ". "
                    + res.getString("Export_only_first") + SPACE + 23 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 23);
        }
        file.write(ABSStringUtils.rightPad(hlp, 23, ' '));


        //From customer address: City
        hlp = (wol.getWorkOrder().getCustomer().getVisitAddress() != null
                && wol.getWorkOrder().getCustomer().getVisitAddress().getCity() != null)
                ? wol.getWorkOrder().getCustomer().getVisitAddress().getCity() : "";
        // City has only 16 characters, shorter than the 23 allowed for street and names.
        if (hlp.length() > 16) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message129") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 16 + ". "
                    + res.getString("Export_only_first") + SPACE + 16 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 16);
        }
        file.write(ABSStringUtils.rightPad(hlp, 16, ' '));

        //From customer address: State
        hlp = (wol.getWorkOrder().getCustomer().getVisitAddress() != null
                && wol.getWorkOrder().getCustomer().getVisitAddress().getState() != null)
                ? wol.getWorkOrder().getCustomer().getVisitAddress().getState() : "";
        if (hlp == null) {
            hlp = "";
        }
        // State is cut to the 2-character column.
        if (hlp.length() > 2) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message132") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 2 + ". "
                    + res.getString("Export_only_first") + SPACE + 2 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 2);
        }
        file.write(ABSStringUtils.rightPad(hlp, 2, ' '));

        //From customer address: Zip code
        hlp = (wol.getWorkOrder().getCustomer().getVisitAddress() != null
                && wol.getWorkOrder().getCustomer().getVisitAddress().getZipCode() != null)
                ? wol.getWorkOrder().getCustomer().getVisitAddress().getZipCode() : "";
        // Zip code is cut to the 10-character column.
        if (hlp.length() > 10) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message133") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 10 + ". "
                    + res.getString("Export_only_first") + SPACE + 10 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 10);
        }
        file.write(ABSStringUtils.rightPad(hlp, 10, ' '));

        //Wearer number
        hlp = String.valueOf(wol.getWorkOrder().getWearerEmployment().getWearer().getWearerNumber());
        // The wearer number is cut to 5 characters and, unlike the other numbers, padded with
        // spaces on the right.
        if (hlp.length() > 5) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message136") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 5 + ". "
                    + res.getString("Export_only_first") + SPACE + 5 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 5);
        }
        file.write(ABSStringUtils.rightPad(hlp, 5, ' '));

        //First name of wearer
        hlp = wol.getWorkOrder().getWearerEmployment().getWearer().getFirstName();
        // The wearer's first name is cut to the 15-character column.
        if (hlp.length() > 15) {
            proxyPL.setMessage(TAB + res.getString("proxyPL_Message13713") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 15 + ". "
                    + res.getString("Export_only_first") + SPACE + 15 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 15);
        }
        file.write(ABSStringUtils.rightPad(hlp, 15, ' '));

        // The emblem name is padded to 40 characters without a length check.
        hlp = wol.getWorkOrder().getWearerEmployment().getWearer().getEmblemName();
        file.write(ABSStringUtils.rightPad(hlp, 40, ' '));

        //Item code
        String productCode = pol.getProduct().getCode();
        if (productCode.length() > 12) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message110") + SPACE + productCode + SPACE
                    + res.getString("longer_than") + SPACE + 12 + ". "
                    + res.getString("Export_only_first") + SPACE + 12 + SPACE
                    + res.getString(" proxyPL_Message106"));
            productCode = productCode.substring(0, 12);
        }
        String sizeCode = pol.getSizeDefinition().getCode();
        if (sizeCode.length() > 10) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message113") + SPACE + sizeCode + SPACE
                    + res.getString("longer_than") + SPACE + 10 + ". "
                    + res.getString("Export_only_first") + SPACE + 10 + SPACE
                    + res.getString(" proxyPL_Message106"));
            sizeCode = sizeCode.substring(0, 10);
        }
        // Same item code and size format as in writeLineRecord: item zero-filled to 12, size
        // space-padded to 10.
        file.write(ABSStringUtils.LeftPad(productCode, 12, '0') + ABSStringUtils.rightPad(sizeCode, 10, ' '));

        //Quantity (qtyorder - qtycancelled)
        int qty = pol.getQuantityOrdered() - pol.getQuantityCancelled();
        if (po.getStatus().getCode().equals("50")) {
            //status 50: the qty ordered is exported
            qty = pol.getQuantityOrdered();
        }
        file.write(ABSStringUtils.LeftPad(String.valueOf(qty), 4, '0'));

        //take the emblems at the order line level instead at the purchase order header level!!
        EmblemTemplateLine emblem = null;
        //First company emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 1);
        writeEmblem(proxyPL, file, emblem, res.getString("First_company_emblem"));
        //Second company emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 1);
        writeEmblem(proxyPL, file, emblem, res.getString("Second_company_emblem"));
        //First name emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 2);
        writeEmblem(proxyPL, file, emblem, res.getString("First_name_emblem"));
        //Second name emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 2);
        writeEmblem(proxyPL, file, emblem, res.getString("Second_name_emblem"));

        //First other emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 3);
        writeEmblem(proxyPL, file, emblem, res.getString("First_other_emblem"));
        //Second other emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 3);
        writeEmblem(proxyPL, file, emblem, res.getString("Second_other_emblem"));
        //Third other emblem (length 30 + 80)
        emblem = getFirstEmblemTemplateLineForType(emblems, 3);
        writeEmblem(proxyPL, file, emblem, res.getString("Third_other_emblem"));

        //Instructions, for the moment the remark of of the workorder and of the workorderline
        hlp = wol.getWorkOrder().getRemark() + ((wol.getInstructions() != null) ? SPACE + wol.getInstructions() : "");
        if (hlp.length() > 60) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message140") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 60 + ". "
                    + res.getString("Export_only_first") + SPACE + 60 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 60);
        }
        file.write(ABSStringUtils.rightPad(hlp, 60, ' '));

        //Unique Code: Y or N
        file.write(wol.isCodeUniquely() ? "Y" : "N");

        //Sort address of the finishing method
        hlp = wol.getFinishingMethod().getSortAddress();
        if (hlp == null) {
//when no code found write spaces
            hlp = "";
        }
        if (hlp.length() > 1) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message143") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 1 + ". "
                    + res.getString("Export_only_first") + SPACE + 1 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 1);
        }
        file.write(ABSStringUtils.rightPad(hlp, 1, ' '));

        //Sort code of the finishing code
        hlp = (finishingCode != null) ? finishingCode.getSortCode() : "";

        if (hlp == null) {
//when no code found write spaces
            hlp = "";
        }
        if (hlp.length() > 1) {
            proxyPL.setMessage(TAB + res.getString(" proxyPL_Message146") + SPACE + hlp + SPACE
                    + res.getString("longer_than") + SPACE + 1 + ". "
                    + res.getString("Export_only_first") + SPACE + 1 + SPACE
                    + res.getString(" proxyPL_Message106"));
            hlp = hlp.substring(0, 1);
        }
        file.write(ABSStringUtils.rightPad(hlp, 1, ' '));

        //Start Day: driving day of the route
        if (wol.getWorkOrder().getRoute().getID() > 0) {
            file.write(String.valueOf(wol.getWorkOrder().getRoute().getDrivingDay().getID()));
        } else {
            file.write(String.valueOf("0"));
        }
        //Modification Code 1
        //take the modification values of the workorderlines, not from the po
        if (wol.getModification((short) 1) != null) {
            file.write(ABSStringUtils.LeftPad(wol.getModification((short) 1).getCode(), 10, '0'));
        } else {
            file.write(ABSStringUtils.rightPad("", 10, ' '));
        }
        //Modification Code 2
        if (wol.getModification((short) 2) != null) {
            file.write(ABSStringUtils.LeftPad(wol.getModification((short) 2).getCode(), 10, '0'));
        } else {
            file.write(ABSStringUtils.rightPad("", 10, ' '));
        }
        //Modification Code 3
        if (wol.getModification((short) 3) != null) {
            file.write(ABSStringUtils.LeftPad(wol.getModification((short) 3).getCode(), 10, '0'));
        } else {
            file.write(ABSStringUtils.rightPad("", 10, ' '));
        }

        // Ends the record with the same Doc ID and CRLF as the header and short line records.
        file.write(ABSStringUtils.rightPad(fileName1.toLowerCase(), 20, ' '));
        file.write(CRLF);
    }
}
