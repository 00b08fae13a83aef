/*
 * Serves the UHF monitor with plant data: workstations grouped by transaction type, a plant looked
 * up by code, the graph time window setting, and production process buffers. Each overridden entry
 * point opens a dummy server session bound to a plant. Inside that session it calls its matching
 * Inner method through the proxy, so the Inner method's transactional handling applies. The nested
 * session is ended in a finally block whether the call returns or throws. Work beyond plant
 * loading and settings is delegated to the scan and UHF services.
 */
package obvatia.bl.uhf;

import obvatia.bl.GenericManager;
import obvatia.bl.Main;
import obvatia.bl.plant.Plant;
import obvatia.bl.scan.TransactionType;
import obvatia.bl.scan.TransactionTypeComparatorForUhfMonitor;
import obvatia.bl.session.ArchipelConsumer;
import obvatia.bl.session.ArchipelFunction;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.plant.IPDPlant;
import obvatia.dal.scan.IPDTransactionType;
import obvatia.dal.uhf.IPDUhfReaderConfiguration;
import obvatia.dto.uhf.FilterOptionsMonitorSelectionDTO;
import obvatia.dto.uhf.MonitorWorkstationDTO;
import obvatia.dto.uhf.ProductionProcessBufferDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.context.annotation.ScopedProxyMode;
import org.springframework.stereotype.Service;

@Service
@Scope(proxyMode = ScopedProxyMode.TARGET_CLASS)
@AbsTransactional
public class UhfMgr extends GenericManager implements IUhfMgr {

    private IPDUhfReaderConfiguration pdUhfReaderConfiguration;
    private IPDPlant pdPlant;
    private IPDTransactionType pdTransactionType;
    private ServerSessionMgr serverSessionMgr;

    private SystemSettingsAndModulesMgr systemSettingsAndModulesMgr;

    @Override
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public Map<TransactionType, List<MonitorWorkstationDTO>> getWorkstationsForTransactionTypes(final long plantID, final long langaugeID)
            throws ServerArchipelException {
        // The lambda ignores its bean argument and calls runThroughProxy(this), so the Inner
        // method runs through the proxy instead of as a direct self-call.
        return this.callInServerSession(mgr -> runThroughProxy(this).getWorkstationsForTransactionTypesInner(plantID, langaugeID), plantID);
    }

    public Map<TransactionType, List<MonitorWorkstationDTO>> getWorkstationsForTransactionTypesInner(final long plantID, final long langaugeID)
            throws ServerArchipelException {

        // A LinkedHashMap keeps keys in insertion order, so the returned map follows the order of
        // the sorted transaction types.
        final Map<TransactionType, List<MonitorWorkstationDTO>> map = new LinkedHashMap<>();
        long languageIdToUse = langaugeID;
        // A language id below 1 means none was given; the plant is loaded and its language is
        // then used.
        if (languageIdToUse < 1) {
            final Plant plant = new Plant(plantID);
            // Loading the plant fills in its language, whose ID replaces the missing one; for
            // example, langaugeID 0 for a plant in language 3 makes the query use 3.
            this.pdPlant.load(plant);
            languageIdToUse = plant.getLanguage().getID();
        }

        List<TransactionType> transactionTypes = this.pdTransactionType.findTransactionTypesForUHFScans(plantID, languageIdToUse);
        // Sorting happens in place on the list returned by the DAO, before any workstations are
        // collected.
        Collections.sort(transactionTypes, new TransactionTypeComparatorForUhfMonitor());

        for (TransactionType tt : transactionTypes) {

            // The scan service is handed the shared map and fills it one transaction type at a
            // time; nothing is put into the map directly here.
            this.scanService.defineWorkstationsByTransactionTypeForUHFMonitor(map, tt, plantID);

        }
        return map;
    }

    @Override
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public Plant getPlantByCode(final String plantCode) throws ServerArchipelException {
        // -1 is passed as the plant ID because the plant is only known once the code is resolved,
        // so the dummy session is built for new Plant(-1).
        return callInServerSession(mgr -> runThroughProxy(this).getPlantByCodeInner(plantCode), -1);
    }

