package obvatia.bl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plant as a licence names it: its code and name and the modules the licence grants it. The ID
 * is that of the plant in the database, -1 until it is looked up by the code.
 */
public class PlantInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 until the ID is set after looking the plant up by its code.
	 */
	private long ID = -1L;

	private final String code;

	private final String name;

	private final List<Module> moduleList = new ArrayList<>();

	public PlantInfo(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public long getID() {
		return ID;
	}

	public void setID(long ID) {
		this.ID = ID;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * @return the modules of the plant, in the order of the licence; never null
	 */
	public List<Module> getModuleList() {
		// This is the live list, so changes to it change the plant info.
		return moduleList;
	}

	public void addModule(Module module) {
		moduleList.add(module);
	}
}
