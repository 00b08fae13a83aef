/*
 * Checks that ABSImageUtils turns a fully transparent PNG into a resized BMP with a white
 * background.
 */
package obvatia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import obvatia.bl.garment.Image;

/**
 * A transparent image converted for a BMP purpose is written as a BMP with a white background.
 */
class ABSImageUtilsTest {

	@Test
	void aTransparentPngBecomesABmpOnWhite() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB), "png", png);
		Image image = new Image();
		image.setImage(png.toByteArray());

		// A 40 x 20 image fitted into 20 x 20 is scaled by 0.5 to 20 x 10, which keeps its 2:1
		// ratio, and its transparent pixels must come out as 0xFFFFFF in the low 24 bits.
		byte[] bmp = ABSImageUtils.resizeAndCompressImage(image, "BICUBIC", 20, 20, "BMP").getImageData();
		BufferedImage written = ImageIO.read(new ByteArrayInputStream(bmp));
		assertEquals(20, written.getWidth());
		assertEquals(10, written.getHeight());
		assertEquals(0xFFFFFF, written.getRGB(5, 5) & 0xFFFFFF);
	}
}
