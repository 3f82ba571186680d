// Stand-in for ImagePicker's com.lzy.imagepicker.view.CropImageView (ImagePicker is not served by any registry).
// Only the crop shape setting is kept; the picker crops without a crop view.
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
