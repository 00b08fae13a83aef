/*
 * Runs up to three price-list changes for a master account in a fixed order: add, then update,
 * then delete. Each change is one call through runThroughProxy(this) into a method marked to run
 * in a new, committed transaction. That method hands the work to the price-list-per-customer data
 * layer. Each step gets a fresh scheduled-process log named after the step. An optional callback
 * is wrapped in a progress listener, which is started before the steps and ended afterwards with
 * the current session.
 */
package obvatia.bl.customer;

import obvatia.bl.MethodObject;
import obvatia.bl.applicationaccess.ScheduledProcessLogFile;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.callback.CallbackObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.customer.IPDPriceListPerCustomer;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ProxyCallbackProgressListener;

import java.sql.Timestamp;
import java.util.Locale;

import org.springframework.stereotype.Service;

@Service
public class InheritPriceListFromMAInterface implements MethodObject {

    private IPDPriceListPerCustomer pdPriceListPerCustomer;

    /**
     * Builds the server message bundle from the current language code in lower case and the JVM
     * default country.
     */
    public ABSResourceBundle getResourceBundle() {
        return ABSResourceBundle.getBundle("ServerMessages_Res", new Locale(getCurrentLanguage().getCode().toLowerCase(), Locale.getDefault().getCountry()));
    }

    /**
     * The flags are independent, so any combination runs, and plpOld is only used by the update
     * step. Exceptions from the steps and from cleanup are passed to
     * ExceptionHandlerServer.handle.
     */
    public void inheritPriceListMA(boolean add, boolean update, boolean delete, CallbackObject pl, PriceListPerCustomer plpOld, PriceListPerCustomer plpc) throws ServerArchipelException {
        ScheduledProcessLogFile log = null;
        ProxyCallbackProgressListener proxyPL = null;
        // With no callback there is no progress listener, and every step receives null for it.
        if (pl != null) {
            proxyPL = new ProxyCallbackProgressListener(pl);
        }
        try {
            if (proxyPL != null) {
                proxyPL.startProcess();
            }

            if (add) {
                // Log level 3 and the plant's configured log destination are the same for all
                // three steps; only the process name differs.
                log = new ScheduledProcessLogFile("CreatePriceListsOfMasterAccount", ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())), "", 3, ScheduledProcessLogFile.getSettingLogDestination(getCurrentPlant()));
                runThroughProxy(this).addPriceListOfMA(plpc, log, proxyPL);
            }
            if (update) {
                log = new ScheduledProcessLogFile("UpdatePriceListsOfMasterAccount", ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())), "", 3, ScheduledProcessLogFile.getSettingLogDestination(getCurrentPlant()));
                runThroughProxy(this).updatePriceListOfMA(plpOld, plpc, log, proxyPL);
            }
            if (delete) {
                log = new ScheduledProcessLogFile("DeletePriceListsOfMasterAccount", ABSStringUtils.getTimestampToString(new Timestamp(System.currentTimeMillis())), "", 3, ScheduledProcessLogFile.getSettingLogDestination(getCurrentPlant()));
                runThroughProxy(this).deletePriceListOfMA(plpc, log, proxyPL);
            }

            // log refers to the log of the last step that ran, so that log gets the trailing blank
            // line and is ended below. It stays null when no flag is set.
            if (log != null) {
                log.addMessageLine("");
            }
        } catch (Exception ex) {
            ExceptionHandlerServer.handle(ex);
        } finally {
            try {
                // Cleanup runs whether or not a step failed, and its own errors go to the same
                // handler.
                if (log != null) {
                    log.end();
                }
                if (proxyPL != null) {
                    proxyPL.endProcess(ServerSessionMgr.getCurrentSession());
                }
            } catch (Exception ex) {
                ExceptionHandlerServer.handle(ex);
            }
        }
    }

    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void addPriceListOfMA(PriceListPerCustomer plpc, ScheduledProcessLogFile log, ProxyCallbackProgressListener proxyPL) throws ServerArchipelException {
        pdPriceListPerCustomer.addPriceListOfMA(getResourceBundle(), log, proxyPL, plpc);
    }

    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void updatePriceListOfMA(PriceListPerCustomer plpOld, PriceListPerCustomer plpc, ScheduledProcessLogFile log, ProxyCallbackProgressListener proxyPL) throws ServerArchipelException {
        pdPriceListPerCustomer.updatePriceListOfMA(getResourceBundle(), log, proxyPL, plpOld, plpc);
    }

    @AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
    public void deletePriceListOfMA(PriceListPerCustomer plpc, ScheduledProcessLogFile log, ProxyCallbackProgressListener proxyPL) throws ServerArchipelException {
        pdPriceListPerCustomer.deletePriceListOfMA(getResourceBundle(), log, proxyPL, plpc);
    }
}
