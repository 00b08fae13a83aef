package obvatia.dto.msl.reponse;


/**
 * The answer to receiving all carry units of a mat shipment list at once.
 */
public class ReceiveMatCarryUnitsResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads 0 when never set, so 0 alone does not show that anything happened.
	 */
	private int numberReceived;

	public int getNumberReceived() {
		return numberReceived;
	}

	public void setNumberReceived(int numberReceived) {
		this.numberReceived = numberReceived;
	}
}
