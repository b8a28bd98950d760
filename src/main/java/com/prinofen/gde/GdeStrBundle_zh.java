/*
 * A Chinese-language string table for the GDE user interface, served through the standard
 * ResourceBundle lookup. GdeStrings asks for the bundle family com.prinofen.gde.GdeStrBundle, and
 * when the requested locale's language is zh, Java's naming convention selects this class by its
 * _zh suffix. Each entry pairs a key, which callers pass to GdeStrings.getString or
 * getFormattedString, with a Unicode-escaped value. Values containing {0}, {1} or {2} are
 * MessageFormat patterns whose arguments are filled in by getFormattedString. When such a value is
 * read through getString, the braces come back unreplaced.
 */
package com.prinofen.gde;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle builds its lookup table from getContents, so every key and value below must
 * be non-null, or the lookup throws. A key absent here is looked up in any parent bundle; failing
 * that, GdeStrings receives MissingResourceException and shows "<KEY>" instead of text.
 */
public class GdeStrBundle_zh extends ListResourceBundle {
	/**
	 * Each row is {key, value}, and the key strings must match exactly what the panels pass in.
	 * Values with two placeholders, such as LOAD_ERROR, expect the arguments in order, for example
	 * {"a.gdt", "not found"} fills {0} and then {1}. GDT_NEW_ITEM is left unescaped because
	 * TopCard stores it as NEW_GDT and compares list selections against it, so a display file with
	 * the same name would be treated as the blank entry.
	 */
	private static final Object[][] strings = {
		{"PROP_TITLE",			"\u5C5E\u6027 [{0}]"},
		{"CSTM_TITLE",			"\u81EA\u5B9A\u4E49 [{0}]"},
		{"NO_SELECTION",		"\u672A\u9009\u62E9\u4EFB\u4F55\u5BF9\u8C61"},
		{"BEANBOX_NAME",		"\u56FE\u5F62\u663E\u793A\u9762\u677F"},
		{"BACKGROUND",			"\u80CC\u666F"},
		{"WIDTH_PROP",			"\u5BBD\u5EA6"},
		{"HEIGHT_PROP",			"\u9AD8\u5EA6"},
		{"BK_IMAGE",			"\u80CC\u666F\u56FE\u50CF"},
		{"STD_PALETTE_NAME",	"\u6807\u51C6"},

		{"PASSWORD_DLG_TITLE",	"\u5BC6\u7801\u8F93\u5165"},
		{"CONFIRM_DLG_TITLE",	"\u786E\u8BA4\u663E\u793A\u66F4\u6539"},
		{"CONFIRM_MSG",			"\u5F53\u524D\u663E\u793A\u201C \"{0}\" \u201D\u5DF2\u4FEE\u6539."},
		{"PROCEED_MSG",			"\u66F4\u6539\u663E\u793A\u5C06\u5BFC\u81F4\u6240\u6709\u4FEE\u6539\u88AB\u4E22\u5F03\u3002\u662F\u5426\u7EE7\u7EED?"},

		// Run Error string templates
		{"BEAN_STATUS",				"{0} \u62A5\u544A\u53D1\u751F\u901A\u8BAF\u9519\u8BEF\n\t{1}"},
		{"BEAN_READ_ERROR",			"{0} \u62A5\u544A\u53D1\u751F\u521D\u59CB\u5316\u9519\u8BEF\n\t{1}"},
		{"BEAN_WRITE_ERROR",		"{0} \u62A5\u544A\u53D1\u751F PLC \u5199\u5165\u9519\u8BEF\n\t{1}"},
		{"APPLET_REPORT",			"{0} \u62A5\u544A\u53D1\u751F\u9519\u8BEF\u3002{1}:\n\t{2}"},
		{"INVALID_TOKEN_ERROR",		"\u5256\u6790\u201C \"{0}\" \u201D\u65F6\u53D1\u751F\u8BED\u6CD5\u9519\u8BEF"},
		{"NO_SUCH_PROPERTY_ERROR",	"\u627E\u4E0D\u5230\u5C5E\u6027\u201C \"{0}\" \u201D"},
		{"INVALID_PROPERTY_ERROR",	"\u5C5E\u6027\u201C \"{0}\" \u201D\u4E0D\u662F\u53EF\u8BBE\u7F6E\u5C5E\u6027"},
		{"NO_EDITOR_ERROR",			"\u627E\u4E0D\u5230\u5C5E\u6027\u201C \"{0}\" \u201D\u7684\u5C5E\u6027\u7F16\u8F91\u5668"},
		{"NO_TEXTEDIT_ERROR",		"\u4E0D\u652F\u6301\u4F7F\u7528\u6587\u5B57\u8BBE\u7F6E\u5C5E\u6027\u201C \"{0}\" \u201D"},
		{"ILLEGAL_VALUE_ERROR",		"\u201C \"{0}\" \u201D\u4E0D\u662F\u7528\u6765\u8BBE\u7F6E\u5C5E\u6027\u201C \"{1}\" \u201D\u7684\u5408\u6CD5\u503C"},
		{"NO_MGR_ERROR",			"HTML \u9875\u4E2D\u627E\u4E0D\u5230 LiveBeanMgrApplet"},
		{"INSTANCE_ERROR",			"{0} \u4E2D\u627E\u4E0D\u5230 {1}"},

		// Dialog Box strings
		{"NAME_PROMPT",				"\u5C06\u56FE\u5F62\u663E\u793A\u53E6\u5B58\u4E3A:"},
		{"DELETE_PROMPT",			"\u5220\u9664\u56FE\u5F62\u663E\u793A {0}?"},
		{"PASSWORD_PROMPT",			"\u5141\u8BB8\u5199\u5165\u8BBF\u95EE\u7684\u5BC6\u7801:"},

		{"ALIGN_PROMPT",			"\u5BF9\u9F50\u8FB9\u6CBF:"},
		{"CENTER_PROMPT",			"\u5BF9\u9F50\u4E2D\u5FC3:"},
		{"SPACE_PROMPT",			"\u5747\u5300\u95F4\u9694:"},
		{"MATCH_PROMPT",			"\u5339\u914D\u5C3A\u5BF8:"},

		{"GRID_WIDTH_PROMPT",		"\u7F51\u683C\u5217\u5BBD  ({0} - {1}):"},
		{"GRID_HEIGHT_PROMPT",		"\u7F51\u683C\u884C\u9AD8 ({0} - {1}):"},

		// Button Label strings
		{"SAVE_BTN_LBL",			"\u4FDD\u5B58..."},
		{"DELETE_BTN_LBL",			"\u5220\u9664..."},
		{"EDIT_BTN_LBL",			"\u7F16\u8F91..."},
		{"PWORD_BTN_LBL",			"\u5BC6\u7801..."},
		{"PROP_BTN_LBL",			"\u5C5E\u6027..."},
		{"CSTM_BTN_LBL",			"\u81EA\u5B9A\u4E49..."},
		{"CUT_BTN_LBL",				"\u526A\u5207"},
		{"COPY_BTN_LBL",			"\u590D\u5236"},
		{"PASTE_BTN_LBL",			"\u7C98\u8D34"},
		{"LAYOUT_BTN_LBL",			"\u5E03\u5C40..."},
		{"OPTIONS_BTN_LBL",			"\u9009\u9879..."},

		// Selection Layout strings
		{"LEFT_BTN_LBL",			"\u5DE6"},
		{"TOP_BTN_LBL",				"\u4E0A"},
		{"RIGHT_BTN_LBL",			"\u53F3"},
		{"BOTTOM_BTN_LBL",			"\u4E0B"},
		{"HORIZ_BTN_LBL",			"\u6C34\u5E73"},
		{"VERT_BTN_LBL",			"\u5782\u76F4"},
		{"WIDTH_BTN_LBL",			"\u5BBD\u5EA6"},
		{"HEIGHT_BTN_LBL",			"\u9AD8\u5EA6"},

		// Selection Options strings
		{"SHOW_GRID_BOX_LBL",		"\u663E\u793A\u7F51\u683C"},
		{"SNAP_GRID_BOX_LBL",		"\u9501\u5B9A\u81F3\u7F51\u683C"},

		// Other Button strings
		{"CONN_LBL",				"\u8FDE\u63A5"},
		{"DISCONN_LBL",				"\u65AD\u5F00\u8FDE\u63A5"},
		{"START_LBL",				"\u542F\u52A8"},
		{"STOP_LBL",				"\u505C\u6B62"},
		{"RESUME_LBL",				"\u6062\u590D"},
		{"SUSPEND_LBL",				"\u6682\u505C"},

		{"OK_BTN_LBL",				"\u786E\u5B9A"},
		{"CANCEL_BTN_LBL",			"\u53D6\u6D88"},
		{"YES_BTN_LBL",				"\u662F"},
		{"NO_BTN_LBL",				"\u5426"},
		{"DONE_BTN_LBL",			"\u5B8C\u6210"},

		// GDT Filename List strings
		{"GDT_NEW_ITEM",			"<new>"},

		// Standalone Applet strings
		{"SYMBOL_INFO_NA",			"\u53D8\u91CF\u5217\u8868\u4E0D\u53EF\u7528\u3002\u65E0\u6CD5\u67E5\u8BE2\u53D8\u91CF"},
		{"SYMBOL_INFO_IS",			"\u53D8\u91CF\u5217\u8868\u6765\u81EA\u7A0B\u5E8F  {0}  \u3002\u65E0\u6CD5\u67E5\u8BE2\u53D8\u91CF"},

		{"PROG_INFO_NA",			"PLC \u7A0B\u5E8F\u4FE1\u606F\u4E0D\u53EF\u7528"},
		{"PROG_INFO_IS",			"PLC \u7A0B\u5E8F\u662F  {0}."},

		{"LOADING_RES",				"\u6B63\u5728\u8F7D\u5165\u8D44\u6E90..."},
		{"READING_SYMBOLS",			"\u6B63\u5728\u8BFB\u53D6\u547D\u540D\u7A7A\u95F4\u6587\u4EF6..."},
		{"READING_GDTDIR",			"\u6B63\u5728\u8BFB\u53D6\u56FE\u5F62\u663E\u793A\u548C\u5BC6\u7801\u6587\u4EF6..."},

		{"PASSWORD_INVALID",		"\u65E0\u6548\u5BC6\u7801"},
		{"PASSWORD_CANCELLED",		"\u5BC6\u7801\u5DF2\u53D6\u6D88"},
		{"PASSWORD_OK",				"\u5BC6\u7801\u5DF2\u63A5\u53D7"},

		{"CONNECT_ERROR",			"\u65E0\u6CD5\u8FDE\u63A5\u5230 PLC: {0}"},
		{"PASSWORD_ERROR",			"\u65E0\u6CD5\u8BFB\u53D6\u5BC6\u7801\u6587\u4EF6: {0}"},
		{"GDT_ERROR",				"\u65E0\u6CD5\u8BFB\u53D6\u56FE\u5F62\u663E\u793A\u5217\u8868: {0}"},
		{"LOAD_ERROR",				"\u65E0\u6CD5\u8F7D\u5165\u56FE\u5F62\u663E\u793A\u6587\u4EF6 {0}: {1}"},
		{"DELETE_ERROR",			"\u65E0\u6CD5\u5220\u9664\u56FE\u5F62\u663E\u793A\u6587\u4EF6 {0}: {1}"},
		{"SAVE_ERROR",				"\u65E0\u6CD5\u4FDD\u5B58\u56FE\u5F62\u663E\u793A {0}: {1}"},
		{"INSERT_ERROR",			"\u63D2\u5165 bean {0} \u5931\u8D25: {1}"}
	};
	/**
	 * Returns the shared array itself rather than a copy, and ListResourceBundle reads it when it
	 * first builds its lookup.
	 */
	public Object[][] getContents() {
		return strings;
	}
}
