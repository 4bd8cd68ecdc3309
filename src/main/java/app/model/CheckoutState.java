/*
 * Holds one checkout's chosen customer, shipping option and order choices, plus four free-form
 * string maps, as a Serializable object with no logic.
 */
package app.model;

import com.soltator.jsonModels.address.Customer;

import app.checkout.payments.PaymentMethod2;

import java.io.Serializable;
import java.util.HashMap;

public class CheckoutState implements Serializable {
	public Customer customer;
	public PaymentMethod2 shippingOption;
	public HashMap<String, String> headers;
	public HashMap<String, String> params;
	public HashMap<String, String> filters;
	public HashMap<String, String> extras;
	public boolean isGift;
	public String couponCode;
	public String note;

}
