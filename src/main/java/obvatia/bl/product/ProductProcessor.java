/*
 * Converts pending old product, size and finishing-method items into their new counterparts across
 * a loaded list of tables. It reports progress, messages and per-table row totals through a
 * callback proxy and a timestamped log file. convertOldProductToNewProduct drives the run: it
 * fills the auxiliary status, loads the table list, creates missing business unit activities, and
 * then calls processOneItem once per old item. Each of those calls goes through runThroughProxy
 * and is annotated REQUIRES_NEW. The table list is shared by all items: each row holds a name, a
 * type and a running Long count that processOneItem increments and the final summary prints.
 */
package obvatia.bl.product;

import obvatia.bl.MethodObject;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.product.IPDOldItemToNewItem;
import obvatia.dal.product.IPDSizeDefinition;
import obvatia.dto.product.DTOOldNewProduct;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.ABSCalendar;
import obvatia.util.ABSFolders;
import obvatia.util.ABSResourceBundle;
import obvatia.util.FileEncodingWriter;
import obvatia.util.HelperTools;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.File;
import java.io.FileWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Business logic for Convert products.
 */
@Service
@Scope("prototype")
public class ProductProcessor implements MethodObject
{
    private IPDOldItemToNewItem pdOldItemToNewItem;
    private IPDSizeDefinition pdSizeDefinition;

    /**
     * Used both as the log file name prefix and as the name of the log subfolder.
     */
    private static final String PROCESSING_FILE_NAME = "ConvertProducts";

