// Stand-in for citypickerview's com.lljjcoder.citywheel.CityConfig (citypickerview is not served by any registry).
package com.lljjcoder.citywheel;

import android.content.Context;

/** How CityPickerView shows itself. */
public class CityConfig {

    private final boolean showBackground;

    private CityConfig(Builder builder) {
        showBackground = builder.showBackground;
    }

    /** whether the screen behind the picker is dimmed */
    public boolean isShowBackground() {
        return showBackground;
    }

    public static class Builder {

        private boolean showBackground = true;

        public Builder(Context context) {
        }

        public Builder showBackground(boolean showBackground) {
            this.showBackground = showBackground;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
