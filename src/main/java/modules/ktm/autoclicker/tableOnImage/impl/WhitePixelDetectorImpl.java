/*
 * Builds a white-pixel detector from an OCR settings map and gives other classes access to single
 * settings. The detector judges a pixel by the sum of its three colour channels against a fixed
 * limit.
 */
package modules.ktm.autoclicker.tableOnImage.impl;

import java.util.Map;

import ktm.lordui.data.exceptions.AutoclickerRuntimeException;
import ktm.lordui.data.objects.ClickerObjectInterface;
import ktm.lordui.data.objects.ObjectTypeEnum;
import ktm.lordui.grammatica.treeElements.AtomValue;

import modules.ktm.autoclicker.tableOnImage.impl.ImageOperations.WhitePixelDetector;

/**
 * "SUM" detector: a pixel is white when red+green+blue reaches the limit (0..765).
 */
public class WhitePixelDetectorImpl implements WhitePixelDetector {

	private final int limit;

	private WhitePixelDetectorImpl(int limit) {
		this.limit = limit;
	}

	/**
	 * Only the type SUM is accepted, and its limit must be an Integer.
	 */
	public static WhitePixelDetector createDetector(Map<ClickerObjectInterface, ClickerObjectInterface> settings) {
		Object type = setting(settings, "WhitePixelDetectorType");
		if (!"SUM".equals(type))
			throw new AutoclickerRuntimeException("Unknown white pixel detector type: " + type);
		return new WhitePixelDetectorImpl((Integer) setting(settings, "WhitePixelDetectorLimit"));
	}

	/**
	 * The value of an OCR setting; a missing one is refused.
	 */
	public static Object setting(Map<ClickerObjectInterface, ClickerObjectInterface> settings, String key) {
		// Keys are looked up as String atoms of the setting name.
		ClickerObjectInterface value = settings.get(new AtomValue(key, ObjectTypeEnum.String));
		if (value == null)
			throw new AutoclickerRuntimeException("Missing OCR setting: " + key);
		return value.getValue();
	}

	@Override
	public boolean isWhite(int rgb) {
		// The alpha byte is masked out. For 0xFFC0C0C0 the sum is 576, so the pixel is white with
		// a limit of 576 or less but not with a limit of 600.
		return ((rgb >> 16) & 0xFF) + ((rgb >> 8) & 0xFF) + (rgb & 0xFF) >= limit;
	}
}
