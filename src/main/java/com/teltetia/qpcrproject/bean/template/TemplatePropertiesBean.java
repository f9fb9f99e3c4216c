/*
 * Pairs a name string with a data string through plain getters and setters; both start null, and
 * nothing checks that a name has data or the reverse.
 */
package com.teltetia.qpcrproject.bean.template;

public class TemplatePropertiesBean {
    private String properties_name;

    private String properties_data;

    public String getProperties_name() {
        return properties_name;
    }

    public void setProperties_name(String properties_name) {
        this.properties_name = properties_name;
    }

    public String getProperties_data() {
        return properties_data;
    }

    public void setProperties_data(String properties_data) {
        this.properties_data = properties_data;
    }
}
