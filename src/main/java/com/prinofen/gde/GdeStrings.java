/*
 * Looks up localized UI text through one lazily loaded ResourceBundle shared by the whole package.
 * A missing bundle or key yields the key wrapped in angle brackets instead of an exception.
 */
package com.prinofen.gde;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

class GdeStrings {
	/**
	 * Null until init runs, either explicitly with a chosen locale or on first lookup.
	 */
	private static ResourceBundle strings;

	static final synchronized void init(Locale loc) {
		strings = ResourceBundle.getBundle("com.prinofen.gde.GdeStrBundle", loc);
	}
	
	static final String getString(String key) {
		try {
			if (strings == null) {
				// Uses only the default locale's language, so a default of zh_CN becomes
				// Locale("zh", "") and resolves to GdeStrBundle_zh.
				init(new Locale(Locale.getDefault().getLanguage(),""));
			}
			return strings.getString(key);
		} catch (MissingResourceException e) {
			// Turns a missing key into visible text such as "<SAVE_ERROR>" so the UI keeps
			// working.
			return "<" + key + ">";
		}
	}
	
	static final String getFormattedString(String key, Object[] params) {
		try {
			if (strings == null) {
				init(new Locale(Locale.getDefault().getLanguage(),""));
			}
			return MessageFormat.format(strings.getString(key), params);
		} catch (MissingResourceException e) {
			return "<" + key + ">";
		}
	}
}
