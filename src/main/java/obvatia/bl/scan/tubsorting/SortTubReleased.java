package obvatia.bl.scan.tubsorting;

import obvatia.bl.ors.CleanroomBatch;
import obvatia.bl.product.WashingProcess;

import java.sql.Date;

/**
 * A sort tub as it was released to washing: the tub's data at the release, the washing process and
 * the clean room batch it went into and the release date.
 */
public class SortTubReleased extends SortTub {

	private static final long serialVersionUID = 1L;

	private WashingProcess washingProcess;

	private CleanroomBatch cleanroomBatch;

	private Date releaseDate;

	public SortTubReleased() {
		// SortTub's constructor calls fillDefaultValues, so the override below has already run;
		// field initializers added here would run after it and take precedence.
		super();
	}

	public SortTubReleased(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// SortTub defaults come first, and then a released tub has no process, batch or date.
		super.fillDefaultValues();
		washingProcess = null;
		cleanroomBatch = null;
		releaseDate = null;
	}

	public WashingProcess getWashingProcess() {
		return washingProcess;
	}

	public void setWashingProcess(WashingProcess washingProcess) {
		this.washingProcess = washingProcess;
	}

	public CleanroomBatch getCleanroomBatch() {
		return cleanroomBatch;
	}

	public void setCleanroomBatch(CleanroomBatch cleanroomBatch) {
		this.cleanroomBatch = cleanroomBatch;
	}

	public Date getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(Date releaseDate) {
		this.releaseDate = releaseDate;
	}
}
