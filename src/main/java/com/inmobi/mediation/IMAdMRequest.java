/*
 * Collects the publisher's targeting values through plain getters and setters and keeps two maps:
 * user ids by IMAdMIDType, and network extras by their runtime class. Each adapter reads back only
 * its own extras, through networkExtras, which looks them up by the class the adapter declares.
 */
package com.inmobi.mediation;

import android.location.Location;

import com.inmobi.mediation.adapters.IMAdMGenericAdapter;
import com.inmobi.mediation.adapters.IMAdMNetworkExtras;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The targeting options of an ad request. Options left unset stay null (or false) and are not
 * passed on to the ad networks. Network extras are kept by their class, so each adapter finds its
 * own through networkExtras(adapter).
 */
public class IMAdMRequest {

    /**
     * Education level a publisher may report; as with the other enums here, null in the request
     * means the value was not set.
     */
    public enum IMAdMEducation {
        HIGHSCHOOL, COLLEGE, BACHELORSDEGREE, MASTERSDEGREE, DOCTORALDEGREE, OTHER
    }

    public enum IMAdMGender {
        MALE, FEMALE
    }

    public enum IMAdMEthnicity {
        WHITE, BLACK, ASIAN, MIXED, NATIVEAMERICAN, OTHER, HISPANIC
    }

    /**
     * The kinds of user id the ids map can hold: a login id or a session id.
     */
    public enum IMAdMIDType {
        ID_LOGIN, ID_SESSION
    }

    private boolean locationInquiryAllowed = false;
    private Location currentLocation = null;
    private boolean testMode = false;
    private String keywords = null;
    private String searchString = null;
    private IMAdMEducation education = null;
    private IMAdMGender gender = null;
    private IMAdMEthnicity ethnicity = null;
    /**
     * Age and income are boxed Integers so that null can mean unset, where a 0 would be a real
     * value.
     */
    private Integer age = null;
    private Integer income = null;
    private Date dateOfBirth = null;
    private String areaCode = null;
    private String interests = null;
    /**
     * Free text; the city-state-country form is only documented, and the setter does not check it.
     */
    private String locationWithCityStateCountry = null;
    private String postalCode = null;
    /**
     * Holds at most one id per IMAdMIDType; setting a type again replaces its value.
     */
    private Map<IMAdMIDType, String> ids = new HashMap<IMAdMIDType, String>();
    private Map<Class<? extends IMAdMNetworkExtras>, IMAdMNetworkExtras> extras =
            new HashMap<Class<? extends IMAdMNetworkExtras>, IMAdMNetworkExtras>();

    public boolean isLocationInquiryAllowed() {
        return locationInquiryAllowed;
    }

    public void setLocationInquiryAllowed(boolean locationInquiryAllowed) {
        this.locationInquiryAllowed = locationInquiryAllowed;
    }

    public Location getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getSearchString() {
        return searchString;
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
    }

    public IMAdMEducation getEducation() {
        return education;
    }

    public void setEducation(IMAdMEducation education) {
        this.education = education;
    }

    public IMAdMGender getGender() {
        return gender;
    }

    public void setGender(IMAdMGender gender) {
        this.gender = gender;
    }

    public IMAdMEthnicity getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(IMAdMEthnicity ethnicity) {
        this.ethnicity = ethnicity;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getIncome() {
        return income;
    }

    public void setIncome(Integer income) {
        this.income = income;
    }

    public Date getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Date dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getInterests() {
        return interests;
    }

    public void setInterests(String interests) {
        this.interests = interests;
    }

    /**
     * @return the location as "city-state-country", or null
     */
    public String getLocationWithCityStateCountry() {
        return locationWithCityStateCountry;
    }

    public void setLocationWithCityStateCountry(String locationWithCityStateCountry) {
        this.locationWithCityStateCountry = locationWithCityStateCountry;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getIDType(IMAdMIDType type) {
        // Returns the id value stored for that type, not a type, or null when none was set.
        return ids.get(type);
    }

    public void setIDType(IMAdMIDType type, String value) {
        // A null value is stored like any other, so getIDType gives null both for an unset type
        // and for one set to null.
        ids.put(type, value);
    }

    /**
     * Sets the extras of one ad network, replacing earlier extras of the same class.
     */
    public void setNetworkExtras(IMAdMNetworkExtras networkExtras) {
        // getClass gives the exact runtime class, so extras of a subclass are stored under that
        // subclass and are found only by an adapter whose getAdNetworkExtrasType returns the
        // subclass; a null argument throws NullPointerException.
        extras.put(networkExtras.getClass(), networkExtras);
    }

    /**
     * @return the extras of the adapter's type, or null when none were set
     */
    public IMAdMNetworkExtras networkExtras(IMAdMGenericAdapter adapter) {
        // Looks up the adapter's declared extras class: an adapter declaring InMobiExtras gets the
        // InMobiExtras set earlier. The caller casts the result.
        return extras.get(adapter.getAdNetworkExtrasType());
    }
}
