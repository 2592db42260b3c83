package com.pelnemex.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Android locales to the servers' language codes and to language names.
 */
public class LanguageMap {

    /**
     * Android language (or language_REGION) to the servers' language code.
     */
    private static final Map<String, String> SERVER_LC = new HashMap<>();
    /**
     * Android language code to its English name.
     */
    private static final Map<String, String> LANG_NAME = new HashMap<>();

    static {
        SERVER_LC.put("zh_CN", "cn");
        SERVER_LC.put("zh_SG", "cn");
        SERVER_LC.put("zh_TW", "tw");
        SERVER_LC.put("zh_HK", "tw");
        SERVER_LC.put("zh_MO", "tw");
        SERVER_LC.put("zh", "cn");
        SERVER_LC.put("en", "en");
        SERVER_LC.put("ja", "jp");
        SERVER_LC.put("ko", "kr");
        SERVER_LC.put("de", "de");
        SERVER_LC.put("fr", "fr");
        SERVER_LC.put("es", "es");
        SERVER_LC.put("it", "it");
        SERVER_LC.put("pt", "pt");
        SERVER_LC.put("nl", "nl");
        SERVER_LC.put("ru", "ru");
        SERVER_LC.put("cs", "cs");
        SERVER_LC.put("da", "da");
        SERVER_LC.put("fi", "fi");
        SERVER_LC.put("hu", "hu");
        SERVER_LC.put("no", "no");
        SERVER_LC.put("nb", "no");
        SERVER_LC.put("pl", "pl");
        SERVER_LC.put("sv", "sv");
        SERVER_LC.put("tr", "tr");

        LANG_NAME.put("zh", "Chinese");
        LANG_NAME.put("en", "English");
        LANG_NAME.put("ja", "Japanese");
        LANG_NAME.put("ko", "Korean");
        LANG_NAME.put("de", "German");
        LANG_NAME.put("fr", "French");
        LANG_NAME.put("es", "Spanish");
        LANG_NAME.put("it", "Italian");
        LANG_NAME.put("pt", "Portuguese");
        LANG_NAME.put("nl", "Dutch");
        LANG_NAME.put("ru", "Russian");
        LANG_NAME.put("cs", "Czech");
        LANG_NAME.put("da", "Danish");
        LANG_NAME.put("fi", "Finnish");
        LANG_NAME.put("hu", "Hungarian");
        LANG_NAME.put("no", "Norwegian");
        LANG_NAME.put("nb", "Norwegian");
        LANG_NAME.put("pl", "Polish");
        LANG_NAME.put("sv", "Swedish");
        LANG_NAME.put("tr", "Turkish");
    }

    /**
     * @param languageCountry e.g. "zh_TW" or "de_DE"
     * @return the servers' code ("tw", "de"), or "" for a language the servers don't list
     */
    public static String androidLCToServerLC(String languageCountry) {
        if (languageCountry == null) {
            return "";
        }
        String lc = languageCountry.replace('-', '_');
        String code = SERVER_LC.get(lc);
        if (code != null) {
            return code;
        }
        int index = lc.indexOf('_');
        String language = (index >= 0 ? lc.substring(0, index) : lc).toLowerCase();
        code = SERVER_LC.get(language);
        return code == null ? "" : code;
    }

    /**
     * @param language an Android language code, e.g. "de"
     * @return its English name ("German"), or the code itself when unknown
     */
    public static String getLangName(String language) {
        if (language == null) {
            return "";
        }
        String name = LANG_NAME.get(language.toLowerCase());
        return name == null ? language : name;
    }
}
