/*
 * Decodes a packed IIPS error code into an ErrorCodeInfo holding the module, the internal error
 * kind, the raw code and a user-facing error type. CheckIIPSErrorCode stores its input in a static
 * field, and the private getters then slice bit fields out of that field, so the store must come
 * first. Download errors carry a second layout inside their 20-bit code, and version-module errors
 * are mapped further by GetSecondModuleNoticeErrorType. The nested classes hold the int constants
 * that these fields are compared against.
 */
package com.tencent.zennoren.apollo.iips;

public class IIPSMobileErrorCodeCheck {
    /**
     * Result of one decode; the m_n fields hold constants from the nested classes below, and
     * m_nLastCheckError keeps the undecoded input.
     */
    public static class ErrorCodeInfo {
        public boolean m_bCheckOk;
        public int m_nFirstModule;
        public int m_nSecondModule;
        public int m_nErrorType;
        public int m_nInsideErrorType;
        public int m_nErrorCode;
        public int m_nLastCheckError;

        /**
         * Every field except the flag starts at its init value or zero.
         */
        public ErrorCodeInfo(boolean bCheckOk) {
            m_bCheckOk = bCheckOk;
            m_nFirstModule = first_module.first_module_init;
            m_nSecondModule = second_module.second_module_init;
            m_nErrorType = error_type.error_type_init;
            m_nInsideErrorType = error_type_inside.error_type_inside_init;
            m_nErrorCode = 0;
            m_nLastCheckError = 0;
        }

        @Override
        public String toString() {
            return "ErrorCodeInfo: m_bCheckOk=" + m_bCheckOk
                    + " m_nErrorType=" + m_nErrorType
                    + " m_nFirstModule=" + m_nFirstModule
                    + " m_nSecondModule=" + m_nSecondModule
                    + " m_nInsideErrorType=" + m_nInsideErrorType
                    + " m_nErrorCode=" + m_nErrorCode
                    + " m_nLastCheckError=" + m_nLastCheckError;
        }
    }

    /**
     * Values of the 3-bit field in bits 20-22; only 1 to 4 get a branch in CheckIIPSErrorCode, so
     * 0, 5, 6 and 7 all give error_type_other_error.
     */
    public static class error_type_inside {
        public static final int error_type_inside_init = 0;
        public static final int error_type_inside_download_error = 1;
        public static final int error_type_inside_system_error = 2; //Internal system error
        public static final int error_type_inside_module_error = 3; //Specific module error
        public static final int error_type_inside_ifs_error = 4;
        public static final int error_type_inside_should_not_happen = 5; //Should not appear
    }

    /**
     * User-facing categories written to m_nErrorType; other_error (5) is the fallback wherever no
     * rule matches.
     */
    public static class error_type {
        public static final int error_type_init = 0;
        public static final int error_type_network = 1; //Network connection failure
        public static final int error_type_net_timeout = 2; //Network timeout
        public static final int error_type_device_hasno_space = 3;
        public static final int error_type_other_system_error = 4;
        public static final int error_type_other_error = 5; //Other errors
        public static final int error_type_cur_version_not_support_update = 6;
        public static final int error_type_can_not_sure = 7;
        public static final int error_type_cur_net_not_support_update = 8;
    }

    /**
     * Names share numbers in pairs, for example versionmanager and datamanager are both 1, so a
     * comparison against either name matches the same field value.
     */
    public static class second_module {
        public static final int second_module_init = 0;
        public static final int second_module_versionmanager = 1; //Version manager module
        public static final int second_module_datamanager = 1; //Data manager
        public static final int second_module_datadownloader = 2; //Data downloader
        public static final int second_module_version_action = 2; //Version manager module
        public static final int second_module_dataqueryer = 3;
        public static final int second_module_update_action = 3; //Data update module
        public static final int second_module_datareader = 4;
        public static final int second_module_extract_action = 4; //Data extraction module (decompression module)
        public static final int second_module_apkupdate_action = 5; //Data installation module
        public static final int second_module_srcupdate_fulldiff_action = 6;
        public static final int second_module_srcupdate_mergeifs_action = 7;
        public static final int second_module_srcupdate_cures_action = 8;
        public static final int second_module_srcupdate_filediff_action = 9;
    }

    /**
     * Values of the 3-bit field in bits 23-25; only data and version are tested.
     */
    public static class first_module {
        public static final int first_module_init = 0;
        public static final int first_module_data = 1;
        public static final int first_module_version = 2;
    }

