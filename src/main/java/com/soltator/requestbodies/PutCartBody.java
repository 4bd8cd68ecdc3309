/*
 * Carries the cart update fields (coupon, shipping destination, ice pack choice, carrier service
 * and pickup location), all filled through the constructor.
 */
package com.soltator.requestbodies;

public class PutCartBody {
    public boolean ice_pack;
    public String coupon_code;
    public String shipping_country;
    public String shipping_state;
    public String shipping_zip;
    public String carrier_service_system_id;
    public String pickup_location_id;

    /**
     * The argument order differs from the field order: the ice pack flag comes fourth, between
     * state and zip, so callers must pass arguments in this order.
     */
    public PutCartBody(String couponCode,
                       String shippingCountry,
                       String shippingState,
                       boolean icepack,
                       String shippingZip,
                       String carrierServiceSystemId,
                       String pickupLocationId) {
        coupon_code = couponCode;
        shipping_country = shippingCountry;
        shipping_state = shippingState;
        ice_pack = icepack;
        shipping_zip = shippingZip;
        carrier_service_system_id = carrierServiceSystemId;
        pickup_location_id = pickupLocationId;
    }
}
