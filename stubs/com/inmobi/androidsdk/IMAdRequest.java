/*
 * Stand-in for the ad network's SDK (an ad service, not rebuilt here): the targeting options of
 * one ad request, kept as they are set; no server reads them.
 */
package com.inmobi.androidsdk;

import android.location.Location;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores each targeting option as given, with no checks and no getters, so nothing set here can be
 * read back. City, state and country are kept together as one three-element array, and calling
 * addIDType again with the same IMIDType replaces the earlier value.
 */
public class IMAdRequest {

    public enum ErrorCode {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL
    }

    public enum EducationType {
        Edu_None, Edu_HighSchool, Edu_InCollege, Edu_BachelorsDegree, Edu_MastersDegree,
        Edu_DoctoralDegree, Edu_Other
    }

    public enum GenderType {
        NONE, MALE, FEMALE
    }

    public enum EthnicityType {
        Eth_None, Eth_White, Eth_Black, Eth_Asian, Eth_Mixed, Eth_NativeAmerican, Eth_Other,
        Eth_Hispanic
    }

    public enum IMIDType {
        ID_LOGIN, ID_SESSION
    }

    private boolean locationInquiryAllowed;
    private Location currentLocation;
    private boolean testMode;
    private String keywords;
    private String searchString;
    private EducationType education;
    private GenderType gender;
    private EthnicityType ethnicity;
    private int age;
    private int income;
    private Date dateOfBirth;
    private String areaCode;
    private String interests;
    private String[] cityStateCountry;
    private String postalCode;
    private Map<IMIDType, String> ids = new HashMap<IMIDType, String>();
    private Map<String, String> requestParams;

    public void setLocationInquiryAllowed(boolean locationInquiryAllowed) {
        this.locationInquiryAllowed = locationInquiryAllowed;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public void setEducation(EducationType education) {
        this.education = education;
    }

    public void setGender(GenderType gender) {
        this.gender = gender;
    }

    public void setEthnicity(EthnicityType ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setLocationWithCityStateCountry(String city, String state, String country) {
        this.cityStateCountry = new String[] { city, state, country };
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void addIDType(IMIDType type, String value) {
        ids.put(type, value);
    }

    public void setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
    }
}