    /**
     * Input of the call in progress, read by the four getters below; it stays set after the call
     * returns.
     */
    private static int m_nLastCheckErrorCode = 0;

    /**
     * Example: 0x0930000F decodes to second module 2, first module 2, inside type 3 and code 15,
     * so the version branch calls GetSecondModuleNoticeErrorType(2, 15), which returns
     * error_type_cur_version_not_support_update (6).
     */
    public static ErrorCodeInfo CheckIIPSErrorCode(int nLastCheckErrorCode) {
        m_nLastCheckErrorCode = nLastCheckErrorCode;
        int nFirstModule = GetFirstModuleType();
        int nSecondModule = GetSecondModuleType();
        int nInsideErrorType = GetErrorCodeType();
        int nErrorCode = GetRealErrorCode();
        // Kept unless a branch below assigns it, as for inside type 0 or for module errors from
        // the data module.
        int nRet = error_type.error_type_other_error;
        if (nInsideErrorType == error_type_inside.error_type_inside_download_error)
        {//download_util errors

            // The 20-bit code is split again: with 0x20005 the type is 2 and the code is 5, giving
            // error_type_network and an m_nErrorCode of 5.
            int nDownLoadErrorType = GetDownloadErrorType(nErrorCode);
            int nDownLoadErrorCode = GetReadDownloadErrorCode(nErrorCode);
            if (nDownLoadErrorType == 5)
            {// out of device space
                if (nDownLoadErrorCode == 112
                        || nDownLoadErrorCode == 39
                        || nDownLoadErrorCode == 28)
                {
                    nRet = error_type.error_type_device_hasno_space;
                }
                else
                {
                    nRet = error_type.error_type_other_system_error;
                }
            }
            else if (nDownLoadErrorType == 1)
            {// NETTIMEOUT, keeps the full error code
                // For timeouts the type bits stay in the reported code, so 0x10003 is reported as
                // 65539 rather than 3.
                nDownLoadErrorCode = nErrorCode;
                nRet = error_type.error_type_net_timeout;
            }
            else if (nDownLoadErrorType == 2)
            {// NONETWORK
                nRet = error_type.error_type_network;
            }
            else
            {
                nRet = error_type.error_type_other_error;
            }
            // In all other download cases only the low 16 bits are reported, dropping the type
            // nibble.
            nErrorCode = nDownLoadErrorCode;
        }
        else if (nInsideErrorType == error_type_inside.error_type_inside_system_error)
        {
            // The same three codes as in the download branch map to device_hasno_space, but here
            // they are compared against the full 20-bit code.
            if (nErrorCode == 112
                    || nErrorCode == 39
                    || nErrorCode == 28)
            {
                nRet = error_type.error_type_device_hasno_space;
            }
            else
            {
                nRet = error_type.error_type_other_system_error;
            }
        }
        else if (nInsideErrorType == error_type_inside.error_type_inside_module_error)
        {// module inside
            // The data module has no mapping, so its result stays error_type_other_error.
            if (nFirstModule == first_module.first_module_data)
            {// data module

            }
            else if (nFirstModule == first_module.first_module_version)
            {
                nRet = GetSecondModuleNoticeErrorType(nSecondModule, nErrorCode);
            }
        }
        else if (nInsideErrorType == error_type_inside.error_type_inside_ifs_error)
        {
            // IFS errors follow the same rule as system errors.
            if (nErrorCode == 112
                    || nErrorCode == 39
                    || nErrorCode == 28)
            {

                nRet = error_type.error_type_device_hasno_space;
            }
            else
            {
                nRet = error_type.error_type_other_system_error;
            }
        }
        // Built with false and then flagged true, so every returned info has m_bCheckOk set.
        ErrorCodeInfo info = new ErrorCodeInfo(false);
        info.m_bCheckOk = true;
        info.m_nErrorType = nRet;
        info.m_nFirstModule = nFirstModule;
        info.m_nSecondModule = nSecondModule;
        info.m_nInsideErrorType = nInsideErrorType;
        info.m_nErrorCode = nErrorCode;
        info.m_nLastCheckError = m_nLastCheckErrorCode;
        return info;

    }


