package obvatia.util;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

/**
 * The icons of the console's buttons, loaded once from the class path (for example
 * "/obvatia/icons/Ok.gif") and shared.
 */
public final class ABSIconProvider {

	private static final ABSIconProvider INSTANCE = new ABSIconProvider();

	private final Map<String, ImageIcon> icons = new ConcurrentHashMap<>();

	private ABSIconProvider() {
	}

	public static ABSIconProvider getInstance() {
		return INSTANCE;
	}

	/**
	 * The icon of the class path resource; null when there is no such resource, which leaves a
	 * button without icon.
	 */
	public ImageIcon getImageIcon(String resource) {
		if (resource == null) {
			return null;
		}
		// Check and put are separate steps, so two threads may load the same resource at once; the
		// later put replaces the earlier icon.
		ImageIcon icon = icons.get(resource);
		if (icon == null) {
			URL url = ABSIconProvider.class.getResource(resource);
			// A missing resource is not cached, so every call for it looks it up again and again
			// gets null.
			if (url == null) {
				return null;
			}
			icon = new ImageIcon(url);
			icons.put(resource, icon);
		}
		return icon;
	}
}
