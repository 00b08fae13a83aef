/*
 * Chooses a price finder bean from a priority number. getPriceFinder reads the
 * ADVPURCHPRICETERMSPRIO setting; if reading it throws, the error is logged and 0 is used, giving
 * the default finder. Priority 1 orders terms by delivery days, 2 by purchase price, and any other
 * value gets the default.
 */
package obvatia.dal.garment;

import obvatia.bl.Main;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

public class PurchaseRequisitionPriceFinderFactory {
	
	public static IPurchaseRequisitionPriceFinder getDefaultPriceFinder(){
		return Main.getBean(PurchaseRequisitionPriceFinderDefault.class);
	}
	
	public static IPurchaseRequisitionPriceFinder getPriceFinder()
	{
		int ssADVPURCHPRICETERMSPRIO;
		try
		{
			ssADVPURCHPRICETERMSPRIO = Main.getBean(SystemSettingsAndModulesMgr.class).getIntSettingValue("ADVPURCHPRICETERMSPRIO");
		}
		catch (ServerArchipelException e)
		{
			ssADVPURCHPRICETERMSPRIO = 0;
			ExceptionHandlerServer.handleWithLogOnly(e, ""); 
		}
		return getPriceFinder(ssADVPURCHPRICETERMSPRIO);
	}

	public static IPurchaseRequisitionPriceFinder getPriceFinder(int prio){
		switch(prio){
			case 0:
				return Main.getBean(PurchaseRequisitionPriceFinderDefault.class);
			case 1:
				return Main.getBean(PurchaseRequisitionPriceFinderPrio1.class);
			case 2:
				return Main.getBean(PurchaseRequisitionPriceFinderPrio2.class);
			default:
				return Main.getBean(PurchaseRequisitionPriceFinderDefault.class);
		}
	}
	
	/**
	 * Only 11 is special and yields the default finder that retries with quantity 1.
	 */
	public static IPurchaseRequisitionPriceFinder getPriceFinderSpecial(int prio){
		switch(prio){
			case 11: 
				return Main.getBean(PurchaseRequisitionPriceFinderDefaultSearchAlsoByVol1.class);
			default:
				return getPriceFinder(prio);
		}
	}
	
	/**
	 * Uses the configured priority only once the volume is reached, and otherwise the default
	 * finder.
	 */
	public static IPurchaseRequisitionPriceFinder getPriceFinderByVolumeAndPrio(boolean isVolumeReached){
		if(isVolumeReached){
			return getPriceFinder();
		}else {
			return getDefaultPriceFinder();
		}
	}
}
