package obvatia.dto;

/**
 * A DTONumber with a second number, e.g. a year and a week.
 */
public class DTONumber2 extends DTONumber {

	private static final long serialVersionUID = 1L;

	private final long number2;

	/**
	 * The second number comes right after the first, with the name last.
	 */
	public DTONumber2(long id, long number, long number2, String name) {
		super(id, number, name);
		this.number2 = number2;
	}

	public long getNumber2() {
		return number2;
	}
}
