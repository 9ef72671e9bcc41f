/*
 * Shows one page of a slide show. It stores an image's absolute path in its arguments. When its
 * view is created, it starts an ImageLoadTask that decodes the file off the UI thread and calls
 * back showBitmap. The loading indicator stays up until a non-null bitmap arrives.
 */
package com.valrerex.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.c.shared.TaskExecutor;

import info.slice82cut.soediv.R;

import java.io.File;

public class SlideShowPageFragment extends Fragment {
    
    private ImageView imageView;
    private View loadingIndicator;

    public static SlideShowPageFragment newInstance(File path) {
        Bundle b = new Bundle();
        // Keeping the path in the arguments Bundle lets it survive when the fragment is recreated.
        b.putString("imagePath", path.getAbsolutePath());
        SlideShowPageFragment f = new SlideShowPageFragment();
        f.setArguments(b);
        return f;
    }

    public static SlideShowPageFragment newInstanceFromPath(String pathName) {
        return newInstance(new File(pathName));
    }

    private void loadImage() {
        Bundle args = getArguments();
        // This requires the Bundle set by newInstance, since the path is read from it.
        String pathName = args.getString("imagePath");
        
        File path = new File(pathName);
        loadImageFile(path);
    }

    void showBitmap(Bitmap b) {
        Log.d("SlideShowPageFragment", "loaded " + b);
        // A null bitmap clears the image but leaves the loading indicator showing, which is how a
        // failed decode appears.
        imageView.setImageBitmap(b);
        
        if (b != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    private void loadImageFile(File file) {
        ImageLoadTask loadTask = new ImageLoadTask(this);
        // The single-file array is what ImageLoadTask.doInBackground reads as files[0].
        TaskExecutor.execute(null, loadTask, new File[]{ file });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slideshow__fragment_page, container, false);
        imageView = (ImageView) rootView.findViewById(R.id.imageView);
        loadingIndicator = rootView.findViewById(R.id.loading_indicator);
        // Loading starts only after both views are found, because showBitmap writes to them.
        loadImage();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
