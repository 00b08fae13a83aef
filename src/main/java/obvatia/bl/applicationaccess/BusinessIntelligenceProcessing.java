/*
 * Runs the revenue growth process for one plant process through the data layer, in a new
 * transaction that commits on completion apart from any caller's transaction. Exceptions propagate
 * unchanged.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.applicationaccess.IPDPlantProcess;

import org.springframework.stereotype.Service;

@Service
public class BusinessIntelligenceProcessing implements MethodObject {
	
	private IPDPlantProcess pdPlantProcess;
	
	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void runRevenueGrowthProcess(PlantProcess plantProcess) throws Exception {	
		pdPlantProcess.runRevenueGrowthProcess(plantProcess);
	}
	
}
