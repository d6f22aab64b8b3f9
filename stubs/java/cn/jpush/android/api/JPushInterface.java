// Stand-in for the push SDK's public API class cn.jpush.android.api.JPushInterface (client library not served): here
// only its tag/alias error codes. The SDK's values are not known here; these are this stand-in's own.
package cn.jpush.android.api;

public class JPushInterface {
    public static class ErrorCode {
        public static final int JSON_ERROR = 901;
        public static final int INVALID_PARAMS_ERROR = 902;
        public static final int API_FREQUENT_ALIAS_ERROR = 903;
        public static final int API_NOT_FREQUENT_ERROR = 904;
        public static final int TAG_QUEUE_FULL_ERROR = 905;
        public static final int ALIAS_QUEUE_FULL_ERROR = 906;
        public static final int API_REQUEST_TOO_QUICK = 907;
        public static final int PAYLOAD_TOO_BIG_ERROR = 908;
        public static final int SERVICE_NOT_AVAILABLE = 909;
    }
}
