package obvatia.bl.ors;

import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Confirming or rejecting the sterilization of the OR packs on a list of carts (CartInfo objects);
 * each call records one sterilization run and returns its ID.
 */
public interface IConfirmSterilizationProcessing {

	/**
	 * Raw ArrayLists: carts holds CartInfo objects; the element type of characteristics is not
	 * given here.
	 */
	long confirmSterilization(ArrayList carts, ArrayList characteristics, long sterilizerID, String chargeNr, long treatmentTypeID,
			long employeeID) throws ServerArchipelException;

	/**
	 * The three reject methods take a reject reason code ID instead of characteristics; each
	 * returns the ID of the run it records.
	 */
	long rejectSterilizationCancelPacks(ArrayList carts, long sterilizerID, String chargeNr, long treatmentTypeID, long employeeID,
			long rejectReasonCodeID) throws ServerArchipelException;

	long rejectSterilizationResterilize(ArrayList carts, long sterilizerID, String chargeNr, long treatmentTypeID, long employeeID,
			long rejectReasonCodeID) throws ServerArchipelException;

	long rejectSterilizationUnloadCart(ArrayList carts, long sterilizerID, String chargeNr, long treatmentTypeID, long employeeID,
			long rejectReasonCodeID) throws ServerArchipelException;
}
