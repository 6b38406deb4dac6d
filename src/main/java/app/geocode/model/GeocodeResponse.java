package app.geocode.model;

import f.h.c.v.c;

/**
 * Response body of the reverse geocoding call; every field is a boxed type or string, so any key
 * absent from the JSON stays null.
 */
public class GeocodeResponse {

  @c("status")
  public Integer status;

  @c("result")
  public GeocodeResult result;

  public GeocodeResult getResult() {
    return result;
  }

  public static class GeocodeResult {

    @c("location")
    public Location location;

    @c("formatted_address")
    public String formattedAddress;

    @c("business")
    public String business;

    @c("addressComponent")
    public AddressComponent addressComponent;

    /**
     * The JSON key is spelled "sematic_description"; renaming it here would stop this field from
     * being filled.
     */
    @c("sematic_description")
    public String semanticDescription;

    @c("cityCode")
    public Integer cityCode;

    public AddressComponent getAddressComponent() {
      return addressComponent;
    }

    /**
     * All components are nullable, so callers building a label must check each part.
     */
    public static class AddressComponent {
      @c("country")
      public String country;
      @c("country_code")
      public Integer countryCode;
      @c("country_code_iso")
      public String countryCodeIso;
      @c("country_code_iso2")
      public String countryCodeIso2;
      @c("province")
      public String province;
      @c("city")
      public String city;
      @c("city_level")
      public Integer cityLevel;
      @c("district")
      public String district;
      @c("town")
      public String town;
      @c("town_code")
      public String townCode;
      @c("adcode")
      public String adcode;
      @c("street")
      public String street;
      @c("street_number")
      public String streetNumber;
      @c("direction")
      public String direction;
      @c("distance")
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

    /**
     * Coordinates are boxed and stay null when the response leaves them out.
     */
    public static class Location {
      @c("lng")
      public Double lng;
      @c("lat")
      public Double lat;
    }
  }
}