    // Get first module type
    // IIPS error code = 4-bit second module (bits 26-29)
    // + 3-bit first module (bits 23-25)
    // + 3-bit error type (bits 20-22)
    // + 20-bit error code (low 20 bits)
    private static int GetFirstModuleType() {
        // Example: 0x0930000F >> 23 is 0x12, and masking with 0x7 gives 2; the mask drops the
        // second-module bits that shift down along with it.
        return ((m_nLastCheckErrorCode >> 23) & 0x7);
    }

    // Get second module type
    // IIPS error code = 4-bit second module (bits 26-29)
    // + 3-bit first module (bits 23-25)
    // + 3-bit error type (bits 20-22)
    // + 20-bit error code (low 20 bits)
    private static int GetSecondModuleType() {
        // The 0xf mask keeps four bits, so bits 30 and 31, including a sign bit copied by the
        // arithmetic shift, never reach the result.
        return ((m_nLastCheckErrorCode >> 26) & 0xf);
    }

    // IIPS error code = 4-bit second module (bits 26-29)
    // + 3-bit first module (bits 23-25)
    // + 3-bit error type (bits 20-22)
    // + 20-bit error code (low 20 bits)
    private static int GetErrorCodeType() {
        // Masking with 0x7 gives 0 to 7, so 6 and 7 can appear even though no error_type_inside
        // constant names them.
        return ((m_nLastCheckErrorCode >> 20) & 0x7);
    }

    // IIPS error code = 4-bit second module (bits 26-29)
    // + 3-bit first module (bits 23-25)
    // + 3-bit error type (bits 20-22)
    // + 20-bit error code (low 20 bits)
    private static int GetRealErrorCode() {
        // Keeps the low 20 bits; for download errors this value itself holds a nested type and
        // code.
        return (m_nLastCheckErrorCode & 0xFFFFF);
    }

    //getDownloadErrorType, encode:4-bit error type (bits 16-19)+ 16-bit error code (low 16 bits)
    private static int GetDownloadErrorType(int nErrorCode) {
        // Reads bits 16-19 of the 20-bit code; only download types 1, 2 and 5 get their own rule.
        return ((nErrorCode >> 16) & 0xf);
    }

    //getDownloadErrorCode, encode:4-bit error type (bits 16-19)+ 16-bit error code (low 16 bits)
    private static int GetReadDownloadErrorCode(int nErrorCode) {
        // Drops the type nibble: 0x50070 has type 5 and code 0x70, which is 112, so it maps to
        // device_hasno_space.
        return (nErrorCode & 0xFFFF);
    }

    // Maps a version module error to the error type shown to the user
    private static int GetSecondModuleNoticeErrorType(int nSecondModule, int nErrorCode) {
        // Called only for module errors from the version first module; nSecondModule is the 4-bit
        // field and nErrorCode the 20-bit code.
        int nRet = error_type.error_type_other_error;
        // Also matches datamanager, which shares the value 1.
        if (nSecondModule == second_module.second_module_versionmanager)
        {
            nRet = error_type.error_type_other_error;
        }
        else if (nSecondModule == second_module.second_module_datadownloader)
        {
            // Codes 15, 16, 17 and 22 map to cur_version_not_support_update; every other
            // downloader code is reported as a network error.
            if (nErrorCode == 15
                    || nErrorCode == 16
                    || nErrorCode == 17
                    || nErrorCode == 22)
            {
                nRet = error_type.error_type_cur_version_not_support_update;
            }
            else
            {
                nRet = error_type.error_type_network;
            }
        }
        else if (nSecondModule == second_module.second_module_dataqueryer)
        {

        }
        else if (nSecondModule == second_module.second_module_datareader)
        {

        }
        else if (nSecondModule == second_module.second_module_extract_action)
        {

        }
        else if (nSecondModule == second_module.second_module_apkupdate_action)
        {
            // Codes 4 and 4006 get their own categories, and the rest fall back to other_error.
            if (nErrorCode == 4)
            {
                nRet = error_type.error_type_other_system_error;
            }
            else if (nErrorCode == 4006)
            {
                nRet = error_type.error_type_cur_net_not_support_update;
            }
            else
            {
                nRet = error_type.error_type_other_error;
            }
        }
        else if (nSecondModule == second_module.second_module_srcupdate_fulldiff_action)
        {
            // Every full-diff error becomes error_type_can_not_sure, whatever its code.
            nRet = error_type.error_type_can_not_sure;
        }
        else
        {
            // Second module 0 and 7 to 15 land here; the empty branches for 3 and 4 give the same
            // other_error result.
            nRet = error_type.error_type_other_error;
        }
        return nRet;
    }
}
