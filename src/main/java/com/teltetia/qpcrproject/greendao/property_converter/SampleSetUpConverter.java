/*
 * Stores a list of TargetSetUpInfo as one JSON text column and rebuilds it on load, doing the same
 * conversion as TemplateTargetConverter.
 */
package com.teltetia.qpcrproject.greendao.property_converter;

import android.text.TextUtils;

import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class SampleSetUpConverter implements PropertyConverter<List<TargetSetUpInfo>, String> {

    /**
     * Json 转换器
     */
    private Gson mGson;

    public SampleSetUpConverter() {
        mGson = new Gson();
    }

    /**
     * Empty or null text yields null; the TypeToken subclass carries the element type so Gson
     * creates TargetSetUpInfo objects, and malformed JSON throws JsonSyntaxException.
     */
    @Override
    public List<TargetSetUpInfo> convertToEntityProperty(String databaseValue) {
        if (TextUtils.isEmpty(databaseValue)) {
            return null;
        }
        TypeToken<List<TargetSetUpInfo>> typeToken = new TypeToken<List<TargetSetUpInfo>>() {
        };
        return mGson.fromJson(databaseValue, typeToken.getType());
    }

    /**
     * Null maps to a null column, while an empty list is written as [] and so comes back as an
     * empty list.
     */
    @Override
    public String convertToDatabaseValue(List<TargetSetUpInfo> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return mGson.toJson(entityProperty);
    }

}
