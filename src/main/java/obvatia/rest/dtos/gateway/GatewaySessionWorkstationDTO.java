/*
 * Carries a session workstation's ids and its WorkstationPlantDTO, extending ABSRestReponseEntity
 * rather than the gateway request or response bases.
 */
package obvatia.rest.dtos.gateway;

public class GatewaySessionWorkstationDTO extends ABSRestReponseEntity {	
	
	/**
	 * The three ids are primitive longs and read 0 when unset; plant stays null until setPlant is
	 * called.
	 */
	private long id;
	private long businessUnitID;
	private long plantDepartmentID;
	private WorkstationPlantDTO plant;
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
		
	public long getBusinessUnitID() {
		return businessUnitID;
	}

	public void setBusinessUnitID(long businessUnitID) {
		this.businessUnitID = businessUnitID;
	}

	public long getPlantDepartmentID() {
		return plantDepartmentID;
	}

	public void setPlantDepartmentID(long plantDepartmentID) {
		this.plantDepartmentID = plantDepartmentID;
	}

	public WorkstationPlantDTO getPlant() {
		return plant;
	}

	public void setPlant(WorkstationPlantDTO plant) {
		this.plant = plant;
	}
}
