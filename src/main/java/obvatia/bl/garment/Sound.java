package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A sound that the clients play on an event: its file name, the audio format (frame length,
 * encoding, sample rate and size, channels, frame size and rate, byte order) and the audio bytes.
 */
public class Sound extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String fileName;

	/**
	 * frameLength counts frames, not bytes. At a frame size of 4 bytes, 1000 frames take 4000
	 * bytes of soundData.
	 */
	private long frameLength;

	private int encoding;

	private float sampleRate;

	private int sampleSizeInBits;

	private int channels;

	private int frameSize;

	private float frameRate;

	private boolean bigEndian;

	private byte[] soundData;

	public Sound() {
		// Unlike the other classes, this calls super() rather than this(-1L), so the starting ID
		// comes from the no-argument PersistentObject constructor.
		super();
		fillDefaultValues();
	}

	public Sound(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * soundData starts as null, so getSoundData returns null until setSound is called.
	 */
	@Override
	public void fillDefaultValues() {
		fileName = null;
		frameLength = 0;
		encoding = 0;
		sampleRate = 0;
		sampleSizeInBits = 0;
		channels = 0;
		frameSize = 0;
		frameRate = 0;
		bigEndian = false;
		soundData = null;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getFrameLength() {
		return frameLength;
	}

	public void setFrameLength(long frameLength) {
		this.frameLength = frameLength;
	}

	public int getEncoding() {
		return encoding;
	}

	public void setEncoding(int encoding) {
		this.encoding = encoding;
	}

	public float getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(float sampleRate) {
		this.sampleRate = sampleRate;
	}

	public int getSampleSizeInBits() {
		return sampleSizeInBits;
	}

	public void setSampleSizeInBits(int sampleSizeInBits) {
		this.sampleSizeInBits = sampleSizeInBits;
	}

	public int getChannels() {
		return channels;
	}

	public void setChannels(int channels) {
		this.channels = channels;
	}

	public int getFrameSize() {
		return frameSize;
	}

	public void setFrameSize(int frameSize) {
		this.frameSize = frameSize;
	}

	public float getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(float frameRate) {
		this.frameRate = frameRate;
	}

	public boolean isBigEndian() {
		return bigEndian;
	}

	public void setBigEndian(boolean bigEndian) {
		this.bigEndian = bigEndian;
	}

	/**
	 * @return the audio bytes, or null when they are not loaded
	 */
	public byte[] getSoundData() {
		return soundData;
	}

	/**
	 * Stores the given array itself, not a copy, so later writes to that array change this sound.
	 */
	public void setSound(byte[] soundData) {
		this.soundData = soundData;
	}
}
