/*
 * Turns a list of TemperatureStageInfo into a JSON text column and back for greenDAO, using one
 * Gson instance per converter object.
 */
package com.teltetia.qpcrproject.greendao.property_converter;

import android.text.TextUtils;

import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class RunConditionChartConverter implements PropertyConverter<List<TemperatureStageInfo>, String> {

    /**
     * Json 转换器
     */
    private Gson mGson;

    public RunConditionChartConverter() {
        mGson = new Gson();
    }

    /**
     * Null or empty text gives null. Otherwise the anonymous TypeToken keeps the element type, so
     * Gson builds TemperatureStageInfo objects rather than generic maps. Malformed JSON makes
     * fromJson throw JsonSyntaxException.
     */
    @Override
    public List<TemperatureStageInfo> convertToEntityProperty(String databaseValue) {
        if (TextUtils.isEmpty(databaseValue)) {
            return null;
        }
        TypeToken<List<TemperatureStageInfo>> typeToken = new TypeToken<List<TemperatureStageInfo>>() {
        };
        return mGson.fromJson(databaseValue, typeToken.getType());
    }

    /**
     * A null list becomes a null column; an empty list is stored as [] and reads back as an empty
     * list, not null.
     */
    @Override
    public String convertToDatabaseValue(List<TemperatureStageInfo> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return mGson.toJson(entityProperty);
    }
}
