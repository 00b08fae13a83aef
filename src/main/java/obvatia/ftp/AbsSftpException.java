/*
 * Checked exception that wraps a causing throwable together with a descriptive message.
 */
package obvatia.ftp;

public class AbsSftpException extends Exception {


    public AbsSftpException(String message, Throwable cause) {
        super(message, cause);
    }
}
