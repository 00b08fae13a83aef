/*
 * Holds four independent boolean switches, one each for the customer, route, wearer and flag
 * garment REST modules. Each is false until its setter is called, and the class does not implement
 * Serializable.
 */
package obvatia.rest.dtos;

public class RestModulesDTO  {

	private boolean restCustomerModule;

	private boolean restRouteModule;

	private boolean restWearerModule;

	private boolean restFlagGarmentModule;


	public boolean isRestRouteModule() {
		return restRouteModule;
	}

	/**
	 * The parameter name hasRestRouteModule differs from the field, but its value is stored as is.
	 */
	public void setRestRouteModule(boolean hasRestRouteModule) {
		this.restRouteModule = hasRestRouteModule;
	}

	public boolean isRestCustomerModule() {
		return restCustomerModule;
	}

	public void setRestCustomerModule(boolean restCustomerModule) {
		this.restCustomerModule = restCustomerModule;
	}

	public boolean isRestWearerModule() {
		return restWearerModule;
	}

	public void setRestWearerModule(boolean restWearerModules) {
		this.restWearerModule = restWearerModules;
	}

	public boolean isRestFlagGarmentModule() {
		return restFlagGarmentModule;
	}

	public void setRestFlagGarmentModule(boolean restFlagGarmentModule) {
		this.restFlagGarmentModule = restFlagGarmentModule;
	}

}
