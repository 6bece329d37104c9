/*
 * Converts a mediation ad request into an InMobi IMAdRequest. buildAdRequest copies each targeting
 * field that is set and maps the education, gender and ethnicity enums through the private
 * converters. It attaches a request-parameter map taken from the network extras or, when those
 * carry no map, from a static default map shared by every call. addTrackingParam runs before the
 * map is chosen, so whichever map is sent holds the tp entry.
 */
package com.inmobi.mediation.adapter.inmobi;

import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.mediation.IMAdMRequest;
import com.inmobi.mediation.adapters.IMAdMGenericAdapter;

import java.util.HashMap;

class RequestConverter {

    /**
     * Shared by every call in the process. addTrackingParam writes into it whenever the extras
     * have no map of their own.
     */
    private static HashMap<String,String> defaultParams = new HashMap<String, String>();

    public static IMAdRequest buildAdRequest(IMAdMRequest adRequest, IMAdMGenericAdapter adapter) {
        InMobiExtras networkingSettings = null;
        IMAdRequest inmobiRequest = new IMAdRequest();
        if (adRequest != null) {
            // The cast means extras registered for this adapter must be InMobiExtras, the class
            // that getAdNetworkExtrasType returns in both adapters.
            networkingSettings = (InMobiExtras) adRequest.networkExtras(adapter);
          // This uses the same null checks as the map choice below, so the tp entry lands in the
          // extras' own map when it has one and in defaultParams otherwise. It is therefore
          // present in the map that is sent. The extras' map is modified in place.
          addTrackingParam(networkingSettings);
            // Boolean flags are only switched on here, so a false value leaves the IMAdRequest
            // default untouched. Every other field is copied only when it is non-null.
            if(adRequest.isLocationInquiryAllowed()){
              inmobiRequest.setLocationInquiryAllowed(true);
            }
            if(adRequest.getCurrentLocation() != null) {
              inmobiRequest.setCurrentLocation(adRequest.getCurrentLocation());
            }
            if(adRequest.isTestMode()){
              inmobiRequest.setTestMode(true);
            }
            if(adRequest.getKeywords() != null){
              inmobiRequest.setKeywords(adRequest.getKeywords());
            }
            if(adRequest.getSearchString() != null) {
              inmobiRequest.setSearchString(adRequest.getSearchString());
            }
            if(adRequest.getEducation() != null){
              inmobiRequest.setEducation(convertEducation(adRequest.getEducation()));
            }
            if(adRequest.getGender() != null){
              inmobiRequest.setGender(convertGender(adRequest.getGender()));
            }
            if(adRequest.getEthnicity() != null){
              inmobiRequest.setEthnicity(convertEthnicity(adRequest.getEthnicity()));
            }
            if(adRequest.getAge() != null){
              inmobiRequest.setAge(adRequest.getAge());
            }
            if(adRequest.getIncome() != null){
              inmobiRequest.setIncome(adRequest.getIncome());
            }
            if(adRequest.getDateOfBirth() != null){
              inmobiRequest.setDateOfBirth(adRequest.getDateOfBirth());
            }
            if(adRequest.getAreaCode() != null){
              inmobiRequest.setAreaCode(adRequest.getAreaCode());
            }
            if(adRequest.getInterests() != null){
              inmobiRequest.setInterests(adRequest.getInterests());
            }
            if(adRequest.getLocationWithCityStateCountry() != null){
              // The value must hold at least two hyphens, or param[2] is out of bounds. The limit
              // of 3 keeps later hyphens in the country, so "a-b-c-d" gives "a", "b" and "c-d".
              String[] param = adRequest.getLocationWithCityStateCountry().split("-", 3);
              inmobiRequest.setLocationWithCityStateCountry(param[0], param[1], param[2]);
            }
            if(adRequest.getPostalCode() != null){
              inmobiRequest.setPostalCode(adRequest.getPostalCode());
            }
            if(adRequest.getIDType(IMAdMRequest.IMAdMIDType.ID_LOGIN) != null){
              inmobiRequest.addIDType(IMAdRequest.IMIDType.ID_LOGIN,adRequest.getIDType(IMAdMRequest.IMAdMIDType.ID_LOGIN));
            }
            if(adRequest.getIDType(IMAdMRequest.IMAdMIDType.ID_SESSION) != null){
              inmobiRequest.addIDType(IMAdRequest.IMIDType.ID_SESSION,adRequest.getIDType(IMAdMRequest.IMAdMIDType.ID_SESSION));
            }
        }
        // With a null adRequest no extras are read and the default map is sent.
        if (networkingSettings != null && networkingSettings.getRequestParams() != null){
          inmobiRequest.setRequestParams(networkingSettings.getRequestParams());
        }
        else
          inmobiRequest.setRequestParams(defaultParams);

        return inmobiRequest;
    }

