/*
 * Supplies the editor's English texts by key as a ListResourceBundle. Entries holding {0} or {1}
 * are MessageFormat patterns that GdeStrings.getFormattedString fills; for example, GdeApplet
 * fills LOAD_ERROR with the file name and then the error.
 */
package com.prinofen.gde;

import java.util.ListResourceBundle;

/**
 * English entries of the GdeStrBundle family, the base of the others.
 */
public class GdeStrBundle extends ListResourceBundle {
	/**
	 * Each row is a key and its text; a key missing here is missing for every locale that falls
	 * back to this bundle.
	 */
	private static final Object[][] strings = {
		{"CONFIRM_DLG_TITLE",	"Confirm Display Change"},
		{"CONFIRM_MSG",			"The current display \"{0}\" has been modified."},
		{"PROCEED_MSG",			"Changing the display drops all the changes. Proceed?"},
		{"PASSWORD_PROMPT",		"Password for write access:"},

		{"EDIT_BTN_LBL",		"Edit..."},
		{"PWORD_BTN_LBL",		"Password..."},
		{"OK_BTN_LBL",			"OK"},
		{"CANCEL_BTN_LBL",		"Cancel"},
		{"YES_BTN_LBL",			"Yes"},
		{"NO_BTN_LBL",			"No"},

		{"GDT_NEW_ITEM",		"<new>"},

		{"PROG_INFO_NA",		"PLC program information is not available"},
		{"PROG_INFO_IS",		"PLC program is  {0}."},

		{"PASSWORD_INVALID",	"Invalid password"},
		{"PASSWORD_CANCELLED",	"Password cancelled"},
		{"PASSWORD_OK",			"Password accepted"},

		{"PASSWORD_ERROR",		"Cannot read the password file: {0}"},
		{"GDT_ERROR",			"Cannot read the list of displays: {0}"},
		{"LOAD_ERROR",			"Cannot load the display file {0}: {1}"}
	};

	public Object[][] getContents() {
		return strings;
	}
}