    /**
     * Converts old products into new products using defined conversion rules.
     *
     * @param pl
     *            Will be used for progress displaying on GUI
     * @throws ServerArchipelException
     *             - on errors
     */
    public void convertOldProductToNewProduct(CallbackObject pl) throws ServerArchipelException
    {
        ProxyCallbackProgressListener proxyPL = new ProxyCallbackProgressListener(pl);

        int rows = 0;
        FileWriter logProcessing = null;

        // Fetched before the try, so a failure here reaches the caller directly. In that case the
        // progress listener is never started or ended.
        long sizeStarID = pdSizeDefinition.getSizeStarID();

        ArrayList<ArrayList<Object>> tableList = new ArrayList<ArrayList<Object>>();

        try
        {
            proxyPL.startProcess();

            // The log writer is handed to the progress proxy, so later progress messages can also
            // be written to the file.
            logProcessing = new FileEncodingWriter(createLogFile(PROCESSING_FILE_NAME));
            proxyPL.setFileWriter(logProcessing);

            // When no item is counted, all conversion is skipped, but the finally block still ends
            // the process and closes the log.
            rows = pdOldItemToNewItem.getNrItemsWithStatusOne();

            if (rows > 0)
            {
                // fillAuxiliaryStatus
                ProductProcessor pp = runThroughProxy(this);
                // Invoked on the instance returned by runThroughProxy, so the call passes through
                // that proxy and its transactional annotation rather than being a plain self-call.
                pp.fillAuxiliaryStatus(proxyPL);

                proxyPL.setMessage("Conversion started...");

                tableList = pdOldItemToNewItem.getConvertProductTableList();
                if (tableList.isEmpty())
                {
                    // Caught by the outer catch below, which shows it on the progress listener
                    // instead of propagating it.
                    throw new ServerArchipelException("Table CONVERTPRODUCTTABLELIST is empty!");
                }

                // set progressbar
                proxyPL.setNoOfUnitsBar(rows);

                proxyPL.setMessage("Create missing BUSINESSACTIVITIES lines...");
                pdOldItemToNewItem.createMissingBusinessUnitActivities();

                ArrayList<DTOOldNewProduct> oldItems = pdOldItemToNewItem.getOldItems();
                // Each item gets its own proxied call, so each runs in its own REQUIRES_NEW
                // transaction. A ServerArchipelException from one item is handed to the handler
                // and the loop moves on to the next item.
                for (DTOOldNewProduct item : oldItems)
                {
                    try
                    {
                        pp = runThroughProxy(this);
                        pp.processOneItem(proxyPL, sizeStarID, tableList, item);
                    }
                    catch (ServerArchipelException ex)
                    {
                        ExceptionHandlerServer.handle(ex);
                    }
                }

                proxyPL.setMessage(" ");
                for (Iterator<ArrayList<Object>> it = tableList.iterator(); it.hasNext();)
                {
                    ArrayList<Object> t = it.next();
                    // table name and number of updated rows
                    String tableName = (String) t.get(0);
                    // Index 2 holds the Long total accumulated by processOneItem across all items.
                    // A table updated by 3 rows for one item and 4 for another prints 7.
                    long count = (Long) t.get(2);
                    proxyPL.setMessage(
                            getConvertProductResourceBundle().getString("Table_text") + " " + tableName + ": " + count
                                    + " " + getConvertProductResourceBundle().getString("rows_updated"));
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception from the run ends up here. It is shown to the user and logged, not
            // rethrown.
            proxyPL.setMessage(getConvertProductResourceBundle().getString("msgError") + "! " + ex.getMessage());
            ExceptionHandlerServer.handleWithLogOnly(ex,
                    getConvertProductResourceBundle().getString("Converting_products"));
        }
        finally
        {
            // Runs in finally, so the caller is told the process ended even after an error or when
            // there were no rows.
            proxyPL.endProcess(ServerSessionMgr.getCurrentSession());

            try
            {
                // The writer stays null if creating the log file or the writer failed.
                if (logProcessing != null)
                {
                    logProcessing.close();
                }
            }
            catch (Exception ex)
            {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }

    /**
     * Converts one item in all tables of the list.<br>
     * At one transaction.
     *
     * @param proxyPL
     *            Will be used for progress displaying on GUI
     * @param sizeStarID
     *            Identifier for size star
     * @param tableList
     *            List of relevant tables for convert product
     * @param item
     *            data holder with related data for convert old product to new one
     * @throws ServerArchipelException
     *             - on errors
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void processOneItem(final ProxyCallbackProgressListener proxyPL, final long sizeStarID,
            final ArrayList<ArrayList<Object>> tableList, final DTOOldNewProduct item) throws ServerArchipelException
    {
        // Every table in the list is converted for this single item, in list order.
        for (Iterator<ArrayList<Object>> it = tableList.iterator(); it.hasNext();)
        {
            ArrayList<Object> t = it.next();

            SelectionCriteria sc = new SelectionCriteria();
            // table name, table type and number of updated rows
            String tableName = (String) t.get(0);
            // The casts require an Integer at index 1 and a Long at index 2; any other type throws
            // ClassCastException.
            int tableType = (Integer) t.get(1);
            long count = (Long) t.get(2);

            try
            {
                // A failure of the extra check is only reported, and conversion of this table
                // still proceeds with the same criteria object.
                pdOldItemToNewItem
                        .doExtraCheckForSelectedTable(
                                proxyPL, tableName, item.getNewProdId(), item.getNewSizeId(), item.getNewFmId(),
                                item.getOldProdId(), item.getOldSizeId(), item.getOldFmId(), sc);
            }
            catch (Exception ex)
            {
                proxyPL.setMessage(getConvertProductResourceBundle().getString("msgCannot_convert1") + " ("
                        + item.getOldProdCode() + ", " + item.getOldSizeCode() + ", " + item.getOldFmCode() + ") -> ("
                        + item.getNewProdCode() + ", " + item.getNewSizeCode() + ", " + item.getNewFmCode()
                        + ") for the reported " + tableName + " records \n");
            }

            try
            {
                long rowsUpdated = pdOldItemToNewItem.convertForSelectedTable(proxyPL, tableType, tableName, sizeStarID,
                        new Timestamp(System.currentTimeMillis()), item.getOldProdId(), item.getOldSizeId(),
                        item.getOldFmId(), item.getNewProdId(), item.getNewSizeId(), item.getNewFmId(), sc);

                // Writes the running total back into the shared row so the closing summary sees
                // totals over all items. For example, a count of 5 plus 2 updated rows stores 7.
                count += rowsUpdated;
                t.set(2, count);
            }
            catch (UniqueConstrainedException e)
            {
                // A unique constraint clash is only reported: this table is skipped for the item
                // and the loop continues.
                proxyPL.setMessage(tableName + " " + getConvertProductResourceBundle().getString("msgAlreadyExists_for")
                        + " (" + item.getNewProdCode() + ", " + item.getNewSizeCode() + ", " + item.getNewFmCode() + ")");
            }
            catch (Exception ex)
            {
                proxyPL.setMessage(ex.getMessage());
                proxyPL.setMessage(getConvertProductResourceBundle().getString("msgCannot_convert1") + " ("
                        + item.getOldProdCode() + ", " + item.getOldSizeCode() + ", " + item.getOldFmCode() + ") -> ("
                        + item.getNewProdCode() + ", " + item.getNewSizeCode() + ", " + item.getNewFmCode() + ") \n");
                // Rethrowing stops the remaining tables and the closing steps below for this item,
                // so its status is not updated.
                throw ex;
            }
        }

        // If the product should be inactive, inactivate the old product
        if (item.isMarkedAsInactive())
        {
            // The closing steps run only after every table has been handled without a rethrown
            // exception, and updateStatus comes last.
            pdOldItemToNewItem.inactivateProduct(item.getOldProdId());
        }
        pdOldItemToNewItem.insertProductGroup(item.getOldProdId());
        pdOldItemToNewItem.createCustomerActivities(item.getOldProdId());
        pdOldItemToNewItem.updateStatus(item.getID());

        // Incremented once per completed item, matching the bar size set from the item count.
        proxyPL.incrementBar();
    }

    /**
     * Fill auxiliary status field.<br>
     * One transaction (for all).
     *
     * @param proxyPL
     *            Will be used for progress displaying on GUI
     * @throws ServerArchipelException
     *             - on errors
     */
    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void fillAuxiliaryStatus(ProxyCallbackProgressListener proxyPL) throws ServerArchipelException
    {
        // The whole auxiliary fill runs in a single new transaction of its own.
        pdOldItemToNewItem.fillAuxiliaryStatus(proxyPL);
    }

    /**
     * Creates log file.
     *
     * @param fileName
     *            logfile name
     * @return the file created.
     */
    private static synchronized File createLogFile(String fileName)
    {
        // The pattern gives a date stamp plus hour and minute; 13:05 appears as 13h05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'_'HH'h'mm");
        Calendar cal = ABSCalendar.getInstance();
        String logMask = sdf.format(cal.getTime());

        fileName = fileName + "_" + logMask + ".log";

        String folder = null;
        // An empty configured log folder falls back to a folder path relative to the working
        // directory.
        if (ABSFolders.getInstance().getLogFolder().length() > 0)
        {
            folder = ABSFolders.getInstance().getLogFolder() + File.separatorChar + PROCESSING_FILE_NAME;
        }
        else
        {
            folder = PROCESSING_FILE_NAME;
        }

        // Only the folder is created here; the file itself is created when the writer opens it.
        HelperTools.makeFolder(folder);
        return new File(folder, fileName);
    }

    /**
     * @param bundleName
     *            Resource bundle name
     * @return resource bundle
     */
    protected ABSResourceBundle getResourceBundle(String bundleName)
    {
        // Messages follow the server's default locale, not the user's.
        return ABSResourceBundle.getBundle(bundleName, Locale.getDefault());
    }

    /**
     * @return resource bundle for context "CONVERT PRODUCTS"
     */
    private ABSResourceBundle getConvertProductResourceBundle()
    {
        return getResourceBundle("ConvertProduct_Res");
    }
}
