/*
 * Loads the minimal system settings of many plants at once, one pool task per plant, and gathers
 * them into a single map keyed by plant. Each task runs inside a nested transaction built from the
 * caller's transaction. The method blocks until the pool ends or its wait time runs out.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.dal.Transaction;
import obvatia.dal.applicationaccess.IPDSystemSetting;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSSystemUtils;
import obvatia.util.AbsThreadFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.springframework.stereotype.Service;

@Service
public class TaskSystemSetting {
	
	private IPDSystemSetting pdSystemSetting;
	
	public Map<Plant, Map<String, SystemSettingMin>> parallelLoadFromDbForAllPlants(List<Plant> plantList){
	
		// filled concurrently by the pool threads
		Map<Plant, Map<String, SystemSettingMin>> systemSettingsAllPlantsMap = Collections.synchronizedMap(new HashMap<>(plantList.size()));
		
		AbsThreadFactory systemSettingsThreadFactory = new AbsThreadFactory("TaskSystemSettingLoad",true);
		ExecutorService systemSettingsPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() , systemSettingsThreadFactory);
		// Read on the calling thread so each pool task can nest its work inside the caller's
		// transaction.
		Transaction currentTransaction = ServerSessionMgr.getCurrentTransaction();
		
		//for loading system settings for all plants
		for (Plant plant : plantList) {
			systemSettingsPool.execute(() -> {
				try {
					ServerSessionMgr.startNestedTransaction(currentTransaction);
					systemSettingsAllPlantsMap.put(plant, pdSystemSetting.getSystemSettingMinMapForPlant(plant));
				} catch (ServerArchipelException e) {
					// A plant whose load fails is logged and left out of the result map, so
					// callers may get fewer entries than plants.
					ExceptionHandlerServer.handleWithLogOnly(e, "");
				}finally {
					// Runs on success and on failure alike, so every nested transaction started by
					// a task is ended.
					ServerSessionMgr.endNestedTransaction();
				}
			});
		}		
		// Waits up to ten minutes (600000 ms) for all plant loads before the map is returned.
		ABSSystemUtils.shutdownAndAwaitTerminationExecutorService(systemSettingsPool, TimeUnit.MINUTES.toMillis(10));
		return systemSettingsAllPlantsMap;
	}
}
