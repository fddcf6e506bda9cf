// Stand-in for lidong PhotoPicker (com.lidong.photopicker.SelectModel), which no registry serves: how
// many photos one pick may take.
package com.lidong.photopicker;

public enum SelectModel {
    MULTI
}
