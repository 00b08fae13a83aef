/*
 * A persistent record of outgoing-mail settings: SMTP host, port, user name and password,
 * recipient and a secure-SMTP flag, plus a description and a MailSender. Its ID is passed to the
 * superclass constructor. The getters and setters store and return values as given, with no
 * checks.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.mail.MailSender;
import obvatia.util.ABSStringUtils;

public class DTOEmail extends PersistentObject {

    String description;
    MailSender mailSender;
    /**
     * The server name and credentials start as empty strings, so their getters return "" rather
     * than null before they are set; description and mailTo have no initializer and start as null.
     */
    String smtpServerName = "";
    String mailUserName = "";
    String mailUserPass = "";
    String mailTo;

    /**
     * The port stays 0 until setMailPort is called.
     */
    int mailPort = 0;

    boolean checkPassed;
    private boolean emailViaSecureSMTPs;

    public DTOEmail() {
        // A new, unsaved record gets ID -1 and a null description.
        this(-1, null);
    }

    public DTOEmail(long id, String aDescription) {
        super(id);
        description = aDescription;
    }

    @Override
    public void fillDefaultValues() {
       //do nothing
    }

    @Override
    public String toString() {
        // The ID goes through rightPad with width 7 and a space fill, then two spaces and the
        // description, so descriptions line up in one column; a null description is printed as
        // "null".
        return ABSStringUtils.rightPad(String.valueOf(getID()), 7, ' ') + "  " +
                description;
    }

    public void setDescription(String aDescription) {
        description = aDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setSmtpServerName(String aSMTPServerName) {
        smtpServerName = aSMTPServerName;
    }

    public String getSmtpServerName() {
        return smtpServerName;
    }

    public void setMailUserName(String aMailUserName) {
        mailUserName = aMailUserName;
    }

    public String getMailUserName() {
        return mailUserName;
    }

    public void setMailUserPass(String aMailUserPass) {
        mailUserPass = aMailUserPass;
    }

    public String getMailUserPass() {
        return mailUserPass;
    }

    public void setMailPort(int aMailPort) {
        mailPort = aMailPort;
    }

    public int getMailPort() {
        return mailPort;
    }

    public void setCheckPassed(boolean aValue) {
        checkPassed = aValue;
    }

    public boolean isCheckPassed() {
        return checkPassed;
    }

    public void setMailSender(MailSender aMailSender) {
        mailSender = aMailSender;
    }

    public MailSender getMailSender() {
        return mailSender;
    }

    public void setMailTo(String aMailTo) {
        mailTo = aMailTo;
    }

    public String getMailTo() {
        return mailTo;
    }

    public boolean isEmailViaSecureSMTPs() {
        return emailViaSecureSMTPs;
    }

    public void setEmailViaSecureSMTPs(boolean emailViaSecureSMTPs) {
        this.emailViaSecureSMTPs = emailViaSecureSMTPs;
    }
}
