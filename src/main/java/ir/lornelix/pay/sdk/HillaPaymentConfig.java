/*
 * Settings for init, built through a builder that writes straight into a single instance. build
 * returns that same instance, so calling a setter after build changes the config already handed
 * out. Counts that are never set stay 0, and showFirstLevel stays false.
 */
package ir.lornelix.pay.sdk;

import java.util.ArrayList;
import java.util.List;

public class HillaPaymentConfig {
    public int directdebitDailyWithdrawCount;
    public int directdebitMonthlyWithdrawCount;
    /**
     * Starts empty; addVasConfig appends to it, keeping both order and duplicates.
     */
    public final List<VasConfig> vasConfigs = new ArrayList<>();
    public boolean showFirstLevel;

    public static class Builder {
        private final HillaPaymentConfig config = new HillaPaymentConfig();

        public Builder setDirectdebitDailyWithdrawCount(int count) {
            config.directdebitDailyWithdrawCount = count;
            return this;
        }

        public Builder setDirectdebitMonthlyWithdrawCount(int count) {
            config.directdebitMonthlyWithdrawCount = count;
            return this;
        }

        public Builder addVasConfig(VasConfig vasConfig) {
            config.vasConfigs.add(vasConfig);
            return this;
        }

        public Builder showFirstLevel(boolean show) {
            config.showFirstLevel = show;
            return this;
        }

        public HillaPaymentConfig build() {
            return config;
        }
    }
}
