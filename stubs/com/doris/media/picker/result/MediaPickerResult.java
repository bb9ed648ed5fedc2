// Stand-in for a media picker library: the outcome of a pick.
package com.doris.media.picker.result;

public class MediaPickerResult {

    private final String firstPath;

    /** firstPath is null when nothing was picked. */
    public MediaPickerResult(String firstPath) {
        this.firstPath = firstPath;
    }

    public boolean isPicker() {
        return firstPath != null;
    }

    public String getFirstPath() {
        return firstPath;
    }
}
