// Stands in for the city picker's CityConfig: the place the picker opens on.
package com.lljjcoder.citywheel;

public class CityConfig {
    private String defaultProvinceName, defaultCityName, defaultDistrict;

    public String getDefaultProvinceName() {
        return defaultProvinceName;
    }

    public void setDefaultProvinceName(String name) {
        defaultProvinceName = name;
    }

    public String getDefaultCityName() {
        return defaultCityName;
    }

    public void setDefaultCityName(String name) {
        defaultCityName = name;
    }

    public String getDefaultDistrict() {
        return defaultDistrict;
    }

    public void setDefaultDistrict(String name) {
        defaultDistrict = name;
    }

    public static class Builder {
        /**
         * Builds an empty config; the library's Builder also sets the default place, title and
         * wheel look.
         */
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
