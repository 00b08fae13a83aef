/*
 * Links three records, a business unit, a service charge event and a repair type, as one
 * persistent row. The no-argument constructor passes -1 as the ID, and both constructors then call
 * fillDefaultValues, which clears every link to null. The setters only assign, so each link stays
 * null until it is set, and nothing here checks that the three records belong together.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.RepairType;

/**
 * A service charge event of a business unit and the variable service (a repair type) it charges.
 */
public class BUServiceChargeEvent extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	private ServiceChargeEvent serviceChargeEvent;
	private RepairType variableService;

	public BUServiceChargeEvent() {
		this(-1L);
	}

	public BUServiceChargeEvent(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		serviceChargeEvent = null;
		variableService = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public ServiceChargeEvent getServiceChargeEvent() {
		return serviceChargeEvent;
	}

	public void setServiceChargeEvent(ServiceChargeEvent serviceChargeEvent) {
		this.serviceChargeEvent = serviceChargeEvent;
	}

	public RepairType getVariableService() {
		return variableService;
	}

	public void setVariableService(RepairType variableService) {
		this.variableService = variableService;
	}
}
