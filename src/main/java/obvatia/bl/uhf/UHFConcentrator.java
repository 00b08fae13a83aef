package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A UHF concentrator of a plant (UHFCONCENTRATOR): the device the UHF readers of workstations are
 * attached to. It reports its host name and HTTP port when it asks for its configuration; its web
 * console answers on that address.
 */
public class UHFConcentrator extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private Plant plant;
	private String hostName;
	/**
	 * 0 until the concentrator reports a port; a port of 0 or below is left out of the console
	 * address.
	 */
	private int httpPortNumber;

	public UHFConcentrator() {
		this(-1L);
	}

	public UHFConcentrator(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		hostName = null;
		httpPortNumber = 0;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public int getHttpPortNumber() {
		return httpPortNumber;
	}

	public void setHttpPortNumber(int httpPortNumber) {
		this.httpPortNumber = httpPortNumber;
	}

	/**
	 * The address of the web console of the concentrator, such as http://host:8080, or "" while
	 * the concentrator has not reported its host.
	 */
	public String getConsoleAddress() {
		if (hostName == null || hostName.isEmpty()) {
			return "";
		}
		return "http://" + hostName + (httpPortNumber > 0 ? ":" + httpPortNumber : "");
	}
}
