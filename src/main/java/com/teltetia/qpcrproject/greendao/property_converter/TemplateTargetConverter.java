/*
 * Stores a list of TargetSetUpInfo as a JSON text column and rebuilds it on load, with one Gson
 * instance per converter.
 */
package com.teltetia.qpcrproject.greendao.property_converter;

import android.text.TextUtils;

import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class TemplateTargetConverter implements PropertyConverter<List<TargetSetUpInfo>, String> {

    /**
     * Json 转换器
     */
    private Gson mGson;

    public TemplateTargetConverter() {
        mGson = new Gson();
    }

    /**
     * Null or empty text returns null; otherwise the TypeToken keeps the element type so Gson
     * yields TargetSetUpInfo objects. Malformed JSON throws JsonSyntaxException.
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
     * A null list is stored as null; an empty list becomes [] and reads back as an empty list
     * rather than null.
     */
    @Override
    public String convertToDatabaseValue(List<TargetSetUpInfo> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return mGson.toJson(entityProperty);
    }
}
