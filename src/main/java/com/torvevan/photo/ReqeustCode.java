/*
 * Holds three distinct integer request codes, named for gallery, capture and crop.
 */
package com.torvevan.photo;

public interface ReqeustCode {

    public final int FROM_GALLERY = 2015;
    public final int FROM_CAPTURE = 2016;
    public final  int FROM_CROP= 2017;
}
