// Stand-in for the social SDK's core (com.umeng.socialize), which no registry serves: only the
// members this project calls.
package com.umeng.socialize.common;

public class ImageFormat {

	/** File suffixes taken as images. */
	public static final String[] FORMAT_NAMES = {"jpeg", "jpg", "png", "bmp", "gif"};

	/**
	 * The format named by the data's first bytes: "png", "jpeg", "gif" or "bmp"; other or no data
	 * gives "png", the format BitmapUtils.saveBitmap writes for it.
	 */
	public static String checkFormat(byte[] data) {
		if (data != null) {
			if (data.length >= 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
				return "png";
			}
			if (data.length >= 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8 && (data[2] & 0xff) == 0xff) {
				return "jpeg";
			}
			if (data.length >= 4 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F' && data[3] == '8') {
				return "gif";
			}
			if (data.length >= 2 && data[0] == 'B' && data[1] == 'M') {
				return "bmp";
			}
		}
		return "png";
	}
}
