package com.android.cdpcloud.utilities;

import java.util.Locale;

/**
 * The language code the server expects: "zh_cn" for Chinese, "en_us" otherwise (the same two
 * languages the login reply's menu names come in).
 */
public class LanguageHelper {

	public static String getLanguageCode() {
		return Locale.getDefault().getLanguage().endsWith("zh") ? "zh_cn" : "en_us";
	}
}
