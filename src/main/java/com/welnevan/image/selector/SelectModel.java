package com.welnevan.image.selector;

/**
 * How many images the picker returns: SINGLE returns the first image tapped.
 */
public enum SelectModel {
    SINGLE
}
