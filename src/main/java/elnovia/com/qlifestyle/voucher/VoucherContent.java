/*
 * Turns a History booking record into the ordered lines of a confirmation voucher, with one
 * builder for hotel stays and one for car rentals. Each builder works in two passes: it first
 * fills a local map from key constants to localized strings formatted with the record's fields,
 * then reads the map back in a fixed order into a list, where empty strings act as blank spacer
 * lines. The same null checks gate both passes, so an optional line is formatted and emitted
 * together or not at all.
 */
package elnovia.com.qlifestyle.voucher;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elnovia.com.qlifestyle.R;
import elnovia.com.qlifestyle.model.History;

/**
 * The String constants serve only as map keys inside a single builder call and their text never
 * reaches the voucher; every value must stay distinct, or a later put would overwrite an earlier
 * line.
 */
public class VoucherContent {
    // Common
    private static final String NEW_LINE = "NEW_LINE";
    private static final String USE_ABOVE_INFORMATION = "USER_ABOVE_INFORMATION";
    private static final String DEAR = "DEAR";
    private static final String BOOKING_CONFIRMED = "BOOKING_CONFIRMED";
    private static final String PRINT_DETAILS = "PRINT_DETAILS";
    private static final String SUPPORT = "SUPPORT";
    private static final String SUPPORT_INQUIRIES = "SUPPORT_INQUIRIES";
    private static final String SUPPORT_WEEKEND = "SUPPORT_WEEKEND";
    private static final String VENDOR_RESERVATION_ID = "VENDOR_RESERVATION_ID";
    private static final String VENDOR_CONFIRMATION_NUMBER = "VENDOR_CONFIRMATION_NUMBER";
    // Hotel
    private static final String HOTEL_NAME = "HOTEL_NAME";
    private static final String HOTEL_ADDRESS = "HOTEL_ADDRESS";
    private static final String HOTEL_LOCATION = "HOTEL_LOCATION";
    private static final String HOTEL_GOVERNMENT = "HOTEL_GOVERNMENT";
    private static final String RESERVATION_INFORMATION = "RESERVATION_INFORMATION";
    private static final String GUEST_NAME = "GUEST_NAME";
    private static final String ARRIVAL_DATE = "ARRIVAL_DATE";
    private static final String DEPARTURE_DATE = "DEPARTURE_DATE";
    private static final String ROOM_TYPE = "ROOM_TYPE";
    private static final String ADULTS = "ADULTS";
    private static final String CHILDREN = "CHILDREN";
    private static final String CHILDREN_AGE = "CHILDREN_AGE";
    private static final String SPECIAL_INSTRUCTIONS = "SPECIAL_INSTRUCTIONS";
    private static final String HOTEL_CONFIRMATION_NUMBER = "HOTEL_CONFIRMATION_NUMBER";
    private static final String HOTEL_CONFIRMATION_DETAILS = "HOTEL_CONFIRMATION_DETAILS";
    // Car Rental
    private static final String PICKUP_DETAILS = "PICKUP_DETAILS";
    private static final String DROP_OFF_DETAILS = "DROP_OFF_DETAILS";
    private static final String GUEST_DETAILS = "GUEST_DETAILS";
    private static final String CAR_RENTAL_CONFIRMATION_NUMBER = "CAR_RENTAL_CONFIRMATION_NUMBER";
    private static final String CAR_RENTAL_CONFIRMATION_DETAIL = "CAR_RENTAL_CONFIRMATION_DETAIL";

