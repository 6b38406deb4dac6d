/*
 * Gson model for a reverse-geocoding JSON reply: a status plus a result with coordinates,
 * formatted address, business area, address parts and city code. Each field binds to the JSON key
 * named in its SerializedName annotation, and keys absent from the reply leave their fields null.
 */
package app.geocode.model;

import com.google.gson.annotations.SerializedName;

public class GeocodeResponse {

  /**
   * A boxed Integer, so a reply without a status leaves null rather than 0; callers that compare
   * it must handle null.
   */
  @SerializedName("status")
  public Integer status;

  @SerializedName("result")
  public GeocodeResult result;

  public GeocodeResult getResult() {
    return result;
  }

  public static class GeocodeResult {

    @SerializedName("location")
    public Location location;

    @SerializedName("formatted_address")
    public String formattedAddress;

    @SerializedName("business")
    public String business;

    @SerializedName("addressComponent")
    public AddressComponent addressComponent;

    /**
     * Binds the JSON key exactly as written in the annotation; renaming the Java field does not
     * change the mapping.
     */
    @SerializedName("sematic_description")
    public String semanticDescription;

    @SerializedName("cityCode")
    public Integer cityCode;

    public AddressComponent getAddressComponent() {
      return addressComponent;
    }

    /**
     * Administrative breakdown of the address; numeric codes are boxed Integers and the rest are
     * strings as sent.
     */
    public static class AddressComponent {
      @SerializedName("country")
      public String country;
      @SerializedName("country_code")
      public Integer countryCode;
      @SerializedName("country_code_iso")
      public String countryCodeIso;
      @SerializedName("country_code_iso2")
      public String countryCodeIso2;
      @SerializedName("province")
      public String province;
      @SerializedName("city")
      public String city;
      @SerializedName("city_level")
      public Integer cityLevel;
      @SerializedName("district")
      public String district;
      @SerializedName("town")
      public String town;
      @SerializedName("town_code")
      public String townCode;
      @SerializedName("adcode")
      public String adcode;
      @SerializedName("street")
      public String street;
      @SerializedName("street_number")
      public String streetNumber;
      @SerializedName("direction")
      public String direction;
      @SerializedName("distance")
      public String distance;

      public String getCity() {
        return city;
      }

      public String getCountry() {
        return country;
      }

      public String getDistrict() {
        return district;
      }

      public String getProvince() {
        return province;
      }

      public String getStreet() {
        return street;
      }

      public String getStreetNumber() {
        return streetNumber;
      }
    }

    public static class Location {
      /**
       * Coordinates are boxed Doubles, so a missing lng or lat is null rather than 0.0.
       */
      @SerializedName("lng")
      public Double lng;
      @SerializedName("lat")
      public Double lat;
    }
  }
}
