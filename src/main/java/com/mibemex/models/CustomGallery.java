/*
 * Holds one gallery entry; resId is -1 until set, isSelected false.
 */
package com.mibemex.models;

public class CustomGallery {

    public String data;
    public int resId = -1;
    public boolean isSelected = false;

}