    /**
     * With neither confirmation source present the hotel list has 24 entries; a vendor
     * confirmation number adds 2 at the top, confirmation data adds 2 more, and either one also
     * adds the use-above notice wrapped in two blank lines, so one source gives 29 and both give
     * 31.
     */
    public static List<String> getHotelContent(Context context, History history) {
        Map<String, String> items = new HashMap<>();
        // Mapped to an empty string so that each get(NEW_LINE) below emits a blank spacer line.
        items.put(NEW_LINE, "");
        // Set when either confirmation block is added; it decides whether the use-above notice is
        // formatted and emitted.
        boolean isUserAboveInformation = false;
        // The vendor number counts only when non-null and non-empty, so an empty string skips both
        // vendor lines just as null does; the reservation id line is formatted whatever its own
        // value.
        if (history.getConfirmationNumber() != null && history.getConfirmationNumber().length() != 0) {
            items.put(VENDOR_RESERVATION_ID, context.getString(R.string.voucher_vendor_reservation_id, history.getReservationId()));
            items.put(VENDOR_CONFIRMATION_NUMBER, context.getString(R.string.voucher_vendor_confirmation_number, history.getConfirmationNumber()));
            isUserAboveInformation = true;
        }
        if (history.getConfirmationData() != null) {
            // Only the first confirmation entry feeds the number and detail lines; later entries
            // are ignored.
            items.put(HOTEL_CONFIRMATION_NUMBER, context.getString(R.string.voucher_hotel_confirmation_number, history.getConfirmationData().get(0).getConfirmationNumber()));
            items.put(HOTEL_CONFIRMATION_DETAILS, context.getString(R.string.voucher_hotel_confirmation_details, history.getConfirmationData().get(0).getDetails()));
            isUserAboveInformation = true;
        }
        if (isUserAboveInformation) {
            items.put(USE_ABOVE_INFORMATION, context.getString(R.string.voucher_use_above_information));
        }
        // The greeting uses only the first name; the full name appears later in the guest-name
        // line.
        items.put(DEAR, context.getString(R.string.voucher_dear, history.getGuestFirstName()));
        items.put(BOOKING_CONFIRMED, context.getString(R.string.voucher_booking_is_confirmed));
        items.put(HOTEL_NAME, context.getString(R.string.voucher_hotel_name, history.getResort()));
        // A reservation carries no street address, so its line stays blank.
        items.put(HOTEL_ADDRESS, "");
        items.put(HOTEL_LOCATION, context.getString(R.string.voucher_hotel_accodomation_location, history.getLocation()));
        items.put(HOTEL_GOVERNMENT, context.getString(R.string.voucher_government_issued_identification));
        items.put(RESERVATION_INFORMATION, context.getString(R.string.voucher_reservation_information));
        // First and last name are joined with a single space into one format argument.
        items.put(GUEST_NAME, context.getString(R.string.voucher_guest_name, history.getGuestFirstName() + " " + history.getGuestLastName()));
        items.put(ARRIVAL_DATE, context.getString(R.string.voucher_arrival_date, history.getArrivalDate()));
        items.put(DEPARTURE_DATE, context.getString(R.string.voucher_departure_date, history.getDepartureDate()));
        items.put(ROOM_TYPE, context.getString(R.string.voucher_room_type, history.getRoom_type()));
        // Adult and child counts both come from the first guest-count entry only.
        items.put(ADULTS, context.getString(R.string.voucher_adults, history.getNumber_guests().get(0).getAdult()));
        items.put(CHILDREN, context.getString(R.string.voucher_children, history.getNumber_guests().get(0).getChildren()));
        items.put(PRINT_DETAILS, context.getString(R.string.voucher_print_details));
        items.put(SUPPORT, context.getString(R.string.voucher_support));
        items.put(SUPPORT_INQUIRIES, context.getString(R.string.voucher_support_inquiries));
        items.put(SUPPORT_WEEKEND, context.getString(R.string.voucher_weekend_emergency));
        // Second pass: the order of adds below is the voucher's line order. Its conditions repeat
        // those of the first pass; if they diverged, items.get would return null for a key never
        // put and a null entry would land in the list.
        List<String> results = new ArrayList<>();
        if (history.getConfirmationNumber() != null && history.getConfirmationNumber().length() != 0) {
            results.add(items.get(VENDOR_RESERVATION_ID));
            results.add(items.get(VENDOR_CONFIRMATION_NUMBER));
        }
        if (history.getConfirmationData() != null) {
            results.add(items.get(HOTEL_CONFIRMATION_NUMBER));
            results.add(items.get(HOTEL_CONFIRMATION_DETAILS));
        }
        // The notice sits between blank lines, separating the confirmation references from the
        // greeting.
        if (isUserAboveInformation) {
            results.add(items.get(NEW_LINE));
            results.add(items.get(USE_ABOVE_INFORMATION));
            results.add(items.get(NEW_LINE));
        }
        results.add(items.get(DEAR));
        results.add(items.get(NEW_LINE));
        results.add(items.get(BOOKING_CONFIRMED));
        results.add(items.get(NEW_LINE));
        results.add(items.get(HOTEL_NAME));
        results.add(items.get(NEW_LINE));
        // Since HOTEL_ADDRESS is always empty, this adds a second blank entry directly above the
        // location line.
        results.add(items.get(HOTEL_ADDRESS));
        results.add(items.get(HOTEL_LOCATION));
        results.add(items.get(NEW_LINE));
        results.add(items.get(HOTEL_GOVERNMENT));
        results.add(items.get(NEW_LINE));
        results.add(items.get(RESERVATION_INFORMATION));
        results.add(items.get(GUEST_NAME));
        results.add(items.get(ARRIVAL_DATE));
        results.add(items.get(DEPARTURE_DATE));
        results.add(items.get(ROOM_TYPE));
        results.add(items.get(ADULTS));
        results.add(items.get(CHILDREN));
        results.add(items.get(NEW_LINE));
        results.add(items.get(PRINT_DETAILS));
        results.add(items.get(NEW_LINE));
        results.add(items.get(SUPPORT));
        results.add(items.get(SUPPORT_INQUIRIES));
        results.add(items.get(SUPPORT_WEEKEND));
        return results;
    }

