// Stand-in (stubs/, not the real gallery-picker library): a multi-image picker. It lists the images
// that MediaStore holds (newest first) in a grid, lets the user tap images to select or deselect
// them (up to the given maximum; each selected cell shows its order number), shows the selection
// in a strip at the bottom, opens a detail view from a cell's zoom button, and on "send" finishes
// with RESULT_OK and the selected content Uris as the ArrayList<Uri> extra "extra_select_image".
// Thumbnails are loaded with Glide.
package com.pritalix.android.gallerypicker.ui.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pritalix.android.gallerypicker.R;
import com.pritalix.android.gallerypicker.databinding.ActivityGalleryImageDetailBinding;
import com.pritalix.android.gallerypicker.databinding.ActivityGalleryPickerBinding;
import com.pritalix.android.gallerypicker.databinding.RowImageViewBinding;
import com.pritalix.android.gallerypicker.databinding.RowSelectedImageViewBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Launch state travels in three intent extras, filled by newInstance and read back in onCreate,
 * where the column and maximum counts are raised to at least 1 and the pre-selection is
 * deduplicated and cut to the maximum. A single-thread executor queries MediaStore and posts the
 * result to the UI thread, which replaces shownImages unless the activity is finishing or
 * destroyed; the query runs once at start and again after the permission is granted. Grid cells,
 * the bottom strip and the detail overlay share the one selected list and change it only through
 * toggle, which rebinds every grid cell with a payload so only selection views refresh. The detail
 * overlay is inflated into the content view when first shown and removed on close, and the back
 * callback is enabled only while it is shown.
 */
public class GalleryPickerActivity extends AppCompatActivity {
    /** Result extra: the selected images' content Uris, in selection order (ArrayList<Uri>). */
    public static final String EXTRA_SELECT_IMAGE = "extra_select_image";

    private static final String EXTRA_SPAN_COUNT = "com.pritalix.android.gallerypicker.SPAN_COUNT";
    private static final String EXTRA_MAX_COUNT = "com.pritalix.android.gallerypicker.MAX_COUNT";
    private static final String EXTRA_SELECTED = "com.pritalix.android.gallerypicker.SELECTED";
    private static final String TAG = "GalleryPicker";
    private static final int REQUEST_READ_IMAGES = 0x6a11;
    private static final Object PAYLOAD_SELECTION = new Object();
    private static final int PLACEHOLDER_COLOR = 0xFFE6E6E6;

    private static final String TEXT_ALL_IMAGES = "전체 사진";
    private static final String TEXT_SEND = "전송";
    private static final String TEXT_MAX_SELECTED = "최대 %d장까지 선택할 수 있습니다.";
    private static final String TEXT_NO_PERMISSION = "사진에 접근할 권한이 없습니다.";

    /** The picker's options: grid columns, how many images may be picked, the pre-selected ones. */
    public static class ParamsBuilder {
        private final int spanCount;
        private final int maxCount;
        private final ArrayList<Uri> selected;

        public ParamsBuilder(int spanCount, int maxCount, ArrayList<Uri> selected) {
            this.spanCount = spanCount;
            this.maxCount = maxCount;
            this.selected = selected == null ? new ArrayList<Uri>() : new ArrayList<>(selected);
        }
    }

