// Stand-in for lidong PhotoPicker (com.lidong.photopicker.PhotoPickerActivity), which no registry
// serves. It opens the system picker for images (ACTION_GET_CONTENT), copies each picked image into
// the cache folder, and answers with "select_result": the already selected paths that are files,
// then the copies, at most max-total in all. Needs a manifest entry.
package com.lidong.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_SELECT_MODE = "select_model";
    public static final String EXTRA_MAX_TOTAL = "max_total";
    public static final String EXTRA_SELECTED_PATHS = "selected_paths";
    public static final String EXTRA_RESULT = "select_result";
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getSerializableExtra(EXTRA_SELECT_MODE) == SelectModel.MULTI);
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            int maxTotal = getIntent().getIntExtra(EXTRA_MAX_TOTAL, 9);
            ArrayList<String> paths = new ArrayList<>();
            List<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED_PATHS);
            if (selected != null) {
                for (String path : selected) {
                    if (new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            }
            for (Uri uri : pickedUris(data)) {
                if (paths.size() < maxTotal) {
                    paths.add(copyToCache(uri));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        }
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The app rewrites the files it gets, so it gets its own copy, not the gallery's file. */
    private String copyToCache(Uri uri) {
        try {
            File file = File.createTempFile("picked", ".jpg", getCacheDir());
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
