/*
 * Records one use of a dialog as a persistent object: the dialog, the plant and workstation it was
 * opened on, the open and close times, and the day of the log. Both constructors reset all six
 * fields to null through fillDefaultValues, so each one stays null until its setter is called.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A record of a dialog being used: the dialog, the plant and workstation it was opened on, when it
 * was opened and closed and the day it was logged.
 */
public class DialogUseLog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private Workstation workstation;

	private Dialogs dialog;

	private Timestamp openTimestamp;

	/**
	 * The close timestamp stays null until it is set, so a null here can stand for a dialog with
	 * no recorded close.
	 */
	private Timestamp closeTimestamp;

	/**
	 * A java.sql.Date holds a day with no time of day, unlike the two Timestamps above it.
	 */
	private Date loggedDate;

	public DialogUseLog() {
		super();
		fillDefaultValues();
	}

	public DialogUseLog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		workstation = null;
		dialog = null;
		openTimestamp = null;
		closeTimestamp = null;
		loggedDate = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public Timestamp getOpenTimestamp() {
		return openTimestamp;
	}

	public void setOpenTimestamp(Timestamp openTimestamp) {
		this.openTimestamp = openTimestamp;
	}

	public Timestamp getCloseTimestamp() {
		return closeTimestamp;
	}

	public void setCloseTimestamp(Timestamp closeTimestamp) {
		this.closeTimestamp = closeTimestamp;
	}

	public Date getLoggedDate() {
		return loggedDate;
	}

	public void setLoggedDate(Date loggedDate) {
		this.loggedDate = loggedDate;
	}
}