    /** Starts the picker for a result with requestCode; returns the Intent it started. */
    public static Intent newInstance(Activity activity, int requestCode, ParamsBuilder params) {
        if (params == null) {
            params = new ParamsBuilder(3, 1, null);
        }
        Intent intent = new Intent(activity, GalleryPickerActivity.class);
        intent.putExtra(EXTRA_SPAN_COUNT, params.spanCount);
        intent.putExtra(EXTRA_MAX_COUNT, params.maxCount);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, new ArrayList<>(params.selected));
        activity.startActivityForResult(intent, requestCode);
        return intent;
    }

    private ActivityGalleryPickerBinding binding;
    private ActivityGalleryImageDetailBinding detail;
    private Uri detailUri;
    private final List<Uri> shownImages = new ArrayList<>();
    private final ArrayList<Uri> selected = new ArrayList<>();
    private int maxCount;
    private int accentColor;
    private ExecutorService loader;
    private final ImageAdapter imageAdapter = new ImageAdapter();
    private final SelectedAdapter selectedAdapter = new SelectedAdapter();
    private final OnBackPressedCallback closeDetailOnBack = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            hideDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGalleryPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getOnBackPressedDispatcher().addCallback(this, closeDetailOnBack);
        accentColor = resolveAccentColor();

        Intent intent = getIntent();
        int spanCount = Math.max(1, intent.getIntExtra(EXTRA_SPAN_COUNT, 3));
        maxCount = Math.max(1, intent.getIntExtra(EXTRA_MAX_COUNT, 1));
        ArrayList<Uri> initial = intent.getParcelableArrayListExtra(EXTRA_SELECTED);
        if (initial != null) {
            for (Uri uri : initial) {
                if (uri != null && !selected.contains(uri) && selected.size() < maxCount) {
                    selected.add(uri);
                }
            }
        }

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        binding.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        binding.recyclerView.setAdapter(imageAdapter);
        binding.selectedImageRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.selectedImageRecyclerView.setAdapter(selectedAdapter);
        updateSelectionViews();
        updateTitle();

        loader = Executors.newSingleThreadExecutor();
        // List what is visible now; ask for the permission too and list again once it is granted.
        loadImages();
        if (!hasReadPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{readPermission()}, REQUEST_READ_IMAGES);
        }
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            loader.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ_IMAGES) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, TEXT_NO_PERMISSION, Toast.LENGTH_SHORT).show();
        }
    }

    // ---- loading ------------------------------------------------------------------------------

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED;
    }

    private void loadImages() {
        if (loader == null || loader.isShutdown()) {
            return;
        }
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final List<Uri> found = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        shownImages.clear();
                        shownImages.addAll(found);
                        imageAdapter.notifyDataSetChanged();
                        updateTitle();
                    }
                });
            }
        });
    }

    /** MediaStore's images, newest first. */
    private List<Uri> queryImages() {
        List<Uri> images = new ArrayList<>();
        Uri collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID};
        String order = MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC";
        try (Cursor cursor = getContentResolver().query(collection, projection, null, null, order)) {
            if (cursor == null) {
                return images;
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            while (cursor.moveToNext()) {
                images.add(ContentUris.withAppendedId(collection, cursor.getLong(idColumn)));
            }
        } catch (RuntimeException e) { // e.g. SecurityException without the read permission
            Log.w(TAG, "Cannot list MediaStore images", e);
        }
        return images;
    }

    private void updateTitle() {
        binding.bucketName.setText(String.format(Locale.ROOT, "%s (%d)", TEXT_ALL_IMAGES, shownImages.size()));
    }

    // ---- selection -----------------------------------------------------------------------------

    /** Selects or deselects the image; false when the maximum is already reached. */
    private boolean toggle(Uri uri) {
        int index = selected.indexOf(uri);
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, String.format(Locale.ROOT, TEXT_MAX_SELECTED, maxCount), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            selected.add(uri);
        }
        // Order numbers of other cells may change too, so every cell refreshes its selection views.
        imageAdapter.notifyItemRangeChanged(0, imageAdapter.getItemCount(), PAYLOAD_SELECTION);
        selectedAdapter.notifyDataSetChanged();
        if (index < 0 && !selected.isEmpty()) {
            binding.selectedImageRecyclerView.scrollToPosition(selected.size() - 1);
        }
        updateSelectionViews();
        bindDetailSelection();
        return true;
    }

    private void updateSelectionViews() {
        int count = selected.size();
        binding.sendButton.setText(count == 0 ? TEXT_SEND
                : String.format(Locale.ROOT, "%s (%d/%d)", TEXT_SEND, count, maxCount));
        binding.sendButton.setEnabled(count > 0);
        binding.sendButton.setAlpha(count > 0 ? 1f : 0.5f);
        binding.selectedImageRecyclerView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** Shows the 1-based order number in a filled circle when selected, an empty ring otherwise. */
    private void bindCount(View circle, android.widget.TextView number, Uri uri) {
        int order = selected.indexOf(uri) + 1;
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(order > 0 ? accentColor : 0x33000000);
        d.setStroke(dp(2), Color.WHITE);
        circle.setBackground(d);
        number.setText(order > 0 ? String.valueOf(order) : "");
    }

    private void send() {
        if (selected.isEmpty()) {
            return;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SELECT_IMAGE, new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    // ---- detail view ---------------------------------------------------------------------------

    /** Shows the image full size over the grid (back or the toolbar arrow closes it). */
    private void showDetail(int position) {
        if (position < 0 || position >= shownImages.size()) {
            return;
        }
        ViewGroup content = findViewById(android.R.id.content);
        if (detail == null) {
            detail = ActivityGalleryImageDetailBinding.inflate(getLayoutInflater(), content, true);
            detail.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideDetail();
                }
            });
            detail.selectCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (detailUri != null) {
                        toggle(detailUri);
                    }
                }
            });
        }
        detailUri = shownImages.get(position);
        detail.toolbar.setTitle((position + 1) + " / " + shownImages.size());
        Glide.with(this).load(detailUri).override(2048).fitCenter().into(detail.imageView);
        bindDetailSelection();
        closeDetailOnBack.setEnabled(true);
    }

    private void hideDetail() {
        if (detail != null) {
            ((ViewGroup) detail.getRoot().getParent()).removeView(detail.getRoot());
            detail = null;
            detailUri = null;
        }
        closeDetailOnBack.setEnabled(false);
    }

    private void bindDetailSelection() {
        if (detail != null && detailUri != null) {
            bindCount(detail.selectCount, detail.selectCount, detailUri);
        }
    }

    // ---- helpers -------------------------------------------------------------------------------

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int resolveAccentColor() {
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF2F6FDB;
    }

    // ---- adapters ------------------------------------------------------------------------------

    private static final class ImageHolder extends RecyclerView.ViewHolder {
        final RowImageViewBinding row;

        ImageHolder(RowImageViewBinding row) {
            super(row.getRoot());
            this.row = row;
        }
    }

    private final class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ImageHolder holder = new ImageHolder(
                    RowImageViewBinding.inflate(getLayoutInflater(), parent, false));
            holder.row.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        toggle(shownImages.get(position));
                    }
                }
            });
            holder.row.imageDetailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(holder.getBindingAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            Glide.with(GalleryPickerActivity.this).load(shownImages.get(position)).centerCrop()
                    .placeholder(new ColorDrawable(PLACEHOLDER_COLOR)).into(holder.row.imageView);
            bindSelection(holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                bindSelection(holder, position);
            }
        }

        private void bindSelection(ImageHolder holder, int position) {
            Uri uri = shownImages.get(position);
            holder.row.selectImageBg.setVisibility(selected.contains(uri) ? View.VISIBLE : View.GONE);
            bindCount(holder.row.selectedImageCountBg, holder.row.selectCount, uri);
        }

        @Override
        public int getItemCount() {
            return shownImages.size();
        }
    }

    private static final class SelectedHolder extends RecyclerView.ViewHolder {
        final RowSelectedImageViewBinding row;

        SelectedHolder(RowSelectedImageViewBinding row) {
            super(row.getRoot());
            this.row = row;
        }
    }

    /** The strip of selected images; tapping one deselects it. */
    private final class SelectedAdapter extends RecyclerView.Adapter<SelectedHolder> {
        @NonNull
        @Override
        public SelectedHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final SelectedHolder holder = new SelectedHolder(
                    RowSelectedImageViewBinding.inflate(getLayoutInflater(), parent, false));
            holder.row.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && position < selected.size()) {
                        toggle(selected.get(position));
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull SelectedHolder holder, int position) {
            Glide.with(GalleryPickerActivity.this).load(selected.get(position)).centerCrop()
                    .placeholder(new ColorDrawable(PLACEHOLDER_COLOR)).into(holder.row.selectedImageView);
        }

        @Override
        public int getItemCount() {
            return selected.size();
        }
    }
}
