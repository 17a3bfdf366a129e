/*
 * Stand-in for the Realtek support library's privacy policy page, which no registry serves: a web
 * view that loads the address given in the "url" extra.
 */
package com.realsil.sdk.support.privacy;

import com.realsil.sdk.support.ui.LocalAssetHtmlActivity;

public class PrivacyPolicyActivity extends LocalAssetHtmlActivity {
    public static final int DEFAULT_STATE = 0;

    @Override
    protected String pageAddress(String url) {
        return url;
    }
}
