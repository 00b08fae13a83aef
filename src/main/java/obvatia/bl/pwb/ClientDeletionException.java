package obvatia.bl.pwb;
public class ClientDeletionException extends obvatia.exceptions.ServerArchipelException {
public ClientDeletionException(String m){super(m);}
}
