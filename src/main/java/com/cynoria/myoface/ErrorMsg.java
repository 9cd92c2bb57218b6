package com.cynoria.myoface;

/**
 * User messages for error codes, by module and code. Module 0 is saving a picture; its code 2
 * means no storage card is mounted.
 */
public class ErrorMsg {

	public static String getErrorMsg(int module, int code) {
		if (module == 0 && code == 2) {
			return "没有检测到存储卡，图片无法保存";
		}
		// Any other pair shows both numbers, for example module 1, code 3 as "(1-3)".
		return "出错了(" + module + "-" + code + ")";
	}
}