    /**
     * Uses the same two-pass scheme as the hotel builder but with no use-above notice: 16 entries
     * always, plus 2 for a vendor confirmation number and 2 for confirmation data, so 16 to 20 in
     * all.
     */
    public static List<String> getCarRentalContent(Context context, History history) {
        Map<String, String> items = new HashMap<>();
        items.put(NEW_LINE, "");
        // Same non-null, non-empty test as the hotel builder; the confirmation data below again
        // uses only its first entry.
        if (history.getConfirmationNumber() != null && history.getConfirmationNumber().length() != 0) {
            items.put(VENDOR_RESERVATION_ID, context.getString(R.string.voucher_vendor_reservation_id, history.getReservationId()));
            items.put(VENDOR_CONFIRMATION_NUMBER, context.getString(R.string.voucher_vendor_confirmation_number, history.getConfirmationNumber()));
        }
        if (history.getConfirmationData() != null) {
            items.put(CAR_RENTAL_CONFIRMATION_NUMBER, context.getString(R.string.voucher_car_rental_confirmation_number, history.getConfirmationData().get(0).getConfirmationNumber()));
            items.put(CAR_RENTAL_CONFIRMATION_DETAIL, context.getString(R.string.voucher_car_rental_confirmation_details, history.getConfirmationData().get(0).getDetails()));
        }
        items.put(DEAR, context.getString(R.string.voucher_dear, history.getGuestFirstName()));
        items.put(BOOKING_CONFIRMED, context.getString(R.string.voucher_booking_is_confirmed));
        // Reuses the hotel identification key and string; in this map it is just another line.
        items.put(HOTEL_GOVERNMENT, context.getString(R.string.voucher_government_issued_identification));
        // Pickup and drop-off lines are filled from the record's arrival and departure dates.
        items.put(PICKUP_DETAILS, context.getString(R.string.voucher_pickup_details, history.getArrivalDate()));
        items.put(DROP_OFF_DETAILS, context.getString(R.string.voucher_drop_off_details, history.getDepartureDate()));
        // One format string takes three arguments in this order: first name, last name, email
        // address.
        items.put(GUEST_DETAILS, context.getString(R.string.voucher_car_rental_guest_information,
                history.getGuestFirstName(), history.getGuestLastName(), history.getEmailAddress()));
        items.put(PRINT_DETAILS, context.getString(R.string.voucher_print_details));
        items.put(SUPPORT, context.getString(R.string.voucher_support));
        items.put(SUPPORT_INQUIRIES, context.getString(R.string.voucher_support_inquiries));
        items.put(SUPPORT_WEEKEND, context.getString(R.string.voucher_weekend_emergency));
        List<String> results = new ArrayList<>();
        if (history.getConfirmationNumber() != null && history.getConfirmationNumber().length() != 0) {
            results.add(items.get(VENDOR_RESERVATION_ID));
            results.add(items.get(VENDOR_CONFIRMATION_NUMBER));
        }
        // No blank line or notice follows the confirmation block, so the greeting comes right
        // after it.
        if (history.getConfirmationData() != null) {
            results.add(items.get(CAR_RENTAL_CONFIRMATION_NUMBER));
            results.add(items.get(CAR_RENTAL_CONFIRMATION_DETAIL));
        }
        results.add(items.get(DEAR));
        results.add(items.get(NEW_LINE));
        results.add(items.get(BOOKING_CONFIRMED));
        // The identification notice follows the booking-confirmed line with no blank between them.
        results.add(items.get(HOTEL_GOVERNMENT));
        results.add(items.get(NEW_LINE));
        results.add(items.get(PICKUP_DETAILS));
        results.add(items.get(NEW_LINE));
        results.add(items.get(DROP_OFF_DETAILS));
        results.add(items.get(NEW_LINE));
        results.add(items.get(GUEST_DETAILS));
        results.add(items.get(NEW_LINE));
        results.add(items.get(PRINT_DETAILS));
        results.add(items.get(NEW_LINE));
        results.add(items.get(SUPPORT));
        results.add(items.get(SUPPORT_INQUIRIES));
        results.add(items.get(SUPPORT_WEEKEND));
        return results;
    }
}
