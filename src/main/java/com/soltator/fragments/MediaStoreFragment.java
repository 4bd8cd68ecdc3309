/*
 * Shows gallery images in a grid once read-storage permission is granted. onResume either loads
 * the images or reveals a permission panel, and the panel's button requests the permission.
 * loadImages reuses or creates a MediaGridAdapter and runs a GalleryImageLoader. When it finishes,
 * the adapter's image list is replaced and ranged change notices are sent.
 */
package com.soltator.fragments;

import com.soltator.models.Img;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.GalleryImageLoader;
import app.wine.list.MediaGridAdapter;

import com.soltator.activityfeed.R;
import com.soltator.views.AnimationUtils;

import java.util.List;

public class MediaStoreFragment extends Fragment {
    /**
     * First row of the range marked as changed after a load.
     */
    public static final int INITIAL_COUNT = 0;
    public RecyclerView imageList;

    /**
     * Request code sent with the storage permission request.
     */
    public static final int REQUEST_READ_STORAGE = 1;

    public View permissionsContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_media_store, container, false);
        imageList = (RecyclerView) content.findViewById(R.id.images);
        permissionsContainer = content.findViewById(R.id.permissions_container);
        Button permissionsButton = (Button) content.findViewById(R.id.permissions_button);
        permissionsButton.setOnClickListener(v -> requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, REQUEST_READ_STORAGE));
        return content;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else if (View.GONE == permissionsContainer.getVisibility()) {
                AnimationUtils.showView(permissionsContainer);
            }
        }
    }

    public void loadImages() {
        // Hides the permission panel once loading is allowed.
        if (permissionsContainer.getVisibility() == View.VISIBLE) {
            AnimationUtils.hideView(permissionsContainer);
        }
        MediaGridAdapter adapter = (MediaGridAdapter) imageList.getAdapter();
        // The adapter is created on the first load, and later loads refill it.
        if (adapter == null) {
            adapter = new MediaGridAdapter(getActivity());
            imageList.setAdapter(adapter);
        }
        final MediaGridAdapter finalAdapter = adapter;
        // The loader runs asynchronously and hands its result to onPostExecute as an Object
        // holding a list of image paths.
        new GalleryImageLoader(getActivity()) {

            @Override
            public void onPostExecute(Object object) {
                //noinspection unchecked
                List<String> images = (List<String>) object;
                int datasetLength = INITIAL_COUNT;
                int datasetChangedSize = images.size();
                // Count read before the list is replaced, so the notices compare old and new
                // sizes.
                int current = finalAdapter.getItemCount();
                // The replacement happens while holding the adapter's lock.
                synchronized (finalAdapter) {
                    finalAdapter.images.clear();
                    for (String url : images) {
                        finalAdapter.images.add(new Img(url));
                    }
                }
                // With 10 rows shown and 7 loaded, rows 7 to 9 are removed and rows 0 to 6 are
                // changed. With 4 shown and 9 loaded, rows 4 to 8 are inserted and rows 0 to 3 are
                // changed.
                if (current > datasetChangedSize) {
                    finalAdapter.notifyItemRangeRemoved(datasetChangedSize, current - datasetChangedSize);
                } else if (current < datasetChangedSize) {
                    finalAdapter.notifyItemRangeInserted(current, datasetChangedSize - current);
                }
                finalAdapter.notifyItemRangeChanged(datasetLength, Math.min(current, datasetChangedSize));
            }
        }.execute();
    }

    /**
     * Receives the path of an image the user picked.
     */
    public interface MediaStoreCallback {
        void onMediaSelected(String path);
    }


}
