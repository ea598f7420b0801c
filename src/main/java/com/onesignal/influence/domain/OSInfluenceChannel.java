/*
 * Enum of two influence channels, each holding a lowercase string that toString returns and
 * equalsName compares against. The Companion turns that string back into a constant, so toString
 * and fromString round-trip.
 */
package com.onesignal.influence.domain;

import java.util.Objects;

public enum OSInfluenceChannel {
    IAM("iam"),
    NOTIFICATION("notification");

    public static final Companion Companion = new Companion((Object) null);
    private final String nameValue;

    OSInfluenceChannel(String value) {
        this.nameValue = value;
    }

    public final boolean equalsName(String otherName) {
        // A null argument throws NullPointerException with the message "otherName" instead of
        // returning false; the comparison is case-sensitive.
        Objects.requireNonNull(otherName, "otherName");
        return Objects.equals(this.nameValue, otherName);
    }

    @Override
    public String toString() {
        return this.nameValue;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The argument is ignored; this constructor only gives the static field a public way to
         * build the Companion.
         */
        public Companion(Object marker) {
            this();
        }

        // Looks the value up by its name, falling back to NOTIFICATION
        public final OSInfluenceChannel fromString(String value) {
            OSInfluenceChannel channelKind;
            if (value != null) {
                OSInfluenceChannel[] values = OSInfluenceChannel.values();
                int length = values.length;
                // Scans from the last constant to the first. For example, "iam" stops at IAM, but
                // "IAM" matches nothing because case matters, so channelKind ends as null and
                // NOTIFICATION is returned.
                while (true) {
                    int i = length - 1;
                    if (i >= 0) {
                        channelKind = values[i];
                        if (channelKind.equalsName(value)) {
                            break;
                        }
                        length = i;
                    } else {
                        channelKind = null;
                        break;
                    }
                }
                if (!(channelKind == null)) {
                    return channelKind;
                }
            }
            return OSInfluenceChannel.NOTIFICATION;
        }
    }
}
