package com.stripe.android.model;

/**
 * Stand-in for Stripe's Android SDK (not served here): only the billing details of a payment method.
 */
public class PaymentMethod {
    public static class BillingDetails {
        public final Address address;
        public final String email;
        public final String name;
        public final String phone;

        public BillingDetails(Address address, String email, String name, String phone) {
            this.address = address;
            this.email = email;
            this.name = name;
            this.phone = phone;
        }

        public static class Builder {
            private Address address;
            private String email;
            private String name;
            private String phone;

            public Builder setAddress(Address address) {
                this.address = address;
                return this;
            }

            public Builder setEmail(String email) {
                this.email = email;
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setPhone(String phone) {
                this.phone = phone;
                return this;
            }

            public BillingDetails build() {
                return new BillingDetails(address, email, name, phone);
            }
        }
    }
}
