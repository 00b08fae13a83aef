package obvatia.util;

import obvatia.bl.garment.Image;
import obvatia.exceptions.ServerArchipelException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Makes the compressed copies of images that an image purpose asks for: the image is scaled down,
 * keeping its proportions, to fit the maximum width and height, and written in the purpose's file
 * format. Works without a screen.
 */
public final class ABSImageUtils {

	private ABSImageUtils() {
	}

	/**
	 * The image scaled to fit maxWidth x maxHeight (never enlarged; a maximum of 0 or less does not
	 * limit that side) and written in the format. The method and the format are read by their
	 * names, so they may be enums or texts: a method named NEAREST or FAST scales by nearest
	 * neighbour, BILINEAR bilinear, any other bicubic; the format is a name ImageIO writes, such as
	 * JPG, JPEG, PNG, GIF or BMP. A JPEG or BMP gets a white background where the image is transparent.
	 *
	 * @throws ServerArchipelException when the image has no data, cannot be read or the format cannot
	 *             be written
	 */
	public static ResizedImage resizeAndCompressImage(Image image, Object method, int maxWidth, int maxHeight, Object format)
			throws ServerArchipelException {
		byte[] data = image == null ? null : image.getImageData();
		if (data == null || data.length == 0) {
			throw new ServerArchipelException("The image has no data");
		}
		// A null format gives png. The name is lower-cased in the root locale so that JPG or Jpeg
		// match the tests below whatever the default locale.
		String formatName = format == null ? "png" : format.toString().trim().toLowerCase(Locale.ROOT);
		try {
			BufferedImage source = ImageIO.read(new ByteArrayInputStream(data));
			if (source == null) {
				throw new ServerArchipelException("The image data is in no readable format");
			}
			// The scale starts at 1.0 and only goes down, so a smaller image keeps its size.
			// Example: 1200x800 with maxima 600x600 gives min(0.5, 0.75) = 0.5, so 600x400.
			double scale = 1.0d;
			if (maxWidth > 0) {
				scale = Math.min(scale, (double) maxWidth / source.getWidth());
			}
			if (maxHeight > 0) {
				scale = Math.min(scale, (double) maxHeight / source.getHeight());
			}
			// A very thin image scaled far down could round to 0 pixels, which BufferedImage does
			// not accept; at least 1 is kept.
			int width = Math.max(1, (int) Math.round(source.getWidth() * scale));
			int height = Math.max(1, (int) Math.round(source.getHeight() * scale));

			boolean jpeg = "jpg".equals(formatName) || "jpeg".equals(formatName);
			// JPEG and BMP always get an opaque RGB target. ARGB is used only for another format
			// whose source has alpha.
			int type = jpeg || "bmp".equals(formatName) || !source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;
			BufferedImage target = new BufferedImage(width, height, type);
			Graphics2D g = target.createGraphics();
			try {
				// The white fill must come before drawImage: a new RGB image starts black, and
				// transparent pixels would otherwise come out black.
				if (type == BufferedImage.TYPE_INT_RGB) {
					g.setColor(Color.WHITE);
					g.fillRect(0, 0, width, height);
				}
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, interpolation(method));
				g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
				g.drawImage(source, 0, 0, width, height, null);
			} finally {
				g.dispose();
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// ImageIO.write gives false, rather than throwing, when no writer handles the format
			// name.
			if (!ImageIO.write(target, formatName, out)) {
				throw new ServerArchipelException("Images cannot be written in the format " + format);
			}
			return new ResizedImage(out.toByteArray());
		} catch (IOException ex) {
			throw new ServerArchipelException("The image cannot be converted", ex.getMessage(), ex);
		}
	}

	private static Object interpolation(Object method) {
		String name = method == null ? "" : method.toString().toUpperCase(Locale.ROOT);
		// Matching is by part of the name, and NEAREST and FAST are tested first, so a name
		// holding both FAST and BILINEAR scales by nearest neighbour. Null gives bicubic.
		if (name.contains("NEAREST") || name.contains("FAST")) {
			return RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR;
		}
		if (name.contains("BILINEAR")) {
			return RenderingHints.VALUE_INTERPOLATION_BILINEAR;
		}
		return RenderingHints.VALUE_INTERPOLATION_BICUBIC;
	}

	/**
	 * A converted image: the bytes of the file.
	 */
	public static final class ResizedImage {

		private final byte[] imageData;

		ResizedImage(byte[] imageData) {
			this.imageData = imageData;
		}

		public byte[] getImageData() {
			return imageData;
		}
	}
}