  /**
   * Maps each named education level one to one, and any other constant becomes Edu_None. A null
   * argument would throw in the switch, which the caller's null check prevents.
   */
  private static IMAdRequest.EducationType convertEducation(IMAdMRequest.IMAdMEducation education) {
    IMAdRequest.EducationType educationType;
    switch (education) {
      case HIGHSCHOOL:
        educationType = IMAdRequest.EducationType.Edu_HighSchool;
          break;

      case COLLEGE:
        educationType = IMAdRequest.EducationType.Edu_InCollege;
        break;

      case BACHELORSDEGREE:
        educationType = IMAdRequest.EducationType.Edu_BachelorsDegree;
          break;

      case MASTERSDEGREE:
        educationType = IMAdRequest.EducationType.Edu_MastersDegree;
          break;

      case DOCTORALDEGREE:
        educationType = IMAdRequest.EducationType.Edu_DoctoralDegree;
          break;

      case OTHER:
        educationType = IMAdRequest.EducationType.Edu_Other;
          break;

      default:
        educationType = IMAdRequest.EducationType.Edu_None;
    }
    return educationType;
  }

  /**
   * MALE and FEMALE map directly, and any other value becomes NONE.
   */
  private static IMAdRequest.GenderType convertGender(IMAdMRequest.IMAdMGender gender){
    IMAdRequest.GenderType genderType = null;
    switch (gender){
      case MALE:
        genderType = IMAdRequest.GenderType.MALE;
        break;

      case FEMALE:
        genderType = IMAdRequest.GenderType.FEMALE;
          break;

      default:
          genderType = IMAdRequest.GenderType.NONE;
          break;
    }
    return genderType;
  }

  /**
   * Each of the seven named ethnicities maps to its Eth_ counterpart, and anything else maps to
   * Eth_None.
   */
  private static IMAdRequest.EthnicityType convertEthnicity(IMAdMRequest.IMAdMEthnicity ethnicity){
    IMAdRequest.EthnicityType ethnicityType = null;
    switch (ethnicity){

      case WHITE:
        ethnicityType = IMAdRequest.EthnicityType.Eth_White;
          break;

      case BLACK:
        ethnicityType = IMAdRequest.EthnicityType.Eth_Black;
          break;

      case ASIAN:
        ethnicityType = IMAdRequest.EthnicityType.Eth_Asian;
          break;

      case MIXED:
        ethnicityType = IMAdRequest.EthnicityType.Eth_Mixed;
          break;

      case NATIVEAMERICAN:
        ethnicityType = IMAdRequest.EthnicityType.Eth_NativeAmerican;
          break;

      case OTHER:
        ethnicityType = IMAdRequest.EthnicityType.Eth_Other;
          break;

      case HISPANIC:
        ethnicityType = IMAdRequest.EthnicityType.Eth_Hispanic;
        break;

      default:
        ethnicityType = IMAdRequest.EthnicityType.Eth_None;
    }
    return ethnicityType;
  }

  /**
   * put overwrites any existing tp value in the chosen map, so repeated calls keep a single entry.
   */
  private static void addTrackingParam(InMobiExtras networkingSettings) {
    if(networkingSettings != null && networkingSettings.getRequestParams() != null ){
      networkingSettings.getRequestParams().put("tp","c_inmobiMed");
    }
    else
      defaultParams.put("tp","c_inmobiMed");

  }
}
