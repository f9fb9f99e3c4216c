/*
 * Stores a list of SampleSetUpInfo as a JSON text column and rebuilds it on load, with one Gson
 * instance per converter.
 */
package com.teltetia.qpcrproject.greendao.property_converter;

import android.text.TextUtils;

import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TemplateSampleConverter implements PropertyConverter<List<SampleSetUpInfo>, String> {

    /**
     * Json 转换器
     */
    private Gson mGson;

    public TemplateSampleConverter() {
        mGson = new Gson();
    }

    /**
     * Null or empty text returns null; otherwise the TypeToken keeps the element type so Gson
     * yields SampleSetUpInfo objects. Malformed JSON throws JsonSyntaxException.
     */
    @Override
    public List<SampleSetUpInfo> convertToEntityProperty(String databaseValue) {
        if (TextUtils.isEmpty(databaseValue)) {
            return null;
        }
        TypeToken<List<SampleSetUpInfo>> typeToken = new TypeToken<List<SampleSetUpInfo>>() {
        };
        return mGson.fromJson(databaseValue, typeToken.getType());
    }

    /**
     * A null list is stored as null; an empty list becomes [] and reads back as an empty list
     * rather than null.
     */
    @Override
    public String convertToDatabaseValue(List<SampleSetUpInfo> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return mGson.toJson(entityProperty);
    }

}
