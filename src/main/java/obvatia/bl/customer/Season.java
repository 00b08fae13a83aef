package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A season of a season type, with the weeks of the year it covers; standard delivery lines and
 * wearer inventories can be bound to a season.
 */
public class Season extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private SeasonType seasonType;
	private String code;
	private String description;
	private List<SeasonWeek> allSeasonWeeks;

	public Season() {
		this(-1L);
	}

	public Season(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		seasonType = null;
		code = null;
		description = null;
		// The weeks start as null, not as an empty list, and the setter stores null as given. Code
		// that walks a season's weeks has to handle null.
		allSeasonWeeks = null;
	}

	public SeasonType getSeasonType() {
		return seasonType;
	}

	public void setSeasonType(SeasonType seasonType) {
		this.seasonType = seasonType;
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

	public List<SeasonWeek> getAllSeasonWeeks() {
		return allSeasonWeeks;
	}

	public void setAllSeasonWeeks(List<SeasonWeek> allSeasonWeeks) {
		this.allSeasonWeeks = allSeasonWeeks;
	}
}
