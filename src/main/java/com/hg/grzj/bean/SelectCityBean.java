/*
 * Holds a picked place as plain text fields: province, city and area, each with its code and name,
 * plus an address and its coordinates. It carries no checks, so any field may be null until set.
 * It is Serializable and can travel inside an Intent or Bundle.
 */
package com.hg.grzj.bean;

import java.io.Serializable;

/** A picked place: province, city and area with their codes, an address and its coordinates (as text). */
public class SelectCityBean implements Serializable {

    /**
     * Code and name are set separately, so nothing keeps a code and its name in step.
     */
    private String provinceCode;
    private String provinceName;
    private String cityCode;
    private String cityName;
    private String areaCode;
    private String areaName;
    private String addressInfo;
    /**
     * Latitude and longitude are kept as text; a reader must parse them to use them as numbers.
     */
    private String lat;
    private String lng;

    public String getProvinceCode() { return provinceCode; }
    public void setProvinceCode(String provinceCode) { this.provinceCode = provinceCode; }

    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }

    public String getCityCode() { return cityCode; }
    public void setCityCode(String cityCode) { this.cityCode = cityCode; }

    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }

    public String getAreaCode() { return areaCode; }
    public void setAreaCode(String areaCode) { this.areaCode = areaCode; }

    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }

    public String getAddressInfo() { return addressInfo; }
    public void setAddressInfo(String addressInfo) { this.addressInfo = addressInfo; }

    public String getLat() { return lat; }
    public void setLat(String lat) { this.lat = lat; }

    public String getLng() { return lng; }
    public void setLng(String lng) { this.lng = lng; }
}
