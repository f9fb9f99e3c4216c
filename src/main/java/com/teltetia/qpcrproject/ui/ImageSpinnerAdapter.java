package com.teltetia.qpcrproject.ui;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.teltetia.qpcrproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Spinner of images with their names (the target task icons). Items are registered once by name,
 * in order; registering a name again keeps its place, so the item index stays the task value.
 */
public class ImageSpinnerAdapter extends SimpleAdapter {

    private static final String KEY_IMAGE = "image";
    private static final String KEY_NAME = "name";

    private static final Map<String, Integer> sItems = new LinkedHashMap<>();

    public ImageSpinnerAdapter(Context context, List<? extends Map<String, ?>> data) {
        super(context, data, R.layout.layout_spinner_image, new String[]{KEY_IMAGE, KEY_NAME},
                new int[]{R.id.iv_spinner_image, R.id.tv_spinner_name});
    }

    public static void addSpinner(String name, int drawableRes) {
        synchronized (sItems) {
            sItems.put(name, drawableRes);
        }
    }

    public static ImageSpinnerAdapter createImageAdapter(Context context) {
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (sItems) {
            for (Map.Entry<String, Integer> item : sItems.entrySet()) {
                Map<String, Object> row = new HashMap<>();
                row.put(KEY_IMAGE, item.getValue());
                row.put(KEY_NAME, item.getKey());
                data.add(row);
            }
        }
        return new ImageSpinnerAdapter(context, data);
    }
}
