// Stand-in for a media picker library: the input of a pick. The stand-in always picks one image
// through the system picker, so there is nothing to set.
package com.doris.media.picker.model;

public class MediaPickerParameter {
}
