/*
 * Defines three protobuf Lite enums, each tying a fixed set of constants to integer wire numbers
 * in both directions. Each constant keeps its number in a final field set by the private
 * constructor and read by getNumber. forNumber goes the other way with a switch that returns null
 * for any unlisted number. The deprecated int valueOf and each enum's internalValueMap both
 * delegate to forNumber, so all lookups agree. The outer class is a holder that cannot be
 * instantiated and has an empty extension-registration hook.
 */
package solromex;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

/**
 * Keeps no state of its own; callers reach the nested enums as ClientCommonConf.ResSupportPlat and
 * so on.
 */
public final class ClientCommonConf {
    /**
     * Private so the holder cannot be instantiated; everything is reached through static members
     * and nested types.
     */
    private ClientCommonConf() {
    }

    /**
     * The body is empty, so any registry passed in, even null, is left untouched.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Protobuf enum {@code solromex.ResSupportPlat}
     */
    public enum ResSupportPlat
            implements Internal.EnumLite {
        /**
         * <code>RES_SUPPORT_PLAT_ALL = 0;</code>
         */
        RES_SUPPORT_PLAT_ALL(0),
        /**
         * <code>RES_SUPPORT_PLAT_QQ = 1;</code>
         */
        RES_SUPPORT_PLAT_QQ(1),
        /**
         * <code>RES_SUPPORT_PLAT_WECHAT = 2;</code>
         */
        RES_SUPPORT_PLAT_WECHAT(2),
        /**
         * Ends the constant list. The ordinals 0, 1 and 2 from this declaration order match the
         * wire numbers here, but they are separate values, so read the wire value through
         * getNumber.
         */
        ;

        /**
         * <code>RES_SUPPORT_PLAT_ALL = 0;</code>
         */
        public static final int RES_SUPPORT_PLAT_ALL_VALUE = 0;
        /**
         * <code>RES_SUPPORT_PLAT_QQ = 1;</code>
         */
        public static final int RES_SUPPORT_PLAT_QQ_VALUE = 1;
        /**
         * <code>RES_SUPPORT_PLAT_WECHAT = 2;</code>
         */
        public static final int RES_SUPPORT_PLAT_WECHAT_VALUE = 2;


        /**
         * Returns the number fixed at construction; RES_SUPPORT_PLAT_WECHAT.getNumber() is 2.
         * Unlike the _VALUE constants it is not a compile-time constant, so it cannot be a switch
         * case label.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResSupportPlat valueOf(int value) {
            // An int overload next to the String valueOf that every Java enum has. It adds no
            // logic and returns exactly what forNumber returns, null included.
            return forNumber(value);
        }

        /**
         * The reverse of getNumber: forNumber(c.getNumber()) returns c for each of the three
         * constants.
         */
        public static ResSupportPlat forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_SUPPORT_PLAT_ALL;
                case 1:
                    return RES_SUPPORT_PLAT_QQ;
                case 2:
                    return RES_SUPPORT_PLAT_WECHAT;
                default:
                    // Any other number, such as 3 or -1, gives null rather than an exception, so
                    // callers decoding outside input must check for null.
                    return null;
            }
        }

        /**
         * Returns the single shared lookup object for code that works through Internal.EnumLiteMap
         * instead of calling forNumber.
         */
        public static Internal.EnumLiteMap<ResSupportPlat>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Built once during class initialisation, after the constants exist. It keeps no table of
         * its own.
         */
        private static final Internal.EnumLiteMap<
                ResSupportPlat> internalValueMap =
                new Internal.EnumLiteMap<ResSupportPlat>() {
                    public ResSupportPlat findValueByNumber(int number) {
                        // Forwards to forNumber, so the map and the static method give the same
                        // result, null included.
                        return ResSupportPlat.forNumber(number);
                    }
                };


        /**
         * Assigned once by the constructor and final, so getNumber stays stable for the life of
         * the program.
         */
        private final int value;

        private ResSupportPlat(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResSupportPlat)
    }

    /**
     * Protobuf enum {@code solromex.ResSupportSystem}
     */
    public enum ResSupportSystem
            implements Internal.EnumLite {
        /**
         * <code>RES_SUPPORT_SYSTEM_ALL = 0;</code>
         */
        RES_SUPPORT_SYSTEM_ALL(0),
        /**
         * <code>RES_SUPPORT_SYSTEM_IOS = 1;</code>
         */
        RES_SUPPORT_SYSTEM_IOS(1),
        /**
         * <code>RES_SUPPORT_SYSTEM_ANDROID = 2;</code>
         */
        RES_SUPPORT_SYSTEM_ANDROID(2),
        /**
         * Same layout as ResSupportPlat: three constants numbered 0 to 2, with
         * RES_SUPPORT_SYSTEM_ALL holding 0.
         */
        ;

        /**
         * <code>RES_SUPPORT_SYSTEM_ALL = 0;</code>
         */
        public static final int RES_SUPPORT_SYSTEM_ALL_VALUE = 0;
        /**
         * <code>RES_SUPPORT_SYSTEM_IOS = 1;</code>
         */
        public static final int RES_SUPPORT_SYSTEM_IOS_VALUE = 1;
        /**
         * <code>RES_SUPPORT_SYSTEM_ANDROID = 2;</code>
         */
        public static final int RES_SUPPORT_SYSTEM_ANDROID_VALUE = 2;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResSupportSystem valueOf(int value) {
            return forNumber(value);
        }

        /**
         * forNumber(1) returns RES_SUPPORT_SYSTEM_IOS and forNumber(2) returns
         * RES_SUPPORT_SYSTEM_ANDROID.
         */
        public static ResSupportSystem forNumber(int value) {
            switch (value) {
                case 0:
                    return RES_SUPPORT_SYSTEM_ALL;
                case 1:
                    return RES_SUPPORT_SYSTEM_IOS;
                case 2:
                    return RES_SUPPORT_SYSTEM_ANDROID;
                default:
                    // Numbers outside 0 to 2 give null, which valueOf and internalValueMap pass
                    // straight through.
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResSupportSystem>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ResSupportSystem> internalValueMap =
                new Internal.EnumLiteMap<ResSupportSystem>() {
                    public ResSupportSystem findValueByNumber(int number) {
                        return ResSupportSystem.forNumber(number);
                    }
                };


        private final int value;

        private ResSupportSystem(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResSupportSystem)
    }

    /**
     * Protobuf enum {@code solromex.ResNetworkType}
     *
     * <pre>
     * 联网方式
     * </pre>
     */
    public enum ResNetworkType
            implements Internal.EnumLite {
        /**
         * <pre>
         * 1-wifi，2-4G，3-3G，4-2G
         * </pre>
         *
         * <code>RES_NETWORK_TYPE_WIFI = 1;</code>
         */
        RES_NETWORK_TYPE_WIFI(1),
        /**
         * <code>RES_NETWORK_TYPE_4G = 2;</code>
         */
        RES_NETWORK_TYPE_4G(2),
        /**
         * <code>RES_NETWORK_TYPE_3G = 3;</code>
         */
        RES_NETWORK_TYPE_3G(3),
        /**
         * <code>RES_NETWORK_TYPE_2G = 4;</code>
         */
        RES_NETWORK_TYPE_2G(4),
        /**
         * Numbering starts at 1, so no constant has the number 0. Each ordinal is one less than
         * its number: RES_NETWORK_TYPE_3G has ordinal 2 and number 3.
         */
        ;

        /**
         * <pre>
         * 1-wifi，2-4G，3-3G，4-2G
         * </pre>
         *
         * <code>RES_NETWORK_TYPE_WIFI = 1;</code>
         */
        public static final int RES_NETWORK_TYPE_WIFI_VALUE = 1;
        /**
         * <code>RES_NETWORK_TYPE_4G = 2;</code>
         */
        public static final int RES_NETWORK_TYPE_4G_VALUE = 2;
        /**
         * <code>RES_NETWORK_TYPE_3G = 3;</code>
         */
        public static final int RES_NETWORK_TYPE_3G_VALUE = 3;
        /**
         * <code>RES_NETWORK_TYPE_2G = 4;</code>
         */
        public static final int RES_NETWORK_TYPE_2G_VALUE = 4;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ResNetworkType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * There is no case 0, so forNumber(0) returns null, as do 5 and above. An int that is
         * still 0 maps to no constant here.
         */
        public static ResNetworkType forNumber(int value) {
            switch (value) {
                case 1:
                    return RES_NETWORK_TYPE_WIFI;
                case 2:
                    return RES_NETWORK_TYPE_4G;
                case 3:
                    return RES_NETWORK_TYPE_3G;
                case 4:
                    return RES_NETWORK_TYPE_2G;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ResNetworkType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ResNetworkType> internalValueMap =
                new Internal.EnumLiteMap<ResNetworkType>() {
                    public ResNetworkType findValueByNumber(int number) {
                        return ResNetworkType.forNumber(number);
                    }
                };


        /**
         * Holds 1 to 4 for the four constants.
         */
        private final int value;

        private ResNetworkType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:solromex.ResNetworkType)
    }

    // @@protoc_insertion_point(outer_class_scope)
}
