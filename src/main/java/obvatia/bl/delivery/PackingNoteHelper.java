package obvatia.bl.delivery;
public class PackingNoteHelper { }
