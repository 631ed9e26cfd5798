/*
 * Process-wide constants and mutable static values: intent extra keys, preference keys, database
 * names and the external-storage log and PDF directories built from the package name.
 */
package kr.velrito.android.hansabook.commons;

import android.os.Environment;

import java.io.File;

public class Constants {

	public static final String pakage = "kr.velrito.android.hansabook";

	/**
	 * Mutable static shared by the whole process, not saved anywhere in this class.
	 */
	public static String cookie;

	/**
	 * The logged-in user's password for this process; it is stored in preferences only when the user
	 * saves the account.
	 */
	public static String password;
	
	public static final String EXTRA_KEY_SUBJECT = "EXTRA_KEY_SUBJECT";
	public static final String EXTRA_KEY_CHASI = "EXTRA_KEY_CHASI";
	/**
	 * The key string differs from the field name, so readers of this extra must use the constant
	 * rather than the literal.
	 */
	public static final String EXTRA_KEY_LECNO = "EXTRA_KEY_LECNOCHASI";
	public static final String EXTRA_KEY_NOTE = "EXTRA_KEY_NOTE";
	public static final String EXTRA_KEY_WORK_TYPE = "EXTRA_KEY_WORK_TYPE";
	public static final String EXTRA_KEY_PDF_FILENAME = "EXTRA_KEY_PDF_FILENAME";

	/**
	 * Computed once when the class loads: external storage root, then the package name, then "log"
	 * (or "pdf" below).
	 */
	public static final File LOG_FILE_DIR 					= new File(Environment.getExternalStorageDirectory().getPath() + File.separator + pakage + File.separator + "log");
	public static final File PDF_FILE_DIR 					= new File(Environment.getExternalStorageDirectory().getPath() + File.separator + pakage + File.separator + "pdf");
	
	public static final String DATA_PATH 					= "data/data";
	public static final String DATABASE_FILE_NAME			= "hansabook.db";
	public static final String DATABASE_FOLDER_NAME			= "databases";
	/**
	 * Preference keys; the type in each name (STRING, BOOLEAN, INT) tells which getter to use.
	 */
	public static final String PRE_STRING_USER_ID			= "PRE_STRING_USER_ID";
	public static final String PRE_STRING_USER_PW			= "PRE_STRING_USER_PW";
	public static final String PRE_BOOLEAN_SAVE_ACCOUNT		= "PRE_BOOLEAN_SAVE_ACCOUNT";
	
	public static final String PRE_INT_BOOKMARK_PAGE		= "PRE_INT_BOOKMARK_PAGE";
	public static final String PRE_BOOLEAAN_VALID_PDF_FILE	= "PRE_BOOLEAAN_VALID_PDF_FILE";

}
