package com.melmebex;

/**
 * Marks a fragment that belongs to the detail side of a list/detail screen.
 */
public interface DetailBaseFragmentInterface {

    boolean isBaseFragmentInDetailHierarchy();
}
