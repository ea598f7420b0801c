package listeners;

import android.app.Activity;

import com.dramelio.thumbnailcreator.thumbnailmaker.model.BackgroundImage;

import java.util.ArrayList;

/**
 * Delivers the saved file paths and the ready images, along with a path, an activity and origin.
 */
public interface ImageSelectListener<T, P, A, V, Q> {
    void onImageSelected(ArrayList<String> savedPaths, ArrayList<BackgroundImage> readyImages,
                            String path, Activity activity, String origin);
}
