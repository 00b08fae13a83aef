package obvatia.license;

import obvatia.bl.PlantInfo;

import java.io.Serializable;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * The content of a licence of the program, as it is read from the licence: its plants with their
 * modules, the numbers of full-task and single-task users and the expiry date. It holds data only;
 * whether a licence is valid is decided by LicenseUtils.
 */
public class LicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The list is this object's own and is returned as is; callers fill it in place after
	 * construction.
	 */
	private final List<PlantInfo> plants = new ArrayList<>();

	private final int fullTask;

	private final int singleTask;

	/**
	 * The java.sql.Date is kept as given, not copied; it is mutable, so changes made through
	 * another reference show here.
	 */
	private final Date expireDate;

	public LicInfo(int fullTask, int singleTask, Date expireDate) {
		this.fullTask = fullTask;
		this.singleTask = singleTask;
		this.expireDate = expireDate;
	}

	public List<PlantInfo> getPlants() {
		return plants;
	}

	public int getFullTask() {
		return fullTask;
	}

	public int getSingleTask() {
		return singleTask;
	}

	public Date getExpireDate() {
		return expireDate;
	}
}
