/*
 * Enum of attribution outcomes, with predicates on the current constant; isAttributed is true only
 * for DIRECT and INDIRECT. The Companion parses a stored name back into a constant.
 */
package com.onesignal.influence.domain;

public enum OSInfluenceType {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    public static final Companion Companion = new Companion((Object) null);

    public final boolean isAttributed() {
        return isDirect() || isIndirect();
    }

    public final boolean isDirect() {
        return this == DIRECT;
    }

    public final boolean isDisabled() {
        return this == DISABLED;
    }

    public final boolean isIndirect() {
        return this == INDIRECT;
    }

    public final boolean isUnattributed() {
        return this == UNATTRIBUTED;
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

        // Case-insensitive lookup by constant name, falling back to UNATTRIBUTED
        public final OSInfluenceType fromString(String value) {
            OSInfluenceType influenceType;
            if (value != null) {
                OSInfluenceType[] values = OSInfluenceType.values();
                int length = values.length;
                // Walks the values from DISABLED back to DIRECT. For example, "indirect" matches
                // INDIRECT on the third check, while null skips the loop and "none" runs through
                // it without a match; both then return the fallback.
                while (true) {
                    int i = length - 1;
                    if (i >= 0) {
                        influenceType = values[i];
                        if (influenceType.name().equalsIgnoreCase(value)) {
                            break;
                        }
                        length = i;
                    } else {
                        influenceType = null;
                        break;
                    }
                }
                if (!(influenceType == null)) {
                    return influenceType;
                }
            }
            return OSInfluenceType.UNATTRIBUTED;
        }
    }
}
