// Stand-in for Yandex AppMetrica's Revenue (analytics service, not reachable here).
package com.yandex.metrica;

import java.util.Currency;

public final class Revenue {

    public final double price;
    public final Currency currency;
    public final int quantity;

    private Revenue(Builder builder) {
        price = builder.price;
        currency = builder.currency;
        quantity = builder.quantity;
    }

    public static Builder newBuilder(double price, Currency currency) {
        return new Builder(price, currency);
    }

    public static final class Builder {
        private final double price;
        private final Currency currency;
        private int quantity = 1;

        Builder(double price, Currency currency) {
            this.price = price;
            this.currency = currency;
        }

        public Builder withQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public Revenue build() {
            return new Revenue(this);
        }
    }
}
