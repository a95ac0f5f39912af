/*
 * Intent action strings; ACTION_MULTIPLE_PICK is used by PictureSourceDialog's first option.
 */
package com.mibemex.helpers;

public class Action {
	public static final String ACTION_PICK = "testerica.ACTION_PICK";
	public static final String ACTION_MULTIPLE_PICK = "testerica.ACTION_MULTIPLE_PICK";

}
