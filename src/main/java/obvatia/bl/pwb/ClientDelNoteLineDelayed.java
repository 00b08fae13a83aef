package obvatia.bl.pwb;
public class ClientDelNoteLineDelayed extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientDelNoteLineDelayed(){}
public ClientDelNoteLineDelayed(long id){super(id);}
public void fillDefaultValues(){}
}
