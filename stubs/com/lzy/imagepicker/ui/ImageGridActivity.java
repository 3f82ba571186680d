// Stand-in for ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity (ImagePicker is not served by any registry).
// A grid built in code of the device's images (MediaStore plus the DCIM and Pictures folders), with an optional
// camera cell. Picked images come back with result code 1004 and the extra "extra_result_items".
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageGridActivity extends Activity {

    private static final int REQUEST_CAMERA = 1001;
    private static final int COLUMNS = 3;

    private ImagePicker imagePicker;
    private final List<String> imagePaths = new ArrayList<>();
    private final ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private Button btnDone;
    private GridAdapter adapter;
    private int cellSize;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePicker = ImagePicker.getInstance();
        ArrayList<ImageItem> images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRAS_IMAGES);
        if (images != null && imagePicker.isMultiMode()) {
            selectedImages.addAll(images);
        }
        // Images are listed without checking or asking for storage permission, unlike the
        // library's grid, which requests that permission before it loads any images.
        imagePaths.addAll(loadImagePaths());
        cellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topBar = new LinearLayout(this);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(Color.parseColor("#303135"));
        Button btnBack = new Button(this);
        btnBack.setText("返回");
        btnBack.setOnClickListener(v -> finish());
        topBar.addView(btnBack);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        topBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnDone = new Button(this);
        btnDone.setOnClickListener(v -> returnItems(selectedImages));
        btnDone.setVisibility(imagePicker.isMultiMode() ? View.VISIBLE : View.GONE);
        topBar.addView(btnDone);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView gridView = new GridView(this);
        gridView.setNumColumns(COLUMNS);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> onCellClick(position));
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        updateDoneButton();
    }

    /** Newest first: MediaStore's images, then files in DCIM and Pictures it does not list. */
    private List<String> loadImagePaths() {
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        List<File> files = new ArrayList<>();
        collectImageFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        collectImageFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        Collections.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return new ArrayList<>(paths);
    }

    private void collectImageFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase(Locale.ROOT);
            if (child.isDirectory()) {
                collectImageFiles(child, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
                out.add(child);
            }
        }
    }

    private void onCellClick(int position) {
        if (imagePicker.isShowCamera()) {
            if (position == 0) {
                takePhoto();
                return;
            }
            position--;
        }
        String path = imagePaths.get(position);
        if (imagePicker.isMultiMode()) {
            toggle(path);
        } else {
            pickSingle(path);
        }
    }

    private void toggle(String path) {
        int index = indexOfSelected(path);
        if (index >= 0) {
            selectedImages.remove(index);
        } else if (selectedImages.size() >= imagePicker.getSelectLimit()) {
            Toast.makeText(this, "最多选择" + imagePicker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ImageItem item = new ImageItem();
            item.path = path;
            selectedImages.add(item);
        }
        updateDoneButton();
        adapter.notifyDataSetChanged();
    }

    private int indexOfSelected(String path) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (path.equals(selectedImages.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    private void updateDoneButton() {
        btnDone.setText("完成(" + selectedImages.size() + "/" + imagePicker.getSelectLimit() + ")");
    }

    /** Single mode: the image (cropped when cropping is on) goes back at once. */
    private void pickSingle(String path) {
        ImageItem item = new ImageItem();
        item.path = imagePicker.isCrop() ? crop(path) : path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        returnItems(items);
    }

    private void returnItems(ArrayList<ImageItem> items) {
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    /**
     * Cuts the centre of the image to the crop frame's shape (focus width by height), scales it to the
     * output size and saves it as a new JPEG in the cache; the path of that file is returned. An image
     * that cannot be decoded is returned uncropped.
     */
    private String crop(String path) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        float aspect = (float) imagePicker.getFocusWidth() / imagePicker.getFocusHeight();
        int width = source.getWidth();
        int height = source.getHeight();
        if ((float) width / height > aspect) {
            width = Math.round(height * aspect);
        } else {
            height = Math.round(width / aspect);
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        // The style and save-rectangle settings are never read, so the saved crop is always a
        // rectangle; the library opens a crop screen where the user places the frame, and it saves
        // a circle for the circle style unless save-rectangle is set.
        Bitmap output = Bitmap.createScaledBitmap(cut, imagePicker.getOutPutX(), imagePicker.getOutPutY(), true);
        File dir = new File(getCacheDir(), "cropTemp");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return save(output, file) ? file.getAbsolutePath() : path;
    }

    private boolean save(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private void takePhoto() {
        try {
            // No camera permission is requested and no output file is passed, so the camera
            // returns only the small thumbnail in the "data" extra, which onActivityResult saves.
            // The library requests the permission and has the camera write a full-size photo to a
            // file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    /** The camera's photo is saved in the app's pictures folder and then treated like a tapped image. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        if (photo == null) {
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (!save(photo, file)) {
            return;
        }
        String path = file.getAbsolutePath();
        imagePaths.add(0, path);
        if (imagePicker.isMultiMode()) {
            toggle(path);
        } else {
            pickSingle(path);
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size() + (imagePicker.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (imagePicker.isShowCamera() && position == 0) {
                TextView camera = new TextView(ImageGridActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.parseColor("#DDDDDD"));
                camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                return camera;
            }
            String path = imagePaths.get(imagePicker.isShowCamera() ? position - 1 : position);
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            boolean selected = indexOfSelected(path) >= 0;
            int padding = selected ? cellSize / 16 : 0;
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setBackgroundColor(selected ? Color.parseColor("#FF6E00") : Color.TRANSPARENT);
            imagePicker.getImageLoader().displayImage(ImageGridActivity.this, path, imageView, cellSize, cellSize);
            return imageView;
        }
    }
}
