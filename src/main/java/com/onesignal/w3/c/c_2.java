package com.onesignal.w3.c;

/**
 * Constants are checked by the helpers below; UNATTRIBUTED is the lookup fallback.
 */
public enum c_2 {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED,
    DISABLED;

    public static final a_2 g = new a_2((Object) null);

    /**
     * True only for DIRECT and INDIRECT; UNATTRIBUTED and DISABLED give false.
     */
    public final boolean a() {
        return b() || d();
    }

    public final boolean b() {
        return this == DIRECT;
    }

    public final boolean c() {
        return this == DISABLED;
    }

    public final boolean d() {
        return this == INDIRECT;
    }

    public final boolean e() {
        return this == UNATTRIBUTED;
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

        // Case-insensitive lookup by constant name, falling back to UNATTRIBUTED
        public final c_2 a(String str) {
            c_2 influenceType;
            if (str != null) {
                c_2[] values = c_2.values();
                int length = values.length;
                // Scans from DISABLED back to DIRECT and stops at the first match. Null or
                // unmatched input yields UNATTRIBUTED, so the fallback never gives DISABLED.
                while (true) {
                    int i = length - 1;
                    if (i >= 0) {
                        influenceType = values[i];
                        if (influenceType.name().equalsIgnoreCase(str)) {
                            break;
                        }
                        length = i;
                    } else {
                        influenceType = null;
                        break;
                    }
                }
                c_2 influenceType2 = influenceType;
                if (!(influenceType2 == null)) {
                    return influenceType2;
                }
            }
            return c_2.UNATTRIBUTED;
        }
    }
}
