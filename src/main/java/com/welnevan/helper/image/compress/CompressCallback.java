package com.welnevan.helper.image.compress;

/**
 * Receives the path (a String) of the compressed copy, or null when compressing failed.
 */
public interface CompressCallback {
    void compressed(Object o);
}
