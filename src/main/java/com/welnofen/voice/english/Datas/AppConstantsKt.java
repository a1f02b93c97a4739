/*
 * Holds fixed string values behind static getters. Four are keys, for agreement to the terms, the
 * chosen theme, the first run and a user-setting flag; three are contact values: a support email,
 * a developer store page and a site link.
 */
package com.welnofen.voice.english.Datas;

import androidx.annotation.Keep;

public final class AppConstantsKt {
    @Keep
    private static final String AGREED_WITH_TERMS_CONDITIONS = "agreed_with_terms";

    private static final String SUPPORT_EMAIL = "contact@mail.example";

    private static final String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Sample+Publisher";

    private static final String SITE_URL = "https://sites.google.com/view/sample-app-site/home";

    public static final String getDeveloperUrl() {
        return DEVELOPER_URL;
    }

    public static final String getAgreedWithTermsConditions() {
        return AGREED_WITH_TERMS_CONDITIONS;
    }
    public static final String getSupportEmail() {
        return SUPPORT_EMAIL;
    }

    public static final String getUserChangeSetting() {
        return UserChangeSetting;
    }

    public static final String getSelectedTheme() {
        return SELECTED_THEME;
    }

    public static final String getSiteUrl() {
        return SITE_URL;
    }

    public static final String getFirstRunKey() {
        return FIRST_RUN;
    }

    private static final String SELECTED_THEME = "selected_theme";
    /**
     * Not final, unlike the rest, but private, and nothing in this class assigns it again, so
     * getUserChangeSetting always returns this value.
     */
    private static String UserChangeSetting = "userChangeSetting";
    private static final String FIRST_RUN = "first_run";

}
