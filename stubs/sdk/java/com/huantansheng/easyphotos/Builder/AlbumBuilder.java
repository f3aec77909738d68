// Stand-in for EasyPhotos' picker builder (not served by any registry): start() opens the stand-in picker.
package com.huantansheng.easyphotos.Builder;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    private final FragmentActivity activity;
    private final Fragment fragment;

    public AlbumBuilder(FragmentActivity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Ignored here; the library's camera needs this authority to hand the photo's uri through a
     * FileProvider.
     */
    public AlbumBuilder setFileProviderAuthority(String authority) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean show) {
        return this;
    }

    public void start(int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(fragment.getActivity(), EasyPhotosActivity.class), requestCode);
        } else {
            activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class), requestCode);
        }
    }
}
