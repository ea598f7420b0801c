package com.onesignal.w3.c;

import java.util.Objects;

/**
 * Each constant carries a lowercase value string, and toString returns that string rather than the
 * constant name.
 */
public enum b_2 {
    IAM("iam"),
    NOTIFICATION("notification");

    public static final a_2 e_4 = new a_2((Object) null);
    private final String f;

    b_2(String value) {
        this.f = value;
    }

    public final boolean a(String str) {
        Objects.requireNonNull(str, "otherName");
        return Objects.equals(this.f, str);
    }

    @Override
    public String toString() {
        return this.f;
    }

    public static final class a_2 {
        private a_2() {
        }

        /**
         * The marker argument is ignored and only selects this public constructor.
         */
        public a_2(Object marker) {
            this();
        }

        // Looks the value up by its name, falling back to NOTIFICATION
        public final b_2 a(String str) {
            b_2 channelKind;
            if (str != null) {
                b_2[] values = b_2.values();
                int length = values.length;
                // Scans from the last constant back to the first and stops at the first match.
                // Null input skips the scan, and both null and no match yield NOTIFICATION.
                while (true) {
                    int i = length - 1;
                    if (i >= 0) {
                        channelKind = values[i];
                        if (channelKind.a(str)) {
                            break;
                        }
                        length = i;
                    } else {
                        channelKind = null;
                        break;
                    }
                }
                b_2 channelKind2 = channelKind;
                if (!(channelKind2 == null)) {
                    return channelKind2;
                }
            }
            return b_2.NOTIFICATION;
        }
    }
}
