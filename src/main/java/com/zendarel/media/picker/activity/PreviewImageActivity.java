/*
 * Builds its only view in code. The transition name "sharedView" lets a caller's shared-element
 * transition land on the image. Glide loads the path from the parameter extra.
 * finishAfterTransition plays the return transition on tap instead of closing at once.
 */
package com.zendarel.media.picker.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendarel.media.picker.model.MediaPickerPreviewParameter;

/**
 * Shows one picture full screen (extra "MediaPickerPreviewOptions"); a tap closes it.
 */
public class PreviewImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setTransitionName("sharedView");
        image.setOnClickListener(v -> finishAfterTransition());
        setContentView(image);
        MediaPickerPreviewParameter parameter =
                (MediaPickerPreviewParameter) getIntent().getSerializableExtra("MediaPickerPreviewOptions");
        // Without the extra nothing is loaded and the screen stays black until tapped.
        if (parameter != null) {
            Glide.with(this).load(parameter.getPath()).into(image);
        }
    }
}
