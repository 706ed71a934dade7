// Stand-in for the bga-photopicker BGAPhotoPickerActivity.IntentBuilder, written for this project
// from its callers: the Intent asks the system's content picker for images, carrying the max count.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPickerActivity {
    private static final String EXTRA_MAX_CHOOSE_COUNT = "EXTRA_MAX_CHOOSE_COUNT";
    private static final String EXTRA_SELECTED_PHOTOS = "EXTRA_SELECTED_PHOTOS";

    public static class IntentBuilder {
        private final Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);

        public IntentBuilder(Context context) {
            mIntent.setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }

        // The system picker takes no photos and has no list to scroll: these two only keep the calls.
        public IntentBuilder cameraFileDir(File cameraFileDir) {
            return this;
        }

        public IntentBuilder pauseOnScroll(boolean pauseOnScroll) {
            return this;
        }

        public IntentBuilder maxChooseCount(int maxChooseCount) {
            mIntent.putExtra(EXTRA_MAX_CHOOSE_COUNT, maxChooseCount);
            mIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxChooseCount > 1);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> selectedPhotos) {
            if (selectedPhotos != null) mIntent.putStringArrayListExtra(EXTRA_SELECTED_PHOTOS, selectedPhotos);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }
}
