package com.melmebex.utility;

public final class TBUiUtils {

    private TBUiUtils() {
    }

    /**
     * Returns the text as HTML for TBDialog, with line breaks kept.
     */
    public static String getFormatedHTML(String text) {
        return text == null ? "" : text.replace("\n", "<br/>");
    }
}
