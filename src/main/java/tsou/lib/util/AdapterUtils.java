/*
 * Multiplies a pixel size by a scale rate, so 200 at rate 1.5 gives 300.0.
 */
package tsou.lib.util;

/**
 * 按屏幕比例缩放尺寸
 */
public class AdapterUtils {

	public static double getImageWidth(double scaleRate, int width) {
		return width * scaleRate;
	}

	public static double getImageHeight(double scaleRate, int height) {
		return height * scaleRate;
	}
}
