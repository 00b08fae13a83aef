package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * The profile of a wearer for the mobile app of the wearers: its ID is that of the wearer. It holds
 * the PIN, the lock after failed logins (the time the lock started and the number of failed
 * logins), the state of the welcome message, the phone number, the notifications the wearer wants
 * (repairs completed, new garments delivered or delayed, replacements, by e-mail) and the date
 * from which the profile is inactive.
 */
public class MUAWearerProfile extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Null means no date from which the profile is inactive has been set.
	 */
	private Date inactiveDate;

	private String pin;

	/**
	 * The time the lock after failed logins started; null on a new profile, where no lock has
	 * started.
	 */
	private Timestamp startLockTime;

	/**
	 * Failed logins counted for the lock; it starts at 0 alongside a null lock start time.
	 */
	private int failedLoginCount;

	private int welcomeStatus;

	private String phoneNumber;

	private boolean repairCompleted;

	private boolean newGarmentsDelivered;

	private boolean newGarmentsDelayed;

	private boolean garmentsReplacement;

	private boolean sendNotificationToEmail;

	public MUAWearerProfile() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID passed is that of the wearer, since the profile shares the wearer's ID.
	 */
	public MUAWearerProfile(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Every field is cleared here, so both constructors give the same empty profile whatever
		// ID is passed.
		inactiveDate = null;
		pin = null;
		startLockTime = null;
		failedLoginCount = 0;
		welcomeStatus = 0;
		phoneNumber = null;
		// Every notification flag starts false, so a new profile asks for no notifications until
		// the wearer chooses them, and nothing goes by e-mail.
		repairCompleted = false;
		newGarmentsDelivered = false;
		newGarmentsDelayed = false;
		garmentsReplacement = false;
		sendNotificationToEmail = false;
	}

	public Date getInactiveDate() {
		return inactiveDate;
	}

	public void setInactiveDate(Date inactiveDate) {
		this.inactiveDate = inactiveDate;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public Timestamp getStartLockTime() {
		return startLockTime;
	}

	public void setStartLockTime(Timestamp startLockTime) {
		this.startLockTime = startLockTime;
	}

	public int getFailedLoginCount() {
		return failedLoginCount;
	}

	public void setFailedLoginCount(int failedLoginCount) {
		this.failedLoginCount = failedLoginCount;
	}

	public int getWelcomeStatus() {
		return welcomeStatus;
	}

	public void setWelcomeStatus(int welcomeStatus) {
		this.welcomeStatus = welcomeStatus;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public boolean isRepairCompleted() {
		return repairCompleted;
	}

	public void setRepairCompleted(boolean repairCompleted) {
		this.repairCompleted = repairCompleted;
	}

	public boolean isNewGarmentsDelivered() {
		return newGarmentsDelivered;
	}

	public void setNewGarmentsDelivered(boolean newGarmentsDelivered) {
		this.newGarmentsDelivered = newGarmentsDelivered;
	}

	public boolean isNewGarmentsDelayed() {
		return newGarmentsDelayed;
	}

	public void setNewGarmentsDelayed(boolean newGarmentsDelayed) {
		this.newGarmentsDelayed = newGarmentsDelayed;
	}

	public boolean isGarmentsReplacement() {
		return garmentsReplacement;
	}

	public void setGarmentsReplacement(boolean garmentsReplacement) {
		this.garmentsReplacement = garmentsReplacement;
	}

	public boolean isSendNotificationToEmail() {
		return sendNotificationToEmail;
	}

	public void setSendNotificationToEmail(boolean sendNotificationToEmail) {
		this.sendNotificationToEmail = sendNotificationToEmail;
	}
}
