/*
 * Checked exception that wraps another throwable as its cause.
 */
package obvatia.exceptions;

public class WrongFormatException extends Exception {
    public WrongFormatException(Throwable exception) {
        super(exception);
    }

}