    public Plant getPlantByCodeInner(final String plantCode) throws ServerArchipelException {
        Plant plant = this.pdPlant.getPlantByCode(plantCode);
        // The plant found by code is loaded again to fill in its details before it is returned.
        this.pdPlant.load(plant);
        return plant;
    }

    @Override
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public int getNumberOfHoursForGraphDisplay(final long plantID) throws ServerArchipelException {
        return callInServerSession(mgr -> runThroughProxy(this).getNumberOfHoursForGraphDisplayInner(plantID), plantID);
    }

    public int getNumberOfHoursForGraphDisplayInner(final long plantID) throws ServerArchipelException {
        try {
            // The window comes from the plant-level integer setting UHFMONITORGRAPHTIMEWINDOW; if
            // the handler returns after an error, -1 is returned instead of an hour count.
            return this.systemSettingsAndModulesMgr.getIntSettingValue(new Plant(plantID), "UHFMONITORGRAPHTIMEWINDOW");
        } catch (Exception e) {
            ExceptionHandlerServer.handle(e);
            return -1;
        }
    }

    @Override
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public Map<Integer, List<ProductionProcessBufferDTO>> findProductionProcessBuffersPerPlant(final long plantID,
            final FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {
        return callInServerSession(mgr -> runThroughProxy(this).findProductionProcessBuffersPerPlantInner(plantID, filterOptions), plantID);
    }

    public Map<Integer, List<ProductionProcessBufferDTO>> findProductionProcessBuffersPerPlantInner(final long plantID,
            final FilterOptionsMonitorSelectionDTO filterOptions) throws ServerArchipelException {

        try {
            return this.uhfService.findProductionProcessBuffersPerPlant(plantID, filterOptions);
        } catch (Exception e) {
            // If the handler returns instead of throwing, callers receive null rather than a map.
            ExceptionHandlerServer.handle(e);
            return null;
        }
    }

    /**
     * Creates a dummy server session with the given plant and calls the passed method on the UhfMgr bean within that server session.
     */
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public <R> R callInServerSession(final ArchipelFunction<UhfMgr, R> method, final long plantID) throws ServerArchipelException {
        // The dummy session for the plant is created before the bean lookup. The bean from
        // Main.getBean is passed to the function, although the lambdas in this class do not use
        // it.
        Session serverSession = this.serverSessionMgr.createDummySession(new Plant(plantID));
        UhfMgr uhfMgr = Main.getBean(UhfMgr.class);
        try {
            // Starting the session inside try means the finally block ends it even if the start or
            // the function throws, so a nested session is not left open.
            ServerSessionMgr.startNestedSession(serverSession);
            return method.accept(uhfMgr);
        } finally {
            ServerSessionMgr.endNestedSession();
        }
    }

    /**
     * Creates a dummy server session with the given plant and calls the passed method on the UhfMgr bean within that server session.
     */
    @AbsTransactional(propagation = AbsPropagation.SUPPORTS)
    public void runInServerSession(final ArchipelConsumer<UhfMgr> method, final long plantID) throws ServerArchipelException {
        // Follows the same sequence as callInServerSession, but for a consumer with no result.
        Session serverSession = this.serverSessionMgr.createDummySession(new Plant(plantID));
        UhfMgr uhfMgr = Main.getBean(UhfMgr.class);
        try {
            ServerSessionMgr.startNestedSession(serverSession);
            method.accept(uhfMgr);
        } finally {
            ServerSessionMgr.endNestedSession();
        }
    }

    public UhfReaderConfiguration getUhfReaderConfigForWorkstation(long workstationID) throws ServerArchipelException {
        // Delegates straight to the DAO, without a server session or a proxy call.
        return this.pdUhfReaderConfiguration.getUhfReaderConfigForWorkstation(workstationID);
    }

}
