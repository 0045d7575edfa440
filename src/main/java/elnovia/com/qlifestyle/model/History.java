/*
 * A reservation record read from booking JSON through its mapper and written back the same way. As
 * a Serializable, it can also go through Java serialization, which handles its nested lists only
 * if ConfirmationData and NumberGuest are serializable too.
 */
package elnovia.com.qlifestyle.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

import elnovia.com.qlifestyle.model.response.ConfirmationData;

/**
 * A reservation. placeId, lat, lng, path, photoReference and distance are filled in by the app from
 * Google Places; they are JSON fields too because lists of History are cached as JSON.
 */
@JsonObject
public class History implements Serializable {

    /**
     * All three dates are kept as raw strings, so any comparison or formatting must parse them
     * first.
     */
    @JsonField(name = "ArrivalDate")
    private String arrivalDate;

    @JsonField(name = "DepartureDate")
    private String departureDate;

    @JsonField(name = "BookDate")
    private String bookDate;

    /**
     * Null when the JSON had no "ConfirmationData" array, and empty for an empty array, so callers
     * should check for both.
     */
    @JsonField(name = "ConfirmationData")
    private List<ConfirmationData> confirmationData;

    /**
     * Confirmation and reservation identifiers are text, so leading zeros and letters survive;
     * "00123" stays "00123".
     */
    @JsonField(name = "ConfirmationNumber")
    private String confirmationNumber;

    @JsonField(name = "ReservationId")
    private String reservationId;

    @JsonField(name = "ReservationType")
    private String reservationType;

    /**
     * Free text from the JSON; no fixed set of values is checked here.
     */
    @JsonField(name = "Status")
    private String status;

    @JsonField(name = "Resort")
    private String resort;

    @JsonField(name = "Location")
    private String location;

    @JsonField(name = "GuestFirstName")
    private String guestFirstName;

    @JsonField(name = "GuestLastName")
    private String guestLastName;

    @JsonField(name = "EmailAddress")
    private String emailAddress;

    @JsonField(name = "Phone")
    private String phone;

    /**
     * Kept as text like retail_savings, so "120.50" is never rounded or reformatted.
     */
    @JsonField(name = "TotalCharge")
    private String totalCharge;

    @JsonField(name = "retail_savings")
    private String retail_savings;

    @JsonField(name = "room_type")
    private String room_type;

    /**
     * Counts default to 0 when the key is missing or not numeric, so 0 rooms may mean the value
     * never arrived.
     */
    @JsonField(name = "number_rooms")
    private int number_rooms;

    @JsonField(name = "number_people")
    private int number_people;

    /**
     * Separate from number_people: a list of per-guest entries read by the NumberGuest mapper, and
     * null when the JSON had no array.
     */
    @JsonField(name = "number_guests")
    private List<NumberGuest> number_guests;

    /**
     * An int that reads as 0 when the key is absent or not numeric.
     */
    @JsonField(name = "sor_id")
    private int sor_id;

    @JsonField(name = "placeId")
    private String placeId;

    /**
     * lat and lng stay 0.0 until set, so a point at 0.0, 0.0 may only mean no location yet.
     */
    @JsonField(name = "lat")
    private double lat;

    @JsonField(name = "lng")
    private double lng;

    @JsonField(name = "path")
    private String path;

    /**
     * Null elements in this list are dropped when it is written as JSON, so its size can shrink
     * after a round trip.
     */
    @JsonField(name = "photoReference")
    private List<String> photoReference;

    /**
     * Defaults to 0.0 until set; this class fixes no unit for it.
     */
    @JsonField(name = "distance")
    private double distance;

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public List<ConfirmationData> getConfirmationData() {
        return confirmationData;
    }

    public void setConfirmationData(List<ConfirmationData> confirmationData) {
        this.confirmationData = confirmationData;
    }

    public String getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(String confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResort() {
        return resort;
    }

    public void setResort(String resort) {
        this.resort = resort;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getGuestFirstName() {
        return guestFirstName;
    }

    public void setGuestFirstName(String guestFirstName) {
        this.guestFirstName = guestFirstName;
    }

    public String getGuestLastName() {
        return guestLastName;
    }

    public void setGuestLastName(String guestLastName) {
        this.guestLastName = guestLastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    public String getRetail_savings() {
        return retail_savings;
    }

    public void setRetail_savings(String retail_savings) {
        this.retail_savings = retail_savings;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public int getNumber_rooms() {
        return number_rooms;
    }

    public void setNumber_rooms(int number_rooms) {
        this.number_rooms = number_rooms;
    }

    public int getNumber_people() {
        return number_people;
    }

    public void setNumber_people(int number_people) {
        this.number_people = number_people;
    }

    public List<NumberGuest> getNumber_guests() {
        return number_guests;
    }

    public void setNumber_guests(List<NumberGuest> number_guests) {
        this.number_guests = number_guests;
    }

    public int getSor_id() {
        return sor_id;
    }

    public void setSor_id(int sor_id) {
        this.sor_id = sor_id;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Returns the stored list itself, so changes made through it change this History.
     */
    public List<String> getPhotoReference() {
        return photoReference;
    }

    /**
     * Stores the given list as is, without copying it.
     */
    public void setPhotoReference(List<String> photoReference) {
        this.photoReference = photoReference;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
