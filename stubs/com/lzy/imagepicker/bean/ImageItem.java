// Stand-in for ImagePicker's com.lzy.imagepicker.bean.ImageItem (ImagePicker is not served by any registry).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** One picked image. */
public class ImageItem implements Serializable {

    /** absolute path of the image file */
    public String path;
}
