// Stand-in for the R class aapt generates for the Firebase library package (com.google.firebase); its ids are the app's ids.
package com.google.firebase;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int text = com.valrorix.clock.timer.theme.R.id.text;

        private id() {
        }
    }
}
