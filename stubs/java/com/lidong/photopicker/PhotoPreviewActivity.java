// Stand-in for lidong PhotoPicker (com.lidong.photopicker.PhotoPreviewActivity), which no registry
// serves. It shows the photo at the current item with a Delete button that drops it, and always
// answers with "preview_result": the paths kept. Needs a manifest entry.
package com.lidong.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {

    public static final String EXTRA_PHOTOS = "photo_paths";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_RESULT = "preview_result";

    private ArrayList<String> paths;
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = new ArrayList<>(getIntent().getStringArrayListExtra(EXTRA_PHOTOS));
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM, 0);

        // Only the photo at current_item is shown, with no way to move to the others, while the
        // library's preview lets the user swipe through every given photo.
        ImageView photo = new ImageView(this);
        photo.setImageBitmap(BitmapFactory.decodeFile(paths.get(currentItem)));
        Button delete = new Button(this);
        delete.setText("Delete");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paths.remove(currentItem);
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(photo, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(delete);
        setContentView(root);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        super.finish();
    }
}
