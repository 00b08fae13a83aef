/*
 * Holds one week number for a season, with the season as a back reference.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A week of the year that belongs to a season.
 */
public class SeasonWeek extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Season season;
	private int week;

	public SeasonWeek() {
		this(-1L);
	}

	public SeasonWeek(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		season = null;
		week = 0;
	}

	public Season getSeason() {
		return season;
	}

	/**
	 * Does not add this week to the season's allSeasonWeeks list; that list is set separately on
	 * Season.
	 */
	public void setSeason(Season season) {
		this.season = season;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}
}
