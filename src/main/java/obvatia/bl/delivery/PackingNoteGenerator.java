package obvatia.bl.delivery;
public class PackingNoteGenerator { }
